// Stand-in for the DU ad SDK (not served): a load error.
package com.duapps.ad;

public class AdError {
}

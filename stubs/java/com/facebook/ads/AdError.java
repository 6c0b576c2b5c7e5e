// Stand-in for the Facebook Audience Network ad SDK: a load error.
package com.facebook.ads;

public class AdError {
}

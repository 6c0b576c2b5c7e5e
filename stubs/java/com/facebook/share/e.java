// Stand-in for the Facebook share SDK (not served): the share result type.
package com.facebook.share;

public class e {
}

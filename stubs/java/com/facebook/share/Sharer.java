// Stand-in for the Facebook share SDK (sign-in and sharing service): the share result type.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}

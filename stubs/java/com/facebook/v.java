// Stand-in for the Facebook core SDK (not served): its exception type.
package com.facebook;

public class v extends RuntimeException {
}

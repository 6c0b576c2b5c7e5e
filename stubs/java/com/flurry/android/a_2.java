// Stand-in for the Flurry analytics SDK (not served): event logging, does nothing.
package com.flurry.android;

import java.util.Map;

public class a_2 {
    public static void a(String event) {
    }

    public static void a(String event, Map<String, String> params) {
    }
}

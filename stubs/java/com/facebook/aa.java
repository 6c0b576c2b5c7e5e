// Stand-in for the Facebook core SDK (not served): SDK initialisation, does nothing.
package com.facebook;

import android.content.Context;

public class aa {
    public static void a(Context context) {
    }
}

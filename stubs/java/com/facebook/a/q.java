// Stand-in for the Facebook core SDK (not served): app events activation, does nothing.
package com.facebook.a;

import android.app.Application;

public class q {
    public static void a(Application application) {
    }
}

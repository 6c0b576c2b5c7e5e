// Stand-in for the Facebook core SDK (sign-in and sharing service): SDK initialisation, does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}

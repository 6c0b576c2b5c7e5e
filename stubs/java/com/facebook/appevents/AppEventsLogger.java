// Stand-in for the Facebook core SDK (sign-in and sharing service): app events activation, does nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}

// Stand-in for the Crashlytics SDK (not served): crash reporting does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
    }
}

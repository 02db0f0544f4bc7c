// Stand-in for the Crashlytics crash reporter that the splash screen starts (an outside service,
// not rebuilt): starting it does nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
    public static void start(Context context) {
    }
}

// Stand-in for the crash reporter the splash screen starts (an outside service, not rebuilt):
// starting it does nothing.
package com.a.a;

import android.content.Context;

public class d {
    public static void a(Context context) {
    }
}

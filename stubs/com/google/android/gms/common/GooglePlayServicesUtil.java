// Stand-in for Google Play services' availability check. This host has Play services
// (so the app builds its ad views), but the ad stand-ins never have an ad to show.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, without checking the device.
        return ConnectionResult.SUCCESS;
    }
}

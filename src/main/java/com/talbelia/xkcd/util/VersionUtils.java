/*
 * Checks whether the device runs Lollipop (API 21) or later.
 */
package com.talbelia.xkcd.util;

import android.os.Build;

public class VersionUtils {

    private VersionUtils() {

    }

    public static boolean isOnLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

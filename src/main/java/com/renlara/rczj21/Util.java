/*
 * Builds a display name for the device, such as "Acme A1".
 */
package com.renlara.rczj21;

import android.os.Build;

public class Util {
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}

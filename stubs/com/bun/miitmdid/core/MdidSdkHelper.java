// Stand-in for the phone's identifier service MSA (not served): one random OAID per device, kept once made.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences device = context.getSharedPreferences("msa", Context.MODE_PRIVATE);
        if (!device.contains("oaid")) {
            device.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        String oaid = device.getString("oaid", "");
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}

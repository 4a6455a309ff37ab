/*
 * Reads the channel, ad platform, splash placement and WeChat app ID from the manifest meta-data,
 * registers the WeChat API, and tries to fill in the IMEI and OAID. Everything lands in public
 * static fields that the rest of the app reads and writes as shared state. For example, the splash
 * dialog reads SplashAdPlacementID and sets SplashAdShown and SplashAdClicked, WXEntryActivity
 * calls through wxapi, and WXPayEntryActivity reads and clears wxOrderID.
 */
package com.renlara.rczj21;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainApplication extends Application {
    public static String channel = "";
    public static String adPlatform = "";
    public static String IMEI = "";
    public static String OAID = "";
    public static String SplashAdPlacementID = "";
    public static boolean SplashAdShown;
    public static boolean SplashAdClicked;
    public static IWXAPI wxapi;
    public static String aliOrderID = "";
    public static String wxOrderID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing channel entry becomes "default", the ad keys fall back to empty strings,
            // and a missing wxAppID is null.
            channel = metaData.getString("channel", "default");
            adPlatform = metaData.getString("adPlatform", "");
            SplashAdPlacementID = metaData.getString("splashPlacementID", "");
            String wxAppID = metaData.getString("wxAppID");
            // The boolean asks the SDK to check the app signature. registerApp must run here
            // because the entry activities call handleIntent through this shared instance.
            wxapi = WXAPIFactory.createWXAPI(this, wxAppID, true);
            wxapi.registerApp(wxAppID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Without the phone-state permission, getDeviceId throws SecurityException and IMEI
            // stays empty.
            IMEI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // OAID is set only inside this callback and only when isSupport is true, so readers see an
        // empty string otherwise.
        MdidSdkHelper.InitSdk(this, false, (isSupport, supplier) -> {
            if (isSupport) {
                OAID = supplier.getOAID();
            }
        });
    }
}

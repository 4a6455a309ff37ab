/*
 * Hosts the script bridge between the Egret game and the native Android side. setEgretBridge
 * registers named handlers that the game's script calls. Each handler either forwards to
 * MainActivity.Instance or answers at once through callExternalInterface with an "...Done" event
 * carrying a value from MainApplication. The static On... methods push ad, login and payment
 * results back to the script. The remaining static methods post their work onto the main-thread
 * handler before touching the activity. Every method that reads mBridge needs setEgretBridge to
 * have run first, which MainActivity.onCreate does once the engine has initialized.
 */
package com.renlara.rczj21;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import layaair.game.browser.ConchJNI;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    private static final String TAG = "---renlara---";
    /**
     * Null until setEgretBridge stores the engine instance; every On... callback except OnPayRet
     * sends through it.
     */
    private static EgretNativeAndroid mBridge;

    /**
     * Bound to the main looper, so Runnables posted here from any thread run on the UI thread,
     * where finishing the activity, payment screens and the clipboard are handled.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Each name registered here is the exact string the script calls, and each reply name is the
     * event the script must listen for. A later registration under the same name replaces the
     * earlier one on this bridge.
     */
    public static void setEgretBridge(EgretNativeAndroid bridge) {
        mBridge = bridge;

        mBridge.setExternalInterface("hideSplash", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is ignored. mSplashDialog is assigned in onCreate just after this
                // registration, so this relies on the script asking only once onCreate has
                // finished.
                MainActivity.mSplashDialog.dismissSplash();
            }
        });

        mBridge.setExternalInterface("onLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.OnLogin(message);
            }
        });

        mBridge.setExternalInterface("initBanner", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // The message must be a JSON object such as
                    // {"id":"b1","width":"0","height":"90"} with string fields; getString throws
                    // for a missing key, so the error is only logged and onInitBannerDone is never
                    // sent.
                    JSONObject j = new JSONObject(message);
                    String id = j.getString("id");
                    String width = j.getString("width");
                    String height = j.getString("height");
                    MainActivity.Instance.initBanner(id, width, height);
                    // Sent only after initBanner returns, so the script can treat it as "banner
                    // view created and loading started", not as "ad loaded".
                    mBridge.callExternalInterface("onInitBannerDone", "");
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        });

        mBridge.setExternalInterface("showBanner", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.showBanner();
            }
        });

        mBridge.setExternalInterface("hideBanner", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.hideBanner();
            }
        });

        mBridge.setExternalInterface("initNativeAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // Only "id" is required; a parse failure skips both the preload and the
                    // onInitNativeAdDone reply.
                    JSONObject j = new JSONObject(message);
                    String id = j.getString("id");
                    MainActivity.Instance.InitNativeAd(id);
                    mBridge.callExternalInterface("onInitNativeAdDone", "");
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        });

        mBridge.setExternalInterface("showNativeAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.ShowNativeAd();
            }
        });

        mBridge.setExternalInterface("hideNativeAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.HideNativeAd();
            }
        });

        mBridge.setExternalInterface("initRewardVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // As with the other init handlers, the Done reply follows the load request and
                    // does not mean a video is ready yet.
                    JSONObject j = new JSONObject(message);
                    String id = j.getString("id");
                    MainActivity.Instance.initRewardVideo(id);
                    mBridge.callExternalInterface("onInitRewardVideoDone", "");
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        });

        mBridge.setExternalInterface("showRewardVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.Instance.showRewardVideo();
            }
        });

        mBridge.setExternalInterface("getChannel", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Getters answer immediately with fields held by MainApplication; the incoming
                // message is never read.
                mBridge.callExternalInterface("onGetChannelDone", MainApplication.channel);
            }
        });

        mBridge.setExternalInterface("getAdPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mBridge.callExternalInterface("onGetAdPlatformDone", MainApplication.adPlatform);
            }
        });

        mBridge.setExternalInterface("getIMEI", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mBridge.callExternalInterface("onGetIMEIDone", MainApplication.IMEI);
            }
        });

        mBridge.setExternalInterface("getOAID", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mBridge.callExternalInterface("onGetOAIDDone", MainApplication.OAID);
            }
        });

        mBridge.setExternalInterface("getPhoneModel", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mBridge.callExternalInterface("onGetPhoneModelDone", Util.getDeviceName());
            }
        });

        mBridge.setExternalInterface("getSplashPlacementID", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mBridge.callExternalInterface("onGetSplashPlacementIDDone", MainApplication.SplashAdPlacementID);
            }
        });

        mBridge.setExternalInterface("getIsSplashAdShown", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The bridge carries strings only, so the flag is sent as the literal "true" or
                // "false".
                String s = "false";
                if(MainApplication.SplashAdShown){
                    s = "true";
                }
                mBridge.callExternalInterface("onGetIsSplashAdShownDone", s);
            }
        });

        mBridge.setExternalInterface("getIsSplashAdClick", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String s = "false";
                if(MainApplication.SplashAdClicked){
                    s = "true";
                }
                mBridge.callExternalInterface("onGetIsSplashAdClickDone", s);
            }
        });

        mBridge.setExternalInterface("WXLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Starts a WeChat authorization request. Its answer does not come back here; the
                // script receives it later as onWxLoginDone through OnWxLogin.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "rczj";
                MainApplication.wxapi.sendReq(req);
            }
        });

    }

    public static void OnNativeAdShow(){
        mBridge.callExternalInterface("onShowNativeAdDone", "");
    }

    public static void OnNativeAdClick(){
        mBridge.callExternalInterface("onNativeAdClick", "");
    }

    public static void OnBannerShow(){
        mBridge.callExternalInterface("onBannerShowDone", "");
    }

    public static void OnBannerClick(){
        mBridge.callExternalInterface("onBannerClick", "");
    }

    /**
     * Codes come from MainActivity: 0 when the reward is granted, 1 when the video closes or is
     * not available, 2 when loading or playback fails.
     */
    public static void OnRewardVideoOver(int iRet){
        mBridge.callExternalInterface("onRewardVideoOver", String.valueOf(iRet));
    }

    public static void OnRewardVideoShow(){
        mBridge.callExternalInterface("onShowRewardVideoDone", "");
    }

    public static void OnRewardVideoClick(){
        mBridge.callExternalInterface("onRewardVideoClick", "");
    }

    public static void OnWxLogin(String code){
        mBridge.callExternalInterface("onWxLoginDone", code);
    }

    /**
     * Posted to the main thread so finish runs there; System.exit(0) then ends the process within
     * the same Runnable.
     */
    public static void Exit(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.Instance.finish();
                System.exit(0);
            }
        });
    }

    /**
     * Only hops to the main thread; MainActivity.PayAli then starts its own worker thread for the
     * blocking payment call.
     */
    public static void PayAli(String orderID, String aliData, String payID, double price){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.Instance.PayAli(orderID, aliData, payID, price);
            }
        });
    }

    public static void PayWX(String orderID, String wxData, String payID, double price){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.Instance.PayWX(orderID, wxData, payID, price);
            }
        });
    }

    /**
     * The clip is stored as plain text under the fixed label "Label".
     */
    public static void CopyToClipboard(String value) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) MainActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", value);
                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * Unlike the other callbacks, this evaluates a script snippet through ConchJNI instead of
     * mBridge; for iRet 0 the text run is "OnPayRet(0)". Only an int is concatenated, so no
     * quoting is needed.
     */
    public static void OnPayRet(int iRet){
        ConchJNI.RunJS("OnPayRet(" + iRet + ")");
    }

    /**
     * MainActivity only reports this when MainApplication.adPlatform is "toutiao".
     */
    public static void TouTiaoRegister(String method){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.Instance.TouTiaoRegister(method);
            }
        });
    }

    /**
     * Doubles are passed through unchanged here; MainActivity truncates itemNumber and cost to int
     * before reporting.
     */
    public static void TouTiaoPurchase(String itemType, String itemName, String itemID, double itemNumber, String payType, boolean isSucceed, double cost){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.Instance.TouTiaoPurchase(itemType, itemName, itemID, itemNumber, payType, isSucceed, cost);
            }
        });
    }

}

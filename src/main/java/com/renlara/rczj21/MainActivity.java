/*
 * Runs the Egret game inside an Activity and owns the ad views, reward video, payments and
 * analytics that the script reaches through JSBridge. onCreate builds and configures the engine,
 * makes its root layout the content view, registers the bridge, shows the splash and creates
 * mHandler. mHandler later receives Alipay results from a worker thread and runs native-ad
 * visibility changes on the UI thread. Banner visibility is tracked in two flags, so a show
 * request that arrives before the ad loads is applied once it loads. Results go back to the script
 * through JSBridge's static callbacks.
 */
package com.renlara.rczj21;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Set in onCreate; JSBridge reaches the activity only through this static field, so bridge
     * calls made before onCreate find null.
     */
    public static MainActivity Instance = null;
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    /**
     * Static so JSBridge's hideSplash handler can dismiss it without holding an activity
     * reference.
     */
    public static SplashDialog mSplashDialog;

    /**
     * Together with mNeedShowBanner this decides banner visibility: the view is visible only when
     * both are true.
     */
    private boolean mIsBannerLoaded;
    private boolean mNeedShowBanner;

    private ATBannerView mBannerView;
    private static String mBannerTopOnPlacementID = "";

    private static String mNativeAdPlacementID = "";
    private NativeADManager mNativeAdManager;

    private View  mNativeView;
    private boolean mOpenScreenNeedShow;

    private static String mOpenScreenTopOnPlacementID = "";

    private ATRewardVideoAd mRewardVideoAd;
    private static String mRewardTopOnPlacementID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Instance = this;
        nativeAndroid = new EgretNativeAndroid(this);

        // Both failure paths return before setContentView, bridge registration and mHandler
        // creation, so none of them exist afterwards.
        if (nativeAndroid.checkGlEsVersion()) {
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true; // 沉浸式模式开关
        nativeAndroid.config.useCutout = true; // 是否开启刘海屏模式


        if (!nativeAndroid.initialize("https://cdn.example/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        FrameLayout rootLayout = nativeAndroid.getRootFrameLayout();
        setContentView(rootLayout);


        // Registered on the same engine instance that was just initialized, so script calls reach
        // these handlers.
        JSBridge.setEgretBridge(nativeAndroid);

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();


        // Created last in onCreate; PayAli's worker thread and the express-ad methods depend on
        // it, so they must not run before this point.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                    {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) msg.obj;

                        // The map is the one payV2 returned, with "orderID" added by PayAli before
                        // it was sent.
                        String resultInfo = map.get("result");
                        String resultStatus = map.get("resultStatus");
                        String orderID = map.get("orderID");
                        // Only the status "9000" reports 0 to the script and records the charge as
                        // successful under the stored aliOrderID; any other status reports 1. The
                        // stored order id is cleared in both cases.
                        if (resultStatus.equals("9000")) {
                            JSBridge.OnPayRet(0);
                            TDGAVirtualCurrency.onChargeSuccess(MainApplication.aliOrderID);
                        } else {
                            JSBridge.OnPayRet(1);
                        }
                        MainApplication.aliOrderID = "";
                    }
                    break;

                    // Removing the remaining what-1 messages after showing means a burst of queued
                    // requests shows the video once.
                    case 1: {
                        showRewardVideo();
                        mHandler.removeMessages(1);
                    }
                    break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * The manager is created on the first call and reused; each call replaces the placement id and
     * preloads again.
     */
    public void InitNativeAd(String id){
        mNativeAdPlacementID = id;
        if(mNativeAdManager == null){
            mNativeAdManager = new NativeADManager();
        }
        mNativeAdManager.preLoadAd(mNativeAdPlacementID);
    }

    /**
     * Returns silently until InitNativeAd has set a non-empty placement id and created the
     * manager.
     */
    public void ShowNativeAd(){
        if("".equals(mNativeAdPlacementID)){
            return;
        }
        if(mNativeAdManager == null){
            return;
        }
        mNativeAdManager.showAd();
    }

    public void HideNativeAd(){
        if(mNativeAdManager == null){
            return;
        }
        mNativeAdManager.hideAd();
    }

    private static final int SDK_PAY_FLAG = 2;
    private Handler mHandler = null;
    /**
     * The order id is stored first so the SDK_PAY_FLAG handler can report charge success. payV2
     * blocks until the payment screen finishes, so it runs on a new thread, and its result map is
     * handed back to mHandler on the main thread.
     */
    public void PayAli(String orderID, String orderInfo, String payID, double price){
        MainApplication.aliOrderID = orderID;
        TDGAVirtualCurrency.onChargeRequest(orderID, payID, price, "CNY", 0, "Ali");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.put("orderID", orderID);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void PayWX(String orderID, String wxData, String payID, double price){
        try {
            // getString throws for any missing key and the exception is only printed, so no
            // request is sent. By then wxOrderID and the charge request may already have been
            // recorded.
            JSONObject j = new JSONObject(wxData);
            MainApplication.wxOrderID = orderID;
            TDGAVirtualCurrency.onChargeRequest(orderID, payID, price, "CNY", 0, "WX");
            PayReq request = new PayReq();
            request.appId = j.getString("appid");
            request.partnerId = j.getString("partnerid");
            request.prepayId= j.getString("prepayid");
            request.nonceStr= j.getString("noncestr");
            request.timeStamp= j.getString("timestamp");
            request.packageValue = j.getString("package");
            request.sign= j.getString("sign");
            MainApplication.wxapi.sendReq(request);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call destroys the previous view and resets both flags, so a new banner stays hidden
     * until showBanner is called.
     */
    public void initBanner(String id, String width, String height){
        //先移除banner
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        mIsBannerLoaded = false;
        mNeedShowBanner = false;
        mBannerTopOnPlacementID = id;
        mBannerView = new ATBannerView(this);
        mBannerView.setPlacementId(mBannerTopOnPlacementID);
        // parseInt throws for non-numeric text. A width of 0 means the screen width; the height
        // keeps a 600:90 ratio, so a width of 1080 gives (int)(1080 / 600 * 90) = 162 pixels.
        int bannerWidth = Integer.parseInt(width);
        if(bannerWidth == 0){
            bannerWidth = getResources().getDisplayMetrics().widthPixels;
        }
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(bannerWidth, (int)(bannerWidth / 600.0f * 90.0f));
        bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        addContentView(mBannerView, bannerLayoutParams);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {


                // A load that completes after showBanner was requested makes the banner visible at
                // once; otherwise it is loaded but kept invisible.
                mIsBannerLoaded = true;
                if (mNeedShowBanner) {
                    mBannerView.setVisibility(View.VISIBLE);
                } else {
                    mBannerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {

            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                JSBridge.OnBannerClick();
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
            }

            // Only detaches the view from its parent; mBannerView stays set until the next
            // initBanner destroys it.
            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mBannerView != null) {
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    }
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });

        if (mIsBannerLoaded && !mNeedShowBanner) {
            mBannerView.setVisibility(View.INVISIBLE);
        }
        mBannerView.loadAd();

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channel =  appInfo.metaData.getString("channel", "default");
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Before the ad loads this only records the request, and onBannerLoaded shows the banner later
     * without calling OnBannerShow. mBannerView is never dereferenced here without initBanner,
     * because mIsBannerLoaded stays false until its listener fires.
     */
    public void showBanner(){
        mNeedShowBanner = true;
        if (mIsBannerLoaded) {
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.requestLayout();
            JSBridge.OnBannerShow();
        }
    }

    /**
     * Hiding also starts a new load, so the next showBanner can display fresh content;
     * mIsBannerLoaded stays true in the meantime.
     */
    public void hideBanner(){
        mNeedShowBanner = false;

        if (mIsBannerLoaded) {
            mBannerView.loadAd();
            mBannerView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * When no video can be shown, the script still receives OnRewardVideoOver(1) at once instead
     * of waiting. A load is started so that a later call may find the ad ready.
     */
    public void showRewardVideo(){
        if(mRewardVideoAd == null){
            JSBridge.OnRewardVideoOver(1);
            return;
        }
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(MainActivity.this);
        } else {
            mRewardVideoAd.load();
            JSBridge.OnRewardVideoOver(1);
        }
    }

    /**
     * Replaces the ad object on every call. A normal full view can report twice: 0 from onReward
     * and then 1 from onRewardedVideoAdClosed, which also starts loading the next video.
     */
    public void initRewardVideo(String id){
        mRewardTopOnPlacementID = id;
        mRewardVideoAd = new ATRewardVideoAd(this, mRewardTopOnPlacementID);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                JSBridge.OnRewardVideoOver(2);
                TalkingDataGA.onEvent("adFailed");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                JSBridge.OnRewardVideoShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                JSBridge.OnRewardVideoOver(2);
                TalkingDataGA.onEvent("adFailed");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                mRewardVideoAd.load();
                JSBridge.OnRewardVideoOver(1);
                TalkingDataGA.onEvent("adClosed");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                JSBridge.OnRewardVideoClick();
            }

            @Override
            public void onReward(ATAdInfo entity) {
                JSBridge.OnRewardVideoOver(0);
                TalkingDataGA.onEvent("adSuc");
            }
        });
        //load激励视频
        if (!mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.load();
        }
    }


    /**
     * Any previous native view is detached first. The new view spans the full width at the bottom
     * and starts invisible until ShowExpressAdViewUiThread.
     */
    public void AddExpressView(View adView, int height){
            if(mNativeView != null){
                if(mNativeView.getParent() != null){
                    ((ViewGroup) mNativeView.getParent()).removeView(mNativeView);
                }
            }
            mNativeView = adView;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            addContentView(adView, lp);
            adView.setVisibility(View.INVISIBLE);
    }

    /**
     * Posted through mHandler so it may be called off the UI thread; it acts on mNativeView as set
     * by the latest AddExpressView.
     */
    public void ShowExpressAdViewUiThread(View adView){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeView != null) {
                    mNativeView.setVisibility(View.VISIBLE);
                    mNativeView.requestLayout();
                }
            }
        });
    }

    public void HideExpressAdViewUiThread(View adView){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeView != null) {
                    mNativeView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * All three Toutiao reports are sent only when MainApplication.adPlatform equals "toutiao".
     */
    public void TouTiaoRegister(String method){
        if(MainApplication.adPlatform.equals("toutiao")){
            GameReportHelper.onEventRegister(method, true);
        }
    }

    public void TouTiaoPurchase(String itemType, String itemName, String itemID, double itemNumber, String payType, boolean isSucceed, double cost) {
        if(MainApplication.adPlatform.equals("toutiao")){
            // The double casts truncate, so an itemNumber of 2.0 is reported as 2 and a cost of
            // 9.99 as 9.
            GameReportHelper.onEventPurchase(itemType, itemName, itemID, (int)itemNumber, payType, "¥", isSucceed, (int)cost);
        }
    }

    public void OnLogin(String uniqueID) {
        if(MainApplication.adPlatform.equals("toutiao")){
            GameReportHelper.onEventLogin(uniqueID, true);
            AppLog.setUserUniqueID(uniqueID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        TalkingDataGA.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
        TalkingDataGA.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also asks the engine to exit the game, and the event is still passed on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

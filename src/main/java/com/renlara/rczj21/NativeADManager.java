/*
 * Loads one native ad for a placement, renders it into a view that it adds to MainActivity, then
 * shows or hides that view on request. Impressions and clicks are passed to JSBridge. preLoadAd
 * must run first, because showAd and hideAd pass mAdView, which is set only inside the load
 * callback.
 */
package com.renlara.rczj21;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;

public class NativeADManager {
    private ATNative mATNative;
    private ATNativeAdView mAdView;

    public void preLoadAd(String placementID) {
        final MainActivity activity = MainActivity.Instance;
        // The load callback reads mATNative, so the field is assigned here before makeAdRequest
        // can deliver it.
        mATNative = new ATNative(activity, placementID, () -> {
            NativeAd nativeAd = mATNative.getNativeAd();
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    JSBridge.OnNativeAdShow();
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    JSBridge.OnNativeAdClick();
                }
            });
            mAdView = new ATNativeAdView(activity);
            nativeAd.renderAdContainer(mAdView, null);
            // The ad view is 9/16 of the screen width tall, multiplied before dividing. For
            // example, 720 px wide gives 720 * 9 / 16 = 405 px.
            activity.AddExpressView(mAdView, activity.getResources().getDisplayMetrics().widthPixels * 9 / 16);
        });
        mATNative.makeAdRequest();
    }

    public void showAd() {
        MainActivity.Instance.ShowExpressAdViewUiThread(mAdView);
    }

    public void hideAd() {
        MainActivity.Instance.HideExpressAdViewUiThread(mAdView);
    }
}

/*
 * Full-screen, non-cancellable dialog over MainActivity that loads a splash ad and shows it in its
 * container as soon as it loads. It records in MainApplication whether the ad was shown and
 * clicked. None of the handled ad events closes the dialog; it stays up until dismissSplash is
 * called.
 */
package com.renlara.rczj21;

import android.app.Dialog;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class SplashDialog extends Dialog {
    private final MainActivity mActivity;
    private ATSplashAd mSplashAd;

    public SplashDialog(MainActivity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = activity;
        setContentView(R.layout.splash);
        setCancelable(false);
    }

    public void showSplash() {
        // The dialog goes up before the request, so the splash layout covers the game while the ad
        // loads.
        show();
        final ViewGroup container = findViewById(R.id.splash_ad_container);
        mSplashAd = new ATSplashAd(mActivity, MainApplication.SplashAdPlacementID, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // The ad is shown even when isTimeout is true.
                mSplashAd.show(mActivity, container);
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                MainApplication.SplashAdShown = true;
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                MainApplication.SplashAdClicked = true;
            }
        });
        mSplashAd.loadAd();
    }

    public void dismissSplash() {
        dismiss();
    }
}

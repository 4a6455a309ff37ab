// Stand-in for TopOn's open-screen ad (not served): a load answers loaded; shown, it is a plain blue view
// in the container that reports its show, and its clicks.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(false));
    }

    public void show(Activity activity, ViewGroup container) {
        View ad = new View(activity);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setOnClickListener(v -> listener.onAdClick(new ATAdInfo()));
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow(new ATAdInfo());
    }
}

// Stand-in for TopOn's native ad (not served): rendered, it is a plain purple view that reports its clicks.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    ATNativeEventListener listener;

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.ad = this;
        view.setBackgroundColor(0xFF6A1B9A);
        view.setOnClickListener(v -> listener.onAdClicked(view, new ATAdInfo()));
    }
}

// Stand-in for TopOn's banner (not served): a plain green view; a load answers loaded, a click reports it.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
        setOnClickListener(v -> listener.onBannerClicked(new ATAdInfo()));
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBannerLoaded());
    }

    public void destroy() {
    }
}

// Stand-in for TopOn's native ad view (not served): made visible, its ad reports the impression.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class ATNativeAdView extends FrameLayout {
    NativeAd ad;

    public ATNativeAdView(Context context) {
        super(context);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && ad != null) {
            ad.listener.onAdImpressed(this, new ATAdInfo());
        }
    }
}

// Stand-in for TopOn's native ad event listener (not served).
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo entity);
    void onAdClicked(ATNativeAdView view, ATAdInfo entity);
}

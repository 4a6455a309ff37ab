// Stand-in for TopOn's open-screen ad listener (not served).
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);
    void onAdShow(ATAdInfo entity);
    void onAdClick(ATAdInfo entity);
}

// Stand-in for TopOn's native ad load listener (not served).
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();
}

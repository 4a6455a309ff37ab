/*
 * Checks the splash, banner, native and reward video ads by playing the game's bridge calls
 * against the app started on a phone. Each test reads what reached the game, plus the visibility
 * and layout of the ad views added to the activity's content frame.
 */
package com.renlara.rczj21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends GameSide {
    /**
     * Ad views are added to the content frame last, so the newest child is the view made by the
     * latest init.
     */
    private View lastContentView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void splashShowsItsAdUntilTheGameHidesIt() throws Exception {
        ViewGroup container = MainActivity.mSplashDialog.findViewById(R.id.splash_ad_container);
        assertTrue(MainApplication.SplashAdShown);
        // The splash ad is the container's first child; clicking it sets SplashAdClicked, which
        // getIsSplashAdClick then reports.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onGetIsSplashAdClickDone true"), game("getIsSplashAdClick"));
        game("hideSplash");
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void bannerIsInitShownClickedAndHidden() throws Exception {
        // Without width and height the init message is rejected: nothing reaches the game and a
        // JSONException is logged under the app's tag.
        assertEquals(Collections.emptyList(), game("initBanner {\"id\":\"b\"}"));
        assertTrue(ShadowLog.getLogsForTag("---renlara---").get(0).msg.contains("JSONException"));
        assertEquals(Arrays.asList("onInitBannerDone "), game("initBanner {\"id\":\"b\",\"width\":\"0\",\"height\":\"0\"}"));
        View banner = lastContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, params.width);
        // The banner spans the screen width at a 600:90 ratio even though the message asks for 0
        // by 0. For example, 1080 px wide gives 1080 / 600 * 90 = 162 px.
        assertEquals((int) (screenWidth / 600.0f * 90.0f), params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // The banner is added hidden by init and becomes visible only through showBanner.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        assertEquals(Arrays.asList("onBannerShowDone "), game("showBanner"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("onBannerClick "), game("click ATBannerView"));
        game("hideBanner");
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdIsInitShownClickedAndHidden() throws Exception {
        // Before initNativeAd there is no ad view, and showNativeAd sends nothing to the game.
        assertEquals(Collections.emptyList(), game("showNativeAd"));
        assertEquals(Arrays.asList("onInitNativeAdDone "), game("initNativeAd {\"id\":\"n\"}"));
        View ad = lastContentView();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        // Making the view visible reports an impression, which reaches the game as
        // onShowNativeAdDone.
        assertEquals(Arrays.asList("onShowNativeAdDone "), game("showNativeAd"));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(Arrays.asList("onNativeAdClick "), game("click ATNativeAdView"));
        game("hideNativeAd");
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }

    @Test
    public void rewardVideoRewardsOnlyWhenLoaded() throws Exception {
        // With no ad loaded, a show answers 1 at once.
        assertEquals(Arrays.asList("onRewardVideoOver 1"), game("showRewardVideo"));
        EgretNativeAndroid.running.fromGame("initRewardVideo", "{\"id\":\"r\"}");
        // The load started by initRewardVideo completes only when the main looper runs after this
        // line is played, so this show still finds nothing ready.
        assertEquals(Arrays.asList("onRewardVideoOver 1"), game("showRewardVideo"));
        // Once loaded, a show plays through, giving the done message, then 0, then 1.
        assertEquals(Arrays.asList("onShowRewardVideoDone ", "onRewardVideoOver 0", "onRewardVideoOver 1"),
                game("showRewardVideo"));
    }
}

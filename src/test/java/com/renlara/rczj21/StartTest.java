/*
 * Checks what the app does from launch on the phone configured by the shared setup: the game
 * engine and splash it starts, the device and splash facts it answers, and the lifecycle events it
 * passes on. It also checks how the app refuses a device without OpenGL ES 2.0.
 */
package com.renlara.rczj21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.tendcloud.tenddata.TalkingDataGA;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class StartTest extends GameSide {
    @Test
    public void launcherStartsTheGameWithItsBridgeAndSplash() throws Exception {
        EgretNativeAndroid engine = EgretNativeAndroid.running;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        assertEquals("https://cdn.example/game/index.html", engine.gameUrl);
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void withoutOpenGlEs2OnlyAToastIsShown() throws Exception {
        // Cleared so that a launch which starts no engine leaves it null.
        EgretNativeAndroid.running = null;
        // 0x10000 is OpenGL ES 1.0 in Android's packed major/minor form, below the 2.0 (0x20000)
        // the app needs.
        MainActivity second = AppStart.launch(AppStart.asPhone(0x10000)).get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(EgretNativeAndroid.running);
        assertEquals(0, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void deviceFactsAreAnsweredFromThePhone() throws Exception {
        List<String> answers = game("getChannel", "getAdPlatform", "getIMEI", "getOAID", "getPhoneModel",
                "getSplashPlacementID", "getIsSplashAdShown", "getIsSplashAdClick");
        // The OAID comes from the SDK callback at start, so it is checked only by shape (36 hex
        // digits and dashes) and then expected back unchanged.
        assertTrue(MainApplication.OAID.matches("[0-9a-f-]{36}"));
        // Channel, ad platform and placement come from the manifest meta-data; IMEI and model come
        // from the phone set up by AppStart.asPhone. The splash was shown but not clicked.
        assertEquals(Arrays.asList("onGetChannelDone KS01", "onGetAdPlatformDone toutiao",
                "onGetIMEIDone 867530912345678", "onGetOAIDDone " + MainApplication.OAID, "onGetPhoneModelDone Acme A1",
                "onGetSplashPlacementIDDone b_splash_placement", "onGetIsSplashAdShownDone true",
                "onGetIsSplashAdClickDone false"), answers);
    }

    @Test
    public void pauseAndResumeReachTheEngineAndTalkingData() {
        // The controller drives the activity's lifecycle, and both the engine state and
        // TalkingData's pause and resume events follow it.
        controller.pause();
        assertEquals("paused", EgretNativeAndroid.running.state);
        controller.resume();
        assertEquals("running", EgretNativeAndroid.running.state);
        assertEquals(Arrays.asList("pause", "resume"), TalkingDataGA.events);
    }
}

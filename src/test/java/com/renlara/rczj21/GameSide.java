package com.renlara.rczj21;

import com.bytedance.applog.AppLog;
import com.tendcloud.tenddata.TalkingDataGA;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app started from its launcher intent on a phone; the tests play the game's side. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSide {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startOnPhone() throws Exception {
        MainApplication.SplashAdShown = false;
        MainApplication.SplashAdClicked = false;
        EgretNativeAndroid.running = null;
        controller = AppStart.launch(AppStart.asPhone(0x20000));
        activity = controller.get();
        EgretNativeAndroid.toGame.clear();
        TalkingDataGA.events.clear();
        AppLog.events.clear();
    }

    /** What reaches the game while the start plays these lines. */
    protected List<String> game(String... lines) throws Exception {
        EgretNativeAndroid.toGame.clear();
        for (String line : lines) {
            AppStart.play(line);
        }
        return new ArrayList<>(EgretNativeAndroid.toGame);
    }
}

// Stand-in for Egret's native engine (not served): no renderer. It keeps the game's address and the
// bridge names; the game's side calls a name through fromGame and gets what the app hands it in toGame.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static final List<String> toGame = new ArrayList<>();
    public static EgretNativeAndroid running;

    public static class Config {
        public boolean showFPS, disableNativeRender, clearCache, immersiveMode, useCutout;
        public int fpsLogTime;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    public String gameUrl;
    public String state = "created";
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> names = new HashMap<>();
    private FrameLayout root;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        // An empty FrameLayout stands in for the game view and true is returned every time, where
        // Egret's engine loads the game at url.
        root = new FrameLayout(context);
        state = "running";
        running = this;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        names.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        toGame.add(name + " " + message);
    }

    public boolean fromGame(String name, String message) {
        INativePlayer.INativeInterface callback = names.get(name);
        if (callback != null) {
            callback.callback(message);
        }
        return callback != null;
    }

    /**
     * Only the state string changes, where Egret's pause also halts the game.
     */
    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }
}

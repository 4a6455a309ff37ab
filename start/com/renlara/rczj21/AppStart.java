// The start: the app launched in Robolectric through its launcher intent on a phone, then the game's side
// played from a script (-Dscript=FILE), a line a call: a bridge name and its message ("initBanner {...}"),
// a public static call of JSBridge with its arguments split by '|' ("JSBridge.PayAli|order|data|pay|6"),
// or "click VIEW", a click on each view of that class. What reaches the game is printed after each line.
package com.renlara.rczj21;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.AppLog;
import com.tendcloud.tenddata.TalkingDataGA;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Runs as a JUnit test so that Robolectric provides the Android environment. main runs this single
 * test, prints each failure's trace, and exits 0 on success and 1 otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Robolectric's log goes to the console, so the app's own logs appear between the script
        // lines.
        ShadowLog.stream = System.out;
        launch(asPhone(0x20000));
        // Blank lines and lines starting with # are skipped. After each played line, what reached
        // the game, TalkingData and AppLog is printed.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("game: " + line);
            play(line);
            print("  game <- ", EgretNativeAndroid.toGame);
            print("  TalkingData: ", TalkingDataGA.events);
            print("  AppLog: ", AppLog.events);
        }
    }

    /**
     * Clearing after printing stops the shared lists from repeating earlier lines' entries.
     */
    private static void print(String prefix, List<String> lines) {
        lines.forEach(line -> System.out.println(prefix + line));
        lines.clear();
    }

    /** Sets the device up as a phone with this OpenGL ES version; the app starts again on it. */
    public static Application asPhone(int glEsVersion) {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is 2.0.
        gl.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("A1");
        // onCreate runs again so MainApplication rereads the meta-data and picks up the device ID
        // just set. It must therefore come after the device setup.
        app.onCreate();
        return app;
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch(Application app) throws Exception {
        // The manifest's launcher intent decides which activity starts. setup runs create, start
        // and resume, and idling the main looper then runs the work the start posted, such as ad
        // loads.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Plays a line, then runs the main looper and waits for the pay thread. */
    public static void play(String line) throws Exception {
        // A pay call may start a worker thread. The wait below lasts while more threads are alive
        // than now, for up to 500 × 10 ms = 5 s.
        int threads = Thread.activeCount();
        String[] words = line.split(" ", 2);
        if (line.startsWith("JSBridge.")) {
            // For example, "PayAli|a1|data|pay1|6" calls PayAli with a1, data, pay1 and 6. Each
            // part is converted to its parameter's type (double or boolean) or kept as a String.
            String[] parts = line.substring("JSBridge.".length()).split("\\|");
            // Every public method with that name is invoked, each taking as many parts as it
            // declares. Extra parts are ignored.
            for (Method method : JSBridge.class.getMethods()) {
                if (method.getName().equals(parts[0])) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = types[i] == double.class ? Double.valueOf(parts[i + 1])
                                : types[i] == boolean.class ? Boolean.valueOf(parts[i + 1]) : parts[i + 1];
                    }
                    // The target is null because these are static methods.
                    method.invoke(null, values);
                }
            }
        } else if (words[0].equals("click")) {
            // The splash dialog has its own window, so both windows are searched.
            click(MainActivity.Instance.getWindow().getDecorView(), words[1]);
            click(MainActivity.mSplashDialog.getWindow().getDecorView(), words[1]);
        } else if (!EgretNativeAndroid.running.fromGame(words[0], words.length > 1 ? words[1] : "")) {
            System.out.println("  no bridge name " + words[0]);
        }
        // The looper runs before the wait so posted work can start threads, and again after so
        // that what those threads post is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && Thread.activeCount() > threads; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: a view whose simple class name matches is clicked and its children are
     * not searched, and every matching view is clicked.
     */
    private static void click(View view, String className) {
        if (view.getClass().getSimpleName().equals(className)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), className);
            }
        }
    }
}

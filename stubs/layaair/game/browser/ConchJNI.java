// Stand-in for LayaAir's ConchJNI (not served): the script it is asked to run goes to the game's side.
package layaair.game.browser;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class ConchJNI {
    public static void RunJS(String script) {
        EgretNativeAndroid.toGame.add("RunJS " + script);
    }
}

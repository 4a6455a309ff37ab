// Stand-in for ByteDance's game reports (not served): they are recorded in AppLog.events.
package com.bytedance.applog;

/**
 * Unlike ByteDance's helper, nothing is sent; the arguments become one space-joined line.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.events.add("login " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.events.add("purchase " + String.join(" ", type, name, id, "" + num, channel, currency,
                "" + isSuccess, "" + amount));
    }
}

// Stand-in for TalkingData's game analytics (not served): it records the events it is given.
package com.tendcloud.tenddata;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TalkingDataGA {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(String eventId) {
        events.add(eventId);
    }

    public static void onPause(Activity activity) {
        events.add("pause");
    }

    public static void onResume(Activity activity) {
        events.add("resume");
    }
}

// Stand-in for ByteDance's AppLog (not served): it records what it is told.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> events = new ArrayList<>();

    public static void setUserUniqueID(String id) {
        events.add("user " + id);
    }
}

package net.fenvaro.android.xmlparser;

import android.content.Context;

/** Stand-in for the maker's analytics event logger: events go nowhere. */
public class EventLogger {
    public static void logEvent(Context context, String event) {
    }
}

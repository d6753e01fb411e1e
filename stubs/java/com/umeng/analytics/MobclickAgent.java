package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK: page time is not recorded or sent anywhere. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

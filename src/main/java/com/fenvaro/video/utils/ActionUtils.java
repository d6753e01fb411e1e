package com.fenvaro.video.utils;

import android.content.Context;

/** Names of the broadcasts the video player sends. */
public final class ActionUtils {
    private ActionUtils() {
    }

    /** Sent when playback starts, so other players in the app can pause. */
    public static String getStartPlaybackAction(Context context) {
        return context.getPackageName() + ".VIDEO_START_PLAYBACK";
    }
}

package com.fenvaro.lib.cgallery;

import android.content.Context;
import android.content.Intent;

import com.cgallery.lib.core.data.GalleryManager;

/**
 * Entry of the old gallery library: set up once storage access is granted.
 */
public final class CGallery {
    private CGallery() {
    }

    public static void init(Context context) {
        GalleryManager.getInstance().init(context);
    }

    /** True for an intent that names what it starts (a component or an action). */
    public static boolean isIntentValid(Intent intent) {
        return intent != null && (intent.getComponent() != null || intent.getAction() != null);
    }
}

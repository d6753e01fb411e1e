package com.cgallery.lib.core.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the gallery's camera captures are written.
 */
public final class PathConfig {
    public static String directory = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();

    private PathConfig() {
    }
}

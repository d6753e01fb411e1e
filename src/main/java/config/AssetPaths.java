package config;

import android.content.Context;

import java.io.File;

/**
 * Where shop files come from (the download host's /photolib/ folder, see ServerConfig.url) and
 * where downloads land on the device (files/download, files/sticker).
 */
public final class AssetPaths {
    public static final String PRIMARY = "https://intl-assets.example/photolib/";
    public static final String FALLBACK = "https://cdn-assets.example/photolib/";

    /** Remote folder of the shop's thumbnails and files. */
    public static String getBasePath() {
        return ServerConfig.url(FALLBACK);
    }

    /** Local folder the download workers file items under, created when missing. */
    public static String getBasePath(Context context) {
        return dir(context, "download");
    }

    public static String getStickerRootDir(Context context) {
        return dir(context, "sticker");
    }

    public static String getStickerRoot() {
        return ServerConfig.url(FALLBACK);
    }

    public static String getRootPath() {
        return ServerConfig.url(FALLBACK);
    }

    public static String getBaseUrl() {
        return ServerConfig.url(FALLBACK);
    }

    public static String getPrimaryBaseUrl() {
        return ServerConfig.url(PRIMARY);
    }

    public static String getFallbackBaseUrl() {
        return ServerConfig.url(FALLBACK);
    }

    public static String getPrimaryUrlPrefix() {
        return ServerConfig.url(PRIMARY);
    }

    public static String getFallbackUrlPrefix() {
        return ServerConfig.url(FALLBACK);
    }

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }
}

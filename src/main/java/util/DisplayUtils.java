package util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Size, angle and file helpers of the cutout views.
 */
public class DisplayUtils {
    private static long lastClickTime;

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Density rounded to a whole number, at least 1.
     */
    public static int getDensity(Context context) {
        return Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    /**
     * Ratio of the distance from the centre to (x, y) over the distance from the centre to the press
     * point (px, py).
     */
    public static float getDistanceScale(float cx, float cy, float px, float py, float x, float y) {
        double start = Math.hypot(px - cx, py - cy);
        if (start == 0) {
            return 1f;
        }
        return (float) (Math.hypot(x - cx, y - cy) / start);
    }

    /**
     * Angle in degrees, about (cx, cy), from the press point (px, py) to (x, y).
     */
    public static float getAngle(float cx, float cy, float px, float py, float x, float y) {
        double start = Math.atan2(py - cy, px - cx);
        double end = Math.atan2(y - cy, x - cx);
        return (float) Math.toDegrees(end - start);
    }

    /**
     * Long side to decode an image at: its own long side, at most maxSize for a sticker, else at
     * most the larger of maxSize and the screen width.
     */
    public static int getOptimalSize(int width, int height, int density, int screenWidth, boolean sticker, int maxSize) {
        int limit = sticker ? maxSize : Math.max(maxSize, screenWidth);
        int longSide = Math.max(width, height);
        return longSide <= 0 ? limit : Math.min(longSide, limit);
    }

    /**
     * Long side to decode an image at for the cutout screen: its own long side, at most maxSize and
     * at most twice the screen width (the status bar height is not needed for that).
     */
    public static int calculateSampleSize(int width, int height, int statusBarHeight, int screenWidth, boolean sticker, int maxSize) {
        int limit = screenWidth > 0 ? Math.min(maxSize, screenWidth * 2) : maxSize;
        int longSide = Math.max(width, height);
        return longSide <= 0 ? limit : Math.min(longSide, limit);
    }

    /**
     * True when at least interval ms have passed since the last call that returned true.
     */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * File path behind a content or file uri, or null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("DisplayUtils", "getPath " + e.getMessage());
        }
        return null;
    }

    /**
     * Writes the bitmap as PNG, keeping its transparency, to the public pictures folder under a
     * sub-folder named name (the app's own folder when that cannot be made); returns the file's
     * path, or null when writing failed.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!root.exists() && !root.mkdirs()) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name == null || name.isEmpty() ? "cutout" : name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "cutout_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                Log.e("DisplayUtils", "saveBitmap compress returned false");
                return null;
            }
        } catch (IOException e) {
            Log.e("DisplayUtils", "saveBitmap " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }

    /** A byte count as text: "512 B", "1.5 KB", "2.25 MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new java.text.DecimalFormat("#.##").format(value) + " " + units[unit];
    }

    /** Opens the soft keyboard for the focused view. */
    public static void showKeyboard(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

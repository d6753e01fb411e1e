package app.editor.config;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.fenvaro.gpuimagefilter.ImageProcess;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.filter.FilterParams;

/**
 * Small helpers of the editor: sizes in dp, window bars, click throttling and bitmap reading.
 */
public final class BitmapUtils {

    private static long lastClickTime;

    private BitmapUtils() {
    }

    /** A device with several cores and a large heap renders at full size. */
    public static boolean isHighPerformance() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors() >= 4 && runtime.maxMemory() >= 256L * 1024 * 1024;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    /** True when at least intervalMs passed since the last allowed click; that click is then remembered. */
    public static boolean isClickAllowed(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isClickIntervalPassed(long intervalMs) {
        return isClickAllowed(intervalMs);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Pads the content by the navigation bar's height, so the bottom of the screen stays above it. */
    public static void applyBottomInsets(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        content.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
    }

    public static void setFullScreen(Activity activity, boolean hideStatusBar, boolean hideNavigation) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (hideStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setTransparentBars(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
    }

    /** A copy in ARGB_8888 (the same bitmap when it already is one). */
    public static Bitmap toArgb8888(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    public static Bitmap loadBitmap(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Scales so that the longer side is maxSide, keeping the aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = (float) maxSide / Math.max(w, h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * Whether radio buttons get the Material circle (API 21 and up); below that, theme lists
     * show plain rows.
     */
    public static boolean hasRadioButtonIcons() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /** The filter with this id in the list, or null when it holds none. */
    public static FilterParams findFilterParams(ImageProcess.FilterIds id, List<FilterParams> filters) {
        if (filters != null) {
            for (FilterParams filter : filters) {
                if (filter.getFilterId() == id) {
                    return filter;
                }
            }
        }
        return null;
    }

    /** The file path behind a file: or media content: uri, or null when none is known. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Whether the file decodes as an image with a size. */
    public static boolean isValidImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return false;
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** The layout page list uses its plain item layout. */
    public static boolean isNormalLayout() {
        return true;
    }

    /** Whether the ad removal kept under this preference key was bought (false until then). */
    public static boolean isAdRemoved(Context context, String key) {
        return key != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Whether the editor may switch to the given type: the collage-splicing entry offers the
     * other types behind an ad unless ads were removed; every other entry switches freely.
     */
    public static boolean checkSwitch(Activity activity, String category, String folder, String project, String sourceTag,
                                      String saveDir, ArrayList<Uri> images, String extra, int index, String type,
                                      String title, boolean flag) {
        return !"collageSplicing".equals(category) || isAdRemoved(activity, folder);
    }

    /**
     * Whether the editor may finish after handing its work on (title, names, paths, pictures, type,
     * source and mode of the launch). No host app takes the editor's result over in this build, so
     * the editor always may finish.
     */
    public static boolean handleResult(Activity activity, String headerText, String imageName, String showPath,
                                       String exportResultPath, Uri imageUri, ArrayList<Uri> imageUris, String selectType,
                                       String resultPath, String source, String editMode, boolean isExport) {
        return true;
    }

    /** Whether the list holds a filter with this id (a null list holds none). */
    public static boolean containsFilter(ImageProcess.FilterIds id, List<FilterParams> filters) {
        if (filters == null) {
            return false;
        }
        for (FilterParams filter : filters) {
            if (filter.getFilterId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The longer side of the editor's preview: the one asked for (the screen's longer side when
     * none), at most 1280, 1920 or 2560 pixels for a low, middle or high end device (DeviceUtils
     * levels 0, 1, 2); a high-resolution image mode (not 0) takes the device's limit.
     */
    public static int calculatePreviewSize(int previewSize, int screenWidth, int screenHeight, int imageMode, int deviceLevel) {
        int limit = deviceLevel <= 0 ? 1280 : deviceLevel == 1 ? 1920 : 2560;
        if (imageMode != 0) {
            return limit;
        }
        int size = previewSize > 0 ? previewSize : Math.max(screenWidth, screenHeight);
        return Math.min(size, limit);
    }

    /**
     * How many times the picture is shrunk when decoded for editing: 1 when the original size is
     * kept (or the editor stays open after saving, or the image mode is not 0), otherwise the
     * preview side over the screen's longer side, rounded up, at least 1.
     */
    public static int calculateSampleSize(int screenWidth, int screenHeight, int imageMode, boolean keepOriginal,
                                          boolean stayAfterSave, int previewSize) {
        int screen = Math.max(screenWidth, screenHeight);
        if (keepOriginal || stayAfterSave || imageMode != 0 || screen <= 0) {
            return 1;
        }
        return Math.max(1, (previewSize + screen - 1) / screen);
    }

    /**
     * Makes room before a single big picture is opened: Glide's memory cache is emptied, on the main
     * thread (the loader calls this from its worker thread).
     */
    public static void prepare(Activity activity) {
        activity.runOnUiThread(() -> com.bumptech.glide.Glide.get(activity).clearMemory());
    }

    /** The picture's size read from its header, or null when it cannot be read. */
    public static model.ImageSize getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return options.outWidth > 0 && options.outHeight > 0 ? new model.ImageSize(options.outWidth, options.outHeight) : null;
    }
}

/*
 * Holds static state and helpers that the shop screens share for the life of the process: keys for
 * intent extras and bundles, the editor style and follow-system flag set from the settings, the
 * save-path kind, a click timestamp, and window and inset helpers. The style and the flag are
 * plain static fields with setters, so every reader sees the last value set, and they return to
 * their defaults when the process starts again. Several getters are aliases that read the same
 * field.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Intent/bundle keys, the editor style chosen in the settings ("default" or "white", or following
 * the system) and the window helpers the shop screens share.
 */
public final class FileUtils {
    /**
     * Each key's value is its constant's name in lower case, so no two keys share a value; sender
     * and receiver must use the same constant.
     */
    public static final String KEY_BACKGROUND_NAME = "key_background_name";
    public static final String KEY_BACKGROUND_STYLE = "key_background_style";
    public static final String KEY_BACKGROUND_TYPE = "key_background_type";
    public static final String KEY_COLUMN_COUNT = "key_column_count";
    public static final String KEY_DOWNLOAD_TYPE = "key_download_type";
    public static final String KEY_FROM_EDITOR = "key_from_editor";
    public static final String KEY_FROM_INTENT = "key_from_intent";
    public static final String KEY_FROM_VIEW = "key_from_view";
    public static final String KEY_FULL_SCREEN = "key_full_screen";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_GROUP_NAME = "key_group_name";
    public static final String KEY_GROUP_TYPE = "key_group_type";
    public static final String KEY_IMMERSIVE = "key_immersive";
    public static final String KEY_IMMERSIVE_STATUS_BAR = "key_immersive_status_bar";
    public static final String KEY_INITIAL_FLAG = "key_initial_flag";
    public static final String KEY_IS_FROM_EDITOR = "key_is_from_editor";
    public static final String KEY_IS_FROM_GROUP = "key_is_from_group";
    public static final String KEY_IS_FROM_SHOP = "key_is_from_shop";
    public static final String KEY_IS_PREVIEW = "key_is_preview";
    public static final String KEY_IS_SELECTABLE = "key_is_selectable";
    public static final String KEY_ITEM_INDEX = "key_item_index";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_POSTER_SELECTED = "key_poster_selected";
    public static final String KEY_PREVIEW_URL = "key_preview_url";
    public static final String KEY_REQUEST_CODE = "key_request_code";
    public static final String KEY_RETURN_RESULT = "key_return_result";
    public static final String KEY_SELECT_PATH = "key_select_path";
    public static final String KEY_SELECT_POSITION = "key_select_position";
    public static final String KEY_SHOP_STYLE_TYPE = "key_shop_style_type";
    public static final String KEY_SHOP_TYPE = "key_shop_type";
    public static final String KEY_SHOW_ALL = "key_show_all";
    public static final String KEY_SHOW_BADGE = "key_show_badge";
    public static final String KEY_SHOW_DETAILS = "key_show_details";
    public static final String KEY_SHOW_DOWNLOADED = "key_show_downloaded";
    public static final String KEY_SHOW_HINT = "key_show_hint";
    public static final String KEY_SHOW_LABEL = "key_show_label";
    public static final String KEY_SHOW_LOCATION = "key_show_location";
    public static final String KEY_SINGLE_CHOICE = "key_single_choice";
    public static final String KEY_SINGLE_SELECT = "key_single_select";
    public static final String KEY_SOURCE = "key_source";
    public static final String KEY_SOURCE_ID = "key_source_id";
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String KEY_STICKER_ID = "key_sticker_id";
    public static final String KEY_STYLE = "key_style";
    public static final String KEY_STYLE_TYPE = "key_style_type";
    public static final String KEY_THEME_NAME = "key_theme_name";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TRANSPARENT_BACKGROUND = "key_transparent_background";
    public static final String KEY_TYPE = "key_type";

    /**
     * setEditorStyle stores any string as given, and all six style getters below return it
     * unchanged.
     */
    public static String editorStyle = "default";
    /**
     * While false, the stored editorStyle applies; isFollowSystem and isFollowSystemTheme both
     * return this flag.
     */
    public static boolean followSystem = false;
    /** Time of the previous click; none before the first. */
    public static long lastClickTime = -1;

    public static void setEditorStyle(String style) {
        editorStyle = style;
    }

    public static void setFollowSystem(boolean follow) {
        followSystem = follow;
    }

    /** The save-path kind the home screen starts the editor with ("default"). */
    public static String pathType = "default";

    /**
     * Stores the value as given; pathType is public, so it can also be written directly.
     */
    public static void setPathType(String type) {
        pathType = type;
    }

    public static boolean isFollowSystem() {
        return followSystem;
    }

    public static boolean isFollowSystemTheme() {
        return followSystem;
    }

    /**
     * Returns the same value as getShopStyleType, getThemeName, getDefaultTheme,
     * getDefaultThemeName and getDefaultBackgroundName.
     */
    public static String getShopStyle() {
        return editorStyle;
    }

    public static String getShopStyleType() {
        return editorStyle;
    }

    public static String getThemeName() {
        return editorStyle;
    }

    public static String getDefaultTheme() {
        return editorStyle;
    }

    public static String getDefaultThemeName() {
        return editorStyle;
    }

    public static String getDefaultBackgroundName() {
        return editorStyle;
    }

    /** True when a click comes within the given number of milliseconds of the previous one. */
    public static boolean isFastClick(long interval) {
        // elapsedRealtime counts from boot and does not move when the wall clock is changed, so
        // the gap between clicks stays correct.
        long now = SystemClock.elapsedRealtime();
        // The first call sees -1 and answers false. Example with interval 500: calls at 1000, 1300
        // and 1900 answer false, true (300 ms gap) and false (600 ms gap).
        boolean fast = lastClickTime >= 0 && now - lastClickTime < interval;
        // Every call records its time, even one judged fast, so calls 300 ms apart with interval
        // 500 keep answering true.
        lastClickTime = now;
        return fast;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service or no active network all count as offline.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Alias of isNetworkAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isStorageAvailable(Context context) {
        // The context is not used; the answer is whether shared external storage is mounted for
        // reading and writing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The public folder of the given type (e.g. Pictures), created when missing. */
    public static String getPublicDir(Context context, String dirType) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // The path is returned after the attempt to create the folder, whether or not the folder
        // now exists.
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension and returns 0 when the platform
        // has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the bar colours set
        // next.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is a colour resource id resolved against the activity; the status bar and
        // navigation bar get the same colour.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        window.setNavigationBarColor(ContextCompat.getColor(activity, colorId));
    }

    /** Draws the content under a transparent status bar; the bars take the given colour. */
    public static void setFullScreenStyle(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lays the content out under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide. The top of the content can then be pushed down
        // with applyTopInset or setTopMargin and getStatusBarHeight.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(ContextCompat.getColor(activity, colorId));
    }

    public static void applyTopInset(View view, int top) {
        // Replaces only the top padding and keeps the other three sides, so calling it again does
        // not add to the top.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTopMargin(View view, int top) {
        // The cast needs the view's parent to give MarginLayoutParams; any other kind of layout
        // params throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = top;
        // Setting the params back makes the view lay itself out again with the new margin.
        view.setLayoutParams(lp);
    }
}

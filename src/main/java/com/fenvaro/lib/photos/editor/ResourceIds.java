/*
 * Each constant copies the R.id value of the same name, giving the editor's other view ids one
 * holder apart from IdRes. Because every value comes from R, the numbers stay right when resource
 * ids are regenerated.
 */
package com.fenvaro.lib.photos.editor;

/** Id resource ids of the editor, as names of R. */
public final class ResourceIds {
    /**
     * Four editor_setting ids come first, then the iv_, ll_ and tv_ ids. They are kept in R's own
     * spelling so each one can be found by searching for its resource name.
     */
    public static final int editor_setting_format = R.id.editor_setting_format;
    public static final int editor_setting_quality = R.id.editor_setting_quality;
    public static final int editor_setting_resolution = R.id.editor_setting_resolution;
    public static final int editor_setting_style = R.id.editor_setting_style;
    public static final int iv_global_back = R.id.iv_global_back;
    public static final int iv_global_right = R.id.iv_global_right;
    public static final int iv_setting_select_path = R.id.iv_setting_select_path;
    public static final int ll_global = R.id.ll_global;
    public static final int ll_setting = R.id.ll_setting;
    public static final int ll_setting_path = R.id.ll_setting_path;
    public static final int tv_global_title = R.id.tv_global_title;
    public static final int tv_setting_format = R.id.tv_setting_format;
    public static final int tv_setting_path = R.id.tv_setting_path;
    public static final int tv_setting_quality = R.id.tv_setting_quality;
    public static final int tv_setting_resolution = R.id.tv_setting_resolution;
    public static final int tv_setting_save_path = R.id.tv_setting_save_path;
    public static final int tv_setting_style = R.id.tv_setting_style;
}

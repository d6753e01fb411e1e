/*
 * Each constant copies the R.id value of the same name, so code outside the resource class can
 * reach these view ids through one small holder. The values are read from R rather than written as
 * literals, so they follow the ids whenever resources are generated again.
 */
package com.fenvaro.lib.photos.editor;

/** Id resource ids of the editor, as names of R. */
public final class IdRes {
    /**
     * The names keep R's spelling exactly, prefixes included. ResourceIds holds other R.id names,
     * and no name appears in both classes.
     */
    public static final int cutout_adapter_border = R.id.cutout_adapter_border;
    public static final int cutout_adapter_line = R.id.cutout_adapter_line;
    public static final int cutout_adapter_show = R.id.cutout_adapter_show;
    public static final int editor_adapter_setting_name = R.id.editor_adapter_setting_name;
    public static final int editor_cutout_background_border = R.id.editor_cutout_background_border;
    public static final int iv_cutout_background_download = R.id.iv_cutout_background_download;
    public static final int iv_cutout_background_image = R.id.iv_cutout_background_image;
    public static final int rl_adapter_setting = R.id.rl_adapter_setting;
    public static final int rl_cutout_shape_adapter = R.id.rl_cutout_shape_adapter;
    public static final int tv_cutout_download_progress = R.id.tv_cutout_download_progress;
}

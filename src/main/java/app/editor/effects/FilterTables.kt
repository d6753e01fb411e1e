/*
 * Holds fixed lookup tables of ImageProcess filter ids and of string and drawable resource ids.
 * All of them sit in a companion object, so they are reached without an instance. The tables
 * differ in length: filterIds has 24 entries, while filterNameRes, orderedFilterIds, filterIconRes
 * and adjustNameRes have 12 each. Nothing ties the arrays together at compile time, so any pairing
 * by index holds only while their order is kept in step by hand.
 */
package app.editor.effects

import com.fenvaro.lib.photos.editor.DrawableRes
import app.res.strings.StringResources
import com.fenvaro.gpuimagefilter.ImageProcess

class FilterTables {
    companion object {
        /**
         * Starts with ORIGINAL and ends with CURVES. Its order differs from orderedFilterIds, e.g.
         * BLACK_WHITE comes before TEMPERATURE here and after it there.
         */
        val filterIds: Array<ImageProcess.FilterIds> = arrayOf(
            ImageProcess.FilterIds.ORIGINAL,
            ImageProcess.FilterIds.SKIN_SMOOTH,
            ImageProcess.FilterIds.SKIN_ROSY,
            ImageProcess.FilterIds.SKIN_WHITEN,
            ImageProcess.FilterIds.SHARPEN,
            ImageProcess.FilterIds.CONTRAST,
            ImageProcess.FilterIds.VIVIDNESS,
            ImageProcess.FilterIds.BRIGHTNESS,
            ImageProcess.FilterIds.SATURATION,
            ImageProcess.FilterIds.SHADOWS,
            ImageProcess.FilterIds.EXPOSURE,
            ImageProcess.FilterIds.HUE,
            ImageProcess.FilterIds.BLACK_WHITE,
            ImageProcess.FilterIds.TEMPERATURE,
            ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW,
            ImageProcess.FilterIds.BLUR,
            ImageProcess.FilterIds.GRAIN,
            ImageProcess.FilterIds.LUT,
            ImageProcess.FilterIds.SKETCH,
            ImageProcess.FilterIds.FOGGED,
            ImageProcess.FilterIds.LEN_BLUR,
            ImageProcess.FilterIds.VIGNETTE,
            ImageProcess.FilterIds.W_BALANCE,
            ImageProcess.FilterIds.CURVES
        )

        /**
         * Twelve string ids, half the length of filterIds, so a position in filterIds past index
         * 11 has no entry here.
         */
        val filterNameRes = intArrayOf(
            StringResources.fit_original,
            StringResources.portrait,
            StringResources.filter_origin_vintage,
            StringResources.filter_origin_art,
            StringResources.imgfilters_food,
            StringResources.imgfilter_film,
            StringResources.filter_origin_travel,
            StringResources.imgfilter_daily,
            StringResources.imgfilter_nature,
            StringResources.filter_sky_name,
            StringResources.filter_origin_lomo,
            StringResources.filter_origin_bw
        )

        /**
         * Twelve adjustment ids. adjustNameRes gives their labels in the same order, from SHARPEN
         * with the sharpness string to GRAIN with the grain string.
         */
        val orderedFilterIds: Array<ImageProcess.FilterIds> = arrayOf(
            ImageProcess.FilterIds.SHARPEN,
            ImageProcess.FilterIds.CONTRAST,
            ImageProcess.FilterIds.VIVIDNESS,
            ImageProcess.FilterIds.BRIGHTNESS,
            ImageProcess.FilterIds.SATURATION,
            ImageProcess.FilterIds.SHADOWS,
            ImageProcess.FilterIds.EXPOSURE,
            ImageProcess.FilterIds.HUE,
            ImageProcess.FilterIds.TEMPERATURE,
            ImageProcess.FilterIds.BLACK_WHITE,
            ImageProcess.FilterIds.BLUR,
            ImageProcess.FilterIds.GRAIN
        )

        /**
         * Also twelve entries, so any index that is valid in orderedFilterIds is valid here too.
         */
        val filterIconRes = intArrayOf(
            DrawableRes.ic_tune_contrast,
            DrawableRes.ic_tune_sharpen,
            DrawableRes.ic_edit_adjust_vibrance,
            DrawableRes.ic_tunehighlight,
            DrawableRes.ic_tune_saturated,
            DrawableRes.ic_tune_shadows,
            DrawableRes.ic_tune_exposure,
            DrawableRes.ic_tune_hue,
            DrawableRes.ic_tune_temp,
            DrawableRes.ic_tune_bw,
            DrawableRes.ic_blurry,
            DrawableRes.ic_edit_adjust_film_grain
        )

        /**
         * Matches orderedFilterIds entry for entry, so adding or moving an adjustment means
         * editing both arrays at the same position.
         */
        val adjustNameRes = intArrayOf(
            StringResources.fenvaro_sharpness,
            StringResources.fenvaro_contrast,
            StringResources.filter_vividness,
            StringResources.fenvaro_lightness,
            StringResources.pref_camera2_saturation_level_title,
            StringResources.shadow_recovery,
            StringResources.fenvaro_exposure,
            StringResources.hue,
            StringResources.imgfilters_temperature,
            StringResources.pref_camera_coloreffect_entry_mono,
            StringResources.blur_text,
            StringResources.filter_grain
        )
    }
}

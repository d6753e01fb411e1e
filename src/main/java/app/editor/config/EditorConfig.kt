/*
 * Keeps the editor's fixed lookup tables as private arrays in one object and hands them out
 * through getters in the nested DeviceUtils object, next to a few device helpers. The getters
 * return the shared array instances. DeviceUtils decides whether a navigation bar is present: it
 * reads a platform resource and lets a system property, read by reflection, override that
 * resource. It also detects tablets by smallest screen width, prints colors as hex, and throttles
 * work through a timestamp kept in the outer object.
 */
package app.editor.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.view.ViewConfiguration
import com.fenvaro.lib.photos.editor.DrawableRes
import com.fenvaro.lib.photos.editor.EditorStringIds

object EditorConfig {

    /**
     * There are six groups, as many as shapeTitles has entries, holding 16, 8, 10, 36, 9 and 10
     * ids. An index valid in one group can be out of range in another, so callers must check
     * against the chosen group's own size.
     */
    private val shapeGroups = arrayOf(
        intArrayOf(
            DrawableRes.ic_shape_base_01,
            DrawableRes.ic_shape_base_02,
            DrawableRes.ic_shape_base_03,
            DrawableRes.ic_shape_base_04,
            DrawableRes.ic_shape_base_05,
            DrawableRes.ic_shape_base_06,
            DrawableRes.ic_shape_base_07,
            DrawableRes.ic_shape_base_08,
            DrawableRes.ic_shape_base_09,
            DrawableRes.ic_shape_base_10,
            DrawableRes.ic_shape_base_11,
            DrawableRes.ic_shape_base_12,
            DrawableRes.ic_shape_base_13,
            DrawableRes.ic_shape_base_14,
            DrawableRes.ic_shape_base_15,
            DrawableRes.ic_shape_base_16,
        ),
        intArrayOf(
            DrawableRes.ic_shape_animal_01,
            DrawableRes.ic_shape_animal_02,
            DrawableRes.ic_shape_animal_03,
            DrawableRes.ic_shape_animal_04,
            DrawableRes.ic_shape_animal_05,
            DrawableRes.ic_shape_animal_06,
            DrawableRes.ic_shape_animal_07,
            DrawableRes.ic_shape_animal_08,
        ),
        intArrayOf(
            DrawableRes.ic_shape_plant_01,
            DrawableRes.ic_shape_plant_02,
            DrawableRes.ic_shape_plant_03,
            DrawableRes.ic_shape_plant_04,
            DrawableRes.ic_shape_plant_05,
            DrawableRes.ic_shape_plant_06,
            DrawableRes.ic_shape_plant_07,
            DrawableRes.ic_shape_plant_08,
            DrawableRes.ic_shape_plant_09,
            DrawableRes.ic_shape_plant_10,
        ),
        intArrayOf(
            DrawableRes.ic_shape_letter_01,
            DrawableRes.ic_shape_letter_02,
            DrawableRes.ic_shape_letter_03,
            DrawableRes.ic_shape_letter_04,
            DrawableRes.ic_shape_letter_05,
            DrawableRes.ic_shape_letter_06,
            DrawableRes.ic_shape_letter_07,
            DrawableRes.ic_shape_letter_08,
            DrawableRes.ic_shape_letter_09,
            DrawableRes.ic_shape_letter_10,
            DrawableRes.ic_shape_letter_11,
            DrawableRes.ic_shape_letter_12,
            DrawableRes.ic_shape_letter_13,
            DrawableRes.ic_shape_letter_14,
            DrawableRes.ic_shape_letter_15,
            DrawableRes.ic_shape_letter_16,
            DrawableRes.ic_shape_letter_17,
            DrawableRes.ic_shape_letter_18,
            DrawableRes.ic_shape_letter_19,
            DrawableRes.ic_shape_letter_20,
            DrawableRes.ic_shape_letter_21,
            DrawableRes.ic_shape_letter_22,
            DrawableRes.ic_shape_letter_23,
            DrawableRes.ic_shape_letter_24,
            DrawableRes.ic_shape_letter_25,
            DrawableRes.ic_shape_letter_26,
            DrawableRes.ic_shape_letter_27,
            DrawableRes.ic_shape_letter_28,
            DrawableRes.ic_shape_letter_29,
            DrawableRes.ic_shape_letter_30,
            DrawableRes.ic_shape_letter_31,
            DrawableRes.ic_shape_letter_32,
            DrawableRes.ic_shape_letter_33,
            DrawableRes.ic_shape_letter_34,
            DrawableRes.ic_shape_letter_35,
            DrawableRes.ic_shape_letter_36,
        ),
        intArrayOf(
            DrawableRes.ic_shape_vehicle_01,
            DrawableRes.ic_shape_vehicle_02,
            DrawableRes.ic_shape_vehicle_03,
            DrawableRes.ic_shape_vehicle_04,
            DrawableRes.ic_shape_vehicle_05,
            DrawableRes.ic_shape_vehicle_06,
            DrawableRes.ic_shape_vehicle_07,
            DrawableRes.ic_shape_vehicle_08,
            DrawableRes.ic_shape_vehicle_09,
        ),
        intArrayOf(
            DrawableRes.ic_shape_fruit_01,
            DrawableRes.ic_shape_fruit_02,
            DrawableRes.ic_shape_fruit_03,
            DrawableRes.ic_shape_fruit_04,
            DrawableRes.ic_shape_fruit_05,
            DrawableRes.ic_shape_fruit_06,
            DrawableRes.ic_shape_fruit_07,
            DrawableRes.ic_shape_fruit_08,
            DrawableRes.ic_shape_fruit_09,
            DrawableRes.ic_shape_fruit_10,
        ),
    )

    private val shapeTitles = intArrayOf(
        EditorStringIds.cutout_shape_title_base,
        EditorStringIds.cutout_shape_title_animal,
        EditorStringIds.cutout_shape_title_plant,
        EditorStringIds.cutout_shape_title_letter,
        EditorStringIds.cutout_shape_title_vehicle,
        EditorStringIds.cutout_shape_title_fruit,
    )

    /**
     * Eighteen string ids in a flat list that no other array here is sized to match.
     */
    private val effectTitles = intArrayOf(
        EditorStringIds.cloud_tag_hot,
        EditorStringIds.draw_color,
        EditorStringIds.editor_poster,
        EditorStringIds.editor_snowy,
        EditorStringIds.editor_spring,
        EditorStringIds.editor_neon,
        EditorStringIds.editor_sky,
        EditorStringIds.editor_architecture,
        EditorStringIds.editor_landscape,
        EditorStringIds.editor_pip,
        EditorStringIds.editor_room,
        EditorStringIds.editor_drip,
        EditorStringIds.editor_travel,
        EditorStringIds.editor_taste,
        EditorStringIds.editor_cute,
        EditorStringIds.editor_shiny,
        EditorStringIds.editor_paper,
        EditorStringIds.editor_texture,
    )

    /**
     * strokeWidths, penIcons and paintStyles each hold eight entries, so any index from 0 to 7 is
     * valid in all three.
     */
    private val strokeWidths = intArrayOf(
        1,
        5,
        5,
        5,
        5,
        1,
        1,
        15
    )

    /**
     * Lookups go by position, not by the number in each name: index 1 holds pe_stroke_2 and index
     * 5 holds pe_stroke_1.
     */
    private val penIcons = intArrayOf(
        DrawableRes.pe_prohibit,
        DrawableRes.pe_stroke_2,
        DrawableRes.pe_stroke_3,
        DrawableRes.pe_stroke_4,
        DrawableRes.pe_stroke_7,
        DrawableRes.pe_stroke_1,
        DrawableRes.pe_stroke_5,
        DrawableRes.pe_stroke_6,
    )

    /**
     * Indices 0 to 4 are STROKE and 5 to 7 are FILL.
     */
    private val paintStyles = arrayOf(
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.STROKE,
        Paint.Style.FILL,
        Paint.Style.FILL,
        Paint.Style.FILL,
    )

    /**
     * Its getters return the outer object's private arrays, and isIntervalElapsed writes the outer
     * lastTime; Kotlin lets a nested object reach private members of its enclosing object.
     */
    object DeviceUtils {

        // Recombines the alpha, red, green and blue bytes of the color into one hex string.
        fun toHexColor(color: Int): String {
            // Every bit of color falls under one of the four masks, so the value printed equals
            // color. Integer.toHexString prints it unsigned, in lowercase and without padding, so
            // 0xFF336699 gives "#ff336699" but 0x000000FF gives "#ff".
            return "#" + Integer.toHexString(
                (color and 0xFF) or
                        ((color and 0xFFFFFF.inv()) or (color and 0xFF0000) or (color and 0xFF00))
            )
        }

        // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
        // failure along the way, such as a missing class, a missing method or refused access,
        // becomes null through runCatching.
        fun readQemuMainKeys(): String? = runCatching {
            Class.forName("android.os.SystemProperties")
                .getDeclaredMethod("get", String::class.java)
                .apply { isAccessible = true }
                .invoke(null, "qemu.hw.mainkeys") as String?
        }.getOrNull()

        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        fun hasNavigationBar(context: Context): Boolean {
            val resources: Resources = context.resources
            // getIdentifier returns 0 when the framework defines no such bool, and that sends
            // control to the menu-key fallback.
            val id: Int = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            // Without the resource, the device counts as having a navigation bar exactly when it
            // reports no permanent menu key.
            return if (id != 0) {
                val result: Boolean = resources.getBoolean(id)
                // The emulator property overrides the resource value when set.
                val qemuHwMainKeys: String = readQemuMainKeys().toString()
                // toString turns a null from readQemuMainKeys into the text "null", which matches
                // neither "1" nor "0". An absent or unreadable property therefore keeps the
                // resource value.
                when {
                    "1" == qemuHwMainKeys -> false
                    "0" == qemuHwMainKeys -> true
                    else -> result
                }
            } else !ViewConfiguration.get(context).hasPermanentMenuKey()
        }

        /** A tablet is a screen at least 600 dp wide on its shorter side. */
        fun isTablet(context: Context): Boolean =
            context.resources.configuration.smallestScreenWidthDp >= 600

        // Stores the current time on every call, even when returning false, and all callers share
        // one window. With interval 500, calls at 1000, 1300 and 1700 return true, false, false,
        // because the call at 1300 restarted the window. The first call compares against 0.
        fun isIntervalElapsed(interval: Int): Boolean {
            val currentTime = System.currentTimeMillis()
            return (currentTime - lastTime >= interval).also {
                lastTime = currentTime
            }
        }

        // Each getter returns the stored array itself, so a write by one caller is seen by every
        // later caller.
        fun getShapeTitles() = shapeTitles

        fun getEffectTitles() = effectTitles

        fun getShapeGroups() = shapeGroups

        fun getStrokeWidths() = strokeWidths

        fun getPenIcons() = penIcons

        fun getPaintStyles() = paintStyles
    }

    /**
     * Epoch milliseconds of the latest isIntervalElapsed call; starts at 0.
     */
    private var lastTime = 0L

}

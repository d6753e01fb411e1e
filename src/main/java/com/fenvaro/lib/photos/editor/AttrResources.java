/*
 * Holds int constants, each public, static and final, named for cutout shapes, editor stroke
 * settings, gift title and description keys and values, and country and promotion settings; the
 * class has no methods. Values are distinct and rise in declaration order, and like any
 * compile-time constant they are copied into the classes that read them.
 */
package com.fenvaro.lib.photos.editor;

public final class AttrResources {
    /**
     * The seven cutout_shape names share one prefix: a bare name plus six suffixed ones.
     */
    public static final int cutout_shape = 2130903040;

    public static final int cutout_shape_animal = 2130903041;

    public static final int cutout_shape_base = 2130903042;

    public static final int cutout_shape_fruit = 2130903043;

    public static final int cutout_shape_letter = 2130903044;

    public static final int cutout_shape_plant = 2130903045;

    public static final int cutout_shape_vehicle = 2130903046;

    public static final int editorStrokeColor = 2130903047;

    public static final int editorStrokePosition = 2130903048;

    public static final int editor_cutout_shape = 2130903049;

    public static final int editor_cutout_title = 2130903050;

    public static final int eu_country = 2130903051;

    public static final int gift_desc_key = 2130903052;

    public static final int gift_desc_value = 2130903053;

    public static final int gift_title_key = 2130903054;

    public static final int gift_title_value = 2130903055;

    public static final int promotion_terms_of_service_permissions = 2130903057;

    public static final int show_privacy_country = 2130903058;

    public static final int target_country = 2130903059;
}

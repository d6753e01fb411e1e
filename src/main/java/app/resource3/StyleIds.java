/*
 * Maps names to style resource ids: each field copies the int of the R.style field with the same
 * name. Most ids come in pairs whose names end in _Light and _Dark. The Cutout_Children pair uses
 * _Night instead of _Dark.
 */
package app.resource3;

/**
 * A style id can be passed wherever the platform accepts a style or theme resource. The id does
 * not choose between Light and Dark itself; that choice is made by whichever code reads one member
 * of a pair.
 */
public final class StyleIds {
    public static final int ColorFilterView_Light = R.style.ColorFilterView_Light;
    public static final int ColorFilterView_Dark = R.style.ColorFilterView_Dark;

    public static final int CGallery_Camera_Simple_Detail_Light = R.style.CGallery_Camera_Simple_Detail_Light;
    public static final int CGallery_Camera_Simple_Detail_Dark = R.style.CGallery_Camera_Simple_Detail_Dark;
    public static final int CGallery_Select_Light = R.style.CGallery_Select_Light;
    public static final int CGallery_Select_Dark = R.style.CGallery_Select_Dark;
    public static final int CGallery_Select_With_Time_Light = R.style.CGallery_Select_With_Time_Light;
    public static final int CGallery_Select_With_Time_Dark = R.style.CGallery_Select_With_Time_Dark;
    public static final int CGallery_Select_Detail_Light = R.style.CGallery_Select_Detail_Light;
    public static final int CGallery_Select_Detail_Dark = R.style.CGallery_Select_Detail_Dark;

    /**
     * This id, CGallery_Translucent and Dialog_EditText have no Light or Dark partner in this
     * class, so one style serves both cases.
     */
    public static final int CGallery_Tab_TextAppearance = R.style.CGallery_Tab_TextAppearance;

    public static final int CGallery_Translucent = R.style.CGallery_Translucent;

    public static final int CGallery_Cutout_Detail_Light = R.style.CGallery_Cutout_Detail_Light;
    public static final int CGallery_Cutout_Detail_Dark = R.style.CGallery_Cutout_Detail_Dark;

    public static final int CGallery_Dialog_Input_Light = R.style.CGallery_Dialog_Input_Light;
    public static final int CGallery_Dialog_Input_Dark = R.style.CGallery_Dialog_Input_Dark;

    public static final int CGallery_Dialog_Control_Light = R.style.CGallery_Dialog_Control_Light;
    public static final int CGallery_Dialog_Control_Dark = R.style.CGallery_Dialog_Control_Dark;

    public static final int CGallery_Dialog_Progress_Light = R.style.CGallery_Dialog_Progress_Light;
    public static final int CGallery_Dialog_Progress_Dark = R.style.CGallery_Dialog_Progress_Dark;

    /**
     * The dark member of this pair ends in _Night, not _Dark, and it is declared before its _Light
     * partner, while every other pair lists Light first.
     */
    public static final int CGallery_Cutout_Children_Night = R.style.CGallery_Cutout_Children_Night;
    public static final int CGallery_Cutout_Children_Light = R.style.CGallery_Cutout_Children_Light;

    public static final int CGallery_BaseTheme_Light = R.style.CGallery_BaseTheme_Light;
    public static final int CGallery_BaseTheme_Dark = R.style.CGallery_BaseTheme_Dark;

    public static final int PopupMenuStyle_Light = R.style.PopupMenuStyle_Light;
    public static final int PopupMenuStyle_Dark = R.style.PopupMenuStyle_Dark;

    public static final int Dialog_EditText = R.style.Dialog_EditText;

}

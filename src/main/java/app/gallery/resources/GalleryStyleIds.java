/*
 * Holds int constants that the class comment labels as style resource ids, each inlined into
 * callers at compile time like any static final literal. Most come in Dark and Light pairs with
 * adjacent values, and the caller picks one of the pair.
 */
package app.gallery.resources;

/**
 * Style resource ids.
 */
public final class GalleryStyleIds {
    /**
     * In each Dark/Light pair the Light value is the Dark value plus one, as with 0x7f130145 and
     * 0x7f130146. Nothing here maps one to the other, so each is referenced by name.
     */
    public static final int CGallery_Overflow_Dark = 0x7f130145;
    public static final int CGallery_Overflow_Light = 0x7f130146;

    /**
     * Listed out of value order: 0x7f130156 comes before 0x7f130154.
     */
    public static final int CGalleryLaunchTheme = 0x7f130156;
    public static final int CGallery_Toolbar_Title = 0x7f130154;

    public static final int CGallery_Album_Child_Dark = 0x7f130121;
    public static final int CGallery_Album_Child_Light = 0x7f130122;
    public static final int CGallery_Album_Dark = 0x7f130123;
    public static final int CGallery_Album_Light = 0x7f130124;

    public static final int CGallery_Detail_Dark = 0x7f13012d;
    public static final int CGallery_Detail_Light = 0x7f13012e;

    public static final int CGallery_Dialog_Slide_Setting_Dark = 0x7f130135;
    public static final int CGallery_Dialog_Slide_Setting_Light = 0x7f130136;

    public static final int CGallery_MaterialComponents_MaterialAlertDialog_Dark = 0x7f130143;
    public static final int CGallery_MaterialComponents_MaterialAlertDialog_Light = 0x7f130144;

    public static final int CGallery_Picker_Dark = 0x7f13014b;
    public static final int CGallery_Picker_Light = 0x7f13014c;

    /**
     * The only value outside the 0x7f1301xx run. All style values share the upper half 0x7f13,
     * unlike the 0x7f12 of GalleryStringIds, so no style constant equals a string constant.
     */
    public static final int album_other_thumb_corner = 0x7f1304de;
}

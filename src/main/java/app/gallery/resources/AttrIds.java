/*
 * Gives fixed int values names, so that callers can write a field such as albumRecycleBinDrawable
 * instead of repeating the literal. The class holds no methods and no mutable state. Every field
 * is static final and set from an int literal, which makes it a compile-time constant. The
 * compiler copies each value into every class that reads it, so a changed number reaches a caller
 * only after that caller is recompiled.
 */
package app.gallery.resources;

public final class AttrIds {
    // RecycleBin
    public static final int albumCleanDrawable = 2130968624;
    public static final int albumRecycleBinDrawable = 2130968628;

    // Album
    public static final int pickerTitle = 2130969707;
    /**
     * Declaration order says nothing about value order: pickerTitle above is 2130969707, one more
     * than this field's 2130969706, so never derive a field from its neighbour.
     */
    public static final int pickerTips = 2130969706;
    public static final int holderCreateAlbumTitleColor = 2130969265;
    public static final int albumOtherDrawable = 2130968626;
    public static final int otherAlbumBg = 2130969675;
    public static final int otherAlbumThumbBg = 2130969676;

    // Private
    public static final int albumPrivateDrawable = 2130968627;

    // Create Album
    public static final int dialogCreateAlbumOperateBackground = 2130969008;

    // Favorite
    public static final int albumFavoriteDrawable = 2130968625;

    // Time Location
    public static final int timeLineTitleColor = 2130970052;

    public static final int viewSlideShowTitleColor = 2130970126;

    // SlideShow
    public static final int slideShowContentColor = 2130969856;
    public static final int slideShowEditHint = 2130969857;

    // Label
    public static final int labelInputBackground = 2130969396;
    public static final int labelInputEditBackground = 2130969397;
    public static final int labelInputText = 2130969398;

    /**
     * The fields from here to the end have no section heading. Placement has no effect on any
     * value, so a new field can go anywhere in the class.
     */
    public static final int timeLocationTitle = 2130970054;
    public static final int timeLocationMoreText = 2130970053;
    public static final int detailScreenFlipUnlockIcon =  2130968998;
    public static final int detailScreenFlipRotateIcon =  2130968997;
    public static final int detailDragBottomLayoutBg = 2130968994;
    public static final int detailDragTimeColor = 2130968996;
    public static final int detailDragSizeColor = 2130968995;
    public static final int detailDragBottomDivideColor = 2130968993;
    public static final int fragmentAlbumChildBg = 2130969207;
    public static final int searchInputBackground = 2130969784;
    public static final int searchInputTextColor = 2130969785;
    public static final int searchInputTextHintColor = 2130969786;
    public static final int holderSearchIcon = 2130969268;
    public static final int searchResultCountTextColor = 2130969788;
    public static final int searchResultItemTextColor = 2130969789;
    public static final int searchResultMoreTextColor = 2130969790;
}

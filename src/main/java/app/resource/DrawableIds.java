/*
 * Holds int constants with icon-style names and no behaviour; the private constructor leaves
 * static access as the only use. Each is a constant variable, so javac copies the number into
 * every caller, and a changed value reaches only callers that are recompiled.
 */
package app.resource;

public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int icon_photo6 = 2131689714;

    public static final int editor_ic_2 = 2131689493;

    /**
     * The sticker_ic_ values form one unbroken run, 2131689745 to 2131689757, and rise with the
     * names in alphabetical order rather than in file order: sticker_ic_1 is 745 and
     * sticker_ic_back_black is 746.
     */
    public static final int sticker_ic_1 = 2131689745;

    public static final int ic_launcher = 2131689644;

    public static final int icon_photo2 = 2131689713;

    public static final int ic_launcher_round = 2131689645;

    public static final int sticker_ic_finish = 2131689752;

    public static final int ic_no_date = 2131689662;

    public static final int ic_custom_back = 2131689594;

    public static final int ic_custom_close = 2131689595;

    public static final int ic_sticker_style_default_filter_back_white = 2131689688;

    public static final int sticker_ic_back_white = 2131689747;

    public static final int sticker_ic_free_download_bg = 2131689754;

    public static final int sticker_ic_no = 2131689755;

    public static final int sticker_ic_close = 2131689748;

    public static final int sticker_ic_close_white = 2131689750;

    public static final int sticker_ic_detail_close = 2131689751;

    public static final int sticker_ic_origin = 2131689756;

    public static final int sticker_ic_free_download = 2131689753;

    public static final int sticker_ic_back_black = 2131689746;

    public static final int sticker_ic_shop = 2131689757;

    public static final int sticker_ic_close_black = 2131689749;

    public static final int ic_sticker_custom_delete = 2131689687;
}

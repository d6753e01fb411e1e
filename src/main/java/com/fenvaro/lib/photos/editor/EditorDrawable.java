/*
 * Gives fixed int values to names for the photo editor's icons, brushes, stickers and decorative
 * images, so other code can refer to a value by name instead of by number. The class holds nothing
 * but these constants, so it has no state, no methods and no required call order. Every literal
 * fits in an int: the largest, 2131689762, is 15793885 below Integer.MAX_VALUE. Declaration order
 * does not follow value order, and values are not always adjacent within a named pair or series,
 * so callers should use the names rather than arithmetic on the numbers.
 */
package com.fenvaro.lib.photos.editor;

/**
 * Declares no constructor, so Java supplies a public no-argument one; the fields are static,
 * though, and nothing needs an instance. Each field is a compile-time constant, so the Java
 * compiler copies its value into every class that reads it. If a value changes here, classes
 * compiled earlier keep the old number until they are recompiled. These names can also serve as
 * switch case labels, where two equal values would stop compilation.
 */
public final class EditorDrawable {
    /**
     * Declared first but not lowest: camera_crop, just below, is 2131689486, twelve less than this
     * 2131689498.
     */
    public static final int fx_default = 2131689498;
    public static final int camera_crop = 2131689486;
    public static final int checkbox_select = 2131689487;
    public static final int checkbox_select_black = 2131689488;
    public static final int checkbox_selected = 2131689489;
    /**
     * editor_ic_2 through editor_ic_top_layer run 2131689493 to 2131689497 with no gaps, but two
     * of them, editor_ic_bottom_layer and editor_ic_top_layer, are declared in the lower block.
     */
    public static final int editor_ic_2 = 2131689493;
    public static final int editor_ic_back = 2131689494;
    public static final int editor_ic_custom_color = 2131689496;
    /**
     * ic_1 and ic_2 take 2131689499 and 2131689500. The next value, 2131689501, belongs to ic_ad,
     * which is declared in the lower block.
     */
    public static final int ic_1 = 2131689499;
    public static final int ic_2 = 2131689500;
    public static final int ic_adjust = 2131689502;
    public static final int ic_all_delete = 2131689503;
    public static final int ic_amplify_0n = 2131689504;
    public static final int ic_auto_wb = 2131689505;
    public static final int ic_back1 = 2131689506;
    public static final int ic_back1_no = 2131689507;
    public static final int ic_back1_no_white = 2131689508;
    public static final int ic_back1_white = 2131689509;
    public static final int ic_back2 = 2131689510;
    public static final int ic_back2_no = 2131689511;
    public static final int ic_back2_no_white = 2131689512;
    public static final int ic_back2_white = 2131689513;
    public static final int ic_beauty_skin = 2131689514;
    public static final int ic_beauty_smooth = 2131689515;
    public static final int ic_beauty_smooth_auto = 2131689516;
    public static final int ic_beauty_smooth_auto_no = 2131689517;
    public static final int ic_beauty_smooth_hand = 2131689518;
    public static final int ic_beauty_smooth_hand_no = 2131689519;
    /**
     * The plain and _on values are not always one apart. Here ic_beauty_smooth is 2131689515 and
     * ic_beauty_smooth_on is 2131689520, because the four auto and hand values sit between them.
     * Adding one to the plain value would give ic_beauty_smooth_auto instead.
     */
    public static final int ic_beauty_smooth_on = 2131689520;
    public static final int ic_beauty_whitening = 2131689521;
    public static final int ic_beauty_whitening_on = 2131689522;
    public static final int ic_bg_blur = 2131689523;
    public static final int ic_bg_blur_on = 2131689524;
    /**
     * In the brush tool pairs the _on value is the plain value plus one. For example,
     * ic_brush_arrowhead is 2131689525 and ic_brush_arrowhead_on is 2131689526.
     */
    public static final int ic_brush_arrowhead = 2131689525;
    public static final int ic_brush_arrowhead_on = 2131689526;
    public static final int ic_brush_circle = 2131689527;
    public static final int ic_brush_circle_on = 2131689528;
    public static final int ic_brush_color = 2131689529;
    public static final int ic_brush_curve = 2131689530;
    public static final int ic_brush_curve_on = 2131689531;
    public static final int ic_brush_draw = 2131689532;
    public static final int ic_brush_draw_on = 2131689533;
    public static final int ic_brush_eraser = 2131689534;
    public static final int ic_brush_eraser_on = 2131689535;
    public static final int ic_brush_size = 2131689536;
    /**
     * The size series interleaves plain and _on values, so sizeN equals 2131689535 plus 2N and its
     * _on value is one more. For N = 3 that gives 2131689541 and 2131689542, which matches the two
     * lines for ic_brush_size3.
     */
    public static final int ic_brush_size1 = 2131689537;
    public static final int ic_brush_size1_on = 2131689538;
    public static final int ic_brush_size2 = 2131689539;
    public static final int ic_brush_size2_on = 2131689540;
    public static final int ic_brush_size3 = 2131689541;
    public static final int ic_brush_size3_on = 2131689542;
    public static final int ic_brush_size4 = 2131689543;
    public static final int ic_brush_size4_on = 2131689544;
    public static final int ic_brush_size5 = 2131689545;
    public static final int ic_brush_size5_on = 2131689546;
    public static final int ic_brush_square = 2131689547;
    public static final int ic_brush_square_on = 2131689548;
    public static final int ic_brush_straight_line = 2131689549;
    public static final int ic_brush_straight_line_on = 2131689550;
    public static final int ic_choose_collage = 2131689556;
    public static final int ic_choose_free = 2131689557;
    public static final int ic_choose_poster = 2131689558;
    public static final int ic_choose_splicing = 2131689559;
    public static final int ic_clean_all = 2131689560;
    public static final int ic_clip = 2131689561;
    public static final int ic_close = 2131689562;
    /**
     * Not every number in the covered range has a name here: 2131689490 and 2131689491, between
     * checkbox_selected and editor_cutout_bg, appear nowhere in this class.
     */
    public static final int ic_color_disable = 2131689565;
    public static final int ic_color_label = 2131689566;
    public static final int ic_color_label_on = 2131689567;
    public static final int ic_color_shadow = 2131689568;
    public static final int ic_color_shadow_on = 2131689569;
    public static final int ic_color_stroke = 2131689570;
    public static final int ic_color_stroke_on = 2131689571;
    public static final int ic_color_temperature = 2131689572;
    public static final int ic_color_temperature_on = 2131689573;
    public static final int ic_color_text = 2131689574;
    public static final int ic_color_text_on = 2131689575;
    public static final int ic_contrast = 2131689576;
    public static final int ic_corp_proportion = 2131689579;
    public static final int ic_corp_proportion_on = 2131689580;
    public static final int ic_crop_correct = 2131689581;
    public static final int ic_crop_correct_on = 2131689582;
    public static final int ic_crop_spin = 2131689583;
    public static final int ic_crop_spin_on = 2131689584;
    public static final int ic_curve = 2131689585;
    /**
     * The channel icons run blue, green, red, rgb from 2131689586 to 2131689593, each followed by
     * its _on value. ic_curve takes 2131689585, just before them.
     */
    public static final int ic_curve_blue = 2131689586;
    public static final int ic_curve_blue_on = 2131689587;
    public static final int ic_curve_green = 2131689588;
    public static final int ic_curve_green_on = 2131689589;
    public static final int ic_curve_red = 2131689590;
    public static final int ic_curve_red_on = 2131689591;
    public static final int ic_curve_rgb = 2131689592;
    public static final int ic_curve_rgb_on = 2131689593;
    public static final int ic_custom_back = 2131689594;
    public static final int ic_custom_close = 2131689595;
    public static final int ic_cutout_disable = 2131689596;
    public static final int ic_cutout_disable_on = 2131689597;
    public static final int ic_cutout_edit = 2131689598;
    public static final int ic_cutout_lasso = 2131689599;
    public static final int ic_cutout_lasso_on = 2131689600;
    public static final int ic_cutout_see = 2131689601;
    public static final int ic_cutout_see_on = 2131689602;
    public static final int ic_cutout_shape = 2131689603;
    public static final int ic_cutout_shape_on = 2131689604;
    public static final int ic_double_exposure = 2131689606;
    public static final int ic_double_exposure_on = 2131689607;
    public static final int ic_down = 2131689608;
    public static final int ic_down_white = 2131689609;
    public static final int ic_edit = 2131689612;
    public static final int ic_exposure_adjust = 2131689614;
    public static final int ic_exposure_adjust_on = 2131689615;
    public static final int ic_finish = 2131689616;
    public static final int ic_focus_back = 2131689617;
    public static final int ic_focus_back2 = 2131689618;
    public static final int ic_focus_back2_no = 2131689619;
    public static final int ic_focus_back_no = 2131689620;
    public static final int ic_focus_hand = 2131689621;
    public static final int ic_focus_hand_on = 2131689622;
    public static final int ic_focus_rectangle = 2131689623;
    public static final int ic_focus_rectangle_on = 2131689624;
    public static final int ic_focus_reverse = 2131689625;
    public static final int ic_focus_round = 2131689626;
    public static final int ic_focus_round_on = 2131689627;
    public static final int ic_folder_icon = 2131689628;
    public static final int ic_free = 2131689629;
    public static final int ic_free_on = 2131689630;
    public static final int ic_gallery_discard = 2131689631;
    public static final int ic_home = 2131689632;
    /**
     * ic_label_N is 2131689632 plus 2N and its _on value is one more. For N = 3 that gives
     * 2131689638 and 2131689639.
     */
    public static final int ic_label_1 = 2131689634;
    public static final int ic_label_1_on = 2131689635;
    public static final int ic_label_2 = 2131689636;
    public static final int ic_label_2_on = 2131689637;
    public static final int ic_label_3 = 2131689638;
    public static final int ic_label_3_on = 2131689639;
    public static final int ic_label_4 = 2131689640;
    public static final int ic_label_4_on = 2131689641;
    public static final int ic_label_5 = 2131689642;
    public static final int ic_label_5_on = 2131689643;
    public static final int ic_launcher = 2131689644;
    public static final int ic_launcher_round = 2131689645;
    /**
     * ic_magic_4 is declared apart from the rest of its series, but its value 2131689652 fits
     * between ic_magic_3 at 2131689651 and ic_magic_5 at 2131689653.
     */
    public static final int ic_magic_4 = 2131689652;
    public static final int ic_magic_pen = 2131689659;
    public static final int ic_more = 2131689661;
    public static final int ic_no_date = 2131689662;
    public static final int ic_op_color = 2131689663;
    public static final int ic_op_color_1 = 2131689664;
    public static final int ic_photo_details = 2131689666;
    public static final int ic_play3 = 2131689667;
    public static final int ic_red_eye = 2131689668;
    public static final int ic_reset = 2131689670;
    public static final int ic_separate = 2131689671;
    public static final int ic_setting = 2131689672;
    /**
     * The ic_single_ values cover 2131689673 to 2131689682 without gaps, split across both blocks.
     * For example, ic_single_zoom_in_no here is 2131689680, while ic_single_zoom_in in the lower
     * block is 2131689679.
     */
    public static final int ic_single_zoom_in_no = 2131689680;
    public static final int ic_single_zoom_out_no = 2131689682;
    public static final int ic_stacking = 2131689683;
    public static final int ic_stacking_on = 2131689684;
    public static final int ic_sticker_amplify = 2131689685;
    public static final int ic_sticker_close = 2131689686;
    public static final int ic_sticker_custom_delete = 2131689687;
    public static final int ic_sticker_style_default_filter_back_white = 2131689688;
    public static final int ic_style_default_filter_back = 2131689689;
    public static final int ic_text_adjust = 2131689691;
    public static final int ic_text_adjust_no = 2131689692;
    public static final int ic_text_color = 2131689693;
    public static final int ic_text_color_no = 2131689694;
    /**
     * The text layout pairs run horizontal, left, middle, right and vertical from 2131689695 to
     * 2131689704, each plain value followed by its _on value.
     */
    public static final int ic_text_horizontal = 2131689695;
    public static final int ic_text_horizontal_on = 2131689696;
    public static final int ic_text_left = 2131689697;
    public static final int ic_text_left_on = 2131689698;
    public static final int ic_text_middle = 2131689699;
    public static final int ic_text_middle_on = 2131689700;
    public static final int ic_text_right = 2131689701;
    public static final int ic_text_right_on = 2131689702;
    public static final int ic_text_vertical = 2131689703;
    public static final int ic_text_vertical_on = 2131689704;
    public static final int ic_up = 2131689705;
    public static final int ic_up_white = 2131689706;
    public static final int ic_y = 2131689708;
    public static final int ic_zoom_in_picture = 2131689709;
    public static final int icon_border_1 = 2131689710;
    public static final int icon_border_2 = 2131689711;
    public static final int icon_border_3 = 2131689712;
    public static final int icon_photo2 = 2131689713;
    public static final int love3 = 2131689720;
    public static final int sola_color_icon = 2131689739;
    /**
     * The sticker_ic_ values fill 2131689745 to 2131689757 in declaration order, and the
     * watercolor_love series continues straight on from 2131689758.
     */
    public static final int sticker_ic_1 = 2131689745;
    public static final int sticker_ic_back_black = 2131689746;
    public static final int sticker_ic_back_white = 2131689747;
    public static final int sticker_ic_close = 2131689748;
    public static final int sticker_ic_close_black = 2131689749;
    public static final int sticker_ic_close_white = 2131689750;
    public static final int sticker_ic_detail_close = 2131689751;
    public static final int sticker_ic_finish = 2131689752;
    public static final int sticker_ic_free_download = 2131689753;
    public static final int sticker_ic_free_download_bg = 2131689754;
    public static final int sticker_ic_no = 2131689755;
    public static final int sticker_ic_origin = 2131689756;
    public static final int sticker_ic_shop = 2131689757;

    /**
     * The declarations from here on are not sorted by value. Several fill gaps left by the block
     * above, such as ic_ad at 2131689501 and ic_drag_horizonal_img at 2131689610, so the two
     * blocks have to be read together to see which numbers are taken.
     */
    public static final int ic_ad = 2131689501;
    public static final int ic_origin = 2131689665;
    public static final int ic_replace_picture = 2131689669;
    public static final int ic_single_rotate = 2131689675;
    public static final int ic_single_swap = 2131689677;
    public static final int ic_single_replace = 2131689674;
    public static final int ic_drag_horizonal_img = 2131689610;
    public static final int ic_drag_vertical_img = 2131689611;
    public static final int ic_single_flip = 2131689673;
    public static final int ic_single_rotate_2 = 2131689676;
    public static final int ic_single_up = 2131689678;
    public static final int ic_single_zoom_in = 2131689679;
    public static final int ic_single_zoom_out = 2131689681;
    public static final int ic_x = 2131689707;
    public static final int ic_style_default_filter_back_white = 2131689690;
    public static final int editor_ic_bottom_layer = 2131689495;
    public static final int ic_corp_flip = 2131689578;
    public static final int editor_ic_top_layer = 2131689497;
    public static final int ic_magic_color = 2131689658;
    public static final int ic_contrast_white = 2131689577;
    /**
     * The ic_magic numbers follow the text order of the names rather than their numeric order:
     * ic_magic_1 is 2131689646, then 10, 11 and 12 take 2131689647 to 2131689649, and ic_magic_2
     * comes only at 2131689650. Getting the Nth icon therefore needs an explicit table, not an
     * offset from ic_magic_1.
     */
    public static final int ic_magic_1 = 2131689646;
    public static final int ic_magic_2 = 2131689650;
    public static final int ic_magic_3 = 2131689651;
    public static final int ic_magic_5 = 2131689653;
    public static final int ic_magic_6 = 2131689654;
    public static final int ic_magic_7 = 2131689655;
    public static final int ic_magic_8 = 2131689656;
    public static final int ic_magic_9 = 2131689657;
    public static final int ic_magic_10 = 2131689647;
    public static final int ic_magic_11 = 2131689648;
    public static final int ic_magic_12 = 2131689649;
    public static final int ic_magic_text = 2131689660;
    public static final int ic_collage_icon = 2131689563;
    public static final int ic_color_button_gradient = 2131689564;
    /**
     * The same text ordering holds for love: love1 is 2131689715, love10 to love12 take 2131689716
     * to 2131689718, and love2 is 2131689719. love3, declared in the upper block, is 2131689720.
     */
    public static final int love1 = 2131689715;
    public static final int love2 = 2131689719;
    public static final int love4 = 2131689721;
    public static final int love5 = 2131689722;
    public static final int love6 = 2131689723;
    public static final int love7 = 2131689724;
    public static final int love8 = 2131689725;
    public static final int love9 = 2131689726;
    public static final int love10 = 2131689716;
    public static final int love11 = 2131689717;
    public static final int love12 = 2131689718;
    /**
     * start through start4 are consecutive, from 2131689740 to 2131689744.
     */
    public static final int start = 2131689740;
    public static final int start1 = 2131689741;
    public static final int start2 = 2131689742;
    public static final int start3 = 2131689743;
    public static final int start4 = 2131689744;
    public static final int red_lips1 = 2131689736;
    public static final int red_lips2 = 2131689737;
    public static final int red_lips3 = 2131689738;
    /**
     * love_flareN equals 2131689726 plus N for N from 1 to 9, so love_flare9 is 2131689735. The
     * red_lips values 2131689736 to 2131689738 come right after it.
     */
    public static final int love_flare1 = 2131689727;
    public static final int love_flare2 = 2131689728;
    public static final int love_flare3 = 2131689729;
    public static final int love_flare4 = 2131689730;
    public static final int love_flare5 = 2131689731;
    public static final int love_flare6 = 2131689732;
    public static final int love_flare7 = 2131689733;
    public static final int love_flare8 = 2131689734;
    public static final int love_flare9 = 2131689735;
    /**
     * watercolor_loveN equals 2131689757 plus N, ending at 2131689762, the highest value in the
     * class.
     */
    public static final int watercolor_love1 = 2131689758;
    public static final int watercolor_love2 = 2131689759;
    public static final int watercolor_love3 = 2131689760;
    public static final int watercolor_love4 = 2131689761;
    public static final int watercolor_love5 = 2131689762;
    public static final int icon_photo6 = 2131689714;
    public static final int editor_cutout_bg = 2131689492;
    /**
     * brush has the lowest value in the class, 2131689473, which is thirteen below camera_crop,
     * even though it is declared last.
     */
    public static final int brush = 2131689473;

}

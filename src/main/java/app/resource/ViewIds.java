/*
 * Holds int constants that other code refers to by name as identifiers; there are no methods, and
 * the private constructor at the end leaves static field access as the only use. Each field is a
 * constant variable, so javac copies its number into every caller and it can serve as a switch
 * case label; a changed value reaches only callers that are recompiled. The numbers span
 * 2131296257 to 2131298294, below every value in DrawableIds, so a number from one class never
 * equals one from the other.
 */
package app.resource;

/**
 * have All View id of the APP
 */
public final class ViewIds {

    /**
     * The cutout constants fill one unbroken run, 2131296576 to 2131296601, and the numbers rise
     * in alphabetical order of name. cutout is 576, then cutoutCancel 577 and cutoutOk 578,
     * because upper-case letters sort before the underscore, then cutout_adapter_border 579 up to
     * cutout_smear_shut 601. Declaration order here does not follow the numbers, and each name is
     * bound to its own value, so reordering these lines changes nothing.
     */
    public static final int cutout_reset = 2131296596;
    public static final int cutoutCancel = 2131296577;
    public static final int cutoutOk = 2131296578;
    /**
     * ai_cutout_cancel, ai_cutout_help and ai_cutout_ok take the consecutive values 2131296363 to
     * 2131296365, far from the cutout run, so a branch that tests for cutoutCancel does not also
     * match ai_cutout_cancel.
     */
    public static final int ai_cutout_cancel = 2131296363;
    public static final int ai_cutout_help = 2131296364;
    public static final int ai_cutout_ok = 2131296365;
    public static final int cutout_lottie = 2131296588;
    public static final int cutout_seekBar = 2131296598;
    public static final int cutout = 2131296576;
    public static final int cutout_adapter_show = 2131296581;
    public static final int cutout_offset_seekBar = 2131296590;
    public static final int cutout_bg = 2131296582;
    public static final int cutout_bg_title = 2131296583;
    public static final int cutout_recycler_title = 2131296595;
    /**
     * The tv_ constants here and further down share the range 2131298179 to 2131298210 and again
     * rise with their names. tv_cutout_adapter_shape_line is 179, just below
     * tv_cutout_adapter_shape_title at 180, and tv_offset_size is 202, below tv_paint_size at 204,
     * although the file lists them in another order.
     */
    public static final int tv_cutout_adapter_shape_title = 2131298180;
    public static final int tv_paint_size = 2131298204;
    public static final int tv_offset_size = 2131298202;

    /**
     * The blank line above does not split the numbering: cutout_adapter_border 2131296579 and
     * cutout_adapter_line 2131296580 fall between cutoutOk 578 and cutout_adapter_show 581, which
     * are declared before the gap.
     */
    public static final int cutout_adapter_border = 2131296579;
    public static final int cutout_adapter_line = 2131296580;
    public static final int cutout_next = 2131296589;
    public static final int cutout_cover_view = 2131296584;
    public static final int cutout_preview = 2131296591;
    public static final int cutout_preview_tip = 2131296592;
    public static final int cutout_last = 2131296586;
    public static final int tv_cutout_adapter_shape_line = 2131298179;
    public static final int cutout_loading = 2131296587;
    public static final int cutout_radio_group = 2131296593;
    public static final int cutout_recycler = 2131296594;
    public static final int cutout_smear_shut = 2131296601;
    public static final int cutout_smear = 2131296600;
    public static final int cutout_rubber = 2131296597;
    public static final int cutout_gesture = 2131296585;
    public static final int cutout_shape = 2131296599;
    /**
     * The ll_ constants run from 2131297545 (ll_all_poster_bg) to 2131297612 (ll_splicing_top)
     * with gaps; for example, no field in this class holds 2131297546 to 2131297548. The ones that
     * are declared still rise in name order, so ll_free_bg is 573 and ll_free_main is 576.
     */
    public static final int ll_all_poster_bg = 2131297545;
    public static final int poster_all_shop_recycler = 2131297783;
    public static final int ll_cancel_operate = 2131297550;
    public static final int image = 2131297367;
    public static final int ll_bottom = 2131297549;
    public static final int ll_cutout_adjust = 2131297557;
    public static final int ll_cutout_offset = 2131297565;
    /**
     * rl_cutout_operate, rl_cutout_shape and rl_cutout_shape_adapter take the consecutive values
     * 2131297845 to 2131297847, while rl_poster_shop_download, declared much further down, is
     * 2131297852.
     */
    public static final int rl_cutout_operate = 2131297845;
    public static final int rl_cutout_shape = 2131297846;
    public static final int rl_cutout_shape_adapter = 2131297847;
    public static final int ll_cutout_ai_operate = 2131297558;
    /**
     * The sticker_ constants are declared in three separate stretches of this class, yet their
     * values form one unbroken run, 2131298039 to 2131298076. All 38 numbers in that run belong to
     * sticker_ fields, in name order: sticker_shop is 059, sticker_shop_fragment 060,
     * sticker_shop_layout 061, sticker_show_list 069 and sticker_stretch 070. sticker_stretch is
     * therefore a different number from the plain stretch field, which is 2131298085.
     */
    public static final int sticker_show_list = 2131298069;
    public static final int sticker_shop = 2131298059;
    public static final int sticker_stretch = 2131298070;
    public static final int sticker_shop_update = 2131298066;
    public static final int sticker_shop_update_cancel = 2131298067;
    public static final int sticker_shop_main = 2131298063;
    public static final int sticker_shop_list = 2131298062;
    /**
     * sticker_detail_close to sticker_detail_use are 2131298049 to 2131298055, and these share no
     * value with the shop_detail_ constants below, which are 2131297990 to 2131297995. Code that
     * picks a branch by identifier has to compare against the exact field, because a similar name
     * does not give a match.
     */
    public static final int sticker_detail_main = 2131298053;
    public static final int sticker_detail_use = 2131298055;
    public static final int sticker_detail_download_progress = 2131298051;
    public static final int sticker_detail_download = 2131298050;
    public static final int sticker_detail_close = 2131298049;
    public static final int sticker_detail_introduction = 2131298052;
    public static final int sticker_detail_title = 2131298054;
    public static final int sticker_shop_update_icon = 2131298068;
    public static final int sticker_shop_tips = 2131298064;
    /**
     * editor_cutout_size is 2131296910 and editor_cutout_offset_size is 2131296896, both outside
     * the cutout_ run, so despite the related names they never equal cutout_seekBar 598 or
     * cutout_offset_seekBar 590.
     */
    public static final int editor_cutout_size = 2131296910;
    public static final int editor_cutout_offset_size = 2131296896;
    /**
     * The splicing identifiers are spread out by their prefix. ll_splicing_top is 2131297612,
     * splicing_item_layout 2131298018, splicing_shop_recycler 2131298021 and
     * edit_splicing_recycle_view 2131296684. Each is placed by its full name, so the shared word
     * does not keep them together.
     */
    public static final int ll_splicing_top = 2131297612;
    public static final int splicing_shop_recycler = 2131298021;
    public static final int ll_splicing_bg = 2131297611;
    public static final int splicing_item_layout = 2131298018;
    public static final int splicing_item_text = 2131298019;
    public static final int ll_main = 2131297584;
    public static final int ll_free_main = 2131297576;
    public static final int ll_free_bg = 2131297573;
    public static final int free_shop_recycler = 2131297309;
    public static final int ll_poster_main = 2131297590;
    public static final int ll_poster_bg = 2131297589;
    /**
     * poster_all_shop_recycler, poster_item_layout, poster_item_text, poster_shop_fragment and
     * poster_shop_recycler take 2131297783 to 2131297788. No field in this class holds 2131297786,
     * which leaves a one-number hole between poster_item_text and poster_shop_fragment.
     */
    public static final int poster_shop_recycler = 2131297788;
    public static final int poster_shop_fragment = 2131297787;
    public static final int poster_item_layout = 2131297784;
    public static final int poster_item_text = 2131297785;
    public static final int ll_shop_detail = 2131297603;
    public static final int shop_detail_close = 2131297990;
    /** 下载 */
    public static final int shop_detail_download = 2131297991;
    /** 下载 进度 */
    public static final int shop_detail_download_progress = 2131297992;
    /** 详情 Frame*/
    public static final int shop_detail_frame_layout = 2131297993;
    /**  图片 */
    public static final int shop_detail_image = 2131297994;
    /**
     * shop_detail_close through shop_detail_main, followed by shop_main and shop_toolbar, fill
     * 2131297990 to 2131297997 without a gap. shop_main is declared before shop_detail_main but
     * has the higher number, 996 against 995.
     */
    public static final int shop_main = 2131297996;
    public static final int shop_detail_main = 2131297995;
    public static final int shop_toolbar = 2131297997;
    public static final int sticker_adapter_custom_add = 2131298039;
    public static final int sticker_confirm = 2131298047;
    public static final int sticker_cancel = 2131298046;
    public static final int sticker_adapter_custom_img = 2131298041;
    public static final int sticker_adapter_custom_delete = 2131298040;
    public static final int sticker_adapter_ripple = 2131298042;
    public static final int sticker_adapter_shop_corner_view = 2131298043;
    public static final int sticker_adapter_shop_img = 2131298044;
    public static final int sticker_adapter_shop_name = 2131298045;
    public static final int sticker_custom_recycler = 2131298048;
    public static final int sticker_shop_layout = 2131298061;
    /**
     * The free-shop constants split by prefix into tv_ values 2131298190 and 2131298191 and iv_
     * values 2131297445 to 2131297447. iv_free_shop_back is the lowest iv_ value because back
     * sorts before download and preview.
     */
    public static final int tv_free_shop_progress = 2131298190;
    public static final int tv_free_shop_title = 2131298191;
    public static final int iv_free_shop_preview = 2131297447;
    public static final int iv_free_shop_download = 2131297446;
    public static final int iv_free_shop_back = 2131297445;
    /**
     * tv_poster_shop_progress and tv_poster_shop_title are 2131298209 and 2131298210, and the
     * iv_poster_shop_ fields below are 2131297469 to 2131297472. rl_poster_shop_download
     * (2131297852) and iv_poster_shop_download (2131297470) are separate identifiers even though
     * both carry the download name.
     */
    public static final int tv_poster_shop_progress = 2131298209;
    public static final int tv_poster_shop_title = 2131298210;
    public static final int rl_poster_shop_download = 2131297852;
    public static final int iv_poster_shop_hot = 2131297471;
    public static final int iv_poster_shop_preview = 2131297472;
    public static final int iv_poster_shop_download = 2131297470;
    public static final int iv_poster_shop_back = 2131297469;
    public static final int sticker_item_img = 2131298058;
    public static final int sticker_group_display = 2131298056;
    public static final int sticker_group_model = 2131298057;
    /**
     * main_layout 2131297644 and main_constrain 2131297643 are neighbours, and both differ from
     * ll_main at 2131297584.
     */
    public static final int main_layout = 2131297644;
    public static final int sticker_shop_fragment = 2131298060;
    public static final int sticker_shop_toolbar = 2131298065;
    public static final int editor_sticker_title = 2131297164;
    public static final int editor_sticker_bottom_tab = 2131297153;
    public static final int sticker_view_pager = 2131298076;
    public static final int sticker_tab_list = 2131298075;
    public static final int edit_tab_item_tx = 2131296685;
    public static final int sticker_tab_item_photo = 2131298073;
    public static final int sticker_tab_item_img = 2131298071;
    public static final int sticker_tab_item_layout = 2131298072;
    public static final int main_constrain = 2131297643;
    public static final int sticker_tab_layout = 2131298074;
    public static final int save_overlay_view = 2131297875;
    public static final int select_dialog_listview = 2131297942;
    public static final int viewPager = 2131298277;
    /**
     * The edit_ constants span 2131296679 to 2131296686 and interleave with edit_query from the
     * next block: edit_poster_recycle_view is 681, edit_query 682 and edit_shop_frame_layout 683.
     */
    public static final int edit_shop_frame_layout = 2131296683;
    public static final int show_container = 2131298002;
    public static final int show_layout = 2131298003;
    public static final int edit_poster_recycle_view = 2131296681;
    public static final int edit_center_tab_layout = 2131296679;
    public static final int edit_splicing_recycle_view = 2131296684;
    public static final int edit_view_page = 2131296686;

    /**
     * The numbered accessibility_custom_action_ constants run from 2131296285 to 2131296316 in the
     * string order of their suffix, not in numeric order: action_1 is 286, action_10 is 287,
     * action_19 is 296 and action_2 is 297. An index n therefore cannot be turned into an
     * identifier by adding n to the value of action_0; the matching field has to be named
     * directly.
     */
    public static final int accessibility_action_clickable_span = 2131296284;
    public static final int accessibility_custom_action_0 = 2131296285;
    public static final int accessibility_custom_action_1 = 2131296286;
    public static final int accessibility_custom_action_10 = 2131296287;
    public static final int accessibility_custom_action_11 = 2131296288;
    public static final int accessibility_custom_action_12 = 2131296289;
    public static final int accessibility_custom_action_13 = 2131296290;
    public static final int accessibility_custom_action_14 = 2131296291;
    public static final int accessibility_custom_action_15 = 2131296292;
    public static final int accessibility_custom_action_16 = 2131296293;
    public static final int accessibility_custom_action_17 = 2131296294;
    public static final int accessibility_custom_action_18 = 2131296295;
    public static final int accessibility_custom_action_19 = 2131296296;
    public static final int accessibility_custom_action_2 = 2131296297;
    public static final int accessibility_custom_action_20 = 2131296298;
    public static final int accessibility_custom_action_21 = 2131296299;
    public static final int accessibility_custom_action_22 = 2131296300;
    public static final int accessibility_custom_action_23 = 2131296301;
    public static final int accessibility_custom_action_24 = 2131296302;
    public static final int accessibility_custom_action_25 = 2131296303;
    public static final int accessibility_custom_action_26 = 2131296304;
    public static final int accessibility_custom_action_27 = 2131296305;
    public static final int accessibility_custom_action_28 = 2131296306;
    public static final int accessibility_custom_action_29 = 2131296307;
    public static final int accessibility_custom_action_3 = 2131296308;
    public static final int accessibility_custom_action_30 = 2131296309;
    public static final int accessibility_custom_action_31 = 2131296310;
    public static final int accessibility_custom_action_4 = 2131296311;
    public static final int accessibility_custom_action_5 = 2131296312;
    public static final int accessibility_custom_action_6 = 2131296313;
    public static final int accessibility_custom_action_7 = 2131296314;
    public static final int accessibility_custom_action_8 = 2131296315;
    public static final int accessibility_custom_action_9 = 2131296316;
    /**
     * The action_ constants climb from action_bar at 2131296322 to actions at 2131296343, with
     * holes at 332, 333, 340 and 341 that no field in this class uses.
     */
    public static final int action_bar = 2131296322;
    public static final int action_bar_activity_content = 2131296323;
    public static final int action_bar_container = 2131296324;
    public static final int action_bar_root = 2131296325;
    public static final int action_bar_spinner = 2131296326;
    public static final int action_bar_subtitle = 2131296327;
    public static final int action_bar_title = 2131296328;
    public static final int action_container = 2131296329;
    public static final int action_context_bar = 2131296330;
    public static final int action_divider = 2131296331;
    public static final int action_image = 2131296334;
    public static final int action_menu_divider = 2131296335;
    public static final int action_menu_presenter = 2131296336;
    public static final int action_mode_bar = 2131296337;
    public static final int action_mode_bar_stub = 2131296338;
    public static final int action_mode_close_button = 2131296339;
    public static final int action_text = 2131296342;
    public static final int actions = 2131296343;
    public static final int activity_chooser_view_content = 2131296344;
    public static final int add = 2131296347;
    public static final int alertTitle = 2131296380;
    public static final int async = 2131296397;
    public static final int auto = 2131296398;
    public static final int automatic = 2131296402;
    public static final int blocking = 2131296412;
    public static final int bottom = 2131296413;
    /**
     * BOTTOM_END and BOTTOM_START are 2131296257 and 2131296258, the lowest numbers in the class,
     * because upper-case names sort before lower-case ones; their position among the lower-case
     * declarations has no bearing on their values.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int buttonPanel = 2131296452;
    public static final int cancel_button = 2131296460;
    public static final int center = 2131296464;
    public static final int checkbox = 2131296538;
    public static final int checked = 2131296539;
    public static final int chronometer = 2131296543;
    public static final int circle_progress = 2131296546;
    public static final int clear_text = 2131296548;
    public static final int confirm_button = 2131296559;
    public static final int container = 2131296561;
    public static final int content = 2131296563;
    public static final int contentPanel = 2131296564;
    public static final int coordinator = 2131296568;
    public static final int custom = 2131296573;
    public static final int customPanel = 2131296574;
    /**
     * cut is 2131296575, one below cutout at 2131296576 in the earlier block. The two declaration
     * blocks therefore interleave in value, and the blank line between them groups fields only by
     * how they are listed.
     */
    public static final int cut = 2131296575;
    public static final int date_picker_actions = 2131296604;
    public static final int decor_content_parent = 2131296607;
    public static final int default_activity_button = 2131296608;
    public static final int design_bottom_sheet = 2131296615;
    public static final int design_menu_item_action_area = 2131296616;
    public static final int design_menu_item_action_area_stub = 2131296617;
    public static final int design_menu_item_text = 2131296618;
    public static final int design_navigation_view = 2131296620;
    public static final int dialog_button = 2131296646;
    public static final int dropdown_menu = 2131296671;
    public static final int edit_query = 2131296682;
    public static final int end = 2131297262;
    public static final int expand_activities_button = 2131297274;
    public static final int expanded_menu = 2131297275;
    public static final int fade = 2131297277;
    public static final int fill = 2131297279;
    public static final int filled = 2131297283;
    public static final int fixed = 2131297289;
    public static final int floating = 2131297298;
    public static final int forever = 2131297301;
    public static final int fragment_container_view_tag = 2131297307;
    public static final int ghost_view = 2131297317;
    public static final int ghost_view_holder = 2131297318;
    public static final int glide_custom_view_target_tag = 2131297322;
    public static final int gone = 2131297323;
    public static final int group_divider = 2131297326;
    public static final int hardware = 2131297334;
    public static final int home = 2131297337;
    public static final int horizontal = 2131297357;
    public static final int icon = 2131297360;
    public static final int icon_group = 2131297362;
    public static final int info = 2131297392;
    public static final int inside = 2131297394;
    public static final int invisible = 2131297404;
    public static final int italic = 2131297408;
    public static final int item_touch_helper_previous_elevation = 2131297414;
    public static final int labeled = 2131297509;
    public static final int left = 2131297523;
    public static final int line1 = 2131297527;
    public static final int line3 = 2131297528;
    public static final int listMode = 2131297531;
    public static final int list_item = 2131297532;
    public static final int lottie_layer_name = 2131297637;
    public static final int masked = 2131297646;
    public static final int message = 2131297674;
    public static final int mini = 2131297676;
    /**
     * The month_ constants take the six consecutive values 2131297679 to 2131297684, from
     * month_grid to month_title.
     */
    public static final int month_grid = 2131297679;
    public static final int month_navigation_bar = 2131297680;
    public static final int month_navigation_fragment_toggle = 2131297681;
    public static final int month_navigation_next = 2131297682;
    public static final int month_navigation_previous = 2131297683;
    public static final int month_title = 2131297684;
    /**
     * The mtrl_ constants fill the unbroken run 2131297692 to 2131297712, 21 values from
     * mtrl_calendar_day_selector_frame to mtrl_picker_title_text, in name order.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297692;
    public static final int mtrl_calendar_days_of_week = 2131297693;
    public static final int mtrl_calendar_frame = 2131297694;
    public static final int mtrl_calendar_main_pane = 2131297695;
    public static final int mtrl_calendar_months = 2131297696;
    public static final int mtrl_calendar_selection_frame = 2131297697;
    public static final int mtrl_calendar_text_input_frame = 2131297698;
    public static final int mtrl_calendar_year_selector_frame = 2131297699;
    public static final int mtrl_card_checked_layer_id = 2131297700;
    public static final int mtrl_child_content_container = 2131297701;
    public static final int mtrl_internal_children_alpha_tag = 2131297702;
    public static final int mtrl_motion_snapshot_view = 2131297703;
    public static final int mtrl_picker_fullscreen = 2131297704;
    public static final int mtrl_picker_header = 2131297705;
    public static final int mtrl_picker_header_selection_text = 2131297706;
    public static final int mtrl_picker_header_title_and_selection = 2131297707;
    public static final int mtrl_picker_header_toggle = 2131297708;
    public static final int mtrl_picker_text_input_date = 2131297709;
    public static final int mtrl_picker_text_input_range_end = 2131297710;
    public static final int mtrl_picker_text_input_range_start = 2131297711;
    public static final int mtrl_picker_title_text = 2131297712;
    public static final int multiply = 2131297715;
    public static final int nav_controller_view_tag = 2131297726;
    public static final int navigation_header_container = 2131297733;
    public static final int none = 2131297742;
    public static final int normal = 2131297743;
    public static final int notification_background = 2131297745;
    public static final int notification_main_column = 2131297746;
    public static final int notification_main_column_container = 2131297747;
    public static final int off = 2131297748;
    public static final int on = 2131297749;
    public static final int outline = 2131297753;
    public static final int outside = 2131297754;
    public static final int packed = 2131297758;
    public static final int parallax = 2131297760;
    public static final int parent = 2131297761;
    public static final int parentPanel = 2131297762;
    public static final int parent_matrix = 2131297764;
    public static final int password_toggle = 2131297765;
    public static final int percent = 2131297769;
    public static final int pin = 2131297774;
    public static final int pivot = 2131297775;
    public static final int progress_circular = 2131297798;
    public static final int progress_horizontal = 2131297799;
    public static final int radio = 2131297812;
    public static final int restart = 2131297833;
    public static final int reverse = 2131297835;
    public static final int right = 2131297839;
    public static final int right_icon = 2131297841;
    public static final int right_side = 2131297842;
    public static final int rounded = 2131297862;
    public static final int row_index_key = 2131297864;
    public static final int save_non_transition_alpha = 2131297874;
    public static final int scale = 2131297877;
    public static final int screen = 2131297878;
    public static final int scrollIndicatorDown = 2131297882;
    public static final int scrollIndicatorUp = 2131297883;
    public static final int scrollView = 2131297884;
    public static final int scrollable = 2131297888;
    public static final int search_badge = 2131297891;
    public static final int search_bar = 2131297892;
    public static final int search_button = 2131297894;
    public static final int search_close_btn = 2131297895;
    public static final int search_edit_frame = 2131297897;
    public static final int search_go_btn = 2131297899;
    public static final int search_mag_icon = 2131297901;
    public static final int search_plate = 2131297902;
    public static final int search_src_text = 2131297903;
    public static final int search_voice_btn = 2131297917;
    public static final int selected = 2131297970;
    public static final int shortcut = 2131297998;
    public static final int slide = 2131298008;
    public static final int snackbar_action = 2131298009;
    public static final int snackbar_text = 2131298010;
    public static final int software = 2131298013;
    public static final int spacer = 2131298015;
    public static final int split_action_bar = 2131298023;
    public static final int spread = 2131298024;
    public static final int spread_inside = 2131298025;
    public static final int src_atop = 2131298028;
    public static final int src_in = 2131298029;
    public static final int src_over = 2131298030;
    public static final int start = 2131298032;
    public static final int stretch = 2131298085;
    public static final int submenuarrow = 2131298089;
    public static final int submit_area = 2131298090;
    public static final int tabMode = 2131298094;
    /**
     * The tag_ constants take the 13 consecutive values 2131298095 to 2131298107, directly after
     * tabMode at 2131298094.
     */
    public static final int tag_accessibility_actions = 2131298095;
    public static final int tag_accessibility_clickable_spans = 2131298096;
    public static final int tag_accessibility_heading = 2131298097;
    public static final int tag_accessibility_pane_title = 2131298098;
    public static final int tag_on_apply_window_listener = 2131298099;
    public static final int tag_on_receive_content_listener = 2131298100;
    public static final int tag_on_receive_content_mime_types = 2131298101;
    public static final int tag_screen_reader_focusable = 2131298102;
    public static final int tag_state_description = 2131298103;
    public static final int tag_transition_group = 2131298104;
    public static final int tag_unhandled_key_event_manager = 2131298105;
    public static final int tag_unhandled_key_listeners = 2131298106;
    public static final int tag_window_insets_animation_callback = 2131298107;
    public static final int text = 2131298115;
    public static final int text2 = 2131298117;
    public static final int textSpacerNoButtons = 2131298119;
    public static final int textSpacerNoTitle = 2131298120;
    public static final int text_input_end_icon = 2131298124;
    public static final int text_input_start_icon = 2131298126;
    /**
     * textinput_counter through textinput_suffix_text are 2131298129 to 2131298134 without a gap.
     * text_input_end_icon (2131298124) and text_input_start_icon (2131298126) come earlier because
     * of their different spelling.
     */
    public static final int textinput_counter = 2131298129;
    public static final int textinput_error = 2131298130;
    public static final int textinput_helper_text = 2131298131;
    public static final int textinput_placeholder = 2131298132;
    public static final int textinput_prefix_text = 2131298133;
    public static final int textinput_suffix_text = 2131298134;
    public static final int time = 2131298136;
    public static final int title = 2131298144;
    public static final int titleDividerNoCustom = 2131298150;
    public static final int title_template = 2131298151;
    public static final int top = 2131298158;
    /**
     * TOP_END and TOP_START are 2131296280 and 2131296281, just below
     * accessibility_action_clickable_span at 2131296284 and far from top at 2131298158.
     */
    public static final int TOP_END = 2131296280;
    public static final int TOP_START = 2131296281;
    public static final int topPanel = 2131298159;
    public static final int touch_outside = 2131298160;
    /**
     * The transition_ constants are the five consecutive values 2131298163 to 2131298167.
     */
    public static final int transition_current_scene = 2131298163;
    public static final int transition_layout_save = 2131298164;
    public static final int transition_position = 2131298165;
    public static final int transition_scene_layoutid_cache = 2131298166;
    public static final int transition_transform = 2131298167;
    public static final int unchecked = 2131298259;
    public static final int uniform = 2131298260;
    public static final int unlabeled = 2131298261;
    public static final int up = 2131298262;
    public static final int vertical = 2131298265;
    public static final int view_offset_helper = 2131298279;
    public static final int visible = 2131298285;
    public static final int visible_removing_fragment_view_tag = 2131298286;
    public static final int withinBounds = 2131298292;
    public static final int wrap = 2131298293;
    /**
     * wrap_content holds the highest number in the class, 2131298294.
     */
    public static final int wrap_content = 2131298294;

    /**
     * This is the only constructor and it is private, so no code outside the class can create an
     * instance; the fields are reached as ViewIds followed by the field name.
     */
    private ViewIds() {
    }
}

/*
 * Declares a fixed table of named int identifiers and nothing else. Every member is a public
 * static final int set to a literal, so the class has no state, no methods and no order of calls.
 * Each member is a constant variable, so javac copies its value into every class that reads it,
 * and a changed value here reaches those classes only when they are recompiled. In the listing,
 * the names run in character-code order, and the values rise with them. There are gaps between
 * some neighbours, so callers should use each constant by name and not do arithmetic across the
 * list.
 */
package com.fenvaro.lib.photos.editor;

/**
 * The class is final, so no subclass can add to or shadow these identifiers. Every member is
 * static, so code reads them through the class name and never needs an instance.
 */
public final class EditorResourceIds {

    /**
     * Upper-case letters sort ahead of lower-case ones by character code. That is why BOTTOM_END
     * and the other capitalised names open the list, ahead of accelerate further down.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    /**
     * The Builder names start with a capital, so they sort inside the upper-case block.
     * CircleBuilder takes 2131296260 after BOTTOM_START at 2131296258, skipping one value, so the
     * two cannot be reached from each other by adding 1.
     */
    public static final int CircleBuilder = 2131296260;

    public static final int ClockBuilder = 2131296261;

    public static final int DoubleCircleBuilder = 2131296262;

    public static final int ElasticBallBuilder = 2131296263;

    public static final int InfectionBallBuilder = 2131296265;

    public static final int IntertwineBuilder = 2131296266;

    public static final int LeafBuilder = 2131296267;

    /**
     * NO_DEBUG and the SHOW_ constants below are distinct constant ints. Each can therefore serve
     * as its own case label in a switch over a field holding one of them, and javac would reject a
     * duplicate label if two were ever given the same value.
     */
    public static final int NO_DEBUG = 2131296269;

    public static final int PacManBuilder = 2131296270;

    public static final int RotateCircleBuilder = 2131296271;

    public static final int SHOW_ALL = 2131296273;

    public static final int SHOW_PATH = 2131296274;

    public static final int SHOW_PROGRESS = 2131296275;

    public static final int SearchPathBuilder = 2131296277;

    public static final int SingleCircleBuilder = 2131296278;

    public static final int StarBuilder = 2131296279;

    public static final int TOP_END = 2131296280;

    public static final int TOP_START = 2131296281;

    public static final int TextBuilder = 2131296282;

    /**
     * The lower-case names begin here. accelerate takes 2131296283, one value above TextBuilder at
     * 2131296282, so both blocks share one rising sequence.
     */
    public static final int accelerate = 2131296283;

    public static final int accessibility_action_clickable_span = 2131296284;

    /**
     * The 32 custom action ids, suffixes 0 to 31, are ordered by text, not by number, so the
     * suffix is not the offset from the first value. Starting from _0 at 2131296285, the order is
     * _0, _1, _10 to _19, _2, _20 to _29, _3, _30, _31, _4 to _9. So _2 lands 12 places in, at
     * 2131296297.
     */
    public static final int accessibility_custom_action_0 = 2131296285;

    public static final int accessibility_custom_action_1 = 2131296286;

    /**
     * _1 is a prefix of _10, so _1 sorts first at 2131296286 and _10 follows at 2131296287.
     * Mapping a number n to an id as _0 plus n would give the _10 value for n = 2.
     */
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

    /**
     * _2 comes after _19 (2131296296). It takes 2131296285 + 12 = 2131296297, because twelve names
     * (_0, _1 and _10 to _19) precede it.
     */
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

    /**
     * _3 follows _2 and the ten _2x names, so it sits 12 + 1 + 10 = 23 places after _0. That puts
     * it at 2131296285 + 23 = 2131296308.
     */
    public static final int accessibility_custom_action_3 = 2131296308;

    /**
     * _30 and _31 slot in right after _3, at 2131296309 and 2131296310. This is the only place in
     * the run where a number above 29 appears.
     */
    public static final int accessibility_custom_action_30 = 2131296309;

    public static final int accessibility_custom_action_31 = 2131296310;

    /**
     * _4 resumes the single digits at 2131296311, 26 places after _0. From here to _9 the suffix
     * and the value both rise by one per line.
     */
    public static final int accessibility_custom_action_4 = 2131296311;

    public static final int accessibility_custom_action_5 = 2131296312;

    public static final int accessibility_custom_action_6 = 2131296313;

    public static final int accessibility_custom_action_7 = 2131296314;

    public static final int accessibility_custom_action_8 = 2131296315;

    /**
     * _9 closes the run at 2131296316, which is 31 above _0. So all 32 values fill one unbroken
     * block from 2131296285 to 2131296316.
     */
    public static final int accessibility_custom_action_9 = 2131296316;

    /**
     * actionDown, actionDownUp and actionUp sort before action_bar because capital letters come
     * before the underscore by character code. They take the three consecutive values 2131296317
     * to 2131296319.
     */
    public static final int actionDown = 2131296317;

    public static final int actionDownUp = 2131296318;

    public static final int actionUp = 2131296319;

    /**
     * action_bar jumps to 2131296322, two values above actionUp. The action_ names are laid out by
     * sort order, not grouped by meaning.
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

    /**
     * actions at 2131296343 follows action_text at 2131296342. The shorter name is not a prefix of
     * the underscore names here, so it sorts after them: 's' has a higher character code than '_'.
     */
    public static final int actions = 2131296343;

    public static final int activity_chooser_view_content = 2131296344;

    public static final int ad_img = 2131296346;

    public static final int add = 2131296347;

    /**
     * The ads_ names occupy 2131296350 to 2131296361 with no gap. They follow add at 2131296347
     * after a skip of two values.
     */
    public static final int ads_advertiser_text_view = 2131296350;

    public static final int ads_app_icon_image_view = 2131296351;

    public static final int ads_body_text_view = 2131296352;

    public static final int ads_call_to_action_button = 2131296353;

    public static final int ads_close_image_view = 2131296354;

    public static final int ads_content_layout = 2131296355;

    public static final int ads_headline_text_view = 2131296356;

    public static final int ads_info_layout = 2131296357;

    public static final int ads_layout = 2131296358;

    public static final int ads_media_card_view = 2131296359;

    public static final int ads_media_view_layout = 2131296360;

    public static final int ads_text_view = 2131296361;

    public static final int agree_text_view = 2131296362;

    public static final int ai_cutout_cancel = 2131296363;

    public static final int ai_cutout_help = 2131296364;

    public static final int ai_cutout_ok = 2131296365;

    /**
     * alertTitle at 2131296380 follows ai_cutout_ok at 2131296365, a gap of 15 values. Adding a
     * small offset to ai_cutout_ok does not reach alertTitle.
     */
    public static final int alertTitle = 2131296380;

    public static final int aligned = 2131296381;

    public static final int allStates = 2131296383;

    public static final int animateToEnd = 2131296386;

    public static final int animateToStart = 2131296387;

    public static final int animation_view = 2131296388;

    public static final int antiClockwise = 2131296389;

    public static final int anticipate = 2131296390;

    public static final int arc = 2131296395;

    public static final int asConfigured = 2131296396;

    public static final int async = 2131296397;

    public static final int auto = 2131296398;

    public static final int autoComplete = 2131296399;

    public static final int autoCompleteToEnd = 2131296400;

    public static final int autoCompleteToStart = 2131296401;

    public static final int automatic = 2131296402;

    public static final int barrier = 2131296407;

    public static final int baseline = 2131296408;

    public static final int bestChoice = 2131296411;

    public static final int blocking = 2131296412;

    public static final int bottom = 2131296413;

    public static final int bounce = 2131296427;

    /**
     * The btn_ names sit in a band from 2131296439 to 2131296449 that has holes in it: btn_install
     * 2131296442 is followed by btn_rate 2131296444, and btn_submit 2131296446 by btn_tip_cancel
     * 2131296448. Reach each one by name.
     */
    public static final int btn_exit = 2131296439;

    public static final int btn_grain_reset = 2131296440;

    public static final int btn_icon_install = 2131296441;

    public static final int btn_install = 2131296442;

    public static final int btn_rate = 2131296444;

    public static final int btn_submit = 2131296446;

    /**
     * btn_tip_cancel and btn_tip_ok are consecutive, at 2131296448 and 2131296449. Code that tells
     * the two buttons apart should compare against the named constants, not rely on their order.
     */
    public static final int btn_tip_cancel = 2131296448;

    public static final int btn_tip_ok = 2131296449;

    public static final int buttonPanel = 2131296452;

    public static final int button_layout = 2131296453;

    public static final int callMeasure = 2131296455;

    public static final int cancel_button = 2131296460;

    public static final int carryVelocity = 2131296462;

    public static final int center = 2131296464;

    public static final int centerCrop = 2131296465;

    public static final int centerInside = 2131296466;

    /**
     * chain at 2131296534 follows centerInside at 2131296466, a gap of 68 values. This is one of
     * the widest jumps in the list.
     */
    public static final int chain = 2131296534;

    public static final int chain2 = 2131296535;

    public static final int checkbox = 2131296538;

    public static final int checked = 2131296539;

    public static final int chronometer = 2131296543;

    public static final int circle_center = 2131296545;

    public static final int circle_progress = 2131296546;

    public static final int circular_bubble = 2131296547;

    public static final int clear_text = 2131296548;

    /**
     * clockwise at 2131296553 and counterclockwise at 2131296570 are far apart, with antiClockwise
     * earlier at 2131296389. The three direction-style names share no common offset.
     */
    public static final int clockwise = 2131296553;

    public static final int closest = 2131296555;

    public static final int compress = 2131296557;

    public static final int confirm_button = 2131296559;

    public static final int constraint = 2131296560;

    public static final int container = 2131296561;

    public static final int container_layout = 2131296562;

    public static final int content = 2131296563;

    public static final int contentPanel = 2131296564;

    public static final int content_layout = 2131296565;

    public static final int contiguous = 2131296566;

    public static final int continuousVelocity = 2131296567;

    public static final int coordinator = 2131296568;

    public static final int cos = 2131296569;

    public static final int counterclockwise = 2131296570;

    public static final int cradle = 2131296571;

    public static final int currentState = 2131296572;

    public static final int custom = 2131296573;

    public static final int customPanel = 2131296574;

    /**
     * cut, then cutout, then cutoutCancel and cutoutOk sort ahead of cutout_adapter_border. A
     * shorter prefix comes first, and capitals come before the underscore. This gives cut
     * 2131296575, cutout 2131296576, cutoutCancel 2131296577, cutoutOk 2131296578 and
     * cutout_adapter_border 2131296579.
     */
    public static final int cut = 2131296575;

    public static final int cutout = 2131296576;

    /**
     * cutoutCancel and cutoutOk are distinct from the lower-case editor_cutout_cancel and
     * editor_cutout_ok further down, at 2131296874 and 2131296897. Each pair has its own values,
     * so a check against one pair does not match the other.
     */
    public static final int cutoutCancel = 2131296577;

    public static final int cutoutOk = 2131296578;

    public static final int cutout_adapter_border = 2131296579;

    public static final int cutout_adapter_line = 2131296580;

    public static final int cutout_adapter_show = 2131296581;

    public static final int cutout_bg = 2131296582;

    public static final int cutout_bg_title = 2131296583;

    public static final int cutout_cover_view = 2131296584;

    public static final int cutout_gesture = 2131296585;

    public static final int cutout_last = 2131296586;

    public static final int cutout_loading = 2131296587;

    public static final int cutout_lottie = 2131296588;

    public static final int cutout_next = 2131296589;

    public static final int cutout_offset_seekBar = 2131296590;

    public static final int cutout_preview = 2131296591;

    public static final int cutout_preview_tip = 2131296592;

    public static final int cutout_radio_group = 2131296593;

    public static final int cutout_recycler = 2131296594;

    public static final int cutout_recycler_title = 2131296595;

    public static final int cutout_reset = 2131296596;

    /**
     * cutout_rubber, cutout_seekBar, cutout_shape, cutout_smear and cutout_smear_shut are
     * consecutive, from 2131296597 to 2131296601. cutout_smear_shut follows cutout_smear directly
     * because the shorter name sorts first.
     */
    public static final int cutout_rubber = 2131296597;

    public static final int cutout_seekBar = 2131296598;

    public static final int cutout_shape = 2131296599;

    public static final int cutout_smear = 2131296600;

    public static final int cutout_smear_shut = 2131296601;

    public static final int cv_gift_icon = 2131296602;

    public static final int date_picker_actions = 2131296604;

    public static final int decelerate = 2131296605;

    public static final int decelerateAndComplete = 2131296606;

    public static final int decor_content_parent = 2131296607;

    public static final int default_activity_button = 2131296608;

    public static final int deltaRelative = 2131296611;

    public static final int design_bottom_sheet = 2131296615;

    public static final int design_menu_item_action_area = 2131296616;

    public static final int design_menu_item_action_area_stub = 2131296617;

    public static final int design_menu_item_text = 2131296618;

    public static final int design_navigation_view = 2131296620;

    public static final int detail = 2131296621;

    public static final int dialog_button = 2131296646;

    public static final int dialog_view = 2131296652;

    public static final int disjoint = 2131296660;

    public static final int divider = 2131296661;

    /**
     * The eight drag names run from 2131296662 to 2131296669 in alphabetical order: Anticlockwise,
     * Clockwise, Down, End, Left, Right, Start, Up. The order does not follow any directional
     * pattern.
     */
    public static final int dragAnticlockwise = 2131296662;

    public static final int dragClockwise = 2131296663;

    public static final int dragDown = 2131296664;

    public static final int dragEnd = 2131296665;

    public static final int dragLeft = 2131296666;

    public static final int dragRight = 2131296667;

    public static final int dragStart = 2131296668;

    public static final int dragUp = 2131296669;

    public static final int dropdown_menu = 2131296671;

    /**
     * easeIn, easeInOut and easeOut are consecutive at 2131296674 to 2131296676. easeIn precedes
     * easeInOut because it is a prefix of it.
     */
    public static final int easeIn = 2131296674;

    public static final int easeInOut = 2131296675;

    public static final int easeOut = 2131296676;

    public static final int east = 2131296677;

    public static final int edge = 2131296678;

    public static final int edit_center_tab_layout = 2131296679;

    public static final int edit_poster_recycle_view = 2131296681;

    public static final int edit_query = 2131296682;

    public static final int edit_shop_frame_layout = 2131296683;

    public static final int edit_splicing_recycle_view = 2131296684;

    public static final int edit_tab_item_tx = 2131296685;

    public static final int edit_view_page = 2131296686;

    /**
     * The editor_ names form the largest run in the class, from editor_ad_card at 2131296687 to
     * editor_zoom_back at 2131297256. Within it, capitalised suffixes sort before underscore ones.
     */
    public static final int editor_ad_card = 2131296687;

    public static final int editor_adapter_brush_color_select = 2131296688;

    public static final int editor_adapter_brush_color_selector_text = 2131296689;

    public static final int editor_adapter_brush_color_text = 2131296690;

    public static final int editor_adapter_brush_img = 2131296691;

    public static final int editor_adapter_brush_magic_img = 2131296692;

    public static final int editor_adapter_collage_background = 2131296693;

    public static final int editor_adapter_collage_background_border = 2131296694;

    public static final int editor_adapter_collage_background_head = 2131296695;

    public static final int editor_adapter_collage_background_head_border = 2131296696;

    public static final int editor_adapter_color_selector_brush = 2131296697;

    public static final int editor_adapter_color_selector_text = 2131296698;

    public static final int editor_adapter_color_text = 2131296699;

    public static final int editor_adapter_cutout_bg_border = 2131296700;

    public static final int editor_adapter_cutout_bg_show = 2131296701;

    public static final int editor_adapter_cutout_border = 2131296702;

    public static final int editor_adapter_cutout_circle_color_view = 2131296703;

    public static final int editor_adapter_cutout_show = 2131296704;

    public static final int editor_adapter_font = 2131296705;

    public static final int editor_adapter_layer_close = 2131296706;

    public static final int editor_adapter_layer_drag = 2131296707;

    public static final int editor_adapter_layer_eye = 2131296708;

    public static final int editor_adapter_layer_icon = 2131296709;

    public static final int editor_adapter_layer_view = 2131296710;

    public static final int editor_adapter_layout_bottom_title = 2131296711;

    public static final int editor_adapter_layout_collage_edit_line = 2131296712;

    public static final int editor_adapter_layout_collage_edit_title = 2131296713;

    public static final int editor_adapter_layout_edit_radio_icon = 2131296714;

    public static final int editor_adapter_layout_edit_radio_main = 2131296715;

    public static final int editor_adapter_layout_title = 2131296716;

    public static final int editor_adapter_magic_color = 2131296717;

    public static final int editor_adapter_mosaic_main = 2131296718;

    public static final int editor_adapter_setting_name = 2131296719;

    public static final int editor_all_reset_text = 2131296720;

    /**
     * editor_backgroundTab at 2131296721 comes before editor_background_blur at 2131296722,
     * because 'T' sorts before '_'. The same rule places the other camel-case names ahead of their
     * underscore siblings throughout the block.
     */
    public static final int editor_backgroundTab = 2131296721;

    public static final int editor_background_blur = 2131296722;

    public static final int editor_background_color = 2131296723;

    public static final int editor_background_color_layout = 2131296724;

    public static final int editor_background_color_recycler = 2131296725;

    public static final int editor_background_custom = 2131296726;

    public static final int editor_background_custom_color = 2131296727;

    public static final int editor_background_custom_color_select = 2131296728;

    public static final int editor_background_custom_color_select_border = 2131296729;

    public static final int editor_background_pagerRecyclerView = 2131296730;

    public static final int editor_background_recycler = 2131296731;

    public static final int editor_background_seekBar = 2131296732;

    public static final int editor_background_text = 2131296733;

    public static final int editor_background_value = 2131296734;

    /**
     * editor_bannerAd and editor_bannerAdBottom are consecutive at 2131296735 and 2131296736. The
     * shorter name takes the lower value because it is a prefix of the longer one.
     */
    public static final int editor_bannerAd = 2131296735;

    public static final int editor_bannerAdBottom = 2131296736;

    public static final int editor_bg_bottom_tab = 2131296737;

    public static final int editor_bg_cancel = 2131296738;

    public static final int editor_bg_confirm = 2131296739;

    public static final int editor_bg_cover = 2131296740;

    public static final int editor_bg_tab_img = 2131296741;

    public static final int editor_bg_tab_view = 2131296742;

    /**
     * Fillet, Inner and Outer each take four consecutive ids in the order base, Group, SeekBar,
     * Value. So editor_borderInner is 2131296747 and editor_borderInnerValue is 2131296747 + 3 =
     * 2131296750.
     */
    public static final int editor_borderFillet = 2131296743;

    public static final int editor_borderFilletGroup = 2131296744;

    public static final int editor_borderFilletSeekBar = 2131296745;

    public static final int editor_borderFilletValue = 2131296746;

    public static final int editor_borderInner = 2131296747;

    public static final int editor_borderInnerGroup = 2131296748;

    public static final int editor_borderInnerSeekBar = 2131296749;

    public static final int editor_borderInnerValue = 2131296750;

    /**
     * editor_borderOuter starts at 2131296751, four above editor_borderInner. Within these three
     * border groups the base ids step by four, a pattern that holds only for them.
     */
    public static final int editor_borderOuter = 2131296751;

    public static final int editor_borderOuterGroup = 2131296752;

    public static final int editor_borderOuterSeekBar = 2131296753;

    public static final int editor_borderOuterValue = 2131296754;

    public static final int editor_border_main = 2131296755;

    public static final int editor_brush_absorb_color = 2131296756;

    public static final int editor_brush_bottom_tab = 2131296757;

    public static final int editor_brush_cancel = 2131296758;

    public static final int editor_brush_clean = 2131296759;

    public static final int editor_brush_color = 2131296760;

    public static final int editor_brush_color_recycler = 2131296761;

    public static final int editor_brush_confirm = 2131296762;

    public static final int editor_brush_custom_color = 2131296763;

    public static final int editor_brush_custom_color_select = 2131296764;

    public static final int editor_brush_custom_color_select_border = 2131296765;

    public static final int editor_brush_custom_layout = 2131296766;

    public static final int editor_brush_draw = 2131296767;

    /**
     * editor_brush_eraser and editor_brush_eraser1 are adjacent at 2131296768 and 2131296769. They
     * are separate ids, so a check against one does not match the other.
     */
    public static final int editor_brush_eraser = 2131296768;

    public static final int editor_brush_eraser1 = 2131296769;

    public static final int editor_brush_input_text = 2131296770;

    public static final int editor_brush_last = 2131296771;

    public static final int editor_brush_layout = 2131296772;

    public static final int editor_brush_magic = 2131296773;

    public static final int editor_brush_next = 2131296774;

    public static final int editor_brush_operate = 2131296775;

    public static final int editor_brush_original = 2131296776;

    public static final int editor_brush_recycler = 2131296777;

    public static final int editor_brush_seekBar = 2131296778;

    public static final int editor_brush_size = 2131296779;

    public static final int editor_brush_text_seekBar = 2131296780;

    public static final int editor_cancel = 2131296781;

    public static final int editor_cancel_discard = 2131296782;

    public static final int editor_categoryFloatFragment = 2131296783;

    public static final int editor_categoryFragment = 2131296784;

    public static final int editor_categoryItemIcon = 2131296785;

    public static final int editor_categoryItemText = 2131296786;

    public static final int editor_categoryPanel = 2131296787;

    public static final int editor_categoryRecyclerView = 2131296788;

    public static final int editor_category_content = 2131296789;

    public static final int editor_collage_background_main = 2131296790;

    public static final int editor_collage_background_title = 2131296791;

    public static final int editor_collage_edit_close = 2131296792;

    public static final int editor_collage_edit_content = 2131296793;

    public static final int editor_collage_edit_ok = 2131296794;

    public static final int editor_collage_edit_radio_recycler = 2131296795;

    public static final int editor_collage_edit_recycler = 2131296796;

    public static final int editor_color_picker = 2131296797;

    public static final int editor_color_wheel = 2131296798;

    public static final int editor_container = 2131296799;

    public static final int editor_cropAllReset = 2131296800;

    public static final int editor_cropBottom = 2131296801;

    public static final int editor_cropCancel = 2131296802;

    public static final int editor_cropMirrorH = 2131296803;

    public static final int editor_cropMirrorV = 2131296804;

    public static final int editor_cropOk = 2131296805;

    public static final int editor_cropPreset = 2131296806;

    public static final int editor_cropPresetRadioGroup = 2131296807;

    public static final int editor_cropPresetView = 2131296808;

    /**
     * The ten crop ratio buttons run from 2131296809 to 2131296818 sorted as text: 11, 12, 169,
     * 21, 23, 32, 34, 43, 916, Free. So editor_cropRadio169 is third, at 2131296811. Digits also
     * sort before capitals, which puts Free last.
     */
    public static final int editor_cropRadio11 = 2131296809;

    public static final int editor_cropRadio12 = 2131296810;

    public static final int editor_cropRadio169 = 2131296811;

    public static final int editor_cropRadio21 = 2131296812;

    public static final int editor_cropRadio23 = 2131296813;

    public static final int editor_cropRadio32 = 2131296814;

    public static final int editor_cropRadio34 = 2131296815;

    public static final int editor_cropRadio43 = 2131296816;

    public static final int editor_cropRadio916 = 2131296817;

    public static final int editor_cropRadioFree = 2131296818;

    public static final int editor_cropReset = 2131296819;

    public static final int editor_cropSeekBar = 2131296820;

    public static final int editor_cropSeekValue = 2131296821;

    public static final int editor_cropStraight = 2131296822;

    public static final int editor_cropStretch = 2131296823;

    public static final int editor_cropTop = 2131296824;

    public static final int editor_cropView = 2131296825;

    public static final int editor_crop_main = 2131296826;

    public static final int editor_crop_recycler = 2131296827;

    /**
     * The curve channels interleave with Cancel and Ok by alphabet. This gives B 2131296828,
     * Cancel 2131296829, G 2131296830, Ok 2131296831, R 2131296832 and RGB 2131296833, so a
     * channel index cannot be added to one channel id to reach another.
     */
    public static final int editor_curveB = 2131296828;

    public static final int editor_curveCancel = 2131296829;

    public static final int editor_curveG = 2131296830;

    public static final int editor_curveOk = 2131296831;

    public static final int editor_curveR = 2131296832;

    public static final int editor_curveRGB = 2131296833;

    public static final int editor_curveSelector = 2131296834;

    public static final int editor_curveTitle = 2131296835;

    public static final int editor_curveView = 2131296836;

    public static final int editor_curve_delete = 2131296837;

    public static final int editor_curve_main = 2131296838;

    public static final int editor_curve_preview = 2131296839;

    public static final int editor_curve_reset = 2131296840;

    /**
     * editor_cutoutCancel and editor_cutoutOk at 2131296841 and 2131296842 come before
     * editor_cutout_adjust at 2131296843, since capitals precede the underscore. They are not the
     * same ids as editor_cutout_cancel and editor_cutout_ok below.
     */
    public static final int editor_cutoutCancel = 2131296841;

    public static final int editor_cutoutOk = 2131296842;

    public static final int editor_cutout_adjust = 2131296843;

    public static final int editor_cutout_background_absorb_color = 2131296844;

    public static final int editor_cutout_background_background = 2131296845;

    public static final int editor_cutout_background_bg = 2131296846;

    public static final int editor_cutout_background_border = 2131296847;

    public static final int editor_cutout_background_bottom = 2131296848;

    public static final int editor_cutout_background_cancel = 2131296849;

    public static final int editor_cutout_background_custom_color = 2131296850;

    public static final int editor_cutout_background_custom_image = 2131296851;

    public static final int editor_cutout_background_main = 2131296852;

    public static final int editor_cutout_background_null = 2131296853;

    public static final int editor_cutout_background_ok = 2131296854;

    public static final int editor_cutout_background_pb = 2131296855;

    public static final int editor_cutout_background_recycler = 2131296856;

    public static final int editor_cutout_background_recycler_color = 2131296857;

    public static final int editor_cutout_background_recycler_stroke = 2131296858;

    public static final int editor_cutout_background_recycler_stroke_color = 2131296859;

    public static final int editor_cutout_background_seekbar_transparency = 2131296860;

    public static final int editor_cutout_background_stencil = 2131296861;

    public static final int editor_cutout_background_stroke = 2131296862;

    public static final int editor_cutout_background_title = 2131296863;

    public static final int editor_cutout_background_view = 2131296864;

    public static final int editor_cutout_bar = 2131296865;

    public static final int editor_cutout_bg_seekBar = 2131296866;

    public static final int editor_cutout_bg_switch = 2131296867;

    public static final int editor_cutout_bg_text = 2131296868;

    public static final int editor_cutout_bg_title = 2131296869;

    public static final int editor_cutout_bg_value = 2131296870;

    public static final int editor_cutout_bg_view = 2131296871;

    public static final int editor_cutout_blur = 2131296872;

    public static final int editor_cutout_bottom = 2131296873;

    public static final int editor_cutout_cancel = 2131296874;

    public static final int editor_cutout_color = 2131296875;

    public static final int editor_cutout_color_layout = 2131296876;

    public static final int editor_cutout_color_recycler = 2131296877;

    public static final int editor_cutout_constraint = 2131296878;

    public static final int editor_cutout_container = 2131296879;

    public static final int editor_cutout_custom = 2131296880;

    public static final int editor_cutout_custom_color = 2131296881;

    public static final int editor_cutout_custom_color_select = 2131296882;

    public static final int editor_cutout_custom_color_select_border = 2131296883;

    /**
     * Degree and offset each have a four-name set, with base, more, seekBar and size at
     * consecutive values. editor_cutout_degree is 2131296884 and editor_cutout_degree_size is
     * 2131296887, while editor_cutout_offset starts later at 2131296893.
     */
    public static final int editor_cutout_degree = 2131296884;

    public static final int editor_cutout_degree_more = 2131296885;

    public static final int editor_cutout_degree_seekBar = 2131296886;

    public static final int editor_cutout_degree_size = 2131296887;

    public static final int editor_cutout_eraser = 2131296888;

    public static final int editor_cutout_head_recycler = 2131296889;

    public static final int editor_cutout_last = 2131296890;

    public static final int editor_cutout_main = 2131296891;

    public static final int editor_cutout_next = 2131296892;

    public static final int editor_cutout_offset = 2131296893;

    public static final int editor_cutout_offset_more = 2131296894;

    public static final int editor_cutout_offset_seekBar = 2131296895;

    public static final int editor_cutout_offset_size = 2131296896;

    public static final int editor_cutout_ok = 2131296897;

    public static final int editor_cutout_operate = 2131296898;

    public static final int editor_cutout_preview = 2131296899;

    public static final int editor_cutout_recycler = 2131296900;

    public static final int editor_cutout_recycler_title = 2131296901;

    public static final int editor_cutout_repair = 2131296902;

    public static final int editor_cutout_reset = 2131296903;

    public static final int editor_cutout_rubber = 2131296904;

    public static final int editor_cutout_seekBar = 2131296905;

    public static final int editor_cutout_seekbar_title = 2131296906;

    public static final int editor_cutout_shape = 2131296907;

    public static final int editor_cutout_shape_view = 2131296908;

    public static final int editor_cutout_shut = 2131296909;

    public static final int editor_cutout_size = 2131296910;

    public static final int editor_cutout_smear = 2131296911;

    public static final int editor_cutout_transparent = 2131296912;

    public static final int editor_cutout_view = 2131296913;

    public static final int editor_degree_size = 2131296914;

    /**
     * The editor_detail_ names (2131296915 to 2131296923) and the editor_details_ names
     * (2131296924 to 2131296927) form two separate runs. 'details' sorts after every 'detail_'
     * name because 's' has a higher character code than '_'.
     */
    public static final int editor_detail_back = 2131296915;

    public static final int editor_detail_ev = 2131296916;

    public static final int editor_detail_f = 2131296917;

    public static final int editor_detail_flash = 2131296918;

    public static final int editor_detail_focal_length = 2131296919;

    public static final int editor_detail_iso = 2131296920;

    public static final int editor_detail_path = 2131296921;

    public static final int editor_detail_s = 2131296922;

    public static final int editor_detail_size = 2131296923;

    public static final int editor_details_dimension = 2131296924;

    public static final int editor_details_energy = 2131296925;

    public static final int editor_details_model = 2131296926;

    public static final int editor_details_title = 2131296927;

    public static final int editor_dialog_layer_merge_cancel = 2131296928;

    public static final int editor_dialog_layer_merge_ok = 2131296929;

    public static final int editor_dialog_layer_merge_title = 2131296930;

    /**
     * editor_dualExposureCancel and editor_dualExposureOk precede editor_dual_border because 'E'
     * sorts before '_'. The two take 2131296931 and 2131296932.
     */
    public static final int editor_dualExposureCancel = 2131296931;

    public static final int editor_dualExposureOk = 2131296932;

    public static final int editor_dual_border = 2131296933;

    public static final int editor_dual_cover = 2131296934;

    public static final int editor_dual_exposure = 2131296935;

    public static final int editor_dual_exposure_adjust = 2131296936;

    public static final int editor_dual_exposure_cover = 2131296937;

    public static final int editor_dual_exposure_lottie = 2131296938;

    public static final int editor_dual_exposure_main = 2131296939;

    public static final int editor_dual_exposure_progressBar = 2131296940;

    public static final int editor_dual_exposure_recycler = 2131296941;

    public static final int editor_dual_exposure_replace = 2131296942;

    public static final int editor_dual_exposure_replace_cover = 2131296943;

    public static final int editor_dual_exposure_replace_title = 2131296944;

    public static final int editor_dual_exposure_seek_bar = 2131296945;

    public static final int editor_dual_exposure_strength = 2131296946;

    public static final int editor_dual_exposure_strength_text = 2131296947;

    public static final int editor_dual_exposure_tip = 2131296948;

    public static final int editor_dual_exposure_title = 2131296949;

    public static final int editor_dual_img = 2131296950;

    public static final int editor_dual_operate = 2131296951;

    public static final int editor_dual_size_seek_bar = 2131296952;

    public static final int editor_editorView = 2131296953;

    public static final int editor_exposure_adjust = 2131296954;

    public static final int editor_focusCancel = 2131296955;

    public static final int editor_focusOk = 2131296956;

    public static final int editor_focus_gradient_radius = 2131296957;

    public static final int editor_focus_gradient_seek_bar = 2131296958;

    public static final int editor_focus_gradient_text = 2131296959;

    public static final int editor_focus_gradient_value = 2131296960;

    public static final int editor_focus_hand = 2131296961;

    public static final int editor_focus_last = 2131296962;

    public static final int editor_focus_main = 2131296963;

    public static final int editor_focus_next = 2131296964;

    public static final int editor_focus_operate = 2131296965;

    public static final int editor_focus_paint_size = 2131296966;

    public static final int editor_focus_progress = 2131296967;

    public static final int editor_focus_rect = 2131296968;

    public static final int editor_focus_reset = 2131296969;

    public static final int editor_focus_reverse = 2131296970;

    public static final int editor_focus_round = 2131296971;

    public static final int editor_focus_seek_bar = 2131296972;

    public static final int editor_focus_strength = 2131296973;

    public static final int editor_focus_strength_text = 2131296974;

    public static final int editor_focus_title = 2131296975;

    public static final int editor_fragment_layouts = 2131296976;

    public static final int editor_freeCancel = 2131296977;

    public static final int editor_freeOk = 2131296978;

    public static final int editor_free_background = 2131296979;

    public static final int editor_free_blur = 2131296980;

    public static final int editor_free_border = 2131296981;

    public static final int editor_free_bottom = 2131296982;

    public static final int editor_free_color = 2131296983;

    public static final int editor_free_color_layout = 2131296984;

    public static final int editor_free_color_recycler = 2131296985;

    public static final int editor_free_custom = 2131296986;

    public static final int editor_free_custom_color = 2131296987;

    public static final int editor_free_custom_color_select = 2131296988;

    public static final int editor_free_custom_color_select_border = 2131296989;

    public static final int editor_free_fragment_layout = 2131296990;

    public static final int editor_free_layout_border = 2131296991;

    public static final int editor_free_recycler = 2131296992;

    public static final int editor_free_seekBar = 2131296993;

    public static final int editor_free_shop = 2131296994;

    public static final int editor_free_text = 2131296995;

    public static final int editor_free_title = 2131296996;

    public static final int editor_free_value = 2131296997;

    public static final int editor_fxCancel = 2131296998;

    public static final int editor_fxItemIcon = 2131296999;

    public static final int editor_fxItemText = 2131297000;

    public static final int editor_fxOk = 2131297001;

    public static final int editor_fxRecyclerView = 2131297002;

    public static final int editor_fxRecyclerView_cover = 2131297003;

    public static final int editor_fxTitle = 2131297004;

    public static final int editor_fx_linear = 2131297005;

    public static final int editor_fx_main = 2131297006;

    public static final int editor_fx_seekBar = 2131297007;

    public static final int editor_fx_text = 2131297008;

    public static final int editor_gesture = 2131297009;

    public static final int editor_go_beauty = 2131297010;

    /**
     * The four history controls sit at 2131297011 to 2131297014 in the order Expand, List, Redo,
     * Undo. Redo therefore has the lower value of the redo/undo pair.
     */
    public static final int editor_historyExpandBtn = 2131297011;

    public static final int editor_historyList = 2131297012;

    public static final int editor_historyRedoBtn = 2131297013;

    public static final int editor_historyUndoBtn = 2131297014;

    public static final int editor_layerHistoryItemDelete = 2131297015;

    public static final int editor_layerHistoryItemText = 2131297016;

    public static final int editor_layer_bg = 2131297017;

    public static final int editor_layer_merge = 2131297018;

    public static final int editor_layer_merge_icon = 2131297019;

    public static final int editor_layer_merge_text = 2131297020;

    public static final int editor_layer_recycler = 2131297021;

    /**
     * editor_layoutCorrelatePager to editor_layoutTab (2131297022 to 2131297026) come before
     * editor_layout_bottom, again because capitals sort ahead of the underscore.
     */
    public static final int editor_layoutCorrelatePager = 2131297022;

    public static final int editor_layoutDone = 2131297023;

    public static final int editor_layoutExit = 2131297024;

    public static final int editor_layoutItem = 2131297025;

    public static final int editor_layoutTab = 2131297026;

    public static final int editor_layout_bottom = 2131297027;

    public static final int editor_layout_center = 2131297028;

    public static final int editor_layout_center_adapter = 2131297029;

    public static final int editor_layout_center_icon = 2131297030;

    public static final int editor_layout_center_name = 2131297031;

    public static final int editor_layout_content = 2131297032;

    public static final int editor_layout_fragment = 2131297033;

    public static final int editor_layout_main = 2131297034;

    public static final int editor_layout_splicing_adapter = 2131297035;

    public static final int editor_layout_splicing_icon = 2131297036;

    public static final int editor_layout_splicing_name = 2131297037;

    public static final int editor_layout_top = 2131297038;

    /**
     * editor_layoutsRecyclerView and editor_layouts_main follow every editor_layout_ name, because
     * 's' sorts after '_'. They take 2131297039 and 2131297040.
     */
    public static final int editor_layoutsRecyclerView = 2131297039;

    public static final int editor_layouts_main = 2131297040;

    public static final int editor_llStretch = 2131297041;

    public static final int editor_loading = 2131297042;

    public static final int editor_lottie = 2131297043;

    public static final int editor_main = 2131297044;

    public static final int editor_main_constrain = 2131297045;

    public static final int editor_mosaic_bottom = 2131297046;

    public static final int editor_mosaic_brush = 2131297047;

    public static final int editor_mosaic_cancel = 2131297048;

    public static final int editor_mosaic_compare = 2131297049;

    public static final int editor_mosaic_degree_seekbar = 2131297050;

    public static final int editor_mosaic_eraser = 2131297051;

    public static final int editor_mosaic_main = 2131297052;

    public static final int editor_mosaic_more = 2131297053;

    public static final int editor_mosaic_ok = 2131297054;

    public static final int editor_mosaic_recycler = 2131297055;

    public static final int editor_mosaic_redo = 2131297056;

    public static final int editor_mosaic_seekbar = 2131297057;

    public static final int editor_mosaic_size_text = 2131297058;

    public static final int editor_mosaic_title = 2131297059;

    public static final int editor_mosaic_undo = 2131297060;

    /**
     * The editor_multiple_ names run consecutively from 2131297061 to 2131297072. Here
     * editor_multiple_adapter precedes its longer siblings editor_multiple_adapter_sticker_icon
     * and editor_multiple_adapter_sticker_name.
     */
    public static final int editor_multiple_adapter = 2131297061;

    public static final int editor_multiple_adapter_sticker_icon = 2131297062;

    public static final int editor_multiple_adapter_sticker_name = 2131297063;

    public static final int editor_multiple_collage_border = 2131297064;

    public static final int editor_multiple_collage_edit = 2131297065;

    public static final int editor_multiple_collage_radio = 2131297066;

    public static final int editor_multiple_collage_recycler = 2131297067;

    public static final int editor_multiple_fx_seekbar = 2131297068;

    public static final int editor_multiple_fx_value = 2131297069;

    public static final int editor_multiple_layoutItem = 2131297070;

    public static final int editor_multiple_name = 2131297071;

    public static final int editor_multiple_sticker_recycler = 2131297072;

    public static final int editor_new_text_tab_point = 2131297073;

    public static final int editor_offset_size = 2131297074;

    public static final int editor_operate = 2131297075;

    public static final int editor_operate_listView = 2131297076;

    public static final int editor_original_comparsion = 2131297077;

    public static final int editor_paint_size = 2131297078;

    public static final int editor_poster_cover_border = 2131297079;

    public static final int editor_poster_recycler = 2131297080;

    public static final int editor_poster_shop = 2131297081;

    public static final int editor_ratio_icon = 2131297082;

    public static final int editor_ratio_listView = 2131297083;

    public static final int editor_ratio_main = 2131297084;

    public static final int editor_rl_detail = 2131297085;

    public static final int editor_rosy_skin_main = 2131297086;

    public static final int editor_sava_progress = 2131297087;

    public static final int editor_save_content = 2131297088;

    public static final int editor_save_default_img = 2131297089;

    public static final int editor_save_edit = 2131297090;

    public static final int editor_save_home = 2131297091;

    public static final int editor_save_layout = 2131297092;

    public static final int editor_save_loading = 2131297093;

    public static final int editor_save_next = 2131297094;

    public static final int editor_save_text = 2131297095;

    public static final int editor_saved_home = 2131297096;

    public static final int editor_saved_img = 2131297097;

    public static final int editor_scrollView = 2131297098;

    public static final int editor_setting_format = 2131297099;

    public static final int editor_setting_quality = 2131297100;

    public static final int editor_setting_resolution = 2131297101;

    public static final int editor_setting_style = 2131297102;

    public static final int editor_share_item_img = 2131297103;

    public static final int editor_share_item_text = 2131297104;

    public static final int editor_single_background_main = 2131297105;

    public static final int editor_single_background_title = 2131297106;

    public static final int editor_single_bg_seekBar = 2131297107;

    public static final int editor_single_bg_value = 2131297108;

    /**
     * Sketch, skin and smooth each start with a capitalised Cancel and Ok pair before their
     * underscore names. For example, editor_skinCancel is 2131297117 and editor_skin_last is
     * 2131297119.
     */
    public static final int editor_sketchCancel = 2131297109;

    public static final int editor_sketchOk = 2131297110;

    public static final int editor_sketch_color = 2131297111;

    public static final int editor_sketch_main = 2131297112;

    public static final int editor_sketch_seek_bar = 2131297113;

    public static final int editor_sketch_solid = 2131297114;

    public static final int editor_sketch_text = 2131297115;

    public static final int editor_sketch_value = 2131297116;

    public static final int editor_skinCancel = 2131297117;

    public static final int editor_skinOk = 2131297118;

    public static final int editor_skin_last = 2131297119;

    public static final int editor_skin_main = 2131297120;

    public static final int editor_skin_next = 2131297121;

    public static final int editor_skin_paint_size = 2131297122;

    public static final int editor_skin_text = 2131297123;

    public static final int editor_skin_white_auto = 2131297124;

    public static final int editor_skin_white_beauty = 2131297125;

    public static final int editor_skin_white_filter_seekBar = 2131297126;

    public static final int editor_skin_white_filter_text = 2131297127;

    public static final int editor_skin_white_hand = 2131297128;

    public static final int editor_skin_white_manual = 2131297129;

    public static final int editor_skin_white_rosy_seekBar = 2131297130;

    public static final int editor_skin_white_rosy_text = 2131297131;

    public static final int editor_skin_whiten_filter = 2131297132;

    public static final int editor_skin_whiten_rosy = 2131297133;

    public static final int editor_skin_whiten_seekBar = 2131297134;

    public static final int editor_skin_whiten_text = 2131297135;

    public static final int editor_skin_whiten_value = 2131297136;

    public static final int editor_smoothCancel = 2131297137;

    public static final int editor_smoothOk = 2131297138;

    public static final int editor_smooth_last = 2131297139;

    public static final int editor_smooth_next = 2131297140;

    public static final int editor_smooth_paint_size = 2131297141;

    public static final int editor_smooth_text = 2131297142;

    public static final int editor_smooth_white_auto = 2131297143;

    public static final int editor_smooth_white_filter_seekBar = 2131297144;

    public static final int editor_smooth_white_manual = 2131297145;

    public static final int editor_smooth_whiten_filter = 2131297146;

    public static final int editor_splicing_cover_border = 2131297147;

    public static final int editor_splicing_layout_border = 2131297148;

    public static final int editor_splicing_recycler = 2131297149;

    public static final int editor_splicing_shop = 2131297150;

    public static final int editor_stickerItem = 2131297151;

    public static final int editor_stickerViewPager = 2131297152;

    public static final int editor_sticker_bottom_tab = 2131297153;

    public static final int editor_sticker_cancel = 2131297154;

    public static final int editor_sticker_confirm = 2131297155;

    public static final int editor_sticker_download_btn = 2131297156;

    public static final int editor_sticker_fragment_layout = 2131297157;

    public static final int editor_sticker_pagerRecyclerView = 2131297158;

    public static final int editor_sticker_photo = 2131297159;

    public static final int editor_sticker_stretch = 2131297160;

    public static final int editor_sticker_tab = 2131297161;

    public static final int editor_sticker_tab_img = 2131297162;

    public static final int editor_sticker_tab_layout = 2131297163;

    public static final int editor_sticker_title = 2131297164;

    /**
     * The editor_text_ names span 2131297165 to 2131297207 with no gaps. Code may still not assume
     * a tab or option's place in the run, because the order comes from the names alone.
     */
    public static final int editor_text_absorb_color = 2131297165;

    public static final int editor_text_align_center = 2131297166;

    public static final int editor_text_align_horizontal = 2131297167;

    public static final int editor_text_align_layout = 2131297168;

    public static final int editor_text_align_left = 2131297169;

    public static final int editor_text_align_right = 2131297170;

    public static final int editor_text_align_vertical = 2131297171;

    public static final int editor_text_bg_recycler = 2131297172;

    public static final int editor_text_bottom_tab = 2131297173;

    public static final int editor_text_cancel = 2131297174;

    public static final int editor_text_color = 2131297175;

    public static final int editor_text_color_disable = 2131297176;

    public static final int editor_text_color_layout = 2131297177;

    public static final int editor_text_color_recycler_view = 2131297178;

    public static final int editor_text_color_seek = 2131297179;

    public static final int editor_text_color_tab = 2131297180;

    public static final int editor_text_confirm = 2131297181;

    public static final int editor_text_copy = 2131297182;

    public static final int editor_text_custom_color = 2131297183;

    public static final int editor_text_custom_color_select = 2131297184;

    public static final int editor_text_custom_color_select_border = 2131297185;

    public static final int editor_text_font = 2131297186;

    public static final int editor_text_font_layout = 2131297187;

    public static final int editor_text_font_list = 2131297188;

    public static final int editor_text_input = 2131297189;

    public static final int editor_text_input_edit = 2131297190;

    /**
     * editor_text_keyboard and editor_text_keybord are two different constants at 2131297191 and
     * 2131297192. Use whichever one the paired layout element actually carries.
     */
    public static final int editor_text_keyboard = 2131297191;

    public static final int editor_text_keybord = 2131297192;

    public static final int editor_text_line_spacing_seekbar = 2131297193;

    public static final int editor_text_seek_title = 2131297194;

    public static final int editor_text_seek_value = 2131297195;

    public static final int editor_text_shadowx_seek = 2131297196;

    public static final int editor_text_shadowy_seek = 2131297197;

    public static final int editor_text_spacing = 2131297198;

    public static final int editor_text_spacing_layout = 2131297199;

    public static final int editor_text_spacing_linear = 2131297200;

    public static final int editor_text_spacing_seekbar = 2131297201;

    public static final int editor_text_spacing_text = 2131297202;

    public static final int editor_text_tab = 2131297203;

    public static final int editor_text_tab_img = 2131297204;

    public static final int editor_text_tab_point = 2131297205;

    public static final int editor_text_tab_text = 2131297206;

    public static final int editor_text_transparency_seekbar = 2131297207;

    public static final int editor_toolbar = 2131297208;

    public static final int editor_toolbarMenuSave = 2131297209;

    public static final int editor_toolbar_detail = 2131297210;

    public static final int editor_toolbar_setting = 2131297211;

    public static final int editor_toolbar_title = 2131297212;

    public static final int editor_top_layout = 2131297213;

    public static final int editor_touch_point = 2131297214;

    public static final int editor_tuneContainer = 2131297215;

    public static final int editor_tuneGroupSeek = 2131297216;

    public static final int editor_tuneMenuCancel = 2131297217;

    public static final int editor_tuneMenuOk = 2131297218;

    public static final int editor_tuneMenuRecyclerView = 2131297219;

    public static final int editor_tuneReset = 2131297220;

    public static final int editor_tuneSeekBar = 2131297221;

    public static final int editor_tuneSeekValue = 2131297222;

    public static final int editor_tuneTitle = 2131297223;

    public static final int editor_tune_bottom = 2131297224;

    /**
     * The four editor_type_switch names run collage, free, poster, splicing at 2131297225 to
     * 2131297228. The iv_ and tv_ type_switch sets further down follow the same order.
     */
    public static final int editor_type_switch_collage = 2131297225;

    public static final int editor_type_switch_free = 2131297226;

    public static final int editor_type_switch_poster = 2131297227;

    public static final int editor_type_switch_splicing = 2131297228;

    public static final int editor_vignetteCancel = 2131297229;

    public static final int editor_vignetteOk = 2131297230;

    public static final int editor_vignette_main = 2131297231;

    public static final int editor_vignette_radius_name = 2131297232;

    public static final int editor_vignette_reset = 2131297233;

    public static final int editor_vignette_seek_bar = 2131297234;

    public static final int editor_vignette_strength_name = 2131297235;

    public static final int editor_vignette_strength_seek_bar = 2131297236;

    public static final int editor_vignette_strength_value = 2131297237;

    public static final int editor_vignette_title = 2131297238;

    public static final int editor_vignette_value = 2131297239;

    /**
     * editor_wbAuto to editor_wbOk (2131297240 to 2131297244) precede editor_wb_main and
     * editor_wb_title, since capitals sort before '_'.
     */
    public static final int editor_wbAuto = 2131297240;

    public static final int editor_wbBottom = 2131297241;

    public static final int editor_wbCancel = 2131297242;

    public static final int editor_wbColorPicker = 2131297243;

    public static final int editor_wbOk = 2131297244;

    public static final int editor_wb_main = 2131297245;

    public static final int editor_wb_title = 2131297246;

    public static final int editor_whiten_seekBar = 2131297247;

    public static final int editor_whiten_text = 2131297248;

    public static final int editor_whiten_value = 2131297249;

    /**
     * The x stretch set is Reset 2131297250, Value 2131297251 and _progress 2131297252. The y set
     * repeats the pattern at 2131297253 to 2131297255, so each y id is its x counterpart plus 3,
     * within these six names only.
     */
    public static final int editor_xStretchReset = 2131297250;

    public static final int editor_xStretchValue = 2131297251;

    public static final int editor_xStretch_progress = 2131297252;

    public static final int editor_yStretchReset = 2131297253;

    public static final int editor_yStretchValue = 2131297254;

    public static final int editor_yStretch_progress = 2131297255;

    public static final int editor_zoom_back = 2131297256;

    /**
     * elastic takes 2131297258, skipping one value after editor_zoom_back at 2131297256. The
     * editor_ block therefore ends on a gap.
     */
    public static final int elastic = 2131297258;

    public static final int embed = 2131297259;

    public static final int end = 2131297262;

    public static final int endToStart = 2131297263;

    public static final int et_input = 2131297268;

    public static final int exit_button = 2131297270;

    public static final int exit_layout = 2131297271;

    public static final int exit_text_view = 2131297272;

    public static final int exit_view = 2131297273;

    public static final int expand_activities_button = 2131297274;

    public static final int expanded_menu = 2131297275;

    public static final int fade = 2131297277;

    public static final int fill = 2131297279;

    public static final int filled = 2131297283;

    public static final int fitCenter = 2131297284;

    public static final int fitEnd = 2131297285;

    public static final int fitStart = 2131297286;

    public static final int fitXY = 2131297288;

    public static final int fixed = 2131297289;

    public static final int fl_ads = 2131297295;

    public static final int fl_hot_app = 2131297296;

    public static final int flip = 2131297297;

    public static final int floating = 2131297298;

    public static final int forever = 2131297301;

    public static final int fragment_container_view_tag = 2131297307;

    public static final int free_main = 2131297308;

    public static final int free_shop_recycler = 2131297309;

    public static final int frost = 2131297310;

    public static final int fullscreen_header = 2131297312;

    public static final int fx_detail_bg = 2131297313;

    public static final int ghost_view = 2131297317;

    public static final int ghost_view_holder = 2131297318;

    public static final int gift = 2131297319;

    public static final int gift_layout = 2131297321;

    public static final int glide_custom_view_target_tag = 2131297322;

    public static final int gone = 2131297323;

    public static final int group_divider = 2131297326;

    public static final int group_rate = 2131297327;

    public static final int group_star = 2131297328;

    public static final int hardware = 2131297334;

    public static final int header_title = 2131297335;

    public static final int home = 2131297337;

    public static final int honorRequest = 2131297356;

    public static final int horizontal = 2131297357;

    public static final int horizontal_only = 2131297358;

    public static final int icon = 2131297360;

    public static final int icon_frame = 2131297361;

    public static final int icon_group = 2131297362;

    public static final int ignore = 2131297365;

    public static final int ignoreRequest = 2131297366;

    public static final int image = 2131297367;

    public static final int img = 2131297373;

    /**
     * The imgprocs_crop names (2131297375 to 2131297386) are a separate set from the editor_crop
     * names. For example, imgprocs_cropOk is 2131297380 while editor_cropOk is 2131296805, so the
     * two sets are never interchangeable.
     */
    public static final int imgprocs_cropAnglePicker = 2131297375;

    public static final int imgprocs_cropBottom = 2131297376;

    public static final int imgprocs_cropCancel = 2131297377;

    public static final int imgprocs_cropMenuFragment = 2131297378;

    public static final int imgprocs_cropMirror = 2131297379;

    public static final int imgprocs_cropOk = 2131297380;

    public static final int imgprocs_cropPreset = 2131297381;

    public static final int imgprocs_cropPresetItemIcon = 2131297382;

    public static final int imgprocs_cropPresetItemText = 2131297383;

    public static final int imgprocs_cropPresetRecyclerView = 2131297384;

    public static final int imgprocs_cropStraight = 2131297385;

    public static final int imgprocs_cropView = 2131297386;

    public static final int immediateStop = 2131297387;

    public static final int included = 2131297388;

    public static final int indeterminate = 2131297389;

    public static final int indicator_arrow = 2131297390;

    public static final int indicator_container = 2131297391;

    public static final int info = 2131297392;

    public static final int inside = 2131297394;

    public static final int inside_ads_gift_cover = 2131297395;

    public static final int inside_ads_gift_description_text_view = 2131297396;

    public static final int inside_ads_gift_icon = 2131297397;

    public static final int inside_ads_gift_install_button = 2131297398;

    public static final int inside_ads_gift_layout = 2131297399;

    public static final int inside_ads_gift_rate_layout = 2131297400;

    public static final int inside_ads_gift_title = 2131297401;

    public static final int interstitial_layout = 2131297403;

    public static final int invisible = 2131297404;

    public static final int inward = 2131297405;

    public static final int is_star = 2131297406;

    public static final int isb_progress = 2131297407;

    public static final int italic = 2131297408;

    public static final int item_touch_helper_previous_elevation = 2131297414;

    /**
     * The five star ids are consecutive, so for this run star n is iv_1_star + (n - 1). For n = 3
     * that gives 2131297415 + 2 = 2131297417, which is iv_3_star. Only these five names keep that
     * rule.
     */
    public static final int iv_1_star = 2131297415;

    public static final int iv_2_star = 2131297416;

    public static final int iv_3_star = 2131297417;

    public static final int iv_4_star = 2131297418;

    public static final int iv_5_star = 2131297419;

    public static final int iv_adapter_mosaic_border = 2131297420;

    public static final int iv_adapter_mosaic_download = 2131297421;

    public static final int iv_adapter_mosaic_image = 2131297422;

    public static final int iv_ads = 2131297423;

    public static final int iv_anim = 2131297424;

    public static final int iv_close = 2131297425;

    public static final int iv_coins_enough = 2131297426;

    public static final int iv_color_cancel = 2131297427;

    public static final int iv_color_ok = 2131297428;

    public static final int iv_cover = 2131297429;

    /**
     * The curve indicator image ids are not in channel order. blue is 2131297430, green
     * 2131297431, then iv_curve_red 2131297432 sits between green and red_indicator 2131297433,
     * with rgb and rgb_indicator at 2131297434 and 2131297435.
     */
    public static final int iv_curve_blue_indicator = 2131297430;

    public static final int iv_curve_green_indicator = 2131297431;

    public static final int iv_curve_red = 2131297432;

    public static final int iv_curve_red_indicator = 2131297433;

    public static final int iv_curve_rgb = 2131297434;

    public static final int iv_curve_rgb_indicator = 2131297435;

    public static final int iv_cutout_background_download = 2131297436;

    public static final int iv_cutout_background_image = 2131297437;

    public static final int iv_delete = 2131297438;

    public static final int iv_discard = 2131297439;

    public static final int iv_download = 2131297440;

    public static final int iv_free_color_icon = 2131297442;

    public static final int iv_free_drag = 2131297443;

    public static final int iv_free_icon = 2131297444;

    public static final int iv_free_shop_back = 2131297445;

    public static final int iv_free_shop_download = 2131297446;

    public static final int iv_free_shop_preview = 2131297447;

    public static final int iv_fx_detail_icon = 2131297448;

    public static final int iv_fx_detail_progress = 2131297449;

    public static final int iv_fx_icon = 2131297450;

    public static final int iv_get_coins = 2131297451;

    public static final int iv_gift = 2131297452;

    public static final int iv_gift_cover = 2131297453;

    public static final int iv_gift_icon = 2131297454;

    public static final int iv_gift_loading = 2131297455;

    public static final int iv_global_back = 2131297456;

    public static final int iv_global_right = 2131297457;

    public static final int iv_green_blue = 2131297458;

    public static final int iv_green_green = 2131297459;

    public static final int iv_icon = 2131297460;

    public static final int iv_image = 2131297461;

    public static final int iv_logo = 2131297462;

    public static final int iv_new = 2131297463;

    public static final int iv_operate_icon = 2131297464;

    public static final int iv_path = 2131297466;

    public static final int iv_poster_cover_icon = 2131297467;

    public static final int iv_poster_drag = 2131297468;

    public static final int iv_poster_shop_back = 2131297469;

    public static final int iv_poster_shop_download = 2131297470;

    public static final int iv_poster_shop_hot = 2131297471;

    public static final int iv_poster_shop_preview = 2131297472;

    public static final int iv_rate_here = 2131297473;

    public static final int iv_remove_ads = 2131297474;

    public static final int iv_save_share = 2131297475;

    public static final int iv_save_zoom_icon = 2131297476;

    public static final int iv_setting_select_path = 2131297486;

    public static final int iv_shape = 2131297491;

    public static final int iv_splicing_cover_icon = 2131297492;

    public static final int iv_splicing_drag = 2131297493;

    public static final int iv_splicing_layout_icon = 2131297494;

    public static final int iv_storage_list_icon = 2131297495;

    public static final int iv_text_background = 2131297496;

    public static final int iv_text_clear = 2131297497;

    public static final int iv_text_keyboard_cancel = 2131297498;

    public static final int iv_text_keyboard_ok = 2131297499;

    public static final int iv_tip_icon = 2131297500;

    public static final int iv_tip_intent_icon = 2131297501;

    /**
     * The iv_type_switch names take 2131297502 to 2131297505 in the same collage, free, poster,
     * splicing order as the editor_ and tv_ sets. The offset from each set's first member
     * therefore matches across those three sets.
     */
    public static final int iv_type_switch_collage = 2131297502;

    public static final int iv_type_switch_free = 2131297503;

    public static final int iv_type_switch_poster = 2131297504;

    public static final int iv_type_switch_splicing = 2131297505;

    public static final int iv_watch_video = 2131297506;

    public static final int jumpToEnd = 2131297507;

    public static final int jumpToStart = 2131297508;

    public static final int labeled = 2131297509;

    public static final int layout = 2131297510;

    public static final int layout_ads = 2131297511;

    public static final int layout_bottom = 2131297512;

    public static final int layout_coins_enough = 2131297513;

    public static final int layout_content = 2131297514;

    public static final int layout_description = 2131297515;

    public static final int layout_exit = 2131297516;

    public static final int layout_get_coins = 2131297517;

    public static final int layout_gift = 2131297518;

    public static final int layout_rate = 2131297519;

    public static final int layout_rated_gift = 2131297520;

    public static final int layout_title = 2131297521;

    public static final int layout_top = 2131297522;

    public static final int left = 2131297523;

    public static final int leftToRight = 2131297524;

    public static final int legacy = 2131297525;

    public static final int line1 = 2131297527;

    public static final int line3 = 2131297528;

    public static final int linear = 2131297529;

    public static final int listMode = 2131297531;

    public static final int list_item = 2131297532;

    public static final int ll_adapter_cutout_color = 2131297540;

    public static final int ll_adapter_operate = 2131297541;

    public static final int ll_adjust = 2131297542;

    public static final int ll_adjust_bottom = 2131297543;

    public static final int ll_adjust_top = 2131297544;

    public static final int ll_all_poster_bg = 2131297545;

    public static final int ll_background_blur = 2131297546;

    public static final int ll_border_fillet = 2131297547;

    public static final int ll_border_inner = 2131297548;

    public static final int ll_bottom = 2131297549;

    public static final int ll_cancel_operate = 2131297550;

    public static final int ll_category_main = 2131297551;

    public static final int ll_collage_edit_border = 2131297552;

    public static final int ll_color = 2131297553;

    public static final int ll_container = 2131297554;

    public static final int ll_cropAllReset = 2131297555;

    public static final int ll_cropCenter = 2131297556;

    public static final int ll_cutout_adjust = 2131297557;

    public static final int ll_cutout_ai_operate = 2131297558;

    public static final int ll_cutout_background_color = 2131297559;

    public static final int ll_cutout_background_stencil = 2131297560;

    public static final int ll_cutout_background_title = 2131297561;

    public static final int ll_cutout_bg = 2131297562;

    public static final int ll_cutout_blur = 2131297563;

    public static final int ll_cutout_edit = 2131297564;

    public static final int ll_cutout_offset = 2131297565;

    public static final int ll_cutout_shape = 2131297566;

    public static final int ll_detail_ev = 2131297567;

    public static final int ll_detail_iso = 2131297568;

    public static final int ll_detail_model = 2131297569;

    public static final int ll_discard = 2131297570;

    public static final int ll_dual_exposure = 2131297571;

    public static final int ll_editor_brush = 2131297572;

    public static final int ll_free_bg = 2131297573;

    public static final int ll_free_blur = 2131297574;

    public static final int ll_free_color = 2131297575;

    public static final int ll_free_main = 2131297576;

    public static final int ll_free_top = 2131297577;

    public static final int ll_global = 2131297578;

    /**
     * ll_layout_adjust at 2131297580 follows ll_global at 2131297578, skipping one value. The ll_
     * run is broken in several places in the same way.
     */
    public static final int ll_layout_adjust = 2131297580;

    public static final int ll_layout_background = 2131297581;

    public static final int ll_layout_center_layout = 2131297582;

    public static final int ll_layout_shop = 2131297583;

    public static final int ll_main = 2131297584;

    public static final int ll_main_exit = 2131297585;

    public static final int ll_more_image_info = 2131297586;

    public static final int ll_more_image_settings = 2131297587;

    public static final int ll_multiple_adapter_sticker = 2131297588;

    public static final int ll_poster_bg = 2131297589;

    public static final int ll_poster_main = 2131297590;

    public static final int ll_poster_shop = 2131297591;

    public static final int ll_save_fragment = 2131297592;

    public static final int ll_save_layout = 2131297593;

    public static final int ll_setting = 2131297594;

    /**
     * ll_setting_path jumps to 2131297597 from ll_setting at 2131297594, and ll_shadow jumps to
     * 2131297602. Nearby ll_ ids cannot be derived from one another.
     */
    public static final int ll_setting_path = 2131297597;

    public static final int ll_shadow = 2131297602;

    public static final int ll_shop_detail = 2131297603;

    public static final int ll_single_bg_top = 2131297604;

    public static final int ll_skin_auto_hand_switch = 2131297605;

    public static final int ll_skin_filter = 2131297606;

    public static final int ll_skin_hand = 2131297607;

    public static final int ll_skin_rosy = 2131297608;

    public static final int ll_skin_white = 2131297609;

    public static final int ll_smooth_hand = 2131297610;

    public static final int ll_splicing_bg = 2131297611;

    public static final int ll_splicing_top = 2131297612;

    public static final int ll_stretch = 2131297613;

    public static final int ll_text_background = 2131297614;

    public static final int ll_text_color = 2131297615;

    public static final int ll_text_main = 2131297616;

    public static final int ll_text_operate_tab = 2131297617;

    public static final int ll_tip = 2131297618;

    public static final int ll_tip_intent_title = 2131297619;

    public static final int ll_tip_title = 2131297620;

    public static final int ll_tune = 2131297621;

    public static final int ll_tune_grain = 2131297622;

    public static final int ll_type_switch = 2131297623;

    /**
     * Among the ll_type_switch names, ll_type_switch_parent (2131297626) sorts between free and
     * poster. So poster is 2131297627 and splicing is 2131297628, and the offsets here differ from
     * the iv_, tv_ and editor_ type_switch sets by one after free.
     */
    public static final int ll_type_switch_collage = 2131297624;

    public static final int ll_type_switch_free = 2131297625;

    public static final int ll_type_switch_parent = 2131297626;

    public static final int ll_type_switch_poster = 2131297627;

    public static final int ll_type_switch_splicing = 2131297628;

    public static final int ll_vignette_radius = 2131297629;

    public static final int loading = 2131297631;

    public static final int loading_progress_bar = 2131297632;

    public static final int lottie_layer_name = 2131297637;

    public static final int lvGift = 2131297639;

    public static final int m3_side_sheet = 2131297640;

    public static final int m_context = 2131297641;

    public static final int main_constrain = 2131297643;

    public static final int main_layout = 2131297644;

    public static final int marquee = 2131297645;

    public static final int masked = 2131297646;

    public static final int match_constraint = 2131297647;

    public static final int match_parent = 2131297648;

    public static final int material_clock_display = 2131297649;

    public static final int material_clock_display_and_toggle = 2131297650;

    public static final int material_clock_face = 2131297651;

    public static final int material_clock_hand = 2131297652;

    public static final int material_clock_level = 2131297653;

    public static final int material_clock_period_am_button = 2131297654;

    public static final int material_clock_period_pm_button = 2131297655;

    public static final int material_clock_period_toggle = 2131297656;

    public static final int material_hour_text_input = 2131297657;

    public static final int material_hour_tv = 2131297658;

    public static final int material_label = 2131297659;

    public static final int material_minute_text_input = 2131297660;

    public static final int material_minute_tv = 2131297661;

    public static final int material_textinput_timepicker = 2131297662;

    public static final int material_timepicker_cancel_button = 2131297663;

    public static final int material_timepicker_container = 2131297664;

    public static final int material_timepicker_mode_button = 2131297665;

    public static final int material_timepicker_ok_button = 2131297666;

    public static final int material_timepicker_view = 2131297667;

    public static final int material_value_index = 2131297668;

    public static final int matrix = 2131297669;

    public static final int message = 2131297674;

    public static final int middle = 2131297675;

    public static final int mini = 2131297676;

    public static final int monospace = 2131297678;

    public static final int month_grid = 2131297679;

    public static final int month_navigation_bar = 2131297680;

    public static final int month_navigation_fragment_toggle = 2131297681;

    public static final int month_navigation_next = 2131297682;

    public static final int month_navigation_previous = 2131297683;

    public static final int month_title = 2131297684;

    public static final int motion_base = 2131297690;

    public static final int mtrl_anchor_parent = 2131297691;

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

    public static final int mtrl_view_tag_bottom_padding = 2131297713;

    public static final int multiple_recycler = 2131297714;

    public static final int multiply = 2131297715;

    public static final int native_ads_layout = 2131297723;

    public static final int nav_controller_view_tag = 2131297726;

    public static final int navigation_bar_item_active_indicator_view = 2131297727;

    public static final int navigation_bar_item_icon_container = 2131297728;

    public static final int navigation_bar_item_icon_view = 2131297729;

    public static final int navigation_bar_item_labels_group = 2131297730;

    public static final int navigation_bar_item_large_label_view = 2131297731;

    public static final int navigation_bar_item_small_label_view = 2131297732;

    public static final int navigation_header_container = 2131297733;

    public static final int neverCompleteToEnd = 2131297736;

    public static final int neverCompleteToStart = 2131297737;

    public static final int new_icon = 2131297738;

    public static final int newcount_tv = 2131297739;

    public static final int noState = 2131297741;

    public static final int none = 2131297742;

    public static final int normal = 2131297743;

    public static final int north = 2131297744;

    public static final int notification_background = 2131297745;

    public static final int notification_main_column = 2131297746;

    public static final int notification_main_column_container = 2131297747;

    public static final int off = 2131297748;

    public static final int on = 2131297749;

    public static final int outline = 2131297753;

    public static final int outside = 2131297754;

    public static final int outward = 2131297755;

    public static final int oval = 2131297756;

    public static final int overshoot = 2131297757;

    public static final int packed = 2131297758;

    public static final int parallax = 2131297760;

    public static final int parent = 2131297761;

    public static final int parentPanel = 2131297762;

    public static final int parentRelative = 2131297763;

    public static final int parent_matrix = 2131297764;

    public static final int password_toggle = 2131297765;

    public static final int path = 2131297766;

    public static final int pathRelative = 2131297767;

    public static final int percent = 2131297769;

    public static final int pin = 2131297774;

    public static final int pivot = 2131297775;

    public static final int position = 2131297780;

    public static final int postLayout = 2131297782;

    public static final int poster_all_shop_recycler = 2131297783;

    public static final int poster_item_layout = 2131297784;

    public static final int poster_item_text = 2131297785;

    public static final int poster_main = 2131297786;

    public static final int poster_shop_fragment = 2131297787;

    public static final int poster_shop_recycler = 2131297788;

    public static final int preferences_detail = 2131297789;

    public static final int preferences_header = 2131297790;

    public static final int preferences_sliding_pane_layout = 2131297791;

    public static final int pressed = 2131297792;

    public static final int privacy_web_view = 2131297796;

    public static final int progress_circular = 2131297798;

    public static final int progress_horizontal = 2131297799;

    public static final int promotion_action_ad = 2131297800;

    public static final int promotion_ads_layout = 2131297801;

    public static final int promotion_ads_logo_image_view = 2131297802;

    public static final int promotion_ads_logo_layout = 2131297803;

    public static final int promotion_ads_skip_text_view = 2131297804;

    public static final int promotion_icon = 2131297805;

    public static final int promotion_play_icon_layout = 2131297806;

    public static final int promotion_play_icon_layout_app_info = 2131297807;

    public static final int promotion_play_icon_layout_icon = 2131297808;

    public static final int promotion_start_dialog_title = 2131297809;

    public static final int radio = 2131297812;

    public static final int rate_ad_layout = 2131297813;

    public static final int rate_layout = 2131297814;

    /**
     * The three dual exposure radio ids are consecutive at 2131297819 to 2131297821, in the order
     * draw, eraser, reset. Their radio group, rg_dual_exposure, sits apart at 2131297837.
     */
    public static final int rb_dual_exposure_draw = 2131297819;

    public static final int rb_dual_exposure_eraser = 2131297820;

    public static final int rb_dual_exposure_reset = 2131297821;

    public static final int rectangle = 2131297824;

    public static final int rectangles = 2131297825;

    public static final int recycler_view = 2131297826;

    public static final int reload_button = 2131297829;

    public static final int restart = 2131297833;

    public static final int reverse = 2131297835;

    public static final int reverseSawtooth = 2131297836;

    public static final int rg_dual_exposure = 2131297837;

    public static final int right = 2131297839;

    public static final int rightToLeft = 2131297840;

    public static final int right_icon = 2131297841;

    public static final int right_side = 2131297842;

    public static final int rl_ad = 2131297843;

    public static final int rl_adapter_setting = 2131297844;

    public static final int rl_cutout_operate = 2131297845;

    public static final int rl_cutout_shape = 2131297846;

    public static final int rl_cutout_shape_adapter = 2131297847;

    public static final int rl_free_cover_top = 2131297848;

    public static final int rl_fx = 2131297849;

    public static final int rl_item = 2131297850;

    public static final int rl_poster_cover_top = 2131297851;

    public static final int rl_poster_shop_download = 2131297852;

    public static final int rl_remove_ads = 2131297853;

    public static final int rl_splicing_cover_top = 2131297854;

    public static final int rl_sticker_tab_img = 2131297855;

    public static final int rl_storage_dialog = 2131297856;

    public static final int rl_stroke_adapter = 2131297857;

    public static final int rl_watch_video = 2131297858;

    public static final int rl_zoom_main = 2131297859;

    public static final int rlt = 2131297860;

    public static final int rounded = 2131297862;

    public static final int rounded_rectangle = 2131297863;

    public static final int row_index_key = 2131297864;

    public static final int rv_gift = 2131297866;

    public static final int rv_gift_game = 2131297867;

    public static final int rv_image = 2131297868;

    public static final int sans = 2131297873;

    public static final int save_non_transition_alpha = 2131297874;

    public static final int save_overlay_view = 2131297875;

    public static final int sawtooth = 2131297876;

    public static final int scale = 2131297877;

    public static final int screen = 2131297878;

    public static final int scrollIndicatorDown = 2131297882;

    public static final int scrollIndicatorUp = 2131297883;

    public static final int scrollView = 2131297884;

    public static final int scroll_path = 2131297887;

    public static final int scrollable = 2131297888;

    public static final int search_badge = 2131297891;

    public static final int search_bar = 2131297892;

    public static final int search_bar_text_view = 2131297893;

    public static final int search_button = 2131297894;

    public static final int search_close_btn = 2131297895;

    public static final int search_edit_frame = 2131297897;

    public static final int search_go_btn = 2131297899;

    public static final int search_mag_icon = 2131297901;

    public static final int search_plate = 2131297902;

    public static final int search_src_text = 2131297903;

    public static final int search_view_background = 2131297904;

    public static final int search_view_clear_button = 2131297905;

    public static final int search_view_content_container = 2131297906;

    public static final int search_view_divider = 2131297907;

    public static final int search_view_dummy_toolbar = 2131297908;

    public static final int search_view_edit_text = 2131297909;

    public static final int search_view_header_container = 2131297910;

    public static final int search_view_root = 2131297911;

    public static final int search_view_scrim = 2131297912;

    public static final int search_view_search_prefix = 2131297913;

    public static final int search_view_status_bar_spacer = 2131297914;

    public static final int search_view_toolbar = 2131297915;

    public static final int search_view_toolbar_container = 2131297916;

    public static final int search_voice_btn = 2131297917;

    public static final int seekbar = 2131297919;

    public static final int seekbar_value = 2131297920;

    /**
     * select_dialog_listview at 2131297942 follows seekbar_value at 2131297920, a gap of 22
     * values. selected follows at 2131297970, a further gap of 28.
     */
    public static final int select_dialog_listview = 2131297942;

    public static final int selected = 2131297970;

    public static final int selection_type = 2131297973;

    public static final int separate_view = 2131297974;

    public static final int serif = 2131297975;

    /**
     * sharedValueSet and sharedValueUnset are adjacent at 2131297988 and 2131297989. They are
     * distinct values, so code can tell the two states apart by a plain comparison.
     */
    public static final int sharedValueSet = 2131297988;

    public static final int sharedValueUnset = 2131297989;

    public static final int shop_detail_close = 2131297990;

    public static final int shop_detail_download = 2131297991;

    public static final int shop_detail_download_progress = 2131297992;

    public static final int shop_detail_frame_layout = 2131297993;

    public static final int shop_detail_image = 2131297994;

    public static final int shop_detail_main = 2131297995;

    public static final int shop_main = 2131297996;

    public static final int shop_toolbar = 2131297997;

    public static final int shortcut = 2131297998;

    public static final int show_container = 2131298002;

    public static final int show_layout = 2131298003;

    public static final int sin = 2131298004;

    public static final int skipped = 2131298007;

    public static final int slide = 2131298008;

    public static final int snackbar_action = 2131298009;

    public static final int snackbar_text = 2131298010;

    public static final int software = 2131298013;

    public static final int south = 2131298014;

    public static final int spacer = 2131298015;

    public static final int special_effects_controller_view_tag = 2131298016;

    public static final int spinner = 2131298017;

    public static final int splicing_item_layout = 2131298018;

    public static final int splicing_item_text = 2131298019;

    public static final int splicing_main = 2131298020;

    public static final int splicing_shop_recycler = 2131298021;

    public static final int spline = 2131298022;

    public static final int split_action_bar = 2131298023;

    public static final int spread = 2131298024;

    public static final int spread_inside = 2131298025;

    public static final int spring = 2131298026;

    public static final int square = 2131298027;

    public static final int src_atop = 2131298028;

    public static final int src_in = 2131298029;

    public static final int src_over = 2131298030;

    public static final int standard = 2131298031;

    public static final int start = 2131298032;

    public static final int startHorizontal = 2131298033;

    public static final int startToEnd = 2131298034;

    public static final int startVertical = 2131298035;

    public static final int start_button = 2131298036;

    public static final int staticLayout = 2131298037;

    public static final int staticPostLayout = 2131298038;

    /**
     * The sticker_ names run without a gap from 2131298039 to 2131298076. Inside the run,
     * sticker_shop comes before sticker_shop_fragment, since a prefix sorts first.
     */
    public static final int sticker_adapter_custom_add = 2131298039;

    public static final int sticker_adapter_custom_delete = 2131298040;

    public static final int sticker_adapter_custom_img = 2131298041;

    public static final int sticker_adapter_ripple = 2131298042;

    public static final int sticker_adapter_shop_corner_view = 2131298043;

    public static final int sticker_adapter_shop_img = 2131298044;

    public static final int sticker_adapter_shop_name = 2131298045;

    public static final int sticker_cancel = 2131298046;

    public static final int sticker_confirm = 2131298047;

    public static final int sticker_custom_recycler = 2131298048;

    public static final int sticker_detail_close = 2131298049;

    public static final int sticker_detail_download = 2131298050;

    public static final int sticker_detail_download_progress = 2131298051;

    public static final int sticker_detail_introduction = 2131298052;

    public static final int sticker_detail_main = 2131298053;

    public static final int sticker_detail_title = 2131298054;

    public static final int sticker_detail_use = 2131298055;

    public static final int sticker_group_display = 2131298056;

    public static final int sticker_group_model = 2131298057;

    public static final int sticker_item_img = 2131298058;

    public static final int sticker_shop = 2131298059;

    public static final int sticker_shop_fragment = 2131298060;

    public static final int sticker_shop_layout = 2131298061;

    public static final int sticker_shop_list = 2131298062;

    public static final int sticker_shop_main = 2131298063;

    public static final int sticker_shop_tips = 2131298064;

    public static final int sticker_shop_toolbar = 2131298065;

    public static final int sticker_shop_update = 2131298066;

    public static final int sticker_shop_update_cancel = 2131298067;

    public static final int sticker_shop_update_icon = 2131298068;

    public static final int sticker_show_list = 2131298069;

    public static final int sticker_stretch = 2131298070;

    public static final int sticker_tab_item_img = 2131298071;

    public static final int sticker_tab_item_layout = 2131298072;

    public static final int sticker_tab_item_photo = 2131298073;

    public static final int sticker_tab_layout = 2131298074;

    public static final int sticker_tab_list = 2131298075;

    public static final int sticker_view_pager = 2131298076;

    public static final int stop = 2131298077;

    public static final int storage_actionbar = 2131298078;

    public static final int storage_background = 2131298079;

    public static final int storage_current_path = 2131298080;

    public static final int storage_list = 2131298081;

    public static final int storage_list_item_checkbox = 2131298082;

    public static final int storage_list_item_text = 2131298083;

    public static final int storage_return = 2131298084;

    public static final int stretch = 2131298085;

    public static final int stroke_adapter_border = 2131298086;

    public static final int stroke_adapter_null = 2131298087;

    public static final int stroke_adapter_show = 2131298088;

    public static final int submenuarrow = 2131298089;

    public static final int submit_area = 2131298090;

    public static final int switchWidget = 2131298093;

    public static final int tabMode = 2131298094;

    /**
     * The thirteen tag_ names are consecutive, from 2131298095 to 2131298107. Like every constant
     * here, each one is inlined into the code that reads it.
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

    public static final int term_of_service_card_view = 2131298108;

    public static final int term_of_service_clause_text_view = 2131298109;

    public static final int term_of_service_content_text_view = 2131298110;

    public static final int term_of_service_icon_image_view = 2131298111;

    public static final int term_of_service_scroll_view = 2131298112;

    public static final int term_of_service_text_view = 2131298113;

    public static final int term_of_service_title_text_view = 2131298114;

    public static final int text = 2131298115;

    public static final int text2 = 2131298117;

    public static final int textSpacerNoButtons = 2131298119;

    public static final int textSpacerNoTitle = 2131298120;

    public static final int text_input_end_icon = 2131298124;

    public static final int text_input_error_icon = 2131298125;

    public static final int text_input_start_icon = 2131298126;

    public static final int text_shadowx_seek = 2131298127;

    public static final int text_shadowy_seek = 2131298128;

    public static final int textinput_counter = 2131298129;

    public static final int textinput_error = 2131298130;

    public static final int textinput_helper_text = 2131298131;

    public static final int textinput_placeholder = 2131298132;

    public static final int textinput_prefix_text = 2131298133;

    public static final int textinput_suffix_text = 2131298134;

    public static final int time = 2131298136;

    public static final int tipTextView = 2131298140;

    public static final int tips = 2131298141;

    public static final int title = 2131298144;

    public static final int titleDividerNoCustom = 2131298150;

    public static final int title_template = 2131298151;

    public static final int toolbar = 2131298155;

    public static final int top = 2131298158;

    public static final int topPanel = 2131298159;

    public static final int touch_outside = 2131298160;

    public static final int transition_current_scene = 2131298163;

    public static final int transition_layout_save = 2131298164;

    public static final int transition_position = 2131298165;

    public static final int transition_scene_layoutid_cache = 2131298166;

    public static final int transition_transform = 2131298167;

    public static final int triangle = 2131298168;

    /**
     * tune_grain_film_progress and tune_grain_roughness_progress take 2131298169 and 2131298170.
     * They are separate from the tv_tune_grain text ids further down.
     */
    public static final int tune_grain_film_progress = 2131298169;

    public static final int tune_grain_roughness_progress = 2131298170;

    public static final int tv_adapter_mosaic_download_progress = 2131298171;

    public static final int tv_ads = 2131298172;

    public static final int tv_app_name = 2131298173;

    public static final int tv_badge = 2131298174;

    public static final int tv_bg = 2131298175;

    public static final int tv_coins = 2131298176;

    public static final int tv_coins_enough = 2131298177;

    public static final int tv_cutout_adapter_shape_line = 2131298179;

    public static final int tv_cutout_adapter_shape_title = 2131298180;

    public static final int tv_cutout_background_line_adapter = 2131298181;

    public static final int tv_cutout_background_title_adapter = 2131298182;

    public static final int tv_cutout_download_progress = 2131298183;

    public static final int tv_description = 2131298184;

    public static final int tv_description_1 = 2131298185;

    public static final int tv_description_2 = 2131298186;

    public static final int tv_discard = 2131298187;

    public static final int tv_download = 2131298188;

    public static final int tv_exit = 2131298189;

    public static final int tv_free_shop_progress = 2131298190;

    public static final int tv_free_shop_title = 2131298191;

    public static final int tv_free_title = 2131298192;

    public static final int tv_fx_detail_name = 2131298193;

    public static final int tv_fx_name = 2131298194;

    public static final int tv_get_coins = 2131298195;

    public static final int tv_gift = 2131298196;

    public static final int tv_gift_ads = 2131298197;

    public static final int tv_gift_title = 2131298198;

    public static final int tv_global_title = 2131298199;

    public static final int tv_offset = 2131298201;

    public static final int tv_offset_size = 2131298202;

    public static final int tv_operate_title = 2131298203;

    public static final int tv_paint_size = 2131298204;

    public static final int tv_path = 2131298205;

    public static final int tv_popular_ads = 2131298208;

    public static final int tv_poster_shop_progress = 2131298209;

    public static final int tv_poster_shop_title = 2131298210;

    public static final int tv_rate_desc = 2131298211;

    public static final int tv_rate_for_us = 2131298212;

    public static final int tv_rate_here = 2131298213;

    public static final int tv_rated_gift_title = 2131298214;

    public static final int tv_remove_ads = 2131298215;

    public static final int tv_setting_format = 2131298218;

    public static final int tv_setting_path = 2131298220;

    public static final int tv_setting_quality = 2131298222;

    public static final int tv_setting_resolution = 2131298224;

    public static final int tv_setting_save_path = 2131298225;

    public static final int tv_setting_style = 2131298226;

    public static final int tv_text_line = 2131298233;

    public static final int tv_text_line_spacing_value = 2131298234;

    public static final int tv_text_shadow_x_value = 2131298235;

    public static final int tv_text_shadow_y_value = 2131298236;

    public static final int tv_text_size = 2131298237;

    public static final int tv_text_spacing_value = 2131298238;

    public static final int tv_text_transparency_value = 2131298239;

    public static final int tv_tip_ad = 2131298240;

    public static final int tv_tip_content = 2131298241;

    public static final int tv_tip_intent_title = 2131298242;

    public static final int tv_tip_title = 2131298243;

    public static final int tv_title = 2131298244;

    public static final int tv_top_ads = 2131298249;

    /**
     * The grain labels alternate title and value per setting: film title 2131298250, film value
     * 2131298251, roughness title 2131298252 and roughness value 2131298253. So each value id is
     * its title id plus 1.
     */
    public static final int tv_tune_grain_film_title = 2131298250;

    public static final int tv_tune_grain_film_value = 2131298251;

    public static final int tv_tune_grain_roughness_title = 2131298252;

    public static final int tv_tune_grain_roughness_value = 2131298253;

    /**
     * The tv_type_switch names at 2131298254 to 2131298257 follow the collage, free, poster,
     * splicing order. A set's index n maps to tv_type_switch_collage + n, for n from 0 to 3.
     */
    public static final int tv_type_switch_collage = 2131298254;

    public static final int tv_type_switch_free = 2131298255;

    public static final int tv_type_switch_poster = 2131298256;

    public static final int tv_type_switch_splicing = 2131298257;

    public static final int tv_watch_video = 2131298258;

    /**
     * unchecked at 2131298259 and checked at 2131296539 are far apart. They have no numeric
     * relationship, so neither can be derived from the other.
     */
    public static final int unchecked = 2131298259;

    public static final int uniform = 2131298260;

    public static final int unlabeled = 2131298261;

    public static final int up = 2131298262;

    public static final int vertical = 2131298265;

    public static final int vertical_only = 2131298266;

    public static final int video_editor_icon = 2131298267;

    public static final int viewPager = 2131298277;

    public static final int view_bg = 2131298278;

    public static final int view_offset_helper = 2131298279;

    public static final int view_transition = 2131298280;

    public static final int view_tree_lifecycle_owner = 2131298281;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298282;

    public static final int view_tree_saved_state_registry_owner = 2131298283;

    public static final int view_tree_view_model_store_owner = 2131298284;

    public static final int visible = 2131298285;

    public static final int visible_removing_fragment_view_tag = 2131298286;

    public static final int west = 2131298287;

    public static final int with_icon = 2131298291;

    public static final int withinBounds = 2131298292;

    public static final int wrap = 2131298293;

    public static final int wrap_content = 2131298294;

    public static final int wrap_content_constrained = 2131298295;

    /**
     * x_left and x_right are adjacent at 2131298296 and 2131298297. They come after
     * wrap_content_constrained, since 'x' sorts after 'w'.
     */
    public static final int x_left = 2131298296;

    public static final int x_right = 2131298297;

    public static final int z_custom_text_view = 2131298298;

    public static final int z_loading_view = 2131298299;

    public static final int z_text_view = 2131298300;

    /**
     * zoom_image_view closes the list at 2131298301. Because the values rise down the listing, it
     * holds the largest value in the class.
     */
    public static final int zoom_image_view = 2131298301;
}

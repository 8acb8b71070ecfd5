/*
 * Holds a table of int identifiers sorted into nested classes, one per kind of entry: animations,
 * arrays, attributes, booleans, colors, dimensions, drawables, fonts, ids, layouts, menus,
 * mipmaps, raw files, strings, styles, styleables and xml files. There is no behaviour. Callers
 * read a value by naming the group and the entry, as in AppResources.color.colorPrimary, and the
 * only shared state is the set of public static fields, none of which is final. Entries depend on
 * each other only in the styleable group, whose arrays are filled from attr values and whose plain
 * ints are positions in those arrays. Each group's values sit in a numeric span of their own, and
 * the spans rise in the order the groups are declared, from 2130771996 in anim to 2132148231 in
 * xml.
 */
package com.tordaro.SmartAllCurrencyConverter;

/**
 * Serves only as an outer namespace for the nested groups. None of the fields is final, so a read
 * compiles to a field load at run time rather than an inlined constant, and a value changed here
 * reaches callers without recompiling them. For the same reason, none of these values can appear
 * as a case label in a switch or as an annotation argument, so branching on them takes if/else
 * comparisons instead.
 */
public final class AppResources {

    /**
     * The private empty constructor means no instance can be created. All state is static, and
     * every nested group below repeats this pattern with its own private constructor.
     */
    private AppResources() {}

    /**
     * Two entries with adjacent values, 2130771996 and 2130771997. Like the other groups, this
     * class cannot be instantiated, so its fields are reached only statically, for example
     * AppResources.anim.enter.
     */
    public static final class anim {
        private anim() {}
        public static int enter = 2130771996;
        public static int exit = 2130771997;
    }

    /**
     * 21 entries that fill the unbroken run 2130903040 through 2130903060, so the first and last
     * values differ by exactly 20 and no number in between is missing. The fields are plain ints;
     * no element data is held in this class.
     */
    public static final class array {
        private array() {}
        /**
         * Entries whose names end in _value and _view come in pairs that take two adjacent
         * numbers, with _value always the lower one. For example, calc_decimal_symbol_value is
         * 2130903040 and calc_decimal_symbol_view is 2130903041. The same holds for the group
         * symbol, grouping size, calculator theme, rounding mode and shakeclear pairs.
         */
        public static int calc_decimal_symbol_value = 2130903040;
        public static int calc_decimal_symbol_view = 2130903041;
        public static int calc_group_symbol_value = 2130903042;
        public static int calc_group_symbol_view = 2130903043;
        public static int calc_grouping_size_value = 2130903044;
        public static int calc_grouping_size_view = 2130903045;
        public static int calculator_theme_value = 2130903046;
        public static int calculator_theme_view = 2130903047;
        /**
         * currency_server_names, currency_server_values and currency_server_values_for_choice take
         * three adjacent numbers, 2130903048 to 2130903050. They are the only three entries in
         * this group that share one stem; every other stem has one or two entries.
         */
        public static int currency_server_names = 2130903048;
        public static int currency_server_values = 2130903049;
        public static int currency_server_values_for_choice = 2130903050;
        public static int expand_currency_name = 2130903051;
        public static int nav_drawer_items = 2130903052;
        /**
         * preference_digits_value (2130903053) and preference_tip_percent (2130903056) have no
         * _view partner, unlike the rounding mode entries between them. Code that expects every
         * _value to come with a _view has to treat these two separately.
         */
        public static int preference_digits_value = 2130903053;
        public static int preference_roundingmode_value = 2130903054;
        public static int preference_roundingmode_view = 2130903055;
        public static int preference_tip_percent = 2130903056;
        public static int shakeclear_value_value = 2130903057;
        public static int shakeclear_value_view = 2130903058;
        /**
         * status_bar_variant_names and status_bar_variant_values are the last two entries,
         * 2130903059 and 2130903060. The names entry comes first, matching the order of the
         * currency_server names and values entries.
         */
        public static int status_bar_variant_names = 2130903059;
        public static int status_bar_variant_values = 2130903060;
    }

    /**
     * 24 entries spread over 2130968783 to 2130969814 with gaps. Each of them appears in exactly
     * one of the three styleable arrays: 21 in CircularSeekBar, maxTextSize and minTextSize in
     * AutoResizeSingleLineButton, and maxFontSize in FontFitTextView. A change to a value here
     * affects those arrays only if it happens before styleable is first initialized, because the
     * arrays copy the int values at that moment.
     */
    public static final class attr {
        private attr() {}
        /**
         * The six circle_ entries are consecutive, from 2130968783 for circle_color to 2130968788
         * for circle_y_radius. They fill positions 0 to 5 of styleable.CircularSeekBar in this
         * same order.
         */
        public static int circle_color = 2130968783;
        public static int circle_fill = 2130968784;
        public static int circle_progress_color = 2130968785;
        public static int circle_stroke_width = 2130968786;
        public static int circle_x_radius = 2130968787;
        public static int circle_y_radius = 2130968788;
        /**
         * end_angle (2130969009) and lock_enabled (2130969296) follow the circle_ run after large
         * gaps. In styleable.CircularSeekBar they sit at positions 6 and 7, directly after
         * circle_y_radius.
         */
        public static int end_angle = 2130969009;
        public static int lock_enabled = 2130969296;
        public static int maintain_equal_circle = 2130969301;
        /**
         * max, maxFontSize, maxTextSize and minTextSize are four distinct entries with distinct
         * values: 2130969353, 2130969358, 2130969363 and 2130969374. Only max belongs to
         * CircularSeekBar, at position 9. The other three go to the two text-sizing arrays, so a
         * seek bar lookup must not use the size entries.
         */
        public static int max = 2130969353;
        public static int maxFontSize = 2130969358;
        public static int maxTextSize = 2130969363;
        public static int minTextSize = 2130969374;
        public static int move_outside_circle = 2130969421;
        /**
         * The seven pointer_ entries are consecutive, from 2130969477 for pointer_alpha_ontouch to
         * 2130969483 for pointer_radius. They fill positions 11 to 17 of styleable.CircularSeekBar
         * in the same order.
         */
        public static int pointer_alpha_ontouch = 2130969477;
        public static int pointer_color = 2130969478;
        public static int pointer_halo_border_width = 2130969479;
        public static int pointer_halo_color = 2130969480;
        public static int pointer_halo_color_ontouch = 2130969481;
        public static int pointer_halo_width = 2130969482;
        public static int pointer_radius = 2130969483;
        /**
         * progress (2130969505), start_angle (2130969604) and use_custom_radii (2130969814) are
         * the last three members of CircularSeekBar, at positions 18, 19 and 20. use_custom_radii
         * is also the highest value in this group.
         */
        public static int progress = 2130969505;
        public static int start_angle = 2130969604;
        public static int use_custom_radii = 2130969814;
    }

    /**
     * The only entry in its group, 2131034119.
     */
    public static final class bool {
        private bool() {}
        public static int portrait_only = 2131034119;
    }

    /**
     * 44 entries between 2131099691 and 2131100473, falling into four runs. btnTxtColorPurple
     * stands alone at 2131099691. colorAccent through color_widget_title_01 take 2131099700 to
     * 2131099731. The next three take 2131099791 to 2131099793, and the spinnerColor entries take
     * 2131100466 to 2131100473.
     */
    public static final class color {
        private color() {}
        /**
         * The lowest value in the group. It sits nine below colorAccent (2131099700), with no
         * entry in between.
         */
        public static int btnTxtColorPurple = 2131099691;
        /**
         * From colorAccent to color_widget_title_01, 32 entries take 2131099700 to 2131099731 with
         * no gap. Numeric order follows spelling, not the ordinal words: colorAccentFifth
         * (2131099701) comes before colorAccentFirst (2131099702), so the numbers cannot be used
         * to rank the First to Fifth variants.
         */
        public static int colorAccent = 2131099700;
        public static int colorAccentFifth = 2131099701;
        public static int colorAccentFirst = 2131099702;
        public static int colorAccentFourth = 2131099703;
        public static int colorAccentSecond = 2131099704;
        public static int colorAccentTest = 2131099705;
        public static int colorAccentThird = 2131099706;
        public static int colorButton05 = 2131099707;
        public static int colorButtonNormal = 2131099708;
        public static int colorButtonTint01 = 2131099709;
        public static int colorButtonTint02 = 2131099710;
        public static int colorChartLine01 = 2131099711;
        public static int colorChartLine02 = 2131099712;
        public static int colorChartLine03 = 2131099713;
        public static int colorChartLineColor02 = 2131099714;
        public static int colorChartLineColor03 = 2131099715;
        public static int colorListTitle = 2131099716;
        public static int colorOfAccent01 = 2131099717;
        public static int colorOfContent = 2131099718;
        public static int colorOfTable = 2131099719;
        public static int colorPrimary = 2131099720;
        public static int colorPrimaryDark = 2131099721;
        public static int colorSelected = 2131099722;
        public static int colorSelectedAccent = 2131099723;
        public static int colorSpecialBg = 2131099724;
        public static int colorSpinnerPopup = 2131099725;
        public static int colorSpinnerPopupWhite = 2131099726;
        public static int colorThemeTextColorBlack = 2131099727;
        public static int colorThemeTextColorBlack2 = 2131099728;
        public static int colorThemeTextColorWhite = 2131099729;
        public static int color_tint = 2131099730;
        public static int color_widget_title_01 = 2131099731;
        /**
         * color.ic_launcher_background (2131099791) has the same name as
         * drawable.ic_launcher_background (2131231281), but the two values differ. The group
         * qualifier decides which one a caller gets, and importing the members of both groups
         * statically would make the bare name ambiguous.
         */
        public static int ic_launcher_background = 2131099791;
        public static int list_background = 2131099792;
        public static int list_background_pressed = 2131099793;
        /**
         * spinnerColor01 to spinnerColor08 take 2131100466 to 2131100473, so spinnerColorNN equals
         * 2131100465 plus NN. For example, spinnerColor05 is 2131100470.
         */
        public static int spinnerColor01 = 2131100466;
        public static int spinnerColor02 = 2131100467;
        public static int spinnerColor03 = 2131100468;
        public static int spinnerColor04 = 2131100469;
        public static int spinnerColor05 = 2131100470;
        public static int spinnerColor06 = 2131100471;
        public static int spinnerColor07 = 2131100472;
        public static int spinnerColor08 = 2131100473;
    }

    /**
     * 61 entries between 2131165265 and 2131166056. The widest gap lies between
     * list_content_img_size_w_big (2131165384) and nav_image_size (2131166008), so neighbours in
     * the listing can be far apart in value.
     */
    public static final class dimen {
        private dimen() {}
        /**
         * The four activity margin entries take 2131165265 to 2131165268. Each suffixed _01
         * variant directly follows its plain partner.
         */
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_horizontal_margin_01 = 2131165266;
        public static int activity_vertical_margin = 2131165267;
        public static int activity_vertical_margin_01 = 2131165268;
        /**
         * ad_area_height and the two ad_top_gap_height entries take 2131165269 to 2131165271. The
         * next entry, button_height_big, jumps to 2131165275.
         */
        public static int ad_area_height = 2131165269;
        public static int ad_top_gap_height = 2131165270;
        public static int ad_top_gap_height_02 = 2131165271;
        public static int button_height_big = 2131165275;
        public static int button_height_normal = 2131165276;
        public static int button_height_normal_02 = 2131165277;
        public static int button_height_normal_03 = 2131165278;
        public static int button_height_very_big = 2131165279;
        public static int button_radius_01 = 2131165280;
        public static int calc_button_text_size_01 = 2131165281;
        public static int calc_button_text_size_02 = 2131165282;
        public static int calc_button_text_size_05 = 2131165283;
        public static int calc_button_text_size_06 = 2131165284;
        public static int calc_layout_weight_01 = 2131165285;
        public static int calc_layout_weight_02 = 2131165286;
        public static int calc_text_size_01 = 2131165287;
        public static int content_button_height = 2131165299;
        public static int content_button_small_height = 2131165300;
        public static int dialog_min_width_major = 2131165350;
        public static int dialog_min_width_minor = 2131165351;
        /**
         * font_size_big_01 to _07, font_size_normal and font_size_small_01 to _06 form one
         * unbroken run of 14 values, 2131165357 to 2131165370. Within each size word the suffix
         * order matches the numeric order.
         */
        public static int font_size_big_01 = 2131165357;
        public static int font_size_big_02 = 2131165358;
        public static int font_size_big_03 = 2131165359;
        public static int font_size_big_04 = 2131165360;
        public static int font_size_big_05 = 2131165361;
        public static int font_size_big_06 = 2131165362;
        public static int font_size_big_07 = 2131165363;
        public static int font_size_normal = 2131165364;
        public static int font_size_small_01 = 2131165365;
        public static int font_size_small_02 = 2131165366;
        public static int font_size_small_03 = 2131165367;
        public static int font_size_small_04 = 2131165368;
        public static int font_size_small_05 = 2131165369;
        public static int font_size_small_06 = 2131165370;
        public static int list_content_img_size_h = 2131165381;
        public static int list_content_img_size_h_big = 2131165382;
        public static int list_content_img_size_w = 2131165383;
        public static int list_content_img_size_w_big = 2131165384;
        public static int nav_image_size = 2131166008;
        public static int spinner_img_size_h = 2131166031;
        public static int spinner_img_size_w = 2131166032;
        public static int spinner_min_height = 2131166033;
        public static int statusbar_img_size_h = 2131166034;
        public static int statusbar_img_size_w = 2131166035;
        public static int text_radius_01 = 2131166036;
        public static int text_stack_size = 2131166037;
        public static int top_image_height = 2131166046;
        public static int top_image_height_01 = 2131166047;
        public static int top_image_height_02 = 2131166048;
        /**
         * The eight widget_ entries close the group as an unbroken run, 2131166049 to 2131166056.
         * The h, h3 and h5 height variants come before the matching w, w3 and w5 width variants.
         */
        public static int widget_font_size_big_01 = 2131166049;
        public static int widget_font_size_big_02 = 2131166050;
        public static int widget_spinner_img_size_h = 2131166051;
        public static int widget_spinner_img_size_h3 = 2131166052;
        public static int widget_spinner_img_size_h5 = 2131166053;
        public static int widget_spinner_img_size_w = 2131166054;
        public static int widget_spinner_img_size_w3 = 2131166055;
        public static int widget_spinner_img_size_w5 = 2131166056;
    }

    /**
     * 634 entries from 2131230842 to 2131231609, the largest group. Icons offered in several sizes
     * (the _20px, _24px, _32px, _40px and _48px suffixes) are separate entries. A caller that
     * needs a given size names that field directly, since nothing here maps one size to another.
     */
    public static final class drawable {
        private drawable() {}
        /**
         * The 13 appicon_ entries take 2131230842 to 2131230854. appicon_all_currency_converter
         * (2131230842) and the same name with a trailing underscore (2131230843) are two distinct
         * entries. The other twelve suffixes each also appear after appname_ in the string group.
         */
        public static int appicon_all_currency_converter = 2131230842;
        public static int appicon_all_currency_converter_ = 2131230843;
        public static int appicon_magnetic_field_meter = 2131230844;
        public static int appicon_noise_meter = 2131230845;
        public static int appicon_police_siren = 2131230846;
        public static int appicon_smart_app_manager = 2131230847;
        public static int appicon_smart_calculator = 2131230848;
        public static int appicon_smart_file_manager = 2131230849;
        public static int appicon_smart_notes = 2131230850;
        public static int appicon_smart_password_manager = 2131230851;
        public static int appicon_smart_quick_settings = 2131230852;
        public static int appicon_smart_translator = 2131230853;
        public static int appicon_special_day_reminder = 2131230854;
        public static int arc_de_triomphe_1280 = 2131230855;
        public static int bg_01 = 2131230858;
        public static int bg_block = 2131230859;
        public static int btn_bg = 2131230860;
        public static int btn_bg_02 = 2131230861;
        public static int btn_bg_selector = 2131230862;
        public static int btn_bg_selector_02 = 2131230863;
        public static int btn_bg_up = 2131230864;
        public static int btn_bg_up_02 = 2131230865;
        /**
         * The calc button backgrounds use suffixes 01 to 04 and then 11 to 14 at 2131230874 to
         * 2131230881. The matching selector entries follow in the same suffix order at 2131230882
         * to 2131230889, so each selector is its background plus 8. For example, button_bg_calc_03
         * is 2131230876 and button_bg_calc_selector_03 is 2131230884.
         */
        public static int button_bg_calc_01 = 2131230874;
        public static int button_bg_calc_02 = 2131230875;
        public static int button_bg_calc_03 = 2131230876;
        public static int button_bg_calc_04 = 2131230877;
        public static int button_bg_calc_11 = 2131230878;
        public static int button_bg_calc_12 = 2131230879;
        public static int button_bg_calc_13 = 2131230880;
        public static int button_bg_calc_14 = 2131230881;
        public static int button_bg_calc_selector_01 = 2131230882;
        public static int button_bg_calc_selector_02 = 2131230883;
        public static int button_bg_calc_selector_03 = 2131230884;
        public static int button_bg_calc_selector_04 = 2131230885;
        public static int button_bg_calc_selector_11 = 2131230886;
        public static int button_bg_calc_selector_12 = 2131230887;
        public static int button_bg_calc_selector_13 = 2131230888;
        public static int button_bg_calc_selector_14 = 2131230889;
        public static int button_bg_calc_up_01 = 2131230890;
        public static int button_bg_calc_up_11 = 2131230891;
        public static int button_bg_default = 2131230892;
        public static int button_bg_default_01 = 2131230893;
        public static int button_bg_disabled = 2131230894;
        public static int button_bg_focused = 2131230895;
        public static int button_bg_general = 2131230896;
        public static int button_bg_general_selector = 2131230897;
        public static int button_bg_general_selector_01 = 2131230898;
        public static int button_bg_general_up = 2131230899;
        public static int button_bg_pressed = 2131230900;
        public static int button_bg_selector = 2131230901;
        public static int button_default = 2131230902;
        public static int button_disabled = 2131230903;
        public static int button_pressed = 2131230904;
        public static int button_ripple = 2131230905;
        public static int cafe_1280 = 2131230906;
        public static int city_night_1280 = 2131230907;
        public static int coins_02_1280 = 2131230908;
        public static int coins_1280 = 2131230909;
        public static int content_bg_01 = 2131230929;
        public static int custom_progress_drawable = 2131230930;
        /**
         * The 164 flag2_ entries form one unbroken run from flag2_aed (2131230936) to flag2_zwl
         * (2131231099), declared in alphabetical order. Each value is therefore 2131230936 plus
         * the entry's position in that list: flag2_usd, at position 151, is 2131231087. No lookup
         * from a code string to a field exists here, so callers still pick the field by name.
         */
        public static int flag2_aed = 2131230936;
        public static int flag2_afn = 2131230937;
        public static int flag2_all = 2131230938;
        public static int flag2_amd = 2131230939;
        public static int flag2_ang = 2131230940;
        public static int flag2_aoa = 2131230941;
        public static int flag2_ars = 2131230942;
        public static int flag2_aud = 2131230943;
        public static int flag2_awg = 2131230944;
        public static int flag2_azn = 2131230945;
        public static int flag2_bam = 2131230946;
        public static int flag2_bbd = 2131230947;
        public static int flag2_bdt = 2131230948;
        public static int flag2_bgn = 2131230949;
        public static int flag2_bhd = 2131230950;
        public static int flag2_bif = 2131230951;
        public static int flag2_bmd = 2131230952;
        public static int flag2_bnd = 2131230953;
        public static int flag2_bob = 2131230954;
        public static int flag2_brl = 2131230955;
        public static int flag2_bsd = 2131230956;
        public static int flag2_btc = 2131230957;
        public static int flag2_btn = 2131230958;
        public static int flag2_bwp = 2131230959;
        public static int flag2_byn = 2131230960;
        public static int flag2_byr = 2131230961;
        public static int flag2_bzd = 2131230962;
        public static int flag2_cad = 2131230963;
        public static int flag2_cdf = 2131230964;
        public static int flag2_chf = 2131230965;
        public static int flag2_clf = 2131230966;
        public static int flag2_clp = 2131230967;
        public static int flag2_cny = 2131230968;
        public static int flag2_cop = 2131230969;
        public static int flag2_crc = 2131230970;
        public static int flag2_cuc = 2131230971;
        public static int flag2_cup = 2131230972;
        public static int flag2_cve = 2131230973;
        public static int flag2_czk = 2131230974;
        public static int flag2_djf = 2131230975;
        public static int flag2_dkk = 2131230976;
        public static int flag2_dop = 2131230977;
        public static int flag2_dzd = 2131230978;
        public static int flag2_egp = 2131230979;
        public static int flag2_ern = 2131230980;
        public static int flag2_etb = 2131230981;
        public static int flag2_eur = 2131230982;
        public static int flag2_fjd = 2131230983;
        public static int flag2_fkp = 2131230984;
        public static int flag2_gbp = 2131230985;
        public static int flag2_gel = 2131230986;
        public static int flag2_ggp = 2131230987;
        public static int flag2_ghs = 2131230988;
        public static int flag2_gip = 2131230989;
        public static int flag2_gmd = 2131230990;
        public static int flag2_gnf = 2131230991;
        public static int flag2_gtq = 2131230992;
        public static int flag2_gyd = 2131230993;
        public static int flag2_hkd = 2131230994;
        public static int flag2_hnl = 2131230995;
        public static int flag2_hrk = 2131230996;
        public static int flag2_htg = 2131230997;
        public static int flag2_huf = 2131230998;
        public static int flag2_idr = 2131230999;
        public static int flag2_ils = 2131231000;
        public static int flag2_imp = 2131231001;
        public static int flag2_inr = 2131231002;
        public static int flag2_iqd = 2131231003;
        public static int flag2_irr = 2131231004;
        public static int flag2_isk = 2131231005;
        public static int flag2_jep = 2131231006;
        public static int flag2_jmd = 2131231007;
        public static int flag2_jod = 2131231008;
        public static int flag2_jpy = 2131231009;
        public static int flag2_kes = 2131231010;
        public static int flag2_kgs = 2131231011;
        public static int flag2_khr = 2131231012;
        public static int flag2_kmf = 2131231013;
        public static int flag2_kpw = 2131231014;
        public static int flag2_krw = 2131231015;
        public static int flag2_kwd = 2131231016;
        public static int flag2_kyd = 2131231017;
        public static int flag2_kzt = 2131231018;
        public static int flag2_lak = 2131231019;
        public static int flag2_lbp = 2131231020;
        public static int flag2_lkr = 2131231021;
        public static int flag2_lrd = 2131231022;
        public static int flag2_lsl = 2131231023;
        public static int flag2_ltl = 2131231024;
        public static int flag2_lvl = 2131231025;
        public static int flag2_lyd = 2131231026;
        public static int flag2_mad = 2131231027;
        public static int flag2_mdl = 2131231028;
        public static int flag2_mga = 2131231029;
        public static int flag2_mkd = 2131231030;
        public static int flag2_mmk = 2131231031;
        public static int flag2_mnt = 2131231032;
        public static int flag2_mop = 2131231033;
        public static int flag2_mro = 2131231034;
        public static int flag2_mur = 2131231035;
        public static int flag2_mvr = 2131231036;
        public static int flag2_mwk = 2131231037;
        public static int flag2_mxn = 2131231038;
        public static int flag2_myr = 2131231039;
        public static int flag2_mzn = 2131231040;
        public static int flag2_nad = 2131231041;
        public static int flag2_ngn = 2131231042;
        public static int flag2_nio = 2131231043;
        public static int flag2_nok = 2131231044;
        public static int flag2_npr = 2131231045;
        /**
         * flag2_null sits inside the alphabetical run at 2131231046, between flag2_npr and
         * flag2_nzd. It counts toward every later position like any other flag2_ entry.
         */
        public static int flag2_null = 2131231046;
        public static int flag2_nzd = 2131231047;
        public static int flag2_omr = 2131231048;
        public static int flag2_pab = 2131231049;
        public static int flag2_pen = 2131231050;
        public static int flag2_pgk = 2131231051;
        public static int flag2_php = 2131231052;
        public static int flag2_pkr = 2131231053;
        public static int flag2_pln = 2131231054;
        public static int flag2_pyg = 2131231055;
        public static int flag2_qar = 2131231056;
        public static int flag2_ron = 2131231057;
        public static int flag2_rsd = 2131231058;
        public static int flag2_rub = 2131231059;
        public static int flag2_rwf = 2131231060;
        public static int flag2_sar = 2131231061;
        public static int flag2_sbd = 2131231062;
        public static int flag2_scr = 2131231063;
        public static int flag2_sdg = 2131231064;
        public static int flag2_sek = 2131231065;
        public static int flag2_sgd = 2131231066;
        public static int flag2_shp = 2131231067;
        public static int flag2_sle = 2131231068;
        public static int flag2_sll = 2131231069;
        public static int flag2_sos = 2131231070;
        public static int flag2_srd = 2131231071;
        public static int flag2_std = 2131231072;
        public static int flag2_svc = 2131231073;
        public static int flag2_syp = 2131231074;
        public static int flag2_szl = 2131231075;
        public static int flag2_thb = 2131231076;
        public static int flag2_tjs = 2131231077;
        public static int flag2_tmt = 2131231078;
        public static int flag2_tnd = 2131231079;
        public static int flag2_top = 2131231080;
        public static int flag2_try = 2131231081;
        public static int flag2_ttd = 2131231082;
        public static int flag2_twd = 2131231083;
        public static int flag2_tzs = 2131231084;
        public static int flag2_uah = 2131231085;
        public static int flag2_ugx = 2131231086;
        public static int flag2_usd = 2131231087;
        public static int flag2_uyu = 2131231088;
        public static int flag2_uzs = 2131231089;
        public static int flag2_vef = 2131231090;
        public static int flag2_ves = 2131231091;
        public static int flag2_vnd = 2131231092;
        public static int flag2_vuv = 2131231093;
        public static int flag2_wst = 2131231094;
        public static int flag2_yer = 2131231095;
        public static int flag2_zar = 2131231096;
        public static int flag2_zmk = 2131231097;
        public static int flag2_zmw = 2131231098;
        public static int flag2_zwl = 2131231099;
        /**
         * flag_null (2131231100) lies outside the flag2_ run, directly after flag2_zwl. It is a
         * different entry from flag2_null (2131231046).
         */
        public static int flag_null = 2131231100;
        public static int home_screen_widget_sample_14_02 = 2131231103;
        public static int home_screen_widget_sample_15_02 = 2131231104;
        public static int home_screen_widget_sample_16_02 = 2131231105;
        public static int home_screen_widget_sample_17_02 = 2131231106;
        /**
         * Size variants of one icon take adjacent values in ascending size order; for example,
         * ic_account_balance at 24, 32, 40 and 48 px is 2131231107 to 2131231110. Gaps do appear
         * between icon families, as from ic_calendar_month_48px (2131231147) to ic_cancel_24px
         * (2131231154), so the offset from one family to the next is not fixed.
         */
        public static int ic_account_balance_24px = 2131231107;
        public static int ic_account_balance_32px = 2131231108;
        public static int ic_account_balance_40px = 2131231109;
        public static int ic_account_balance_48px = 2131231110;
        public static int ic_add_24px = 2131231111;
        public static int ic_add_box_48px = 2131231112;
        public static int ic_add_call_24px = 2131231113;
        public static int ic_add_call_48px = 2131231114;
        public static int ic_add_circle_24px = 2131231115;
        public static int ic_analytics_24px = 2131231116;
        public static int ic_android_24px = 2131231117;
        public static int ic_animated_images_32px = 2131231118;
        public static int ic_animated_images_48px = 2131231119;
        public static int ic_apk_document_24px = 2131231120;
        public static int ic_apk_install_24px = 2131231121;
        public static int ic_apk_install_48px = 2131231122;
        public static int ic_apps_24px = 2131231123;
        public static int ic_apps_48px = 2131231124;
        public static int ic_archive_24px = 2131231125;
        public static int ic_archive_48px = 2131231126;
        public static int ic_arrow_circle_down_32px = 2131231128;
        public static int ic_arrow_circle_down_48px = 2131231129;
        public static int ic_arrow_circle_up_32px = 2131231130;
        public static int ic_arrow_circle_up_48px = 2131231131;
        public static int ic_arrow_downward_32px = 2131231133;
        public static int ic_arrow_downward_48px = 2131231134;
        public static int ic_autorenew_24px = 2131231135;
        public static int ic_autorenew_40px = 2131231136;
        public static int ic_backspace_24px = 2131231137;
        public static int ic_bar_chart_4_bars_32px = 2131231138;
        public static int ic_bar_chart_4_bars_48px = 2131231139;
        public static int ic_border_color_48px = 2131231140;
        public static int ic_browse_activity_48px = 2131231141;
        public static int ic_cached_24px = 2131231142;
        public static int ic_calculate_24px = 2131231143;
        public static int ic_calculate_40px = 2131231144;
        public static int ic_calculate_48px = 2131231145;
        public static int ic_calendar_month_24px = 2131231146;
        public static int ic_calendar_month_48px = 2131231147;
        public static int ic_cancel_24px = 2131231154;
        public static int ic_cancel_32px = 2131231155;
        public static int ic_cancel_40px = 2131231156;
        public static int ic_cancel_48px = 2131231157;
        public static int ic_cancel_presentation_24px = 2131231158;
        public static int ic_category_24px = 2131231159;
        public static int ic_change_circle_20px = 2131231160;
        public static int ic_change_circle_24px = 2131231161;
        public static int ic_change_circle_32px = 2131231162;
        public static int ic_change_circle_48px = 2131231163;
        public static int ic_chat_24px = 2131231164;
        public static int ic_chat_48px = 2131231165;
        public static int ic_check_24px = 2131231166;
        public static int ic_check_box_24px = 2131231167;
        public static int ic_check_indeterminate_small_24px = 2131231168;
        public static int ic_checkroom_48px = 2131231169;
        public static int ic_cleaning_services_24px = 2131231170;
        public static int ic_cleaning_services_32px = 2131231171;
        public static int ic_cleaning_services_48px = 2131231172;
        public static int ic_clear_all_24px = 2131231173;
        public static int ic_close_24px = 2131231176;
        public static int ic_contact_phone_24px = 2131231177;
        public static int ic_contact_phone_48px = 2131231178;
        public static int ic_content_copy_24px = 2131231179;
        public static int ic_content_copy_32px = 2131231180;
        public static int ic_content_copy_40px = 2131231181;
        public static int ic_content_copy_48px = 2131231182;
        public static int ic_credit_card_24px = 2131231183;
        public static int ic_credit_card_48px = 2131231184;
        public static int ic_currency_exchange_24px = 2131231185;
        public static int ic_currency_exchange_32px = 2131231186;
        public static int ic_currency_exchange_48px = 2131231187;
        public static int ic_dashboard_48px = 2131231188;
        public static int ic_date_range_24px = 2131231189;
        public static int ic_date_range_32px = 2131231190;
        public static int ic_date_range_40px = 2131231191;
        public static int ic_date_range_48px = 2131231192;
        public static int ic_decimal_increase_24px = 2131231193;
        public static int ic_delete_24px = 2131231194;
        public static int ic_delete_32px = 2131231195;
        public static int ic_delete_40px = 2131231196;
        public static int ic_delete_48px = 2131231197;
        public static int ic_description_24px = 2131231198;
        public static int ic_description_48px = 2131231199;
        public static int ic_deselect_24px = 2131231200;
        public static int ic_directions_car_24px = 2131231201;
        public static int ic_directions_car_48px = 2131231202;
        public static int ic_directions_run_24px = 2131231203;
        public static int ic_disabled_visible_24px = 2131231204;
        public static int ic_discover_tune_24px = 2131231205;
        public static int ic_discover_tune_48px = 2131231206;
        public static int ic_do_not_disturb_on_24px = 2131231207;
        public static int ic_do_not_disturb_on_32px = 2131231208;
        public static int ic_do_not_disturb_on_48px = 2131231209;
        public static int ic_download_24px = 2131231210;
        public static int ic_download_32px = 2131231211;
        public static int ic_download_48px = 2131231212;
        public static int ic_east_24px = 2131231213;
        public static int ic_east_32px = 2131231214;
        public static int ic_east_48px = 2131231215;
        public static int ic_edgesensor_high_24px = 2131231216;
        public static int ic_edit_20px = 2131231217;
        public static int ic_edit_document_24px = 2131231218;
        public static int ic_edit_document_32px = 2131231219;
        public static int ic_edit_document_40px = 2131231220;
        public static int ic_edit_document_48px = 2131231221;
        public static int ic_edit_note_24px = 2131231222;
        public static int ic_edit_note_48px = 2131231223;
        public static int ic_emergency_home_48px = 2131231224;
        public static int ic_encrypted_24px = 2131231225;
        public static int ic_encrypted_48px = 2131231226;
        public static int ic_enhanced_encryption_24px = 2131231227;
        public static int ic_enhanced_encryption_48px = 2131231228;
        public static int ic_expand_circle_down_48px = 2131231229;
        public static int ic_expand_circle_up_48px = 2131231230;
        public static int ic_fact_check_32px = 2131231231;
        public static int ic_fact_check_40px = 2131231232;
        public static int ic_fact_check_48px = 2131231233;
        public static int ic_featured_play_list_24px = 2131231234;
        public static int ic_file_save_24px = 2131231235;
        public static int ic_filter_4_32px = 2131231236;
        public static int ic_filter_4_48px = 2131231237;
        public static int ic_filter_8_32px = 2131231238;
        public static int ic_filter_8_48px = 2131231239;
        public static int ic_finance_20px = 2131231240;
        public static int ic_finance_32px = 2131231241;
        public static int ic_finance_48px = 2131231242;
        public static int ic_fingerprint_48px = 2131231243;
        public static int ic_flight_24px = 2131231244;
        public static int ic_flight_48px = 2131231245;
        public static int ic_format_size_24px = 2131231246;
        public static int ic_functions_40px = 2131231247;
        public static int ic_functions_48px = 2131231248;
        public static int ic_grid_view_24px = 2131231249;
        public static int ic_grid_view_48px = 2131231250;
        public static int ic_health_and_safety_24px = 2131231251;
        public static int ic_health_and_safety_48px = 2131231252;
        public static int ic_heart = 2131231253;
        public static int ic_help_20px = 2131231254;
        public static int ic_help_24px = 2131231255;
        public static int ic_help_32px = 2131231256;
        public static int ic_help_40px = 2131231257;
        public static int ic_help_48px = 2131231258;
        public static int ic_history_20px = 2131231259;
        public static int ic_history_24px = 2131231260;
        public static int ic_history_32px = 2131231261;
        public static int ic_history_40px = 2131231262;
        public static int ic_history_48px = 2131231263;
        public static int ic_host_24px = 2131231264;
        public static int ic_host_48px = 2131231265;
        public static int ic_hotel_class_24px = 2131231266;
        public static int ic_hotel_class_48px = 2131231267;
        public static int ic_info_24px = 2131231268;
        public static int ic_info_32px = 2131231269;
        public static int ic_info_40px = 2131231270;
        public static int ic_info_48px = 2131231271;
        public static int ic_input_circle_24px = 2131231272;
        public static int ic_keyboard_24px = 2131231273;
        public static int ic_keyboard_32px = 2131231274;
        public static int ic_keyboard_48px = 2131231275;
        public static int ic_keyboard_arrow_down_24px = 2131231276;
        public static int ic_keyboard_arrow_up_24px = 2131231277;
        public static int ic_keyboard_double_arrow_down_40px = 2131231279;
        public static int ic_language_24px = 2131231280;
        public static int ic_launcher_background = 2131231281;
        public static int ic_license_24px = 2131231282;
        public static int ic_license_48px = 2131231283;
        public static int ic_lightbulb_24px = 2131231284;
        public static int ic_lightbulb_48px = 2131231285;
        public static int ic_link_32px = 2131231286;
        public static int ic_link_48px = 2131231287;
        public static int ic_list_alt_24px = 2131231288;
        public static int ic_list_alt_32px = 2131231289;
        public static int ic_list_alt_48px = 2131231290;
        public static int ic_local_mall_40px = 2131231291;
        public static int ic_local_mall_48px = 2131231292;
        public static int ic_location_on_24px = 2131231293;
        public static int ic_location_on_32px = 2131231294;
        public static int ic_location_on_48px = 2131231295;
        public static int ic_lock_person_24px = 2131231296;
        public static int ic_lock_person_48px = 2131231297;
        public static int ic_looks_one_24px = 2131231298;
        public static int ic_looks_two_24px = 2131231299;
        public static int ic_lunch_dining_24px = 2131231300;
        public static int ic_lunch_dining_40px = 2131231301;
        public static int ic_mail_24px = 2131231305;
        public static int ic_mail_48px = 2131231306;
        public static int ic_menu_book_24px = 2131231307;
        public static int ic_menu_book_48px = 2131231308;
        public static int ic_mic_24px = 2131231309;
        public static int ic_mic_32px = 2131231310;
        public static int ic_mic_48px = 2131231311;
        public static int ic_mobile_2_24px = 2131231312;
        public static int ic_mobile_2_48px = 2131231313;
        public static int ic_mobile_3_48px = 2131231314;
        public static int ic_mobile_info_48px = 2131231315;
        public static int ic_modeling_48px = 2131231316;
        public static int ic_monitor_heart_24px = 2131231317;
        public static int ic_monitor_heart_40px = 2131231318;
        public static int ic_monitor_heart_48px = 2131231319;
        public static int ic_more_horiz_24px = 2131231320;
        public static int ic_move_down_24px = 2131231321;
        public static int ic_nest_clock_farsight_analog_48px = 2131231326;
        public static int ic_network_manage_24px = 2131231327;
        public static int ic_notifications_24px = 2131231328;
        public static int ic_password_48px = 2131231329;
        public static int ic_payments_24px = 2131231330;
        public static int ic_person_24px = 2131231331;
        public static int ic_person_48px = 2131231332;
        public static int ic_phone_android_24px = 2131231333;
        public static int ic_phone_forwarded_24px = 2131231334;
        public static int ic_phone_forwarded_32px = 2131231335;
        public static int ic_phone_forwarded_40px = 2131231336;
        public static int ic_picture_as_pdf_24px = 2131231337;
        public static int ic_picture_as_pdf_40px = 2131231338;
        public static int ic_picture_in_picture_24px = 2131231339;
        public static int ic_play_circle_24px = 2131231340;
        public static int ic_play_circle_32px = 2131231341;
        public static int ic_play_circle_48px = 2131231342;
        public static int ic_playlist_add_24px = 2131231343;
        public static int ic_playlist_add_32px = 2131231344;
        public static int ic_playlist_add_40px = 2131231345;
        public static int ic_playlist_add_circle_24px = 2131231346;
        public static int ic_playlist_add_circle_48px = 2131231347;
        public static int ic_preview_20px = 2131231348;
        public static int ic_privacy_tip_32px = 2131231349;
        public static int ic_privacy_tip_48px = 2131231350;
        public static int ic_public_24px = 2131231351;
        public static int ic_public_32px = 2131231352;
        public static int ic_public_40px = 2131231353;
        public static int ic_quiz_24px = 2131231354;
        public static int ic_quiz_32px = 2131231355;
        public static int ic_quiz_40px = 2131231356;
        public static int ic_real_estate_agent_48px = 2131231357;
        public static int ic_recommend_24px = 2131231358;
        public static int ic_recommend_48px = 2131231359;
        public static int ic_refresh_24px = 2131231360;
        public static int ic_reset_settings_24px = 2131231361;
        public static int ic_reset_settings_48px = 2131231362;
        public static int ic_restaurant_24px = 2131231363;
        public static int ic_restaurant_32px = 2131231364;
        public static int ic_restaurant_48px = 2131231365;
        public static int ic_save_24px = 2131231366;
        public static int ic_save_32px = 2131231367;
        public static int ic_save_40px = 2131231368;
        public static int ic_save_48px = 2131231369;
        public static int ic_savings_48px = 2131231370;
        public static int ic_sd_card_24px = 2131231371;
        public static int ic_sd_card_24px_02 = 2131231372;
        public static int ic_search_20px = 2131231373;
        public static int ic_search_24px = 2131231374;
        public static int ic_search_32px = 2131231375;
        public static int ic_search_40px = 2131231376;
        public static int ic_search_48px = 2131231377;
        public static int ic_search_insights_24px = 2131231379;
        public static int ic_select_all_20px = 2131231380;
        public static int ic_select_all_24px = 2131231381;
        public static int ic_send_24px = 2131231382;
        public static int ic_settings_24px = 2131231383;
        public static int ic_settings_48px = 2131231384;
        public static int ic_settings_applications_24px = 2131231385;
        public static int ic_settings_applications_48px = 2131231386;
        public static int ic_settings_backup_restore_24px = 2131231387;
        public static int ic_settings_brightness_24px = 2131231388;
        public static int ic_shop_24px = 2131231389;
        public static int ic_shop_32px = 2131231390;
        public static int ic_shop_48px = 2131231391;
        public static int ic_shopping_bag_24px = 2131231392;
        public static int ic_shopping_bag_40px = 2131231393;
        public static int ic_shopping_cart_40px = 2131231394;
        public static int ic_show_chart_24px = 2131231395;
        public static int ic_show_chart_48px = 2131231396;
        public static int ic_sort_24px = 2131231397;
        public static int ic_sort_48px = 2131231398;
        public static int ic_star_20px = 2131231399;
        public static int ic_star_24px = 2131231400;
        public static int ic_star_32px = 2131231401;
        public static int ic_star_48px = 2131231402;
        public static int ic_step_into_24px = 2131231403;
        public static int ic_step_into_32px = 2131231404;
        public static int ic_step_into_40px = 2131231405;
        public static int ic_step_out_24px = 2131231406;
        public static int ic_step_out_32px = 2131231407;
        public static int ic_step_out_40px = 2131231408;
        public static int ic_straighten_48px = 2131231409;
        public static int ic_swap_horiz_20px = 2131231410;
        public static int ic_swap_horizontal_circle_24px = 2131231411;
        public static int ic_swap_horizontal_circle_32px = 2131231412;
        public static int ic_swap_horizontal_circle_48px = 2131231413;
        public static int ic_swap_vert_24px = 2131231414;
        public static int ic_switch_access_shortcut_add_24px = 2131231415;
        public static int ic_sync_alt_24px = 2131231416;
        public static int ic_system_update_alt_24px = 2131231417;
        public static int ic_system_update_alt_48px = 2131231418;
        public static int ic_touch_app_24px = 2131231419;
        public static int ic_travel_explore_24px = 2131231420;
        public static int ic_travel_explore_32px = 2131231421;
        public static int ic_travel_explore_48px = 2131231422;
        public static int ic_update2_24px = 2131231423;
        public static int ic_update_20px = 2131231424;
        public static int ic_update_24px = 2131231425;
        public static int ic_upload_24px = 2131231426;
        public static int ic_vertical_align_bottom_32px = 2131231427;
        public static int ic_vertical_align_bottom_48px = 2131231428;
        public static int ic_vertical_align_top_32px = 2131231429;
        public static int ic_vertical_align_top_48px = 2131231430;
        public static int ic_vibration_20px = 2131231431;
        public static int ic_vibration_24px = 2131231432;
        public static int ic_view_list_48px = 2131231433;
        public static int ic_view_stream_24px = 2131231434;
        public static int ic_view_stream_48px = 2131231435;
        public static int ic_visibility_24px = 2131231436;
        public static int ic_visibility_32px = 2131231437;
        public static int ic_visibility_40px = 2131231438;
        public static int ic_visibility_off_24px = 2131231439;
        public static int ic_visibility_off_32px = 2131231440;
        public static int ic_visibility_off_40px = 2131231441;
        public static int ic_volume_up_20px = 2131231442;
        public static int ic_volume_up_24px = 2131231443;
        public static int ic_vpn_key_24px = 2131231444;
        public static int ic_vpn_key_32px = 2131231445;
        public static int ic_vpn_key_40px = 2131231446;
        public static int ic_vpn_key_48px = 2131231447;
        public static int ic_warning_24px = 2131231448;
        public static int ic_warning_48px = 2131231449;
        public static int ic_web_24px = 2131231450;
        public static int ic_web_32px = 2131231451;
        public static int ic_web_40px = 2131231452;
        public static int ic_web_48px = 2131231453;
        public static int ic_widgets_20px = 2131231454;
        public static int ic_widgets_24px = 2131231455;
        public static int ic_widgets_32px = 2131231456;
        public static int ic_widgets_48px = 2131231457;
        public static int ic_workspace_premium_24px = 2131231458;
        public static int ic_workspace_premium_32px = 2131231459;
        public static int ic_workspace_premium_48px = 2131231460;
        /**
         * The layer, list and background entries after the ic_ icons continue the group's rising
         * values with gaps, from 2131231461 up to xml_style_blank at 2131231609.
         */
        public static int image_button_layer = 2131231461;
        public static int image_button_layer_02 = 2131231462;
        public static int leipzig_1280 = 2131231464;
        public static int linear_bg_01 = 2131231465;
        public static int linear_bg_search = 2131231466;
        public static int linear_bg_selector_01 = 2131231467;
        public static int linear_bg_up_01 = 2131231468;
        public static int link_icon_currency72 = 2131231469;
        public static int list_divider = 2131231470;
        public static int list_item_normal_smart_apps = 2131231471;
        public static int list_item_pressed_smart_apps = 2131231472;
        public static int list_selector_smart_apps = 2131231473;
        public static int listview_bg_01 = 2131231474;
        public static int monitor_bg_01 = 2131231496;
        public static int monitor_bg_11 = 2131231497;
        public static int no_ads_01 = 2131231536;
        public static int picture_bank_1280 = 2131231552;
        public static int picture_banknotes_1280 = 2131231553;
        public static int picture_chart02_1280 = 2131231554;
        public static int picture_chart03_1280 = 2131231555;
        public static int picture_gold_1280 = 2131231556;
        public static int picture_laptop_1280 = 2131231557;
        public static int picture_money02_1280 = 2131231558;
        public static int picture_money03_1280 = 2131231559;
        public static int picture_paris_1280 = 2131231560;
        public static int prague_1280 = 2131231561;
        public static int preferences_category_bg = 2131231563;
        public static int round_account_balance_20 = 2131231564;
        public static int round_account_balance_24 = 2131231565;
        public static int round_assistant_20 = 2131231566;
        public static int round_assistant_24 = 2131231567;
        public static int round_help_20 = 2131231568;
        public static int round_help_24 = 2131231569;
        public static int round_place_20 = 2131231570;
        public static int round_place_24 = 2131231571;
        public static int round_tips_and_updates_20 = 2131231572;
        public static int round_tips_and_updates_24 = 2131231573;
        public static int round_travel_explore_20 = 2131231574;
        public static int round_travel_explore_24 = 2131231575;
        public static int samsung7_1280 = 2131231576;
        public static int side_nav_bar = 2131231577;
        public static int spinner_popup_bg_01 = 2131231578;
        public static int spinner_popup_bg_02 = 2131231579;
        public static int table_cell_content_border = 2131231580;
        public static int table_cell_title_border = 2131231581;
        public static int table_column_border = 2131231582;
        public static int table_header_column_border = 2131231583;
        public static int table_row_border = 2131231584;
        public static int textview_bg_01 = 2131231586;
        public static int textview_bg_02 = 2131231587;
        public static int textview_bg_05 = 2131231588;
        public static int textview_bg_06 = 2131231589;
        public static int textview_bg_07 = 2131231590;
        public static int textview_bg_08 = 2131231591;
        public static int textview_bg_clock_body = 2131231592;
        public static int textview_bg_clock_header = 2131231593;
        public static int textview_bg_content = 2131231594;
        public static int textview_bg_title = 2131231595;
        public static int textview_bg_white = 2131231596;
        public static int textview_selector_01 = 2131231597;
        public static int textview_selector_02 = 2131231598;
        public static int textview_selector_05 = 2131231599;
        public static int textview_selector_06 = 2131231600;
        public static int time_1280 = 2131231601;
        public static int treasure_chest_1280 = 2131231604;
        public static int widget_bg_01 = 2131231605;
        public static int widget_bg_text_title = 2131231606;
        public static int xml_calc_monitor = 2131231607;
        public static int xml_style_background = 2131231608;
        public static int xml_style_blank = 2131231609;
    }

    /**
     * 12 entries filling 2131296256 to 2131296267 with no gap. The noto_sans and roboto families
     * each have a bare-name entry next to their weight-specific entries, and these are distinct
     * values.
     */
    public static final class font {
        private font() {}
        public static int app_main_font_01 = 2131296256;
        public static int app_main_font_back_20250718 = 2131296257;
        public static int noto_sans = 2131296258;
        public static int noto_sans_bold = 2131296259;
        public static int noto_sans_medium = 2131296260;
        public static int noto_sans_regular = 2131296261;
        public static int roboto = 2131296262;
        public static int roboto_bold = 2131296263;
        public static int roboto_italic = 2131296264;
        public static int roboto_medium = 2131296265;
        public static int roboto_medium_italic = 2131296266;
        public static int roboto_regular = 2131296267;
    }

    /**
     * 250 entries between 2131361796 and 2131362527. Several families of eight names end in the
     * letters A to H, and within such a family the value rises by one per letter.
     */
    public static final class id {
        private id() {}
        public static int CurrencyEdit_CheckBox = 2131361796;
        public static int CurrencyEdit_Input = 2131361797;
        /**
         * EditTextCurrencyA to EditTextCurrencyH take 2131361798 to 2131361805, directly after
         * CurrencyEdit_Input (2131361797). The value for a letter is A's value plus the letter's
         * offset: EditTextCurrencyE is 2131361798 + 4 = 2131361802.
         */
        public static int EditTextCurrencyA = 2131361798;
        public static int EditTextCurrencyB = 2131361799;
        public static int EditTextCurrencyC = 2131361800;
        public static int EditTextCurrencyD = 2131361801;
        public static int EditTextCurrencyE = 2131361802;
        public static int EditTextCurrencyF = 2131361803;
        public static int EditTextCurrencyG = 2131361804;
        public static int EditTextCurrencyH = 2131361805;
        public static int LinearLayout01 = 2131361807;
        /**
         * The SearchCurrency, SignalCurrency and SpinnerCurrency families together fill one
         * unbroken run of 24 values, 2131361815 to 2131361838. For a letter at offset k from A,
         * the Search entry is 2131361815 + k, the Signal entry is 2131361823 + k and the Spinner
         * entry is 2131361831 + k. For example, SpinnerCurrencyD is 2131361834.
         */
        public static int SearchCurrencyA = 2131361815;
        public static int SearchCurrencyB = 2131361816;
        public static int SearchCurrencyC = 2131361817;
        public static int SearchCurrencyD = 2131361818;
        public static int SearchCurrencyE = 2131361819;
        public static int SearchCurrencyF = 2131361820;
        public static int SearchCurrencyG = 2131361821;
        public static int SearchCurrencyH = 2131361822;
        public static int SignalCurrencyA = 2131361823;
        public static int SignalCurrencyB = 2131361824;
        public static int SignalCurrencyC = 2131361825;
        public static int SignalCurrencyD = 2131361826;
        public static int SignalCurrencyE = 2131361827;
        public static int SignalCurrencyF = 2131361828;
        public static int SignalCurrencyG = 2131361829;
        public static int SignalCurrencyH = 2131361830;
        public static int SpinnerCurrencyA = 2131361831;
        public static int SpinnerCurrencyB = 2131361832;
        public static int SpinnerCurrencyC = 2131361833;
        public static int SpinnerCurrencyD = 2131361834;
        public static int SpinnerCurrencyE = 2131361835;
        public static int SpinnerCurrencyF = 2131361836;
        public static int SpinnerCurrencyG = 2131361837;
        public static int SpinnerCurrencyH = 2131361838;
        /**
         * Text03, Text05, Text07, Text10 and Text11 start with a capital letter and are separate
         * from the lower-case text01 to text24 entries further down. Java names are
         * case-sensitive, so Text03 (2131361841) and text03 (2131362428) are two different values.
         */
        public static int Text03 = 2131361841;
        public static int Text05 = 2131361842;
        public static int Text07 = 2131361843;
        public static int Text10 = 2131361844;
        public static int Text11 = 2131361845;
        public static int TextCopyright = 2131361846;
        public static int TextPrivacyPolicy = 2131361847;
        public static int TopImage = 2131361848;
        public static int adWholeLayout = 2131361903;
        public static int ad_view_container = 2131361904;
        public static int b0 = 2131361922;
        public static int b00 = 2131361923;
        public static int b000 = 2131361924;
        public static int b1 = 2131361925;
        public static int b2 = 2131361926;
        public static int b3 = 2131361927;
        public static int b4 = 2131361928;
        public static int b5 = 2131361929;
        public static int b6 = 2131361930;
        public static int b7 = 2131361931;
        public static int b8 = 2131361932;
        public static int b9 = 2131361933;
        public static int bBackspace = 2131361934;
        public static int bClear = 2131361935;
        public static int bCopy = 2131361936;
        public static int bDiv = 2131361937;
        public static int bDot = 2131361938;
        public static int bInput = 2131361939;
        public static int bMul = 2131361940;
        public static int bPlus = 2131361941;
        public static int bResult = 2131361942;
        public static int bSend = 2131361943;
        public static int bSet = 2131361944;
        public static int bSub = 2131361945;
        public static int bTrans = 2131361946;
        public static int btnCancel = 2131361959;
        public static int btnOk = 2131361960;
        public static int btn_add_widget1 = 2131361961;
        public static int btn_add_widget2 = 2131361962;
        public static int btn_add_widget3 = 2131361963;
        public static int btn_add_widget4 = 2131361964;
        public static int btn_all_tordaro = 2131361965;
        public static int btn_app_info = 2131361966;
        public static int btn_app_settings = 2131361967;
        public static int buttonAddWorldClock = 2131361968;
        public static int buttonAdjustment = 2131361969;
        public static int buttonBankInfo = 2131361970;
        public static int buttonBuy = 2131361971;
        public static int buttonCancel = 2131361972;
        public static int buttonChange = 2131361973;
        public static int buttonChart = 2131361974;
        public static int buttonCityInfo = 2131361975;
        public static int buttonClear = 2131361976;
        public static int buttonCurrencyInfo = 2131361977;
        /**
         * buttonDiv01 to buttonDiv05 take 2131361978 to 2131361982. buttonPeriod01 to
         * buttonPeriod06 later take 2131361987 to 2131361992, so within each family the suffix
         * minus one is the offset from the first entry.
         */
        public static int buttonDiv01 = 2131361978;
        public static int buttonDiv02 = 2131361979;
        public static int buttonDiv03 = 2131361980;
        public static int buttonDiv04 = 2131361981;
        public static int buttonDiv05 = 2131361982;
        public static int buttonDown = 2131361983;
        public static int buttonFavorite = 2131361984;
        public static int buttonInput = 2131361985;
        public static int buttonPeriod01 = 2131361987;
        public static int buttonPeriod02 = 2131361988;
        public static int buttonPeriod03 = 2131361989;
        public static int buttonPeriod04 = 2131361990;
        public static int buttonPeriod05 = 2131361991;
        public static int buttonPeriod06 = 2131361992;
        public static int buttonRefresh = 2131361993;
        public static int buttonSearch = 2131361994;
        public static int buttonSend = 2131361995;
        public static int buttonSimulation = 2131361996;
        public static int buttonTipsInfo = 2131361997;
        public static int buttonUp = 2131361998;
        public static int buttonUpdate = 2131361999;
        public static int buttonVoice = 2131362000;
        public static int buttonWorldBank = 2131362001;
        public static int calc_monitor = 2131362002;
        public static int capital = 2131362005;
        public static int chart = 2131362013;
        public static int country = 2131362032;
        public static int dialogTitleIcon = 2131362049;
        public static int dialogTitleText = 2131362050;
        public static int drawer_layout = 2131362064;
        /**
         * editText01 to editText05 take 2131362070 to 2131362074, and editTextSearch follows
         * directly at 2131362075.
         */
        public static int editText01 = 2131362070;
        public static int editText02 = 2131362071;
        public static int editText03 = 2131362072;
        public static int editText04 = 2131362073;
        public static int editText05 = 2131362074;
        public static int editTextSearch = 2131362075;
        public static int flagTextView = 2131362100;
        public static int frame_container = 2131362105;
        public static int horizontalScrollView01 = 2131362121;
        public static int icon_base = 2131362123;
        public static int image01 = 2131362131;
        public static int image02 = 2131362132;
        public static int image03 = 2131362133;
        public static int image04 = 2131362134;
        public static int imageButtonClear01 = 2131362135;
        public static int imageButtonClear02 = 2131362136;
        public static int imageButtonClear05 = 2131362137;
        public static int imageButtonMinus01 = 2131362138;
        public static int imageButtonMinus02 = 2131362139;
        public static int imageButtonMinus05 = 2131362140;
        public static int imageButtonPlus01 = 2131362141;
        public static int imageButtonPlus02 = 2131362142;
        public static int imageButtonPlus05 = 2131362143;
        public static int imageButtonTipHelp = 2131362144;
        public static int imageCurrency01 = 2131362145;
        public static int imageCurrency02 = 2131362146;
        public static int imageInfo = 2131362147;
        public static int imageRemoveAds = 2131362148;
        public static int imageSetting = 2131362149;
        public static int imageView_flag = 2131362150;
        public static int imgShake = 2131362151;
        public static int imgSound = 2131362152;
        public static int imgVibration = 2131362153;
        public static int inputNumber = 2131362156;
        public static int layoutSearch = 2131362166;
        public static int layout_app_list = 2131362167;
        public static int layout_search_popup = 2131362168;
        /**
         * The left_main_menu_ suffixes skip numbers (01 to 04, 07, 09, 10 to 13, 21), but the
         * values are consecutive from 2131362171 to 2131362181. The suffix is therefore not an
         * offset: left_main_menu_07 is 2131362175, the fifth value, not the seventh.
         */
        public static int left_main_menu_01 = 2131362171;
        public static int left_main_menu_02 = 2131362172;
        public static int left_main_menu_03 = 2131362173;
        public static int left_main_menu_04 = 2131362174;
        public static int left_main_menu_07 = 2131362175;
        public static int left_main_menu_09 = 2131362176;
        public static int left_main_menu_10 = 2131362177;
        public static int left_main_menu_11 = 2131362178;
        public static int left_main_menu_12 = 2131362179;
        public static int left_main_menu_13 = 2131362180;
        public static int left_main_menu_21 = 2131362181;
        public static int linear00001 = 2131362187;
        public static int linearLayoutAddToFavorites = 2131362188;
        public static int linearLayoutFavoritesList = 2131362189;
        public static int linearLayoutPopupHistory = 2131362190;
        public static int linearLinkClose = 2131362191;
        public static int linearRemoveAds = 2131362192;
        /**
         * linearSearchCurrencyA to linearSearchCurrencyH form one more A to H family, at
         * 2131362193 to 2131362200. They follow the same one-per-letter spacing as the
         * SearchCurrency entries, but from a different base.
         */
        public static int linearSearchCurrencyA = 2131362193;
        public static int linearSearchCurrencyB = 2131362194;
        public static int linearSearchCurrencyC = 2131362195;
        public static int linearSearchCurrencyD = 2131362196;
        public static int linearSearchCurrencyE = 2131362197;
        public static int linearSearchCurrencyF = 2131362198;
        public static int linearSearchCurrencyG = 2131362199;
        public static int linearSearchCurrencyH = 2131362200;
        public static int linearTable = 2131362201;
        public static int listViewResult = 2131362203;
        public static int list_icon = 2131362204;
        public static int loadingSpinner = 2131362206;
        public static int main_layout = 2131362210;
        public static int mapButton = 2131362211;
        public static int nav_view = 2131362272;
        public static int photo_layout = 2131362319;
        /**
         * The four ratelist_ entries are consecutive, 2131362331 to 2131362334, in alphabetical
         * order: code, icon, name, rate.
         */
        public static int ratelist_code = 2131362331;
        public static int ratelist_icon = 2131362332;
        public static int ratelist_name = 2131362333;
        public static int ratelist_rate = 2131362334;
        public static int recyclerView = 2131362337;
        public static int swipe_layout = 2131362407;
        /**
         * text01 to text05 take 2131362426 to 2131362430 and text11 to text14 continue at
         * 2131362431 to 2131362434. 2131362435 is skipped, and text21 to text24 take 2131362436 to
         * 2131362439, so the two-digit suffix does not translate into a fixed offset.
         */
        public static int text01 = 2131362426;
        public static int text02 = 2131362427;
        public static int text03 = 2131362428;
        public static int text04 = 2131362429;
        public static int text05 = 2131362430;
        public static int text11 = 2131362431;
        public static int text12 = 2131362432;
        public static int text13 = 2131362433;
        public static int text14 = 2131362434;
        public static int text21 = 2131362436;
        public static int text22 = 2131362437;
        public static int text23 = 2131362438;
        public static int text24 = 2131362439;
        public static int textAdjustValue = 2131362440;
        public static int textBaseCurrency = 2131362441;
        public static int textClearHistory = 2131362442;
        public static int textCloseHistory = 2131362443;
        public static int textCode = 2131362444;
        public static int textCurrency01 = 2131362445;
        public static int textCurrency02 = 2131362446;
        public static int textCurrencyExchange = 2131362447;
        public static int textCurrencySimulation = 2131362448;
        public static int textLastUpdate = 2131362450;
        public static int textMessage = 2131362451;
        public static int textName = 2131362452;
        public static int textPurchaseStatus = 2131362453;
        public static int textRemoveAds = 2131362454;
        public static int textView01 = 2131362459;
        public static int textView02 = 2131362460;
        public static int textView_titllename = 2131362461;
        public static int text_base = 2131362462;
        public static int text_calc_history = 2131362463;
        public static int time = 2131362473;
        public static int toolbar = 2131362478;
        public static int txtCalcInfo = 2131362493;
        public static int txtCountry = 2131362494;
        public static int txtStack = 2131362495;
        public static int web = 2131362509;
        /**
         * widget_icon_01 to widget_icon_04 take 2131362511 to 2131362514. The twelve
         * widget_text_RR_CC entries that follow fill 2131362515 to 2131362526 row by row, so each
         * value is 2131362515 + 3 × (RR − 1) + (CC − 1). For example, widget_text_03_02 is
         * 2131362515 + 6 + 1 = 2131362522.
         */
        public static int widget_icon_01 = 2131362511;
        public static int widget_icon_02 = 2131362512;
        public static int widget_icon_03 = 2131362513;
        public static int widget_icon_04 = 2131362514;
        public static int widget_text_01_01 = 2131362515;
        public static int widget_text_01_02 = 2131362516;
        public static int widget_text_01_03 = 2131362517;
        public static int widget_text_02_01 = 2131362518;
        public static int widget_text_02_02 = 2131362519;
        public static int widget_text_02_03 = 2131362520;
        public static int widget_text_03_01 = 2131362521;
        public static int widget_text_03_02 = 2131362522;
        public static int widget_text_03_03 = 2131362523;
        public static int widget_text_04_01 = 2131362524;
        public static int widget_text_04_02 = 2131362525;
        public static int widget_text_04_03 = 2131362526;
        /**
         * The highest id value, 2131362527, directly after widget_text_04_03.
         */
        public static int widget_textview_04 = 2131362527;
    }

    /**
     * 44 entries between 2131558428 and 2131558581, rising in declaration order with gaps. The
     * _item entries sit next to the entry whose name they extend, as with fragment_currency_list
     * and fragment_currency_list_item at 2131558467 and 2131558468.
     */
    public static final class layout {
        private layout() {}
        public static int activity_currency_support_info = 2131558428;
        public static int activity_in_app_purchase = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_world_bank_info = 2131558431;
        public static int activity_world_capitals_info = 2131558432;
        public static int activity_world_capitals_info_item = 2131558433;
        public static int activity_world_tips_info = 2131558434;
        public static int app_bar_main = 2131558436;
        public static int content_main = 2131558439;
        public static int currency_edit_dialog = 2131558440;
        public static int currency_spinner_item = 2131558441;
        public static int custom_progress_dialog = 2131558443;
        public static int dialog_input_number = 2131558459;
        public static int dialog_search_popup = 2131558460;
        public static int dialog_search_popup_item = 2131558461;
        public static int dialog_title_with_icon = 2131558462;
        public static int exchage_rate_status_layout = 2131558463;
        public static int fragment_app_info = 2131558465;
        public static int fragment_currency_converter = 2131558466;
        public static int fragment_currency_list = 2131558467;
        public static int fragment_currency_list_item = 2131558468;
        public static int fragment_currency_profile = 2131558469;
        public static int fragment_currency_simulator = 2131558470;
        public static int fragment_currency_simulator_item = 2131558471;
        public static int fragment_currency_trend_chart = 2131558472;
        public static int fragment_exchange_adjustment = 2131558473;
        public static int fragment_exchange_adjustment_item = 2131558474;
        public static int fragment_multi_8_converter = 2131558475;
        public static int fragment_multi_converter = 2131558476;
        public static int fragment_settings = 2131558477;
        public static int fragment_tip_calculator = 2131558478;
        public static int fragment_world_clock = 2131558479;
        public static int image_view_preference = 2131558481;
        public static int nav_header_main = 2131558535;
        public static int popup_window_calculator_history = 2131558552;
        public static int popup_window_favorite = 2131558553;
        public static int preferences_category = 2131558570;
        public static int progress_custom_dialog = 2131558571;
        public static int progress_custom_dialog_v2 = 2131558572;
        public static int restore_defaults_dialog = 2131558573;
        /**
         * The four widget_layout_ entries take 2131558578 to 2131558581. Their suffixes match the
         * four widget_provider_ entries in the xml group, which are listed in the same order, so
         * each pair is found by suffix; the numbers of a pair share no other relation.
         */
        public static int widget_layout_2c_3by1 = 2131558578;
        public static int widget_layout_4c_3by1 = 2131558579;
        public static int widget_layout_4c_3by2_bf = 2131558580;
        public static int widget_layout_4c_3by2_sf = 2131558581;
    }

    /**
     * Two entries with adjacent values, 2131689472 and 2131689473.
     */
    public static final class menu {
        private menu() {}
        public static int activity_main_drawer = 2131689472;
        public static int menu_spinner = 2131689473;
    }

    /**
     * Three consecutive entries, 2131755008 to 2131755010. mipmap.ic_launcher is a different entry
     * from the ic_launcher_background names in the color and drawable groups.
     */
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;
    }

    /**
     * Two entries that are not adjacent: click is 2131886080 and currency_base is 2131886083.
     */
    public static final class raw {
        private raw() {}
        public static int click = 2131886080;
        public static int currency_base = 2131886083;
    }

    /**
     * 208 entries between 2131951644 and 2131952040. Entries sharing a name stem, such as the
     * text_roundingmode_ or text_widget_ entries, take consecutive values in alphabetical order of
     * their suffixes.
     */
    public static final class string {
        private string() {}
        public static int app_name = 2131951644;
        /**
         * The 12 appname_ entries take 2131951646 to 2131951657. Each suffix matches an appicon_
         * entry in the drawable group, so a name and its icon are paired by suffix. The extra
         * appicon_ entry with a trailing underscore has no appname_ partner.
         */
        public static int appname_all_currency_converter = 2131951646;
        public static int appname_magnetic_field_meter = 2131951647;
        public static int appname_noise_meter = 2131951648;
        public static int appname_police_siren = 2131951649;
        public static int appname_smart_app_manager = 2131951650;
        public static int appname_smart_calculator = 2131951651;
        public static int appname_smart_file_manager = 2131951652;
        public static int appname_smart_notes = 2131951653;
        public static int appname_smart_password_manager = 2131951654;
        public static int appname_smart_quick_settings = 2131951655;
        public static int appname_smart_translator = 2131951656;
        public static int appname_special_day_reminder = 2131951657;
        public static int gcm_defaultSenderId = 2131951704;
        public static int google_api_key = 2131951705;
        public static int google_app_id = 2131951706;
        public static int google_crash_reporting_api_key = 2131951707;
        public static int google_storage_bucket = 2131951708;
        public static int project_id = 2131951833;
        public static int text_add_widget = 2131951849;
        public static int text_add_world_clock = 2131951850;
        public static int text_added = 2131951851;
        public static int text_adjust = 2131951852;
        public static int text_all_tordaro_button = 2131951853;
        public static int text_app_abbreviations_name = 2131951854;
        public static int text_app_info_button = 2131951855;
        public static int text_app_info_title = 2131951856;
        public static int text_app_recommend_01 = 2131951857;
        public static int text_app_recommend_02 = 2131951858;
        public static int text_app_recommend_11 = 2131951859;
        public static int text_app_settings_button = 2131951860;
        public static int text_app_settings_title = 2131951861;
        public static int text_apply = 2131951862;
        public static int text_background_title = 2131951863;
        public static int text_bank_info_col01 = 2131951864;
        public static int text_bank_info_col02 = 2131951865;
        public static int text_bank_info_col03 = 2131951866;
        public static int text_base_currency = 2131951867;
        public static int text_button_cancel = 2131951868;
        public static int text_calc_decimal_symbol = 2131951869;
        public static int text_calc_group_symbol = 2131951870;
        public static int text_calc_grouping_size = 2131951871;
        public static int text_calc_theme_title = 2131951872;
        public static int text_calc_use_custom = 2131951873;
        public static int text_calculation_record = 2131951874;
        public static int text_change_amount = 2131951875;
        public static int text_change_currency = 2131951876;
        public static int text_channel_name = 2131951877;
        public static int text_chart_cubic_curve = 2131951878;
        public static int text_chart_fail_network = 2131951879;
        public static int text_chart_fail_occured = 2131951880;
        public static int text_chart_fill_area = 2131951881;
        public static int text_chart_point = 2131951882;
        public static int text_clear = 2131951883;
        public static int text_clear_all = 2131951884;
        public static int text_cleared = 2131951885;
        public static int text_close = 2131951886;
        /**
         * The seven text_common_ entries take 2131951887 to 2131951893 in alphabetical order: div,
         * dot, minus, mul, percent, plus, plus_minus.
         */
        public static int text_common_div = 2131951887;
        public static int text_common_dot = 2131951888;
        public static int text_common_minus = 2131951889;
        public static int text_common_mul = 2131951890;
        public static int text_common_percent = 2131951891;
        public static int text_common_plus = 2131951892;
        public static int text_common_plus_minus = 2131951893;
        public static int text_content_title = 2131951894;
        public static int text_copy = 2131951895;
        public static int text_currency_rate = 2131951896;
        public static int text_currency_search = 2131951897;
        public static int text_currency_server_auto = 2131951898;
        public static int text_currency_server_blue = 2131951899;
        public static int text_currency_server_red = 2131951900;
        public static int text_data_message3 = 2131951901;
        public static int text_data_message4 = 2131951902;
        public static int text_date = 2131951903;
        public static int text_default_currency = 2131951904;
        public static int text_delete = 2131951905;
        public static int text_duplicated = 2131951907;
        public static int text_exchange_rate = 2131951908;
        public static int text_favorite = 2131951909;
        public static int text_favorite_add = 2131951910;
        public static int text_favorite_list = 2131951911;
        public static int text_favorite_modify = 2131951912;
        public static int text_hint_adjustment = 2131951913;
        public static int text_hint_amount = 2131951914;
        public static int text_image = 2131951915;
        public static int text_inapp_button_buy = 2131951916;
        public static int text_info_and_settings = 2131951917;
        public static int text_info_detail_01 = 2131951918;
        public static int text_info_email = 2131951919;
        public static int text_info_owner = 2131951920;
        public static int text_info_screenshot = 2131951921;
        public static int text_info_short = 2131951922;
        public static int text_info_value_copyright = 2131951923;
        public static int text_info_value_email = 2131951924;
        public static int text_info_value_privacy = 2131951925;
        public static int text_info_value_tordaro = 2131951926;
        public static int text_info_version = 2131951927;
        public static int text_input = 2131951928;
        public static int text_market_link_error = 2131951929;
        public static int text_market_short_description = 2131951930;
        public static int text_menu_remove_ads = 2131951931;
        public static int text_modify = 2131951932;
        public static int text_navigation_drawer_close = 2131951933;
        public static int text_navigation_drawer_open = 2131951934;
        public static int text_not_found_widget = 2131951935;
        public static int text_not_installed = 2131951936;
        public static int text_not_supported = 2131951937;
        public static int text_notification_message = 2131951938;
        public static int text_notification_message_for_alert = 2131951939;
        public static int text_other_application = 2131951940;
        public static int text_permission_denied = 2131951941;
        public static int text_permission_settings = 2131951942;
        public static int text_pref_status_bar = 2131951943;
        public static int text_pref_statusbar_integration = 2131951944;
        public static int text_privacy_link = 2131951945;
        public static int text_privacy_settings = 2131951946;
        public static int text_purchase = 2131951947;
        public static int text_ratio = 2131951948;
        public static int text_recommend = 2131951949;
        public static int text_restore_defaults = 2131951950;
        /**
         * text_roundingmode is followed by its four variants, down, halfdown, halfup and up, at
         * 2131951952 to 2131951955. The array group keeps the matching
         * preference_roundingmode_value and _view entries at 2130903054 and 2130903055.
         */
        public static int text_roundingmode = 2131951951;
        public static int text_roundingmode_down = 2131951952;
        public static int text_roundingmode_halfdown = 2131951953;
        public static int text_roundingmode_halfup = 2131951954;
        public static int text_roundingmode_up = 2131951955;
        public static int text_search_term_here = 2131951956;
        public static int text_search_voice = 2131951957;
        public static int text_send = 2131951958;
        public static int text_server_set = 2131951959;
        public static int text_set_basic_settings = 2131951960;
        public static int text_set_calc_settings = 2131951961;
        public static int text_set_custom_settings = 2131951962;
        public static int text_set_default_currency = 2131951963;
        public static int text_set_digits = 2131951964;
        public static int text_set_reset = 2131951965;
        public static int text_set_shake = 2131951966;
        public static int text_set_shake_title = 2131951967;
        public static int text_set_status_bar = 2131951968;
        public static int text_set_theme = 2131951969;
        public static int text_set_theme_title = 2131951970;
        public static int text_set_typing_sound = 2131951971;
        public static int text_set_update_data = 2131951972;
        public static int text_set_update_server = 2131951973;
        public static int text_set_vibrate = 2131951974;
        public static int text_settings_restore = 2131951975;
        public static int text_settings_restore_question = 2131951976;
        /**
         * The five text_shakeclear_ entries take 2131951977 to 2131951981. Their numeric order
         * follows spelling (insensitive1, insensitive2, normal, sensitive1, sensitive2), not a
         * scale from least to most sensitive.
         */
        public static int text_shakeclear_insensitive1 = 2131951977;
        public static int text_shakeclear_insensitive2 = 2131951978;
        public static int text_shakeclear_normal = 2131951979;
        public static int text_shakeclear_sensitive1 = 2131951980;
        public static int text_shakeclear_sensitive2 = 2131951981;
        public static int text_share = 2131951982;
        public static int text_tordaro_apps_title = 2131951984;
        public static int text_status_bar_none = 2131951985;
        public static int text_status_bar_shortcut = 2131951986;
        public static int text_text_details = 2131951987;
        public static int text_text_title = 2131951988;
        public static int text_theme_dark = 2131951989;
        public static int text_theme_light = 2131951990;
        public static int text_tip_amount = 2131951991;
        public static int text_tip_billing_amount = 2131951992;
        public static int text_tip_info = 2131951993;
        public static int text_tip_info_col01 = 2131951994;
        public static int text_tip_info_col02 = 2131951995;
        public static int text_tip_info_col03 = 2131951996;
        public static int text_tip_peoples = 2131951997;
        public static int text_tip_percent = 2131951998;
        public static int text_tip_rate = 2131951999;
        public static int text_tip_split_amount = 2131952000;
        public static int text_tip_total_amount = 2131952001;
        public static int text_toast_already_puchased = 2131952003;
        public static int text_toast_buy_succeed = 2131952004;
        public static int text_total_amount = 2131952005;
        public static int text_update = 2131952006;
        public static int text_update_currency = 2131952007;
        public static int text_updated = 2131952008;
        public static int text_useful_services = 2131952009;
        public static int text_view_chart = 2131952010;
        public static int text_view_language_locale = 2131952011;
        public static int text_view_rounding_mode = 2131952012;
        public static int text_widget_add_not_supported = 2131952013;
        public static int text_widget_add_os_version_low = 2131952014;
        public static int text_widget_add_request_msg = 2131952015;
        /**
         * text_widget_button1 to text_widget_button4 take 2131952016 to 2131952019.
         * text_widget_title_14 to text_widget_title_17 take 2131952021 to 2131952024, and the
         * plain text_widget_title (2131952020) sits between the two runs.
         */
        public static int text_widget_button1 = 2131952016;
        public static int text_widget_button2 = 2131952017;
        public static int text_widget_button3 = 2131952018;
        public static int text_widget_button4 = 2131952019;
        public static int text_widget_title = 2131952020;
        public static int text_widget_title_14 = 2131952021;
        public static int text_widget_title_15 = 2131952022;
        public static int text_widget_title_16 = 2131952023;
        public static int text_widget_title_17 = 2131952024;
        public static int text_world_bank = 2131952025;
        public static int text_world_city = 2131952026;
        /**
         * The 14 title_ entries close the group with the consecutive values 2131952027 to
         * 2131952040.
         */
        public static int title_adjustment = 2131952027;
        public static int title_app_info = 2131952028;
        public static int title_app_settings = 2131952029;
        public static int title_currency_converter = 2131952030;
        public static int title_exchange_list = 2131952031;
        public static int title_multi8_converter = 2131952032;
        public static int title_multi_converter = 2131952033;
        public static int title_news = 2131952034;
        public static int title_profile = 2131952035;
        public static int title_settings = 2131952036;
        public static int title_simulation = 2131952037;
        public static int title_tip_calculator = 2131952038;
        public static int title_trend_chart = 2131952039;
        public static int title_world_clock = 2131952040;
    }

    /**
     * 36 entries between 2132017154 and 2132018351. Unlike most groups, the listing is not in
     * numeric order, so neither position nor adjacency in the source shows which value is larger.
     */
    public static final class style {
        private style() {}
        public static int AlertDialogTheme = 2132017154;
        public static int AppDialogTheme = 2132017164;
        /**
         * AppTheme is 2132017165 and the next two listed, AppThemePreference and
         * AppThemePreference_NoActionBar, are 2132017168 and 2132017169. The two listed after
         * them, AppTheme_AppBarOverlay and AppTheme_PopupOverlay, are 2132017166 and 2132017167,
         * which falls between AppTheme and AppThemePreference.
         */
        public static int AppTheme = 2132017165;
        public static int AppThemePreference = 2132017168;
        public static int AppThemePreference_NoActionBar = 2132017169;
        public static int AppTheme_AppBarOverlay = 2132017166;
        public static int AppTheme_PopupOverlay = 2132017167;
        public static int BankInfoTextViewStyle = 2132017170;
        /**
         * BorderlessButtonStyle (2132017448) jumps far above BankInfoTextViewStyle (2132017170),
         * listed just before it, so neighbouring names can be hundreds apart.
         */
        public static int BorderlessButtonStyle = 2132017448;
        public static int CapitalInfoTextViewStyle = 2132017449;
        public static int CustomNavigationTextStyle = 2132017453;
        public static int Dynamic_TextView_GMT = 2132017454;
        public static int Dynamic_TextView_Name = 2132017455;
        public static int Dynamic_TextView_Value = 2132017456;
        public static int InfoTextViewStyle = 2132017457;
        public static int LargeText = 2132017458;
        public static int ListSeparatorTextView = 2132017459;
        public static int MediumText = 2132017480;
        public static int MyAlertDialogStyle = 2132017481;
        public static int NavigationDrawerStyle = 2132017482;
        public static int PreferenceLocalTheme = 2132017524;
        public static int StyleButtonCommand = 2132017608;
        public static int StyleButtonInput = 2132017609;
        public static int StyleButtonMulti = 2132017610;
        public static int StyleButtonNumber = 2132017611;
        public static int StyleButtonOperator = 2132017612;
        public static int StyleButtonResult = 2132017613;
        public static int SupportInfoTextViewStyle = 2132017614;
        public static int TextViewStyle = 2132017740;
        public static int ToolbarSubtitleAppearance = 2132017961;
        public static int ToolbarTitleAppearance = 2132017962;
        /**
         * The four lower-case custom*FontStyle entries and progress_color hold the highest values
         * in the group, 2132018347 to 2132018351, after the capitalised names.
         */
        public static int customButtonFontStyle = 2132018347;
        public static int customCheckboxFontStyle = 2132018348;
        public static int customEditTextFontStyle = 2132018349;
        public static int customRadioButtonFontStyle = 2132018350;
        public static int progress_color = 2132018351;
    }

    /**
     * Holds three int arrays built from attr values, plus one plain int per array element that
     * gives that element's position. The arrays are filled when this class is initialized, which
     * first initializes attr, and each element is a copy of the int. Both the arrays and the
     * position fields are public and non-final, so reassigning either one breaks the pairing
     * between a position field and its element.
     */
    public static final class styleable {
        private styleable() {}
        /**
         * Two elements in ascending order: attr.maxTextSize (2130969363) at position 0, then
         * attr.minTextSize (2130969374) at position 1.
         */
        public static int[] AutoResizeSingleLineButton = {attr.maxTextSize, attr.minTextSize};
        /**
         * Indexing the array with these constants returns the attr of the same name.
         * AutoResizeSingleLineButton[AutoResizeSingleLineButton_minTextSize] reads position 1,
         * which is 2130969374.
         */
        public static int AutoResizeSingleLineButton_maxTextSize = 0;
        public static int AutoResizeSingleLineButton_minTextSize = 1;
        /**
         * 21 elements. Their values rise strictly from 2130968783 to 2130969814, and that order
         * matches the alphabetical order of the attr names. Valid positions run from 0 to 20;
         * reading position 21 or beyond throws ArrayIndexOutOfBoundsException.
         */
        public static int[] CircularSeekBar = {
            attr.circle_color, attr.circle_fill, attr.circle_progress_color, attr.circle_stroke_width,
            attr.circle_x_radius, attr.circle_y_radius, attr.end_angle, attr.lock_enabled,
            attr.maintain_equal_circle, attr.max, attr.move_outside_circle, attr.pointer_alpha_ontouch,
            attr.pointer_color, attr.pointer_halo_border_width, attr.pointer_halo_color,
            attr.pointer_halo_color_ontouch, attr.pointer_halo_width, attr.pointer_radius,
            attr.progress, attr.start_angle, attr.use_custom_radii
        };
        /**
         * Each CircularSeekBar_ constant equals the position of the attr of the same name in the
         * array above, counting from 0 in listing order. For example, CircularSeekBar_max is 9,
         * and CircularSeekBar[9] is attr.max, 2130969353. Adding, removing or reordering an array
         * element shifts every later position, so all the constants after it have to move with it.
         */
        public static int CircularSeekBar_circle_color = 0;
        public static int CircularSeekBar_circle_fill = 1;
        public static int CircularSeekBar_circle_progress_color = 2;
        public static int CircularSeekBar_circle_stroke_width = 3;
        public static int CircularSeekBar_circle_x_radius = 4;
        public static int CircularSeekBar_circle_y_radius = 5;
        public static int CircularSeekBar_end_angle = 6;
        public static int CircularSeekBar_lock_enabled = 7;
        public static int CircularSeekBar_maintain_equal_circle = 8;
        public static int CircularSeekBar_max = 9;
        public static int CircularSeekBar_move_outside_circle = 10;
        public static int CircularSeekBar_pointer_alpha_ontouch = 11;
        public static int CircularSeekBar_pointer_color = 12;
        public static int CircularSeekBar_pointer_halo_border_width = 13;
        public static int CircularSeekBar_pointer_halo_color = 14;
        public static int CircularSeekBar_pointer_halo_color_ontouch = 15;
        public static int CircularSeekBar_pointer_halo_width = 16;
        public static int CircularSeekBar_pointer_radius = 17;
        /**
         * CircularSeekBar[18] is attr.progress, 2130969505. The last constant,
         * CircularSeekBar_use_custom_radii, is 20, one less than the array length of 21.
         */
        public static int CircularSeekBar_progress = 18;
        public static int CircularSeekBar_start_angle = 19;
        public static int CircularSeekBar_use_custom_radii = 20;
        /**
         * A single element, attr.maxFontSize (2130969358), so 0 is the only valid position.
         */
        public static int[] FontFitTextView = {attr.maxFontSize};
        public static int FontFitTextView_maxFontSize = 0;
    }

    /**
     * Six entries: app_settings at 2132148224, network_security_config at 2132148227, then the
     * four widget_provider_ entries at 2132148228 to 2132148231, the highest values in the table.
     */
    public static final class xml {
        private xml() {}
        /**
         * There is a gap of three between app_settings (2132148224) and network_security_config
         * (2132148227); no entry in this group uses 2132148225 or 2132148226.
         */
        public static int app_settings = 2132148224;
        public static int network_security_config = 2132148227;
        /**
         * The four widget_provider_ entries are consecutive. They are listed in the same suffix
         * order as the widget_layout_ entries in the layout group, 2c_3by1, 4c_3by1, 4c_3by2_bf
         * and 4c_3by2_sf.
         */
        public static int widget_provider_2c_3by1 = 2132148228;
        public static int widget_provider_4c_3by1 = 2132148229;
        public static int widget_provider_4c_3by2_bf = 2132148230;
        public static int widget_provider_4c_3by2_sf = 2132148231;
    }
}

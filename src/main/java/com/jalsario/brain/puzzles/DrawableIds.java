/*
 * Holds one flat table of named integer constants and no behaviour: the class cannot be
 * instantiated, keeps no state and declares no methods, so code reads the values only as static
 * fields. Every field is a public static final int set from a literal, which makes each one a
 * compile-time constant that the Java compiler copies into any class that reads it. Names appear
 * in character-code order and values rise by exactly one per declaration, from 2131230727 for the
 * first name to 2131232234 for the last, giving 1508 distinct values. Nothing here links a value
 * back to its name; that direction needs reflection or a separate table.
 */
package com.jalsario.brain.puzzles;

/**
 * Marked final so that no subclass can extend the table. Every member is static, so the class is
 * used only through its name, as in DrawableIds.back. Because the values are constant expressions,
 * they can serve as case labels in a switch and as annotation arguments, which a non-final or
 * non-literal field could not. A compiled reader keeps the literal it saw at build time, so
 * changing a value here does not reach classes that were not recompiled.
 */
public final class DrawableIds {

    /**
     * The only constructor is private and empty, so code outside this class cannot create an
     * instance; together with final this also stops any subclass from being declared, because a
     * subclass would have to call this constructor. There is nothing to initialise, because all
     * fields are static and receive their values when the class is initialised.
     */
    private DrawableIds() { }

    /**
     * The lowest value in the table. Counting declarations from zero, the field at position n
     * holds 2131230727 + n. For example, abc_btn_borderless_material sits at position 2 and holds
     * 2131230729, and back sits at position 145 and holds 2131230872. All values lie above
     * Integer.MAX_VALUE / 2, so adding any two of them as ints overflows: 2131230727 + 2131230727
     * wraps to -32505842. Treat these values as opaque keys and do not do arithmetic on them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    /**
     * The suffixes _000 and _015 are compared character by character, not as numbers. They still
     * come out in numeric order here only because both have three digits, so 2131230732 comes
     * before 2131230733. A suffix with a different number of digits would not keep that order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    /**
     * These two names differ only in their trailing digits, 00001 and 00012. The values 2131230740
     * and 2131230741 follow from the character comparison at the fourth digit, where 0 sorts
     * before 1.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    /**
     * Names that share a longer prefix stay together. The three abc_cab_background_ entries take
     * 2131230742 to 2131230744 because no other name sorts between them.
     */
    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    /**
     * The abc_ic_ entries run from 2131230748 to 2131230766 with no other prefix between them.
     * Each name's place comes only from its characters, so abc_ic_star_black_16dp (2131230760)
     * comes before abc_ic_star_half_black_16dp (2131230763): the character after "star_" is b in
     * one name and h in the other.
     */
    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_star_black_16dp = 2131230760;

    public static final int abc_ic_star_black_36dp = 2131230761;

    public static final int abc_ic_star_black_48dp = 2131230762;

    /**
     * The three sizes of the half-star names sit at 2131230763, 2131230764 and 2131230765. The
     * 16dp, 36dp and 48dp suffixes compare from the first digit, and 1 < 3 < 4 keeps them in size
     * order.
     */
    public static final int abc_ic_star_half_black_16dp = 2131230763;

    public static final int abc_ic_star_half_black_36dp = 2131230764;

    public static final int abc_ic_star_half_black_48dp = 2131230765;

    public static final int abc_ic_voice_search_api_material = 2131230766;

    public static final int abc_item_background_holo_dark = 2131230767;

    public static final int abc_item_background_holo_light = 2131230768;

    public static final int abc_list_divider_material = 2131230769;

    public static final int abc_list_divider_mtrl_alpha = 2131230770;

    public static final int abc_list_focused_holo = 2131230771;

    public static final int abc_list_longpressed_holo = 2131230772;

    /**
     * The _dark name of each pair comes directly before its _light partner because d sorts before
     * l, so here the light value is the dark value plus one: 2131230773 and 2131230774. That holds
     * only while no other name falls between the two spellings.
     */
    public static final int abc_list_pressed_holo_dark = 2131230773;

    public static final int abc_list_pressed_holo_light = 2131230774;

    /**
     * These two long names share every character up to _dark or _light. They keep the same
     * one-apart pattern at 2131230775 and 2131230776, directly after abc_list_pressed_holo_light.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

    public static final int abc_list_selector_background_transition_holo_light = 2131230776;

    public static final int abc_list_selector_disabled_holo_dark = 2131230777;

    public static final int abc_list_selector_disabled_holo_light = 2131230778;

    /**
     * abc_list_selector_holo_dark (2131230779) comes after abc_list_selector_disabled_holo_light
     * (2131230778) because after "selector_" the letter d sorts before h. Related names can
     * therefore be split by entries that share most of their spelling.
     */
    public static final int abc_list_selector_holo_dark = 2131230779;

    public static final int abc_list_selector_holo_light = 2131230780;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

    public static final int abc_popup_background_mtrl_mult = 2131230782;

    public static final int abc_ratingbar_indicator_material = 2131230783;

    public static final int abc_ratingbar_material = 2131230784;

    public static final int abc_ratingbar_small_material = 2131230785;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

    public static final int abc_seekbar_thumb_material = 2131230791;

    public static final int abc_seekbar_tick_mark_material = 2131230792;

    public static final int abc_seekbar_track_material = 2131230793;

    public static final int abc_spinner_mtrl_am_alpha = 2131230794;

    public static final int abc_spinner_textfield_background_material = 2131230795;

    public static final int abc_switch_thumb_material = 2131230796;

    public static final int abc_switch_track_mtrl_alpha = 2131230797;

    public static final int abc_tab_indicator_material = 2131230798;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

    public static final int abc_text_cursor_material = 2131230800;

    /**
     * The handle names run left, middle, right, each as a dark then light pair, taking six
     * consecutive values from 2131230801 to 2131230806. The left/middle/right order comes from l <
     * m < r, not from any layout intent.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

    public static final int abc_textfield_default_mtrl_alpha = 2131230808;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

    public static final int abc_textfield_search_material = 2131230811;

    /**
     * The last name with the abc_ prefix, at 2131230812. The abc_ block covers 86 values, from
     * 2131230727 to here. The next prefix starts at 2131230813 with no gap, so prefixes do not
     * reserve blocks of numbers. Adding a name to any group moves every value that sorts after it.
     */
    public static final int abc_vector_test = 2131230812;

    /**
     * Starts the names after the abc_ block at 2131230813. The base name achievements_icon comes
     * before achievements_icon_menu and achievements_icon_menu_press because a name that is a
     * prefix of another sorts first.
     */
    public static final int achievements_icon = 2131230813;

    public static final int achievements_icon_menu = 2131230814;

    public static final int achievements_icon_menu_press = 2131230815;

    public static final int adapter = 2131230816;

    public static final int additional_tips_board = 2131230817;

    public static final int ads_frame = 2131230818;

    public static final int ads_icon = 2131230819;

    public static final int ads_icon_pack = 2131230820;

    public static final int ads_icon_shop = 2131230821;

    public static final int ads_words_big = 2131230822;

    /**
     * The three alien_ colour sets each hold indices 1 to 6, and the colour words sort blue,
     * green, orange. The value is 2131230823 + 6 × (colour position from zero) + (index − 1).
     * Worked through for alien_green_3: 2131230823 + 6 + 2 = 2131230831. The formula only holds
     * while every index stays a single digit.
     */
    public static final int alien_blue_1 = 2131230823;

    public static final int alien_blue_2 = 2131230824;

    public static final int alien_blue_3 = 2131230825;

    public static final int alien_blue_4 = 2131230826;

    public static final int alien_blue_5 = 2131230827;

    public static final int alien_blue_6 = 2131230828;

    public static final int alien_green_1 = 2131230829;

    public static final int alien_green_2 = 2131230830;

    public static final int alien_green_3 = 2131230831;

    public static final int alien_green_4 = 2131230832;

    public static final int alien_green_5 = 2131230833;

    public static final int alien_green_6 = 2131230834;

    public static final int alien_orange_1 = 2131230835;

    public static final int alien_orange_2 = 2131230836;

    public static final int alien_orange_3 = 2131230837;

    public static final int alien_orange_4 = 2131230838;

    public static final int alien_orange_5 = 2131230839;

    public static final int alien_orange_6 = 2131230840;

    /**
     * aliens_preview sorts after alien_orange_6 because the character after "alien" is s here and
     * _ there, and _ (0x5F) is below s. It takes 2131230841.
     */
    public static final int aliens_preview = 2131230841;

    public static final int all_games = 2131230842;

    public static final int all_games_inactive = 2131230843;

    public static final int all_games_press = 2131230844;

    public static final int angle = 2131230845;

    public static final int angle_light = 2131230846;

    public static final int apple_percents = 2131230847;

    public static final int arrow_down = 2131230848;

    public static final int arrow_left = 2131230849;

    public static final int arrow_right = 2131230850;

    public static final int arrow_tube = 2131230851;

    public static final int arrow_up = 2131230852;

    /**
     * The ava_ names are compared as text, so ava_10 through ava_16 come between ava_1 and ava_2.
     * ava_1 holds 2131230853, ava_10 2131230854, ava_16 2131230860, and ava_2 only 2131230861. For
     * single-digit k from 2 to 9 the value is 2131230859 + k, for example ava_9 = 2131230868.
     * Looping from ava_1 by adding one does not visit them in numeric order.
     */
    public static final int ava_1 = 2131230853;

    public static final int ava_10 = 2131230854;

    public static final int ava_11 = 2131230855;

    public static final int ava_12 = 2131230856;

    public static final int ava_13 = 2131230857;

    public static final int ava_14 = 2131230858;

    public static final int ava_15 = 2131230859;

    public static final int ava_16 = 2131230860;

    public static final int ava_2 = 2131230861;

    public static final int ava_3 = 2131230862;

    public static final int ava_4 = 2131230863;

    public static final int ava_5 = 2131230864;

    public static final int ava_6 = 2131230865;

    public static final int ava_7 = 2131230866;

    public static final int ava_8 = 2131230867;

    public static final int ava_9 = 2131230868;

    /**
     * The hide and show names differ at one letter, h versus s, which fixes them at 2131230869 and
     * 2131230870.
     */
    public static final int avd_hide_password = 2131230869;

    public static final int avd_show_password = 2131230870;

    public static final int award_icon = 2131230871;

    public static final int back = 2131230872;

    /**
     * The background_ prefix covers 62 values, from 2131230873 to 2131230934. It mixes names
     * ending in _game with others such as background_blue and background_premium, which fall
     * wherever their letters place them. Searching this block by the _game suffix alone misses
     * those entries.
     */
    public static final int background_aliens_game = 2131230873;

    public static final int background_basketball_game = 2131230874;

    public static final int background_blue = 2131230875;

    public static final int background_bombs_game = 2131230876;

    public static final int background_brush_game = 2131230877;

    public static final int background_cafe = 2131230878;

    public static final int background_cafe_game = 2131230879;

    public static final int background_car_parking_game = 2131230880;

    public static final int background_catch_them_game = 2131230881;

    public static final int background_colors_game = 2131230882;

    public static final int background_correctly_game = 2131230883;

    public static final int background_count_all_game = 2131230884;

    public static final int background_cutter_game = 2131230885;

    public static final int background_eagle_eye_game = 2131230886;

    public static final int background_elements_game = 2131230887;

    public static final int background_expand_unknown_game = 2131230888;

    public static final int background_figure_series_game = 2131230889;

    public static final int background_find_all_game = 2131230890;

    public static final int background_find_the_picture_game = 2131230891;

    public static final int background_fishes_game = 2131230892;

    public static final int background_flow_game = 2131230893;

    public static final int background_follow_the_path_game = 2131230894;

    /**
     * The three game11 names take 2131230895 to 2131230897 in the order press, white, wrong (p <
     * w, then h < r at the second letter).
     */
    public static final int background_game11_press = 2131230895;

    public static final int background_game11_white = 2131230896;

    public static final int background_game11_wrong = 2131230897;

    public static final int background_geometry_game = 2131230898;

    public static final int background_gift_thimbles_game = 2131230899;

    public static final int background_image_vortex_game = 2131230900;

    public static final int background_jewels_game = 2131230901;

    public static final int background_kashtan_game = 2131230902;

    public static final int background_like_previous_game = 2131230903;

    public static final int background_lost_game = 2131230904;

    public static final int background_mahjong_game = 2131230905;

    public static final int background_match_game = 2131230906;

    public static final int background_memory_grid_game = 2131230907;

    public static final int background_money_cafe = 2131230908;

    public static final int background_more_less_game = 2131230909;

    public static final int background_moving_math_game = 2131230910;

    public static final int background_paper_planes_game = 2131230911;

    public static final int background_pencils_game = 2131230912;

    public static final int background_percentages = 2131230913;

    public static final int background_percents_game = 2131230914;

    public static final int background_premium = 2131230915;

    /**
     * The four background_progress_ names occupy 2131230916 to 2131230919. The _hint name follows
     * background_progress_percentages because its base name is a prefix of it.
     */
    public static final int background_progress_daily = 2131230916;

    public static final int background_progress_percentages = 2131230917;

    public static final int background_progress_percentages_hint = 2131230918;

    public static final int background_progress_victory = 2131230919;

    public static final int background_proportions_game = 2131230920;

    public static final int background_pyramid = 2131230921;

    public static final int background_pyramids_game = 2131230922;

    public static final int background_roll_the_ball_game = 2131230923;

    public static final int background_rotating_grid_game = 2131230924;

    public static final int background_scales_game = 2131230925;

    public static final int background_sequence_game = 2131230926;

    public static final int background_smiles_game = 2131230927;

    public static final int background_sort_the_digits_game = 2131230928;

    public static final int background_spin_preview = 2131230929;

    public static final int background_tables_game = 2131230930;

    public static final int background_traffic_lights_game = 2131230931;

    public static final int background_water_pool_game = 2131230932;

    public static final int background_which_most_game = 2131230933;

    public static final int background_whos_new_game = 2131230934;

    /**
     * This run of unrelated names holds consecutive values because they are neighbours in sort
     * order only; being adjacent says nothing about how the names are used.
     */
    public static final int ball_number = 2131230935;

    public static final int banner_smartpuzzles = 2131230936;

    public static final int basketball_ball = 2131230937;

    public static final int basketball_goal_bg = 2131230938;

    public static final int basketball_score_bg = 2131230939;

    /**
     * The base name comes first, then the longer name it is a prefix of, then that name's _press
     * form: 2131230940, 2131230941, 2131230942. Removing beam_preview_box would shift
     * beam_preview_box_press and every later value down by one.
     */
    public static final int beam_preview = 2131230940;

    public static final int beam_preview_box = 2131230941;

    public static final int beam_preview_box_press = 2131230942;

    public static final int beam_s_icon = 2131230943;

    public static final int bg_progress = 2131230944;

    public static final int big_cup = 2131230945;

    public static final int bild = 2131230946;

    public static final int black_preview_box_pressed = 2131230947;

    public static final int block_preview = 2131230948;

    public static final int block_preview_1 = 2131230949;

    public static final int block_preview_2 = 2131230950;

    public static final int block_preview_3 = 2131230951;

    public static final int block_progress_drawable = 2131230952;

    public static final int block_s_icon = 2131230953;

    public static final int blocked_hex = 2131230954;

    public static final int bloked_block = 2131230955;

    public static final int bloked_laser = 2131230956;

    public static final int bloked_stage = 2131230957;

    /**
     * The blue_ prefix spans 2131230958 to 2131230983. blue_violet_preview_box and its press form
     * come last because v sorts after the other second words. blue_preview_box and
     * blue_preview_box_press sit at 2131230975 and 2131230976.
     */
    public static final int blue_block = 2131230958;

    public static final int blue_block_symmetry = 2131230959;

    public static final int blue_board_shop = 2131230960;

    public static final int blue_box_number_shop = 2131230961;

    public static final int blue_btn_shop = 2131230962;

    public static final int blue_car = 2131230963;

    public static final int blue_choice = 2131230964;

    public static final int blue_circle_flow = 2131230965;

    public static final int blue_fill_minigames = 2131230966;

    public static final int blue_hex = 2131230967;

    public static final int blue_jewel = 2131230968;

    public static final int blue_lamps = 2131230969;

    public static final int blue_level_button = 2131230970;

    public static final int blue_level_button_active = 2131230971;

    public static final int blue_light = 2131230972;

    public static final int blue_line = 2131230973;

    public static final int blue_parking = 2131230974;

    public static final int blue_preview_box = 2131230975;

    public static final int blue_preview_box_press = 2131230976;

    public static final int blue_progress = 2131230977;

    public static final int blue_progress_achive = 2131230978;

    public static final int blue_progress_game = 2131230979;

    public static final int blue_progress_victory = 2131230980;

    public static final int blue_slider = 2131230981;

    public static final int blue_violet_preview_box = 2131230982;

    public static final int blue_violet_preview_box_press = 2131230983;

    public static final int board_colors = 2131230984;

    /**
     * The bomb_ names run from 2131230985 (bomb_cell) to 2131230990 (bomb_wrong). The three
     * bomb_grid_cell_ names sit together in between.
     */
    public static final int bomb_cell = 2131230985;

    public static final int bomb_grid_cell_hint = 2131230986;

    public static final int bomb_grid_cell_success = 2131230987;

    public static final int bomb_grid_cell_success_start = 2131230988;

    public static final int bomb_point = 2131230989;

    public static final int bomb_wrong = 2131230990;

    public static final int book_icon = 2131230991;

    public static final int boss_level_water_patern = 2131230992;

    /**
     * Digits sort below the underscore, so bottle2 through bottle5 (2131230993 to 2131230996) come
     * before bottle_percents (2131230997). A name such as bottle10 would sort between bottle_
     * entries? No: 1 is also below _, so it would land right after the last bottle name beginning
     * with 1 or lower, before bottle2.
     */
    public static final int bottle2 = 2131230993;

    public static final int bottle3 = 2131230994;

    public static final int bottle4 = 2131230995;

    public static final int bottle5 = 2131230996;

    public static final int bottle_percents = 2131230997;

    public static final int bottom_bar_games_icon = 2131230998;

    public static final int bottom_bar_progress_icon = 2131230999;

    public static final int bottom_bar_shop_icon = 2131231000;

    public static final int bottom_image_pipes = 2131231001;

    public static final int bottom_light_background = 2131231002;

    public static final int bottom_texture = 2131231003;

    public static final int bottom_texture3 = 2131231004;

    public static final int bottom_toolbar_bg = 2131231005;

    public static final int box_background_minigames = 2131231006;

    public static final int box_matches = 2131231007;

    public static final int box_money = 2131231008;

    public static final int box_numbers_ach = 2131231009;

    /**
     * The checkbox and radio names pair a still state with a transition to the other state. The
     * checkbox entries take 2131231010 to 2131231013 and the radio entries 2131231014 to
     * 2131231017. The order comes from letters (checked < unchecked, off < on), so checked and
     * unchecked are not adjacent.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231010;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231011;

    public static final int btn_checkbox_unchecked_mtrl = 2131231012;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231013;

    public static final int btn_radio_off_mtrl = 2131231014;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231015;

    public static final int btn_radio_on_mtrl = 2131231016;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231017;

    /**
     * The three btn_toggle_ names follow at 2131231018, 2131231019 and 2131231020, ordered music,
     * notifications, sound.
     */
    public static final int btn_toggle_music = 2131231018;

    public static final int btn_toggle_notifications = 2131231019;

    public static final int btn_toggle_sound = 2131231020;

    public static final int bulb_icon = 2131231021;

    public static final int bulb_icon_nonactive = 2131231022;

    public static final int bulb_icon_s = 2131231023;

    public static final int bulb_percents = 2131231024;

    /**
     * In this run every base name is followed straight away by its _press form, so the press value
     * is the base value plus one, from buttom_buy_packs at 2131231025 to buttom_watch_video_press
     * at 2131231040. That plus-one pairing depends on there being no other name between the two,
     * which is not true everywhere in the table.
     */
    public static final int buttom_buy_packs = 2131231025;

    public static final int buttom_buy_packs_press = 2131231026;

    public static final int buttom_buy_premium = 2131231027;

    public static final int buttom_buy_premium_press = 2131231028;

    public static final int buttom_hints_for_watch = 2131231029;

    public static final int buttom_hints_for_watch_press = 2131231030;

    public static final int buttom_play_spin = 2131231031;

    public static final int buttom_play_spin_press = 2131231032;

    public static final int buttom_play_victory = 2131231033;

    public static final int buttom_play_victory_press = 2131231034;

    public static final int buttom_price = 2131231035;

    public static final int buttom_price_press = 2131231036;

    public static final int buttom_spin = 2131231037;

    public static final int buttom_spin_press = 2131231038;

    public static final int buttom_watch_video = 2131231039;

    public static final int buttom_watch_video_press = 2131231040;

    /**
     * The button_ prefix runs from 2131231041 to 2131231066. button_1 and button_2 come first
     * because digits sort below letters. The button_count_ names split into plain, _all,
     * _all_hint, _background, _background_press and _win_background in character order.
     */
    public static final int button_1 = 2131231041;

    public static final int button_2 = 2131231042;

    public static final int button_buy_shop = 2131231043;

    public static final int button_buy_shop_press = 2131231044;

    public static final int button_count = 2131231045;

    public static final int button_count_all = 2131231046;

    public static final int button_count_all_hint = 2131231047;

    public static final int button_count_background = 2131231048;

    public static final int button_count_background_press = 2131231049;

    public static final int button_count_win_background = 2131231050;

    /**
     * From here to button_watch_video_skip_press every base name and its _press partner sit one
     * apart, for example button_daily at 2131231051 and button_daily_press at 2131231052.
     */
    public static final int button_daily = 2131231051;

    public static final int button_daily_press = 2131231052;

    public static final int button_next_victory = 2131231053;

    public static final int button_next_victory_press = 2131231054;

    public static final int button_ok_purple = 2131231055;

    public static final int button_ok_purple_press = 2131231056;

    public static final int button_shop_watch = 2131231057;

    public static final int button_shop_watch_press = 2131231058;

    public static final int button_take = 2131231059;

    public static final int button_take_press = 2131231060;

    public static final int button_watch_take = 2131231061;

    public static final int button_watch_take_press = 2131231062;

    public static final int button_watch_video_gift = 2131231063;

    public static final int button_watch_video_gift_press = 2131231064;

    public static final int button_watch_video_skip = 2131231065;

    public static final int button_watch_video_skip_press = 2131231066;

    public static final int cake = 2131231067;

    public static final int car_parkin_arrow = 2131231068;

    /**
     * The card_ names cover 1 to 37 and are compared as text. card_1 = 2131231069, card_10 to
     * card_19 = 2131231070 to 2131231079, card_2 = 2131231080, card_20 to card_29 = 2131231081 to
     * 2131231090, card_3 = 2131231091, card_30 to card_37 = 2131231092 to 2131231099, and card_4
     * to card_9 = 2131231100 to 2131231105. A card's number cannot be turned into its value with
     * one offset.
     */
    public static final int card_1 = 2131231069;

    public static final int card_10 = 2131231070;

    public static final int card_11 = 2131231071;

    public static final int card_12 = 2131231072;

    public static final int card_13 = 2131231073;

    public static final int card_14 = 2131231074;

    public static final int card_15 = 2131231075;

    public static final int card_16 = 2131231076;

    public static final int card_17 = 2131231077;

    public static final int card_18 = 2131231078;

    public static final int card_19 = 2131231079;

    public static final int card_2 = 2131231080;

    public static final int card_20 = 2131231081;

    public static final int card_21 = 2131231082;

    public static final int card_22 = 2131231083;

    public static final int card_23 = 2131231084;

    public static final int card_24 = 2131231085;

    public static final int card_25 = 2131231086;

    public static final int card_26 = 2131231087;

    public static final int card_27 = 2131231088;

    public static final int card_28 = 2131231089;

    public static final int card_29 = 2131231090;

    public static final int card_3 = 2131231091;

    public static final int card_30 = 2131231092;

    public static final int card_31 = 2131231093;

    public static final int card_32 = 2131231094;

    public static final int card_33 = 2131231095;

    public static final int card_34 = 2131231096;

    public static final int card_35 = 2131231097;

    public static final int card_36 = 2131231098;

    public static final int card_37 = 2131231099;

    public static final int card_4 = 2131231100;

    public static final int card_5 = 2131231101;

    public static final int card_6 = 2131231102;

    public static final int card_7 = 2131231103;

    public static final int card_8 = 2131231104;

    public static final int card_9 = 2131231105;

    /**
     * cent_25 and cent_50 share a two-digit suffix, so text order and numeric order agree, giving
     * 2131231106 and 2131231107.
     */
    public static final int cent_25 = 2131231106;

    public static final int cent_50 = 2131231107;

    /**
     * The circle names span 2131231108 to 2131231117. The bare circle comes first, and the
     * circle_rope_preview pair sits between circle_progress and circle_shadow_line, after
     * circle_progress, because r sorts after p.
     */
    public static final int circle = 2131231108;

    public static final int circle_background_rope = 2131231109;

    public static final int circle_frame = 2131231110;

    public static final int circle_light = 2131231111;

    public static final int circle_percents = 2131231112;

    public static final int circle_preview_background_rope = 2131231113;

    public static final int circle_progress = 2131231114;

    public static final int circle_rope_preview = 2131231115;

    public static final int circle_rope_preview_background_rope = 2131231116;

    public static final int circle_shadow_line = 2131231117;

    public static final int clock = 2131231118;

    /**
     * close_app_bg takes 2131231119. The yes and no buttons follow as press pairs, close_btn_no at
     * 2131231120 and close_btn_yes at 2131231122, then close_button and its press form, and
     * close_selector last at 2131231126.
     */
    public static final int close_app_bg = 2131231119;

    public static final int close_btn_no = 2131231120;

    public static final int close_btn_no_press = 2131231121;

    public static final int close_btn_yes = 2131231122;

    public static final int close_btn_yes_press = 2131231123;

    public static final int close_button = 2131231124;

    public static final int close_button_press = 2131231125;

    public static final int close_selector = 2131231126;

    public static final int coffee_cake = 2131231127;

    /**
     * color_circle (2131231128) sorts before coloring_book_line (2131231129) because _ (0x5F) is
     * below i. The colors_ names start at 2131231131, after coloring_book_preview.
     */
    public static final int color_circle = 2131231128;

    public static final int coloring_book_line = 2131231129;

    public static final int coloring_book_preview = 2131231130;

    public static final int colors_bg = 2131231131;

    public static final int colors_blocked = 2131231132;

    public static final int colors_correct_btn = 2131231133;

    public static final int colors_hint = 2131231134;

    public static final int colors_hue_preview = 2131231135;

    public static final int colors_incorrect_btn = 2131231136;

    public static final int colors_s_icon = 2131231137;

    /**
     * The common_ prefix holds 19 values, from 2131231138 to 2131231156. Inside it the icon and
     * text variants each list dark, dark_focused, dark_normal, dark_normal_background, disabled,
     * light and the light forms, always in character order.
     */
    public static final int common_full_open_on_phone = 2131231138;

    public static final int common_google_signin_btn_icon_dark = 2131231139;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231140;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231141;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231142;

    public static final int common_google_signin_btn_icon_disabled = 2131231143;

    public static final int common_google_signin_btn_icon_light = 2131231144;

    public static final int common_google_signin_btn_icon_light_focused = 2131231145;

    public static final int common_google_signin_btn_icon_light_normal = 2131231146;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231147;

    public static final int common_google_signin_btn_text_dark = 2131231148;

    public static final int common_google_signin_btn_text_dark_focused = 2131231149;

    public static final int common_google_signin_btn_text_dark_normal = 2131231150;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231151;

    public static final int common_google_signin_btn_text_disabled = 2131231152;

    public static final int common_google_signin_btn_text_light = 2131231153;

    public static final int common_google_signin_btn_text_light_focused = 2131231154;

    public static final int common_google_signin_btn_text_light_normal = 2131231155;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231156;

    /**
     * congratulation_icon, correct_big and correctly_item_bg are neighbours only by spelling.
     * correct_big sorts before correctly_ because _ is below l.
     */
    public static final int congratulation_icon = 2131231157;

    public static final int correct_big = 2131231158;

    public static final int correctly_item_bg = 2131231159;

    /**
     * The three count_all_ names are ordered hint, selected, unselected (2131231160 to
     * 2131231162). The hint entry is not placed next to the selection pair by meaning.
     */
    public static final int count_all_hint = 2131231160;

    public static final int count_all_selected = 2131231161;

    public static final int count_all_unselected = 2131231162;

    /**
     * The crown names take 2131231163 to 2131231166; the bare name comes first, as in every
     * base-and-suffix set here.
     */
    public static final int crown = 2131231163;

    public static final int crown_big_icon = 2131231164;

    public static final int crown_premium = 2131231165;

    public static final int crown_premium_decor = 2131231166;

    /**
     * The cup names hold 2131231167 to 2131231170 in the order cup, cup_daily, cup_percents,
     * cup_victory.
     */
    public static final int cup = 2131231167;

    public static final int cup_daily = 2131231168;

    public static final int cup_percents = 2131231169;

    public static final int cup_victory = 2131231170;

    /**
     * A base, _pressed and _selector trio takes three consecutive values, 2131231171 to
     * 2131231173. The same trio pattern appears for default_hex_level and passed_hex_level further
     * down.
     */
    public static final int current_level = 2131231171;

    public static final int current_level_pressed = 2131231172;

    public static final int current_level_selector = 2131231173;

    public static final int custom_notification_icon = 2131231174;

    public static final int custom_notification_texture = 2131231175;

    /**
     * The cutter_ direction names are not contiguous: cutter_preview (2131231178),
     * cutter_progress_drawable (2131231179) and cutter_s_icon (2131231181) sit among them because
     * p and s fall between l, r and t. The six direction names do not form one unbroken range.
     */
    public static final int cutter_left_bottom = 2131231176;

    public static final int cutter_left_right = 2131231177;

    public static final int cutter_preview = 2131231178;

    public static final int cutter_progress_drawable = 2131231179;

    public static final int cutter_right_bottom = 2131231180;

    public static final int cutter_s_icon = 2131231181;

    public static final int cutter_top_bottom = 2131231182;

    public static final int cutter_top_left = 2131231183;

    public static final int cutter_top_right = 2131231184;

    /**
     * Names beginning with da fall in this short run before the de names, at 2131231185 to
     * 2131231192.
     */
    public static final int daily_icon = 2131231185;

    public static final int daily_preview_box = 2131231186;

    public static final int daily_preview_box_press = 2131231187;

    public static final int dark_blue_circle_flow = 2131231188;

    public static final int dark_blue_jewel = 2131231189;

    public static final int dark_blue_slider = 2131231190;

    public static final int dark_orange_background_progress_victory = 2131231191;

    public static final int days = 2131231192;

    public static final int default_bottom_decoration = 2131231193;

    /**
     * The default_hex_level trio follows the same base, _pressed, _selector order at 2131231194 to
     * 2131231196.
     */
    public static final int default_hex_level = 2131231194;

    public static final int default_hex_level_pressed = 2131231195;

    public static final int default_hex_level_selector = 2131231196;

    public static final int default_top_decoration = 2131231197;

    public static final int demo_button = 2131231198;

    public static final int demo_button_press = 2131231199;

    /**
     * The design_ names take 2131231200 to 2131231205. design_ic_visibility comes before
     * design_ic_visibility_off because a name that is a prefix of another sorts first.
     */
    public static final int design_bottom_navigation_item_background = 2131231200;

    public static final int design_fab_background = 2131231201;

    public static final int design_ic_visibility = 2131231202;

    public static final int design_ic_visibility_off = 2131231203;

    public static final int design_password_eye = 2131231204;

    public static final int design_snackbar_background = 2131231205;

    public static final int dialog_fail_bg = 2131231206;

    public static final int dialog_play_btn_selector = 2131231207;

    /**
     * The diamond names run from 2131231208 to 2131231215. diamond_s and the plural forms diamonds
     * and diamonds_big_icon come last, because _s sorts below s.
     */
    public static final int diamond = 2131231208;

    public static final int diamond_icon_award = 2131231209;

    public static final int diamond_icon_jewels = 2131231210;

    public static final int diamond_icon_top_menu = 2131231211;

    public static final int diamond_icon_unblock = 2131231212;

    public static final int diamond_s = 2131231213;

    public static final int diamonds = 2131231214;

    public static final int diamonds_big_icon = 2131231215;

    /**
     * The dollar_ suffixes sort as text: dollar_1 = 2131231216, dollar_10 = 2131231217, dollar_100
     * = 2131231218, dollar_2 = 2131231219, dollar_20 = 2131231220, dollar_5 = 2131231221,
     * dollar_50 = 2131231222. So dollar_100 holds a smaller value than dollar_2, and the value
     * order does not follow the amount in the name.
     */
    public static final int dollar_1 = 2131231216;

    public static final int dollar_10 = 2131231217;

    public static final int dollar_100 = 2131231218;

    public static final int dollar_2 = 2131231219;

    public static final int dollar_20 = 2131231220;

    public static final int dollar_5 = 2131231221;

    public static final int dollar_50 = 2131231222;

    public static final int done_achievements_box = 2131231223;

    public static final int done_icon_achive = 2131231224;

    public static final int dot_selected = 2131231225;

    public static final int dot_unselected = 2131231226;

    /**
     * The drawable_ prefix holds 67 values, from 2131231227 to 2131231293. The game-specific
     * subsets (bombs, catch_them, follow_the_path, memory_grid, rotating_grid, symmetry, whos_new)
     * fall into separate runs in letter order. Generic drawable_cell_ and drawable_state_ names
     * sit between them, so one game's entries are not all together.
     */
    public static final int drawable_bombs_cell_wrong = 2131231227;

    public static final int drawable_bombs_grid_cell_default = 2131231228;

    public static final int drawable_bombs_grid_cell_default_start = 2131231229;

    public static final int drawable_bombs_grid_state_cell_success_last = 2131231230;

    public static final int drawable_bombs_grid_state_cell_wrong = 2131231231;

    public static final int drawable_catch_them_cell_wrong = 2131231232;

    public static final int drawable_cell_bombs_hint = 2131231233;

    public static final int drawable_cell_catch_them_default_green = 2131231234;

    public static final int drawable_cell_catch_them_hint = 2131231235;

    public static final int drawable_cell_default = 2131231236;

    public static final int drawable_cell_default_green = 2131231237;

    public static final int drawable_cell_hint = 2131231238;

    public static final int drawable_cell_rotating_grid_default = 2131231239;

    public static final int drawable_cell_rotating_grid_hint = 2131231240;

    public static final int drawable_cell_rotating_grid_wrong = 2131231241;

    public static final int drawable_cell_wrong = 2131231242;

    public static final int drawable_circle_hidden = 2131231243;

    public static final int drawable_circle_hint = 2131231244;

    public static final int drawable_circle_wrong = 2131231245;

    /**
     * The drawable_follow_the_path_ names form one run of nine values from 2131231246 to
     * 2131231254. The drawable_follow_the_path_state_ names sit inside it, between _hint and
     * _success_state, because "state" sorts after "hint" and before "success".
     */
    public static final int drawable_follow_the_path_default = 2131231246;

    public static final int drawable_follow_the_path_hint = 2131231247;

    public static final int drawable_follow_the_path_state_empty = 2131231248;

    public static final int drawable_follow_the_path_state_hint = 2131231249;

    public static final int drawable_follow_the_path_state_success = 2131231250;

    public static final int drawable_follow_the_path_state_unclicked = 2131231251;

    public static final int drawable_follow_the_path_state_wrong = 2131231252;

    public static final int drawable_follow_the_path_success_state = 2131231253;

    public static final int drawable_follow_the_path_wrong = 2131231254;

    public static final int drawable_memory_grid_cell_default = 2131231255;

    public static final int drawable_memory_grid_cell_wrong = 2131231256;

    public static final int drawable_memory_grid_state_cell_success_last = 2131231257;

    public static final int drawable_memory_grid_state_cell_unclicked = 2131231258;

    public static final int drawable_memory_grid_state_cell_wrong = 2131231259;

    /**
     * The drawable_state_ names are ordered by the word after state_, so the catch_them, cell,
     * circle, rotating_grid, square and symmetry entries follow one another, from 2131231260 to
     * 2131231285.
     */
    public static final int drawable_state_catch_them_cell_empty = 2131231260;

    public static final int drawable_state_catch_them_cell_wrong = 2131231261;

    public static final int drawable_state_cell_catch_them_hint = 2131231262;

    public static final int drawable_state_cell_catch_them_success = 2131231263;

    public static final int drawable_state_cell_dark = 2131231264;

    public static final int drawable_state_cell_dark_dot = 2131231265;

    public static final int drawable_state_cell_empty = 2131231266;

    public static final int drawable_state_cell_hint = 2131231267;

    public static final int drawable_state_cell_rotating_grid_success_last = 2131231268;

    public static final int drawable_state_cell_success = 2131231269;

    public static final int drawable_state_cell_success_green = 2131231270;

    public static final int drawable_state_cell_success_last = 2131231271;

    public static final int drawable_state_cell_success_last_green = 2131231272;

    public static final int drawable_state_cell_unclicked = 2131231273;

    public static final int drawable_state_cell_wrong = 2131231274;

    public static final int drawable_state_circle_empty = 2131231275;

    public static final int drawable_state_circle_hint_default = 2131231276;

    public static final int drawable_state_circle_success = 2131231277;

    public static final int drawable_state_circle_wrong = 2131231278;

    public static final int drawable_state_rotating_grid_cell_empty = 2131231279;

    public static final int drawable_state_rotating_grid_cell_hint = 2131231280;

    public static final int drawable_state_rotating_grid_cell_success = 2131231281;

    public static final int drawable_state_rotating_grid_cell_wrong = 2131231282;

    public static final int drawable_state_square_hint_default = 2131231283;

    public static final int drawable_state_symmetry_cell_success = 2131231284;

    public static final int drawable_state_symmetry_cell_success_last = 2131231285;

    public static final int drawable_symmetry_cell_default = 2131231286;

    public static final int drawable_traffic_lights_item_bg = 2131231287;

    public static final int drawable_whos_new_cell_default = 2131231288;

    public static final int drawable_whos_new_cell_wrong = 2131231289;

    public static final int drawable_whos_new_state_cell_empty = 2131231290;

    public static final int drawable_whos_new_state_cell_success = 2131231291;

    public static final int drawable_whos_new_state_cell_success_last = 2131231292;

    public static final int drawable_whos_new_state_cell_wrong = 2131231293;

    /**
     * drawablememory_grid_cell_hint (2131231294) comes after every drawable_ name because _ (0x5F)
     * is below m. It does not sit next to the drawable_memory_grid_ entries at 2131231255 to
     * 2131231259.
     */
    public static final int drawablememory_grid_cell_hint = 2131231294;

    /**
     * Five names share the dusty_blue_preview_box start and sort as box (2131231295), box1,
     * box_press, box_press1, box_pressed (2131231299). Digits sort below _, and 1 sorts below e,
     * which decides the order after box_press.
     */
    public static final int dusty_blue_preview_box = 2131231295;

    public static final int dusty_blue_preview_box1 = 2131231296;

    public static final int dusty_blue_preview_box_press = 2131231297;

    public static final int dusty_blue_preview_box_press1 = 2131231298;

    public static final int dusty_blue_preview_box_pressed = 2131231299;

    public static final int education_board = 2131231300;

    /**
     * The elements_ names run from 2131231301 to 2131231310. elements_group_1 to 4 and
     * elements_icon_1 to 4 each take four consecutive values, and elements_hint_bg sits between
     * the two sets because h falls between g and i.
     */
    public static final int elements_group_1 = 2131231301;

    public static final int elements_group_2 = 2131231302;

    public static final int elements_group_3 = 2131231303;

    public static final int elements_group_4 = 2131231304;

    public static final int elements_hint_bg = 2131231305;

    public static final int elements_icon_1 = 2131231306;

    public static final int elements_icon_2 = 2131231307;

    public static final int elements_icon_3 = 2131231308;

    public static final int elements_icon_4 = 2131231309;

    public static final int elements_start_icon = 2131231310;

    public static final int empty_box_number = 2131231311;

    public static final int empty_diagram = 2131231312;

    public static final int empty_star_icon_jewels = 2131231313;

    public static final int empty_star_rate = 2131231314;

    /**
     * The bare equals (2131231315) comes before the equals_icon_more_less and equals_more_less_
     * names, which take 2131231316 to 2131231318.
     */
    public static final int equals = 2131231315;

    public static final int equals_icon_more_less = 2131231316;

    public static final int equals_more_less_success = 2131231317;

    public static final int equals_more_less_wrong = 2131231318;

    public static final int extra_progress_drawable = 2131231319;

    /**
     * fail_home_button (2131231320) comes before the failed_ names because _ sorts below e, and
     * failed_replay_button closes the run at 2131231324.
     */
    public static final int fail_home_button = 2131231320;

    public static final int failed_bg = 2131231321;

    public static final int failed_icon = 2131231322;

    public static final int failed_image = 2131231323;

    public static final int failed_replay_button = 2131231324;

    public static final int figure_series_hint_bg = 2131231325;

    public static final int figure_series_number_circle = 2131231326;

    public static final int figure_series_unknown_square = 2131231327;

    public static final int figures_bottom_background = 2131231328;

    public static final int fill_diagram = 2131231329;

    public static final int find_match_preview = 2131231330;

    public static final int finish_square = 2131231331;

    public static final int fire = 2131231332;

    public static final int fish_1 = 2131231333;

    public static final int flag_icon_jewels = 2131231334;

    public static final int flask_percents = 2131231335;

    public static final int flow_preview_1 = 2131231336;

    public static final int flow_preview_2 = 2131231337;

    public static final int flow_preview_3 = 2131231338;

    public static final int flow_s_icon = 2131231339;

    /**
     * The forever_button names are not paired one apart: forever_button = 2131231340,
     * forever_button2 = 2131231341, forever_button2_press = 2131231342, forever_button_press =
     * 2131231343. The digit 2 sorts below _, so both forever_button2 entries come between the base
     * name and its press form.
     */
    public static final int forever_button = 2131231340;

    public static final int forever_button2 = 2131231341;

    public static final int forever_button2_press = 2131231342;

    public static final int forever_button_press = 2131231343;

    public static final int four_way = 2131231344;

    public static final int four_way_light = 2131231345;

    /**
     * The frame names take 2131231346 to 2131231354. The bare frame is first, and the
     * frame_percentages pair is followed by frame_timer.
     */
    public static final int frame = 2131231346;

    public static final int frame_daily = 2131231347;

    public static final int frame_for_numbers = 2131231348;

    public static final int frame_for_numbers_orange = 2131231349;

    public static final int frame_levels_progress = 2131231350;

    public static final int frame_moves = 2131231351;

    public static final int frame_percentages = 2131231352;

    public static final int frame_percentages_daily = 2131231353;

    public static final int frame_timer = 2131231354;

    public static final int front = 2131231355;

    public static final int frozen_timer = 2131231356;

    public static final int full_diagram = 2131231357;

    public static final int full_star_icon_jewels = 2131231358;

    public static final int full_star_rate = 2131231359;

    /**
     * game16_figure_background (2131231360) sorts before game_click_selector because the digit 1
     * is below _.
     */
    public static final int game16_figure_background = 2131231360;

    public static final int game_click_selector = 2131231361;

    public static final int game_field_blue = 2131231362;

    public static final int game_icon = 2131231363;

    public static final int game_placeholder = 2131231364;

    public static final int game_timer_background = 2131231365;

    public static final int game_toolbar_background = 2131231366;

    /**
     * The geometry_ names run from 2131231367 to 2131231374. The three geometry_task_image_
     * entries come last, at 2131231372 to 2131231374.
     */
    public static final int geometry_board = 2131231367;

    public static final int geometry_clear_btn = 2131231368;

    public static final int geometry_minus_btn = 2131231369;

    public static final int geometry_ok_btn = 2131231370;

    public static final int geometry_plus_btn = 2131231371;

    public static final int geometry_task_image_1 = 2131231372;

    public static final int geometry_task_image_2 = 2131231373;

    public static final int geometry_task_image_3 = 2131231374;

    public static final int gift = 2131231375;

    public static final int gift_spin = 2131231376;

    public static final int glass_percents = 2131231377;

    public static final int googleg_disabled_color_18 = 2131231378;

    public static final int googleg_standard_color_18 = 2131231379;

    public static final int gradient_pyramid = 2131231380;

    /**
     * The green_ prefix spans 2131231381 to 2131231405. The green_blue_ names sit together at
     * 2131231382 to 2131231387, between green_block and green_car, because "blu" sorts after
     * "blo".
     */
    public static final int green_block = 2131231381;

    public static final int green_blue_board_shop = 2131231382;

    public static final int green_blue_box_number_shop = 2131231383;

    public static final int green_blue_circle_flow = 2131231384;

    public static final int green_blue_pack = 2131231385;

    public static final int green_blue_progress_game = 2131231386;

    public static final int green_blue_progress_victory = 2131231387;

    public static final int green_car = 2131231388;

    public static final int green_choice = 2131231389;

    public static final int green_circle_flow = 2131231390;

    public static final int green_cloud = 2131231391;

    public static final int green_daily = 2131231392;

    public static final int green_fill_minigames = 2131231393;

    public static final int green_hex = 2131231394;

    public static final int green_jewel = 2131231395;

    public static final int green_lamp = 2131231396;

    public static final int green_lamps = 2131231397;

    public static final int green_level_button = 2131231398;

    public static final int green_level_button_active = 2131231399;

    public static final int green_light = 2131231400;

    public static final int green_mirror = 2131231401;

    public static final int green_parking = 2131231402;

    public static final int green_preview_box = 2131231403;

    public static final int green_preview_box_press = 2131231404;

    public static final int green_progress = 2131231405;

    public static final int hand_tutorial = 2131231406;

    public static final int happy_smile = 2131231407;

    public static final int hard_progress_drawable = 2131231408;

    public static final int heart_percents = 2131231409;

    /**
     * The hex_ names take 2131231410 to 2131231418, with hex_preview followed by hex_preview_1 to
     * 3 and then hex_progress_drawable and hex_s_icon.
     */
    public static final int hex_background = 2131231410;

    public static final int hex_levels_background = 2131231411;

    public static final int hex_percents = 2131231412;

    public static final int hex_preview = 2131231413;

    public static final int hex_preview_1 = 2131231414;

    public static final int hex_preview_2 = 2131231415;

    public static final int hex_preview_3 = 2131231416;

    public static final int hex_progress_drawable = 2131231417;

    public static final int hex_s_icon = 2131231418;

    public static final int hint_gift_2 = 2131231419;

    /**
     * home_button and home_button_press are one apart (2131231420, 2131231421).
     * home_icon_menu_press (2131231422) comes before home_menu_icon (2131231423) because i sorts
     * before m. In this pair the press name holds the smaller value.
     */
    public static final int home_button = 2131231420;

    public static final int home_button_press = 2131231421;

    public static final int home_icon_menu_press = 2131231422;

    public static final int home_menu_icon = 2131231423;

    /**
     * The horizontal_ names take 2131231424 to 2131231428. The vertical_ names further down use
     * the same five suffixes in the same order.
     */
    public static final int horizontal_box2 = 2131231424;

    public static final int horizontal_box3 = 2131231425;

    public static final int horizontal_box4 = 2131231426;

    public static final int horizontal_key_box2 = 2131231427;

    public static final int horizontal_match = 2131231428;

    public static final int hour = 2131231429;

    /**
     * The ic_ names span 2131231430 to 2131231449. Digits, letters and underscores are all
     * compared by character code, so ic_game12_ follows ic_edit_black_24dp and comes before
     * ic_keyboard_.
     */
    public static final int ic_arrow_down_24dp = 2131231430;

    public static final int ic_calendar_black_24dp = 2131231431;

    public static final int ic_clear_black_24dp = 2131231432;

    public static final int ic_edit_black_24dp = 2131231433;

    public static final int ic_game12_cancel = 2131231434;

    public static final int ic_game12_cancel_white = 2131231435;

    public static final int ic_game12_tick = 2131231436;

    public static final int ic_game12_tick_white = 2131231437;

    public static final int ic_keyboard_arrow_left_black_24dp = 2131231438;

    public static final int ic_keyboard_arrow_right_black_24dp = 2131231439;

    /**
     * The launcher trio takes 2131231440 to 2131231442: the base name first, then _background and
     * _foreground.
     */
    public static final int ic_launcher = 2131231440;

    public static final int ic_launcher_background = 2131231441;

    public static final int ic_launcher_foreground = 2131231442;

    public static final int ic_menu_arrow_down_black_24dp = 2131231443;

    public static final int ic_menu_arrow_up_black_24dp = 2131231444;

    public static final int ic_mtrl_checked_circle = 2131231445;

    public static final int ic_mtrl_chip_checked_black = 2131231446;

    public static final int ic_mtrl_chip_checked_circle = 2131231447;

    public static final int ic_mtrl_chip_close_circle = 2131231448;

    public static final int ic_play_level = 2131231449;

    public static final int ice_icon_jewels = 2131231450;

    /**
     * The icg_ names cover 1 to 60 and sort as text. icg_1 = 2131231451, icg_10 to icg_19 =
     * 2131231452 to 2131231461, icg_2 = 2131231462, and the same pattern repeats for each tens
     * digit. icg_6 = 2131231506 is followed by icg_60 = 2131231507, then icg_7 to icg_9 =
     * 2131231508 to 2131231510. Worked example: icg_45 = 2131231485 + 5 = 2131231490.
     */
    public static final int icg_1 = 2131231451;

    public static final int icg_10 = 2131231452;

    public static final int icg_11 = 2131231453;

    public static final int icg_12 = 2131231454;

    public static final int icg_13 = 2131231455;

    public static final int icg_14 = 2131231456;

    public static final int icg_15 = 2131231457;

    public static final int icg_16 = 2131231458;

    public static final int icg_17 = 2131231459;

    public static final int icg_18 = 2131231460;

    public static final int icg_19 = 2131231461;

    public static final int icg_2 = 2131231462;

    public static final int icg_20 = 2131231463;

    public static final int icg_21 = 2131231464;

    public static final int icg_22 = 2131231465;

    public static final int icg_23 = 2131231466;

    public static final int icg_24 = 2131231467;

    public static final int icg_25 = 2131231468;

    public static final int icg_26 = 2131231469;

    public static final int icg_27 = 2131231470;

    public static final int icg_28 = 2131231471;

    public static final int icg_29 = 2131231472;

    public static final int icg_3 = 2131231473;

    public static final int icg_30 = 2131231474;

    public static final int icg_31 = 2131231475;

    public static final int icg_32 = 2131231476;

    public static final int icg_33 = 2131231477;

    public static final int icg_34 = 2131231478;

    public static final int icg_35 = 2131231479;

    public static final int icg_36 = 2131231480;

    public static final int icg_37 = 2131231481;

    public static final int icg_38 = 2131231482;

    public static final int icg_39 = 2131231483;

    public static final int icg_4 = 2131231484;

    public static final int icg_40 = 2131231485;

    public static final int icg_41 = 2131231486;

    public static final int icg_42 = 2131231487;

    public static final int icg_43 = 2131231488;

    public static final int icg_44 = 2131231489;

    public static final int icg_45 = 2131231490;

    public static final int icg_46 = 2131231491;

    public static final int icg_47 = 2131231492;

    public static final int icg_48 = 2131231493;

    public static final int icg_49 = 2131231494;

    public static final int icg_5 = 2131231495;

    public static final int icg_50 = 2131231496;

    public static final int icg_51 = 2131231497;

    public static final int icg_52 = 2131231498;

    public static final int icg_53 = 2131231499;

    public static final int icg_54 = 2131231500;

    public static final int icg_55 = 2131231501;

    public static final int icg_56 = 2131231502;

    public static final int icg_57 = 2131231503;

    public static final int icg_58 = 2131231504;

    public static final int icg_59 = 2131231505;

    public static final int icg_6 = 2131231506;

    public static final int icg_60 = 2131231507;

    public static final int icg_7 = 2131231508;

    public static final int icg_8 = 2131231509;

    public static final int icg_9 = 2131231510;

    public static final int icon_for_rate = 2131231511;

    /**
     * The icon_ok_ and icon_x_ pairs take 2131231512 to 2131231515. icon_for_rate comes before
     * them because f sorts below o.
     */
    public static final int icon_ok_1 = 2131231512;

    public static final int icon_ok_2 = 2131231513;

    public static final int icon_x_1 = 2131231514;

    public static final int icon_x_2 = 2131231515;

    public static final int impossible_progress_drawable = 2131231516;

    public static final int indigo_preview_box = 2131231517;

    public static final int intelligence_icon = 2131231518;

    /**
     * jewels_preview and jewels_preview_1 to 3 take 2131231519 to 2131231522, followed by
     * jewels_progress_drawable and jewels_s_icon.
     */
    public static final int jewels_preview = 2131231519;

    public static final int jewels_preview_1 = 2131231520;

    public static final int jewels_preview_2 = 2131231521;

    public static final int jewels_preview_3 = 2131231522;

    public static final int jewels_progress_drawable = 2131231523;

    public static final int jewels_s_icon = 2131231524;

    /**
     * The journey set takes 2131231525 to 2131231528, ordered base, _inactive, _press,
     * _progress_drawable.
     */
    public static final int journey = 2131231525;

    public static final int journey_inactive = 2131231526;

    public static final int journey_press = 2131231527;

    public static final int journey_progress_drawable = 2131231528;

    public static final int key_icon_unblock = 2131231529;

    public static final int king_progress_drawable = 2131231530;

    public static final int lapm_shop_item = 2131231531;

    public static final int lazer_preview_1 = 2131231532;

    public static final int lazer_preview_2 = 2131231533;

    public static final int lazer_preview_3 = 2131231534;

    public static final int lazer_s_icon = 2131231535;

    public static final int leaf_percents = 2131231536;

    /**
     * The level_ names take 2131231537 to 2131231543. level_progress_drawable sorts after
     * level_passed_bg because r follows a.
     */
    public static final int level_current_bg = 2131231537;

    public static final int level_empty_bg = 2131231538;

    public static final int level_icon = 2131231539;

    public static final int level_new_bg = 2131231540;

    public static final int level_passed_bg = 2131231541;

    public static final int level_progress_drawable = 2131231542;

    public static final int levels_avatar_bg = 2131231543;

    public static final int light = 2131231544;

    public static final int light_blue_board_shop = 2131231545;

    public static final int light_l_cup = 2131231546;

    public static final int light_r_cup = 2131231547;

    public static final int light_rays = 2131231548;

    public static final int lights_l = 2131231549;

    public static final int lights_r = 2131231550;

    /**
     * line_ names end at line_s_icon (2131231557). The lines_ names follow at 2131231558 to
     * 2131231560 because _ sorts below s, so the singular and plural prefixes do not mix.
     */
    public static final int line_achive = 2131231551;

    public static final int line_premium = 2131231552;

    public static final int line_preview = 2131231553;

    public static final int line_preview_1 = 2131231554;

    public static final int line_preview_2 = 2131231555;

    public static final int line_preview_3 = 2131231556;

    public static final int line_s_icon = 2131231557;

    public static final int lines_progress_drawable = 2131231558;

    public static final int lines_shop = 2131231559;

    public static final int lines_shop_white = 2131231560;

    public static final int lock_game = 2131231561;

    public static final int lock_level = 2131231562;

    public static final int lock_stage = 2131231563;

    public static final int logic_icon = 2131231564;

    public static final int logo_en = 2131231565;

    public static final int logo_jalsario = 2131231566;

    public static final int logo_ru = 2131231567;

    public static final int loop_preview = 2131231568;

    public static final int loop_s_icon = 2131231569;

    public static final int lost_board = 2131231570;

    public static final int magenta_preview_box = 2131231571;

    public static final int magenta_preview_box_press = 2131231572;

    /**
     * The mahjong_ prefix holds 20 values from 2131231573 to 2131231592. The card faces are
     * grouped by the word after card_ (dots, dragon, flower, season, symbol, wind), and the sets
     * have three, three, three, two, two and two members.
     */
    public static final int mahjong_back = 2131231573;

    public static final int mahjong_back_select = 2131231574;

    public static final int mahjong_back_yellow = 2131231575;

    public static final int mahjong_card_dots_1 = 2131231576;

    public static final int mahjong_card_dots_2 = 2131231577;

    public static final int mahjong_card_dots_3 = 2131231578;

    public static final int mahjong_card_dragon_1 = 2131231579;

    public static final int mahjong_card_dragon_2 = 2131231580;

    public static final int mahjong_card_dragon_3 = 2131231581;

    public static final int mahjong_card_flower_1 = 2131231582;

    public static final int mahjong_card_flower_2 = 2131231583;

    public static final int mahjong_card_flower_3 = 2131231584;

    public static final int mahjong_card_season_1 = 2131231585;

    public static final int mahjong_card_season_2 = 2131231586;

    public static final int mahjong_card_symbol_1 = 2131231587;

    public static final int mahjong_card_symbol_2 = 2131231588;

    public static final int mahjong_card_wind_1 = 2131231589;

    public static final int mahjong_card_wind_2 = 2131231590;

    public static final int mahjong_move = 2131231591;

    public static final int mahjong_preview = 2131231592;

    public static final int map_bg = 2131231593;

    public static final int mapple_percents = 2131231594;

    public static final int match_progress_drawable = 2131231595;

    public static final int matches_preview = 2131231596;

    public static final int matches_preview_1 = 2131231597;

    public static final int matches_preview_2 = 2131231598;

    public static final int matches_preview_3 = 2131231599;

    public static final int matches_s_icon = 2131231600;

    public static final int math_s_icon = 2131231601;

    public static final int maze_preview = 2131231602;

    public static final int maze_s_icon = 2131231603;

    /**
     * The memory_grid_cell_ names take 2131231604 to 2131231606. They are separate from the
     * drawable_memory_grid_ and drawablememory_ names earlier in the table.
     */
    public static final int memory_grid_cell_empty = 2131231604;

    public static final int memory_grid_cell_hint = 2131231605;

    public static final int memory_grid_cell_success = 2131231606;

    public static final int menu_bg = 2131231607;

    public static final int menu_hint_background = 2131231608;

    public static final int menu_play_btn = 2131231609;

    public static final int menu_rate_bt = 2131231610;

    public static final int menu_settings_bt = 2131231611;

    public static final int menu_shop_bt = 2131231612;

    public static final int metal_ball = 2131231613;

    public static final int metal_corner = 2131231614;

    public static final int metal_direct_way = 2131231615;

    public static final int metal_square_stop = 2131231616;

    public static final int minute = 2131231617;

    public static final int mirror = 2131231618;

    public static final int monster = 2131231619;

    public static final int more_less_plate_success = 2131231620;

    public static final int more_less_plate_wrong = 2131231621;

    /**
     * The moving_math_ names run from 2131231622 to 2131231630. number_ and operator_ entries each
     * take four values in the order _bg, _btn, _done_bg, _unknown.
     */
    public static final int moving_math_bottom_bg = 2131231622;

    public static final int moving_math_number_bg = 2131231623;

    public static final int moving_math_number_btn = 2131231624;

    public static final int moving_math_number_done_bg = 2131231625;

    public static final int moving_math_number_unknown = 2131231626;

    public static final int moving_math_operator_bg = 2131231627;

    public static final int moving_math_operator_btn = 2131231628;

    public static final int moving_math_operator_done_bg = 2131231629;

    public static final int moving_math_operator_unknown = 2131231630;

    /**
     * The mtrl_ names take 2131231631 to 2131231639. They share no block with the abc_ names near
     * the start of the table.
     */
    public static final int mtrl_dialog_background = 2131231631;

    public static final int mtrl_dropdown_arrow = 2131231632;

    public static final int mtrl_ic_arrow_drop_down = 2131231633;

    public static final int mtrl_ic_arrow_drop_up = 2131231634;

    public static final int mtrl_ic_cancel = 2131231635;

    public static final int mtrl_ic_error = 2131231636;

    public static final int mtrl_popupmenu_background = 2131231637;

    public static final int mtrl_popupmenu_background_dark = 2131231638;

    public static final int mtrl_tabs_default_indicator = 2131231639;

    public static final int multiply = 2131231640;

    /**
     * The _off form sorts before _on (f < n), so music_off = 2131231641 and music_on = 2131231642.
     * The sound_ and notifications_ pairs follow the same off-then-on order.
     */
    public static final int music_off = 2131231641;

    public static final int music_on = 2131231642;

    public static final int navigation_empty_icon = 2131231643;

    public static final int new_top_icon = 2131231644;

    public static final int no_light = 2131231645;

    public static final int normal_progress_drawable = 2131231646;

    /**
     * The notification_ names take 2131231647 to 2131231657. The plural notifications_off and
     * notifications_on follow at 2131231658 and 2131231659 because _ sorts below s.
     */
    public static final int notification_action_background = 2131231647;

    public static final int notification_bg = 2131231648;

    public static final int notification_bg_low = 2131231649;

    public static final int notification_bg_low_normal = 2131231650;

    public static final int notification_bg_low_pressed = 2131231651;

    public static final int notification_bg_normal = 2131231652;

    public static final int notification_bg_normal_pressed = 2131231653;

    public static final int notification_icon_background = 2131231654;

    public static final int notification_template_icon_bg = 2131231655;

    public static final int notification_template_icon_low_bg = 2131231656;

    public static final int notification_tile_bg = 2131231657;

    public static final int notifications_off = 2131231658;

    public static final int notifications_on = 2131231659;

    public static final int notify_panel_notification_icon_bg = 2131231660;

    public static final int number_btn = 2131231661;

    public static final int numbers_board_s = 2131231662;

    public static final int ok_btn = 2131231663;

    public static final int ok_btn_tips_dialoque = 2131231664;

    public static final int ok_button_unlock_game = 2131231665;

    public static final int ok_button_unlock_game_press = 2131231666;

    public static final int ok_onboosts = 2131231667;

    /**
     * The orange_ prefix spans 2131231668 to 2131231691. The eight orange_fish_left_ names inside
     * it hold 2131231677 to 2131231684, so orange_fish_left_k = 2131231676 + k for k from 1 to 8.
     */
    public static final int orange_ball = 2131231668;

    public static final int orange_block = 2131231669;

    public static final int orange_board_shop = 2131231670;

    public static final int orange_box_number_shop = 2131231671;

    public static final int orange_choice = 2131231672;

    public static final int orange_circle_flow = 2131231673;

    public static final int orange_cloud = 2131231674;

    public static final int orange_daily = 2131231675;

    public static final int orange_fill_minigames = 2131231676;

    public static final int orange_fish_left_1 = 2131231677;

    public static final int orange_fish_left_2 = 2131231678;

    public static final int orange_fish_left_3 = 2131231679;

    public static final int orange_fish_left_4 = 2131231680;

    public static final int orange_fish_left_5 = 2131231681;

    public static final int orange_fish_left_6 = 2131231682;

    public static final int orange_fish_left_7 = 2131231683;

    public static final int orange_fish_left_8 = 2131231684;

    public static final int orange_hex = 2131231685;

    public static final int orange_level_button = 2131231686;

    public static final int orange_level_button_active = 2131231687;

    public static final int orange_preview_box = 2131231688;

    public static final int orange_preview_box_press = 2131231689;

    public static final int orange_progress = 2131231690;

    public static final int orange_progress_game = 2131231691;

    public static final int packs_board = 2131231692;

    public static final int paperplane_cyan = 2131231693;

    public static final int paperplane_orange = 2131231694;

    /**
     * Another base, _pressed, _selector trio, at 2131231695 to 2131231697.
     */
    public static final int passed_hex_level = 2131231695;

    public static final int passed_hex_level_pressed = 2131231696;

    public static final int passed_hex_level_selector = 2131231697;

    public static final int path_preview = 2131231698;

    public static final int path_preview_1 = 2131231699;

    public static final int path_preview_2 = 2131231700;

    public static final int path_preview_3 = 2131231701;

    public static final int path_progress_drawable = 2131231702;

    public static final int path_s_icon = 2131231703;

    public static final int pausa_button = 2131231704;

    public static final int pausa_button_press = 2131231705;

    public static final int pear_percents = 2131231706;

    public static final int pencil_green = 2131231707;

    public static final int pencil_red = 2131231708;

    /**
     * percentage_s_icon (2131231709) comes before every percentages_ name because _ sorts below s.
     * The percentages_ names then run to 2131231737.
     */
    public static final int percentage_s_icon = 2131231709;

    public static final int percentages_base = 2131231710;

    public static final int percentages_box_minigames = 2131231711;

    public static final int percentages_icon = 2131231712;

    public static final int percentages_preview_1 = 2131231713;

    public static final int percentages_preview_2 = 2131231714;

    public static final int percentages_preview_3 = 2131231715;

    /**
     * Each quarter k from 1 to 4 has a base, _select and _selector name starting at 2131231716 + 3
     * × (k − 1). Worked through for quarter_3_select: 2131231716 + 6 + 1 = 2131231723. quarter_ok
     * (2131231728) and quarter_x (2131231733) are each followed by their _1 to _4 forms.
     */
    public static final int percentages_quarter_1 = 2131231716;

    public static final int percentages_quarter_1_select = 2131231717;

    public static final int percentages_quarter_1_selector = 2131231718;

    public static final int percentages_quarter_2 = 2131231719;

    public static final int percentages_quarter_2_select = 2131231720;

    public static final int percentages_quarter_2_selector = 2131231721;

    public static final int percentages_quarter_3 = 2131231722;

    public static final int percentages_quarter_3_select = 2131231723;

    public static final int percentages_quarter_3_selector = 2131231724;

    public static final int percentages_quarter_4 = 2131231725;

    public static final int percentages_quarter_4_select = 2131231726;

    public static final int percentages_quarter_4_selector = 2131231727;

    public static final int percentages_quarter_ok = 2131231728;

    public static final int percentages_quarter_ok_1 = 2131231729;

    public static final int percentages_quarter_ok_2 = 2131231730;

    public static final int percentages_quarter_ok_3 = 2131231731;

    public static final int percentages_quarter_ok_4 = 2131231732;

    public static final int percentages_quarter_x = 2131231733;

    public static final int percentages_quarter_x_1 = 2131231734;

    public static final int percentages_quarter_x_2 = 2131231735;

    public static final int percentages_quarter_x_3 = 2131231736;

    public static final int percentages_quarter_x_4 = 2131231737;

    public static final int percents_numbers_box = 2131231738;

    public static final int percents_text_box_p = 2131231739;

    /**
     * The pink_ names span 2131231740 to 2131231751, from pink_block to pink_progress_game.
     */
    public static final int pink_block = 2131231740;

    public static final int pink_btn_shop = 2131231741;

    public static final int pink_circle_flow = 2131231742;

    public static final int pink_cloud = 2131231743;

    public static final int pink_fill_minigames = 2131231744;

    public static final int pink_hex = 2131231745;

    public static final int pink_lamp = 2131231746;

    public static final int pink_level_button = 2131231747;

    public static final int pink_level_button_active = 2131231748;

    public static final int pink_line = 2131231749;

    public static final int pink_progress_achive = 2131231750;

    public static final int pink_progress_game = 2131231751;

    /**
     * The pipes_ names take 2131231752 to 2131231760, with the preview set (base and _1 to _3) in
     * the middle.
     */
    public static final int pipes_game_bg = 2131231752;

    public static final int pipes_moves_box = 2131231753;

    public static final int pipes_preview = 2131231754;

    public static final int pipes_preview_1 = 2131231755;

    public static final int pipes_preview_2 = 2131231756;

    public static final int pipes_preview_3 = 2131231757;

    public static final int pipes_progress_drawable = 2131231758;

    public static final int pipes_s_icon = 2131231759;

    public static final int pipes_top_bg = 2131231760;

    public static final int place_for_a_match_horizontal = 2131231761;

    public static final int place_for_a_match_vertical = 2131231762;

    public static final int place_for_mirror = 2131231763;

    public static final int planet_blue_smart = 2131231764;

    public static final int planet_green_smart = 2131231765;

    public static final int planet_orange_smart = 2131231766;

    public static final int play_button = 2131231767;

    public static final int point_of_light = 2131231768;

    public static final int point_premium = 2131231769;

    public static final int point_premium_icon = 2131231770;

    public static final int popular_cloud = 2131231771;

    public static final int preference_list_divider_material = 2131231772;

    /**
     * The premium_ names take 2131231773 to 2131231779. premium_dialoque_background_shop follows
     * its shorter base name directly.
     */
    public static final int premium_btn_background = 2131231773;

    public static final int premium_dialoque_background = 2131231774;

    public static final int premium_dialoque_background_shop = 2131231775;

    public static final int premium_sale = 2131231776;

    public static final int premium_set_big_board = 2131231777;

    public static final int premium_set_board = 2131231778;

    public static final int premium_title_background = 2131231779;

    public static final int preview_rope_board = 2131231780;

    public static final int progreess_yellow_daily = 2131231781;

    /**
     * The progress names span 2131231782 to 2131231802. The bare progress comes first, the
     * progress_background_ set follows, and the progress_bar_ colours run alphabetically from
     * bottom to yellow.
     */
    public static final int progress = 2131231782;

    public static final int progress_background = 2131231783;

    public static final int progress_background_achive = 2131231784;

    public static final int progress_background_cutter = 2131231785;

    public static final int progress_background_jewels = 2131231786;

    public static final int progress_background_unlock_game = 2131231787;

    public static final int progress_bar_bottom = 2131231788;

    public static final int progress_bar_green = 2131231789;

    public static final int progress_bar_pink = 2131231790;

    public static final int progress_bar_purple = 2131231791;

    public static final int progress_bar_turquoise = 2131231792;

    public static final int progress_bar_yellow = 2131231793;

    public static final int progress_cutter = 2131231794;

    public static final int progress_game_box = 2131231795;

    public static final int progress_icon = 2131231796;

    public static final int progress_icon_inactive = 2131231797;

    public static final int progress_inactive = 2131231798;

    public static final int progress_jewels = 2131231799;

    public static final int progress_percentages = 2131231800;

    public static final int progress_symmetry = 2131231801;

    public static final int progress_unlock_game = 2131231802;

    /**
     * The proportions_ prefix holds 19 values from 2131231803 to 2131231821. The _1x_box,
     * _correct_btn and _delete_btn names each come as base, _press, _selector trios.
     */
    public static final int proportions_1x_box = 2131231803;

    public static final int proportions_1x_box_press = 2131231804;

    public static final int proportions_1x_box_selector = 2131231805;

    public static final int proportions_2x_box = 2131231806;

    public static final int proportions_bottom_decoration = 2131231807;

    public static final int proportions_box = 2131231808;

    public static final int proportions_correct_btn = 2131231809;

    public static final int proportions_correct_btn_press = 2131231810;

    public static final int proportions_correct_btn_selector = 2131231811;

    public static final int proportions_delete_btn = 2131231812;

    public static final int proportions_delete_btn_press = 2131231813;

    public static final int proportions_delete_btn_selector = 2131231814;

    public static final int proportions_figure_1 = 2131231815;

    public static final int proportions_figure_2 = 2131231816;

    public static final int proportions_figure_3 = 2131231817;

    public static final int proportions_figure_4 = 2131231818;

    public static final int proportions_figure_5 = 2131231819;

    public static final int proportions_plate = 2131231820;

    public static final int proportions_top_decoration = 2131231821;

    /**
     * The purple_ names span 2131231822 to 2131231838, from purple_block to purple_square_sun.
     */
    public static final int purple_block = 2131231822;

    public static final int purple_block_symmetry = 2131231823;

    public static final int purple_blue_hex = 2131231824;

    public static final int purple_board_shop = 2131231825;

    public static final int purple_box_number_shop = 2131231826;

    public static final int purple_btn_shop = 2131231827;

    public static final int purple_choice = 2131231828;

    public static final int purple_circle_flow = 2131231829;

    public static final int purple_daily = 2131231830;

    public static final int purple_fill_minigames = 2131231831;

    public static final int purple_jewel = 2131231832;

    public static final int purple_level_button = 2131231833;

    public static final int purple_level_button_active = 2131231834;

    public static final int purple_progress = 2131231835;

    public static final int purple_progress_game = 2131231836;

    public static final int purple_slider = 2131231837;

    public static final int purple_square_sun = 2131231838;

    public static final int rain_cloud = 2131231839;

    public static final int rate_star_empty = 2131231840;

    public static final int rate_star_full = 2131231841;

    public static final int rate_us_bg = 2131231842;

    public static final int rate_us_board = 2131231843;

    public static final int rays = 2131231844;

    /**
     * The red_ names span 2131231845 to 2131231860. red_circle_flow, red_circle_line and
     * red_circle_rope sit together because they share "red_circle_".
     */
    public static final int red_block = 2131231845;

    public static final int red_block_symmetry = 2131231846;

    public static final int red_car = 2131231847;

    public static final int red_circle_flow = 2131231848;

    public static final int red_circle_line = 2131231849;

    public static final int red_circle_rope = 2131231850;

    public static final int red_hex = 2131231851;

    public static final int red_jewel = 2131231852;

    public static final int red_lams = 2131231853;

    public static final int red_level_button = 2131231854;

    public static final int red_level_button_active = 2131231855;

    public static final int red_light = 2131231856;

    public static final int red_pack = 2131231857;

    public static final int red_parking = 2131231858;

    public static final int red_preview_box = 2131231859;

    public static final int red_preview_box_press = 2131231860;

    public static final int replay_button = 2131231861;

    public static final int replay_button_press = 2131231862;

    public static final int restart_btn_selector = 2131231863;

    public static final int restart_pipes = 2131231864;

    public static final int restart_pipes_press = 2131231865;

    public static final int rightanswer = 2131231866;

    public static final int rocket_percents = 2131231867;

    public static final int roll_the_ball_preview = 2131231868;

    public static final int rolltheball_s_icon = 2131231869;

    public static final int rope_board = 2131231870;

    public static final int rope_preview = 2131231871;

    public static final int rope_s_icon = 2131231872;

    public static final int rotation = 2131231873;

    public static final int sad_smile = 2131231874;

    /**
     * The bare scales (2131231875) comes before the scales_ items. The scales_part_ names run 1,
     * 1_1, 1_2, 2_1, 2_2, 2_3, 3, 4, 5 from 2131231885 to 2131231893; no scales_part_2 name
     * exists, so 2_1 follows 1_2 directly.
     */
    public static final int scales = 2131231875;

    public static final int scales_cabbage = 2131231876;

    public static final int scales_cupboard = 2131231877;

    public static final int scales_item_1 = 2131231878;

    public static final int scales_item_2 = 2131231879;

    public static final int scales_item_3 = 2131231880;

    public static final int scales_item_4 = 2131231881;

    public static final int scales_item_5 = 2131231882;

    public static final int scales_item_6 = 2131231883;

    public static final int scales_lemon = 2131231884;

    public static final int scales_part_1 = 2131231885;

    public static final int scales_part_1_1 = 2131231886;

    public static final int scales_part_1_2 = 2131231887;

    public static final int scales_part_2_1 = 2131231888;

    public static final int scales_part_2_2 = 2131231889;

    public static final int scales_part_2_3 = 2131231890;

    public static final int scales_part_3 = 2131231891;

    public static final int scales_part_4 = 2131231892;

    public static final int scales_part_5 = 2131231893;

    public static final int scales_watermelon = 2131231894;

    public static final int sequence_board_tips = 2131231895;

    public static final int sequence_level_9 = 2131231896;

    /**
     * The settings_ names take 2131231897 to 2131231904. settings_button_top_menu and its _press
     * form are one apart.
     */
    public static final int settings_background = 2131231897;

    public static final int settings_board = 2131231898;

    public static final int settings_button_top_menu = 2131231899;

    public static final int settings_button_top_menu_press = 2131231900;

    public static final int settings_full_background = 2131231901;

    public static final int settings_music_bg = 2131231902;

    public static final int settings_notifications_bg = 2131231903;

    public static final int settings_sound_bg = 2131231904;

    public static final int shadow_blocked_game = 2131231905;

    public static final int shadow_blocked_level = 2131231906;

    public static final int shoal_1 = 2131231907;

    public static final int shoal_2 = 2131231908;

    /**
     * The shop_ names span 2131231909 to 2131231928. shop_menu2 and its variants (2131231923 to
     * 2131231925) sit between shop_menu and shop_menu_inactive because 2 sorts below _.
     */
    public static final int shop_bg = 2131231909;

    public static final int shop_board = 2131231910;

    public static final int shop_button_top_menu = 2131231911;

    public static final int shop_button_top_menu_press = 2131231912;

    public static final int shop_coin = 2131231913;

    public static final int shop_icon_menu = 2131231914;

    public static final int shop_icon_menu_press = 2131231915;

    public static final int shop_item_bg_1 = 2131231916;

    public static final int shop_item_bg_2 = 2131231917;

    public static final int shop_item_bg_3 = 2131231918;

    public static final int shop_item_bg_4 = 2131231919;

    public static final int shop_item_count_bg = 2131231920;

    public static final int shop_item_video_bg = 2131231921;

    public static final int shop_menu = 2131231922;

    public static final int shop_menu2 = 2131231923;

    public static final int shop_menu2_inactive = 2131231924;

    public static final int shop_menu2_press = 2131231925;

    public static final int shop_menu_inactive = 2131231926;

    public static final int shop_price_bg = 2131231927;

    public static final int shop_video_icon = 2131231928;

    public static final int simple_progress_drawable = 2131231929;

    public static final int skip_level_board = 2131231930;

    public static final int skip_time_board = 2131231931;

    public static final int slider_box = 2131231932;

    public static final int slider_percentages = 2131231933;

    /**
     * The small_ names interleave blocks, hexes and cutter pieces by the word after small_, from
     * 2131231934 to 2131231951. For example, small_cutter_ entries sit between small_blue_hex and
     * small_green_block.
     */
    public static final int small_blue_block = 2131231934;

    public static final int small_blue_hex = 2131231935;

    public static final int small_cutter_left_bottom = 2131231936;

    public static final int small_cutter_left_right = 2131231937;

    public static final int small_cutter_right_bottom = 2131231938;

    public static final int small_cutter_top_bottom = 2131231939;

    public static final int small_cutter_top_left = 2131231940;

    public static final int small_cutter_top_right = 2131231941;

    public static final int small_green_block = 2131231942;

    public static final int small_green_hex = 2131231943;

    public static final int small_orange_block = 2131231944;

    public static final int small_orange_hex = 2131231945;

    public static final int small_pink_block = 2131231946;

    public static final int small_pink_hex = 2131231947;

    public static final int small_purple_block = 2131231948;

    public static final int small_purple_blue_hex = 2131231949;

    public static final int small_red_block = 2131231950;

    public static final int small_red_hex = 2131231951;

    public static final int smart_puzzles_notification_icon = 2131231952;

    public static final int sort_the_digits_cell_1 = 2131231953;

    public static final int sort_the_digits_cell_2 = 2131231954;

    public static final int sort_the_digits_cell_3 = 2131231955;

    public static final int sort_the_digits_cell_4 = 2131231956;

    public static final int sort_the_digits_cell_5 = 2131231957;

    public static final int sort_the_digits_fail_hex = 2131231958;

    public static final int sound_off = 2131231959;

    public static final int sound_on = 2131231960;

    public static final int source_of_light = 2131231961;

    public static final int special_gift_2 = 2131231962;

    public static final int special_gift_board = 2131231963;

    public static final int special_gift_board_2 = 2131231964;

    /**
     * The spin names sort spin1, spin1b, spin2, spin2b (2131231965 to 2131231968), then the spin_
     * names to spin_set2 at 2131231974. Digit forms come first because digits sort below _.
     */
    public static final int spin1 = 2131231965;

    public static final int spin1b = 2131231966;

    public static final int spin2 = 2131231967;

    public static final int spin2b = 2131231968;

    public static final int spin_board = 2131231969;

    public static final int spin_frame = 2131231970;

    public static final int spin_icon = 2131231971;

    public static final int spin_icon_preview = 2131231972;

    public static final int spin_set1 = 2131231973;

    public static final int spin_set2 = 2131231974;

    public static final int square = 2131231975;

    public static final int square_left_background_symmetry = 2131231976;

    public static final int square_percents = 2131231977;

    public static final int square_right_background_symmetry = 2131231978;

    public static final int square_table = 2131231979;

    public static final int square_table_press = 2131231980;

    /**
     * The two stage_ lists each have eleven names in the same word order, so the previous entry at
     * position k is the actual entry at position k plus 11. For example, stage_actual_hex =
     * 2131231983 and stage_previous_hex = 2131231994. That offset holds only while both lists keep
     * equal length and order.
     */
    public static final int stage_actual_block = 2131231981;

    public static final int stage_actual_flow = 2131231982;

    public static final int stage_actual_hex = 2131231983;

    public static final int stage_actual_jewels = 2131231984;

    public static final int stage_actual_laser = 2131231985;

    public static final int stage_actual_line = 2131231986;

    public static final int stage_actual_matches = 2131231987;

    public static final int stage_actual_path = 2131231988;

    public static final int stage_actual_percentes = 2131231989;

    public static final int stage_actual_pipes = 2131231990;

    public static final int stage_actual_symmetry = 2131231991;

    public static final int stage_previous_block = 2131231992;

    public static final int stage_previous_flow = 2131231993;

    public static final int stage_previous_hex = 2131231994;

    public static final int stage_previous_jewels = 2131231995;

    public static final int stage_previous_laser = 2131231996;

    public static final int stage_previous_line = 2131231997;

    public static final int stage_previous_matches = 2131231998;

    public static final int stage_previous_path = 2131231999;

    public static final int stage_previous_percentages = 2131232000;

    public static final int stage_previous_pipes = 2131232001;

    public static final int stage_previous_symmetry = 2131232002;

    public static final int star_rate_selector = 2131232003;

    public static final int star_score_icon_jewels = 2131232004;

    public static final int start_square = 2131232005;

    public static final int statistic_icon_menu = 2131232006;

    public static final int statistic_icon_menu_press = 2131232007;

    public static final int statistics_bg = 2131232008;

    public static final int sticker = 2131232009;

    public static final int sticker2 = 2131232010;

    public static final int stop_icon_spin = 2131232011;

    /**
     * straight, straight_pipe and straight_pipe_achromatic take 2131232012 to 2131232014. The
     * strait names follow because "strai" sorts after "strag".
     */
    public static final int straight = 2131232012;

    public static final int straight_pipe = 2131232013;

    public static final int straight_pipe_achromatic = 2131232014;

    public static final int strait = 2131232015;

    public static final int strait_light = 2131232016;

    public static final int sun_icon = 2131232017;

    public static final int switch_pause_selector = 2131232018;

    public static final int symmetry_preview = 2131232019;

    public static final int symmetry_preview_1 = 2131232020;

    public static final int symmetry_preview_2 = 2131232021;

    public static final int symmetry_preview_3 = 2131232022;

    public static final int symmetry_progress_drawable = 2131232023;

    public static final int symmetry_s_icon = 2131232024;

    public static final int table = 2131232025;

    public static final int tables_preview = 2131232026;

    public static final int tangram_preview = 2131232027;

    public static final int tangram_s_icon = 2131232028;

    public static final int target_icon = 2131232029;

    public static final int test_custom_background = 2131232030;

    public static final int text_box_mm = 2131232031;

    public static final int text_box_s = 2131232032;

    /**
     * The six text_compare_ names take 2131232033 to 2131232038. The _background_ forms precede
     * the _equals_ forms because b sorts below e.
     */
    public static final int text_compare_background_equals = 2131232033;

    public static final int text_compare_background_hidden_success = 2131232034;

    public static final int text_compare_background_wrong = 2131232035;

    public static final int text_compare_equals_background_wrong = 2131232036;

    public static final int text_compare_equals_hidden_success = 2131232037;

    public static final int text_compare_equals_success = 2131232038;

    public static final int text_shop_box = 2131232039;

    public static final int textura_settings = 2131232040;

    public static final int texture_rate_us = 2131232041;

    public static final int three_way = 2131232042;

    public static final int three_way_light = 2131232043;

    public static final int time_bottom_decoration = 2131232044;

    public static final int time_top_decoration = 2131232045;

    public static final int timer_box = 2131232046;

    public static final int timer_icon = 2131232047;

    public static final int timer_progress_background = 2131232048;

    public static final int timer_progress_drawable = 2131232049;

    /**
     * The tips_ names take 2131232050 to 2131232057, ordered by colour word and then
     * tips_icon_packs among them by letter.
     */
    public static final int tips_big_icon = 2131232050;

    public static final int tips_dark_pink = 2131232051;

    public static final int tips_dark_pink_icon = 2131232052;

    public static final int tips_green = 2131232053;

    public static final int tips_green_blue = 2131232054;

    public static final int tips_icon_packs = 2131232055;

    public static final int tips_purple = 2131232056;

    public static final int tips_violet = 2131232057;

    public static final int tooltip_frame_dark = 2131232058;

    public static final int tooltip_frame_light = 2131232059;

    public static final int top_background_shadow = 2131232060;

    public static final int top_image_pipes = 2131232061;

    public static final int top_light_background = 2131232062;

    public static final int top_textura3 = 2131232063;

    public static final int top_textura3avatar = 2131232064;

    public static final int top_texture = 2131232065;

    public static final int transparent_drawable = 2131232066;

    public static final int treasure = 2131232067;

    public static final int triangle = 2131232068;

    public static final int triangles_bottom_decoration = 2131232069;

    public static final int triangles_top_decoration = 2131232070;

    public static final int triangular_crystal_icon_jewels = 2131232071;

    public static final int trimble = 2131232072;

    public static final int triple_pipe = 2131232073;

    public static final int try_demo_bth_selector = 2131232074;

    public static final int tube = 2131232075;

    public static final int turn_pipe = 2131232076;

    public static final int turn_pipe_achromatic = 2131232077;

    public static final int turquoise_preview_box = 2131232078;

    public static final int turquoise_preview_box_press = 2131232079;

    /**
     * The tutorial_ prefix holds 81 values from 2131232080 to 2131232160. Each game's numbered
     * steps are consecutive, but shared names such as tutorial_arrow, tutorial_btn, tutorial_hand,
     * tutorial_plate and tutorial_text_bg are placed among them by spelling.
     */
    public static final int tutorial_aliens_1 = 2131232080;

    public static final int tutorial_aliens_2 = 2131232081;

    public static final int tutorial_arrow = 2131232082;

    public static final int tutorial_basketball_1 = 2131232083;

    public static final int tutorial_basketball_2 = 2131232084;

    public static final int tutorial_basketball_3 = 2131232085;

    public static final int tutorial_bombs_1 = 2131232086;

    public static final int tutorial_bombs_2 = 2131232087;

    public static final int tutorial_bombs_3 = 2131232088;

    public static final int tutorial_btn = 2131232089;

    public static final int tutorial_cafe_1 = 2131232090;

    public static final int tutorial_cafe_2 = 2131232091;

    public static final int tutorial_cafe_3 = 2131232092;

    public static final int tutorial_catch_them_1 = 2131232093;

    public static final int tutorial_catch_them_2 = 2131232094;

    public static final int tutorial_catch_them_3 = 2131232095;

    public static final int tutorial_colors_1 = 2131232096;

    public static final int tutorial_colors_2 = 2131232097;

    public static final int tutorial_correctly_1 = 2131232098;

    public static final int tutorial_correctly_2 = 2131232099;

    public static final int tutorial_count_all_1 = 2131232100;

    public static final int tutorial_count_all_2 = 2131232101;

    public static final int tutorial_eagle_eye_1 = 2131232102;

    public static final int tutorial_eagle_eye_2 = 2131232103;

    public static final int tutorial_figure_series_1 = 2131232104;

    public static final int tutorial_figure_series_2 = 2131232105;

    public static final int tutorial_find_the_picture_1 = 2131232106;

    public static final int tutorial_find_the_picture_2 = 2131232107;

    public static final int tutorial_find_the_picture_3 = 2131232108;

    public static final int tutorial_fishes_1 = 2131232109;

    public static final int tutorial_follow_the_path_1 = 2131232110;

    public static final int tutorial_follow_the_path_2 = 2131232111;

    public static final int tutorial_follow_the_path_3 = 2131232112;

    public static final int tutorial_gift_thimbles_1 = 2131232113;

    public static final int tutorial_gift_thimbles_2 = 2131232114;

    public static final int tutorial_gift_thimbles_3 = 2131232115;

    public static final int tutorial_hand = 2131232116;

    public static final int tutorial_image_vortex_1 = 2131232117;

    public static final int tutorial_image_vortex_2 = 2131232118;

    public static final int tutorial_image_vortex_3 = 2131232119;

    public static final int tutorial_lost_1 = 2131232120;

    public static final int tutorial_lost_2 = 2131232121;

    public static final int tutorial_mahjong_1 = 2131232122;

    public static final int tutorial_mahjong_2 = 2131232123;

    public static final int tutorial_mahjong_3 = 2131232124;

    public static final int tutorial_memory_grid_1 = 2131232125;

    public static final int tutorial_memory_grid_2 = 2131232126;

    public static final int tutorial_memory_grid_3 = 2131232127;

    public static final int tutorial_more_less_1 = 2131232128;

    public static final int tutorial_more_less_2 = 2131232129;

    public static final int tutorial_more_less_3 = 2131232130;

    public static final int tutorial_moving_math_1 = 2131232131;

    public static final int tutorial_moving_math_2 = 2131232132;

    public static final int tutorial_paper_planes_1 = 2131232133;

    public static final int tutorial_paper_planes_2 = 2131232134;

    public static final int tutorial_paper_planes_3 = 2131232135;

    public static final int tutorial_percents_1 = 2131232136;

    public static final int tutorial_percents_2 = 2131232137;

    public static final int tutorial_percents_3 = 2131232138;

    public static final int tutorial_plate = 2131232139;

    public static final int tutorial_pyramids_1 = 2131232140;

    public static final int tutorial_pyramids_2 = 2131232141;

    public static final int tutorial_rotating_grid_1 = 2131232142;

    public static final int tutorial_rotating_grid_2 = 2131232143;

    public static final int tutorial_rotating_grid_3 = 2131232144;

    public static final int tutorial_scales_1 = 2131232145;

    public static final int tutorial_scales_2 = 2131232146;

    public static final int tutorial_sort_the_digits_1 = 2131232147;

    public static final int tutorial_sort_the_digits_2 = 2131232148;

    public static final int tutorial_sort_the_digits_3 = 2131232149;

    public static final int tutorial_tables_1 = 2131232150;

    public static final int tutorial_tables_2 = 2131232151;

    public static final int tutorial_tables_3 = 2131232152;

    public static final int tutorial_text_bg = 2131232153;

    public static final int tutorial_traffic_lights_1 = 2131232154;

    public static final int tutorial_traffic_lights_2 = 2131232155;

    public static final int tutorial_which_most_1 = 2131232156;

    public static final int tutorial_which_most_2 = 2131232157;

    public static final int tutorial_whos_new_1 = 2131232158;

    public static final int tutorial_whos_new_2 = 2131232159;

    public static final int tutorial_whos_new_3 = 2131232160;

    /**
     * The unblock_ and undo_ names take 2131232161 to 2131232167. unblock_button and
     * unblock_button_press are one apart.
     */
    public static final int unblock_button = 2131232161;

    public static final int unblock_button_press = 2131232162;

    public static final int unblock_preview = 2131232163;

    public static final int unblock_s_icon = 2131232164;

    public static final int undo_btn_selector = 2131232165;

    public static final int undo_button = 2131232166;

    public static final int undo_button_press = 2131232167;

    public static final int unknown = 2131232168;

    public static final int unknown_stage = 2131232169;

    public static final int unlock2_game_full_background = 2131232170;

    public static final int unlock_game_full_background = 2131232171;

    public static final int unlock_games_icon = 2131232172;

    public static final int unlock_games_icon_shop = 2131232173;

    public static final int unlocked_level_icon = 2131232174;

    public static final int user_level_progress_drawable = 2131232175;

    public static final int vase_percents = 2131232176;

    /**
     * The vertical_ names reuse the horizontal_ suffixes in the same order, so each vertical value
     * is its horizontal partner plus 753. For example, horizontal_box2 = 2131231424 and
     * vertical_box2 = 2131232177. Any name added between the two runs breaks that offset.
     */
    public static final int vertical_box2 = 2131232177;

    public static final int vertical_box3 = 2131232178;

    public static final int vertical_box4 = 2131232179;

    public static final int vertical_key_box2 = 2131232180;

    public static final int vertical_match = 2131232181;

    public static final int very_hard_progress_drawable = 2131232182;

    public static final int violet_bg = 2131232183;

    public static final int violet_box_with_plus = 2131232184;

    public static final int violet_lamps = 2131232185;

    public static final int violet_preview_box = 2131232186;

    public static final int violet_preview_box_press = 2131232187;

    public static final int watch_video_icon = 2131232188;

    public static final int watch_video_icon_2 = 2131232189;

    public static final int water_pattern = 2131232190;

    public static final int way_left_right = 2131232191;

    public static final int way_right_left = 2131232192;

    /**
     * The weight_ names take 2131232193 to 2131232197. weight_violet_select follows weight_violet
     * directly, while weight_selector sits before weight_violet because s sorts below v.
     */
    public static final int weight_gray = 2131232193;

    public static final int weight_icon = 2131232194;

    public static final int weight_selector = 2131232195;

    public static final int weight_violet = 2131232196;

    public static final int weight_violet_select = 2131232197;

    /**
     * The which_most_ names span 2131232198 to 2131232211. Only the blue, orange and violet
     * entries have _selector partners, each one above its colour name.
     */
    public static final int which_most_blue = 2131232198;

    public static final int which_most_blue_selector = 2131232199;

    public static final int which_most_bottom = 2131232200;

    public static final int which_most_cell_background = 2131232201;

    public static final int which_most_cell_foreground = 2131232202;

    public static final int which_most_cell_hint = 2131232203;

    public static final int which_most_ok = 2131232204;

    public static final int which_most_orange = 2131232205;

    public static final int which_most_orange_selector = 2131232206;

    public static final int which_most_shadow = 2131232207;

    public static final int which_most_teal = 2131232208;

    public static final int which_most_violet = 2131232209;

    public static final int which_most_violet_selector = 2131232210;

    public static final int which_most_x = 2131232211;

    public static final int white_daily = 2131232212;

    public static final int white_radius = 2131232213;

    public static final int win_bg = 2131232214;

    public static final int win_image = 2131232215;

    public static final int wooden_corner = 2131232216;

    public static final int wooden_direct_way = 2131232217;

    public static final int word_baner = 2131232218;

    public static final int workout_level_progress_drawable = 2131232219;

    public static final int workout_progress_drawable = 2131232220;

    public static final int wrong_big = 2131232221;

    public static final int wronganswer = 2131232222;

    /**
     * The yellow_ names take 2131232223 to 2131232232, from yellow_circle_flow to
     * yellow_square_sun.
     */
    public static final int yellow_circle_flow = 2131232223;

    public static final int yellow_circle_rope = 2131232224;

    public static final int yellow_fill_minigames = 2131232225;

    public static final int yellow_finish_circle_line = 2131232226;

    public static final int yellow_jewel = 2131232227;

    public static final int yellow_level_button = 2131232228;

    public static final int yellow_level_button_active = 2131232229;

    public static final int yellow_light = 2131232230;

    public static final int yellow_progress_game = 2131232231;

    public static final int yellow_square_sun = 2131232232;

    public static final int yelow_progress_achive = 2131232233;

    /**
     * The highest value in the table. It leaves 2147483647 − 2131232234 = 16251413 values below
     * Integer.MAX_VALUE, so the one-per-name numbering can grow by that many entries before it
     * would overflow an int. Because the values rise strictly from first to last, no two names
     * share a value, and any value in the range names exactly one field.
     */
    public static final int you_icon = 2131232234;

}

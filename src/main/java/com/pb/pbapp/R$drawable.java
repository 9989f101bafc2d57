/*
 * Maps each drawable resource name to the int id that Android resource lookups take, as one flat
 * table of static constants with no declared methods and no mutable state. Every value shares the
 * upper half 0x7f07, which in Android's id layout holds the package byte 0x7f and the type byte
 * 0x07. The lower 16 bits rise by exactly one per field in declaration order, from 0x0006 on the
 * first field to 0x0248 on the last. Callers only read the fields, so there is no call order to
 * respect.
 */
package com.pb.pbapp;

/**
 * Final, so it cannot be subclassed, and it has only Java's implicit no-argument constructor with
 * no instance fields, so an instance offers nothing beyond the static fields. Its 579 fields take
 * the low halves 0x0006 through 0x0248 with no gap and no repeat, so each id is unique within the
 * class. Each value must match the drawable table packaged with the app; a number changed by hand
 * here would make a lookup load a different drawable or fail to find one.
 */
public final class R$drawable {
  /**
   * Split of the first id: 0x7f070006 is package 0x7f, type 0x07, entry 0x0006, which is
   * 2131165190 in decimal, the form a logged id usually takes. Every later field equals this value
   * plus its distance from here in the list. For example, abc_vector_test, 85 fields further down,
   * is 0x0006 + 85 = 0x005b.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  /**
   * Like every field here this is a compile-time constant, so Java copies 0x7f070007 into each
   * class that reads it when that class is compiled. Editing the number here reaches only code
   * compiled afterwards; classes compiled earlier keep the old value.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  /**
   * Because these are compile-time constants they can serve as case labels, so a switch over a
   * drawable id can name abc_btn_check_material directly. Two such labels can never clash, since
   * no two fields in this class share a value.
   */
  public static final int abc_btn_check_material = 0x7f070009;
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  /**
   * The trailing digits in names such as _000 and _015 are only text in the name and play no part
   * in the id. The pair still sits one apart, at 0x7f07000b and 0x7f07000c, because only position
   * in the list sets the value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  public static final int abc_btn_colored_material = 0x7f07000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  public static final int abc_btn_radio_material = 0x7f07000f;
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  /**
   * The same holds for _00001 and _00012: the ids 0x7f070013 and 0x7f070014 differ by one, not by
   * the gap between the digits in the names.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  public static final int abc_cab_background_top_material = 0x7f070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_dialog_material_background = 0x7f070019;
  public static final int abc_edit_text_material = 0x7f07001a;
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  public static final int abc_item_background_holo_light = 0x7f07002f;
  public static final int abc_list_divider_material = 0x7f070030;
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  public static final int abc_list_focused_holo = 0x7f070032;
  public static final int abc_list_longpressed_holo = 0x7f070033;
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  public static final int abc_ratingbar_material = 0x7f07003f;
  public static final int abc_ratingbar_small_material = 0x7f070040;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  public static final int abc_seekbar_track_material = 0x7f070048;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  public static final int abc_switch_thumb_material = 0x7f07004b;
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  public static final int abc_tab_indicator_material = 0x7f07004d;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  public static final int abc_text_cursor_material = 0x7f07004f;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  public static final int abc_textfield_search_material = 0x7f07005a;
  /**
   * Closes the abc_ run. That prefix spans 86 contiguous ids from 0x7f070006 to 0x7f07005b (0x5b
   * is 91, and 91 - 6 + 1 = 86), the longest run before the ksad_ block.
   */
  public static final int abc_vector_test = 0x7f07005b;
  /**
   * The suffixes sort as text, not as numbers. age_tips_8 comes after age_tips_16, so the ids are
   * 12 at 0x7f07005c, 16 at 0x7f07005d and 8 at 0x7f07005e. The numeric value in a name therefore
   * says nothing about the order of the ids.
   */
  public static final int age_tips_12 = 0x7f07005c;
  public static final int age_tips_16 = 0x7f07005d;
  public static final int age_tips_8 = 0x7f07005e;
  /**
   * The four anti_addiction_ entries take 0x7f07005f to 0x7f070062 in a row. They are adjacent
   * only because their names share a prefix and the table is listed in that order.
   */
  public static final int anti_addiction_btn_bg = 0x7f07005f;
  public static final int anti_addiction_dialog_bg = 0x7f070060;
  public static final int anti_addiction_icon = 0x7f070061;
  public static final int anti_addiction_icon_bg = 0x7f070062;
  /**
   * The hide and show pair are one apart, 0x7f070063 and 0x7f070064, with hide first because 'h'
   * sorts before 's'. Nothing else ties the two values together.
   */
  public static final int avd_hide_password = 0x7f070063;
  public static final int avd_show_password = 0x7f070064;
  /**
   * Five bd_ ids, 0x7f070065 through 0x7f070069; the two heart entries take the last two, big
   * before small by name.
   */
  public static final int bd_bg_blur_white = 0x7f070065;
  public static final int bd_bg_square_round_corner_blue = 0x7f070066;
  public static final int bd_progress_bar_horizontal_blue = 0x7f070067;
  public static final int bd_rsp_big_red_heart = 0x7f070068;
  public static final int bd_rsp_small_red_heart = 0x7f070069;
  /**
   * Two ids, 0x7f07006a for blue and 0x7f07006b for white. A colour in a name does not affect the
   * value.
   */
  public static final int bg_round_blue = 0x7f07006a;
  public static final int bg_round_white = 0x7f07006b;
  /**
   * Eight btn_ ids run from 0x7f07006c to 0x7f070073: four for the checkbox entries, then four for
   * the radio entries. Within each group the static state and the transition entry alternate, in
   * the text order of their names.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f07006c;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07006d;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f07006e;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07006f;
  public static final int btn_radio_off_mtrl = 0x7f070070;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070071;
  public static final int btn_radio_on_mtrl = 0x7f070072;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070073;
  public static final int checkbox_style = 0x7f070074;
  /**
   * Six design_ ids, 0x7f070075 to 0x7f07007a. The visibility and visibility_off pair sits at 0x77
   * and 0x78, and the password_eye entry follows at 0x79.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070075;
  public static final int design_fab_background = 0x7f070076;
  public static final int design_ic_visibility = 0x7f070077;
  public static final int design_ic_visibility_off = 0x7f070078;
  public static final int design_password_eye = 0x7f070079;
  public static final int design_snackbar_background = 0x7f07007a;
  public static final int edit_text_bg = 0x7f07007b;
  /**
   * The gdt_ prefix covers 25 unbroken ids from 0x7f07007c to 0x7f070094. The low halves run from
   * 124 to 148 in decimal, and 148 - 124 + 1 = 25, so nothing with another prefix is mixed in.
   */
  public static final int gdt_ic_back = 0x7f07007c;
  public static final int gdt_ic_browse = 0x7f07007d;
  public static final int gdt_ic_download = 0x7f07007e;
  public static final int gdt_ic_enter_fullscreen = 0x7f07007f;
  public static final int gdt_ic_exit_fullscreen = 0x7f070080;
  public static final int gdt_ic_express_back_to_port = 0x7f070081;
  public static final int gdt_ic_express_close = 0x7f070082;
  public static final int gdt_ic_express_enter_fullscreen = 0x7f070083;
  /**
   * Alike names do not mean alike ids. gdt_ic_express_pause is 0x7f070084, while gdt_ic_pause
   * further down is 0x7f07008c, eight apart purely through list position.
   */
  public static final int gdt_ic_express_pause = 0x7f070084;
  public static final int gdt_ic_express_play = 0x7f070085;
  public static final int gdt_ic_express_volume_off = 0x7f070086;
  public static final int gdt_ic_express_volume_on = 0x7f070087;
  public static final int gdt_ic_native_back = 0x7f070088;
  public static final int gdt_ic_native_download = 0x7f070089;
  public static final int gdt_ic_native_volume_off = 0x7f07008a;
  public static final int gdt_ic_native_volume_on = 0x7f07008b;
  public static final int gdt_ic_pause = 0x7f07008c;
  public static final int gdt_ic_play = 0x7f07008d;
  public static final int gdt_ic_progress_thumb_normal = 0x7f07008e;
  public static final int gdt_ic_replay = 0x7f07008f;
  public static final int gdt_ic_seekbar_background = 0x7f070090;
  public static final int gdt_ic_seekbar_progress = 0x7f070091;
  public static final int gdt_ic_video_detail_close = 0x7f070092;
  public static final int gdt_ic_volume_off = 0x7f070093;
  public static final int gdt_ic_volume_on = 0x7f070094;
  public static final int health_game_icon = 0x7f070095;
  /**
   * The launcher icon id is 0x7f070096, entry 150 in decimal. Numerically it belongs to the same
   * 0x7f07 type block as the surrounding entries and is set apart from them only by its name.
   */
  public static final int ic_launcher = 0x7f070096;
  /**
   * Three ic_mtrl_chip_ ids, 0x7f070097 to 0x7f070099.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f070097;
  public static final int ic_mtrl_chip_checked_circle = 0x7f070098;
  public static final int ic_mtrl_chip_close_circle = 0x7f070099;
  /**
   * The five ic_welsalin_ads_ ids take 0x7f07009a to 0x7f07009e, between the ic_mtrl_chip_ and
   * ic_stat_ entries. The two star entries differ only by the _fill suffix and are one apart.
   */
  public static final int ic_welsalin_ads_close = 0x7f07009a;
  public static final int ic_welsalin_ads_comm_star = 0x7f07009b;
  public static final int ic_welsalin_ads_comm_star_fill = 0x7f07009c;
  public static final int ic_welsalin_ads_volume_off = 0x7f07009d;
  public static final int ic_welsalin_ads_volume_on = 0x7f07009e;
  /**
   * 0x7f07009f; with the next line it closes the ic_ entries before the ksad_ block.
   */
  public static final int ic_stat_bd_notif_download = 0x7f07009f;
  public static final int ic_toutiao_pause_icon = 0x7f0700a0;
  /**
   * Opens the largest block. ksad_ names take 205 consecutive ids, from 0x7f0700a1 to 0x7f07016d
   * (161 to 365 in decimal, and 365 - 161 + 1 = 205), more than a third of the 579 fields.
   */
  public static final int ksad_ad_dislike_bottom = 0x7f0700a1;
  public static final int ksad_ad_dislike_gray = 0x7f0700a2;
  public static final int ksad_ad_dislike_white = 0x7f0700a3;
  public static final int ksad_ad_hand = 0x7f0700a4;
  public static final int ksad_ad_live_end = 0x7f0700a5;
  public static final int ksad_api_default_app_icon = 0x7f0700a6;
  public static final int ksad_arrow_left = 0x7f0700a7;
  public static final int ksad_author_icon_bg = 0x7f0700a8;
  public static final int ksad_click_wave_bg = 0x7f0700a9;
  public static final int ksad_compliance_view_bg = 0x7f0700aa;
  public static final int ksad_compliance_white_bg = 0x7f0700ab;
  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0700ac;
  public static final int ksad_coupon_dialog_bg = 0x7f0700ad;
  public static final int ksad_default_app_icon = 0x7f0700ae;
  public static final int ksad_download_progress_mask_bg = 0x7f0700af;
  /**
   * Eight ksad_draw_ ids, 0x7f0700b0 to 0x7f0700b7. The convert_light press and unpress pair sits
   * at 0xb4 and 0xb5.
   */
  public static final int ksad_draw_bottom_bg = 0x7f0700b0;
  public static final int ksad_draw_card_close = 0x7f0700b1;
  public static final int ksad_draw_card_white_bg = 0x7f0700b2;
  public static final int ksad_draw_concert_light_bg = 0x7f0700b3;
  public static final int ksad_draw_convert_light_press = 0x7f0700b4;
  public static final int ksad_draw_convert_light_unpress = 0x7f0700b5;
  public static final int ksad_draw_convert_normal_bg = 0x7f0700b6;
  public static final int ksad_draw_download_progress = 0x7f0700b7;
  /**
   * Six ksad_feed_ ids, 0x7f0700b8 to 0x7f0700bd, in name order.
   */
  public static final int ksad_feed_app_download_before_bg = 0x7f0700b8;
  public static final int ksad_feed_download_progress = 0x7f0700b9;
  public static final int ksad_feed_immerse_image_bg = 0x7f0700ba;
  public static final int ksad_feed_immerse_video_bg = 0x7f0700bb;
  public static final int ksad_feed_shake_bg = 0x7f0700bc;
  public static final int ksad_feed_webview_bg = 0x7f0700bd;
  /**
   * Eleven ksad_ic_ ids, 0x7f0700be to 0x7f0700c8. The two arrow_right entries come first and the
   * shake entries last.
   */
  public static final int ksad_ic_arrow_right = 0x7f0700be;
  public static final int ksad_ic_arrow_right_main_color = 0x7f0700bf;
  public static final int ksad_ic_clock = 0x7f0700c0;
  public static final int ksad_ic_clock_grey = 0x7f0700c1;
  public static final int ksad_ic_default_user_avatar = 0x7f0700c2;
  public static final int ksad_ic_fire = 0x7f0700c3;
  public static final int ksad_ic_reflux_recommend = 0x7f0700c4;
  public static final int ksad_ic_rotate_line = 0x7f0700c5;
  public static final int ksad_ic_rotate_phone = 0x7f0700c6;
  public static final int ksad_ic_shake_hand = 0x7f0700c7;
  public static final int ksad_ic_shake_phone = 0x7f0700c8;
  public static final int ksad_icon_auto_close = 0x7f0700c9;
  /**
   * The 1 and 2 suffixes here do match id order, 0x7f0700ca then 0x7f0700cb, because single digits
   * sort the same as text and as numbers.
   */
  public static final int ksad_image_player_sweep1 = 0x7f0700ca;
  public static final int ksad_image_player_sweep2 = 0x7f0700cb;
  /**
   * Six ksad_install_ ids, 0x7f0700cc to 0x7f0700d1.
   */
  public static final int ksad_install_dialog_bg = 0x7f0700cc;
  public static final int ksad_install_tips_bg = 0x7f0700cd;
  public static final int ksad_install_tips_bottom_bg = 0x7f0700ce;
  public static final int ksad_install_tips_btn_install_bg = 0x7f0700cf;
  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f0700d0;
  public static final int ksad_install_tips_ic_close = 0x7f0700d1;
  /**
   * These two names, spelled interstitail, sort before the interstitial entries because 'a' comes
   * before 'i' at that letter. That is why they take 0x7f0700d2 and 0x7f0700d3 ahead of that run.
   */
  public static final int ksad_interstitail_guide_bg = 0x7f0700d2;
  public static final int ksad_interstitail_guide_landing_page_bg = 0x7f0700d3;
  /**
   * Twenty ksad_interstitial_ ids, 0x7f0700d4 to 0x7f0700e7; 0xe7 - 0xd4 = 19, plus one for the
   * first.
   */
  public static final int ksad_interstitial_actionbar_app_progress = 0x7f0700d4;
  public static final int ksad_interstitial_btn_bg = 0x7f0700d5;
  public static final int ksad_interstitial_btn_voice = 0x7f0700d6;
  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f0700d7;
  public static final int ksad_interstitial_close = 0x7f0700d8;
  public static final int ksad_interstitial_guide_button_img = 0x7f0700d9;
  public static final int ksad_interstitial_guide_button_img_vertical = 0x7f0700da;
  public static final int ksad_interstitial_guide_h_bg = 0x7f0700db;
  public static final int ksad_interstitial_guide_v_bg = 0x7f0700dc;
  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f0700dd;
  public static final int ksad_interstitial_left_arrow = 0x7f0700de;
  public static final int ksad_interstitial_left_slide_bg = 0x7f0700df;
  public static final int ksad_interstitial_mute = 0x7f0700e0;
  public static final int ksad_interstitial_playable_timer_bg = 0x7f0700e1;
  public static final int ksad_interstitial_right_arrow = 0x7f0700e2;
  public static final int ksad_interstitial_right_slide_bg = 0x7f0700e3;
  public static final int ksad_interstitial_toast_bg = 0x7f0700e4;
  public static final int ksad_interstitial_toast_logo = 0x7f0700e5;
  public static final int ksad_interstitial_unmute = 0x7f0700e6;
  public static final int ksad_interstitial_video_play = 0x7f0700e7;
  public static final int ksad_jinniu_light_sweep = 0x7f0700e8;
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f0700e9;
  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f0700ea;
  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f0700eb;
  public static final int ksad_live_icon_corner_badge_bg = 0x7f0700ec;
  public static final int ksad_live_top_back = 0x7f0700ed;
  public static final int ksad_logo_bg_big_radius = 0x7f0700ee;
  public static final int ksad_logo_gray = 0x7f0700ef;
  public static final int ksad_logo_white = 0x7f0700f0;
  public static final int ksad_main_color_card_bg = 0x7f0700f1;
  public static final int ksad_message_toast_2_bg = 0x7f0700f2;
  public static final int ksad_message_toast_bg = 0x7f0700f3;
  public static final int ksad_native_video_duration_bg = 0x7f0700f4;
  /**
   * The two selector ids at 0x7f0700f5 and 0x7f0700f6 sit apart from the plain and pressed
   * navigation ids at 0x7f0700f7 to 0x7f0700fa. Each is a separate drawable with its own id.
   */
  public static final int ksad_navi_back_selector = 0x7f0700f5;
  public static final int ksad_navi_close_selector = 0x7f0700f6;
  public static final int ksad_navigation_back = 0x7f0700f7;
  public static final int ksad_navigation_back_pressed = 0x7f0700f8;
  public static final int ksad_navigation_close = 0x7f0700f9;
  public static final int ksad_navigation_close_pressed = 0x7f0700fa;
  /**
   * Six ksad_notification_ ids, 0x7f0700fb to 0x7f070100. Here the low half crosses from 0xff to
   * 0x100 without a gap.
   */
  public static final int ksad_notification_control_btn_bg_checked = 0x7f0700fb;
  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f0700fc;
  public static final int ksad_notification_default_icon = 0x7f0700fd;
  public static final int ksad_notification_install_bg = 0x7f0700fe;
  public static final int ksad_notification_progress = 0x7f0700ff;
  public static final int ksad_notification_small_icon = 0x7f070100;
  public static final int ksad_page_close = 0x7f070101;
  public static final int ksad_photo_video_play_icon_2 = 0x7f070102;
  public static final int ksad_play_again_dialog_img = 0x7f070103;
  public static final int ksad_play_again_dialog_img_bg = 0x7f070104;
  public static final int ksad_playable_pre_tips_bg = 0x7f070105;
  /**
   * Thirty-four ksad_reward_ ids, 0x7f070106 to 0x7f070127, which is the widest sub-run in the
   * ksad_ block.
   */
  public static final int ksad_reward_apk_stars_divider = 0x7f070106;
  public static final int ksad_reward_apk_tags_divider = 0x7f070107;
  public static final int ksad_reward_call_bg = 0x7f070108;
  public static final int ksad_reward_card_bg = 0x7f070109;
  public static final int ksad_reward_card_close = 0x7f07010a;
  public static final int ksad_reward_card_tag_bg = 0x7f07010b;
  public static final int ksad_reward_card_tag_white_bg = 0x7f07010c;
  public static final int ksad_reward_deep_task_icon_bg = 0x7f07010d;
  public static final int ksad_reward_deep_task_view_bg = 0x7f07010e;
  public static final int ksad_reward_follow_add = 0x7f07010f;
  public static final int ksad_reward_follow_arrow_down = 0x7f070110;
  public static final int ksad_reward_gift = 0x7f070111;
  public static final int ksad_reward_install_btn_bg = 0x7f070112;
  public static final int ksad_reward_jinniu_close = 0x7f070113;
  public static final int ksad_reward_live_action_bottom_bg = 0x7f070114;
  public static final int ksad_reward_live_app_download_bg = 0x7f070115;
  public static final int ksad_reward_live_download_progress = 0x7f070116;
  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f070117;
  public static final int ksad_reward_live_end_bottom_bg = 0x7f070118;
  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f070119;
  public static final int ksad_reward_open_land_page_time_bg = 0x7f07011a;
  public static final int ksad_reward_order_card_coupon_divider = 0x7f07011b;
  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f07011c;
  public static final int ksad_reward_origrin_live_button_bg = 0x7f07011d;
  public static final int ksad_reward_preload = 0x7f07011e;
  public static final int ksad_reward_preview_skip_div = 0x7f07011f;
  public static final int ksad_reward_preview_skip_image = 0x7f070120;
  public static final int ksad_reward_red_right_arrow = 0x7f070121;
  public static final int ksad_reward_reflux_recommand = 0x7f070122;
  public static final int ksad_reward_reflux_title_close = 0x7f070123;
  public static final int ksad_reward_step_big_icon_forground = 0x7f070124;
  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f070125;
  public static final int ksad_reward_step_icon_checked = 0x7f070126;
  public static final int ksad_reward_task_dialog_bg = 0x7f070127;
  public static final int ksad_sdk_logo = 0x7f070128;
  public static final int ksad_seekbar_btn_slider = 0x7f070129;
  public static final int ksad_seekbar_btn_slider_gray = 0x7f07012a;
  public static final int ksad_shake_center_bg = 0x7f07012b;
  public static final int ksad_shake_layout_bg = 0x7f07012c;
  public static final int ksad_shake_tips_bg = 0x7f07012d;
  public static final int ksad_shake_tips_icon_bg = 0x7f07012e;
  public static final int ksad_skip_view_bg = 0x7f07012f;
  /**
   * Twenty-two ksad_splash_ ids, 0x7f070130 to 0x7f070145.
   */
  public static final int ksad_splash_actionbar_bg = 0x7f070130;
  public static final int ksad_splash_bg_slide = 0x7f070131;
  public static final int ksad_splash_endcard_btn_bg = 0x7f070132;
  public static final int ksad_splash_endcard_close = 0x7f070133;
  public static final int ksad_splash_endcard_close_bg = 0x7f070134;
  public static final int ksad_splash_endcard_giftbox = 0x7f070135;
  public static final int ksad_splash_endcard_title = 0x7f070136;
  public static final int ksad_splash_float_white_bg = 0x7f070137;
  /**
   * The bare hand entry, 0x7f070138, comes before its lb, lt, rb and rt variants at 0x139 to
   * 0x13c, because a shorter name sorts ahead of its longer forms.
   */
  public static final int ksad_splash_hand = 0x7f070138;
  public static final int ksad_splash_hand_lb = 0x7f070139;
  public static final int ksad_splash_hand_lt = 0x7f07013a;
  public static final int ksad_splash_hand_rb = 0x7f07013b;
  public static final int ksad_splash_hand_rt = 0x7f07013c;
  public static final int ksad_splash_logo = 0x7f07013d;
  public static final int ksad_splash_logo_bg = 0x7f07013e;
  /**
   * mute, mute_pressed, unmute, unmute_pressed take 0x7f07013f to 0x7f070144 with sound_selector
   * placed between them by text order, so the pressed form of a state is not a fixed offset from
   * its plain form.
   */
  public static final int ksad_splash_mute = 0x7f07013f;
  public static final int ksad_splash_mute_pressed = 0x7f070140;
  public static final int ksad_splash_side_bg = 0x7f070141;
  public static final int ksad_splash_sound_selector = 0x7f070142;
  public static final int ksad_splash_unmute = 0x7f070143;
  public static final int ksad_splash_unmute_pressed = 0x7f070144;
  public static final int ksad_splash_vplus_close = 0x7f070145;
  public static final int ksad_split_mini_video_close_btn = 0x7f070146;
  /**
   * Three star states, 0x7f070147 checked, 0x148 half, 0x149 unchecked, in name order rather than
   * by fill level.
   */
  public static final int ksad_star_checked = 0x7f070147;
  public static final int ksad_star_half = 0x7f070148;
  public static final int ksad_star_unchecked = 0x7f070149;
  public static final int ksad_tips_card_bg = 0x7f07014a;
  public static final int ksad_toast_corner_bg = 0x7f07014b;
  public static final int ksad_toast_text = 0x7f07014c;
  /**
   * Twenty-seven ksad_video_ ids, 0x7f07014d to 0x7f070167.
   */
  public static final int ksad_video_actionbar_app_progress = 0x7f07014d;
  public static final int ksad_video_actionbar_cover_bg = 0x7f07014e;
  public static final int ksad_video_actionbar_cover_normal = 0x7f07014f;
  public static final int ksad_video_actionbar_cover_pressed = 0x7f070150;
  public static final int ksad_video_actionbar_h5_bg = 0x7f070151;
  /**
   * Unlike the age_tips_ entries, 12, 16 and 20 here sort the same as text and as numbers, since
   * all have two digits, so ids 0x7f070152 to 0x7f070154 follow the numeric order.
   */
  public static final int ksad_video_app_12_bg = 0x7f070152;
  public static final int ksad_video_app_16_bg = 0x7f070153;
  public static final int ksad_video_app_20_bg = 0x7f070154;
  public static final int ksad_video_btn_bg = 0x7f070155;
  public static final int ksad_video_closedialog_bg = 0x7f070156;
  public static final int ksad_video_install_bg = 0x7f070157;
  /**
   * play_165 is 0x7f070158 and play_176 is 0x7f070159: the numbers in the names differ by 11 but
   * the ids differ by one.
   */
  public static final int ksad_video_play_165 = 0x7f070158;
  public static final int ksad_video_play_176 = 0x7f070159;
  public static final int ksad_video_player_back_btn = 0x7f07015a;
  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f07015b;
  public static final int ksad_video_player_fullscreen_btn = 0x7f07015c;
  public static final int ksad_video_player_pause_btn = 0x7f07015d;
  public static final int ksad_video_player_pause_center = 0x7f07015e;
  public static final int ksad_video_player_play_btn = 0x7f07015f;
  public static final int ksad_video_progress = 0x7f070160;
  public static final int ksad_video_progress_normal = 0x7f070161;
  public static final int ksad_video_reward_deep_task_icon = 0x7f070162;
  public static final int ksad_video_reward_icon = 0x7f070163;
  public static final int ksad_video_skip_icon = 0x7f070164;
  public static final int ksad_video_sound_close = 0x7f070165;
  public static final int ksad_video_sound_open = 0x7f070166;
  public static final int ksad_video_sound_selector = 0x7f070167;
  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f070168;
  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f070169;
  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f07016a;
  public static final int ksad_web_reward_task_img = 0x7f07016b;
  public static final int ksad_web_reward_task_text_bg = 0x7f07016c;
  /**
   * Last ksad_ id, 0x7f07016d, which closes the 205-entry run.
   */
  public static final int ksad_web_tip_bar_close_button = 0x7f07016d;
  /**
   * Two mtrl_ ids, 0x7f07016e and 0x7f07016f.
   */
  public static final int mtrl_snackbar_background = 0x7f07016e;
  public static final int mtrl_tabs_default_indicator = 0x7f07016f;
  public static final int nav_back = 0x7f070170;
  public static final int navigation_empty_icon = 0x7f070171;
  /**
   * Eleven notification_ ids, 0x7f070172 to 0x7f07017c. notify_panel_ follows at 0x17d because
   * "notify" sorts after "notification".
   */
  public static final int notification_action_background = 0x7f070172;
  public static final int notification_bg = 0x7f070173;
  public static final int notification_bg_low = 0x7f070174;
  public static final int notification_bg_low_normal = 0x7f070175;
  public static final int notification_bg_low_pressed = 0x7f070176;
  public static final int notification_bg_normal = 0x7f070177;
  public static final int notification_bg_normal_pressed = 0x7f070178;
  public static final int notification_icon_background = 0x7f070179;
  public static final int notification_template_icon_bg = 0x7f07017a;
  public static final int notification_template_icon_low_bg = 0x7f07017b;
  public static final int notification_tile_bg = 0x7f07017c;
  public static final int notify_panel_notification_icon_bg = 0x7f07017d;
  public static final int permission_icon_vert = 0x7f07017e;
  /**
   * Seven privacy_ ids, 0x7f07017f to 0x7f070185. Each false entry sorts just ahead of its true
   * twin.
   */
  public static final int privacy_checkbox_false = 0x7f07017f;
  public static final int privacy_checkbox_true = 0x7f070180;
  public static final int privacy_dialog_bg = 0x7f070181;
  public static final int privacy_dialog_btn_bg_false = 0x7f070182;
  public static final int privacy_dialog_btn_bg_true = 0x7f070183;
  public static final int privacy_dialog_icon_bg = 0x7f070184;
  public static final int privacy_icon = 0x7f070185;
  public static final int red_envelope = 0x7f070186;
  /**
   * The reward_ pair at 0x7f070187 and 0x7f070188 and the rewardvideoad_ pair at 0x189 and 0x18a
   * are neighbours but separate, since the underscore after "reward" sorts before the letter 'v'.
   */
  public static final int reward_ad_tips_bg = 0x7f070187;
  public static final int reward_again_gift = 0x7f070188;
  public static final int rewardvideoad_tip = 0x7f070189;
  public static final int rewardvideoad_tip_bg = 0x7f07018a;
  public static final int scroll_bar_bg = 0x7f07018b;
  /**
   * Seventeen sig_ ids, 0x7f07018c to 0x7f07019c (396 to 412 in decimal).
   */
  public static final int sig_cta_bg = 0x7f07018c;
  public static final int sig_dislike_layout_background = 0x7f07018d;
  public static final int sig_dislike_suggest_ev = 0x7f07018e;
  public static final int sig_image_shake = 0x7f07018f;
  public static final int sig_image_video_back_left = 0x7f070190;
  public static final int sig_image_video_back_left_black = 0x7f070191;
  public static final int sig_image_video_back_right = 0x7f070192;
  public static final int sig_image_video_background_block = 0x7f070193;
  public static final int sig_image_video_background_white = 0x7f070194;
  public static final int sig_image_video_fullscreen = 0x7f070195;
  public static final int sig_image_video_mute = 0x7f070196;
  public static final int sig_image_video_play = 0x7f070197;
  public static final int sig_image_video_replay = 0x7f070198;
  public static final int sig_image_video_small = 0x7f070199;
  public static final int sig_image_video_unmute = 0x7f07019a;
  public static final int sig_shake_layout_background = 0x7f07019b;
  public static final int sig_video_bottom_progress = 0x7f07019c;
  /**
   * Seven welsalin_ads_ ids, 0x7f07019d to 0x7f0701a3, placed between the sig_ and tooltip_
   * entries. Their values come from that place in the list, not from where the name would fall in
   * text order.
   */
  public static final int welsalin_ads_native_button_bg = 0x7f07019d;
  public static final int welsalin_ads_nativead_card_bg = 0x7f07019e;
  public static final int welsalin_ads_nativead_full_5_button_bg_no = 0x7f07019f;
  public static final int welsalin_ads_nativead_full_5_button_bg_yes = 0x7f0701a0;
  public static final int welsalin_ads_ratingbar_progress = 0x7f0701a1;
  public static final int welsalin_ads_splash_skip_view_bg = 0x7f0701a2;
  public static final int welsalin_ads_volume_bg = 0x7f0701a3;
  /**
   * Two tooltip_ ids, 0x7f0701a4 for dark and 0x7f0701a5 for light.
   */
  public static final int tooltip_frame_dark = 0x7f0701a4;
  public static final int tooltip_frame_light = 0x7f0701a5;
  /**
   * Seven tt_appdownloader_ ids, 0x7f0701a6 to 0x7f0701ac. The three horizontal progress entries
   * end the run, with _new and _night after the base name.
   */
  public static final int tt_appdownloader_action_bg = 0x7f0701a6;
  public static final int tt_appdownloader_action_new_bg = 0x7f0701a7;
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0701a8;
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0701a9;
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0701aa;
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0701ab;
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0701ac;
  /**
   * Eleven ttdownloader_ ids, 0x7f0701ad to 0x7f0701b7. They are a separate prefix from
   * tt_appdownloader_ above, and here the underscore after "tt" sorts ahead of "td".
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f0701ad;
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f0701ae;
  public static final int ttdownloader_bg_button_blue_corner = 0x7f0701af;
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f0701b0;
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f0701b1;
  public static final int ttdownloader_bg_transparent = 0x7f0701b2;
  public static final int ttdownloader_bg_white_corner = 0x7f0701b3;
  public static final int ttdownloader_dash_line = 0x7f0701b4;
  public static final int ttdownloader_icon_back_arrow = 0x7f0701b5;
  public static final int ttdownloader_icon_download = 0x7f0701b6;
  public static final int ttdownloader_icon_yes = 0x7f0701b7;
  /**
   * Opens the udesk_ block: 136 consecutive ids from 0x7f0701b8 to 0x7f07023f, 440 to 575 in
   * decimal.
   */
  public static final int udesk_001 = 0x7f0701b8;
  public static final int udesk_anim_progress = 0x7f0701b9;
  public static final int udesk_audio_tip = 0x7f0701ba;
  public static final int udesk_bg_commodity_link = 0x7f0701bb;
  public static final int udesk_bg_selected_frame_photos = 0x7f0701bc;
  public static final int udesk_bg_struct_new = 0x7f0701bd;
  public static final int udesk_camer_normal1 = 0x7f0701be;
  public static final int udesk_cancle = 0x7f0701bf;
  public static final int udesk_cancle_audio = 0x7f0701c0;
  public static final int udesk_chat_add = 0x7f0701c1;
  public static final int udesk_chat_add_close = 0x7f0701c2;
  public static final int udesk_chat_edit_bg = 0x7f0701c3;
  public static final int udesk_chat_emoj = 0x7f0701c4;
  public static final int udesk_chat_emoj_keyboard = 0x7f0701c5;
  public static final int udesk_chat_record_button_recording = 0x7f0701c6;
  public static final int udesk_chat_voice = 0x7f0701c7;
  public static final int udesk_chat_voice_keyboard = 0x7f0701c8;
  public static final int udesk_checkbox_selector = 0x7f0701c9;
  public static final int udesk_checkphoto_bg_select_false = 0x7f0701ca;
  public static final int udesk_checkphoto_bg_select_true = 0x7f0701cb;
  public static final int udesk_close = 0x7f0701cc;
  public static final int udesk_customer_default_avatar = 0x7f0701cd;
  public static final int udesk_defalut_image_loading = 0x7f0701ce;
  public static final int udesk_defualt_failure = 0x7f0701cf;
  public static final int udesk_dlg_select_singlechoice_check_mark_light = 0x7f0701d0;
  public static final int udesk_dot = 0x7f0701d1;
  public static final int udesk_event_bg = 0x7f0701d2;
  public static final int udesk_expand = 0x7f0701d3;
  public static final int udesk_express_noraml_bg = 0x7f0701d4;
  public static final int udesk_express_pressed_bg = 0x7f0701d5;
  public static final int udesk_file_icon = 0x7f0701d6;
  public static final int udesk_fold = 0x7f0701d7;
  public static final int udesk_helper_shape_bg = 0x7f0701d8;
  public static final int udesk_helpersearch_editext = 0x7f0701d9;
  public static final int udesk_ic_arrow = 0x7f0701da;
  public static final int udesk_ic_emoji_del = 0x7f0701db;
  public static final int udesk_ic_placeholder = 0x7f0701dc;
  public static final int udesk_ic_search = 0x7f0701dd;
  public static final int udesk_im_default_agent_avatar = 0x7f0701de;
  public static final int udesk_im_default_user_avatar = 0x7f0701df;
  public static final int udesk_im_item_bg_left = 0x7f0701e0;
  public static final int udesk_im_item_bg_right = 0x7f0701e1;
  /**
   * The left and right record entries form two groups of four, 0x7f0701e2 to 0x7f0701e9, with
   * play1 and play2 one apart within each side.
   */
  public static final int udesk_im_record_left_default = 0x7f0701e2;
  public static final int udesk_im_record_left_play1 = 0x7f0701e3;
  public static final int udesk_im_record_left_play2 = 0x7f0701e4;
  public static final int udesk_im_record_play_left = 0x7f0701e5;
  public static final int udesk_im_record_play_right = 0x7f0701e6;
  public static final int udesk_im_record_right_default = 0x7f0701e7;
  public static final int udesk_im_record_right_play1 = 0x7f0701e8;
  public static final int udesk_im_record_right_play2 = 0x7f0701e9;
  public static final int udesk_im_retry = 0x7f0701ea;
  /**
   * The txt entries repeat that layout. Left default, down, mid and up take 0x7f0701eb to
   * 0x7f0701ee, and right takes the same names at 0x7f0701ef to 0x7f0701f2.
   */
  public static final int udesk_im_txt_left_default = 0x7f0701eb;
  public static final int udesk_im_txt_left_down = 0x7f0701ec;
  public static final int udesk_im_txt_left_mid = 0x7f0701ed;
  public static final int udesk_im_txt_left_up = 0x7f0701ee;
  public static final int udesk_im_txt_right_default = 0x7f0701ef;
  public static final int udesk_im_txt_right_down = 0x7f0701f0;
  public static final int udesk_im_txt_right_mid = 0x7f0701f1;
  public static final int udesk_im_txt_right_up = 0x7f0701f2;
  public static final int udesk_image_normal1 = 0x7f0701f3;
  public static final int udesk_image_placeholder = 0x7f0701f4;
  public static final int udesk_img_txt_bg = 0x7f0701f5;
  public static final int udesk_imgroup_bg_selector = 0x7f0701f6;
  public static final int udesk_location_normal = 0x7f0701f7;
  public static final int udesk_navigation_bg = 0x7f0701f8;
  public static final int udesk_offline_status = 0x7f0701f9;
  public static final int udesk_ok_bg = 0x7f0701fa;
  public static final int udesk_online_status = 0x7f0701fb;
  public static final int udesk_orgin_pressed = 0x7f0701fc;
  public static final int udesk_origin_normal = 0x7f0701fd;
  /**
   * selected at 0x7f0701fe and unselected at 0x7f0701ff are adjacent only through name order.
   */
  public static final int udesk_page_selected = 0x7f0701fe;
  public static final int udesk_page_unselected = 0x7f0701ff;
  public static final int udesk_photo_time_bg = 0x7f070200;
  public static final int udesk_pop_background = 0x7f070201;
  public static final int udesk_popvodieo_bg = 0x7f070202;
  public static final int udesk_progress_drawable = 0x7f070203;
  public static final int udesk_progressbar = 0x7f070204;
  public static final int udesk_puw_bg_corners = 0x7f070205;
  public static final int udesk_puw_bg_left_corners = 0x7f070206;
  public static final int udesk_puw_bg_left_false_corners = 0x7f070207;
  public static final int udesk_puw_bg_right_corners = 0x7f070208;
  public static final int udesk_puw_bg_right_false_corners = 0x7f070209;
  public static final int udesk_puw_bt_selecter_left = 0x7f07020a;
  public static final int udesk_puw_bt_selecter_right = 0x7f07020b;
  public static final int udesk_queue_status = 0x7f07020c;
  public static final int udesk_radio_checkbox = 0x7f07020d;
  public static final int udesk_radio_uncheckbox = 0x7f07020e;
  public static final int udesk_record_button_normal = 0x7f07020f;
  public static final int udesk_record_button_recoding = 0x7f070210;
  public static final int udesk_recorder = 0x7f070211;
  public static final int udesk_remark_bg = 0x7f070212;
  public static final int udesk_remark_tag_checked_bg = 0x7f070213;
  public static final int udesk_remark_tag_uncheck_bg = 0x7f070214;
  public static final int udesk_select_picture_icon = 0x7f070215;
  public static final int udesk_selector_common_item = 0x7f070216;
  public static final int udesk_selector_edit_focus = 0x7f070217;
  public static final int udesk_selector_view_pager_indicator = 0x7f070218;
  public static final int udesk_send_msg_bg = 0x7f070219;
  public static final int udesk_shape_bottom_gray = 0x7f07021a;
  public static final int udesk_shape_bottom_green = 0x7f07021b;
  public static final int udesk_shape_circle_dot_gray = 0x7f07021c;
  public static final int udesk_shape_oval = 0x7f07021d;
  public static final int udesk_shape_oval_white = 0x7f07021e;
  public static final int udesk_shape_session_btn_voice_normal = 0x7f07021f;
  public static final int udesk_shape_session_btn_voice_press = 0x7f070220;
  public static final int udesk_shape_tab_normal = 0x7f070221;
  public static final int udesk_shape_tab_press = 0x7f070222;
  /**
   * off sorts before on, so udesk_star_off is 0x7f070223 and udesk_star_on is 0x7f070224.
   */
  public static final int udesk_star_off = 0x7f070223;
  public static final int udesk_star_on = 0x7f070224;
  public static final int udesk_struc_table_bg = 0x7f070225;
  public static final int udesk_struct_bg = 0x7f070226;
  public static final int udesk_submit_remark_bg = 0x7f070227;
  public static final int udesk_survy_cancle = 0x7f070228;
  public static final int udesk_survy_common = 0x7f070229;
  public static final int udesk_survy_img = 0x7f07022a;
  public static final int udesk_survy_normal = 0x7f07022b;
  public static final int udesk_survy_statify = 0x7f07022c;
  public static final int udesk_survy_unstatify = 0x7f07022d;
  public static final int udesk_switch_camera = 0x7f07022e;
  public static final int udesk_text_expand = 0x7f07022f;
  public static final int udesk_text_fold = 0x7f070230;
  public static final int udesk_tip_agent = 0x7f070231;
  public static final int udesk_titlebar_back = 0x7f070232;
  public static final int udesk_transfer = 0x7f070233;
  public static final int udesk_transfer_to_agent = 0x7f070234;
  public static final int udesk_useful = 0x7f070235;
  public static final int udesk_useful_clicked = 0x7f070236;
  public static final int udesk_useful_small = 0x7f070237;
  public static final int udesk_useless = 0x7f070238;
  public static final int udesk_useless_clicked = 0x7f070239;
  public static final int udesk_video_cancle = 0x7f07023a;
  public static final int udesk_video_icon = 0x7f07023b;
  public static final int udesk_video_item_img = 0x7f07023c;
  public static final int udesk_video_item_r_img = 0x7f07023d;
  public static final int udesk_video_normal = 0x7f07023e;
  public static final int udesk_video_play = 0x7f07023f;
  /**
   * In this list the suffix of each udeskv_ name tracks its id: udeskv_n equals 0x7f07023f + n. So
   * udeskv_1 is 0x7f070240 and udeskv_7 is 0x7f070246.
   */
  public static final int udeskv_1 = 0x7f070240;
  public static final int udeskv_2 = 0x7f070241;
  public static final int udeskv_3 = 0x7f070242;
  public static final int udeskv_4 = 0x7f070243;
  public static final int udeskv_5 = 0x7f070244;
  public static final int udeskv_6 = 0x7f070245;
  public static final int udeskv_7 = 0x7f070246;
  public static final int unknown_image = 0x7f070247;
  /**
   * Highest id in the table, 0x7f070248, which is 2131165768 in decimal and well inside the
   * positive int range. A field added here by hand does not create a drawable; the value has to
   * exist in the packaged resource table for a lookup to succeed.
   */
  public static final int voice_to_short = 0x7f070248;
}

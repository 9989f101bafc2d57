/*
 * Holds the integer ids of the drawable resources this package can name, one public static final
 * int per drawable, with no methods and no state beyond these constants. Code elsewhere reads a
 * field such as anti_addiction_icon or privacy_checkbox_true and hands its number to an Android
 * call that takes a drawable resource id, such as setImageResource. Every value is distinct,
 * because the ids rise strictly in the alphabetical order of the names. The sequence also skips
 * whole ranges, so a field's value never tells you its neighbour's, and code has to name each
 * drawable by its own field.
 */
package com.fenvitro.unified.antiaddiction;

/**
 * Every member is a static constant, so callers read fields as R$drawable.name and never need an
 * instance. Because each field is a compile-time constant int, javac copies its value into each
 * class that reads it, so a changed number here reaches a reader only when that reader is
 * recompiled as well.
 */
public final class R$drawable {
    /**
     * This is the smallest id in the class, 2131165190. The 86 abc_ fields that start here run
     * with no gaps, ending at abc_vector_test = 2131165275, which is 2131165190 + 85.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The numeric suffix is part of the name, not an offset into the ids. _000 and _015 sit one
     * apart at 2131165195 and 2131165196, so adding 15 to the _000 id would land on
     * abc_cab_background_internal_bg (2131165205) instead of this drawable's partner.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    /**
     * The dark and light variants are separate resources with adjacent ids, 2131165230 and
     * 2131165231. Switching variant means reading the other field, not adding or subtracting one,
     * because the pairing only holds while dark sorts before light.
     */
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    /**
     * Ids follow the string order of the names, not the numeric order of their suffixes. The
     * character '1' sorts before '8', so age_tips_12, age_tips_16 and age_tips_8 get 2131165276,
     * 2131165277 and 2131165278. Code that maps an age of 8 to a drawable must pick this last
     * field by name, not by position.
     */
    public static final int age_tips_12 = 2131165276;
    public static final int age_tips_16 = 2131165277;
    public static final int age_tips_8 = 2131165278;
    /**
     * The four anti_addiction_ fields are contiguous, from 2131165279 to 2131165282, only because
     * no other name sorts between them.
     */
    public static final int anti_addiction_btn_bg = 2131165279;
    public static final int anti_addiction_dialog_bg = 2131165280;
    public static final int anti_addiction_icon = 2131165281;
    public static final int anti_addiction_icon_bg = 2131165282;
    /**
     * This is the first gap in the sequence. anti_addiction_icon_bg ends at 2131165282 and this
     * field starts at 2131165292, so the nine values from 2131165283 to 2131165291 have no field
     * here. A range test from the smallest to the largest id in this class would therefore accept
     * numbers that name none of these drawables.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165292;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165293;
    public static final int btn_checkbox_unchecked_mtrl = 2131165294;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165295;
    public static final int btn_radio_off_mtrl = 2131165296;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165297;
    public static final int btn_radio_on_mtrl = 2131165298;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165299;
    /**
     * The numbering skips again after checkbox_style. Its 2131165300 is followed by edit_text_bg
     * at 2131165307, leaving six values with no field in this class.
     */
    public static final int checkbox_style = 2131165300;
    public static final int edit_text_bg = 2131165307;
    /**
     * health_game_icon at 2131165333 is followed by nav_back at 2131165552. That is the widest gap
     * here, 218 unlisted values, so positions in this class cannot be turned into ids by counting.
     */
    public static final int health_game_icon = 2131165333;
    public static final int nav_back = 2131165552;
    /**
     * nav_back is 2131165552 and this field is 2131165554, so one value, 2131165553, is skipped.
     * The notification_ and notify_ entries then run unbroken for 13 ids, up to
     * notify_panel_notification_icon_bg at 2131165565.
     */
    public static final int notification_action_background = 2131165554;
    public static final int notification_bg = 2131165555;
    public static final int notification_bg_low = 2131165556;
    public static final int notification_bg_low_normal = 2131165557;
    public static final int notification_bg_low_pressed = 2131165558;
    public static final int notification_bg_normal = 2131165559;
    public static final int notification_bg_normal_pressed = 2131165560;
    public static final int notification_icon_background = 2131165561;
    public static final int notification_template_icon_bg = 2131165562;
    public static final int notification_template_icon_low_bg = 2131165563;
    public static final int notification_tile_bg = 2131165564;
    public static final int notify_panel_notification_icon_bg = 2131165565;
    public static final int permission_icon_vert = 2131165566;
    /**
     * The unchecked and checked images are two separate drawables, 2131165567 for _false and
     * 2131165568 for _true. Their order comes from 'f' sorting before 't'. Code that redraws a
     * toggled checkbox has to choose between the two fields, because no flag value can be added to
     * a single id.
     */
    public static final int privacy_checkbox_false = 2131165567;
    public static final int privacy_checkbox_true = 2131165568;
    public static final int privacy_dialog_bg = 2131165569;
    /**
     * The button backgrounds follow the same _false/_true pattern at 2131165570 and 2131165571.
     * The unrelated privacy_dialog_icon_bg sits right after them, so the pair is adjacent only by
     * sort order.
     */
    public static final int privacy_dialog_btn_bg_false = 2131165570;
    public static final int privacy_dialog_btn_bg_true = 2131165571;
    public static final int privacy_dialog_icon_bg = 2131165572;
    public static final int privacy_icon = 2131165573;
    /**
     * red_envelope and reward_ad_tips_bg are the last two ids, 2131165574 and 2131165575, of an
     * unbroken run that starts at permission_icon_vert (2131165566).
     */
    public static final int red_envelope = 2131165574;
    public static final int reward_ad_tips_bg = 2131165575;
    /**
     * scroll_bar_bg is 2131165579, three values past reward_ad_tips_bg at 2131165575, so
     * 2131165576 to 2131165578 have no field here.
     */
    public static final int scroll_bar_bg = 2131165579;
    /**
     * The two tooltip_frame_ fields take 2131165604 and 2131165605. The next field, udesk_001,
     * starts at 2131165624, after another run of eighteen unlisted values.
     */
    public static final int tooltip_frame_dark = 2131165604;
    public static final int tooltip_frame_light = 2131165605;
    /**
     * From here to the end, 145 fields take every id from 2131165624 to 2131165768 with no gaps.
     * This covers all the udesk entries plus the trailing unknown_image and voice_to_short.
     */
    public static final int udesk_001 = 2131165624;
    public static final int udesk_anim_progress = 2131165625;
    public static final int udesk_audio_tip = 2131165626;
    public static final int udesk_bg_commodity_link = 2131165627;
    public static final int udesk_bg_selected_frame_photos = 2131165628;
    public static final int udesk_bg_struct_new = 2131165629;
    /**
     * Names are used exactly as spelled, so any lookup by a name string must match
     * udesk_camer_normal1 letter for letter. It sorts before udesk_cancle because "came" precedes
     * "canc", which gives 2131165630 and 2131165631.
     */
    public static final int udesk_camer_normal1 = 2131165630;
    public static final int udesk_cancle = 2131165631;
    public static final int udesk_cancle_audio = 2131165632;
    public static final int udesk_chat_add = 2131165633;
    public static final int udesk_chat_add_close = 2131165634;
    public static final int udesk_chat_edit_bg = 2131165635;
    public static final int udesk_chat_emoj = 2131165636;
    public static final int udesk_chat_emoj_keyboard = 2131165637;
    public static final int udesk_chat_record_button_recording = 2131165638;
    public static final int udesk_chat_voice = 2131165639;
    public static final int udesk_chat_voice_keyboard = 2131165640;
    public static final int udesk_checkbox_selector = 2131165641;
    public static final int udesk_checkphoto_bg_select_false = 2131165642;
    public static final int udesk_checkphoto_bg_select_true = 2131165643;
    public static final int udesk_close = 2131165644;
    public static final int udesk_customer_default_avatar = 2131165645;
    public static final int udesk_defalut_image_loading = 2131165646;
    public static final int udesk_defualt_failure = 2131165647;
    public static final int udesk_dlg_select_singlechoice_check_mark_light = 2131165648;
    public static final int udesk_dot = 2131165649;
    public static final int udesk_event_bg = 2131165650;
    public static final int udesk_expand = 2131165651;
    public static final int udesk_express_noraml_bg = 2131165652;
    public static final int udesk_express_pressed_bg = 2131165653;
    public static final int udesk_file_icon = 2131165654;
    public static final int udesk_fold = 2131165655;
    public static final int udesk_helper_shape_bg = 2131165656;
    public static final int udesk_helpersearch_editext = 2131165657;
    public static final int udesk_ic_arrow = 2131165658;
    public static final int udesk_ic_emoji_del = 2131165659;
    public static final int udesk_ic_placeholder = 2131165660;
    public static final int udesk_ic_search = 2131165661;
    public static final int udesk_im_default_agent_avatar = 2131165662;
    public static final int udesk_im_default_user_avatar = 2131165663;
    public static final int udesk_im_item_bg_left = 2131165664;
    public static final int udesk_im_item_bg_right = 2131165665;
    public static final int udesk_im_record_left_default = 2131165666;
    public static final int udesk_im_record_left_play1 = 2131165667;
    public static final int udesk_im_record_left_play2 = 2131165668;
    public static final int udesk_im_record_play_left = 2131165669;
    public static final int udesk_im_record_play_right = 2131165670;
    public static final int udesk_im_record_right_default = 2131165671;
    public static final int udesk_im_record_right_play1 = 2131165672;
    public static final int udesk_im_record_right_play2 = 2131165673;
    public static final int udesk_im_retry = 2131165674;
    public static final int udesk_im_txt_left_default = 2131165675;
    public static final int udesk_im_txt_left_down = 2131165676;
    public static final int udesk_im_txt_left_mid = 2131165677;
    public static final int udesk_im_txt_left_up = 2131165678;
    public static final int udesk_im_txt_right_default = 2131165679;
    public static final int udesk_im_txt_right_down = 2131165680;
    public static final int udesk_im_txt_right_mid = 2131165681;
    public static final int udesk_im_txt_right_up = 2131165682;
    public static final int udesk_image_normal1 = 2131165683;
    public static final int udesk_image_placeholder = 2131165684;
    public static final int udesk_img_txt_bg = 2131165685;
    public static final int udesk_imgroup_bg_selector = 2131165686;
    public static final int udesk_location_normal = 2131165687;
    public static final int udesk_navigation_bg = 2131165688;
    public static final int udesk_offline_status = 2131165689;
    public static final int udesk_ok_bg = 2131165690;
    public static final int udesk_online_status = 2131165691;
    /**
     * udesk_orgin_pressed and udesk_origin_normal are ordered by their spelling, with 'g' before
     * 'i', so they get 2131165692 and 2131165693. A caller that pairs a pressed and a normal image
     * has to reference both fields explicitly.
     */
    public static final int udesk_orgin_pressed = 2131165692;
    public static final int udesk_origin_normal = 2131165693;
    public static final int udesk_page_selected = 2131165694;
    public static final int udesk_page_unselected = 2131165695;
    public static final int udesk_photo_time_bg = 2131165696;
    public static final int udesk_pop_background = 2131165697;
    public static final int udesk_popvodieo_bg = 2131165698;
    public static final int udesk_progress_drawable = 2131165699;
    public static final int udesk_progressbar = 2131165700;
    public static final int udesk_puw_bg_corners = 2131165701;
    public static final int udesk_puw_bg_left_corners = 2131165702;
    public static final int udesk_puw_bg_left_false_corners = 2131165703;
    public static final int udesk_puw_bg_right_corners = 2131165704;
    public static final int udesk_puw_bg_right_false_corners = 2131165705;
    public static final int udesk_puw_bt_selecter_left = 2131165706;
    public static final int udesk_puw_bt_selecter_right = 2131165707;
    public static final int udesk_queue_status = 2131165708;
    public static final int udesk_radio_checkbox = 2131165709;
    public static final int udesk_radio_uncheckbox = 2131165710;
    public static final int udesk_record_button_normal = 2131165711;
    public static final int udesk_record_button_recoding = 2131165712;
    public static final int udesk_recorder = 2131165713;
    public static final int udesk_remark_bg = 2131165714;
    public static final int udesk_remark_tag_checked_bg = 2131165715;
    public static final int udesk_remark_tag_uncheck_bg = 2131165716;
    public static final int udesk_select_picture_icon = 2131165717;
    public static final int udesk_selector_common_item = 2131165718;
    public static final int udesk_selector_edit_focus = 2131165719;
    public static final int udesk_selector_view_pager_indicator = 2131165720;
    public static final int udesk_send_msg_bg = 2131165721;
    public static final int udesk_shape_bottom_gray = 2131165722;
    public static final int udesk_shape_bottom_green = 2131165723;
    public static final int udesk_shape_circle_dot_gray = 2131165724;
    public static final int udesk_shape_oval = 2131165725;
    public static final int udesk_shape_oval_white = 2131165726;
    public static final int udesk_shape_session_btn_voice_normal = 2131165727;
    public static final int udesk_shape_session_btn_voice_press = 2131165728;
    public static final int udesk_shape_tab_normal = 2131165729;
    public static final int udesk_shape_tab_press = 2131165730;
    public static final int udesk_star_off = 2131165731;
    public static final int udesk_star_on = 2131165732;
    public static final int udesk_struc_table_bg = 2131165733;
    public static final int udesk_struct_bg = 2131165734;
    public static final int udesk_submit_remark_bg = 2131165735;
    public static final int udesk_survy_cancle = 2131165736;
    public static final int udesk_survy_common = 2131165737;
    public static final int udesk_survy_img = 2131165738;
    public static final int udesk_survy_normal = 2131165739;
    public static final int udesk_survy_statify = 2131165740;
    public static final int udesk_survy_unstatify = 2131165741;
    public static final int udesk_switch_camera = 2131165742;
    public static final int udesk_text_expand = 2131165743;
    public static final int udesk_text_fold = 2131165744;
    public static final int udesk_tip_agent = 2131165745;
    public static final int udesk_titlebar_back = 2131165746;
    public static final int udesk_transfer = 2131165747;
    public static final int udesk_transfer_to_agent = 2131165748;
    public static final int udesk_useful = 2131165749;
    public static final int udesk_useful_clicked = 2131165750;
    public static final int udesk_useful_small = 2131165751;
    public static final int udesk_useless = 2131165752;
    public static final int udesk_useless_clicked = 2131165753;
    public static final int udesk_video_cancle = 2131165754;
    public static final int udesk_video_icon = 2131165755;
    public static final int udesk_video_item_img = 2131165756;
    public static final int udesk_video_item_r_img = 2131165757;
    public static final int udesk_video_normal = 2131165758;
    public static final int udesk_video_play = 2131165759;
    /**
     * udeskv_1 comes after udesk_video_play because '_' sorts before 'v'. The seven udeskv_ ids
     * run from 2131165760 to 2131165766, and they stay adjacent only while no other name sorts
     * between udeskv_1 and udeskv_7.
     */
    public static final int udeskv_1 = 2131165760;
    public static final int udeskv_2 = 2131165761;
    public static final int udeskv_3 = 2131165762;
    public static final int udeskv_4 = 2131165763;
    public static final int udeskv_5 = 2131165764;
    public static final int udeskv_6 = 2131165765;
    public static final int udeskv_7 = 2131165766;
    public static final int unknown_image = 2131165767;
    /**
     * This is the last and largest id, 2131165768, and it fits well within int range. Together
     * with the smallest, 2131165190, it bounds every value in this class, although not every
     * number between the two bounds belongs to a field.
     */
    public static final int voice_to_short = 2131165768;
}

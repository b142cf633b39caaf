package com.miretec.huntbird;

public final class R {
	public static final class xml {
		public static final int provider_paths = 2130968576;
	}

	public static final class string {
		public static final int UMAppUpdate = 2131099648;
		public static final int UMBreak_Network = 2131099649;
		public static final int UMDialog_InstallAPK = 2131099650;
		public static final int UMGprsCondition = 2131099651;
		public static final int UMIgnore = 2131099652;
		public static final int UMNewVersion = 2131099653;
		public static final int UMNotNow = 2131099654;
		public static final int UMTargetSize = 2131099655;
		public static final int UMToast_IsUpdating = 2131099656;
		public static final int UMUpdateCheck = 2131099657;
		public static final int UMUpdateContent = 2131099658;
		public static final int UMUpdateNow = 2131099659;
		public static final int UMUpdateSize = 2131099660;
		public static final int UMUpdateTitle = 2131099661;
		public static final int admanager_exit_advise = 2131099662;
		public static final int admanager_exit_msg = 2131099663;
		public static final int admanager_exit_title = 2131099664;
		public static final int admanager_no = 2131099665;
		public static final int admanager_no_browser = 2131099666;
		public static final int admanager_no_market = 2131099667;
		public static final int admanager_quitpop_more = 2131099668;
		public static final int admanager_quitpop_no = 2131099669;
		public static final int admanager_quitpop_yes = 2131099670;
		public static final int admanager_yes = 2131099671;
		public static final int app_name = 2131099672;
		public static final int btn_ok = 2131099673;
		public static final int email_info = 2131099674;
		public static final int email_subject = 2131099675;
		public static final int email_title = 2131099676;
		public static final int get_free_gold = 2131099677;
		public static final int grade_cancle = 2131099678;
		public static final int grade_grade = 2131099679;
		public static final int grade_message = 2131099680;
		public static final int grade_neverrate = 2131099681;
		public static final int grade_title = 2131099682;
		public static final int hello = 2131099683;
		public static final int link_info = 2131099684;
		public static final int log_msg = 2131099685;
		public static final int no_browser = 2131099686;
		public static final int no_market = 2131099687;
		public static final int no_sd_info = 2131099688;
		public static final int quit_msg = 2131099689;
		public static final int quit_no = 2131099690;
		public static final int quit_yes = 2131099691;
		public static final int save_info = 2131099692;
		public static final int share_info = 2131099693;
		public static final int share_no_img_info = 2131099694;
		public static final int share_subject = 2131099695;
		public static final int share_title = 2131099696;
		public static final int tb_munion_tip_download_prefix = 2131099697;
		public static final int umeng_common_action_cancel = 2131099698;
		public static final int umeng_common_action_continue = 2131099699;
		public static final int umeng_common_action_info_exist = 2131099700;
		public static final int umeng_common_action_pause = 2131099701;
		public static final int umeng_common_download_failed = 2131099702;
		public static final int umeng_common_download_finish = 2131099703;
		public static final int umeng_common_download_notification_prefix = 2131099704;
		public static final int umeng_common_icon = 2131099705;
		public static final int umeng_common_info_interrupt = 2131099706;
		public static final int umeng_common_network_break_alert = 2131099707;
		public static final int umeng_common_patch_finish = 2131099708;
		public static final int umeng_common_pause_notification_prefix = 2131099709;
		public static final int umeng_common_silent_download_finish = 2131099710;
		public static final int umeng_common_start_download_notification = 2131099711;
		public static final int umeng_common_start_patch_notification = 2131099712;
	}

	public static final class layout {
		public static final int am_adlist = 2130903040;
		public static final int am_test_main = 2130903041;
		public static final int tb_munion_aditem = 2130903042;
		public static final int tb_munion_adview = 2130903043;
		public static final int umeng_common_download_notification = 2130903044;
		public static final int umeng_update_dialog = 2130903045;
		public static final int uniplay_notify_layout = 2130903046;
		public static final int uniplay_notify_text_layout = 2130903047;
	}

	public static final class id {
		public static final int ad_image = 2131165196;
		public static final int banner_list_btn = 2131165187;
		public static final int interstitial_list_btn = 2131165189;
		public static final int layout_main = 2131165186;
		public static final int layout_main1 = 2131165185;
		public static final int loading = 2131165200;
		public static final int notify_image = 2131165218;
		public static final int notify_layout = 2131165217;
		public static final int open_quitpop_btn = 2131165192;
		public static final int open_wall_btn = 2131165194;
		public static final int progress_frame = 2131165198;
		public static final int promoter_frame = 2131165197;
		public static final int quitpop_list_btn = 2131165193;
		public static final int show_intersitial_btn = 2131165188;
		public static final int show_video_btn = 2131165190;
		public static final int status_msg = 2131165199;
		public static final int test_lv = 2131165184;
		public static final int umeng_common_icon_view = 2131165201;
		public static final int umeng_common_notification = 2131165205;
		public static final int umeng_common_notification_controller = 2131165202;
		public static final int umeng_common_progress_bar = 2131165208;
		public static final int umeng_common_progress_text = 2131165207;
		public static final int umeng_common_rich_notification_cancel = 2131165204;
		public static final int umeng_common_rich_notification_continue = 2131165203;
		public static final int umeng_common_title = 2131165206;
		public static final int umeng_update_content = 2131165212;
		public static final int umeng_update_frame = 2131165209;
		public static final int umeng_update_id_cancel = 2131165215;
		public static final int umeng_update_id_check = 2131165213;
		public static final int umeng_update_id_close = 2131165211;
		public static final int umeng_update_id_ignore = 2131165216;
		public static final int umeng_update_id_ok = 2131165214;
		public static final int umeng_update_wifi_indicator = 2131165210;
		public static final int uniplay_layout_mid = 2131165219;
		public static final int uniplay_notify_text = 2131165221;
		public static final int uniplay_notify_title = 2131165220;
		public static final int video_list_btn = 2131165191;
		public static final int wall_list_btn = 2131165195;
	}

	public static final class drawable {
		public static final int icon = 2130837504;
		public static final int tb_munion_icon = 2130837505;
		public static final int tb_munion_item_selector = 2130837506;
		public static final int umeng_common_gradient_green = 2130837507;
		public static final int umeng_common_gradient_orange = 2130837508;
		public static final int umeng_common_gradient_red = 2130837509;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130837510;
		public static final int umeng_update_btn_check_off_holo_light = 2130837511;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837512;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130837513;
		public static final int umeng_update_btn_check_on_holo_light = 2130837514;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837515;
		public static final int umeng_update_button_cancel_bg_focused = 2130837516;
		public static final int umeng_update_button_cancel_bg_normal = 2130837517;
		public static final int umeng_update_button_cancel_bg_selector = 2130837518;
		public static final int umeng_update_button_cancel_bg_tap = 2130837519;
		public static final int umeng_update_button_check_selector = 2130837520;
		public static final int umeng_update_button_close_bg_selector = 2130837521;
		public static final int umeng_update_button_ok_bg_focused = 2130837522;
		public static final int umeng_update_button_ok_bg_normal = 2130837523;
		public static final int umeng_update_button_ok_bg_selector = 2130837524;
		public static final int umeng_update_button_ok_bg_tap = 2130837525;
		public static final int umeng_update_close_bg_normal = 2130837526;
		public static final int umeng_update_close_bg_tap = 2130837527;
		public static final int umeng_update_dialog_bg = 2130837528;
		public static final int umeng_update_title_bg = 2130837529;
		public static final int umeng_update_wifi_disable = 2130837530;
	}

	public static final class color {
		public static final int tb_munion_item_force = 2131034112;
	}

	public static final class attr {
	}

}

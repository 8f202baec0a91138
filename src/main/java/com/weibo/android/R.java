package com.weibo.android;

public final class R {

	/* ************* 资源 ************** */

	public static final class drawable {
		public static final int a = 0x7f020000;
		public static final int advertisement = 0x7f020001;
		public static final int b = 0x7f020002;
		public static final int backgame = 0x7f020003;
		public static final int backgame_pressed = 0x7f020004;
		public static final int background = 0x7f020005;
		public static final int bg = 0x7f020006;
		public static final int bg_btn = 0x7f020007;
		public static final int bg_content = 0x7f020008;
		public static final int bg_delwords = 0x7f020009;
		public static final int bg_delwords_nor = 0x7f02000a;
		public static final int bg_delwords_sel = 0x7f02000b;
		public static final int bg_title = 0x7f02000c;
		public static final int black = 0x7f0200f8;
		public static final int blue = 0x7f0200fe;
		public static final int button = 0x7f02000d;
		public static final int button_pressed = 0x7f02000e;
		public static final int c = 0x7f02000f;
		public static final int close_normal = 0x7f020010;
		public static final int close_press = 0x7f020011;
		public static final int close_selector = 0x7f020012;
		public static final int com2usyouxiheji_b = 0x7f020013;
		public static final int cyan = 0x7f020101;
		public static final int d = 0x7f020014;
		public static final int darkgray = 0x7f0200f7;
		public static final int del_pic = 0x7f020015;
		public static final int dialog_bg = 0x7f020016;
		public static final int dongfangol = 0x7f020017;
		public static final int dota = 0x7f020018;
		public static final int down = 0x7f020019; 
		public static final int easygame_action_game_bangdan = 0x7f02001a;
		public static final int easygame_ad_def_1 = 0x7f02001b;
		public static final int easygame_add_lanmu_n = 0x7f02001c;
		public static final int easygame_add_lanmu_s = 0x7f02001d;
		public static final int easygame_add_top_n = 0x7f02001e;
		public static final int easygame_add_top_s = 0x7f02001f;
		public static final int easygame_anniu = 0x7f020020;
		public static final int easygame_anniu01 = 0x7f020021;
		public static final int easygame_back_ground = 0x7f020022;
		public static final int easygame_bangdan_btn_sn = 0x7f020023;
		public static final int easygame_bk_yinying = 0x7f020024;
		public static final int easygame_bkico = 0x7f020025;
		public static final int easygame_black = 0x7f020106;
		public static final int easygame_blue_3 = 0x7f020026;
		public static final int easygame_by_bd = 0x7f020027;
		public static final int easygame_cazi = 0x7f020028;
		public static final int easygame_colume_bk = 0x7f020029;
		public static final int easygame_currentpage = 0x7f02002a;
		public static final int easygame_currentpage_first = 0x7f02002b;
		public static final int easygame_download_title_bg = 0x7f02002c;
		public static final int easygame_downloading = 0x7f02002d;
		public static final int easygame_fanhui = 0x7f02002e;
		public static final int easygame_first_refresh = 0x7f02002f;
		public static final int easygame_game_detail_bk = 0x7f020030;
		public static final int easygame_game_down = 0x7f020031;
		public static final int easygame_gameico = 0x7f020032;
		public static final int easygame_gotoback = 0x7f020033;
		public static final int easygame_gotoback_press = 0x7f020034;
		public static final int easygame_guess_btn_sn = 0x7f020035;
		public static final int easygame_home_btn_sn = 0x7f020036;
		public static final int easygame_hotword_btn_sn = 0x7f020037;
		public static final int easygame_icon = 0x7f020038;
		public static final int easygame_indicator_bar_focused = 0x7f020039;
		public static final int easygame_indicator_bar_normal = 0x7f02003a;
		public static final int easygame_item_base_line = 0x7f02003b;
		public static final int easygame_item_bg = 0x7f02003c;
		public static final int easygame_lanmu_btn_sn = 0x7f02003d;
		public static final int easygame_light_dimmer = 0x7f02003e;
		public static final int easygame_light_slide_button = 0x7f02003f;
		public static final int easygame_list_background = 0x7f02010a;
		public static final int easygame_list_main_noimage = 0x7f020040;
		public static final int easygame_listitem_bg = 0x7f020041;
		public static final int easygame_listitem_bg_new = 0x7f020042;
		public static final int easygame_logo = 0x7f020043;
		public static final int easygame_logo_bk = 0x7f020044;
		public static final int easygame_logo_center = 0x7f020045;
		public static final int easygame_logo_center_bk = 0x7f020046;
		public static final int easygame_logo_current = 0x7f020047;
		public static final int easygame_logo_loading = 0x7f020048;
		public static final int easygame_logo_round = 0x7f020049;
		public static final int easygame_logo_text = 0x7f02004a;
		public static final int easygame_logo_vee = 0x7f02004b;
		public static final int easygame_long_press = 0x7f02004c;
		public static final int easygame_ltgray = 0x7f020104;
		public static final int easygame_ltyellow = 0x7f020105;
		public static final int easygame_main_add = 0x7f02004d;
		public static final int easygame_main_add_pressed = 0x7f02004e;
		public static final int easygame_main_dongzuo = 0x7f02004f;
		public static final int easygame_main_item_pressed = 0x7f020050;
		public static final int easygame_main_juese = 0x7f020051;
		public static final int easygame_main_logo = 0x7f020052;
		public static final int easygame_main_maoxian = 0x7f020053;
		public static final int easygame_main_more = 0x7f020054;
		public static final int easygame_main_mygame = 0x7f020055;
		public static final int easygame_main_news = 0x7f020056;
		public static final int easygame_main_noimage = 0x7f020057;
		public static final int easygame_main_refresh = 0x7f020058;
		public static final int easygame_main_refresh_pressed = 0x7f020059;
		public static final int easygame_main_remove = 0x7f02005a;
		public static final int easygame_main_settings = 0x7f02005b;
		public static final int easygame_main_settings_pressed = 0x7f02005c;
		public static final int easygame_main_sheji = 0x7f02005d;
		public static final int easygame_main_title_first = 0x7f02005e;
		public static final int easygame_main_title_second = 0x7f02005f;
		public static final int easygame_main_title_third = 0x7f020060;
		public static final int easygame_main_xiuxian = 0x7f020061;
		public static final int easygame_main_yangcheng = 0x7f020062;
		public static final int easygame_main_yizhi = 0x7f020063;
		public static final int easygame_main_zhanlve = 0x7f020064;
		public static final int easygame_menu_background = 0x7f020065;
		public static final int easygame_menu_quit = 0x7f020066;
		public static final int easygame_menu_settings = 0x7f020067;
		public static final int easygame_music = 0x7f020068;
		public static final int easygame_mygame_ground_top = 0x7f020069;
		public static final int easygame_notice = 0x7f02006a;
		public static final int easygame_notif_download = 0x7f02006b;
		public static final int easygame_refresh = 0x7f02006c;
		public static final int easygame_refresh_press = 0x7f02006d;
		public static final int easygame_refresh_pressed = 0x7f02006e;
		public static final int easygame_refresh_top = 0x7f02006f;
		public static final int easygame_round_1 = 0x7f020070;
		public static final int easygame_round_10 = 0x7f020071;
		public static final int easygame_round_11 = 0x7f020072;
		public static final int easygame_round_12 = 0x7f020073;
		public static final int easygame_round_2 = 0x7f020074;
		public static final int easygame_round_3 = 0x7f020075;
		public static final int easygame_round_4 = 0x7f020076;
		public static final int easygame_round_5 = 0x7f020077;
		public static final int easygame_round_6 = 0x7f020078;
		public static final int easygame_round_7 = 0x7f020079;
		public static final int easygame_round_8 = 0x7f02007a;
		public static final int easygame_round_9 = 0x7f02007b;
		public static final int easygame_search = 0x7f02007c;
		public static final int easygame_search_down = 0x7f02007d;
		public static final int easygame_search_kuang = 0x7f02007e;
		public static final int easygame_search_linganniu = 0x7f02007f;
		public static final int easygame_search_linganniu1 = 0x7f020080;
		public static final int easygame_search_new = 0x7f020081;
		public static final int easygame_search_nochange = 0x7f020082;
		public static final int easygame_search_refresh_btn = 0x7f020083;
		public static final int easygame_search_up = 0x7f020084;
		public static final int easygame_seekbar_button = 0x7f020085;
		public static final int easygame_seekbar_img = 0x7f020086;
		public static final int easygame_setting = 0x7f020087;
		public static final int easygame_setting_press = 0x7f020088;
		public static final int easygame_seventyvee = 0x7f020089;
		public static final int easygame_share = 0x7f02008a;
		public static final int easygame_share_more = 0x7f02008b;
		public static final int easygame_share_pressed = 0x7f02008c;
		public static final int easygame_tab_bk = 0x7f02008d;
		public static final int easygame_tab_bk_2 = 0x7f02008e;
		public static final int easygame_textview_style = 0x7f02008f;
		public static final int easygame_thumb = 0x7f020090;
		public static final int easygame_title_bg_settings = 0x7f020091;
		public static final int easygame_title_btn_n = 0x7f020092;
		public static final int easygame_title_btn_s = 0x7f020093;
		public static final int easygame_topback = 0x7f020094;
		public static final int easygame_transparent = 0x7f020107;
		public static final int easygame_transparent_background = 0x7f020109;
		public static final int easygame_tuijiandi = 0x7f020095;
		public static final int easygame_weibo_send = 0x7f020096;
		public static final int easygame_weibo_text = 0x7f020097;
		public static final int easygame_weibocheck_off = 0x7f020098;
		public static final int easygame_weibocheck_on = 0x7f020099;
		public static final int easygame_weiboicon_tx = 0x7f02009a;
		public static final int easygame_weiboicon_xl = 0x7f02009b;
		public static final int easygame_widget_edit_block_bg_normal = 0x7f020108;
		public static final int easygame_yianzhuang = 0x7f02009c;
		public static final int easygame_yitianjia = 0x7f02009d;
		public static final int easygame_yixiazai = 0x7f02009e;
		public static final int eayouxiheji_b = 0x7f02009f;
		public static final int feelingtouchyouxiheji_b = 0x7f0200a0;
		public static final int frame_back = 0x7f0200a1;
		public static final int gameloftyouxiheji_b = 0x7f0200a2;
		public static final int gamenews_background = 0x7f0200a3;
		public static final int gamenews_ic_launcher = 0x7f0200a4;
		public static final int gamenews_load_17vee = 0x7f0200a5;
		public static final int gamenews_load_bg = 0x7f0200a6;
		public static final int gamenews_load_circle_1 = 0x7f0200a7;
		public static final int gamenews_load_circle_10 = 0x7f0200a8;
		public static final int gamenews_load_circle_2 = 0x7f0200a9;
		public static final int gamenews_load_circle_3 = 0x7f0200aa;
		public static final int gamenews_load_circle_4 = 0x7f0200ab;
		public static final int gamenews_load_circle_5 = 0x7f0200ac;
		public static final int gamenews_load_circle_6 = 0x7f0200ad;
		public static final int gamenews_load_circle_7 = 0x7f0200ae;
		public static final int gamenews_load_circle_8 = 0x7f0200af;
		public static final int gamenews_load_circle_9 = 0x7f0200b0;
		public static final int gamenews_load_logo = 0x7f0200b1;
		public static final int gamenews_load_logo2 = 0x7f0200b2;
		public static final int gamevilyouxiheji_b = 0x7f0200b3;
		public static final int gluyouxiheji_b = 0x7f0200b4;
		public static final int gotoplay = 0x7f0200b5;
		public static final int gray = 0x7f0200ff;
		public static final int gray2 = 0x7f020103;
		public static final int green = 0x7f0200fa;
		public static final int guild_1 = 0x7f0200b6;
		public static final int guild_2 = 0x7f0200b7;
		public static final int haidilao1 = 0x7f0200b8;
		public static final int handygameyouxiheji_b = 0x7f0200b9;
		public static final int hanjiangchuanshi = 0x7f0200ba;
		public static final int icon = 0x7f0200bb;
		public static final int icon_delwords = 0x7f0200bc;
		public static final int image_background = 0x7f0200bd;
		public static final int img_help = 0x7f0200be;
		public static final int img_pause = 0x7f0200bf;
		public static final int img_restart = 0x7f0200c0;
		public static final int img_resume = 0x7f0200c1;
		public static final int img_setting = 0x7f0200c2;
		public static final int info = 0x7f0200c3;
		public static final int ip = 0x7f0200c4;
		public static final int jjdoudizhu1 = 0x7f0200c5;
		public static final int junlintianxia1 = 0x7f0200c6;
		public static final int kakaxiyou1 = 0x7f0200c7;
		public static final int keyboard = 0x7f0200c8;
		public static final int keyboard_off = 0x7f0200c9;
		public static final int label = 0x7f0200ca;
		public static final int label_touch = 0x7f0200cb;
		public static final int left = 0x7f0200cc;
		public static final int left_button_off = 0x7f0200cd;
		public static final int lightgray = 0x7f0200fb;
		public static final int logo = 0x7f0200ce;
		public static final int ltgray = 0x7f020102;
		public static final int magenta = 0x7f020100;
		public static final int menghuixiyou1 = 0x7f0200cf;
		public static final int menu_back = 0x7f0200d0;
		public static final int menu_play = 0x7f0200d1;
		public static final int mingzhusanguo1 = 0x7f0200d2;
		public static final int mingzhuxia1 = 0x7f0200d3;
		public static final int mingzhuxuanyuan1 = 0x7f0200d4;
		public static final int mingzhuyouxiheji_b = 0x7f0200d5;
		public static final int mitang1 = 0x7f0200d6;
		public static final int mouse = 0x7f0200d7;
		public static final int mouse_ui_1 = 0x7f0200d8;
		public static final int mouse_ui_1_click = 0x7f0200d9;	
		public static final int mouse_ui_2 = 0x7f0200da;
		public static final int mouse_ui_2_click = 0x7f0200db;
		public static final int mouse_ui_bg = 0x7f0200dc;
		public static final int nextpage = 0x7f0200dd;
		public static final int nextpage_pressed = 0x7f0200de;
		public static final int noselected = 0x7f0200df;
		public static final int playlogo = 0x7f0200e0;
		public static final int popup_bg = 0x7f0200e1;
		public static final int popup_bg_c = 0x7f0200e2;
		public static final int red = 0x7f0200f9;
		public static final int rexuechengjisihan = 0x7f0200e3;
		public static final int right = 0x7f0200e4;
		public static final int selected = 0x7f0200e5;
		public static final int shashen = 0x7f0200e6;
		public static final int shenzhouol = 0x7f0200e7;
		public static final int splash = 0x7f0200e8;
		public static final int text_back = 0x7f0200e9;
		public static final int title_logo = 0x7f0200ea;
		public static final int top = 0x7f0200eb;
		public static final int touchpad = 0x7f0200ec;
		public static final int txt_1 = 0x7f0200ed;
		public static final int up = 0x7f0200ee;
		public static final int upperbar = 0x7f0200ef;
		public static final int wangxian = 0x7f0200f0;
		public static final int white = 0x7f0200fc;
		public static final int windows_update = 0x7f0200f1;
		public static final int windows_update_current = 0x7f0200f2;
		public static final int windows_update_current_pressed = 0x7f0200f3;
		public static final int windows_update_update = 0x7f0200f4;
		public static final int windows_update_update_pressed = 0x7f0200f5;
		public static final int yellow = 0x7f0200fd;
		public static final int zhanhun = 0x7f0200f6;
	}

	public static final class id {
		public static final int txt1 = 0x7f0b0006;
		public static final int var_iptxt = 0x7f0b0005;
		public static final int imgA = 0x7f0b0003;
		public static final int imgB = 0x7f0b0002;
		public static final int imgC = 0x7f0b0001;
		public static final int imgD = 0x7f0b0000;
		public static final int backgame = 0x7f0b0004;
		public static final int btnMouse = 0x7f0b0008;
		public static final int pb = 0x7f0b0007;
		public static final int txtnote = 0x7f0b0009;
		public static final int imgLeft = 0x7f0b000a;
		public static final int imgDown = 0x7f0b000b;
		public static final int update = 0x7f0b000e;
		public static final int imgUp = 0x7f0b000c;
		public static final int imgRight = 0x7f0b000d;
		public static final int progressPercent = 0x7f0b0012;
		public static final int downloadProgress = 0x7f0b0011;
		public static final int downloadIcon = 0x7f0b0010;
		public static final int current = 0x7f0b000f;
		public static final int easygame_textTopGame = 0x7f0b0015;
		public static final int easygame_top_frame_layout = 0x7f0b0013;
		public static final int easygame_back_ground_top_back = 0x7f0b0016;
		public static final int easygame_vendor_top_frame_layout = 0x7f0b0081;
		public static final int easygame_vendor_textTopGame = 0x7f0b0083;
		public static final int easygame_vendor_ground_top_back = 0x7f0b0084;
		public static final int easygame_vendor_ground_top = 0x7f0b0082;
		public static final int advertisement = 0x7f0b008f;

		public static final int easygame_radio_button_commend = 0x7f0b0018;
		public static final int easygame_radio_button_update = 0x7f0b0019;
		public static final int easygame_radio_button_order = 0x7f0b001a;
		public static final int easygame_radio_button_addtop = 0x7f0b001c;
		public static final int easygame_radio_button_addcolume = 0x7f0b001d;
		public static final int easygame_indicatorbar = 0x7f0b0021;
		public static final int easygame_indicator_bar_view = 0x7f0b0022;
		public static final int easygame_gridview = 0x7f0b0035;
		public static final int easygame_item_img = 0x7f0b001f;
		public static final int easygame_item_title = 0x7f0b002d;
		public static final int easygame_item_size_info = 0x7f0b002e;
		public static final int easygame_item_info = 0x7f0b002f;
		public static final int easygame_item_download_btn = 0x7f0b0031;
		public static final int easygame_iv_advert_1 = 0x7f0b0034;
		public static final int easygame_refresh_bt = 0x7f0b0041;
		public static final int easygame_rlGuessLike = 0x7f0b0040;
		public static final int easygame_rlAbout = 0x7f0b0062;
		public static final int easygame_imgShare = 0x7f0b0032;
		public static final int easygame_guess_like = 0x7f0b003d;
		public static final int easygame_llGuessLike = 0x7f0b003f;
		public static final int easygame_logo = 0x7f0b0049;
		public static final int easygame_vfMain = 0x7f0b0048;
		public static final int easygame_btrelative = 0x7f0b0046;
		public static final int easygame_loading = 0x7f0b0047;
		public static final int easygame_round = 0x7f0b0044;
		public static final int easygame_new_image = 0x7f0b0042;
		public static final int easygame_new_text = 0x7f0b0043;
		public static final int easygame_home_page_title = 0x7f0b0033;
		public static final int easygame_frame = 0x7f0b002c;
		public static final int easygame_serach = 0x7f0b0038;
		public static final int easygame_llsearchlist = 0x7f0b0039;
		public static final int easygame_tabhost = 0x7f0b003c;
		public static final int easygame_hot_word = 0x7f0b003e;
		public static final int easygame_search_layout = 0x7f0b0036;
		public static final int easygame_share_title = 0x7f0b0067;
		public static final int easygame_share_tablerow_title = 0x7f0b0066;
		public static final int easygame_share_tablerow_xl = 0x7f0b0068;
		public static final int easygame_share_xl = 0x7f0b0069;
		public static final int easygame_share_xlzh = 0x7f0b006a;
		public static final int easygame_share_check_xl = 0x7f0b006b;
		public static final int easygame_share_tablerow_tx = 0x7f0b006d;
		public static final int easygame_share_tx = 0x7f0b006e;
		public static final int easygame_share_txzh = 0x7f0b006f;
		public static final int easygame_share_check_tx = 0x7f0b0070;
		public static final int easygame_share_autocheckbox = 0x7f0b0073;
		public static final int Layout1 = 0x7f0b008c;
		public static final int Vee17 = 0x7f0b008d;
		public static final int startGame = 0x7f0b008e;
		public static final int webview = 0x7f0b0090;
		public static final int rlTitle = 0x7f0b0091;
		public static final int btnClose = 0x7f0b0092;
		public static final int timgBack = 0x7f0b009d;
		public static final int timgPlay = 0x7f0b009e;
		public static final int ll_text_limit_unit = 0x7f0b0096;
		public static final int tv_text_limit = 0x7f0b0097;
		public static final int btnSend = 0x7f0b0093;
		public static final int flPic = 0x7f0b0098;
		public static final int ivImage = 0x7f0b0099;
		public static final int ivDelPic = 0x7f0b009a;
		public static final int textView1 = 0x7f0b0075;
		public static final int layout = 0x7f0b00a0;

		public static final int easygame_RelativeLayout_Item = 0x7f0b0051;
		public static final int easygame_Settings = 0x7f0b004d;
		public static final int easygame_back_ground_bk = 0x7f0b001e;
		public static final int easygame_back_ground_delete = 0x7f0b0055;
		public static final int easygame_back_ground_longpress = 0x7f0b0054;
		public static final int easygame_back_ground_top = 0x7f0b0014;
		public static final int easygame_dialog = 0x7f0b0027;
		public static final int easygame_downloadIcon = 0x7f0b0024;
		public static final int easygame_downloadProgress = 0x7f0b0025;
		public static final int easygame_downloadbar = 0x7f0b0030;
		public static final int easygame_etFeedback = 0x7f0b0028;
		public static final int easygame_feedback = 0x7f0b0065;
		public static final int easygame_first_vfMain = 0x7f0b002a;
		public static final int easygame_flmore = 0x7f0b004e;
		public static final int easygame_game_name = 0x7f0b0056;
		public static final int easygame_imgAdd = 0x7f0b004a;
		public static final int easygame_imgMore = 0x7f0b004f;
		public static final int easygame_imgRefresh = 0x7f0b004b;
		public static final int easygame_imgSettings = 0x7f0b004c;
		public static final int easygame_item_add_btn = 0x7f0b0057;
		public static final int easygame_item_image = 0x7f0b0052;
		public static final int easygame_item_num = 0x7f0b0058;
		public static final int easygame_item_status = 0x7f0b0059;
		public static final int easygame_item_text = 0x7f0b0053;
		public static final int easygame_list = 0x7f0b0023;
		public static final int easygame_main_first_layout = 0x7f0b0029;
		public static final int easygame_main_second_layout = 0x7f0b005a;
		public static final int easygame_main_third_layout = 0x7f0b007e;
		public static final int easygame_progressPercent = 0x7f0b0026;
		public static final int easygame_recommend_gallery = 0x7f0b0020;
		public static final int easygame_relativeframe = 0x7f0b0045;
		public static final int easygame_rlInvite = 0x7f0b005e;
		public static final int easygame_rlUpdate = 0x7f0b005c;
		public static final int easygame_rlgamefeedback = 0x7f0b0064;
		public static final int easygame_rlweibo = 0x7f0b0060;
		public static final int easygame_searchlist = 0x7f0b003b;
		public static final int easygame_searchresult = 0x7f0b003a;
		public static final int easygame_second_vfMain = 0x7f0b005b;
		public static final int easygame_seekbar = 0x7f0b002b;
		public static final int easygame_share_check_txtv = 0x7f0b0071;
		public static final int easygame_share_check_xltv = 0x7f0b006c;
		public static final int easygame_share_detail_btn = 0x7f0b0074;
		public static final int easygame_share_detail_content = 0x7f0b0076;
		public static final int easygame_share_detail_et = 0x7f0b007a;
		public static final int easygame_share_detail_rg = 0x7f0b0077;
		public static final int easygame_share_detail_totx = 0x7f0b0079;
		public static final int easygame_share_detail_toxl = 0x7f0b0078;
		public static final int easygame_share_textview = 0x7f0b0072;
		public static final int easygame_shareto_item_iv = 0x7f0b007c;
		public static final int easygame_shareto_item_tv = 0x7f0b007d;
		public static final int easygame_shareto_lv = 0x7f0b007b;
		public static final int easygame_textAbout = 0x7f0b0063;
		public static final int easygame_textInvite = 0x7f0b005f;
		public static final int easygame_textUpdate = 0x7f0b005d;
		public static final int easygame_text_search = 0x7f0b0037;
		public static final int easygame_third_seekbar = 0x7f0b0080;
		public static final int easygame_third_vfMain = 0x7f0b007f;
		public static final int easygame_title_radio_buttons = 0x7f0b0017;
		public static final int easygame_title_top = 0x7f0b0050;
		public static final int easygame_top_framelayout = 0x7f0b001b;
		public static final int easygame_weibo1 = 0x7f0b0061;
		public static final int etEdit = 0x7f0b009b;
		public static final int gamenews_ivCircle = 0x7f0b0085;
		public static final int gameview = 0x7f0b0086;
		public static final int gotoplay = 0x7f0b0089;
		public static final int llImage = 0x7f0b0094;
		public static final int mainlayout = 0x7f0b0087;
		public static final int playlogo = 0x7f0b008a;
		public static final int playrl = 0x7f0b0088;
		public static final int relativeLayout1 = 0x7f0b009c;
		public static final int rlTotal = 0x7f0b0095;
		public static final int textView2 = 0x7f0b009f;
		public static final int top = 0x7f0b008b;
		public static final int webView1 = 0x7f0b00a1;
	}

	public static final class layout {
		public static final int tran = 0x7f030032;
		public static final int main_flash = 0x7f03002e;
		public static final int view = 0x7f030033;
		public static final int buttons = 0x7f030000;
		public static final int config = 0x7f030001;
		public static final int controler = 0x7f030002;
		public static final int play = 0x7f03002f;
		public static final int dialog = 0x7f030003;
		public static final int download_notification = 0x7f030004;
		public static final int easygame_main = 0x7f030019;
		public static final int easygame_second_main_page = 0x7f030023;
		public static final int easygame_gridview_item = 0x7f030011;
		public static final int easygame_colume_list_item = 0x7f030008;
		public static final int easygame_advertisement_item = 0x7f030007;
		public static final int easygame_first_main_page = 0x7f03000e;
		public static final int easygame_third_main_page = 0x7f030029;
		public static final int gamenews_main = 0x7f03002c;
		public static final int splash = 0x7f030031;
		public static final int easygame_search_hot_words_item = 0x7f030022;
		public static final int easygame_logo = 0x7f030018;
		public static final int easygame_guess_tab1 = 0x7f030016;
		public static final int easygame_guess_new = 0x7f030015;
		public static final int easygame_commend_colume = 0x7f030009;
		public static final int easygame_guess_like_colume = 0x7f030012;
		public static final int easygame_rank_guess_list_item = 0x7f03001f;
		public static final int easygame_rank_colume_list_item = 0x7f03001d;
		public static final int easygame_guess_list_item = 0x7f030014;
		public static final int easygame_add_to_top = 0x7f030006;
		public static final int easygame_rank_list_add_item = 0x7f030020;
		public static final int easygame_rank_list_view_layout = 0x7f030021;
		public static final int easygame_dload_manager = 0x7f03000b;
		public static final int easygame_rank_dload_list_item = 0x7f03001e;
		public static final int easygame_download_notification = 0x7f03000c;
		public static final int easygame_detail_item = 0x7f03000a;
		public static final int easygame_game_colume_list_item = 0x7f03000f;
		public static final int easygame_game_detail = 0x7f030010;
		public static final int easygame_imageview_text = 0x7f030017;
		public static final int easygame_feedback = 0x7f03000d;
		public static final int easygame_vendor_game_list = 0x7f03002a;
		public static final int easygame_mygame = 0x7f03001b;
		public static final int easygame_mygame_view_item = 0x7f03001c;
		public static final int easygame_guess_like_item = 0x7f030013;
		public static final int easygame_menu_item = 0x7f03001a;
		public static final int easygame_settings = 0x7f030024;
		public static final int easygame_share = 0x7f030025;
		public static final int easygame_share_detail = 0x7f030026;
		public static final int easygame_shareto = 0x7f030027;
		public static final int easygame_shareto_item = 0x7f030028;
		public static final int easygame_act_game_model = 0x7f030005;
		public static final int gamenews_loadpage = 0x7f03002b;
		public static final int gameview = 0x7f03002d;
		public static final int share_mblog_view = 0x7f030030;
	}


	public static final class string {

		public static final int share_dialog_title = 0x7f080008;
		public static final int send = 0x7f080006;
		public static final int send_sucess = 0x7f08000a;
		public static final int send_failed = 0x7f08000b;
		public static final int delete_all = 0x7f080001; 
		public static final int please_login = 0x7f080009;
		public static final int cancel = 0x7f080003;
		public static final int del_pic =  0x7f08000c;
		public static final int attention = 0x7f080000;
		public static final int ok = 0x7f080002;
		public static final int app_name = 0x7f080005;
		public static final int backmenu = 0x7f0800c6;
		public static final int INFO = 0x7f0800ca;
		public static final int IP = 0x7f0800c8;
		public static final int DEVICENAME = 0x7f0800c7;
		public static final int PIN = 0x7f0800c9;

		public static final int hello = 0x7f080004;
		public static final int txt1 = 0x7f0800cc;
		public static final int txtnote = 0x7f0800cd;
		public static final int stripdef = 0x7f0800cb;
		public static final int wifi = 0x7f0800ce;
		public static final int wifistatus = 0x7f0800cf;

		public static final int yes = 0x7f0800c3;
		public static final int no = 0x7f0800c4;
		public static final int noinstalled = 0x7f0800c5;
		public static final int installmessage = 0x7f0800c2;
		public static final int download_fail = 0x7f0800c1;
		public static final int download_start = 0x7f0800df;
		public static final int download_success = 0x7f0800e0;
		public static final int download_progress = 0x7f0800e1;
		public static final int download_file = 0x7f0800e2;
		public static final int no_sdcard = 0x7f0800e3;
		public static final int menu_help = 0x7f0800d4;
		public static final int menu_back = 0x7f0800d5;
		public static final int menu_exit = 0x7f0800d6;
		public static final int quitgame = 0x7f0800d7;
		public static final int menu_setting = 0x7f0800d9;
		public static final int loadinggame = 0x7f0800d8;
		public static final int menu_pause = 0x7f0800da;
		public static final int menu_resume = 0x7f0800db;
		public static final int menu_restart = 0x7f0800dc;
		public static final int query_connect = 0x7f0800dd;
		public static final int menu_connect = 0x7f0800de;
		
		public static final int confirm_install_hint = 0x7f0800D0;
		public static final int confirm_install = 0x7f0800d1;
		public static final int Ensure = 0x7f0800d2;
		public static final int Cancel = 0x7f0800d3;
		
		public static final int gamenews_app_name = 0x7f080095;
		public static final int gamenews_hello = 0x7f080094;
		public static final int gamenews_button_confirm = 0x7f080096;
		public static final int gamenews_button_cancel = 0x7f080097;
		public static final int gamenews_url = 0x7f080098;
		public static final int gamenews_loadtitle = 0x7f080099;

		public static final int gamenews_loadmessage = 0x7f08009a;

		public static final int gamenews_startdelcache = 0x7f08009b;

		public static final int gamenews_enddelcache = 0x7f08009c;
	
		public static final int gamenews_setting_name = 0x7f08009d;
	
		public static final int gamenews_browse_mode_key = 0x7f08009e;
	
		public static final int gamenews_browse_mode_title = 0x7f08009f;
	
		public static final int gamenews_browse_mode_tradition = 0x7f0800a0;
		
		public static final int gamenews_browse_mode_personality = 0x7f0800a1;
	 
		public static final int gamenews_image_load_mode_key = 0x7f0800a2;
		 
		public static final int gamenews_image_load_mode_title = 0x7f0800a3;
		 
		public static final int gamenews_image_load_mode_summary = 0x7f0800a4;
		 
		public static final int gamenews_brightness_control_key = 0x7f0800a5;
		 
		public static final int gamenews_brightness_control_title = 0x7f0800a6;
		 
		public static final int gamenews_brightness_control_summary = 0x7f0800a7;
		
		public static final int gamenews_fonts_control_key = 0x7f0800a8;
		 
		public static final int gamenews_fonts_control_title = 0x7f0800a9;
		
		public static final int gamenews_fonts_control_summary = 0x7f0800aa;
		
		public static final int gamenews_guide_key = 0x7f0800ab;
	
		public static final int gamenews_guide_title = 0x7f0800ac;
		
		public static final int gamenews_night_mode_key = 0x7f0800ad;
	
		public static final int gamenews_night_mode_title = 0x7f0800ae;
	
		public static final int gamenews_night_mode_on = 0x7f0800af;
	
		public static final int gamenews_night_mode_off = 0x7f0800b0;
	
		public static final int gamenews_update_key = 0x7f0800b1;
	
		public static final int gamenews_update_title = 0x7f0800b2;
	
		public static final int gamenews_about_key = 0x7f0800b3;
		
		public static final int gamenews_about_title = 0x7f0800b4;
		
		public static final int gamenews_refresh_start = 0x7f0800b5;
	
		public static final int gamenews_refresh_end = 0x7f0800b6;
		
		public static final int gamenews_net_error = 0x7f0800b8;
		
		public static final int gamenews_first_run_key = 0x7f0800b7;
		
		public static final int gamenews_toast_image_download = 0x7f0800b9;
		
		public static final int sud_title = 0x7f0800bc;
		public static final int sud_ok_btn_text = 0x7f0800bd;
		public static final int sud_cancel_btn_text = 0x7f0800be;
		public static final int upd_title = 0x7f0800bf;
		public static final int upd_message = 0x7f0800c0;
		public static final int close = 0x7f080007;
		public static final int new_version_name_header = 0x7f0800bb;
		public static final int current_version_name_header = 0x7f0800ba;

		public static final int easygame_Ensure = 0x7f080042;
		public static final int easygame_Cancel = 0x7f080043;
		public static final int easygame_yes = 0x7f08000f;
		public static final int easygame_no = 0x7f080010;
		public static final int easygame_ok = 0x7f080011;
		public static final int easygame_note = 0x7f080012;
		public static final int easygame_recommend = 0x7f080013;
		public static final int easygame_playall = 0x7f080015;
		public static final int easygame_songname = 0x7f080016;
		public static final int easygame_singer = 0x7f080017;
		public static final int easygame_toplist_title = 0x7f080018;
		public static final int easygame_toplist_detial = 0x7f080019;
		public static final int easygame_menu_settings = 0x7f08001a;
		public static final int easygame_menu_quit = 0x7f08001b;
		public static final int easygame_loading = 0x7f08001c;
		public static final int easygame_checking = 0x7f08001d;
		public static final int easygame_nolrc = 0x7f08001e;
		public static final int easygame_nolocalsongs = 0x7f08001f;
		public static final int easygame_no_sdcard = 0x7f080020;
		public static final int easygame_no_internet = 0x7f080021;
		public static final int easygame_settings_save = 0x7f080022;
		public static final int easygame_settings_ear = 0x7f080023;
		public static final int easygame_settings_update = 0x7f080024;
		public static final int easygame_settings_invite = 0x7f080025;

		public static final int easygame_settings_about = 0x7f080026;
		public static final int easygame_settings_quit = 0x7f080027;
		public static final int easygame_query_retry = 0x7f080028;
		public static final int easygame_query_nointernet = 0x7f080029;
		public static final int easygame_query_quit = 0x7f08002a;
		public static final int easygame_current_song = 0x7f08002b;
		public static final int easygame_current_version = 0x7f08002c;
		public static final int easygame_new_version = 0x7f08002d;
		public static final int easygame_update_notice = 0x7f08002e;
		public static final int easygame_update_latest = 0x7f08002f;
		public static final int easygame_download_start = 0x7f080030;
		public static final int easygame_download_success = 0x7f080031;
		public static final int easygame_download_fail = 0x7f080032;
		public static final int easygame_download_progress = 0x7f080033;
		public static final int easygame_download_file = 0x7f080034;
		public static final int easygame_refresh_list = 0x7f080035;
		public static final int easygame_title_lrc = 0x7f080036;

		public static final int easygame_title_list = 0x7f080037;
		public static final int easygame_title_playing_list = 0x7f080038;
		public static final int easygame_note_circleall = 0x7f080039;
		public static final int easygame_note_circleone = 0x7f08003a;
		public static final int easygame_note_random = 0x7f08003b;
		public static final int easygame_sdcard_not_ready = 0x7f08003c;
		public static final int easygame_sud_title = 0x7f08003d;

		public static final int easygame_sud_ok_btn_text = 0x7f08003e;
		public static final int easygame_sud_cancel_btn_text = 0x7f08003f;
		public static final int easygame_upd_title = 0x7f080040;
		public static final int easygame_upd_message = 0x7f080041;
		public static final int easygame_query_connect = 0x7f080044;
		public static final int easygame_menu_connect = 0x7f080045;
		public static final int easygame_menu_exit = 0x7f080046;
		public static final int easygame_mymusic = 0x7f08000e;
		public static final int easygame_goback = 0x7f080014;
		public static final int easygame_app_name = 0x7f08000d;
		public static final int easygame_hint = 0x7f08004c;
		public static final int easygame_app_installed = 0x7f08004b;
		public static final int easygame_download_again = 0x7f080065;

		public static final int easygame_Have_been_see = 0x7f080047;
		public static final int easygame_Download_again = 0x7f080048;
		public static final int easygame_update_note = 0x7f080049;
		public static final int easygame_loading_wait = 0x7f08004a;
		public static final int easygame_download_limit = 0x7f080071;
		public static final int easygame_action_game_bandan = 0x7f08004d;
		public static final int easygame_game_commend = 0x7f08004e;
		public static final int easygame_game_day = 0x7f08004f;
		public static final int easygame_game_update = 0x7f080050;
		public static final int easygame_game_paihang = 0x7f080051;
		public static final int easygame_game_add = 0x7f080052;
		public static final int easygame_top_add = 0x7f080053;
		public static final int easygame_colume_add = 0x7f080054;
		public static final int easygame_str_down = 0x7f080056;
		public static final int easygame_str_size = 0x7f080055;
		public static final int easygame_str_game_introduce = 0x7f080057;
		public static final int easygame_str_add = 0x7f080058;
		public static final int easygame_str_delete = 0x7f080059;
		public static final int easygame_down_current_task = 0x7f08005a;
		public static final int easygame_down_done_task = 0x7f08005b;
		public static final int easygame_down_manager = 0x7f08005c;
		public static final int easygame_down_free = 0x7f08005d;
		public static final int easygame_down_ing = 0x7f08005e;
		public static final int easygame_down_install = 0x7f08005f;
		public static final int easygame_down_done = 0x7f080060;
		public static final int easygame_down_continue = 0x7f080061;
		public static final int easygame_delete_menu = 0x7f080062;
		public static final int easygame_delete_confirm = 0x7f080063;

		public static final int easygame_delete_over_confirm = 0x7f080064;
		public static final int easygame_dialog_title_warning = 0x7f080068;
		public static final int easygame_dialog_msg_back = 0x7f080069;
		public static final int easygame_dialog_button_ok = 0x7f08006a;
		public static final int easygame_title_top = 0x7f08006b;
		public static final int easygame_logo_loading = 0x7f080067;
		public static final int easygame_guess_you_like = 0x7f080066;

		public static final int easygame_mygame_scanning = 0x7f08006d;
		public static final int easygame_game_feedback = 0x7f08006c;
		public static final int easygame_mygame_feedback_sended = 0x7f08006e;
		public static final int easygame_mygame_feedback_net = 0x7f080070;
		public static final int easygame_game_detail_intro = 0x7f08006f;
		public static final int easygame_share = 0x7f080072;
		public static final int easygame_share_game_header = 0x7f080073;
		public static final int easygame_share_game_end = 0x7f080074;
		public static final int easygame_share_invite = 0x7f080075;
		public static final int easygame_share_weibosq = 0x7f080076;
		public static final int easygame_share_txzh = 0x7f080078;
		public static final int easygame_share_xlzh = 0x7f080077;
		public static final int easygame_share_detail_title = 0x7f080079;
		public static final int easygame_share_detail_send = 0x7f08007a;
		public static final int easygame_share_detail_totx = 0x7f08007c;

		public static final int easygame_share_detail_toxl = 0x7f08007b;
		public static final int easygame_share_detail_ethint = 0x7f08007d;
		public static final int easygame_share_send_success = 0x7f08007e;
		public static final int easygame_share_xlwb = 0x7f08007f;
		public static final int easygame_share_txwb = 0x7f080080;
		public static final int easygame_share_success = 0x7f080081;

		public static final int easygame_share_failed = 0x7f080082;
		public static final int easygame_share_more = 0x7f080085;
		public static final int easygame_share_toweiboed = 0x7f080084;
		public static final int easygame_share_authouttime = 0x7f080083;
		public static final int easygame_share_authed = 0x7f080086;
		public static final int easygame_share_auth_success = 0x7f080087;
		public static final int easygame_share_auth_cancel = 0x7f080088;
		public static final int easygame_share_auth_failed = 0x7f080089;
		public static final int easygame_weibo_setting = 0x7f08008a;
		public static final int easygame_guess_like_new = 0x7f08008b;
		public static final int easygame_hot_word = 0x7f08008c;
		public static final int easygame_search_header = 0x7f08008d;
		public static final int easygame_search_end = 0x7f08008e;
		public static final int easygame_search_hint = 0x7f08008f;
		public static final int easygame_main_firstpage = 0x7f080090;
		public static final int easygame_main_secondpage = 0x7f080091;
		public static final int easygame_main_thirdpage = 0x7f080092;
		public static final int easygame_query_download_normal = 0x7f080093;
		}
	
	/* 资源样式 */	
	public static final class style {
		public static final int ContentOverlay = 0x7f090000;	
		
		public static final int easygame_main_tab_commend = 0x7f090001;	
		public static final int easygame_title_tab_update = 0x7f090002;	
		public static final int easygame_title_tab_order = 0x7f090003;	
		public static final int easygame_title_tab_lanmu = 0x7f090004;	
		public static final int easygame_title_tab_bandan = 0x7f090005;	
		public static final int easygame_title_tab_hotword = 0x7f090006;	
		public static final int easygame_title_tab_guess = 0x7f090007;	
		
		public static final int dialog = 0x7f090009;	
		public static final int mydialog = 0x7f090008;	
			}
	
	/* 资源动画 */	
	public static final class anim {
		public static final int easygame_alpha_d = 0x7f040000;
		public static final int easygame_alpha_z = 0x7f040001;
		public static final int easygame_loading = 0x7f040002;
		public static final int easygame_zoomin = 0x7f04000d;
		public static final int easygame_zoomout = 0x7f04000f;
		public static final int easygame_zoomin_l = 0x7f04000e;
		public static final int easygame_zoomout_l = 0x7f040010;
		public static final int easygame_round = 0x7f04000b;
		public static final int easygame_zoom_hotwords = 0x7f04000c;

		public static final int easygame_push_down_in = 0x7f040003;
		public static final int easygame_push_down_out = 0x7f040004;
		public static final int easygame_push_left_in = 0x7f040005;
		public static final int easygame_push_left_out = 0x7f040006;
		public static final int easygame_push_right_in = 0x7f040007;
		public static final int easygame_push_right_out = 0x7f040008;
		public static final int easygame_push_up_in = 0x7f040009;
		public static final int easygame_push_up_out = 0x7f04000a; 
		
		public static final int gamenews_load_circle = 0x7f040011;
	}
	/* 资源颜色 */	
	public static final class color {
		public static final int transparent = 0x7f060000;
		public static final int frame = 0x7f060004;
		public static final int text = 0x7f060005;
		public static final int textback = 0x7f060006;
		public static final int control_back = 0x7f060007;
		public static final int backcolor = 0x7f060003;
		public static final int dialog_title_blue = 0x7f060002;
	
		public static final int easygame_backcolor = 0x7f060008;
		public static final int easygame_frame = 0x7f06000a;
		public static final int easygame_text = 0x7f06000b;
		public static final int easygame_textback = 0x7f06000c;
		public static final int easygame_listtext = 0x7f06000d;
		public static final int easygame_listsubtext = 0x7f06000e;
		public static final int easygame_listbackcolor = 0x7f060009;
		public static final int easygame_listhiback = 0x7f06000f;
		public static final int easygame_titleback = 0x7f060010;
		public static final int easygame_titlesubback = 0x7f060011;
		public static final int easygame_titlesubback_local = 0x7f060012;
		public static final int easygame_titletext = 0x7f060013;
		public static final int easygame_line_dark = 0x7f060014;
		public static final int easygame_line_light = 0x7f060015;
		public static final int easygame_darkgray = 0x7f060016;
		public static final int easygame_red = 0x7f060017;
		public static final int easygame_green = 0x7f060018;
		public static final int easygame_lightgray = 0x7f060019;
		public static final int easygame_white = 0x7f06001a;
		public static final int easygame_yellow = 0x7f06001b;
		public static final int easygame_blue = 0x7f06001c;
		public static final int easygame_gray = 0x7f06001d;
		public static final int easygame_magenta = 0x7f06001e;
		public static final int easygame_cyan = 0x7f06001f;
		public static final int easygame_black = 0x7f060020;
		public static final int easygame_lightbk = 0x7f060021;
		public static final int easygame_bk = 0x7f060022;
		public static final int easygame_graytext = 0x7f060023;
		public static final int easygame_bluetext = 0x7f060024;
		public static final int easygame_bk_item = 0x7f060025;
		public static final int easygame_hotword1 = 0x7f060026;
		public static final int easygame_hotword2 = 0x7f060027;
		public static final int easygame_hotword3 = 0x7f060028;
		public static final int easygame_hotword4 = 0x7f060029;
		public static final int easygame_hotword5 = 0x7f06002a;
		public static final int easygame_hotword6 = 0x7f06002b;
		public static final int easygame_hotword7 = 0x7f06002c;
		public static final int easygame_hotword8 = 0x7f06002d;
		public static final int easygame_sharetext = 0x7f06002e;
		public static final int easygame_hotword_index = 0x7f06002f;
		public static final int easygame_sharebg = 0x7f060030;
		public static final int easygame_color_radiobutton = 0x7f060031;
		
		public static final int text_num_gray = 0x7f060001;
		
	}
	/* 资源数组 */	
	public static final class array {
		public static final int gamenews_image_load_mode_entry = 0x7f0a0000;
		public static final int gamenews_image_load_mode_value = 0x7f0a0001;
		public static final int gamenews_fonts_control_entry = 0x7f0a0002;
		public static final int gamenews_fonts_control_value = 0x7f0a0003;
		
	}
	
	/* 资源尺度 */	
	public static final class dimen {
		public static final int dialog_left_margin = 0x7f070000;
		public static final int dialog_top_margin = 0x7f070001;
		public static final int dialog_right_margin = 0x7f070002;
		public static final int dialog_bottom_margin = 0x7f070003;
		public static final int dialog_btn_close_right_margin = 0x7f070004;
		public static final int dialog_btn_close_top_margin = 0x7f070005;
		public static final int dialog_title_logo_left_margin = 0x7f070006;
		public static final int dialog_title_height = 0x7f070007;
		public static final int easygame_button_height = 0x7f070008;
		public static final int easygame_bottom_tab_font_size = 0x7f070009;
		public static final int easygame_bottom_tab_padding_up = 0x7f07000A;
		public static final int easygame_bottom_tab_padding_drawable = 0x7f07000B;
		public static final int easygame_switch_logo_bottom_padding = 0x7f07000C;
		public static final int easygame_widget_write_margin_top = 0x7f07000D;
		public static final int easygame_widget_write_margin_left = 0x7f07000E;
		public static final int easygame_widget_content_margin_top = 0x7f07000F;
		public static final int easygame_widget_content_margin_left = 0x7f070010;
		public static final int easygame_widget_logo_size = 0x7f070011;
		public static final int easygame_title_height = 0x7f070012; 
		
		public static final int easygame_splash_test_top_margin_top = 0x7f070013; 
		public static final int easygame_splash_test_center_margin_right = 0x7f070014; 
		public static final int easygame_radiogroup_text_size = 0x7f070015; 
		
	}

	public static final class attr {
	}

	public static final class xml {
		public static final int cordova = 0x7f050000;
		public static final int plugins = 0x7f050001;
	}
}

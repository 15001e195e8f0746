package com.zalbetro.miffy.shendong;

public final class R {
    public static final class array {
        public static final int ChinaPhoneTitle = 0x7f0d0000;
        public static final int ChinaPhoneTitleStr = 0x7f0d0001;
        public static final int Numbers = 0x7f0d0002;
        public static final int PhoneTitle = 0x7f0d0003;
        public static final int PhoneTitleStr = 0x7f0d0004;
    }
    public static final class anim {
        public static final int image_button_fade = 0x7f050000;
        public static final int parent_gate_bounce = 0x7f050001;
        public static final int sg_push_up_in = 0x7f050002;
    }
    public static final class attr {
        public static final int layoutManager = 0x7f010000;
        public static final int reverseLayout = 0x7f010002;
        public static final int spanCount = 0x7f010001;
        public static final int stackFromEnd = 0x7f010003;
    }
    public static final class color {
        public static final int BtnColorBlue = 0x7f070017;
        public static final int BtnColorGray = 0x7f070018;
        public static final int ProductColorBlue = 0x7f070019;
        public static final int TextColorBlack = 0x7f07001a;
        public static final int TextColorRed = 0x7f07001b;
        public static final int TextColorWhite = 0x7f07001c;
        public static final int WindowTitlleButtonShadowColor = 0x7f07001d;
        public static final int black = 0x7f07001e;
        public static final int blue = 0x7f07001f;
        public static final int card_num_pwd_text = 0x7f070020;
        public static final int card_text = 0x7f070021;
        public static final int card_text_tip = 0x7f070022;
        public static final int colorAccent = 0x7f070001;
        public static final int colorAgreed = 0x7f070006;
        public static final int colorBack = 0x7f070007;
        public static final int colorBar = 0x7f070008;
        public static final int colorError = 0x7f070009;
        public static final int colorFloatingText = 0x7f07000a;
        public static final int colorLoginblueText = 0x7f07000b;
        public static final int colorMask = 0x7f07000c;
        public static final int colorPrimary = 0x7f070002;
        public static final int colorPrimaryDark = 0x7f070003;
        public static final int colorService = 0x7f07000d;
        public static final int colorSetting = 0x7f07000e;
        public static final int colorSettingPress = 0x7f07000f;
        public static final int colorText = 0x7f070010;
        public static final int colorTextHint = 0x7f070011;
        public static final int colorTransparentGray = 0x7f070012;
        public static final int colorWhite = 0x7f070013;
        public static final int colorbackwhite = 0x7f070014;
        public static final int colorhint = 0x7f070015;
        public static final int colorlightwhite = 0x7f070016;
        public static final int darkgrey = 0x7f070023;
        public static final int game_card_tip = 0x7f070024;
        public static final int grey = 0x7f070025;
        public static final int ic_launcher_background = 0x7f070000;
        public static final int lightgrey = 0x7f070026;
        public static final int lightransparent = 0x7f070027;
        public static final int lightransparent2 = 0x7f070028;
        public static final int listTitle = 0x7f070029;
        public static final int list_item_bg = 0x7f07002a;
        public static final int list_item_pressed_color = 0x7f07002b;
        public static final int navcolor = 0x7f07002c;
        public static final int navpage = 0x7f07002d;
        public static final int preference_text_main_color = 0x7f07002e;
        public static final int preference_text_sub_color = 0x7f07002f;
        public static final int product_name = 0x7f070030;
        public static final int recharge_list_item_color = 0x7f070031;
        public static final int semitransparent = 0x7f070032;
        public static final int sg_actbtn_text = 0x7f070037;
        public static final int sg_btn_text = 0x7f070038;
        public static final int sg_choice_text_color = 0x7f070039;
        public static final int sg_hyper_text = 0x7f07003a;
        public static final int sg_list_textcolor_one = 0x7f07003b;
        public static final int sg_list_textcolor_time = 0x7f07003c;
        public static final int sg_list_textcolor_two = 0x7f07003d;
        public static final int sg_pref_summary = 0x7f07003e;
        public static final int sg_pref_title = 0x7f07003f;
        public static final int sg_style_one_btn_text = 0x7f070040;
        public static final int sg_style_two_btn_text = 0x7f070041;
        public static final int sg_title_btn_text = 0x7f070042;
        public static final int sg_title_text = 0x7f070043;
        public static final int ticket_color = 0x7f070033;
        public static final int toasterro = 0x7f070034;
        public static final int topbar_background = 0x7f070004;
        public static final int transparent = 0x7f070035;
        public static final int tvBlack = 0x7f070036;
        public static final int white = 0x7f070005;
    }
    public static final class dimen {
        public static final int BasicTextSize = 0x7f090034;
        public static final int ChattingContentMinHeight = 0x7f090035;
        public static final int ChattingTextSize = 0x7f090036;
        public static final int ConversationItemHeight = 0x7f090037;
        public static final int LargeAvatarSize = 0x7f090038;
        public static final int LargeTextSize = 0x7f090039;
        public static final int LargestTextSize = 0x7f09003a;
        public static final int PreferenceItemHeight = 0x7f09003b;
        public static final int SmallTextSize = 0x7f09003c;
        public static final int SmallerTextSize = 0x7f09003d;
        public static final int TitleTextSize = 0x7f09003e;
        public static final int activity_horizontal_margin = 0x7f090013;
        public static final int activity_vertical_margin = 0x7f090014;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090040;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090041;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f090042;
        public static final int padding_large = 0x7f090000;
        public static final int padding_medium = 0x7f090001;
        public static final int padding_small = 0x7f090002;
        public static final int spacing_10 = 0x7f090015;
        public static final int spacing_114 = 0x7f090016;
        public static final int spacing_12 = 0x7f090017;
        public static final int spacing_120 = 0x7f090018;
        public static final int spacing_15 = 0x7f090019;
        public static final int spacing_16 = 0x7f09001a;
        public static final int spacing_2 = 0x7f09001b;
        public static final int spacing_20 = 0x7f09001c;
        public static final int spacing_25 = 0x7f09001d;
        public static final int spacing_28 = 0x7f09001e;
        public static final int spacing_3 = 0x7f09001f;
        public static final int spacing_30 = 0x7f090020;
        public static final int spacing_34 = 0x7f090021;
        public static final int spacing_35 = 0x7f090022;
        public static final int spacing_37 = 0x7f090023;
        public static final int spacing_4 = 0x7f090024;
        public static final int spacing_40 = 0x7f090025;
        public static final int spacing_45 = 0x7f090026;
        public static final int spacing_5 = 0x7f090027;
        public static final int spacing_6 = 0x7f090028;
        public static final int spacing_60 = 0x7f090029;
        public static final int spacing_65 = 0x7f09002a;
        public static final int spacing_68 = 0x7f09002b;
        public static final int spacing_73 = 0x7f09002c;
        public static final int spacing_8 = 0x7f09002d;
        public static final int text_size_middle = 0x7f09003f;
        public static final int textsize_1 = 0x7f090003;
        public static final int textsize_100 = 0x7f090004;
        public static final int textsize_12 = 0x7f090005;
        public static final int textsize_120 = 0x7f090006;
        public static final int textsize_14 = 0x7f090007;
        public static final int textsize_16 = 0x7f090008;
        public static final int textsize_160 = 0x7f090009;
        public static final int textsize_2 = 0x7f09000a;
        public static final int textsize_20 = 0x7f09000b;
        public static final int textsize_200 = 0x7f09000c;
        public static final int textsize_26 = 0x7f09000d;
        public static final int textsize_30 = 0x7f09000e;
        public static final int textsize_300 = 0x7f09000f;
        public static final int textsize_40 = 0x7f090010;
        public static final int textsize_60 = 0x7f090011;
        public static final int textsize_80 = 0x7f090012;
        public static final int txtsize_10 = 0x7f09002e;
        public static final int txtsize_11 = 0x7f09002f;
        public static final int txtsize_12 = 0x7f090030;
        public static final int txtsize_13 = 0x7f090031;
        public static final int txtsize_16 = 0x7f090032;
        public static final int txtsize_21 = 0x7f090033;
    }
    public static final class drawable {
        public static final int account = 0x7f02001f;
        public static final int alipay = 0x7f020020;
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int bluebtn = 0x7f020021;
        public static final int bluebtn_d = 0x7f020022;
        public static final int btn_0down = 0x7f020002;
        public static final int btn_0up = 0x7f020003;
        public static final int btn_1down = 0x7f020004;
        public static final int btn_1up = 0x7f020005;
        public static final int btn_2down = 0x7f020006;
        public static final int btn_2up = 0x7f020007;
        public static final int btn_3down = 0x7f020008;
        public static final int btn_3up = 0x7f020009;
        public static final int btn_4down = 0x7f02000a;
        public static final int btn_4up = 0x7f02000b;
        public static final int btn_5down = 0x7f02000c;
        public static final int btn_5up = 0x7f02000d;
        public static final int btn_6down = 0x7f02000e;
        public static final int btn_6up = 0x7f02000f;
        public static final int btn_7down = 0x7f020010;
        public static final int btn_7up = 0x7f020011;
        public static final int btn_8down = 0x7f020012;
        public static final int btn_8up = 0x7f020013;
        public static final int btn_9down = 0x7f020014;
        public static final int btn_9up = 0x7f020015;
        public static final int btn_deletedown = 0x7f020016;
        public static final int btn_deleteup = 0x7f020017;
        public static final int btn_fb = 0x7f020023;
        public static final int btn_google = 0x7f020024;
        public static final int btn_member = 0x7f020025;
        public static final int btn_passanger = 0x7f020026;
        public static final int btn_phone = 0x7f020027;
        public static final int btn_qq = 0x7f020028;
        public static final int btn_save = 0x7f020029;
        public static final int btn_save_01 = 0x7f02002a;
        public static final int btn_save_02 = 0x7f02002b;
        public static final int btn_wechat = 0x7f02002c;
        public static final int checkbox_active = 0x7f02002d;
        public static final int checkbox_active_thr = 0x7f02002e;
        public static final int checkbox_bg = 0x7f02002f;
        public static final int checkbox_normal = 0x7f020030;
        public static final int checkbox_normal_thr = 0x7f020031;
        public static final int checkbox_select = 0x7f020032;
        public static final int close = 0x7f020033;
        public static final int close_thin = 0x7f020034;
        public static final int closebtn = 0x7f020035;
        public static final int data_bg_b = 0x7f020036;
        public static final int data_bg_g = 0x7f020037;
        public static final int dialog_background_color = 0x7f02009e;
        public static final int dialog_privacy_bg = 0x7f020018;
        public static final int dialog_privacy_button_bg = 0x7f020019;
        public static final int dropdown_left = 0x7f020038;
        public static final int exit = 0x7f020039;
        public static final int exit_button = 0x7f02001a;
        public static final int ic_action_search = 0x7f02001b;
        public static final int ic_launcher = 0x7f02001c;
        public static final int icon_continue = 0x7f02003a;
        public static final int icon_enter = 0x7f02003b;
        public static final int icon_gameconsole = 0x7f02003c;
        public static final int icon_key = 0x7f02003d;
        public static final int icon_logout = 0x7f02003e;
        public static final int icon_mail = 0x7f02003f;
        public static final int icon_msg = 0x7f020040;
        public static final int icon_phone = 0x7f020041;
        public static final int icon_phone_thr = 0x7f020042;
        public static final int icon_play = 0x7f020043;
        public static final int icon_plus_white = 0x7f020044;
        public static final int icon_pw_key = 0x7f020045;
        public static final int icon_secure = 0x7f020046;
        public static final int icon_secure2 = 0x7f020047;
        public static final int icon_setting = 0x7f020048;
        public static final int icon_settingd = 0x7f020049;
        public static final int icon_settingw = 0x7f02004a;
        public static final int icon_user = 0x7f02004b;
        public static final int icon_userregister = 0x7f02004c;
        public static final int icon_userregister_success = 0x7f02004d;
        public static final int img_logo = 0x7f02004e;
        public static final int img_logo_cn = 0x7f02004f;
        public static final int input_alert = 0x7f020050;
        public static final int input_bg_b = 0x7f020051;
        public static final int input_bg_g = 0x7f020052;
        public static final int input_normal_exsm = 0x7f020053;
        public static final int input_ok = 0x7f020054;
        public static final int input_sidebtn = 0x7f020055;
        public static final int input_sidebtn_d = 0x7f020056;
        public static final int inputbtn_red = 0x7f020057;
        public static final int inputbtn_red_d = 0x7f020058;
        public static final int itemarrow = 0x7f020059;
        public static final int kid0 = 0x7f02005a;
        public static final int kid1 = 0x7f02005b;
        public static final int kid2 = 0x7f02005c;
        public static final int kid3 = 0x7f02005d;
        public static final int kid4 = 0x7f02005e;
        public static final int kid5 = 0x7f02005f;
        public static final int kid6 = 0x7f020060;
        public static final int kid_add_b = 0x7f020061;
        public static final int kid_add_g = 0x7f020062;
        public static final int login_bg = 0x7f020063;
        public static final int logo = 0x7f020064;
        public static final int n0 = 0x7f020065;
        public static final int n1 = 0x7f020066;
        public static final int n2 = 0x7f020067;
        public static final int n3 = 0x7f020068;
        public static final int n4 = 0x7f020069;
        public static final int n5 = 0x7f02006a;
        public static final int n6 = 0x7f02006b;
        public static final int n7 = 0x7f02006c;
        public static final int n8 = 0x7f02006d;
        public static final int n9 = 0x7f02006e;
        public static final int na = 0x7f02006f;
        public static final int navbar_back = 0x7f020070;
        public static final int news = 0x7f020071;
        public static final int phone_login_bg = 0x7f020072;
        public static final int preference_background_color = 0x7f02009f;
        public static final int pushnote = 0x7f020073;
        public static final int pushnote_d = 0x7f020074;
        public static final int radio_active = 0x7f020075;
        public static final int radio_active_b = 0x7f020076;
        public static final int radio_active_g = 0x7f020077;
        public static final int radio_normal = 0x7f020078;
        public static final int radio_normal_b = 0x7f020079;
        public static final int radio_normal_g = 0x7f02007a;
        public static final int redbtn = 0x7f02007b;
        public static final int redbtn_d = 0x7f02007c;
        public static final int s_page = 0x7f02007d;
        public static final int scroll = 0x7f02007e;
        public static final int scroll_blue = 0x7f02007f;
        public static final int selection_bg = 0x7f020080;
        public static final int service = 0x7f020081;
        public static final int service_account = 0x7f020082;
        public static final int service_account_d = 0x7f020083;
        public static final int service_customer = 0x7f020084;
        public static final int service_customer_d = 0x7f020085;
        public static final int service_news = 0x7f020086;
        public static final int service_news_d = 0x7f020087;
        public static final int service_vip = 0x7f020088;
        public static final int service_vip_d = 0x7f020089;
        public static final int sg_logo = 0x7f02001d;
        public static final int sg_pref_bg_top = 0x7f02008a;
        public static final int sg_pref_top_selector = 0x7f02008b;
        public static final int share_bg = 0x7f02008c;
        public static final int sign_up_bg = 0x7f02008d;
        public static final int smallbtn_white_arrow = 0x7f02008e;
        public static final int smallbtn_white_arrow_l = 0x7f02008f;
        public static final int transparent = 0x7f0200a0;
        public static final int ui_bg = 0x7f020090;
        public static final int ui_bluebtn = 0x7f020091;
        public static final int ui_number = 0x7f020092;
        public static final int ui_radio = 0x7f020093;
        public static final int ui_radio_b = 0x7f020094;
        public static final int ui_radio_g = 0x7f020095;
        public static final int ui_redbtn = 0x7f020096;
        public static final int ui_settingbtn = 0x7f020097;
        public static final int ui_sidebtn = 0x7f020098;
        public static final int ui_toolbar = 0x7f020099;
        public static final int uoo_logo = 0x7f02009a;
        public static final int webview_progress = 0x7f02001e;
        public static final int wechat = 0x7f02009b;
        public static final int wechat_circle = 0x7f02009c;
        public static final int wechat_friend = 0x7f02009d;
    }
    public static final class id {
        public static final int Btn0 = 0x7f0c00c9;
        public static final int Btn1 = 0x7f0c00ca;
        public static final int Btn2 = 0x7f0c00cb;
        public static final int Btn3 = 0x7f0c00cc;
        public static final int Btn4 = 0x7f0c00cd;
        public static final int Btn5 = 0x7f0c00ce;
        public static final int Btn6 = 0x7f0c00cf;
        public static final int Btn7 = 0x7f0c00d0;
        public static final int Btn8 = 0x7f0c00d1;
        public static final int Btn9 = 0x7f0c00d2;
        public static final int Btn_Create001 = 0x7f0c0036;
        public static final int Btn_Create003 = 0x7f0c004b;
        public static final int Btn_Signup = 0x7f0c008e;
        public static final int Btn_findpass_002 = 0x7f0c005b;
        public static final int Btn_login002 = 0x7f0c007f;
        public static final int Btn_login003 = 0x7f0c0080;
        public static final int Btn_login_001 = 0x7f0c007a;
        public static final int Btn_login_002 = 0x7f0c0071;
        public static final int Btn_login_003 = 0x7f0c0077;
        public static final int Btn_login_004 = 0x7f0c0074;
        public static final int Btn_login_005 = 0x7f0c006f;
        public static final int Btn_rloeinfo_009 = 0x7f0c009e;
        public static final int ButtonClose = 0x7f0c00d3;
        public static final int Edit_Create001 = 0x7f0c0028;
        public static final int Edit_Create002 = 0x7f0c0031;
        public static final int Edit_Create003 = 0x7f0c003d;
        public static final int Edit_Create004 = 0x7f0c003f;
        public static final int Edit_Create005 = 0x7f0c0044;
        public static final int Edit_Create006 = 0x7f0c0046;
        public static final int Edit_Create007 = 0x7f0c0033;
        public static final int Edit_login001 = 0x7f0c0088;
        public static final int Edit_login002 = 0x7f0c007e;
        public static final int Edit_login003 = 0x7f0c007d;
        public static final int LayoutEmail = 0x7f0c0076;
        public static final int LayoutFB = 0x7f0c0073;
        public static final int LayoutLoginButton = 0x7f0c006e;
        public static final int LayoutQuick = 0x7f0c0079;
        public static final int LayoutSocial = 0x7f0c00a0;
        public static final int Loginmgr_btn = 0x7f0c008f;
        public static final int ScrollViewLogin = 0x7f0c006b;
        public static final int Space = 0x7f0c0019;
        public static final int Text_Signup = 0x7f0c0083;
        public static final int Text_login001 = 0x7f0c008d;
        public static final int Text_login002 = 0x7f0c008c;
        public static final int activity_account_mgr = 0x7f0c0084;
        public static final int activity_create = 0x7f0c0025;
        public static final int activity_find_pass = 0x7f0c0016;
        public static final int activity_link_fb = 0x7f0c0069;
        public static final int activity_login = 0x7f0c006a;
        public static final int activity_my_kid = 0x7f0c00a7;
        public static final int activity_parental_lock = 0x7f0c00c4;
        public static final int btn_account = 0x7f0c00c3;
        public static final int btn_close = 0x7f0c0024;
        public static final int btn_email_code = 0x7f0c002e;
        public static final int btn_face_1 = 0x7f0c00b0;
        public static final int btn_face_2 = 0x7f0c00b1;
        public static final int btn_face_3 = 0x7f0c00b2;
        public static final int btn_face_4 = 0x7f0c00b3;
        public static final int btn_face_5 = 0x7f0c00b4;
        public static final int btn_face_6 = 0x7f0c00b5;
        public static final int btn_fb = 0x7f0c00a3;
        public static final int btn_goto_pay = 0x7f0c00df;
        public static final int btn_kid1 = 0x7f0c00bf;
        public static final int btn_kid2 = 0x7f0c00c0;
        public static final int btn_kid3 = 0x7f0c00c1;
        public static final int btn_kid4 = 0x7f0c00c2;
        public static final int btn_logout = 0x7f0c00a5;
        public static final int btn_ok = 0x7f0c00f5;
        public static final int btn_open_face = 0x7f0c00ac;
        public static final int btn_password = 0x7f0c00a6;
        public static final int btn_phone_code = 0x7f0c0040;
        public static final int btn_price = 0x7f0c00de;
        public static final int btn_save = 0x7f0c00ad;
        public static final int btn_select_date = 0x7f0c00bc;
        public static final int btn_sex1 = 0x7f0c00ba;
        public static final int btn_sex2 = 0x7f0c00bb;
        public static final int btn_submit = 0x7f0c0020;
        public static final int btn_wechat = 0x7f0c00a1;
        public static final int btn_wechat_circle = 0x7f0c00e5;
        public static final int btn_wechat_friend = 0x7f0c00e4;
        public static final int button_close = 0x7f0c0013;
        public static final int cbx_create = 0x7f0c0035;
        public static final int cbx_create2 = 0x7f0c0049;
        public static final int checkbox = 0x7f0c00ef;
        public static final int create_btn = 0x7f0c004f;
        public static final int create_space010 = 0x7f0c0021;
        public static final int eText_findpass_001 = 0x7f0c005a;
        public static final int eText_findpass_003 = 0x7f0c0056;
        public static final int edit_confirm = 0x7f0c001e;
        public static final int edit_email = 0x7f0c0099;
        public static final int edit_email_code = 0x7f0c002b;
        public static final int edit_new_password = 0x7f0c001d;
        public static final int edit_password = 0x7f0c001b;
        public static final int edit_phone = 0x7f0c0093;
        public static final int edit_phone_code = 0x7f0c0097;
        public static final int et_confirm_pass = 0x7f0c00e2;
        public static final int et_pass = 0x7f0c00e1;
        public static final int et_phone = 0x7f0c0065;
        public static final int et_verification_code = 0x7f0c00e6;
        public static final int findPass_btn = 0x7f0c005d;
        public static final int fl_send_code = 0x7f0c00e7;
        public static final int gate_background = 0x7f0c0010;
        public static final int gate_container = 0x7f0c0012;
        public static final int gate_container_frame = 0x7f0c0011;
        public static final int group_sex = 0x7f0c00b9;
        public static final int iView_Create001 = 0x7f0c0027;
        public static final int iView_Create002 = 0x7f0c0030;
        public static final int iView_Create003 = 0x7f0c0032;
        public static final int iView_Create004 = 0x7f0c003c;
        public static final int iView_Create005 = 0x7f0c003a;
        public static final int iView_Create010 = 0x7f0c0022;
        public static final int iView_Create011 = 0x7f0c0023;
        public static final int iView_Create012 = 0x7f0c004d;
        public static final int iView_Create013 = 0x7f0c004e;
        public static final int iView_findpass_001 = 0x7f0c0053;
        public static final int iView_login001 = 0x7f0c0086;
        public static final int iView_login003 = 0x7f0c008a;
        public static final int iView_pass003 = 0x7f0c0055;
        public static final int iView_pl002 = 0x7f0c008b;
        public static final int imageView = 0x7f0c006c;
        public static final int imageView10 = 0x7f0c0045;
        public static final int imageView11 = 0x7f0c0043;
        public static final int imageView2 = 0x7f0c0037;
        public static final int imageView4 = 0x7f0c002a;
        public static final int imageView5 = 0x7f0c0058;
        public static final int imageView6 = 0x7f0c0029;
        public static final int imageView7 = 0x7f0c001c;
        public static final int imageView8 = 0x7f0c001f;
        public static final int imageView9 = 0x7f0c002c;
        public static final int image_exit = 0x7f0c00e0;
        public static final int image_pay = 0x7f0c00ed;
        public static final int img_my_kid_date_down = 0x7f0c00bd;
        public static final int img_my_kid_edit1 = 0x7f0c00b7;
        public static final int img_state = 0x7f0c0095;
        public static final int item_touch_helper_previous_elevation = 0x7f0c0015;
        public static final int iv_back = 0x7f0c0003;
        public static final int iv_check = 0x7f0c00e9;
        public static final int iv_finish = 0x7f0c0007;
        public static final int iv_forward = 0x7f0c0004;
        public static final int iv_refresh = 0x7f0c0006;
        public static final int layout_create001 = 0x7f0c001a;
        public static final int layout_create002 = 0x7f0c0039;
        public static final int layout_create003 = 0x7f0c0047;
        public static final int layout_create006 = 0x7f0c003b;
        public static final int layout_create007 = 0x7f0c0042;
        public static final int layout_create008 = 0x7f0c004a;
        public static final int layout_email_confirm = 0x7f0c009a;
        public static final int layout_findpass_003 = 0x7f0c0054;
        public static final int layout_findpass_004 = 0x7f0c0059;
        public static final int layout_login001 = 0x7f0c0087;
        public static final int layout_login002 = 0x7f0c0089;
        public static final int layout_password = 0x7f0c009c;
        public static final int layout_phone_confirm = 0x7f0c0096;
        public static final int layout_submit = 0x7f0c009d;
        public static final int line_pay = 0x7f0c00dd;
        public static final int ll_agree = 0x7f0c00e8;
        public static final int ll_edit = 0x7f0c007c;
        public static final int ll_phone = 0x7f0c0063;
        public static final int ll_wechat = 0x7f0c0081;
        public static final int login_exit = 0x7f0c0068;
        public static final int logo = 0x7f0c0067;
        public static final int mainLinear = 0x7f0c00d4;
        public static final int menu_settings = 0x7f0c0014;
        public static final int my_kid_bg = 0x7f0c00a8;
        public static final int pricacy_message = 0x7f0c000b;
        public static final int pricacy_pricacy = 0x7f0c000d;
        public static final int pricacy_title = 0x7f0c000a;
        public static final int pricacy_user = 0x7f0c000c;
        public static final int progressBar = 0x7f0c00d7;
        public static final int progress_bar = 0x7f0c0009;
        public static final int recy_pay = 0x7f0c00dc;
        public static final int rel_layout = 0x7f0c00f4;
        public static final int rel_layout_pay = 0x7f0c00da;
        public static final int relativeLayout = 0x7f0c0085;
        public static final int relativeLayout2 = 0x7f0c00c5;
        public static final int relativeLayout3 = 0x7f0c0017;
        public static final int relativeLayout4 = 0x7f0c0051;
        public static final int relativeLayout5 = 0x7f0c0026;
        public static final int relativeLayout6 = 0x7f0c0091;
        public static final int resultLayoutMain = 0x7f0c00f0;
        public static final int rl_root = 0x7f0c005f;
        public static final int sg_order_casher_layout = 0x7f0c00d5;
        public static final int sg_pay_base_layout = 0x7f0c00d6;
        public static final int sg_pay_base_layout2 = 0x7f0c00d8;
        public static final int sg_payres_info_layout = 0x7f0c00f2;
        public static final int sg_payres_title_layout = 0x7f0c00f1;
        public static final int sginfo_ok = 0x7f0c0001;
        public static final int sginfo_text = 0x7f0c0000;
        public static final int space = 0x7f0c00a9;
        public static final int spinner_Create = 0x7f0c003e;
        public static final int spinner_aLoginmgr = 0x7f0c0064;
        public static final int spinner_findpass = 0x7f0c0057;
        public static final int spinner_phone = 0x7f0c0094;
        public static final int tView_findpass_002 = 0x7f0c005c;
        public static final int textView = 0x7f0c00b6;
        public static final int textView10 = 0x7f0c00c7;
        public static final int textView12 = 0x7f0c0048;
        public static final int textView14 = 0x7f0c007b;
        public static final int textView15 = 0x7f0c0070;
        public static final int textView16 = 0x7f0c0078;
        public static final int textView17 = 0x7f0c0075;
        public static final int textView18 = 0x7f0c0072;
        public static final int textView2 = 0x7f0c0034;
        public static final int textView22 = 0x7f0c0038;
        public static final int textView25 = 0x7f0c004c;
        public static final int textView3 = 0x7f0c006d;
        public static final int textView5 = 0x7f0c002d;
        public static final int textView6 = 0x7f0c0092;
        public static final int textView7 = 0x7f0c00ab;
        public static final int text_birthday = 0x7f0c00be;
        public static final int text_email_code = 0x7f0c009b;
        public static final int text_email_code_cd = 0x7f0c002f;
        public static final int text_fb = 0x7f0c00a4;
        public static final int text_gm = 0x7f0c009f;
        public static final int text_kid_name = 0x7f0c00b8;
        public static final int text_lock = 0x7f0c00c8;
        public static final int text_phone_code = 0x7f0c0098;
        public static final int text_phone_code_cd = 0x7f0c0041;
        public static final int text_save = 0x7f0c00ae;
        public static final int text_wechat = 0x7f0c00a2;
        public static final int title_Loginmgr = 0x7f0c0090;
        public static final int title_create = 0x7f0c0050;
        public static final int title_findPass = 0x7f0c005e;
        public static final int toolbar_findPass = 0x7f0c0052;
        public static final int toolbar_my_kid = 0x7f0c0018;
        public static final int toolbar_parental_lock = 0x7f0c00c6;
        public static final int top_bar = 0x7f0c0002;
        public static final int tv_agree = 0x7f0c00ea;
        public static final int tv_back = 0x7f0c0060;
        public static final int tv_finish = 0x7f0c000f;
        public static final int tv_follow = 0x7f0c0062;
        public static final int tv_info = 0x7f0c00f3;
        public static final int tv_info_pre = 0x7f0c00d9;
        public static final int tv_login_type = 0x7f0c0082;
        public static final int tv_pay = 0x7f0c00ee;
        public static final int tv_product_name = 0x7f0c00db;
        public static final int tv_send_code = 0x7f0c0066;
        public static final int tv_sign_up = 0x7f0c00eb;
        public static final int tv_submit = 0x7f0c00e3;
        public static final int tv_sussce = 0x7f0c000e;
        public static final int tv_title = 0x7f0c0061;
        public static final int tv_webtitle = 0x7f0c0005;
        public static final int ui_open_face = 0x7f0c00aa;
        public static final int ui_select_face = 0x7f0c00af;
        public static final int view_line = 0x7f0c00ec;
        public static final int web = 0x7f0c0008;
        public static final int webroot = 0x7f0c00f6;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0e0000;
    }
    public static final class layout {
        public static final int activity_change_password = 0x7f040005;
        public static final int activity_create = 0x7f040006;
        public static final int activity_find_pass = 0x7f040007;
        public static final int activity_find_pass_thr_landscape = 0x7f040008;
        public static final int activity_find_pass_thr_portrait = 0x7f040009;
        public static final int activity_link_fb = 0x7f04000a;
        public static final int activity_login = 0x7f04000b;
        public static final int activity_login_landscape = 0x7f04000c;
        public static final int activity_login_mgr = 0x7f04000d;
        public static final int activity_login_portrait = 0x7f04000e;
        public static final int activity_my_account = 0x7f04000f;
        public static final int activity_my_kid = 0x7f040010;
        public static final int activity_parental_lock = 0x7f040011;
        public static final int activity_pay = 0x7f040012;
        public static final int activity_reset_pass_landscape = 0x7f040013;
        public static final int activity_reset_pass_portrait = 0x7f040014;
        public static final int activity_reset_password = 0x7f040015;
        public static final int activity_sginfo = 0x7f040000;
        public static final int activity_sgwebview = 0x7f040001;
        public static final int activity_share = 0x7f040016;
        public static final int activity_sign_up_landscape = 0x7f040017;
        public static final int activity_sign_up_portrait = 0x7f040018;
        public static final int activity_splash = 0x7f040002;
        public static final int dialog_privacy = 0x7f040003;
        public static final int gate_view = 0x7f040004;
        public static final int item_pay = 0x7f040019;
        public static final int pay_result = 0x7f04001a;
        public static final int ui_spinner = 0x7f04001b;
        public static final int webroot = 0x7f04001c;
    }
    public static final class menu {
        public static final int activity_splash = 0x7f0b0000;
    }
    public static final class mipmap {
        public static final int back = 0x7f030000;
        public static final int back_nor = 0x7f030001;
        public static final int back_sel = 0x7f030002;
        public static final int close = 0x7f030003;
        public static final int forward_nor = 0x7f030004;
        public static final int forward_sel = 0x7f030005;
        public static final int ic_launcher = 0x7f030007;
        public static final int ic_launcher_round = 0x7f030008;
        public static final int refresh = 0x7f030006;
    }
    public static final class string {
        public static final int Install = 0x7f080014;
        public static final int PleaseInstall = 0x7f080015;
        public static final int PleaseUpdate = 0x7f080016;
        public static final int String_001 = 0x7f080017;
        public static final int String_002 = 0x7f080018;
        public static final int String_003 = 0x7f080019;
        public static final int String_004 = 0x7f08001a;
        public static final int String_005 = 0x7f08001b;
        public static final int String_006 = 0x7f08001c;
        public static final int String_007 = 0x7f08001d;
        public static final int String_009 = 0x7f08001e;
        public static final int String_011 = 0x7f08001f;
        public static final int String_015 = 0x7f080020;
        public static final int String_016 = 0x7f080021;
        public static final int String_017 = 0x7f080022;
        public static final int String_018 = 0x7f080023;
        public static final int String_019 = 0x7f080024;
        public static final int String_020 = 0x7f080025;
        public static final int String_021 = 0x7f080026;
        public static final int String_022 = 0x7f080027;
        public static final int String_024 = 0x7f080028;
        public static final int String_025 = 0x7f080029;
        public static final int String_026 = 0x7f08002a;
        public static final int String_027 = 0x7f08002b;
        public static final int String_028 = 0x7f08002c;
        public static final int String_030 = 0x7f08002d;
        public static final int String_031 = 0x7f08002e;
        public static final int String_032 = 0x7f08002f;
        public static final int String_033 = 0x7f080030;
        public static final int String_034 = 0x7f080031;
        public static final int String_035 = 0x7f080032;
        public static final int String_040 = 0x7f080033;
        public static final int String_042 = 0x7f080034;
        public static final int String_043 = 0x7f080035;
        public static final int String_044 = 0x7f080036;
        public static final int String_045 = 0x7f080037;
        public static final int String_050 = 0x7f080038;
        public static final int String_052 = 0x7f080039;
        public static final int String_053 = 0x7f08003a;
        public static final int String_054 = 0x7f08003b;
        public static final int String_055 = 0x7f08003c;
        public static final int String_056 = 0x7f08003d;
        public static final int String_057 = 0x7f08003e;
        public static final int String_058 = 0x7f08003f;
        public static final int String_059 = 0x7f080040;
        public static final int String_060 = 0x7f080041;
        public static final int String_061 = 0x7f080042;
        public static final int String_062 = 0x7f080043;
        public static final int String_063 = 0x7f080044;
        public static final int String_064 = 0x7f080045;
        public static final int String_065 = 0x7f080046;
        public static final int String_066 = 0x7f080047;
        public static final int String_067 = 0x7f080048;
        public static final int String_068 = 0x7f080049;
        public static final int String_069 = 0x7f08004a;
        public static final int String_070 = 0x7f08004b;
        public static final int String_071 = 0x7f08004c;
        public static final int String_072 = 0x7f08004d;
        public static final int String_073 = 0x7f08004e;
        public static final int String_074 = 0x7f08004f;
        public static final int String_075 = 0x7f080050;
        public static final int String_076 = 0x7f080051;
        public static final int String_077 = 0x7f080052;
        public static final int String_078 = 0x7f080053;
        public static final int String_079 = 0x7f080054;
        public static final int String_080 = 0x7f080055;
        public static final int String_081 = 0x7f080056;
        public static final int String_082 = 0x7f080057;
        public static final int String_083 = 0x7f080058;
        public static final int String_084 = 0x7f080059;
        public static final int String_085 = 0x7f08005a;
        public static final int String_086 = 0x7f08005b;
        public static final int String_087 = 0x7f08005c;
        public static final int String_088 = 0x7f08005d;
        public static final int String_089 = 0x7f08005e;
        public static final int String_090 = 0x7f08005f;
        public static final int String_091 = 0x7f080060;
        public static final int String_092 = 0x7f080061;
        public static final int String_093 = 0x7f080062;
        public static final int String_094 = 0x7f080063;
        public static final int String_095 = 0x7f080064;
        public static final int String_096 = 0x7f080065;
        public static final int String_097 = 0x7f080066;
        public static final int String_098 = 0x7f080067;
        public static final int String_099 = 0x7f080068;
        public static final int String_100 = 0x7f080069;
        public static final int String_101 = 0x7f08006a;
        public static final int String_102 = 0x7f08006b;
        public static final int String_103 = 0x7f08006c;
        public static final int String_106 = 0x7f08006d;
        public static final int String_107 = 0x7f08006e;
        public static final int String_108 = 0x7f08006f;
        public static final int String_110 = 0x7f080070;
        public static final int String_111 = 0x7f080071;
        public static final int String_112 = 0x7f080072;
        public static final int String_113 = 0x7f080073;
        public static final int String_114 = 0x7f080074;
        public static final int String_115 = 0x7f080075;
        public static final int String_116 = 0x7f080076;
        public static final int String_117 = 0x7f080077;
        public static final int String_118 = 0x7f080078;
        public static final int String_119 = 0x7f080079;
        public static final int String_120 = 0x7f08007a;
        public static final int String_121 = 0x7f08007b;
        public static final int String_122 = 0x7f08007c;
        public static final int String_123 = 0x7f08007d;
        public static final int String_125 = 0x7f08007e;
        public static final int String_126 = 0x7f08007f;
        public static final int String_136 = 0x7f080080;
        public static final int String_137 = 0x7f080081;
        public static final int String_138 = 0x7f080082;
        public static final int String_139 = 0x7f080083;
        public static final int String_140 = 0x7f080084;
        public static final int String_142 = 0x7f080085;
        public static final int String_143 = 0x7f080086;
        public static final int String_144 = 0x7f080087;
        public static final int String_145 = 0x7f080088;
        public static final int String_146 = 0x7f080089;
        public static final int String_147 = 0x7f08008a;
        public static final int String_148 = 0x7f08008b;
        public static final int Update = 0x7f08008c;
        public static final int alipay_name = 0x7f080091;
        public static final int app_name = 0x7f080000;
        public static final int app_ok = 0x7f080092;
        public static final int back_game = 0x7f080012;
        public static final int btn_msgbox_back = 0x7f080004;
        public static final int btn_msgbox_exit = 0x7f080005;
        public static final int btn_msgbox_install = 0x7f080006;
        public static final int btn_msgbox_ok = 0x7f080007;
        public static final int btn_msgbox_update = 0x7f080008;
        public static final int com_facebook_image_download_unknown_error = 0x7f08009a;
        public static final int com_facebook_internet_permission_error_message = 0x7f08009b;
        public static final int com_facebook_internet_permission_error_title = 0x7f08009c;
        public static final int com_facebook_like_button_liked = 0x7f08009d;
        public static final int com_facebook_like_button_not_liked = 0x7f08009e;
        public static final int com_facebook_loading = 0x7f08009f;
        public static final int com_facebook_loginview_cancel_action = 0x7f0800a0;
        public static final int com_facebook_loginview_log_in_button = 0x7f0800a1;
        public static final int com_facebook_loginview_log_in_button_long = 0x7f0800a2;
        public static final int com_facebook_loginview_log_out_action = 0x7f0800a3;
        public static final int com_facebook_loginview_log_out_button = 0x7f0800a4;
        public static final int com_facebook_loginview_logged_in_as = 0x7f0800a5;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0800a6;
        public static final int com_facebook_send_button_text = 0x7f0800a7;
        public static final int com_facebook_share_button_text = 0x7f0800a8;
        public static final int com_facebook_tooltip_default = 0x7f0800a9;
        public static final int common_google_play_services_unknown_issue = 0x7f0800aa;
        public static final int current_order = 0x7f080093;
        public static final int facebook_app_id = 0x7f080001;
        public static final int fb_login_protocol_scheme = 0x7f080002;
        public static final int game_view_content_description = 0x7f080013;
        public static final int hello_world = 0x7f08000f;
        public static final int menu_settings = 0x7f080010;
        public static final int pay = 0x7f080094;
        public static final int pay_by_alipay = 0x7f080095;
        public static final int pay_casher = 0x7f080096;
        public static final int pay_result = 0x7f080097;
        public static final int sgutil = 0x7f080003;
        public static final int shareto = 0x7f08008d;
        public static final int text_msgbox_no_pay_app = 0x7f080009;
        public static final int text_msgbox_pls_update = 0x7f08000a;
        public static final int text_msgbox_really_exit = 0x7f08000b;
        public static final int title_activity_splash = 0x7f080011;
        public static final int title_msgbox_confirmation = 0x7f08000c;
        public static final int title_msgbox_has_login = 0x7f08000d;
        public static final int title_msgbox_prompt = 0x7f08000e;
        public static final int wait = 0x7f080098;
        public static final int wechat_circle = 0x7f08008e;
        public static final int wechat_follow = 0x7f08008f;
        public static final int wechat_friend = 0x7f080090;
        public static final int wechat_name = 0x7f080099;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0a0000;
        public static final int BaseUnityTheme = 0x7f0a0003;
        public static final int ChattingUIContent = 0x7f0a0008;
        public static final int ChattingUIFMessageText = 0x7f0a0009;
        public static final int ChattingUIMailSenderText = 0x7f0a000a;
        public static final int ChattingUISenderText = 0x7f0a000b;
        public static final int ChattingUISplit = 0x7f0a000c;
        public static final int ChattingUISystem = 0x7f0a000d;
        public static final int ChattingUIText = 0x7f0a000e;
        public static final int ChattingUIThumbnail = 0x7f0a000f;
        public static final int ChattingUIVoiceLength = 0x7f0a0010;
        public static final int ChattingUIWordCount = 0x7f0a0011;
        public static final int ChoicePreferenceButton = 0x7f0a0012;
        public static final int DataSheetAnimation = 0x7f0a0013;
        public static final int DialogButtonStyle = 0x7f0a0014;
        public static final int HyperText = 0x7f0a0015;
        public static final int My_Translucent = 0x7f0a0016;
        public static final int PrivacyThemeDialog = 0x7f0a0001;
        public static final int SGBlock = 0x7f0a0017;
        public static final int SGBody = 0x7f0a0018;
        public static final int SGBriefText = 0x7f0a0019;
        public static final int SGButton = 0x7f0a001a;
        public static final int SGCheckBox = 0x7f0a001b;
        public static final int SGDivider = 0x7f0a001c;
        public static final int SGEditText = 0x7f0a001d;
        public static final int SGFontEmptyMsgLarge = 0x7f0a001e;
        public static final int SGFontPreferenceLarge = 0x7f0a001f;
        public static final int SGFontPreferenceProfile = 0x7f0a0020;
        public static final int SGFontPreferenceSmall = 0x7f0a0021;
        public static final int SGFontPreferenceSummary = 0x7f0a0022;
        public static final int SGFontTimeInList = 0x7f0a0023;
        public static final int SGFontTipInList = 0x7f0a0024;
        public static final int SGFontTitleInList = 0x7f0a0025;
        public static final int SGFooter = 0x7f0a0026;
        public static final int SGFriendListItem = 0x7f0a0027;
        public static final int SGLabel = 0x7f0a0028;
        public static final int SGLabelSplit = 0x7f0a0029;
        public static final int SGLine = 0x7f0a002a;
        public static final int SGLineActionButton = 0x7f0a002b;
        public static final int SGLineButton = 0x7f0a002c;
        public static final int SGLineEditPass = 0x7f0a002d;
        public static final int SGLineEditText = 0x7f0a002e;
        public static final int SGLineLabel = 0x7f0a002f;
        public static final int SGListCatalog = 0x7f0a0030;
        public static final int SGListItem = 0x7f0a0031;
        public static final int SGLogin = 0x7f0a0032;
        public static final int SGMultiLineEditText = 0x7f0a0033;
        public static final int SGNavPage = 0x7f0a0034;
        public static final int SGPreferenceTextLarge = 0x7f0a0035;
        public static final int SGPreferenceTextSmall = 0x7f0a0036;
        public static final int SGScroll = 0x7f0a0037;
        public static final int SGSplit = 0x7f0a0038;
        public static final int SGTheme_Basic = 0x7f0a0039;
        public static final int SGTitle = 0x7f0a003a;
        public static final int SGTitleButton = 0x7f0a003b;
        public static final int SGToolbarButton = 0x7f0a003c;
        public static final int TitleText = 0x7f0a003d;
        public static final int UnityThemeSelector = 0x7f0a0002;
        public static final int UnityThemeSelector_Translucent = 0x7f0a0004;
        public static final int edit_container_base_style = 0x7f0a003e;
        public static final int edit_container_top_round = 0x7f0a003f;
        public static final int gounp_title_layout = 0x7f0a0040;
        public static final int order_bar = 0x7f0a0041;
        public static final int payDialog = 0x7f0a0042;
        public static final int toolbar_style = 0x7f0a0005;
        public static final int tooltip_bubble_text = 0x7f0a0006;
        public static final int view_pager_layout = 0x7f0a0043;
        public static final int web_style = 0x7f0a0007;
    }
    public static final class styleable {
        /**  Attributes that can be used with a RecyclerView.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #RecyclerView_android_descendantFocusability android:descendantFocusability}</code></td><td></td></tr>
    <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
    <tr><td><code>{@link #RecyclerView_layoutManager com.zalbetro.miffy.shendong:layoutManager}</code></td><td> Name of the layout manager to use.</td></tr>
    <tr><td><code>{@link #RecyclerView_reverseLayout com.zalbetro.miffy.shendong:reverseLayout}</code></td><td></td></tr>
    <tr><td><code>{@link #RecyclerView_spanCount com.zalbetro.miffy.shendong:spanCount}</code></td><td></td></tr>
    <tr><td><code>{@link #RecyclerView_stackFromEnd com.zalbetro.miffy.shendong:stackFromEnd}</code></td><td></td></tr>
    </table>
    @see #RecyclerView_android_descendantFocusability
   @see #RecyclerView_android_orientation
   @see #RecyclerView_layoutManager
   @see #RecyclerView_reverseLayout
   @see #RecyclerView_spanCount
   @see #RecyclerView_stackFromEnd
   */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
          attribute's value can be found in the {@link #RecyclerView} array.
          
  @attr name android:descendantFocusability
        */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #RecyclerView} array.
          
  @attr name android:orientation
        */
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalbetro.miffy.shendong.R.attr#layoutManager}
          attribute's value can be found in the {@link #RecyclerView} array.


          <p>Name of the layout manager to use. 
          
  @attr name com.zalbetro.miffy.shendong:layoutManager
        */
        public static final int RecyclerView_layoutManager = 2;
        /**
          <p>This symbol is the offset where the {@link com.zalbetro.miffy.shendong.R.attr#reverseLayout}
          attribute's value can be found in the {@link #RecyclerView} array.

  @attr name com.zalbetro.miffy.shendong:reverseLayout
        */
        public static final int RecyclerView_reverseLayout = 4;
        /**
          <p>This symbol is the offset where the {@link com.zalbetro.miffy.shendong.R.attr#spanCount}
          attribute's value can be found in the {@link #RecyclerView} array.

  @attr name com.zalbetro.miffy.shendong:spanCount
        */
        public static final int RecyclerView_spanCount = 3;
        /**
          <p>This symbol is the offset where the {@link com.zalbetro.miffy.shendong.R.attr#stackFromEnd}
          attribute's value can be found in the {@link #RecyclerView} array.
          
  @attr name com.zalbetro.miffy.shendong:stackFromEnd
        */
        public static final int RecyclerView_stackFromEnd = 5;
    };
    public static final class xml {
        public static final int file_paths = 0x7f060000;
        public static final int sg_filepaths = 0x7f060001;
    }
}

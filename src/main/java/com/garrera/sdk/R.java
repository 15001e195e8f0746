package com.garrera.sdk;

public final class R {
    public R() {
    }

    public static final class anim {
        public static final int image_button_fade = 2131034112;
        public static final int parent_gate_bounce = 2131034113;
        public static final int sg_push_up_in = 2131034114;

        public anim() {
        }
    }

    public static final class array {
        public static final int ChinaPhoneTitle = 2131558400;
        public static final int ChinaPhoneTitleStr = 2131558401;
        public static final int Numbers = 2131558402;
        public static final int PhoneTitle = 2131558403;
        public static final int PhoneTitleStr = 2131558404;

        public array() {
        }
    }

    public static final class attr {
        public static final int layoutManager = 2130771968;
        public static final int reverseLayout = 2130771970;
        public static final int spanCount = 2130771969;
        public static final int stackFromEnd = 2130771971;

        public attr() {
        }
    }

    public static final class color {
        public static final int BtnColorBlue = 2131165207;
        public static final int BtnColorGray = 2131165208;
        public static final int ProductColorBlue = 2131165209;
        public static final int TextColorBlack = 2131165210;
        public static final int TextColorRed = 2131165211;
        public static final int TextColorWhite = 2131165212;
        public static final int WindowTitlleButtonShadowColor = 2131165213;
        public static final int black = 2131165214;
        public static final int blue = 2131165215;
        public static final int card_num_pwd_text = 2131165216;
        public static final int card_text = 2131165217;
        public static final int card_text_tip = 2131165218;
        public static final int colorAccent = 2131165185;
        public static final int colorAgreed = 2131165190;
        public static final int colorBack = 2131165191;
        public static final int colorBar = 2131165192;
        public static final int colorError = 2131165193;
        public static final int colorFloatingText = 2131165194;
        public static final int colorLoginblueText = 2131165195;
        public static final int colorMask = 2131165196;
        public static final int colorPrimary = 2131165186;
        public static final int colorPrimaryDark = 2131165187;
        public static final int colorService = 2131165197;
        public static final int colorSetting = 2131165198;
        public static final int colorSettingPress = 2131165199;
        public static final int colorText = 2131165200;
        public static final int colorTextHint = 2131165201;
        public static final int colorTransparentGray = 2131165202;
        public static final int colorWhite = 2131165203;
        public static final int colorbackwhite = 2131165204;
        public static final int colorhint = 2131165205;
        public static final int colorlightwhite = 2131165206;
        public static final int darkgrey = 2131165219;
        public static final int game_card_tip = 2131165220;
        public static final int grey = 2131165221;
        public static final int ic_launcher_background = 2131165184;
        public static final int lightgrey = 2131165222;
        public static final int lightransparent = 2131165223;
        public static final int lightransparent2 = 2131165224;
        public static final int listTitle = 2131165225;
        public static final int list_item_bg = 2131165226;
        public static final int list_item_pressed_color = 2131165227;
        public static final int navcolor = 2131165228;
        public static final int navpage = 2131165229;
        public static final int preference_text_main_color = 2131165230;
        public static final int preference_text_sub_color = 2131165231;
        public static final int product_name = 2131165232;
        public static final int recharge_list_item_color = 2131165233;
        public static final int semitransparent = 2131165234;
        public static final int sg_actbtn_text = 2131165239;
        public static final int sg_btn_text = 2131165240;
        public static final int sg_choice_text_color = 2131165241;
        public static final int sg_hyper_text = 2131165242;
        public static final int sg_list_textcolor_one = 2131165243;
        public static final int sg_list_textcolor_time = 2131165244;
        public static final int sg_list_textcolor_two = 2131165245;
        public static final int sg_pref_summary = 2131165246;
        public static final int sg_pref_title = 2131165247;
        public static final int sg_style_one_btn_text = 2131165248;
        public static final int sg_style_two_btn_text = 2131165249;
        public static final int sg_title_btn_text = 2131165250;
        public static final int sg_title_text = 2131165251;
        public static final int ticket_color = 2131165235;
        public static final int toasterro = 2131165236;
        public static final int topbar_background = 2131165188;
        public static final int transparent = 2131165237;
        public static final int tvBlack = 2131165238;
        public static final int white = 2131165189;

        public color() {
        }
    }

    public static final class dimen {
        public static final int BasicTextSize = 2131296308;
        public static final int ChattingContentMinHeight = 2131296309;
        public static final int ChattingTextSize = 2131296310;
        public static final int ConversationItemHeight = 2131296311;
        public static final int LargeAvatarSize = 2131296312;
        public static final int LargeTextSize = 2131296313;
        public static final int LargestTextSize = 2131296314;
        public static final int PreferenceItemHeight = 2131296315;
        public static final int SmallTextSize = 2131296316;
        public static final int SmallerTextSize = 2131296317;
        public static final int TitleTextSize = 2131296318;
        public static final int activity_horizontal_margin = 2131296275;
        public static final int activity_vertical_margin = 2131296276;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296320;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296321;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296322;
        public static final int padding_large = 2131296256;
        public static final int padding_medium = 2131296257;
        public static final int padding_small = 2131296258;
        public static final int spacing_10 = 2131296277;
        public static final int spacing_114 = 2131296278;
        public static final int spacing_12 = 2131296279;
        public static final int spacing_120 = 2131296280;
        public static final int spacing_15 = 2131296281;
        public static final int spacing_16 = 2131296282;
        public static final int spacing_2 = 2131296283;
        public static final int spacing_20 = 2131296284;
        public static final int spacing_25 = 2131296285;
        public static final int spacing_28 = 2131296286;
        public static final int spacing_3 = 2131296287;
        public static final int spacing_30 = 2131296288;
        public static final int spacing_34 = 2131296289;
        public static final int spacing_35 = 2131296290;
        public static final int spacing_37 = 2131296291;
        public static final int spacing_4 = 2131296292;
        public static final int spacing_40 = 2131296293;
        public static final int spacing_45 = 2131296294;
        public static final int spacing_5 = 2131296295;
        public static final int spacing_6 = 2131296296;
        public static final int spacing_60 = 2131296297;
        public static final int spacing_65 = 2131296298;
        public static final int spacing_68 = 2131296299;
        public static final int spacing_73 = 2131296300;
        public static final int spacing_8 = 2131296301;
        public static final int text_size_middle = 2131296319;
        public static final int textsize_1 = 2131296259;
        public static final int textsize_100 = 2131296260;
        public static final int textsize_12 = 2131296261;
        public static final int textsize_120 = 2131296262;
        public static final int textsize_14 = 2131296263;
        public static final int textsize_16 = 2131296264;
        public static final int textsize_160 = 2131296265;
        public static final int textsize_2 = 2131296266;
        public static final int textsize_20 = 2131296267;
        public static final int textsize_200 = 2131296268;
        public static final int textsize_26 = 2131296269;
        public static final int textsize_30 = 2131296270;
        public static final int textsize_300 = 2131296271;
        public static final int textsize_40 = 2131296272;
        public static final int textsize_60 = 2131296273;
        public static final int textsize_80 = 2131296274;
        public static final int txtsize_10 = 2131296302;
        public static final int txtsize_11 = 2131296303;
        public static final int txtsize_12 = 2131296304;
        public static final int txtsize_13 = 2131296305;
        public static final int txtsize_16 = 2131296306;
        public static final int txtsize_21 = 2131296307;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int account = 2130837535;
        public static final int alipay = 2130837536;
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int bluebtn = 2130837537;
        public static final int bluebtn_d = 2130837538;
        public static final int btn_0down = 2130837506;
        public static final int btn_0up = 2130837507;
        public static final int btn_1down = 2130837508;
        public static final int btn_1up = 2130837509;
        public static final int btn_2down = 2130837510;
        public static final int btn_2up = 2130837511;
        public static final int btn_3down = 2130837512;
        public static final int btn_3up = 2130837513;
        public static final int btn_4down = 2130837514;
        public static final int btn_4up = 2130837515;
        public static final int btn_5down = 2130837516;
        public static final int btn_5up = 2130837517;
        public static final int btn_6down = 2130837518;
        public static final int btn_6up = 2130837519;
        public static final int btn_7down = 2130837520;
        public static final int btn_7up = 2130837521;
        public static final int btn_8down = 2130837522;
        public static final int btn_8up = 2130837523;
        public static final int btn_9down = 2130837524;
        public static final int btn_9up = 2130837525;
        public static final int btn_deletedown = 2130837526;
        public static final int btn_deleteup = 2130837527;
        public static final int btn_fb = 2130837539;
        public static final int btn_google = 2130837540;
        public static final int btn_member = 2130837541;
        public static final int btn_passanger = 2130837542;
        public static final int btn_phone = 2130837543;
        public static final int btn_qq = 2130837544;
        public static final int btn_save = 2130837545;
        public static final int btn_save_01 = 2130837546;
        public static final int btn_save_02 = 2130837547;
        public static final int btn_wechat = 2130837548;
        public static final int checkbox_active = 2130837549;
        public static final int checkbox_active_thr = 2130837550;
        public static final int checkbox_bg = 2130837551;
        public static final int checkbox_normal = 2130837552;
        public static final int checkbox_normal_thr = 2130837553;
        public static final int checkbox_select = 2130837554;
        public static final int close = 2130837555;
        public static final int close_thin = 2130837556;
        public static final int closebtn = 2130837557;
        public static final int data_bg_b = 2130837558;
        public static final int data_bg_g = 2130837559;
        public static final int dialog_background_color = 2130837662;
        public static final int dialog_privacy_bg = 2130837528;
        public static final int dialog_privacy_button_bg = 2130837529;
        public static final int dropdown_left = 2130837560;
        public static final int exit = 2130837561;
        public static final int exit_button = 2130837530;
        public static final int ic_action_search = 2130837531;
        public static final int ic_launcher = 2130837532;
        public static final int icon_continue = 2130837562;
        public static final int icon_enter = 2130837563;
        public static final int icon_gameconsole = 2130837564;
        public static final int icon_key = 2130837565;
        public static final int icon_logout = 2130837566;
        public static final int icon_mail = 2130837567;
        public static final int icon_msg = 2130837568;
        public static final int icon_phone = 2130837569;
        public static final int icon_phone_thr = 2130837570;
        public static final int icon_play = 2130837571;
        public static final int icon_plus_white = 2130837572;
        public static final int icon_pw_key = 2130837573;
        public static final int icon_secure = 2130837574;
        public static final int icon_secure2 = 2130837575;
        public static final int icon_setting = 2130837576;
        public static final int icon_settingd = 2130837577;
        public static final int icon_settingw = 2130837578;
        public static final int icon_user = 2130837579;
        public static final int icon_userregister = 2130837580;
        public static final int icon_userregister_success = 2130837581;
        public static final int img_logo = 2130837582;
        public static final int img_logo_cn = 2130837583;
        public static final int input_alert = 2130837584;
        public static final int input_bg_b = 2130837585;
        public static final int input_bg_g = 2130837586;
        public static final int input_normal_exsm = 2130837587;
        public static final int input_ok = 2130837588;
        public static final int input_sidebtn = 2130837589;
        public static final int input_sidebtn_d = 2130837590;
        public static final int inputbtn_red = 2130837591;
        public static final int inputbtn_red_d = 2130837592;
        public static final int itemarrow = 2130837593;
        public static final int kid0 = 2130837594;
        public static final int kid1 = 2130837595;
        public static final int kid2 = 2130837596;
        public static final int kid3 = 2130837597;
        public static final int kid4 = 2130837598;
        public static final int kid5 = 2130837599;
        public static final int kid6 = 2130837600;
        public static final int kid_add_b = 2130837601;
        public static final int kid_add_g = 2130837602;
        public static final int login_bg = 2130837603;
        public static final int logo = 2130837604;
        public static final int n0 = 2130837605;
        public static final int n1 = 2130837606;
        public static final int n2 = 2130837607;
        public static final int n3 = 2130837608;
        public static final int n4 = 2130837609;
        public static final int n5 = 2130837610;
        public static final int n6 = 2130837611;
        public static final int n7 = 2130837612;
        public static final int n8 = 2130837613;
        public static final int n9 = 2130837614;
        public static final int na = 2130837615;
        public static final int navbar_back = 2130837616;
        public static final int news = 2130837617;
        public static final int phone_login_bg = 2130837618;
        public static final int preference_background_color = 2130837663;
        public static final int pushnote = 2130837619;
        public static final int pushnote_d = 2130837620;
        public static final int radio_active = 2130837621;
        public static final int radio_active_b = 2130837622;
        public static final int radio_active_g = 2130837623;
        public static final int radio_normal = 2130837624;
        public static final int radio_normal_b = 2130837625;
        public static final int radio_normal_g = 2130837626;
        public static final int redbtn = 2130837627;
        public static final int redbtn_d = 2130837628;
        public static final int s_page = 2130837629;
        public static final int scroll = 2130837630;
        public static final int scroll_blue = 2130837631;
        public static final int selection_bg = 2130837632;
        public static final int service = 2130837633;
        public static final int service_account = 2130837634;
        public static final int service_account_d = 2130837635;
        public static final int service_customer = 2130837636;
        public static final int service_customer_d = 2130837637;
        public static final int service_news = 2130837638;
        public static final int service_news_d = 2130837639;
        public static final int service_vip = 2130837640;
        public static final int service_vip_d = 2130837641;
        public static final int sg_logo = 2130837533;
        public static final int sg_pref_bg_top = 2130837642;
        public static final int sg_pref_top_selector = 2130837643;
        public static final int share_bg = 2130837644;
        public static final int sign_up_bg = 2130837645;
        public static final int smallbtn_white_arrow = 2130837646;
        public static final int smallbtn_white_arrow_l = 2130837647;
        public static final int transparent = 2130837664;
        public static final int ui_bg = 2130837648;
        public static final int ui_bluebtn = 2130837649;
        public static final int ui_number = 2130837650;
        public static final int ui_radio = 2130837651;
        public static final int ui_radio_b = 2130837652;
        public static final int ui_radio_g = 2130837653;
        public static final int ui_redbtn = 2130837654;
        public static final int ui_settingbtn = 2130837655;
        public static final int ui_sidebtn = 2130837656;
        public static final int ui_toolbar = 2130837657;
        public static final int uoo_logo = 2130837658;
        public static final int webview_progress = 2130837534;
        public static final int wechat = 2130837659;
        public static final int wechat_circle = 2130837660;
        public static final int wechat_friend = 2130837661;

        public drawable() {
        }
    }

    public static final class id {
        public static final int Btn0 = 2131493065;
        public static final int Btn1 = 2131493066;
        public static final int Btn2 = 2131493067;
        public static final int Btn3 = 2131493068;
        public static final int Btn4 = 2131493069;
        public static final int Btn5 = 2131493070;
        public static final int Btn6 = 2131493071;
        public static final int Btn7 = 2131493072;
        public static final int Btn8 = 2131493073;
        public static final int Btn9 = 2131493074;
        public static final int Btn_Create001 = 2131492918;
        public static final int Btn_Create003 = 2131492939;
        public static final int Btn_Signup = 2131493006;
        public static final int Btn_findpass_002 = 2131492955;
        public static final int Btn_login002 = 2131492991;
        public static final int Btn_login003 = 2131492992;
        public static final int Btn_login_001 = 2131492986;
        public static final int Btn_login_002 = 2131492977;
        public static final int Btn_login_003 = 2131492983;
        public static final int Btn_login_004 = 2131492980;
        public static final int Btn_login_005 = 2131492975;
        public static final int Btn_rloeinfo_009 = 2131493022;
        public static final int ButtonClose = 2131493075;
        public static final int Edit_Create001 = 2131492904;
        public static final int Edit_Create002 = 2131492913;
        public static final int Edit_Create003 = 2131492925;
        public static final int Edit_Create004 = 2131492927;
        public static final int Edit_Create005 = 2131492932;
        public static final int Edit_Create006 = 2131492934;
        public static final int Edit_Create007 = 2131492915;
        public static final int Edit_login001 = 2131493000;
        public static final int Edit_login002 = 2131492990;
        public static final int Edit_login003 = 2131492989;
        public static final int LayoutEmail = 2131492982;
        public static final int LayoutFB = 2131492979;
        public static final int LayoutLoginButton = 2131492974;
        public static final int LayoutQuick = 2131492985;
        public static final int LayoutSocial = 2131493024;
        public static final int Loginmgr_btn = 2131493007;
        public static final int ScrollViewLogin = 2131492971;
        public static final int Space = 2131492889;
        public static final int Text_Signup = 2131492995;
        public static final int Text_login001 = 2131493005;
        public static final int Text_login002 = 2131493004;
        public static final int activity_account_mgr = 2131492996;
        public static final int activity_create = 2131492901;
        public static final int activity_find_pass = 2131492886;
        public static final int activity_link_fb = 2131492969;
        public static final int activity_login = 2131492970;
        public static final int activity_my_kid = 2131493031;
        public static final int activity_parental_lock = 2131493060;
        public static final int btn_account = 2131493059;
        public static final int btn_close = 2131492900;
        public static final int btn_email_code = 2131492910;
        public static final int btn_face_1 = 2131493040;
        public static final int btn_face_2 = 2131493041;
        public static final int btn_face_3 = 2131493042;
        public static final int btn_face_4 = 2131493043;
        public static final int btn_face_5 = 2131493044;
        public static final int btn_face_6 = 2131493045;
        public static final int btn_fb = 2131493027;
        public static final int btn_goto_pay = 2131493087;
        public static final int btn_kid1 = 2131493055;
        public static final int btn_kid2 = 2131493056;
        public static final int btn_kid3 = 2131493057;
        public static final int btn_kid4 = 2131493058;
        public static final int btn_logout = 2131493029;
        public static final int btn_ok = 2131493109;
        public static final int btn_open_face = 2131493036;
        public static final int btn_password = 2131493030;
        public static final int btn_phone_code = 2131492928;
        public static final int btn_price = 2131493086;
        public static final int btn_save = 2131493037;
        public static final int btn_select_date = 2131493052;
        public static final int btn_sex1 = 2131493050;
        public static final int btn_sex2 = 2131493051;
        public static final int btn_submit = 2131492896;
        public static final int btn_wechat = 2131493025;
        public static final int btn_wechat_circle = 2131493093;
        public static final int btn_wechat_friend = 2131493092;
        public static final int button_close = 2131492883;
        public static final int cbx_create = 2131492917;
        public static final int cbx_create2 = 2131492937;
        public static final int checkbox = 2131493103;
        public static final int create_btn = 2131492943;
        public static final int create_space010 = 2131492897;
        public static final int eText_findpass_001 = 2131492954;
        public static final int eText_findpass_003 = 2131492950;
        public static final int edit_confirm = 2131492894;
        public static final int edit_email = 2131493017;
        public static final int edit_email_code = 2131492907;
        public static final int edit_new_password = 2131492893;
        public static final int edit_password = 2131492891;
        public static final int edit_phone = 2131493011;
        public static final int edit_phone_code = 2131493015;
        public static final int et_confirm_pass = 2131493090;
        public static final int et_pass = 2131493089;
        public static final int et_phone = 2131492965;
        public static final int et_verification_code = 2131493094;
        public static final int findPass_btn = 2131492957;
        public static final int fl_send_code = 2131493095;
        public static final int gate_background = 2131492880;
        public static final int gate_container = 2131492882;
        public static final int gate_container_frame = 2131492881;
        public static final int group_sex = 2131493049;
        public static final int iView_Create001 = 2131492903;
        public static final int iView_Create002 = 2131492912;
        public static final int iView_Create003 = 2131492914;
        public static final int iView_Create004 = 2131492924;
        public static final int iView_Create005 = 2131492922;
        public static final int iView_Create010 = 2131492898;
        public static final int iView_Create011 = 2131492899;
        public static final int iView_Create012 = 2131492941;
        public static final int iView_Create013 = 2131492942;
        public static final int iView_findpass_001 = 2131492947;
        public static final int iView_login001 = 2131492998;
        public static final int iView_login003 = 2131493002;
        public static final int iView_pass003 = 2131492949;
        public static final int iView_pl002 = 2131493003;
        public static final int imageView = 2131492972;
        public static final int imageView10 = 2131492933;
        public static final int imageView11 = 2131492931;
        public static final int imageView2 = 2131492919;
        public static final int imageView4 = 2131492906;
        public static final int imageView5 = 2131492952;
        public static final int imageView6 = 2131492905;
        public static final int imageView7 = 2131492892;
        public static final int imageView8 = 2131492895;
        public static final int imageView9 = 2131492908;
        public static final int image_exit = 2131493088;
        public static final int image_pay = 2131493101;
        public static final int img_my_kid_date_down = 2131493053;
        public static final int img_my_kid_edit1 = 2131493047;
        public static final int img_state = 2131493013;
        public static final int item_touch_helper_previous_elevation = 2131492885;
        public static final int iv_back = 2131492867;
        public static final int iv_check = 2131493097;
        public static final int iv_finish = 2131492871;
        public static final int iv_forward = 2131492868;
        public static final int iv_refresh = 2131492870;
        public static final int layout_create001 = 2131492890;
        public static final int layout_create002 = 2131492921;
        public static final int layout_create003 = 2131492935;
        public static final int layout_create006 = 2131492923;
        public static final int layout_create007 = 2131492930;
        public static final int layout_create008 = 2131492938;
        public static final int layout_email_confirm = 2131493018;
        public static final int layout_findpass_003 = 2131492948;
        public static final int layout_findpass_004 = 2131492953;
        public static final int layout_login001 = 2131492999;
        public static final int layout_login002 = 2131493001;
        public static final int layout_password = 2131493020;
        public static final int layout_phone_confirm = 2131493014;
        public static final int layout_submit = 2131493021;
        public static final int line_pay = 2131493085;
        public static final int ll_agree = 2131493096;
        public static final int ll_edit = 2131492988;
        public static final int ll_phone = 2131492963;
        public static final int ll_wechat = 2131492993;
        public static final int login_exit = 2131492968;
        public static final int logo = 2131492967;
        public static final int mainLinear = 2131493076;
        public static final int menu_settings = 2131492884;
        public static final int my_kid_bg = 2131493032;
        public static final int pricacy_message = 2131492875;
        public static final int pricacy_pricacy = 2131492877;
        public static final int pricacy_title = 2131492874;
        public static final int pricacy_user = 2131492876;
        public static final int progressBar = 2131493079;
        public static final int progress_bar = 2131492873;
        public static final int recy_pay = 2131493084;
        public static final int rel_layout = 2131493108;
        public static final int rel_layout_pay = 2131493082;
        public static final int relativeLayout = 2131492997;
        public static final int relativeLayout2 = 2131493061;
        public static final int relativeLayout3 = 2131492887;
        public static final int relativeLayout4 = 2131492945;
        public static final int relativeLayout5 = 2131492902;
        public static final int relativeLayout6 = 2131493009;
        public static final int resultLayoutMain = 2131493104;
        public static final int rl_root = 2131492959;
        public static final int sg_order_casher_layout = 2131493077;
        public static final int sg_pay_base_layout = 2131493078;
        public static final int sg_pay_base_layout2 = 2131493080;
        public static final int sg_payres_info_layout = 2131493106;
        public static final int sg_payres_title_layout = 2131493105;
        public static final int sginfo_ok = 2131492865;
        public static final int sginfo_text = 2131492864;
        public static final int space = 2131493033;
        public static final int spinner_Create = 2131492926;
        public static final int spinner_aLoginmgr = 2131492964;
        public static final int spinner_findpass = 2131492951;
        public static final int spinner_phone = 2131493012;
        public static final int tView_findpass_002 = 2131492956;
        public static final int textView = 2131493046;
        public static final int textView10 = 2131493063;
        public static final int textView12 = 2131492936;
        public static final int textView14 = 2131492987;
        public static final int textView15 = 2131492976;
        public static final int textView16 = 2131492984;
        public static final int textView17 = 2131492981;
        public static final int textView18 = 2131492978;
        public static final int textView2 = 2131492916;
        public static final int textView22 = 2131492920;
        public static final int textView25 = 2131492940;
        public static final int textView3 = 2131492973;
        public static final int textView5 = 2131492909;
        public static final int textView6 = 2131493010;
        public static final int textView7 = 2131493035;
        public static final int text_birthday = 2131493054;
        public static final int text_email_code = 2131493019;
        public static final int text_email_code_cd = 2131492911;
        public static final int text_fb = 2131493028;
        public static final int text_gm = 2131493023;
        public static final int text_kid_name = 2131493048;
        public static final int text_lock = 2131493064;
        public static final int text_phone_code = 2131493016;
        public static final int text_phone_code_cd = 2131492929;
        public static final int text_save = 2131493038;
        public static final int text_wechat = 2131493026;
        public static final int title_Loginmgr = 2131493008;
        public static final int title_create = 2131492944;
        public static final int title_findPass = 2131492958;
        public static final int toolbar_findPass = 2131492946;
        public static final int toolbar_my_kid = 2131492888;
        public static final int toolbar_parental_lock = 2131493062;
        public static final int top_bar = 2131492866;
        public static final int tv_agree = 2131493098;
        public static final int tv_back = 2131492960;
        public static final int tv_finish = 2131492879;
        public static final int tv_follow = 2131492962;
        public static final int tv_info = 2131493107;
        public static final int tv_info_pre = 2131493081;
        public static final int tv_login_type = 2131492994;
        public static final int tv_pay = 2131493102;
        public static final int tv_product_name = 2131493083;
        public static final int tv_send_code = 2131492966;
        public static final int tv_sign_up = 2131493099;
        public static final int tv_submit = 2131493091;
        public static final int tv_sussce = 2131492878;
        public static final int tv_title = 2131492961;
        public static final int tv_webtitle = 2131492869;
        public static final int ui_open_face = 2131493034;
        public static final int ui_select_face = 2131493039;
        public static final int view_line = 2131493100;
        public static final int web = 2131492872;
        public static final int webroot = 2131493110;

        public id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623936;

        public integer() {
        }
    }

    public static final class layout {
        public static final int activity_change_password = 2130968581;
        public static final int activity_create = 2130968582;
        public static final int activity_find_pass = 2130968583;
        public static final int activity_find_pass_thr_landscape = 2130968584;
        public static final int activity_find_pass_thr_portrait = 2130968585;
        public static final int activity_link_fb = 2130968586;
        public static final int activity_login = 2130968587;
        public static final int activity_login_landscape = 2130968588;
        public static final int activity_login_mgr = 2130968589;
        public static final int activity_login_portrait = 2130968590;
        public static final int activity_my_account = 2130968591;
        public static final int activity_my_kid = 2130968592;
        public static final int activity_parental_lock = 2130968593;
        public static final int activity_pay = 2130968594;
        public static final int activity_reset_pass_landscape = 2130968595;
        public static final int activity_reset_pass_portrait = 2130968596;
        public static final int activity_reset_password = 2130968597;
        public static final int activity_sginfo = 2130968576;
        public static final int activity_sgwebview = 2130968577;
        public static final int activity_share = 2130968598;
        public static final int activity_sign_up_landscape = 2130968599;
        public static final int activity_sign_up_portrait = 2130968600;
        public static final int activity_splash = 2130968578;
        public static final int dialog_privacy = 2130968579;
        public static final int gate_view = 2130968580;
        public static final int item_pay = 2130968601;
        public static final int pay_result = 2130968602;
        public static final int ui_spinner = 2130968603;
        public static final int webroot = 2130968604;

        public layout() {
        }
    }

    public static final class menu {
        public static final int activity_splash = 2131427328;

        public menu() {
        }
    }

    public static final class mipmap {
        public static final int back = 2130903040;
        public static final int back_nor = 2130903041;
        public static final int back_sel = 2130903042;
        public static final int close = 2130903043;
        public static final int forward_nor = 2130903044;
        public static final int forward_sel = 2130903045;
        public static final int refresh = 2130903046;
        public static final int ic_launcher = 2130903047;
        public static final int ic_launcher_round = 2130903048;

        public mipmap() {
        }
    }

    public static final class string {
        public static final int Install = 2131230740;
        public static final int PleaseInstall = 2131230741;
        public static final int PleaseUpdate = 2131230742;
        public static final int String_001 = 2131230743;
        public static final int String_002 = 2131230744;
        public static final int String_003 = 2131230745;
        public static final int String_004 = 2131230746;
        public static final int String_005 = 2131230747;
        public static final int String_006 = 2131230748;
        public static final int String_007 = 2131230749;
        public static final int String_009 = 2131230750;
        public static final int String_011 = 2131230751;
        public static final int String_015 = 2131230752;
        public static final int String_016 = 2131230753;
        public static final int String_017 = 2131230754;
        public static final int String_018 = 2131230755;
        public static final int String_019 = 2131230756;
        public static final int String_020 = 2131230757;
        public static final int String_021 = 2131230758;
        public static final int String_022 = 2131230759;
        public static final int String_024 = 2131230760;
        public static final int String_025 = 2131230761;
        public static final int String_026 = 2131230762;
        public static final int String_027 = 2131230763;
        public static final int String_028 = 2131230764;
        public static final int String_030 = 2131230765;
        public static final int String_031 = 2131230766;
        public static final int String_032 = 2131230767;
        public static final int String_033 = 2131230768;
        public static final int String_034 = 2131230769;
        public static final int String_035 = 2131230770;
        public static final int String_040 = 2131230771;
        public static final int String_042 = 2131230772;
        public static final int String_043 = 2131230773;
        public static final int String_044 = 2131230774;
        public static final int String_045 = 2131230775;
        public static final int String_050 = 2131230776;
        public static final int String_052 = 2131230777;
        public static final int String_053 = 2131230778;
        public static final int String_054 = 2131230779;
        public static final int String_055 = 2131230780;
        public static final int String_056 = 2131230781;
        public static final int String_057 = 2131230782;
        public static final int String_058 = 2131230783;
        public static final int String_059 = 2131230784;
        public static final int String_060 = 2131230785;
        public static final int String_061 = 2131230786;
        public static final int String_062 = 2131230787;
        public static final int String_063 = 2131230788;
        public static final int String_064 = 2131230789;
        public static final int String_065 = 2131230790;
        public static final int String_066 = 2131230791;
        public static final int String_067 = 2131230792;
        public static final int String_068 = 2131230793;
        public static final int String_069 = 2131230794;
        public static final int String_070 = 2131230795;
        public static final int String_071 = 2131230796;
        public static final int String_072 = 2131230797;
        public static final int String_073 = 2131230798;
        public static final int String_074 = 2131230799;
        public static final int String_075 = 2131230800;
        public static final int String_076 = 2131230801;
        public static final int String_077 = 2131230802;
        public static final int String_078 = 2131230803;
        public static final int String_079 = 2131230804;
        public static final int String_080 = 2131230805;
        public static final int String_081 = 2131230806;
        public static final int String_082 = 2131230807;
        public static final int String_083 = 2131230808;
        public static final int String_084 = 2131230809;
        public static final int String_085 = 2131230810;
        public static final int String_086 = 2131230811;
        public static final int String_087 = 2131230812;
        public static final int String_088 = 2131230813;
        public static final int String_089 = 2131230814;
        public static final int String_090 = 2131230815;
        public static final int String_091 = 2131230816;
        public static final int String_092 = 2131230817;
        public static final int String_093 = 2131230818;
        public static final int String_094 = 2131230819;
        public static final int String_095 = 2131230820;
        public static final int String_096 = 2131230821;
        public static final int String_097 = 2131230822;
        public static final int String_098 = 2131230823;
        public static final int String_099 = 2131230824;
        public static final int String_100 = 2131230825;
        public static final int String_101 = 2131230826;
        public static final int String_102 = 2131230827;
        public static final int String_103 = 2131230828;
        public static final int String_106 = 2131230829;
        public static final int String_107 = 2131230830;
        public static final int String_108 = 2131230831;
        public static final int String_110 = 2131230832;
        public static final int String_111 = 2131230833;
        public static final int String_112 = 2131230834;
        public static final int String_113 = 2131230835;
        public static final int String_114 = 2131230836;
        public static final int String_115 = 2131230837;
        public static final int String_116 = 2131230838;
        public static final int String_117 = 2131230839;
        public static final int String_118 = 2131230840;
        public static final int String_119 = 2131230841;
        public static final int String_120 = 2131230842;
        public static final int String_121 = 2131230843;
        public static final int String_122 = 2131230844;
        public static final int String_123 = 2131230845;
        public static final int String_125 = 2131230846;
        public static final int String_126 = 2131230847;
        public static final int String_136 = 2131230848;
        public static final int String_137 = 2131230849;
        public static final int String_138 = 2131230850;
        public static final int String_139 = 2131230851;
        public static final int String_140 = 2131230852;
        public static final int String_142 = 2131230853;
        public static final int String_143 = 2131230854;
        public static final int String_144 = 2131230855;
        public static final int String_145 = 2131230856;
        public static final int String_146 = 2131230857;
        public static final int String_147 = 2131230858;
        public static final int String_148 = 2131230859;
        public static final int Update = 2131230860;
        public static final int alipay_name = 2131230865;
        public static final int app_name = 2131230720;
        public static final int app_ok = 2131230866;
        public static final int back_game = 2131230738;
        public static final int btn_msgbox_back = 2131230724;
        public static final int btn_msgbox_exit = 2131230725;
        public static final int btn_msgbox_install = 2131230726;
        public static final int btn_msgbox_ok = 2131230727;
        public static final int btn_msgbox_update = 2131230728;
        public static final int com_facebook_image_download_unknown_error = 2131230874;
        public static final int com_facebook_internet_permission_error_message = 2131230875;
        public static final int com_facebook_internet_permission_error_title = 2131230876;
        public static final int com_facebook_like_button_liked = 2131230877;
        public static final int com_facebook_like_button_not_liked = 2131230878;
        public static final int com_facebook_loading = 2131230879;
        public static final int com_facebook_loginview_cancel_action = 2131230880;
        public static final int com_facebook_loginview_log_in_button = 2131230881;
        public static final int com_facebook_loginview_log_in_button_long = 2131230882;
        public static final int com_facebook_loginview_log_out_action = 2131230883;
        public static final int com_facebook_loginview_log_out_button = 2131230884;
        public static final int com_facebook_loginview_logged_in_as = 2131230885;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230886;
        public static final int com_facebook_send_button_text = 2131230887;
        public static final int com_facebook_share_button_text = 2131230888;
        public static final int com_facebook_tooltip_default = 2131230889;
        public static final int common_google_play_services_unknown_issue = 2131230890;
        public static final int current_order = 2131230867;
        public static final int facebook_app_id = 2131230721;
        public static final int fb_login_protocol_scheme = 2131230722;
        public static final int game_view_content_description = 2131230739;
        public static final int hello_world = 2131230735;
        public static final int menu_settings = 2131230736;
        public static final int pay = 2131230868;
        public static final int pay_by_alipay = 2131230869;
        public static final int pay_casher = 2131230870;
        public static final int pay_result = 2131230871;
        public static final int sgutil = 2131230723;
        public static final int shareto = 2131230861;
        public static final int text_msgbox_no_pay_app = 2131230729;
        public static final int text_msgbox_pls_update = 2131230730;
        public static final int text_msgbox_really_exit = 2131230731;
        public static final int title_activity_splash = 2131230737;
        public static final int title_msgbox_confirmation = 2131230732;
        public static final int title_msgbox_has_login = 2131230733;
        public static final int title_msgbox_prompt = 2131230734;
        public static final int wait = 2131230872;
        public static final int wechat_circle = 2131230862;
        public static final int wechat_follow = 2131230863;
        public static final int wechat_friend = 2131230864;
        public static final int wechat_name = 2131230873;

        public string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int BaseUnityTheme = 2131361795;
        public static final int ChattingUIContent = 2131361800;
        public static final int ChattingUIFMessageText = 2131361801;
        public static final int ChattingUIMailSenderText = 2131361802;
        public static final int ChattingUISenderText = 2131361803;
        public static final int ChattingUISplit = 2131361804;
        public static final int ChattingUISystem = 2131361805;
        public static final int ChattingUIText = 2131361806;
        public static final int ChattingUIThumbnail = 2131361807;
        public static final int ChattingUIVoiceLength = 2131361808;
        public static final int ChattingUIWordCount = 2131361809;
        public static final int ChoicePreferenceButton = 2131361810;
        public static final int DataSheetAnimation = 2131361811;
        public static final int DialogButtonStyle = 2131361812;
        public static final int HyperText = 2131361813;
        public static final int My_Translucent = 2131361814;
        public static final int PrivacyThemeDialog = 2131361793;
        public static final int SGBlock = 2131361815;
        public static final int SGBody = 2131361816;
        public static final int SGBriefText = 2131361817;
        public static final int SGButton = 2131361818;
        public static final int SGCheckBox = 2131361819;
        public static final int SGDivider = 2131361820;
        public static final int SGEditText = 2131361821;
        public static final int SGFontEmptyMsgLarge = 2131361822;
        public static final int SGFontPreferenceLarge = 2131361823;
        public static final int SGFontPreferenceProfile = 2131361824;
        public static final int SGFontPreferenceSmall = 2131361825;
        public static final int SGFontPreferenceSummary = 2131361826;
        public static final int SGFontTimeInList = 2131361827;
        public static final int SGFontTipInList = 2131361828;
        public static final int SGFontTitleInList = 2131361829;
        public static final int SGFooter = 2131361830;
        public static final int SGFriendListItem = 2131361831;
        public static final int SGLabel = 2131361832;
        public static final int SGLabelSplit = 2131361833;
        public static final int SGLine = 2131361834;
        public static final int SGLineActionButton = 2131361835;
        public static final int SGLineButton = 2131361836;
        public static final int SGLineEditPass = 2131361837;
        public static final int SGLineEditText = 2131361838;
        public static final int SGLineLabel = 2131361839;
        public static final int SGListCatalog = 2131361840;
        public static final int SGListItem = 2131361841;
        public static final int SGLogin = 2131361842;
        public static final int SGMultiLineEditText = 2131361843;
        public static final int SGNavPage = 2131361844;
        public static final int SGPreferenceTextLarge = 2131361845;
        public static final int SGPreferenceTextSmall = 2131361846;
        public static final int SGScroll = 2131361847;
        public static final int SGSplit = 2131361848;
        public static final int SGTheme_Basic = 2131361849;
        public static final int SGTitle = 2131361850;
        public static final int SGTitleButton = 2131361851;
        public static final int SGToolbarButton = 2131361852;
        public static final int TitleText = 2131361853;
        public static final int UnityThemeSelector = 2131361794;
        public static final int UnityThemeSelector_Translucent = 2131361796;
        public static final int edit_container_base_style = 2131361854;
        public static final int edit_container_top_round = 2131361855;
        public static final int gounp_title_layout = 2131361856;
        public static final int order_bar = 2131361857;
        public static final int payDialog = 2131361858;
        public static final int toolbar_style = 2131361797;
        public static final int tooltip_bubble_text = 2131361798;
        public static final int view_pager_layout = 2131361859;
        public static final int web_style = 2131361799;

        public style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131099648;
        public static final int sg_filepaths = 2131099649;

        public xml() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130771968, 2130771969, 2130771970, 2130771971};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;

        public styleable() {
        }
    }
}

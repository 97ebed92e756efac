/*
 * Holds 340 public int constants that pair names with numbers and nothing else: there are no
 * methods, no mutable state and no instances. Values start at 2131820544 and rise by exactly one
 * per declaration up to 2131820883, so each value equals that base plus the constant's zero-based
 * position in the file. Names are declared in ASCII order: capitalised names first, then names
 * beginning with an underscore, then lowercase names. The numbers follow that same order. Callers
 * read a field directly, and because each field is a compile-time constant, javac copies the
 * number into the calling class instead of reading it here at run time.
 */
package com.zenvevik.cpumemoryinfo;

/**
 * Declared final and given only a private constructor, so the class can be neither subclassed nor
 * instantiated. The only access path is a static field read such as ResourceIds.Battery, which
 * yields 2131820552.
 */
public final class ResourceIds {
    /**
     * Advancedfeatures anchors the sequence at 2131820544, offset 0. Battery, the ninth entry, is
     * 2131820544 + 8 = 2131820552. A class compiled against these fields keeps the copied number,
     * so changing a value here without recompiling its readers leaves them on the old number.
     */
    public static final int Advancedfeatures = 2131820544;
    /**
     * The values climb in single steps and no two are equal, so any set of these constants can
     * serve as case labels in one switch statement without a duplicate-label error.
     */
    public static final int Allapps = 2131820545;
    public static final int Alwaysvisibleclock = 2131820546;
    public static final int Analog = 2131820547;
    public static final int AppAppearance = 2131820548;
    public static final int Areyousureyouwanttodelete = 2131820549;
    public static final int Backbutton = 2131820550;
    /**
     * Backgroundcolor (2131820551) and the lowercase backgroundcolor further down (2131820707) are
     * distinct identifiers because Java is case sensitive. They hold numbers 156 apart, so a
     * reader must use the exact casing of the one it means.
     */
    public static final int Backgroundcolor = 2131820551;
    public static final int Battery = 2131820552;
    public static final int BatteryTemparature = 2131820553;
    public static final int Batteryoptimization = 2131820554;
    public static final int Black = 2131820555;
    public static final int Bordercolor = 2131820556;
    public static final int Bottom = 2131820557;
    /**
     * ButtonSizeBigH (2131820558) and ButtonSizeBigW (2131820559) differ only in their final
     * letter and in value by one. Both are plain ints, so using one in place of the other still
     * compiles and gives no error.
     */
    public static final int ButtonSizeBigH = 2131820558;
    public static final int ButtonSizeBigW = 2131820559;
    public static final int Buttoncolor = 2131820560;
    public static final int Buttonspacing = 2131820561;
    public static final int Buttontype = 2131820562;
    public static final int Capacityinuse = 2131820563;
    public static final int Changepassword = 2131820564;
    public static final int Choosestyle = 2131820565;
    public static final int ClickAnalogClocktoturnoffthescreen = 2131820566;
    public static final int Clockdial = 2131820567;
    public static final int Clockdialcolor = 2131820568;
    public static final int Clockhands = 2131820569;
    public static final int Clockneedlecolor = 2131820570;
    public static final int Contents = 2131820571;
    public static final int Copytoclipboard = 2131820572;
    public static final int CpuTemparature = 2131820573;
    public static final int Custom = 2131820574;
    public static final int Date = 2131820575;
    public static final int Dateformat = 2131820576;
    /**
     * Dayoftheweek (2131820577) and the lowercase dayoftheweek (2131820740) are another pair that
     * differ only in case. Their numbers are 163 apart, and the capitalised one comes first
     * because uppercase letters sort before lowercase ones.
     */
    public static final int Dayoftheweek = 2131820577;
    public static final int DbclkRotation = 2131820578;
    /**
     * The capitalised Default is a legal identifier, while the lowercase default is a reserved
     * keyword, so here the casing matters to compilation and not only to which number is read.
     */
    public static final int Default = 2131820579;
    public static final int Delete = 2131820580;
    public static final int Digital = 2131820581;
    public static final int Directionofrotation = 2131820582;
    public static final int Dontoptimize = 2131820583;
    public static final int Doyouwanttooverwriteit = 2131820584;
    public static final int EdgeBar = 2131820585;
    public static final int EdgeColor = 2131820586;
    public static final int EdgeHeight = 2131820587;
    public static final int EdgeWidth = 2131820588;
    public static final int English = 2131820589;
    public static final int ExportConfig = 2131820590;
    public static final int Exportsuccessful = 2131820591;
    public static final int FileName = 2131820592;
    public static final int FilterApply = 2131820593;
    public static final int FloatingSize = 2131820594;
    public static final int Fontadjustment = 2131820595;
    public static final int Fonts = 2131820596;
    public static final int GoogleFont = 2131820597;
    public static final int GraphDisplay = 2131820598;
    public static final int Hide = 2131820599;
    public static final int HideLand = 2131820600;
    public static final int Hidebuttonautomatically = 2131820601;
    public static final int Hideonlockscreenonly = 2131820602;
    public static final int Homebutton = 2131820603;
    public static final int Horizontalposition = 2131820604;
    public static final int Hourhandcolor = 2131820605;
    public static final int ImportConfig = 2131820606;
    public static final int ImportDefaultHands = 2131820607;
    public static final int ImportDial = 2131820608;
    public static final int ImportFont = 2131820609;
    public static final int ImportHoursHands = 2131820610;
    public static final int ImportMinutesHands = 2131820611;
    public static final int ImportSecondsHands = 2131820612;
    public static final int ImportTexture = 2131820613;
    public static final int Importsucceeded = 2131820614;
    public static final int Invalidurl = 2131820615;
    public static final int KeyboardHide = 2131820616;
    public static final int Left = 2131820617;
    public static final int Length = 2131820618;
    public static final int Lockscreen = 2131820619;
    /**
     * A field named Long can sit beside java.lang.Long because Java keeps type names and variable
     * names apart by context. ResourceIds.Long is the int 2131820620, not a boxed type, and the
     * same holds for Short at 2131820648 and Date at 2131820575.
     */
    public static final int Long = 2131820620;
    public static final int LongclkHide = 2131820621;
    public static final int MediaVolume = 2131820622;
    public static final int Minutehandcolor = 2131820623;
    public static final int Move = 2131820624;
    public static final int Net = 2131820625;
    public static final int OKbuttoncolor = 2131820626;
    public static final int OLED = 2131820627;
    public static final int OffBattery = 2131820628;
    public static final int Oneline = 2131820629;
    public static final int Overallsize = 2131820630;
    public static final int Passwordtooshort = 2131820631;
    public static final int Pleasewaitwhileloading = 2131820632;
    public static final int Recentbutton = 2131820633;
    public static final int Recentclipboard = 2131820634;
    public static final int Remainingcapacity = 2131820635;
    public static final int Resetsettings = 2131820636;
    public static final int Reverttoinitialstate = 2131820637;
    public static final int Right = 2131820638;
    public static final int Rotationbutton = 2131820639;
    public static final int Savedtext = 2131820640;
    public static final int Savelandscapeposition = 2131820641;
    public static final int Search = 2131820642;
    public static final int Secondhandcolor = 2131820643;
    public static final int SendIntent = 2131820644;
    public static final int Setpermissions = 2131820645;
    public static final int Settings = 2131820646;
    public static final int ShakeSensitivity = 2131820647;
    public static final int Short = 2131820648;
    public static final int Show = 2131820649;
    public static final int ShowHideStatus = 2131820650;
    public static final int Showandhide = 2131820651;
    public static final int Showinstatusbar = 2131820652;
    public static final int Showonlyonlockscreen = 2131820653;
    public static final int Showseconds = 2131820654;
    public static final int Status = 2131820655;
    public static final int StatusBgColor = 2131820656;
    public static final int SystemTheme = 2131820657;
    public static final int Systemfont = 2131820658;
    public static final int Textbordercolor = 2131820659;
    public static final int Textborderthickness = 2131820660;
    public static final int Thepasswordisincorrect = 2131820661;
    public static final int Thesettingshavebeenreset = 2131820662;
    public static final int Top = 2131820663;
    public static final int Totalcapacity = 2131820664;
    public static final int Touch2times = 2131820665;
    public static final int Touninstall = 2131820666;
    public static final int Upsidedown = 2131820667;
    public static final int Verticalposition = 2131820668;
    public static final int View = 2131820669;
    public static final int White = 2131820670;
    public static final int Widgetbackgroundcolor = 2131820671;
    /**
     * Widgettextcolor is the last capitalised name, at 2131820672, which is 2131820544 + 128. That
     * makes 129 capitalised constants, from Advancedfeatures through here.
     */
    public static final int Widgettextcolor = 2131820672;
    /**
     * This entry follows at 2131820673 because the underscore (ASCII 95) sorts after every
     * uppercase letter (65 to 90) and before every lowercase letter (97 to 122). The two
     * underscore names take offsets 129 and 130.
     */
    public static final int _1MBorlessPNGJPGGIFfiles = 2131820673;
    public static final int _1touch = 2131820674;
    /**
     * The abc_ group starts at offset 131 (2131820675) and runs without a gap to
     * abc_toolbar_collapse_description at 2131820701, which makes 27 consecutive values.
     */
    public static final int abc_action_bar_home_description = 2131820675;
    public static final int abc_action_bar_up_description = 2131820676;
    public static final int abc_action_menu_overflow_description = 2131820677;
    public static final int abc_action_mode_done = 2131820678;
    public static final int abc_activity_chooser_view_see_all = 2131820679;
    public static final int abc_activitychooserview_choose_application = 2131820680;
    public static final int abc_capital_off = 2131820681;
    public static final int abc_capital_on = 2131820682;
    public static final int abc_menu_alt_shortcut_label = 2131820683;
    public static final int abc_menu_ctrl_shortcut_label = 2131820684;
    public static final int abc_menu_delete_shortcut_label = 2131820685;
    public static final int abc_menu_enter_shortcut_label = 2131820686;
    public static final int abc_menu_function_shortcut_label = 2131820687;
    public static final int abc_menu_meta_shortcut_label = 2131820688;
    public static final int abc_menu_shift_shortcut_label = 2131820689;
    public static final int abc_menu_space_shortcut_label = 2131820690;
    public static final int abc_menu_sym_shortcut_label = 2131820691;
    public static final int abc_prepend_shortcut_label = 2131820692;
    public static final int abc_search_hint = 2131820693;
    public static final int abc_searchview_description_clear = 2131820694;
    public static final int abc_searchview_description_query = 2131820695;
    public static final int abc_searchview_description_search = 2131820696;
    public static final int abc_searchview_description_submit = 2131820697;
    public static final int abc_searchview_description_voice = 2131820698;
    public static final int abc_shareactionprovider_share_with = 2131820699;
    public static final int abc_shareactionprovider_share_with_application = 2131820700;
    public static final int abc_toolbar_collapse_description = 2131820701;
    /**
     * allspeed, at 2131820702, directly follows the abc_ group because the second letter l sorts
     * after b. The lowercase names then run in ASCII order to the end.
     */
    public static final int allspeed = 2131820702;
    public static final int analogclock = 2131820703;
    public static final int androidx_startup = 2131820704;
    public static final int app_name = 2131820705;
    public static final int appbar_scrolling_view_behavior = 2131820706;
    public static final int backgroundcolor = 2131820707;
    public static final int bgtexture = 2131820708;
    public static final int blue = 2131820709;
    public static final int bottom_sheet_behavior = 2131820710;
    public static final int bottomsheet_action_expand_halfway = 2131820711;
    public static final int buttonsize = 2131820712;
    public static final int buttontext = 2131820713;
    public static final int character_counter_content_description = 2131820714;
    public static final int character_counter_overflowed_content_description = 2131820715;
    public static final int character_counter_pattern = 2131820716;
    public static final int chip_text = 2131820717;
    public static final int clear_text_end_icon_content_description = 2131820718;
    public static final int clipboard = 2131820719;
    /**
     * The common_google_play_services_ entries take 2131820720 through 2131820734, which is 15
     * values. common_open_on_phone and the two common_signin names continue without a gap up to
     * 2131820737.
     */
    public static final int common_google_play_services_enable_button = 2131820720;
    public static final int common_google_play_services_enable_text = 2131820721;
    public static final int common_google_play_services_enable_title = 2131820722;
    public static final int common_google_play_services_install_button = 2131820723;
    public static final int common_google_play_services_install_text = 2131820724;
    public static final int common_google_play_services_install_title = 2131820725;
    public static final int common_google_play_services_notification_channel_name = 2131820726;
    public static final int common_google_play_services_notification_ticker = 2131820727;
    public static final int common_google_play_services_unknown_issue = 2131820728;
    public static final int common_google_play_services_unsupported_text = 2131820729;
    public static final int common_google_play_services_update_button = 2131820730;
    public static final int common_google_play_services_update_text = 2131820731;
    public static final int common_google_play_services_update_title = 2131820732;
    public static final int common_google_play_services_updating_text = 2131820733;
    public static final int common_google_play_services_wear_update_text = 2131820734;
    public static final int common_open_on_phone = 2131820735;
    public static final int common_signin_button_text = 2131820736;
    public static final int common_signin_button_text_long = 2131820737;
    public static final int corespeed = 2131820738;
    public static final int cpuspeed = 2131820739;
    public static final int dayoftheweek = 2131820740;
    public static final int default_bold = 2131820741;
    public static final int default_web_client_id = 2131820742;
    public static final int devicelanguage = 2131820743;
    public static final int error_icon_content_description = 2131820744;
    public static final int exposed_dropdown_menu_content_description = 2131820745;
    public static final int fab_transformation_scrim_behavior = 2131820746;
    public static final int fab_transformation_sheet_behavior = 2131820747;
    /**
     * Like every field here, firebase_database_url and the google_ names that follow hold only an
     * int; this one is 2131820748. The class stores no text of any kind.
     */
    public static final int firebase_database_url = 2131820748;
    public static final int gcm_defaultSenderId = 2131820749;
    public static final int google_api_key = 2131820750;
    public static final int google_app_id = 2131820751;
    public static final int google_crash_reporting_api_key = 2131820752;
    public static final int google_storage_bucket = 2131820753;
    public static final int graphbgcolor = 2131820754;
    public static final int graphcolor = 2131820755;
    public static final int green = 2131820756;
    public static final int hdd = 2131820757;
    public static final int hddusage = 2131820758;
    public static final int help = 2131820759;
    public static final int help1 = 2131820760;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820761;
    public static final int hideallapps = 2131820762;
    public static final int icon_content_description = 2131820763;
    public static final int item_view_role_description = 2131820764;
    public static final int label = 2131820765;
    /**
     * The m3_ group spans 2131820766 to 2131820780, which is 15 values at offsets 222 through 236.
     */
    public static final int m3_ref_typeface_brand_medium = 2131820766;
    public static final int m3_ref_typeface_brand_regular = 2131820767;
    public static final int m3_ref_typeface_plain_medium = 2131820768;
    public static final int m3_ref_typeface_plain_regular = 2131820769;
    public static final int m3_sys_motion_easing_emphasized = 2131820770;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820771;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820772;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131820773;
    public static final int m3_sys_motion_easing_legacy = 2131820774;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131820775;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131820776;
    public static final int m3_sys_motion_easing_linear = 2131820777;
    public static final int m3_sys_motion_easing_standard = 2131820778;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131820779;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131820780;
    /**
     * The material_ names take 2131820781 through 2131820800, which is 20 values. memory and
     * memoryusage follow at 2131820801 and 2131820802 because "mem" sorts after "mat".
     */
    public static final int material_clock_display_divider = 2131820781;
    public static final int material_clock_toggle_content_description = 2131820782;
    public static final int material_hour_selection = 2131820783;
    public static final int material_hour_suffix = 2131820784;
    public static final int material_minute_selection = 2131820785;
    public static final int material_minute_suffix = 2131820786;
    public static final int material_motion_easing_accelerated = 2131820787;
    public static final int material_motion_easing_decelerated = 2131820788;
    public static final int material_motion_easing_emphasized = 2131820789;
    public static final int material_motion_easing_linear = 2131820790;
    public static final int material_motion_easing_standard = 2131820791;
    public static final int material_slider_range_end = 2131820792;
    public static final int material_slider_range_start = 2131820793;
    public static final int material_timepicker_am = 2131820794;
    public static final int material_timepicker_clock_mode_description = 2131820795;
    public static final int material_timepicker_hour = 2131820796;
    public static final int material_timepicker_minute = 2131820797;
    public static final int material_timepicker_pm = 2131820798;
    public static final int material_timepicker_select_time = 2131820799;
    public static final int material_timepicker_text_input_mode_description = 2131820800;
    public static final int memory = 2131820801;
    public static final int memoryusage = 2131820802;
    /**
     * The mtrl_ group covers 2131820803 to 2131820838, which is 36 consecutive values and the
     * largest single-prefix block in the class.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820803;
    public static final int mtrl_chip_close_icon_content_description = 2131820804;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820805;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820806;
    public static final int mtrl_picker_a11y_next_month = 2131820807;
    public static final int mtrl_picker_a11y_prev_month = 2131820808;
    public static final int mtrl_picker_announce_current_selection = 2131820809;
    public static final int mtrl_picker_cancel = 2131820810;
    public static final int mtrl_picker_confirm = 2131820811;
    public static final int mtrl_picker_date_header_selected = 2131820812;
    public static final int mtrl_picker_date_header_title = 2131820813;
    public static final int mtrl_picker_date_header_unselected = 2131820814;
    public static final int mtrl_picker_day_of_week_column_header = 2131820815;
    public static final int mtrl_picker_invalid_format = 2131820816;
    public static final int mtrl_picker_invalid_format_example = 2131820817;
    public static final int mtrl_picker_invalid_format_use = 2131820818;
    public static final int mtrl_picker_invalid_range = 2131820819;
    public static final int mtrl_picker_navigate_to_year_description = 2131820820;
    public static final int mtrl_picker_out_of_range = 2131820821;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820822;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820823;
    public static final int mtrl_picker_range_header_selected = 2131820824;
    public static final int mtrl_picker_range_header_title = 2131820825;
    public static final int mtrl_picker_range_header_unselected = 2131820826;
    public static final int mtrl_picker_save = 2131820827;
    public static final int mtrl_picker_text_input_date_hint = 2131820828;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820829;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820830;
    public static final int mtrl_picker_text_input_day_abbr = 2131820831;
    public static final int mtrl_picker_text_input_month_abbr = 2131820832;
    public static final int mtrl_picker_text_input_year_abbr = 2131820833;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820834;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820835;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820836;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820837;
    public static final int mtrl_timepicker_confirm = 2131820838;
    public static final int nolimit = 2131820839;
    public static final int none = 2131820840;
    public static final int notificationblock = 2131820841;
    public static final int notificationsettings = 2131820842;
    /**
     * The offline_ names occupy the seven values from 2131820843 to 2131820849. They sort before
     * password at 2131820850 because o precedes p.
     */
    public static final int offline_notification_text = 2131820843;
    public static final int offline_notification_title = 2131820844;
    public static final int offline_opt_in_confirm = 2131820845;
    public static final int offline_opt_in_confirmation = 2131820846;
    public static final int offline_opt_in_decline = 2131820847;
    public static final int offline_opt_in_message = 2131820848;
    public static final int offline_opt_in_title = 2131820849;
    public static final int password = 2131820850;
    public static final int password_toggle_content_description = 2131820851;
    public static final int path_password_eye = 2131820852;
    public static final int path_password_eye_mask_strike_through = 2131820853;
    public static final int path_password_eye_mask_visible = 2131820854;
    public static final int path_password_strike_through = 2131820855;
    public static final int project_id = 2131820856;
    public static final int randomcolor = 2131820857;
    public static final int randomfont = 2131820858;
    public static final int recentshow = 2131820859;
    public static final int red = 2131820860;
    public static final int rotation = 2131820861;
    /**
     * s1 through s7 take seven consecutive values, 2131820862 to 2131820868. They come before
     * samefontsize because digits (ASCII 48 to 57) sort ahead of letters.
     */
    public static final int s1 = 2131820862;
    public static final int s2 = 2131820863;
    public static final int s3 = 2131820864;
    public static final int s4 = 2131820865;
    public static final int s5 = 2131820866;
    public static final int s6 = 2131820867;
    public static final int s7 = 2131820868;
    public static final int samefontsize = 2131820869;
    public static final int saveclipboard = 2131820870;
    public static final int savelanguage = 2131820871;
    public static final int search_menu_title = 2131820872;
    public static final int selectapp = 2131820873;
    public static final int selectlanguage = 2131820874;
    public static final int serif = 2131820875;
    public static final int shakeon = 2131820876;
    public static final int size = 2131820877;
    public static final int status_bar_notification_info_overflow = 2131820878;
    public static final int textcolor = 2131820879;
    public static final int textsize = 2131820880;
    public static final int thickness = 2131820881;
    public static final int transparency = 2131820882;
    /**
     * This is the last constant, at 2131820544 + 339 = 2131820883. That is 15,662,764 below
     * Integer.MAX_VALUE (2147483647), so every value here is a positive int with no overflow.
     */
    public static final int widgetbgtexture = 2131820883;

    /**
     * Nothing outside the class can call this empty private constructor, and the class never calls
     * it itself, so no instance of ResourceIds is ever created.
     */
    private ResourceIds() {
    }
}

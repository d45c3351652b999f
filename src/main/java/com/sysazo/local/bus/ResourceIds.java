/*
 * Declares a flat table of public static final int identifiers, one per name, with no methods and
 * no constructor of its own, so the class carries only data. Most fields get a literal where they
 * are declared, which makes each of them a compile-time constant; sixteen are declared blank and
 * get their numbers in the single static initializer at the end of the class. The declared values
 * climb from 2131296256 at ALT to 2131297870 at zero_corner_chip across 1615 fields, and each
 * static-block value falls between the numbers of the two fields around its declaration. Every
 * field is final, so nothing can change a value after class initialization.
 */
package com.sysazo.local.bus;

/**
 * View resource IDs.
 */
public final class ResourceIds {
    /**
     * ALT holds the lowest value in the class. This field and every other field with an
     * initializer is a constant variable, so a class that reads ResourceIds.ALT has the number
     * 2131296256 written into it when that class is compiled. Editing a value here therefore
     * leaves already-compiled readers holding the old number until they are compiled again.
     * Reading a constant like this also does not start initialization of ResourceIds.
     */
    public static final int ALT=2131296256;
    public static final int BOTTOM_END=2131296257;
    public static final int BOTTOM_START=2131296258;
    public static final int CTRL=2131296259;
    public static final int FUNCTION=2131296260;
    /**
     * Java names are case-sensitive, so Grid and the lowercase grid further down are two separate
     * fields. They hold different numbers, 2131296261 here and 2131296836 for grid, so a
     * comparison against one never matches the other.
     */
    public static final int Grid=2131296261;
    /**
     * LinearLayout (2131296262), LinearLayoutWithHeaders (2131296263) and the lowercase linear
     * (2131296939) are three distinct ids. A value taken from one of them does not equal either of
     * the others.
     */
    public static final int LinearLayout=2131296262;
    public static final int LinearLayoutWithHeaders=2131296263;
    public static final int META=2131296264;
    public static final int NO_DEBUG=2131296265;
    public static final int SHIFT=2131296266;
    public static final int SHOW_ALL=2131296267;
    public static final int SHOW_PATH=2131296268;
    public static final int SHOW_PROGRESS=2131296269;
    public static final int SYM=2131296270;
    public static final int TOP_END=2131296271;
    public static final int TOP_START=2131296272;
    public static final int about_app_app_name=2131296273;
    public static final int about_app_version_name=2131296274;
    public static final int about_fare=2131296275;
    public static final int about_highway_bus=2131296276;
    public static final int accelerate=2131296277;
    public static final int accessibility_action_clickable_span=2131296278;
    /**
     * The custom-action ids are numbered in the order they are declared, and that order runs 0, 1,
     * 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to 9. The suffix is therefore not an offset. action_0 is
     * 2131296279 and action_1 is 2131296280, but action_10 is 2131296281 and action_2 is
     * 2131296291. Computing action_N as action_0 + N gives a different field for every N from 2 to
     * 31. For example, action_0 + 2 is 2131296281, which is action_10.
     */
    public static final int accessibility_custom_action_0=2131296279;
    public static final int accessibility_custom_action_1=2131296280;
    public static final int accessibility_custom_action_10=2131296281;
    public static final int accessibility_custom_action_11=2131296282;
    public static final int accessibility_custom_action_12=2131296283;
    public static final int accessibility_custom_action_13=2131296284;
    public static final int accessibility_custom_action_14=2131296285;
    public static final int accessibility_custom_action_15=2131296286;
    public static final int accessibility_custom_action_16=2131296287;
    public static final int accessibility_custom_action_17=2131296288;
    public static final int accessibility_custom_action_18=2131296289;
    public static final int accessibility_custom_action_19=2131296290;
    /**
     * action_2 is declared after action_19 (2131296290), so it takes 2131296291. That is eleven
     * above action_1, not one.
     */
    public static final int accessibility_custom_action_2=2131296291;
    public static final int accessibility_custom_action_20=2131296292;
    public static final int accessibility_custom_action_21=2131296293;
    public static final int accessibility_custom_action_22=2131296294;
    public static final int accessibility_custom_action_23=2131296295;
    public static final int accessibility_custom_action_24=2131296296;
    public static final int accessibility_custom_action_25=2131296297;
    public static final int accessibility_custom_action_26=2131296298;
    public static final int accessibility_custom_action_27=2131296299;
    public static final int accessibility_custom_action_28=2131296300;
    public static final int accessibility_custom_action_29=2131296301;
    public static final int accessibility_custom_action_3=2131296302;
    public static final int accessibility_custom_action_30=2131296303;
    public static final int accessibility_custom_action_31=2131296304;
    public static final int accessibility_custom_action_4=2131296305;
    public static final int accessibility_custom_action_5=2131296306;
    public static final int accessibility_custom_action_6=2131296307;
    public static final int accessibility_custom_action_7=2131296308;
    public static final int accessibility_custom_action_8=2131296309;
    /**
     * action_9 closes the run at 2131296310. The 32 custom-action fields fill 2131296279 through
     * 2131296310 with no other field between them, so a number in that range belongs to exactly
     * one of them.
     */
    public static final int accessibility_custom_action_9=2131296310;
    /**
     * action0, with no underscore, is a different field from accessibility_custom_action_0 and
     * from the action_* ids that follow it. Its value, 2131296311, is the next number after the
     * custom-action run.
     */
    public static final int action0=2131296311;
    public static final int action_bar=2131296312;
    public static final int action_bar_activity_content=2131296313;
    public static final int action_bar_container=2131296314;
    public static final int action_bar_root=2131296315;
    public static final int action_bar_spinner=2131296316;
    public static final int action_bar_subtitle=2131296317;
    public static final int action_bar_title=2131296318;
    public static final int action_container=2131296319;
    public static final int action_context_bar=2131296320;
    public static final int action_divider=2131296321;
    public static final int action_image=2131296322;
    public static final int action_menu_divider=2131296323;
    public static final int action_menu_presenter=2131296324;
    public static final int action_mode_bar=2131296325;
    public static final int action_mode_bar_stub=2131296326;
    public static final int action_mode_close_button=2131296327;
    public static final int action_text=2131296328;
    public static final int actions=2131296329;
    public static final int active_space=2131296330;
    public static final int activity_chooser_view_content=2131296331;
    public static final int activity_notification_dialog=2131296332;
    public static final int activity_notification_dialog_deny_layout=2131296333;
    public static final int activity_notification_dialog_deny_switch=2131296334;
    public static final int activity_notification_dialog_icon_app=2131296335;
    public static final int activity_notification_dialog_image=2131296336;
    public static final int activity_notification_dialog_message=2131296337;
    public static final int activity_notification_dialog_negative_button=2131296338;
    public static final int activity_notification_dialog_positive_button=2131296339;
    public static final int activity_notification_dialog_title=2131296340;
    public static final int activity_notification_dialog_title_divider=2131296341;
    public static final int ad_banner_layout=2131296342;
    public static final int add=2131296343;
    public static final int add_button=2131296344;
    public static final int add_button_member=2131296345;
    public static final int additional_info_spot_name=2131296346;
    public static final int address=2131296347;
    public static final int adjust_height=2131296348;
    public static final int adjust_width=2131296349;
    public static final int agree=2131296350;
    public static final int agreement_contents_frame=2131296351;
    public static final int agreement_for_terms_agree=2131296352;
    public static final int agreement_for_terms_agree_button=2131296353;
    public static final int agreement_for_terms_annotation=2131296354;
    public static final int agreement_for_terms_annotation_guideline=2131296355;
    public static final int agreement_for_terms_disagree_button=2131296356;
    public static final int agreement_for_terms_privacy_link=2131296357;
    public static final int agreement_for_terms_term_link=2131296358;
    public static final int agreement_for_terms_title=2131296359;
    public static final int agreement_for_terms_title_guideline=2131296360;
    public static final int agreement_for_terms_title_sub=2131296361;
    public static final int agreement_for_terms_web_view=2131296362;
    public static final int alarm_change_diagram=2131296363;
    public static final int alarm_change_time_interval=2131296364;
    public static final int alarm_delete=2131296365;
    public static final int alarm_empty=2131296366;
    public static final int alarm_empty_example=2131296367;
    public static final int alarm_empty_message=2131296368;
    public static final int alarm_empty_title=2131296369;
    public static final int alarm_icon=2131296370;
    public static final int alarm_list=2131296371;
    public static final int alarm_list_header=2131296372;
    public static final int alarm_list_item_bottom_divider=2131296373;
    public static final int alarm_list_recycler_view=2131296374;
    public static final int alertTitle=2131296375;
    public static final int aligned=2131296376;
    public static final int all=2131296377;
    public static final int always=2131296378;
    public static final int animateToEnd=2131296379;
    public static final int animateToStart=2131296380;
    public static final int app_bar_layout=2131296381;
    public static final int areaList=2131296382;
    public static final int arrival_time=2131296383;
    public static final int arrow=2131296384;
    public static final int asConfigured=2131296385;
    public static final int async=2131296386;
    public static final int auto=2131296387;
    public static final int autoComplete=2131296388;
    public static final int autoCompleteToEnd=2131296389;
    public static final int autoCompleteToStart=2131296390;
    public static final int auto_complete_container=2131296391;
    public static final int auto_complete_view=2131296392;
    public static final int auto_fit=2131296393;
    public static final int balloon=2131296394;
    public static final int balloonOverlayView=2131296395;
    public static final int balloon_arrow=2131296396;
    public static final int balloon_card=2131296397;
    public static final int balloon_content=2131296398;
    public static final int balloon_text=2131296399;
    public static final int balloon_wrapper=2131296400;
    public static final int banner_body=2131296401;
    public static final int banner_content_root=2131296402;
    public static final int banner_image=2131296403;
    public static final int banner_root=2131296404;
    public static final int banner_title=2131296405;
    public static final int barrier=2131296406;
    public static final int base_layout=2131296407;
    public static final int base_mini_map_layout=2131296408;
    public static final int base_parts_layout=2131296409;
    public static final int baseline=2131296410;
    public static final int basis_first=2131296411;
    public static final int basis_last=2131296412;
    public static final int basis_text=2131296413;
    public static final int beginOnFirstDraw=2131296414;
    public static final int beginning=2131296415;
    public static final int blocking=2131296416;
    public static final int body=2131296417;
    public static final int body_cover=2131296418;
    public static final int body_scroll=2131296419;
    public static final int bottom=2131296420;
    public static final int bottom_button=2131296421;
    public static final int bottom_button_circle=2131296422;
    public static final int bottom_button_layout=2131296423;
    public static final int bottom_sheet=2131296424;
    public static final int bottom_sheet_viewpager=2131296425;
    public static final int bottom_tab_divider=2131296426;
    public static final int bottom_tab_layout=2131296427;
    public static final int bottom_tab_layout_area=2131296428;
    public static final int bottom_tab_map=2131296429;
    public static final int bottom_tab_my_timetable=2131296430;
    public static final int bottom_tab_route=2131296431;
    public static final int bottom_tab_timetable=2131296432;
    public static final int bounce=2131296433;
    public static final int browser_actions_header_text=2131296434;
    public static final int browser_actions_menu_item_icon=2131296435;
    public static final int browser_actions_menu_item_text=2131296436;
    public static final int browser_actions_menu_items=2131296437;
    public static final int browser_actions_menu_view=2131296438;
    public static final int bus_approaching_item_direction=2131296439;
    public static final int bus_approaching_item_location_view=2131296440;
    public static final int bus_approaching_list=2131296441;
    public static final int bus_approaching_name=2131296442;
    public static final int bus_company_history_button=2131296443;
    public static final int bus_company_list_button=2131296444;
    public static final int bus_company_name=2131296445;
    public static final int bus_company_name_container=2131296446;
    public static final int bus_has_link_error_layout=2131296447;
    public static final int bus_icon=2131296448;
    public static final int bus_info=2131296449;
    public static final int bus_link_setting_button=2131296450;
    public static final int bus_link_setting_text=2131296451;
    public static final int bus_location=2131296452;
    /**
     * The bus_location_bus_stop_* ids here, the next_bus_bus_location_bus_stop_* set and the
     * second_bus_bus_location_bus_stop_* set use the same six suffixes but hold different numbers.
     * current_right is 2131296453 here, 2131297141 in the next_bus set and 2131297477 in the
     * second_bus set, so changing the prefix selects a different id.
     */
    public static final int bus_location_bus_stop_current_right=2131296453;
    public static final int bus_location_bus_stop_first_left=2131296454;
    public static final int bus_location_bus_stop_first_right=2131296455;
    public static final int bus_location_bus_stop_second_left=2131296456;
    public static final int bus_location_bus_stop_second_right=2131296457;
    public static final int bus_location_bus_stop_third_left=2131296458;
    public static final int bus_location_button=2131296459;
    public static final int bus_location_congestion=2131296460;
    public static final int bus_location_default_line=2131296461;
    public static final int bus_location_info=2131296462;
    public static final int bus_location_message=2131296463;
    public static final int bus_location_minutes=2131296464;
    public static final int bus_location_no_remain=2131296465;
    public static final int bus_location_notification_bell=2131296466;
    public static final int bus_location_notification_layout=2131296467;
    public static final int bus_location_remain_minutes=2131296468;
    public static final int bus_location_text=2131296469;
    public static final int bus_message_layout=2131296470;
    public static final int bus_spot_filter_search=2131296471;
    public static final int bus_stop=2131296472;
    public static final int bus_stop_company=2131296473;
    public static final int bus_stop_count=2131296474;
    public static final int bus_stop_detail_quick_go=2131296475;
    public static final int bus_stop_detail_set_goal=2131296476;
    public static final int bus_stop_direction=2131296477;
    public static final int bus_stop_filter_list=2131296478;
    public static final int bus_stop_footer_congestion=2131296479;
    public static final int bus_stop_goal_list=2131296480;
    public static final int bus_stop_header_company=2131296481;
    public static final int bus_stop_header_direction=2131296482;
    public static final int bus_stop_header_name=2131296483;
    public static final int bus_stop_info_layout=2131296484;
    public static final int bus_stop_list_line_area=2131296485;
    public static final int bus_stop_location_layout=2131296486;
    public static final int bus_stop_name=2131296487;
    public static final int bus_stop_ruby=2131296488;
    public static final int busstop_name=2131296489;
    public static final int button=2131296490;
    public static final int buttonPanel=2131296491;
    public static final int button_image=2131296492;
    public static final int button_layout=2131296493;
    public static final int button_progress_bar=2131296494;
    public static final int button_space=2131296495;
    public static final int cache_measures=2131296496;
    public static final int camera_button=2131296497;
    public static final int cancel_action=2131296498;
    public static final int cancel_button=2131296499;
    public static final int card_content_root=2131296500;
    public static final int card_root=2131296501;
    public static final int center=2131296502;
    public static final int center_horizontal=2131296503;
    public static final int center_vertical=2131296504;
    public static final int chain=2131296505;
    public static final int chains=2131296506;
    /**
     * check_box (2131296507), checkbox (2131296547) and spot_list_check_box (2131297614) are
     * separate ids. Names that differ only by an underscore or a prefix are not interchangeable.
     */
    public static final int check_box=2131296507;
    public static final int check_in_cell=2131296508;
    public static final int check_in_count=2131296509;
    public static final int check_in_dialog_address=2131296510;
    public static final int check_in_dialog_count=2131296511;
    public static final int check_in_dialog_error_img=2131296512;
    public static final int check_in_dialog_error_message=2131296513;
    public static final int check_in_dialog_first=2131296514;
    public static final int check_in_dialog_history=2131296515;
    public static final int check_in_dialog_last=2131296516;
    public static final int check_in_dialog_name=2131296517;
    public static final int check_in_dialog_pin=2131296518;
    public static final int check_in_dialog_record=2131296519;
    public static final int check_in_divider=2131296520;
    public static final int check_in_history_address=2131296521;
    public static final int check_in_history_bus_stop_name=2131296522;
    public static final int check_in_history_date=2131296523;
    public static final int check_in_history_icon=2131296524;
    public static final int check_in_history_time=2131296525;
    public static final int check_in_login=2131296526;
    public static final int check_in_login_create=2131296527;
    public static final int check_in_login_image=2131296528;
    public static final int check_in_login_message=2131296529;
    public static final int check_in_menu_edit=2131296530;
    public static final int check_in_menu_faq=2131296531;
    public static final int check_in_menu_image=2131296532;
    public static final int check_in_menu_opinion=2131296533;
    public static final int check_in_menu_play=2131296534;
    public static final int check_in_menu_player_name=2131296535;
    public static final int check_in_menu_questionnaire=2131296536;
    public static final int check_in_rate=2131296537;
    public static final int check_in_share=2131296538;
    public static final int check_in_title=2131296539;
    public static final int check_in_tutorial_back=2131296540;
    public static final int check_in_tutorial_image=2131296541;
    public static final int check_in_tutorial_message=2131296542;
    public static final int check_in_tutorial_next=2131296543;
    public static final int check_in_tutorial_space=2131296544;
    public static final int check_in_tutorial_title=2131296545;
    public static final int check_ind_dialog_count_unit=2131296546;
    public static final int checkbox=2131296547;
    public static final int checked=2131296548;
    public static final int chip=2131296549;
    /**
     * chip1 to chip3 come straight after chip (2131296549) and hold 2131296550 to 2131296552.
     * Here, unlike the custom-action ids, the suffix matches the offset from chip, so chip2 equals
     * chip + 2.
     */
    public static final int chip1=2131296550;
    public static final int chip2=2131296551;
    public static final int chip3=2131296552;
    public static final int chip_group=2131296553;
    public static final int chronometer=2131296554;
    public static final int circle_center=2131296555;
    public static final int circular=2131296556;
    public static final int clear_text=2131296557;
    public static final int clickable_area=2131296558;
    public static final int clip_horizontal=2131296559;
    public static final int clip_vertical=2131296560;
    public static final int clockwise=2131296561;
    public static final int close=2131296562;
    public static final int close_tooltip_button=2131296563;
    public static final int closure=2131296564;
    public static final int collapseActionView=2131296565;
    public static final int collapse_button=2131296566;
    public static final int comment=2131296567;
    public static final int comment_bus_company_url=2131296568;
    public static final int companyList=2131296569;
    public static final int company_info=2131296570;
    public static final int company_name=2131296571;
    public static final int confirm_button=2131296572;
    public static final int congestion_description_green=2131296573;
    public static final int congestion_description_red=2131296574;
    public static final int congestion_description_yellow=2131296575;
    public static final int constraintLayout=2131296576;
    public static final int container=2131296577;
    public static final int content=2131296578;
    public static final int contentPanel=2131296579;
    public static final int contents=2131296580;
    public static final int contents_divider=2131296581;
    public static final int contents_fragment=2131296582;
    public static final int contents_webview=2131296583;
    public static final int contiguous=2131296584;
    public static final int coordinator=2131296585;
    public static final int coordinator_layout=2131296586;
    public static final int copyright=2131296587;
    public static final int cos=2131296588;
    public static final int count=2131296589;
    public static final int counterclockwise=2131296590;
    public static final int current_bus_stop=2131296591;
    public static final int current_time_button=2131296592;
    public static final int custom=2131296593;
    public static final int customPanel=2131296594;
    public static final int cut=2131296595;
    public static final int dark=2131296596;
    public static final int dataBinding=2131296597;
    public static final int date=2131296598;
    public static final int date_pager=2131296599;
    public static final int date_pager_text=2131296600;
    public static final int date_picker_actions=2131296601;
    public static final int date_time_bottom_button_layout=2131296602;
    public static final int date_time_negative=2131296603;
    public static final int date_time_positive=2131296604;
    public static final int date_time_scroll_layout=2131296605;
    public static final int day_type=2131296606;
    public static final int decelerate=2131296607;
    public static final int decelerateAndComplete=2131296608;
    public static final int decor_content_parent=2131296609;
    public static final int default_activity_button=2131296610;
    public static final int delete=2131296611;
    public static final int delete_button=2131296612;
    public static final int deltaRelative=2131296613;
    public static final int departure=2131296614;
    public static final int departure_time=2131296615;
    public static final int dependency_ordering=2131296616;
    public static final int design_bottom_sheet=2131296617;
    public static final int design_menu_item_action_area=2131296618;
    public static final int design_menu_item_action_area_stub=2131296619;
    public static final int design_menu_item_text=2131296620;
    public static final int design_navigation_view=2131296621;
    public static final int destination=2131296622;
    public static final int destination_list_click_area=2131296623;
    public static final int destination_name=2131296624;
    public static final int detail_page_recycler=2131296625;
    public static final int diagram_pass_induction_image=2131296626;
    public static final int diagram_pass_induction_positive_button=2131296627;
    public static final int diagram_revision_button=2131296628;
    public static final int dialog_app_func_contents_image=2131296629;
    public static final int dialog_app_func_contents_info=2131296630;
    public static final int dialog_app_func_contents_message=2131296631;
    public static final int dialog_app_func_contents_title=2131296632;
    public static final int dialog_app_func_info_close_button=2131296633;
    public static final int dialog_app_func_info_pager=2131296634;
    public static final int dialog_app_func_page_indicator=2131296635;
    public static final int dialog_bus_photo=2131296636;
    public static final int dialog_bus_photo_annotation=2131296637;
    public static final int dialog_bus_photo_careful=2131296638;
    public static final int dialog_bus_photo_careful_other=2131296639;
    public static final int dialog_bus_photo_error_layout=2131296640;
    public static final int dialog_bus_photo_note=2131296641;
    public static final int dialog_bus_photo_pager=2131296642;
    public static final int dialog_bus_photo_retry_bg=2131296643;
    public static final int dialog_bus_photo_retry_button=2131296644;
    public static final int dialog_bus_stop_filtering_list=2131296645;
    public static final int dialog_button=2131296646;
    public static final int dialog_custom_check=2131296647;
    public static final int dialog_custom_text=2131296648;
    public static final int dialog_custom_title=2131296649;
    public static final int dialog_custom_title_image=2131296650;
    public static final int dialog_first_member_induction_appeal_message=2131296651;
    public static final int dialog_first_member_induction_close_button=2131296652;
    public static final int dialog_first_member_induction_function_image=2131296653;
    public static final int dialog_first_member_induction_icon=2131296654;
    public static final int dialog_first_member_induction_payment_method=2131296655;
    public static final int dialog_first_member_induction_positive_button=2131296656;
    public static final int dialog_first_member_induction_title_image=2131296657;
    public static final int dialog_first_member_induction_upper_stage=2131296658;
    public static final int dialog_induction_image=2131296659;
    public static final int dialog_induction_image_background=2131296660;
    public static final int dialog_induction_terms_button=2131296661;
    public static final int dialog_induction_title_image=2131296662;
    public static final int dialog_induction_trial_button=2131296663;
    public static final int dialog_nfc_balance_area=2131296664;
    public static final int dialog_nfc_help_close=2131296665;
    public static final int dialog_nfc_help_contents_pager=2131296666;
    public static final int dialog_nfc_help_footer=2131296667;
    public static final int dialog_nfc_help_next=2131296668;
    public static final int dialog_nfc_help_pager_annotation=2131296669;
    public static final int dialog_nfc_help_pager_description=2131296670;
    public static final int dialog_nfc_help_pager_image=2131296671;
    public static final int dialog_nfc_help_pager_title=2131296672;
    public static final int dialog_nfc_help_setting_nfc=2131296673;
    public static final int dialog_nfc_help_use=2131296674;
    public static final int dialog_nfc_info_balance_number_view=2131296675;
    public static final int dialog_nfc_info_close_button=2131296676;
    public static final int dialog_nfc_info_help_button=2131296677;
    public static final int dialog_nfc_info_read_card_description=2131296678;
    public static final int dialog_select_map_tutorial_never_show=2131296679;
    public static final int dialog_select_map_tutorial_never_show_cb=2131296680;
    public static final int dialog_select_map_tutorial_ok=2131296681;
    public static final int dialog_trial_bottom_layout=2131296682;
    public static final int dialog_trial_count=2131296683;
    public static final int dialog_trial_count_announce_footer=2131296684;
    public static final int dialog_trial_count_announce_header=2131296685;
    public static final int dialog_trial_image=2131296686;
    public static final int dialog_trial_message=2131296687;
    public static final int dialog_trial_register=2131296688;
    public static final int dialog_trial_start=2131296689;
    public static final int dialog_trial_title=2131296690;
    public static final int dialog_version_up_image=2131296691;
    public static final int dialog_version_up_ok=2131296692;
    public static final int dimensions=2131296693;
    public static final int direct=2131296694;
    public static final int direct_timetable_custom_tab_date=2131296695;
    public static final int direct_timetable_custom_tab_day_type=2131296696;
    public static final int direct_timetable_history_list_loading_layout=2131296697;
    public static final int direct_timetable_history_list_recycler=2131296698;
    public static final int direct_timetable_history_name=2131296699;
    public static final int direct_timetable_search_widget_point_container=2131296700;
    public static final int direction_name=2131296701;
    public static final int disableHome=2131296702;
    public static final int disablePostScroll=2131296703;
    public static final int disableScroll=2131296704;
    public static final int disagree=2131296705;
    public static final int disagree_layout=2131296706;
    public static final int disjoint=2131296707;
    /**
     * divider_0 to divider_5 are declared in suffix order and run from 2131296708 to 2131296713.
     * divider_N therefore equals divider_0 + N for N from 0 to 5. The order holds because no
     * suffix has two digits, which is not true of the accessibility_custom_action set.
     */
    public static final int divider_0=2131296708;
    public static final int divider_1=2131296709;
    public static final int divider_2=2131296710;
    public static final int divider_3=2131296711;
    public static final int divider_4=2131296712;
    public static final int divider_5=2131296713;
    public static final int down=2131296714;
    public static final int dragDown=2131296715;
    public static final int dragEnd=2131296716;
    public static final int dragLeft=2131296717;
    public static final int dragRight=2131296718;
    public static final int dragStart=2131296719;
    public static final int dragUp=2131296720;
    public static final int drawer=2131296721;
    public static final int drawer_alarm=2131296722;
    public static final int drawer_alog=2131296723;
    public static final int drawer_around_spot=2131296724;
    public static final int drawer_around_weather=2131296725;
    public static final int drawer_bus_company=2131296726;
    public static final int drawer_device_action_test=2131296727;
    public static final int drawer_digital_ticket=2131296728;
    public static final int drawer_direct_timetable=2131296729;
    public static final int drawer_free_app_list=2131296730;
    public static final int drawer_help=2131296731;
    public static final int drawer_highway_search=2131296732;
    public static final int drawer_ic=2131296733;
    public static final int drawer_lens=2131296734;
    public static final int drawer_list_item_action_text=2131296735;
    public static final int drawer_list_item_banner=2131296736;
    public static final int drawer_list_item_check=2131296737;
    public static final int drawer_list_item_click_area=2131296738;
    public static final int drawer_list_item_divider_bottom=2131296739;
    public static final int drawer_list_item_image=2131296740;
    public static final int drawer_list_item_layout=2131296741;
    public static final int drawer_list_item_right_icon=2131296742;
    public static final int drawer_list_item_sub_text=2131296743;
    public static final int drawer_list_item_text=2131296744;
    public static final int drawer_local_push_test=2131296745;
    public static final int drawer_map=2131296746;
    public static final int drawer_member=2131296747;
    public static final int drawer_middle_banner=2131296748;
    public static final int drawer_my_timetable=2131296749;
    public static final int drawer_news_banner=2131296750;
    public static final int drawer_notice=2131296751;
    public static final int drawer_notification_appeal_banner=2131296752;
    public static final int drawer_notification_list=2131296753;
    public static final int drawer_notification_setting_appeal_banner=2131296754;
    public static final int drawer_notification_setting_appeal_banner_negative=2131296755;
    public static final int drawer_notification_setting_appeal_banner_positive=2131296756;
    public static final int drawer_route_search=2131296757;
    public static final int drawer_setting=2131296758;
    public static final int drawer_timetable=2131296759;
    public static final int drawer_typhoon=2131296760;
    public static final int drawer_view_frame=2131296761;
    public static final int dropdown_menu=2131296762;
    public static final int easeIn=2131296763;
    public static final int easeInOut=2131296764;
    public static final int easeOut=2131296765;
    public static final int edit=2131296766;
    public static final int edit_query=2131296767;
    public static final int elastic=2131296768;
    public static final int end=2131296769;
    public static final int endToStart=2131296770;
    public static final int end_padder=2131296771;
    public static final int enterAlways=2131296772;
    public static final int enterAlwaysCollapsed=2131296773;
    public static final int error_layout=2131296774;
    public static final int error_message_view=2131296775;
    public static final int error_text=2131296776;
    public static final int exitUntilCollapsed=2131296777;
    public static final int expand_activities_button=2131296778;
    public static final int expanded_menu=2131296779;
    public static final int fab=2131296780;
    public static final int fab_label=2131296781;
    public static final int fade=2131296782;
    public static final int fade_toolbar=2131296783;
    public static final int fade_toolbar_layout=2131296784;
    public static final int fam=2131296785;
    public static final int fam_anchored_view=2131296786;
    public static final int fam_area=2131296787;
    public static final int fam_background=2131296788;
    public static final int fare=2131296789;
    public static final int fill=2131296790;
    public static final int fill_horizontal=2131296791;
    public static final int fill_vertical=2131296792;
    public static final int filled=2131296793;
    public static final int filter_name=2131296794;
    public static final int filtering=2131296795;
    public static final int filtering_item_spinner=2131296796;
    public static final int filtering_item_spinner_layout=2131296797;
    public static final int filtering_item_title=2131296798;
    public static final int first_bus_info=2131296799;
    public static final int first_date=2131296800;
    public static final int first_line=2131296801;
    public static final int first_title=2131296802;
    public static final int fitToContents=2131296803;
    public static final int fixed=2131296804;
    public static final int flip=2131296805;
    public static final int floating=2131296806;
    public static final int footer_image=2131296807;
    public static final int footer_reserve=2131296808;
    public static final int footer_share=2131296809;
    public static final int forever=2131296810;
    public static final int fragment_container_view_tag=2131296811;
    public static final int fragment_cover_layout=2131296812;
    public static final int fragment_secured_webview_baseview=2131296813;
    public static final int fragment_secured_webview_loading_layout=2131296814;
    public static final int fragment_secured_webview_webview=2131296815;
    public static final int fragment_webview_close=2131296816;
    public static final int fragment_webview_webviewlayout=2131296817;
    public static final int frame=2131296818;
    public static final int freeword_menu_search=2131296819;
    public static final int freeword_route_point_contents=2131296820;
    public static final int freeword_search_around_use_check=2131296821;
    public static final int freeword_search_around_use_icon=2131296822;
    public static final int freeword_search_around_use_layout=2131296823;
    public static final int freeword_search_around_use_text=2131296824;
    public static final int freeword_search_top_contents=2131296825;
    public static final int freeword_search_tutorial_title=2131296826;
    public static final int full=2131296827;
    /**
     * This field has no initializer, so it is a blank final and not a constant expression. It
     * cannot be a case label in a switch statement, and each read loads the field at run time
     * instead of a number fixed in the reading class. The static initializer at the end of the
     * class gives it its only value.
     */
    public static final int full_screen_no_data;
    public static final int gallery_button=2131296829;
    public static final int gcm_top_img=2131296830;
    public static final int ghost_view=2131296831;
    public static final int ghost_view_holder=2131296832;
    public static final int gone=2131296833;
    public static final int graph=2131296834;
    public static final int graph_wrap=2131296835;
    /**
     * The lowercase grid (2131296836) differs from Grid (2131296261), from staggered_grid
     * (2131297646), from md_grid (2131297056) and from month_grid (2131297082). A test against
     * grid matches none of them.
     */
    public static final int grid=2131296836;
    public static final int group=2131296837;
    public static final int group_divider=2131296838;
    public static final int group_error=2131296839;
    public static final int group_normal=2131296840;
    public static final int grouping=2131296841;
    public static final int groups=2131296842;
    public static final int guide_line=2131296843;
    public static final int guideline=2131296844;
    public static final int guideline_bottom=2131296845;
    public static final int guideline_end=2131296846;
    public static final int guideline_start=2131296847;
    public static final int guideline_top=2131296848;
    public static final int has_bus_location_line_layout=2131296849;
    public static final int has_bus_location_next_line=2131296850;
    public static final int has_bus_location_pre_line=2131296851;
    public static final int header=2131296852;
    public static final int header_title=2131296853;
    public static final int help_app_debug_text=2131296854;
    public static final int help_app_mock_location=2131296855;
    public static final int help_app_package=2131296856;
    public static final int help_app_release_type=2131296857;
    public static final int help_app_server=2131296858;
    public static final int help_app_version=2131296859;
    public static final int help_faq_inquiry=2131296860;
    public static final int help_license=2131296861;
    public static final int help_open_source_license=2131296862;
    public static final int help_opinion=2131296863;
    public static final int help_privacy=2131296864;
    public static final int help_support_number=2131296865;
    public static final int help_terms=2131296866;
    public static final int help_tokutei=2131296867;
    public static final int help_trademark=2131296868;
    public static final int help_version_code=2131296869;
    public static final int hideable=2131296870;
    public static final int highway_bus_route=2131296871;
    public static final int historyList=2131296872;
    public static final int history_area=2131296873;
    public static final int history_list=2131296874;
    public static final int home=2131296875;
    public static final int homeAsUp=2131296876;
    public static final int home_address=2131296877;
    public static final int home_delete=2131296878;
    public static final int home_edit=2131296879;
    public static final int home_layout=2131296880;
    public static final int home_name=2131296881;
    public static final int home_tool_layout=2131296882;
    public static final int honorRequest=2131296883;
    public static final int horizontal=2131296884;
    public static final int hyphen=2131296885;
    public static final int icon=2131296886;
    public static final int icon_caution=2131296887;
    public static final int icon_group=2131296888;
    public static final int icon_only=2131296889;
    public static final int ifRoom=2131296890;
    public static final int ignore=2131296891;
    public static final int ignoreRequest=2131296892;
    public static final int image=2131296893;
    public static final int image_content_root=2131296894;
    public static final int image_frame=2131296895;
    public static final int image_root=2131296896;
    public static final int image_view=2131296897;
    public static final int indicator=2131296898;
    public static final int induction_layout=2131296899;
    public static final int induction_message=2131296900;
    public static final int induction_terms=2131296901;
    public static final int induction_title=2131296902;
    public static final int induction_trial_free_with_date_button=2131296903;
    public static final int info=2131296904;
    public static final int info_button_area=2131296905;
    public static final int info_message=2131296906;
    public static final int info_title=2131296907;
    public static final int init_app_fragment=2131296908;
    public static final int initialize_fragment=2131296909;
    public static final int inline=2131296910;
    public static final int invisible=2131296911;
    public static final int inward=2131296912;
    public static final int italic=2131296913;
    public static final int item_touch_helper_previous_elevation=2131296914;
    public static final int item_view=2131296915;
    public static final int jumpToEnd=2131296916;
    public static final int jumpToStart=2131296917;
    public static final int labelGroup=2131296918;
    public static final int labeled=2131296919;
    public static final int largeLabel=2131296920;
    public static final int last_date=2131296921;
    public static final int last_title=2131296922;
    public static final int latest_check_in=2131296923;
    public static final int layout=2131296924;
    public static final int layout_drawer=2131296925;
    public static final int left=2131296926;
    public static final int leftToRight=2131296927;
    /**
     * lens_link_button is a blank final. Reading it from another class starts initialization of
     * ResourceIds, which runs the static block that assigns it. Reading a constant field such as
     * light, on the next line, does not start initialization.
     */
    public static final int lens_link_button;
    public static final int light=2131296929;
    public static final int line=2131296930;
    /**
     * line1 (2131296931) and line3 (2131296932) are adjacent numbers. line3 is line1 + 1, not
     * line1 + 2.
     */
    public static final int line1=2131296931;
    public static final int line3=2131296932;
    public static final int line_name=2131296933;
    public static final int line_next=2131296934;
    public static final int line_next_2=2131296935;
    public static final int line_next_head=2131296936;
    public static final int line_pre=2131296937;
    public static final int line_pre_head=2131296938;
    public static final int linear=2131296939;
    public static final int link_text_terms_privacy=2131296940;
    /**
     * list (2131296941), list_item (2131296946) and the blank list_view are three distinct ids,
     * even though their names overlap.
     */
    public static final int list=2131296941;
    public static final int listMode=2131296942;
    public static final int list_area=2131296943;
    public static final int list_fragment=2131296944;
    public static final int list_header=2131296945;
    public static final int list_item=2131296946;
    /**
     * list_view is not inlined into the classes that read it. A change to its number in the static
     * block reaches those classes without recompiling them, whereas a change to list_item next to
     * it does not.
     */
    public static final int list_view;
    public static final int load_image_error_view=2131296948;
    public static final int load_more_spinner=2131296949;
    public static final int load_more_view_text=2131296950;
    public static final int loadingLayout=2131296951;
    public static final int loading_error=2131296952;
    public static final int loading_error_button=2131296953;
    public static final int loading_error_layout=2131296954;
    public static final int loading_error_message=2131296955;
    public static final int loading_layout=2131296956;
    public static final int loading_progress=2131296957;
    public static final int loading_progress_layout=2131296958;
    public static final int loading_progress_message=2131296959;
    public static final int loading_view=2131296960;
    public static final int login_error_layout=2131296961;
    public static final int lower_frame=2131296962;
    public static final int major_list=2131296963;
    public static final int map=2131296964;
    public static final int map_campaign_image=2131296965;
    public static final int map_campaign_image_layout=2131296966;
    public static final int map_capture=2131296967;
    public static final int map_check_in=2131296968;
    public static final int map_check_in_badge=2131296969;
    public static final int map_check_in_event=2131296970;
    public static final int map_check_in_history=2131296971;
    public static final int map_check_in_menu=2131296972;
    public static final int map_compass=2131296973;
    public static final int map_compass_base=2131296974;
    public static final int map_compass_needle=2131296975;
    public static final int map_congestion_description_layout=2131296976;
    public static final int map_copyright=2131296977;
    public static final int map_current=2131296978;
    public static final int map_fragment=2131296979;
    public static final int map_layer=2131296980;
    public static final int map_layer_base=2131296981;
    public static final int map_layer_dialog_bus_rail_map=2131296982;
    public static final int map_layer_dialog_checkin=2131296983;
    public static final int map_layer_dialog_congestion=2131296984;
    public static final int map_layer_dialog_divider_bottom=2131296985;
    public static final int map_layer_dialog_divider_top=2131296986;
    public static final int map_layer_dialog_map=2131296987;
    public static final int map_layer_dialog_map_info=2131296988;
    public static final int map_layer_dialog_map_info_group=2131296989;
    public static final int map_layer_dialog_map_radio_group=2131296990;
    public static final int map_layer_dialog_map_satellite=2131296991;
    public static final int map_layer_dialog_normal_map=2131296992;
    public static final int map_layer_dialog_rainfall=2131296993;
    public static final int map_layer_dialog_satellite_caution=2131296994;
    public static final int map_layer_icon=2131296995;
    public static final int map_scale=2131296996;
    public static final int map_scale_indicator=2131296997;
    public static final int map_scale_size=2131296998;
    public static final int map_snackbar=2131296999;
    public static final int map_snackbar_target_view=2131297000;
    public static final int map_toolbar=2131297001;
    public static final int map_weather_controller_layout=2131297002;
    public static final int map_weather_mode_finish=2131297003;
    public static final int map_weather_precipitation_scale=2131297004;
    public static final int map_weather_time_gage=2131297005;
    public static final int map_weather_time_text=2131297006;
    public static final int marker_platform_map_balloon=2131297007;
    public static final int marker_platform_map_icon=2131297008;
    public static final int marker_platform_map_text=2131297009;
    public static final int marquee=2131297010;
    public static final int masked=2131297011;
    public static final int masking_layout=2131297012;
    public static final int match_header=2131297013;
    public static final int material_clock_display=2131297014;
    public static final int material_clock_face=2131297015;
    public static final int material_clock_hand=2131297016;
    public static final int material_clock_period_am_button=2131297017;
    public static final int material_clock_period_pm_button=2131297018;
    public static final int material_clock_period_toggle=2131297019;
    public static final int material_hour_text_input=2131297020;
    public static final int material_hour_tv=2131297021;
    public static final int material_label=2131297022;
    public static final int material_minute_text_input=2131297023;
    public static final int material_minute_tv=2131297024;
    public static final int material_textinput_timepicker=2131297025;
    public static final int material_timepicker_cancel_button=2131297026;
    public static final int material_timepicker_container=2131297027;
    public static final int material_timepicker_edit_text=2131297028;
    public static final int material_timepicker_mode_button=2131297029;
    public static final int material_timepicker_ok_button=2131297030;
    public static final int material_timepicker_view=2131297031;
    public static final int material_value_index=2131297032;
    public static final int md_buttonDefaultNegative=2131297033;
    public static final int md_buttonDefaultNeutral=2131297034;
    public static final int md_buttonDefaultPositive=2131297035;
    public static final int md_colorA=2131297036;
    public static final int md_colorALabel=2131297037;
    public static final int md_colorAValue=2131297038;
    public static final int md_colorB=2131297039;
    public static final int md_colorBLabel=2131297040;
    public static final int md_colorBValue=2131297041;
    public static final int md_colorChooserCustomFrame=2131297042;
    public static final int md_colorG=2131297043;
    public static final int md_colorGLabel=2131297044;
    public static final int md_colorGValue=2131297045;
    public static final int md_colorIndicator=2131297046;
    public static final int md_colorR=2131297047;
    public static final int md_colorRLabel=2131297048;
    public static final int md_colorRValue=2131297049;
    public static final int md_content=2131297050;
    public static final int md_contentListViewFrame=2131297051;
    public static final int md_contentRecyclerView=2131297052;
    public static final int md_contentScrollView=2131297053;
    public static final int md_control=2131297054;
    public static final int md_customViewFrame=2131297055;
    public static final int md_grid=2131297056;
    public static final int md_hexInput=2131297057;
    public static final int md_icon=2131297058;
    public static final int md_label=2131297059;
    public static final int md_minMax=2131297060;
    public static final int md_promptCheckbox=2131297061;
    public static final int md_root=2131297062;
    public static final int md_title=2131297063;
    public static final int md_titleFrame=2131297064;
    public static final int media_actions=2131297065;
    public static final int menu=2131297066;
    public static final int menu_button=2131297067;
    public static final int menu_main=2131297068;
    public static final int menu_middle_banner=2131297069;
    public static final int menu_settings=2131297070;
    public static final int menu_sub=2131297071;
    public static final int menu_top=2131297072;
    public static final int menu_user_info_search=2131297073;
    public static final int message=2131297074;
    public static final int message_body=2131297075;
    public static final int message_title=2131297076;
    public static final int middle=2131297077;
    public static final int mini=2131297078;
    public static final int minute=2131297079;
    public static final int modal_content_root=2131297080;
    public static final int modal_root=2131297081;
    public static final int month_grid=2131297082;
    public static final int month_navigation_bar=2131297083;
    public static final int month_navigation_fragment_toggle=2131297084;
    public static final int month_navigation_next=2131297085;
    public static final int month_navigation_previous=2131297086;
    public static final int month_title=2131297087;
    public static final int motion_base=2131297088;
    public static final int mtrl_anchor_parent=2131297089;
    public static final int mtrl_calendar_day_selector_frame=2131297090;
    public static final int mtrl_calendar_days_of_week=2131297091;
    public static final int mtrl_calendar_frame=2131297092;
    public static final int mtrl_calendar_main_pane=2131297093;
    public static final int mtrl_calendar_months=2131297094;
    public static final int mtrl_calendar_selection_frame=2131297095;
    public static final int mtrl_calendar_text_input_frame=2131297096;
    public static final int mtrl_calendar_year_selector_frame=2131297097;
    public static final int mtrl_card_checked_layer_id=2131297098;
    public static final int mtrl_child_content_container=2131297099;
    public static final int mtrl_internal_children_alpha_tag=2131297100;
    public static final int mtrl_motion_snapshot_view=2131297101;
    public static final int mtrl_picker_fullscreen=2131297102;
    public static final int mtrl_picker_header=2131297103;
    public static final int mtrl_picker_header_selection_text=2131297104;
    public static final int mtrl_picker_header_title_and_selection=2131297105;
    public static final int mtrl_picker_header_toggle=2131297106;
    public static final int mtrl_picker_text_input_date=2131297107;
    public static final int mtrl_picker_text_input_range_end=2131297108;
    public static final int mtrl_picker_text_input_range_start=2131297109;
    public static final int mtrl_picker_title_text=2131297110;
    public static final int mtrl_view_tag_bottom_padding=2131297111;
    public static final int multiply=2131297112;
    public static final int my_timetable=2131297113;
    public static final int my_timetable_bottom_layout=2131297114;
    public static final int my_timetable_bottom_recommend_text_member=2131297115;
    public static final int my_timetable_edit_bus_info=2131297116;
    public static final int my_timetable_empty=2131297117;
    public static final int my_timetable_empty_caution=2131297118;
    public static final int my_timetable_empty_example=2131297119;
    public static final int my_timetable_empty_msg_bus_location=2131297120;
    public static final int my_timetable_empty_msg_multi_timetable=2131297121;
    public static final int my_timetable_empty_title=2131297122;
    public static final int my_timetable_menu_alarm=2131297123;
    public static final int my_timetable_menu_bus_location=2131297124;
    public static final int my_timetable_menu_delete=2131297125;
    public static final int my_timetable_menu_edit=2131297126;
    public static final int my_timetable_menu_revision_info=2131297127;
    public static final int my_timetable_register_link=2131297128;
    public static final int my_timetable_revision_list=2131297129;
    public static final int name=2131297130;
    public static final int navigation_header_container=2131297131;
    /**
     * sysazo_ad_close and sysazo_ad_content are declared between navigation_header_container
     * (2131297131) and necessary_time (2131297134), and they take 2131297132 and 2131297133. A
     * field's number follows its position in the declarations, not where its name would fall in
     * alphabetical order.
     */
    public static final int sysazo_ad_close=2131297132;
    public static final int sysazo_ad_content=2131297133;
    public static final int necessary_time=2131297134;
    public static final int nested_scrollview=2131297135;
    public static final int never=2131297136;
    public static final int news_push_appeal_dialog_action_btn=2131297137;
    public static final int news_push_appeal_dialog_close_text=2131297138;
    public static final int news_push_appeal_image=2131297139;
    public static final int next=2131297140;
    public static final int next_bus_bus_location_bus_stop_current_right=2131297141;
    public static final int next_bus_bus_location_bus_stop_first_left=2131297142;
    public static final int next_bus_bus_location_bus_stop_first_right=2131297143;
    public static final int next_bus_bus_location_bus_stop_second_left=2131297144;
    public static final int next_bus_bus_location_bus_stop_second_right=2131297145;
    public static final int next_bus_bus_location_bus_stop_third_left=2131297146;
    public static final int next_bus_current_bus_stop=2131297147;
    public static final int next_bus_first_line=2131297148;
    public static final int next_bus_info=2131297149;
    public static final int next_bus_info_layout=2131297150;
    public static final int next_bus_info_second=2131297151;
    public static final int next_bus_info_third=2131297152;
    public static final int next_bus_layout=2131297153;
    public static final int next_bus_location_info=2131297154;
    public static final int next_bus_one_front_bus=2131297155;
    public static final int next_bus_one_front_bus_stop=2131297156;
    public static final int next_bus_second_line=2131297157;
    public static final int next_bus_third_line=2131297158;
    public static final int next_bus_three_front_bus=2131297159;
    public static final int next_bus_three_front_bus_stop=2131297160;
    public static final int next_bus_two_front_bus=2131297161;
    public static final int next_bus_two_front_bus_stop=2131297162;
    public static final int next_date=2131297163;
    public static final int next_time=2131297164;
    public static final int next_time_second=2131297165;
    public static final int next_time_third=2131297166;
    /**
     * no1 to no10 are declared as no1, no10, no2 to no9. So no1 is 2131297167, no10 is 2131297168
     * and no2 is 2131297169. For N from 2 to 9, noN equals no1 + N, which is one more than the
     * suffix suggests; for example, no5 is 2131297167 + 5 = 2131297172. no10 is only no1 + 1.
     */
    public static final int no1=2131297167;
    public static final int no10=2131297168;
    public static final int no2=2131297169;
    public static final int no3=2131297170;
    public static final int no4=2131297171;
    public static final int no5=2131297172;
    public static final int no6=2131297173;
    public static final int no7=2131297174;
    public static final int no8=2131297175;
    /**
     * no9 ends this run at 2131297176, which is no1 + 9. The ten no* fields fill 2131297167 to
     * 2131297176.
     */
    public static final int no9=2131297176;
    public static final int noScroll=2131297177;
    public static final int node=2131297178;
    public static final int node_focus=2131297179;
    public static final int node_image=2131297180;
    public static final int node_target=2131297181;
    public static final int none=2131297182;
    public static final int normal=2131297183;
    public static final int notification_background=2131297184;
    public static final int notification_date_everyday=2131297185;
    public static final int notification_date_group=2131297186;
    public static final int notification_date_title=2131297187;
    public static final int notification_date_weekday=2131297188;
    public static final int notification_explanation=2131297189;
    public static final int notification_list=2131297190;
    public static final int notification_list_item_message=2131297191;
    public static final int notification_list_item_new_icon=2131297192;
    public static final int notification_list_item_receive_date=2131297193;
    public static final int notification_list_item_title=2131297194;
    public static final int notification_main_column=2131297195;
    public static final int notification_main_column_container=2131297196;
    public static final int notification_setting_switch=2131297197;
    public static final int notification_settings=2131297198;
    public static final int notification_time_picker=2131297199;
    public static final int notification_time_title=2131297200;
    public static final int number_picker=2131297201;
    public static final int off=2131297202;
    public static final int office_address=2131297203;
    public static final int office_delete=2131297204;
    public static final int office_edit=2131297205;
    public static final int office_layout=2131297206;
    public static final int office_name=2131297207;
    public static final int office_tool_layout=2131297208;
    public static final int official_up_sell_close=2131297209;
    public static final int official_up_sell_webview_layout=2131297210;
    public static final int ok=2131297211;
    public static final int on=2131297212;
    public static final int onAttachStateChangeListener=2131297213;
    public static final int onDateChanged=2131297214;
    public static final int one_front_bus=2131297215;
    public static final int one_front_bus_stop=2131297216;
    public static final int one_front_message=2131297217;
    public static final int operation_name=2131297218;
    public static final int opinion_agenda_spinner=2131297219;
    public static final int opinion_agenda_spinner_layout=2131297220;
    public static final int opinion_agenda_title=2131297221;
    public static final int opinion_attention_text=2131297222;
    public static final int opinion_fragment_container=2131297223;
    public static final int opinion_top_message=2131297224;
    public static final int opinion_view=2131297225;
    public static final int option_text=2131297226;
    public static final int other_bus_stop=2131297227;
    public static final int outline=2131297228;
    public static final int outward=2131297229;
    public static final int overlay=2131297230;
    public static final int packed=2131297231;
    public static final int page_indicator=2131297232;
    public static final int page_list_container=2131297233;
    public static final int parallax=2131297234;
    public static final int parent=2131297235;
    public static final int parentPanel=2131297236;
    public static final int parentRelative=2131297237;
    public static final int parent_matrix=2131297238;
    public static final int password_toggle=2131297239;
    public static final int path=2131297240;
    public static final int pathRelative=2131297241;
    public static final int peekHeight=2131297242;
    public static final int percent=2131297243;
    /**
     * permission_error_title is blank, so it cannot supply the value of an annotation element,
     * because that value must be a constant expression. The static block assigns it.
     */
    public static final int permission_error_title;
    public static final int photo_layout=2131297245;
    public static final int picture=2131297246;
    public static final int picture_in_picture_destination_name=2131297247;
    public static final int picture_in_picture_time=2131297248;
    public static final int pin=2131297249;
    /**
     * platform_map_icon is a different id from marker_platform_map_icon (2131297008). It is also
     * blank, so an expression built from it, such as platform_map_icon + 1, is not a constant
     * expression either.
     */
    public static final int platform_map_icon;
    public static final int player_setting_button=2131297251;
    public static final int player_setting_edit=2131297252;
    public static final int player_setting_name=2131297253;
    public static final int plus_one_route_header=2131297254;
    public static final int position=2131297255;
    public static final int postLayout=2131297256;
    public static final int prefectures=2131297257;
    public static final int prev_date=2131297258;
    public static final int price=2131297259;
    public static final int primary_button=2131297260;
    public static final int priority_early=2131297261;
    public static final int priority_fare=2131297262;
    public static final int priority_group=2131297263;
    public static final int priority_time=2131297264;
    public static final int priority_transfer=2131297265;
    public static final int priority_walk=2131297266;
    public static final int progress_bar=2131297267;
    public static final int progress_circular=2131297268;
    public static final int progress_horizontal=2131297269;
    public static final int progress_layout=2131297270;
    public static final int property=2131297271;
    public static final int property_bus=2131297272;
    public static final int property_diagram=2131297273;
    public static final int property_first=2131297274;
    public static final int pull_up=2131297275;
    public static final int push_register_contents=2131297276;
    public static final int push_register_contents_bus_info=2131297277;
    public static final int push_register_contents_timetable_info=2131297278;
    public static final int push_register_contents_update=2131297279;
    public static final int push_register_count=2131297280;
    public static final int push_register_count_caution=2131297281;
    public static final int push_register_count_message=2131297282;
    public static final int push_register_recommend_article=2131297283;
    public static final int radio=2131297284;
    public static final int rail_road_bus_info=2131297285;
    public static final int rail_road_bus_stop=2131297286;
    public static final int rail_road_check=2131297287;
    public static final int rail_road_count=2131297288;
    public static final int rail_road_direction=2131297289;
    public static final int rail_road_divider=2131297290;
    public static final int rail_road_filter=2131297291;
    public static final int rail_road_filter_area=2131297292;
    public static final int rail_road_item_layout=2131297293;
    public static final int rail_road_list=2131297294;
    public static final int rail_road_loading=2131297295;
    public static final int rail_road_select_stop_name=2131297296;
    public static final int rail_road_select_stop_name_hint=2131297297;
    public static final int rail_road_selector=2131297298;
    public static final int rail_road_timetable=2131297299;
    public static final int ratio=2131297300;
    public static final int real_time_information=2131297301;
    public static final int realtime_bus_progress=2131297302;
    public static final int rectangles=2131297303;
    /**
     * recycler (2131297304) and the recycler_view on the next line are distinct. rrv_recycler_view
     * (2131297449) is a third, separate id.
     */
    public static final int recycler=2131297304;
    /**
     * recycler_view is blank, so a switch over ids cannot use it as a case label. It has to be
     * handled outside the case labels, while its constant neighbours can be case labels.
     */
    public static final int recycler_view;
    public static final int reference_mark=2131297306;
    public static final int register_button=2131297307;
    public static final int register_later=2131297308;
    public static final int remaining_layout=2131297309;
    public static final int remaining_one_front=2131297310;
    public static final int remaining_three_front=2131297311;
    public static final int remaining_two_front=2131297312;
    public static final int reservable=2131297313;
    public static final int resident_notification_auth=2131297314;
    public static final int resident_notification_auth_image=2131297315;
    public static final int resident_notification_auth_text=2131297316;
    public static final int resident_notification_map=2131297317;
    public static final int resident_notification_map_image=2131297318;
    public static final int resident_notification_map_text=2131297319;
    public static final int resident_notification_my_timetable=2131297320;
    public static final int resident_notification_my_timetable_image=2131297321;
    public static final int resident_notification_my_timetable_text=2131297322;
    public static final int resident_notification_route_search=2131297323;
    public static final int resident_notification_route_search_image=2131297324;
    public static final int resident_notification_route_search_text=2131297325;
    public static final int resident_notification_setting=2131297326;
    public static final int resident_notification_setting_image=2131297327;
    public static final int resident_notification_setting_text=2131297328;
    public static final int resident_notification_timetable_search=2131297329;
    public static final int resident_notification_timetable_search_image=2131297330;
    public static final int resident_notification_timetable_search_text=2131297331;
    public static final int retry_button=2131297332;
    public static final int retry_text=2131297333;
    public static final int reverseSawtooth=2131297334;
    public static final int review_text=2131297335;
    public static final int review_text_container=2131297336;
    public static final int right=2131297337;
    public static final int rightToLeft=2131297338;
    public static final int right_icon=2131297339;
    public static final int right_side=2131297340;
    public static final int root_view=2131297341;
    public static final int rounded=2131297342;
    public static final int route_and_direction=2131297343;
    public static final int route_history_list_header=2131297344;
    public static final int route_history_list_item_bottom_divider=2131297345;
    public static final int route_history_list_item_bottom_shadow=2131297346;
    public static final int route_history_list_loading_layout=2131297347;
    public static final int route_history_list_recycler=2131297348;
    public static final int route_history_name=2131297349;
    public static final int route_history_recycler=2131297350;
    public static final int route_history_time=2131297351;
    public static final int route_name=2131297352;
    public static final int route_result_app_link_alkoo=2131297353;
    public static final int route_result_app_link_bottom_divider=2131297354;
    public static final int route_result_app_link_cycle=2131297355;
    public static final int route_result_app_link_top_divider=2131297356;
    public static final int route_result_fare=2131297357;
    public static final int route_result_footer_app_link=2131297358;
    public static final int route_result_footer_image=2131297359;
    public static final int route_result_footer_share=2131297360;
    public static final int route_result_footer_taxi=2131297361;
    public static final int route_result_goal_map_link=2131297362;
    public static final int route_result_goal_name=2131297363;
    public static final int route_result_goal_time=2131297364;
    public static final int route_result_goal_weather=2131297365;
    public static final int route_result_header_layout=2131297366;
    public static final int route_result_header_time=2131297367;
    public static final int route_result_header_total_time=2131297368;
    public static final int route_result_header_transit_count=2131297369;
    public static final int route_result_header_transit_fare=2131297370;
    public static final int route_result_header_walk_time=2131297371;
    public static final int route_result_highway_bus_reserve=2131297372;
    public static final int route_result_information=2131297373;
    public static final int route_result_line=2131297374;
    public static final int route_result_move_bottom_line=2131297375;
    public static final int route_result_move_bus_photo=2131297376;
    public static final int route_result_move_bus_stop_list_has_location=2131297377;
    public static final int route_result_move_bus_stop_list_link_layout=2131297378;
    public static final int route_result_move_caution_information=2131297379;
    public static final int route_result_move_child_line=2131297380;
    public static final int route_result_move_child_line_dummy=2131297381;
    public static final int route_result_move_child_station_name=2131297382;
    public static final int route_result_move_destination_name=2131297383;
    public static final int route_result_move_digital_ticket=2131297384;
    public static final int route_result_move_image=2131297385;
    public static final int route_result_move_line_area=2131297386;
    public static final int route_result_move_line_name=2131297387;
    public static final int route_result_move_middle_line=2131297388;
    public static final int route_result_move_ordinary_information=2131297389;
    public static final int route_result_move_stop_count=2131297390;
    public static final int route_result_move_stop_count_text=2131297391;
    public static final int route_result_move_time=2131297392;
    public static final int route_result_move_upper_line=2131297393;
    public static final int route_result_move_walk=2131297394;
    public static final int route_result_move_walk_layout=2131297395;
    public static final int route_result_move_walk_line=2131297396;
    public static final int route_result_node_map_link=2131297397;
    public static final int route_result_node_name=2131297398;
    public static final int route_result_node_next_line=2131297399;
    public static final int route_result_node_pre_line=2131297400;
    public static final int route_result_node_stand_number=2131297401;
    public static final int route_result_node_time=2131297402;
    public static final int route_result_node_timetable_link=2131297403;
    public static final int route_result_payment_and_entrance=2131297404;
    public static final int route_result_start_map_link=2131297405;
    public static final int route_result_start_name=2131297406;
    public static final int route_result_start_stand_number=2131297407;
    public static final int route_result_start_time=2131297408;
    public static final int route_result_start_timetable_link=2131297409;
    public static final int route_result_summary_method_area=2131297410;
    public static final int route_result_summary_time_goal=2131297411;
    public static final int route_result_summary_time_start=2131297412;
    public static final int route_result_summary_total_time=2131297413;
    public static final int route_result_summary_transit_count=2131297414;
    public static final int route_result_summary_transit_fare=2131297415;
    public static final int route_result_summary_walk_time=2131297416;
    public static final int route_result_toolbar_transit_count=2131297417;
    public static final int route_result_toolbar_transit_fare=2131297418;
    public static final int route_screenshot_header_sg=2131297419;
    public static final int route_screenshot_header_time=2131297420;
    public static final int route_screenshot_header_total_time=2131297421;
    public static final int route_screenshot_header_transit_count=2131297422;
    public static final int route_screenshot_header_transit_fare=2131297423;
    public static final int route_screenshot_header_walk_time=2131297424;
    public static final int route_search_condition=2131297425;
    public static final int route_search_list_recycler=2131297426;
    public static final int route_search_summary_app_link=2131297427;
    public static final int route_search_summary_direct_timetable_result_link=2131297428;
    public static final int route_search_summary_direct_timetable_top_link=2131297429;
    public static final int route_search_summary_research_dialog_set_current_location=2131297430;
    public static final int route_search_summary_research_dialog_set_current_location_cb=2131297431;
    public static final int route_search_summary_research_dialog_set_current_location_text=2131297432;
    public static final int route_search_summary_research_dialog_set_current_time=2131297433;
    public static final int route_search_summary_research_dialog_set_current_time_cb=2131297434;
    public static final int route_search_widget_point_container=2131297435;
    public static final int route_set_goal=2131297436;
    public static final int route_set_start=2131297437;
    public static final int row_index_key=2131297438;
    public static final int row_typhoon_detail_info_list_item=2131297439;
    public static final int row_typhoon_detail_info_list_value=2131297440;
    public static final int row_typhoon_image=2131297441;
    public static final int row_typhoon_image_container=2131297442;
    public static final int row_typhoon_image_loading_layout=2131297443;
    public static final int row_typhoon_list_item_comment=2131297444;
    public static final int row_typhoon_list_item_more=2131297445;
    public static final int row_typhoon_list_item_time=2131297446;
    public static final int row_typhoon_list_item_typhoon_class=2131297447;
    public static final int rrv_empty_content_container=2131297448;
    public static final int rrv_recycler_view=2131297449;
    public static final int rrv_swipe_refresh_layout=2131297450;
    public static final int ruby=2131297451;
    public static final int save_non_transition_alpha=2131297452;
    public static final int save_overlay_view=2131297453;
    public static final int sawtooth=2131297454;
    public static final int scale=2131297455;
    public static final int screen=2131297456;
    public static final int scroll=2131297457;
    public static final int scrollIndicatorDown=2131297458;
    public static final int scrollIndicatorUp=2131297459;
    public static final int scrollView=2131297460;
    public static final int scrollable=2131297461;
    public static final int search_badge=2131297462;
    public static final int search_bar=2131297463;
    public static final int search_button=2131297464;
    public static final int search_close_btn=2131297465;
    public static final int search_condition=2131297466;
    public static final int search_edit_frame=2131297467;
    public static final int search_go_btn=2131297468;
    public static final int search_mag_icon=2131297469;
    public static final int search_plate=2131297470;
    public static final int search_result_link_nfc=2131297471;
    public static final int search_result_link_nfc_divider=2131297472;
    public static final int search_result_link_totalnavi=2131297473;
    public static final int search_result_research_button=2131297474;
    public static final int search_src_text=2131297475;
    public static final int search_voice_btn=2131297476;
    public static final int second_bus_bus_location_bus_stop_current_right=2131297477;
    public static final int second_bus_bus_location_bus_stop_first_left=2131297478;
    public static final int second_bus_bus_location_bus_stop_first_right=2131297479;
    public static final int second_bus_bus_location_bus_stop_second_left=2131297480;
    public static final int second_bus_bus_location_bus_stop_second_right=2131297481;
    public static final int second_bus_bus_location_bus_stop_third_left=2131297482;
    public static final int second_bus_current_bus_stop=2131297483;
    public static final int second_bus_first_line=2131297484;
    public static final int second_bus_info=2131297485;
    public static final int second_bus_layout=2131297486;
    public static final int second_bus_location_info=2131297487;
    public static final int second_bus_location_layout=2131297488;
    public static final int second_bus_one_front_bus=2131297489;
    public static final int second_bus_one_front_bus_stop=2131297490;
    public static final int second_bus_second_line=2131297491;
    public static final int second_bus_third_line=2131297492;
    public static final int second_bus_three_front_bus=2131297493;
    public static final int second_bus_three_front_bus_stop=2131297494;
    public static final int second_bus_two_front_bus=2131297495;
    public static final int second_bus_two_front_bus_stop=2131297496;
    public static final int second_line=2131297497;
    public static final int secondary_button=2131297498;
    public static final int select_all=2131297499;
    public static final int select_dialog_listview=2131297500;
    public static final int select_map_action_text=2131297501;
    public static final int select_map_address=2131297502;
    public static final int select_map_layout=2131297503;
    public static final int select_map_register=2131297504;
    public static final int select_spot_current_location=2131297505;
    public static final int select_spot_current_location_text=2131297506;
    public static final int select_spot_from_map=2131297507;
    public static final int select_spot_from_map_text=2131297508;
    public static final int select_spot_home=2131297509;
    public static final int select_spot_home_text=2131297510;
    public static final int select_spot_office=2131297511;
    public static final int select_spot_office_text=2131297512;
    public static final int selected=2131297513;
    public static final int selection_type=2131297514;
    public static final int setting_alarm=2131297515;
    public static final int setting_alarm_divider=2131297516;
    public static final int setting_direct_timetable_history=2131297517;
    public static final int setting_highway_bus_search_history=2131297518;
    public static final int setting_item_everyday_notification_time=2131297519;
    public static final int setting_item_everyday_notification_time_divider=2131297520;
    public static final int setting_item_nfc=2131297521;
    public static final int setting_item_nfc_divider=2131297522;
    public static final int setting_item_nfc_how_to_use=2131297523;
    public static final int setting_item_notification=2131297524;
    public static final int setting_item_notification_dialog=2131297525;
    public static final int setting_item_notification_dialog_divider=2131297526;
    public static final int setting_item_notification_dialog_switch=2131297527;
    public static final int setting_item_notification_divider=2131297528;
    public static final int setting_item_notification_switch=2131297529;
    public static final int setting_item_setting_notification=2131297530;
    public static final int setting_item_setting_notification_divider=2131297531;
    public static final int setting_nfc_switch=2131297532;
    public static final int setting_notification_bus_company_information=2131297533;
    public static final int setting_notification_bus_company_information_switch=2131297534;
    public static final int setting_notification_bus_company_information_text=2131297535;
    public static final int setting_notification_bus_company_information_title=2131297536;
    public static final int setting_notification_news_important=2131297537;
    public static final int setting_notification_news_important_switch=2131297538;
    public static final int setting_notification_news_important_text=2131297539;
    public static final int setting_notification_news_important_title=2131297540;
    public static final int setting_notification_notice=2131297541;
    public static final int setting_notification_notice_dialog=2131297542;
    public static final int setting_notification_notice_dialog_switch=2131297543;
    public static final int setting_notification_notice_dialog_text=2131297544;
    public static final int setting_notification_notice_dialog_title=2131297545;
    public static final int setting_notification_notice_switch=2131297546;
    public static final int setting_notification_notice_text=2131297547;
    public static final int setting_notification_notice_title=2131297548;
    public static final int setting_notification_resident=2131297549;
    public static final int setting_notification_resident_switch=2131297550;
    public static final int setting_notification_resident_text=2131297551;
    public static final int setting_notification_resident_title=2131297552;
    public static final int setting_notification_weather=2131297553;
    public static final int setting_notification_weather_alert=2131297554;
    public static final int setting_notification_weather_alert_switch=2131297555;
    public static final int setting_notification_weather_alert_text=2131297556;
    public static final int setting_notification_weather_alert_title=2131297557;
    public static final int setting_notification_weather_text=2131297558;
    public static final int setting_notification_weather_time=2131297559;
    public static final int setting_notification_weather_title=2131297560;
    public static final int setting_route_history=2131297561;
    public static final int setting_spot_history=2131297562;
    public static final int setting_top_screen=2131297563;
    public static final int setting_top_screen_switch=2131297564;
    public static final int setting_user_info=2131297565;
    public static final int setting_user_info_search_contents=2131297566;
    public static final int setting_weather_notification_setting_layout=2131297567;
    public static final int setting_weather_notification_switch=2131297568;
    public static final int setting_weather_notification_time_picker=2131297569;
    public static final int setting_weather_notification_time_picker_filter=2131297570;
    public static final int setting_weather_notification_title=2131297571;
    /**
     * A blank static final must be definitely assigned exactly once in a static initializer.
     * Removing its assignment from the block at the end of the class, or assigning it a second
     * time, fails to compile.
     */
    public static final int sheet_platform_detail_text_area;
    public static final int sheet_spot_detail_sub_text=2131297573;
    public static final int sheet_spot_detail_text=2131297574;
    public static final int shortcut=2131297575;
    public static final int showCustom=2131297576;
    public static final int showHome=2131297577;
    public static final int showTitle=2131297578;
    public static final int show_timetable=2131297579;
    public static final int simple_tooltip_balloon=2131297580;
    public static final int sin=2131297581;
    public static final int skipCollapsed=2131297582;
    public static final int slide=2131297583;
    public static final int smallLabel=2131297584;
    /**
     * The static block gives small_window_no_data_message its number. Because the field is final,
     * no other code can assign it afterwards.
     */
    public static final int small_window_no_data_message;
    public static final int snackbar_action=2131297586;
    public static final int snackbar_text=2131297587;
    public static final int snap=2131297588;
    public static final int snapMargins=2131297589;
    public static final int sort_layout=2131297590;
    public static final int sort_text=2131297591;
    public static final int space=2131297592;
    public static final int spacer=2131297593;
    public static final int special_effects_controller_view_tag=2131297594;
    public static final int specify_arrival=2131297595;
    public static final int specify_departure=2131297596;
    public static final int specify_first=2131297597;
    public static final int specify_last=2131297598;
    public static final int specify_type_group=2131297599;
    public static final int spline=2131297600;
    public static final int split_action_bar=2131297601;
    public static final int spot_address=2131297602;
    public static final int spot_auto_complete_list=2131297603;
    public static final int spot_detail_address=2131297604;
    public static final int spot_detail_name=2131297605;
    public static final int spot_empty_message=2131297606;
    public static final int spot_history_list_header=2131297607;
    public static final int spot_history_list_loading_layout=2131297608;
    public static final int spot_history_list_recycler=2131297609;
    public static final int spot_info=2131297610;
    public static final int spot_list_address=2131297611;
    public static final int spot_list_bottom_shadow=2131297612;
    public static final int spot_list_category=2131297613;
    public static final int spot_list_check_box=2131297614;
    public static final int spot_list_distance=2131297615;
    public static final int spot_list_divider=2131297616;
    public static final int spot_list_highway=2131297617;
    public static final int spot_list_icon=2131297618;
    public static final int spot_list_loading_layout=2131297619;
    public static final int spot_list_name=2131297620;
    public static final int spot_list_recycler=2131297621;
    public static final int spot_search_list_item_error=2131297622;
    public static final int spot_search_list_item_error_retry=2131297623;
    public static final int spot_search_list_item_loading=2131297624;
    public static final int spot_search_list_loading_layout=2131297625;
    public static final int spot_search_list_recycler=2131297626;
    public static final int spot_weather_daily_border=2131297627;
    public static final int spot_weather_daily_icon=2131297628;
    public static final int spot_weather_daily_temp=2131297629;
    public static final int spot_weather_daily_time_border=2131297630;
    public static final int spot_weather_daily_time_title=2131297631;
    public static final int spot_weather_daily_value=2131297632;
    public static final int spot_weather_high_temp=2131297633;
    public static final int spot_weather_layout_daily_body=2131297634;
    public static final int spot_weather_layout_rainfall=2131297635;
    public static final int spot_weather_low_temp=2131297636;
    public static final int spot_weather_now_icon=2131297637;
    public static final int spot_weather_now_time_title=2131297638;
    public static final int spot_weather_now_value=2131297639;
    public static final int spread=2131297640;
    public static final int spread_inside=2131297641;
    public static final int square=2131297642;
    public static final int src_atop=2131297643;
    public static final int src_in=2131297644;
    public static final int src_over=2131297645;
    public static final int staggered_grid=2131297646;
    public static final int standard=2131297647;
    public static final int start=2131297648;
    public static final int startHorizontal=2131297649;
    public static final int startToEnd=2131297650;
    public static final int startVertical=2131297651;
    public static final int start_property=2131297652;
    public static final int starting_bus_stop=2131297653;
    public static final int staticLayout=2131297654;
    public static final int staticPostLayout=2131297655;
    public static final int status_bar_area=2131297656;
    public static final int status_bar_latest_event_content=2131297657;
    public static final int sticky=2131297658;
    public static final int stop=2131297659;
    public static final int stretch=2131297660;
    public static final int submenuarrow=2131297661;
    public static final int submit_area=2131297662;
    public static final int suggest_layout=2131297663;
    public static final int suggest_title=2131297664;
    public static final int swipable=2131297665;
    public static final int switch_compat=2131297666;
    public static final int tabMode=2131297667;
    public static final int tab_layout=2131297668;
    public static final int tag_accessibility_actions=2131297669;
    public static final int tag_accessibility_clickable_spans=2131297670;
    public static final int tag_accessibility_heading=2131297671;
    public static final int tag_accessibility_pane_title=2131297672;
    public static final int tag_screen_reader_focusable=2131297673;
    public static final int tag_transition_group=2131297674;
    public static final int tag_unhandled_key_event_manager=2131297675;
    public static final int tag_unhandled_key_listeners=2131297676;
    public static final int taking_time=2131297677;
    public static final int target_node=2131297678;
    public static final int term_setting_button=2131297679;
    public static final int term_setting_caution=2131297680;
    public static final int term_setting_date=2131297681;
    public static final int term_setting_end=2131297682;
    public static final int term_setting_start=2131297683;
    public static final int term_setting_term=2131297684;
    public static final int test_checkbox_android_button_tint=2131297685;
    public static final int test_checkbox_app_button_tint=2131297686;
    public static final int test_radiobutton_android_button_tint=2131297687;
    public static final int test_radiobutton_app_button_tint=2131297688;
    /**
     * text (2131297689) and text2 (2131297690) are adjacent numbers, so text2 is text + 1.
     */
    public static final int text=2131297689;
    public static final int text2=2131297690;
    public static final int textEnd=2131297691;
    public static final int textSpacerNoButtons=2131297692;
    public static final int textSpacerNoTitle=2131297693;
    public static final int textStart=2131297694;
    public static final int textTop=2131297695;
    public static final int textWatcher=2131297696;
    public static final int text_input_end_icon=2131297697;
    public static final int text_input_error_icon=2131297698;
    public static final int text_input_start_icon=2131297699;
    public static final int text_last=2131297700;
    public static final int textinput_counter=2131297701;
    public static final int textinput_error=2131297702;
    public static final int textinput_helper_text=2131297703;
    public static final int textinput_placeholder=2131297704;
    public static final int textinput_prefix_text=2131297705;
    public static final int textinput_suffix_text=2131297706;
    public static final int third_line=2131297707;
    public static final int three_front_bus=2131297708;
    public static final int three_front_bus_stop=2131297709;
    public static final int three_front_message=2131297710;
    public static final int time=2131297711;
    public static final int time_picker=2131297712;
    public static final int time_setting_view=2131297713;
    public static final int timetable=2131297714;
    public static final int timetable_balloon_area=2131297715;
    public static final int timetable_caution_information=2131297716;
    public static final int timetable_custom_tab_date=2131297717;
    public static final int timetable_custom_tab_day_type=2131297718;
    public static final int timetable_footer_layout=2131297719;
    public static final int timetable_footer_taxi=2131297720;
    public static final int timetable_information=2131297721;
    public static final int timetable_ordinary_information=2131297722;
    public static final int timetable_revision_area=2131297723;
    public static final int timetable_revision_date=2131297724;
    public static final int timetable_revision_message=2131297725;
    public static final int timetable_revision_year=2131297726;
    public static final int timetable_title=2131297727;
    /**
     * title (2131297728), timetable_title (2131297727), header_title (2131296853) and the blank
     * toolbar_title are four different ids.
     */
    public static final int title=2131297728;
    public static final int titleDividerNoCustom=2131297729;
    public static final int title_divider=2131297730;
    public static final int title_guideline=2131297731;
    public static final int title_layout=2131297732;
    public static final int title_template=2131297733;
    public static final int toggle=2131297734;
    /**
     * toolbar and toolbar_action are two blank finals in a row. The static block assigns them the
     * two numbers between toggle (2131297734) and toolbar_alarm_delete (2131297737). toolbar is
     * also distinct from map_toolbar (2131297001) and fade_toolbar (2131296783).
     */
    public static final int toolbar;
    /**
     * toolbar_action is blank like toolbar just above it, so it is read at run time and cannot be
     * a switch case label.
     */
    public static final int toolbar_action;
    public static final int toolbar_alarm_delete=2131297737;
    public static final int toolbar_arrival=2131297738;
    public static final int toolbar_arrival_cancel=2131297739;
    public static final int toolbar_arrival_layout=2131297740;
    public static final int toolbar_bus_approaching_update=2131297741;
    public static final int toolbar_delete=2131297742;
    public static final int toolbar_departure=2131297743;
    public static final int toolbar_departure_cancel=2131297744;
    public static final int toolbar_departure_layout=2131297745;
    public static final int toolbar_layout=2131297746;
    public static final int toolbar_my_timetable_other=2131297747;
    public static final int toolbar_my_timetable_setting=2131297748;
    public static final int toolbar_my_timetable_update=2131297749;
    public static final int toolbar_register_my_timetable=2131297750;
    public static final int toolbar_route_point_change=2131297751;
    public static final int toolbar_route_search_result_research=2131297752;
    public static final int toolbar_send_opinion=2131297753;
    public static final int toolbar_set_quick_go=2131297754;
    public static final int toolbar_set_route=2131297755;
    public static final int toolbar_set_route_goal=2131297756;
    public static final int toolbar_set_route_start=2131297757;
    public static final int toolbar_setting_alarm=2131297758;
    public static final int toolbar_setting_date=2131297759;
    public static final int toolbar_show_information=2131297760;
    /**
     * toolbar_title is blank. It sits between toolbar_show_information and toolbar_top_message,
     * whose numbers are set in place.
     */
    public static final int toolbar_title;
    public static final int toolbar_top_message=2131297762;
    public static final int toolbar_typhoon_detail_time=2131297763;
    public static final int toolbar_user_info_delete=2131297764;
    public static final int toolbar_user_info_edit=2131297765;
    public static final int tooltip_main_text=2131297766;
    public static final int top=2131297767;
    public static final int topPanel=2131297768;
    public static final int top_message=2131297769;
    public static final int top_message_view_action=2131297770;
    public static final int top_message_view_message=2131297771;
    public static final int total_bus_stop=2131297772;
    public static final int total_check_in=2131297773;
    public static final int total_count=2131297774;
    public static final int touch_outside=2131297775;
    /**
     * transfer_link_button is blank, so a class that reads it picks up whatever number the static
     * block assigns, with no recompilation of that class needed.
     */
    public static final int transfer_link_button;
    public static final int transitionToEnd=2131297777;
    public static final int transitionToStart=2131297778;
    public static final int transition_current_scene=2131297779;
    public static final int transition_header=2131297780;
    public static final int transition_layout_save=2131297781;
    public static final int transition_position=2131297782;
    public static final int transition_scene_layoutid_cache=2131297783;
    public static final int transition_transform=2131297784;
    public static final int transport_information_area=2131297785;
    public static final int triangle=2131297786;
    public static final int tutorial=2131297787;
    public static final int two_front_bus=2131297788;
    public static final int two_front_bus_stop=2131297789;
    public static final int two_front_message=2131297790;
    public static final int typhoon_detail_comment=2131297791;
    public static final int typhoon_detail_info_list=2131297792;
    public static final int typhoon_detail_show_map=2131297793;
    public static final int typhoon_list_loading_layout=2131297794;
    public static final int typhoon_list_recycler_view=2131297795;
    public static final int unchecked=2131297796;
    public static final int underline=2131297797;
    public static final int uniform=2131297798;
    public static final int unlabeled=2131297799;
    public static final int up=2131297800;
    public static final int update_time=2131297801;
    public static final int upper_area=2131297802;
    public static final int useLogo=2131297803;
    public static final int use_highway_bus=2131297804;
    public static final int use_highway_bus_cb=2131297805;
    public static final int vertical=2131297806;
    public static final int view_offset_helper=2131297807;
    /**
     * view_pager (2131297808) and view_pager2 (2131297809) are adjacent, and
     * bottom_sheet_viewpager (2131296425) is a third, unrelated number.
     */
    public static final int view_pager=2131297808;
    public static final int view_pager2=2131297809;
    public static final int view_tree_lifecycle_owner=2131297810;
    public static final int view_tree_saved_state_registry_owner=2131297811;
    public static final int view_tree_view_model_store_owner=2131297812;
    public static final int visible=2131297813;
    public static final int visible_removing_fragment_view_tag=2131297814;
    public static final int walk_fast=2131297815;
    public static final int walk_group=2131297816;
    public static final int walk_normal=2131297817;
    public static final int walk_slow=2131297818;
    public static final int weather_alert_area=2131297819;
    /**
     * weather_alert_recycler is blank. Reading it from another class starts class initialization,
     * unlike reading weather_alert_area or weather_alert_report_time around it.
     */
    public static final int weather_alert_recycler;
    public static final int weather_alert_report_time=2131297821;
    public static final int weather_alert_summary=2131297822;
    public static final int weather_alert_type_container=2131297823;
    public static final int weather_icon_first=2131297824;
    public static final int weather_icon_second=2131297825;
    public static final int weather_icon_state_text=2131297826;
    public static final int weather_now_layout=2131297827;
    public static final int weather_view=2131297828;
    public static final int weather_weekly_day=2131297829;
    public static final int weather_weekly_day_of_week=2131297830;
    public static final int weather_weekly_hight_temp=2131297831;
    public static final int weather_weekly_icon=2131297832;
    public static final int weather_weekly_low_temp=2131297833;
    public static final int weather_weekly_percent=2131297834;
    public static final int web_view=2131297835;
    public static final int webviewlayout=2131297836;
    public static final int wgt_cd_need_auth_layout=2131297837;
    public static final int wgt_cd_reload_layout=2131297838;
    public static final int wgt_realtime_bus_location_layout=2131297839;
    public static final int wgt_realtime_divider=2131297840;
    public static final int wgt_realtime_icon=2131297841;
    public static final int wgt_realtime_need_auth_layout=2131297842;
    public static final int wgt_realtime_tap_layout=2131297843;
    public static final int wgt_realtime_update=2131297844;
    public static final int wgt_tmt_background=2131297845;
    public static final int wgt_tmt_countdown=2131297846;
    public static final int wgt_tmt_error_message=2131297847;
    public static final int wgt_tmt_progress=2131297848;
    public static final int wgt_tmt_touch_filter=2131297849;
    public static final int wide=2131297850;
    public static final int widget_daily_weather_layout=2131297851;
    public static final int widget_loading_layout_connection_error_stub=2131297852;
    public static final int widget_loading_layout_contents_error_image=2131297853;
    public static final int widget_loading_layout_contents_error_message=2131297854;
    public static final int widget_loading_layout_contents_error_stub=2131297855;
    public static final int widget_loading_layout_contents_error_title=2131297856;
    public static final int widget_loading_layout_message_message=2131297857;
    public static final int widget_loading_layout_no_data_stub=2131297858;
    public static final int widget_loading_layout_progress=2131297859;
    /**
     * widget_no_data_layout_image and the two message fields after it are three blank finals in a
     * row. All three are assigned together in the static block.
     */
    public static final int widget_no_data_layout_image;
    /**
     * widget_no_data_layout_main_message is blank and is assigned in the static block, between the
     * image and sub_message numbers.
     */
    public static final int widget_no_data_layout_main_message;
    /**
     * widget_no_data_layout_sub_message is the last of the blank finals. Its assignment is also
     * the last line of the static block.
     */
    public static final int widget_no_data_layout_sub_message;
    public static final int widget_webview_layout_loading=2131297863;
    public static final int widget_webview_layout_webview=2131297864;
    public static final int widget_weekly_weather_layout=2131297865;
    public static final int withText=2131297866;
    public static final int withinBounds=2131297867;
    public static final int wrap=2131297868;
    public static final int wrap_content=2131297869;
    /**
     * zero_corner_chip holds the highest value, 2131297870. 2131297870 − 2131296256 is 1614, one
     * less than the 1615 fields in the class.
     */
    public static final int zero_corner_chip=2131297870;

    static {
        // The block runs once, while the class is initialized, and assigns the sixteen blank
        // finals in the same order they are declared. full_screen_no_data gets 2131296828, between
        // full at 2131296827 and gallery_button at 2131296829.
        full_screen_no_data=2131296828;
        // 2131296928 falls between layout_drawer's neighbour leftToRight at 2131296927 and light
        // at 2131296929.
        lens_link_button=2131296928;
        // 2131296947 falls between list_item at 2131296946 and load_image_error_view at
        // 2131296948.
        list_view=2131296947;
        // 2131297244 falls between percent at 2131297243 and photo_layout at 2131297245.
        permission_error_title=2131297244;
        // 2131297250 falls between pin at 2131297249 and player_setting_button at 2131297251.
        platform_map_icon=2131297250;
        // 2131297305 falls between recycler at 2131297304 and reference_mark at 2131297306.
        recycler_view=2131297305;
        // 2131297572 falls between setting_weather_notification_title at 2131297571 and
        // sheet_spot_detail_sub_text at 2131297573.
        sheet_platform_detail_text_area=2131297572;
        // 2131297585 falls between smallLabel at 2131297584 and snackbar_action at 2131297586.
        small_window_no_data_message=2131297585;
        // toolbar gets 2131297735, one above toggle at 2131297734.
        toolbar=2131297735;
        // toolbar_action gets 2131297736, one above toolbar, which leaves toolbar_alarm_delete at
        // 2131297737 as the next number.
        toolbar_action=2131297736;
        // 2131297761 falls between toolbar_show_information at 2131297760 and toolbar_top_message
        // at 2131297762.
        toolbar_title=2131297761;
        // 2131297776 falls between touch_outside at 2131297775 and transitionToEnd at 2131297777.
        transfer_link_button=2131297776;
        // 2131297820 falls between weather_alert_area at 2131297819 and weather_alert_report_time
        // at 2131297821.
        weather_alert_recycler=2131297820;
        // The three widget_no_data_layout fields take 2131297860 to 2131297862, after
        // widget_loading_layout_progress at 2131297859.
        widget_no_data_layout_image=2131297860;
        // main_message gets 2131297861, the middle number of the three.
        widget_no_data_layout_main_message=2131297861;
        // sub_message gets 2131297862, one below widget_webview_layout_loading at 2131297863.
        // Every blank final now has its value before class initialization finishes.
        widget_no_data_layout_sub_message=2131297862;
    }
}

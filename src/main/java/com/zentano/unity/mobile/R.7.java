package com.zentano.unity.mobile;

public final class R {

    public static final class drawable {
    	public static final int ch_logo_wtnhd =  0x7f020588;
    	public static final int ch_logo_wtxf=0x7f020589;
    	public static final int ch_logo_wuvn=0x7f02058a;
    	public static final int ch_logo_wvit=0x7f02058b;
    	public static final int ch_logo_wvit_ct=0x7f02058c;
    	public static final int ch_logo_wvit_ct_hd=0x7f02058d;
    	public static final int ch_logo_wvithd=0x7f02058e;
    	public static final int ch_logo_wvvh=0x7f02058f;
    	public static final int ch_logo_wwe=0x7f020590;
    	public static final int ch_logo_wweod=0x7f020591;
    	public static final int ch_logo_wxtc_univision=0x7f020592;
    	public static final int ch_logo_wxtv=0x7f020593;
    	public static final int ch_logo_wxtvh=0x7f020594;
    	public static final int ch_logo_wybe=0x7f020595;
    	public static final int ch_logo_wzbn=0x7f020596;
    	public static final int ch_logo_yes=0x7f020597;
    	public static final int ch_logo_yes_hd=0x7f020598;
    	public static final int ch_logo_yeshd=0x7f020599;
    	public static final int ch_logo_zap=0x7f02059a;
    	public static final int ch_logo_zap2it=0x7f02059b;
    	public static final int ch_logo_zeetv=0x7f02059c;
    	public static final int ch_moreinfo_bgnd=0x7f02059d;
    	public static final int ch_moreinfo_btn_addfav=0x7f02059e;
    	public static final int ch_moreinfo_btn_stblist=0x7f02059f;
    	public static final int ch_moreinfo_btn_tune_phone=0x7f0205a0;
    	public static final int ch_moreinfo_btn_tune_tv=0x7f0205a1;
    	public static final int ch_moreinfo_icn_close=0x7f0205a2;
    	public static final int channel_info_fav=0x7f0205a3;
    	public static final int channel_logo_def=0x7f0205a4;
    	public static final int checkbox_checked=0x7f0205a5;
    	public static final int checkbox_selector=0x7f0205a6;
    	public static final int checkbox_tapstate=0x7f0205a7;
    	public static final int checked_icon=0x7f0205a8;
    	public static final int chn_outlay=0x7f0205a9;
    	public static final int clear_bck =  0x7f0205aa;
    	public static final int click_states=0x7f0205ab;
    	public static final int clickedstate=0x7f0205ac;
    	public static final int close = 0x7f0205ad;
    	public static final int content_bgnd  =0x7f0205ae;
    	public static final int custom_archive_button=0x7f0205af;
                public static final int custom_btn_for_favourite=0x7f0205b0;
    	public static final int custom_button=0x7f0205b1;
    	public static final int custom_button_channel_info=0x7f0205b2;
    	public static final int custom_button_stb_picker=0x7f0205b3;
    	public static final int custom_dvr_btncart=0x7f0205b4;
    	public static final int custom_dvr_button=0x7f0205b5;

    	public static final int custom_dvr_done_button=0x7f0205b6;
    	public static final int custom_ratingbar=0x7f0205b7;
    	public static final int custom_ratingbar_empty=0x7f0205b8;
    	public static final int custom_ratingbar_filled=0x7f0205b9;
    	public static final int darkglow=0x7f0205ba;
    	public static final int date_time_outlay  =0x7f0205bb;

    	public static final int dia_ratingbar=0x7f0205bc;
    	public static final int dia_ratingbar_empty=0x7f0205bd;
    	public static final int dia_ratingbar_filled=0x7f0205be;
    	public static final int dia_star_off=0x7f0205bf;
    	public static final int dia_star_on=0x7f0205c0;
    	public static final int dialog_background=0x7f0205c1;
    	public static final int disable_gradient=0x7f0205c2;
    	public static final int disabled_arrow=0x7f0205c3;
    	public static final int dolby_dvr_icon=0x7f0205c4;
    	public static final int dolby_guide_icon=0x7f0205c5;
    	public static final int dolby_search_icon=0x7f0205c6;
    	public static final int dolby_vod_icon=0x7f0205c7;
    	public static final int done_bgnd =0x7f0205c8;
    	public static final int donotshow_clicked=0x7f0205c9;
    	public static final int dvr_a_z_filter_seperator=0x7f0205ca;
    	public static final int dvr_a_z_filter_seperator_grey=0x7f0205cb;
    	public static final int dvr_a_z_filter_seperator_white=0x7f0205cc;
    	public static final int dvr_back=0x7f0205cd;
    	public static final int dvr_back_arrow=0x7f0205ce;
    	public static final int dvr_back_tap_state=0x7f0205cf;
    	public static final int dvr_backarrow=0x7f0205d0;
    	public static final int dvr_background=0x7f0205d1;
    	public static final int dvr_background_popup=0x7f0205d2;
    	public static final int dvr_btn=0x7f0205d3;
    	public static final int dvr_category_bg=0x7f0205d4;
    	public static final int dvr_check_false=0x7f0205d5;
    	public static final int dvr_check_folder_true=0x7f0205d6;
    	public static final int dvr_check_ind_true=0x7f0205d7;
    	public static final int dvr_default_icon=0x7f0205d8;
    	public static final int dvr_disabled_icon=0x7f0205d9;
    	public static final int dvr_done_button=0x7f0205da;
    	public static final int dvr_done_button1=0x7f0205db;
    	public static final int dvr_edit=0x7f0205dc;
    	public static final int dvr_filter_background=0x7f0205dd;
    	public static final int dvr_folder_checkbox=0x7f0205de;
    	public static final int dvr_folder_icon=0x7f0205df;

    	public static final int dvr_hd_icon =  0x7f0205e0;
    	public static final int dvr_image=0x7f0205e1;
    	public static final int dvr_landingscreen_clickedstates=0x7f0205e2;
    	public static final int dvr_list_checkbox=0x7f0205e3;
    	public static final int dvr_listarrow=0x7f0205e4;
    	public static final int dvr_listdivider=0x7f0205e5;
    	public static final int dvr_listseperator=0x7f0205e6;
    	public static final int dvr_name_background=0x7f0205e7;
    	public static final int dvr_new=0x7f0205e8;
    	public static final int dvr_new_btn_cart=0x7f0205e9;
    	public static final int dvr_ondemand_button=0x7f0205ea;
    	public static final int dvr_ondemand_button_back=0x7f0205eb;
    	public static final int dvr_options=0x7f0205ec;
    	public static final int dvr_others_streaky_bgnd=0x7f0205ed;
    	public static final int dvr_others_streaky_bgnd_moreinfo=0x7f0205ee;
    	public static final int dvr_othershowings_selected=0x7f0205ef;
    	public static final int dvr_othershowings_unselected=0x7f0205f0;
    	public static final int dvr_pop_up_bgnd=0x7f0205f1;
    	public static final int dvr_popup_button_states=0x7f0205f2;
    	public static final int dvr_rename_bgnd=0x7f0205f3;
    	public static final int dvr_renamescreen_clicked_state=0x7f0205f4;
    	public static final int dvr_selected_icon=0x7f0205f5;
    	public static final int dvr_selected_othershowings=0x7f0205f6;
    	public static final int dvr_selector=0x7f0205f7;
    	public static final int dvr_setrecording=0x7f0205f8;
    	public static final int dvr_sort_button_background=0x7f0205f9;

    	public static final int dvr_thumb=  0x7f0205fa;
    	public static final int dvr_tilt_arrow=0x7f0205fb;
    	public static final int dvr_top_header  =0x7f0205fc;
    	public static final int dvr_top_overlay=0x7f0205fd;
    	public static final int dvr_track=0x7f0205fe;
    	public static final int dvrcablelistbgnd=  0x7f0205ff;
    	public static final int dvrcategory_bgnd=0x7f020600;

        public static final int dvrmoreinfo_bottom =  0x7f020601;

        public static final int dvrmoreinfo_top=0x7f020602;
    	public static final int dvrrename_screen_editext_states=0x7f020603;
        public static final int dvrrenamelist_bgnd =  0x7f020604;
    	public static final int edit_button=0x7f020605;
    	public static final int editbox_background_green=0x7f020606;
    	public static final int empty_cart=0x7f020607;
    	public static final int enable_gradient=0x7f020608;

        public static final int enterpin_btn =  0x7f020609;
    	public static final int epg_backnew=0x7f02060a;
    	public static final int epg_ch_tv_icon=0x7f02060b;
    	public static final int epg_datepicker_divider=0x7f02060c;
    	public static final int epg_datepicker_dropdown_inicator=0x7f02060d;
    	public static final int epg_gradient_clicked=0x7f02060e;
    	public static final int epg_gradient_deafult=0x7f02060f;
    	public static final int epg_moreinfonew=0x7f020610;
    	public static final int epg_now_bar=0x7f020611;
    	public static final int epg_option_touch=0x7f020612;
    	public static final int epg_option_touch_tap=0x7f020613;
    	public static final int epg_todaybar_bgnd=0x7f020614;
    	public static final int epg_turboscroll_scrollbar =  0x7f020615;
    	public static final int epg_turboscroll_scrollhandle  =0x7f020616;
    	public static final int epg_turboscroll_selector =  0x7f020617;
    	public static final int episodes_background_search=0x7f020618;
    	public static final int episodes_background_vod=0x7f020619;

    	public static final int error_popup_blue=  0x7f02061a;

    	public static final int error_popup_guide=0x7f02061b;
    	public static final int error_popup_login=0x7f02061c;

    	public static final int error_popup_search=  0x7f02061d;
    	public static final int error_popup_vod=  0x7f02061e;
    	public static final int faqicon=0x7f02061f;
    	public static final int fav_list=0x7f020620;
    	public static final int filter_button_bg=0x7f020621;
    	public static final int for_u_dvr=0x7f020622;
    	public static final int for_u_vod=0x7f020623;
    	public static final int foru_search=0x7f020624;
    	public static final int forward_disabled=0x7f020625;
    	public static final int forward_tapstate=0x7f020626;

    	public static final int foryou_image =  0x7f020627;
    	public static final int foryou_thumb=  0x7f020628;
    	public static final int gloweffect=0x7f020629;
    	public static final int goto_archive=0x7f02062a;

    	public static final int green_border=0x7f02062b;
    	public static final int guide_default_icon=0x7f02062c;
    	public static final int guide_default_more=0x7f02062d;
    	public static final int guide_default_morelikethis=0x7f02062e;
    	public static final int guide_dvr_blue_box=0x7f02062f;
    	public static final int guide_morelikethis_selected=0x7f020630;
    	public static final int guide_new_icon=0x7f020631;
    	public static final int guide_program_border=0x7f020632;
    	public static final int guide_selected=0x7f020633;
    	public static final int guide_selector=0x7f020634;

    	public static final int guidemoreinfo_bottom=  0x7f020635;
    	public static final int guidemoreinfo_top=  0x7f020636;
    	public static final int hd_dvr_icon =  0x7f020637;
    	public static final int hd_guide_icon=0x7f020638;
    	public static final int hd_search_icon=0x7f020639;

    	public static final int hd_vod_icon =  0x7f02063a;
    	public static final int hearth_cart=0x7f02063b;
    	public static final int help_close_icon =  0x7f02063c;
    	public static final int help_search_close=  0x7f02063d;
    	public static final int help_swipe_hand1=  0x7f02063e;
    	public static final int help_swipe_icon=0x7f02063f;
    	public static final int home=0x7f020640;

    	public static final int home_backgnd =  0x7f020641;

    	public static final int home_default_icon=0x7f020642;
    	public static final int home_dialog_bg=0x7f020643;
    	public static final int home_popup_bg=0x7f020644;
    	public static final int home_search_help=0x7f020645;

    	public static final int home_selected_icon=  0x7f020646;
    	public static final int home_selector=0x7f020647;

    	public static final int hyperlink_click_states=0x7f020648;

    	public static final int ic_launcher =  0x7f020649;
    	public static final int icon=0x7f02064a;
    	public static final int image_options =  0x7f02064b;
    	public static final int imagehd=0x7f02064c;
    	public static final int indexer_bg=  0x7f02064d;
    	public static final int io_logo_bg=0x7f02064e;

    	public static final int kindle_dvr_popup=  0x7f02064f;
    	public static final int kindle_remote_popup=  0x7f020650;
    	public static final int landing_scrn_bg=0x7f020651;
    	public static final int list_bgnd=0x7f020652;

    	public static final int listener_mic=  0x7f020653;
        public static final int listview_divider_gradient =  0x7f020654;

    	public static final int livetv_bottom_bck=0x7f020655;
    	public static final int livetv_close=0x7f020656;
    	public static final int livetv_divider=0x7f020657;
    	public static final int livetv_flip_bck=0x7f020658;
    	public static final int livetv_info_icon=0x7f020659;
    	public static final int livetv_new_flipback=0x7f02065a;
    	public static final int livetv_pause=0x7f02065b;

    	public static final int livetv_progrssbar =  0x7f02065c;

    	public static final int livetv_slider=0x7f02065d;

    	public static final int livetv_top_bck =  0x7f02065e;
    	public static final int lock=0x7f02065f;
    	public static final int lock_dvr_icon=0x7f020660;
    	public static final int lock_guide_icon=0x7f020661;

    	public static final int lock_search_icon=0x7f020662;

    	public static final int lock_vod_icon=  0x7f020663;
    	public static final int lockscreen_vod=0x7f020664;

    	public static final int login1=0x7f020665;
    	public static final int login5=0x7f020666;
    	public static final int login_help_background=  0x7f020667;

    	public static final int login_help_logo=  0x7f020668;
    	public static final int login_help_text_background =  0x7f020669;

    	public static final int login_help_thumb =  0x7f02066a;
    	public static final int login_help_track=0x7f02066b;

    	public static final int login_welcome_background=0x7f02066c;
    	public static final int loginscreenwhiteback=0x7f02066d;
    	public static final int main_menu=0x7f02066e;
    	public static final int main_menu_divider=0x7f02066f;
    	public static final int main_menu_down_arrow=0x7f020670;
    	public static final int main_menu_expanded=0x7f020671;
    	public static final int main_menu_icn_guide=0x7f020672;
    	public static final int main_menu_icn_home=0x7f020673;
    	public static final int main_menu_icn_ondemand=0x7f020674;
    	public static final int main_menu_icn_ondemand_vod_sel=0x7f020675;
    	public static final int main_menu_icn_remote=0x7f020676;
    	public static final int main_menu_icn_search=0x7f020677;
    	public static final int main_menu_icn_settings=0x7f020678;
    	public static final int max=0x7f020679;
    	public static final int menu_settings=0x7f02067a;
    	public static final int min_menu_icon_dvr=0x7f02067b;
    	public static final int moprepisodesbackserach=0x7f02067c;
    	public static final int more_episode_background=0x7f02067d;
    	public static final int more_episodes=0x7f02067e;

    	public static final int more_episodes_background =  0x7f02067f;

    	public static final int more_episodes_background_search =  0x7f020680;

    	public static final int more_episodes_background_vod=  0x7f020681;
    	public static final int more_episodes_dim=0x7f020682;
    	public static final int more_info_vod_bgnd=0x7f020683;
    	public static final int more_lik_this_dim=0x7f020684;

    	public static final int more_like_this=  0x7f020685;
    	public static final int moreepisodeguidebackground=0x7f020686;
    	public static final int moreepisodesbackdvr=0x7f020687;
    	public static final int moreepisodesbackvod=0x7f020688;

    	public static final int moreinfo_ondemand_btn=  0x7f020689;

    	public static final int moreinfo_ondemand_left=  0x7f02068a;
    	public static final int moreinfo_ondemand_right=0x7f02068b;
    	public static final int moreinfo_recorded =  0x7f02068c;
    	public static final int moreinfo_search_backgnd=  0x7f02068d;

    	public static final int moreinfo_stblist_oulay=  0x7f02068e;
    	public static final int new_checkbox=0x7f02068f;

    	public static final int new_delete_recordings =  0x7f020690;
    	public static final int new_dvr_icon=0x7f020691;
    	public static final int new_green=0x7f020692;
    	public static final int new_guide_btn_background=0x7f020693;
    	public static final int new_guide_icon=  0x7f020694;
    	public static final int new_image_button=  0x7f020695;
    	public static final int new_off=0x7f020696;
    	public static final int new_on=0x7f020697;
    	public static final int new_search_icon=0x7f020698;
    	public static final int new_vod_icon=  0x7f020699;

    	public static final int newicon=  0x7f02069a;
    	public static final int on_demand_menu_selected=0x7f02069b;
    	public static final int onclick_dvr=0x7f02069c;

    	public static final int onclick_guide=0x7f02069d;
    	public static final int onclick_home=0x7f02069e;
    	public static final int onclick_remote=0x7f02069f;
    	public static final int onclick_search=0x7f0206a0;
    	public static final int onclick_settings=0x7f0206a1;
    	public static final int onclick_tvtogo=0x7f0206a2;
    	public static final int onclick_vod=  0x7f0206a3;

    	public static final int optimum_bkp=  0x7f0206a4;
    	public static final int option_bg =  0x7f0206a5;
    	public static final int option_filter =  0x7f0206a6;
    	public static final int optionsoverlay_backarrow=0x7f0206a7;
    	public static final int optionsoverlay_background=0x7f0206a8;

    	public static final int optionsoverlay_close=  0x7f0206a9;
    	public static final int other_showings=  0x7f0206aa;
    	public static final int other_showings_dim=  0x7f0206ab;
        public static final int pgm_more_info_background =  0x7f0206ac;
    	public static final int pgm_more_info_btn_rate_series=  0x7f0206ad;
    	public static final int pgm_more_info_btn_record=0x7f0206ae;
    	public static final int pgm_more_info_btn_tune_phone=0x7f0206af;
    	public static final int pgm_more_info_btn_vod=0x7f0206b0;
    	public static final int pgm_more_info_dolby_icon=0x7f0206b1;
    	public static final int pgm_more_info_hd_icon=0x7f0206b2;

    	public static final int pgm_more_info_new_icon =  0x7f0206b3;
    	public static final int pgm_more_info_stblist_btn=0x7f0206b4;

    	public static final int pgm_moreinfo_ratings_bgnd =  0x7f0206b5;
    	public static final int pin_btn_normal =  0x7f0206b6;

    	public static final int pin_btn_pressed =  0x7f0206b7;
    	public static final int pin_buttons =  0x7f0206b8;
    	public static final int pinbox=  0x7f0206b9;
    	public static final int pins_selector=0x7f0206ba;
    	public static final int popup_bgnd=0x7f0206bb;
    	public static final int popup_button_clickstates =  0x7f0206bc;
    	public static final int powerbutton_clickedstate=0x7f0206bd;
    	public static final int powerbuttonclicked=  0x7f0206be;

    	public static final int powerbuttonoffstate=  0x7f0206bf;
    	public static final int powerbuttononstate=  0x7f0206c0;
    	public static final int progressbarcolor=  0x7f0206c1;
    	public static final int qg_parental_pin=0x7f0206c2;
    	public static final int quickguidenew=0x7f0206c3;

    	public static final int rate =  0x7f0206c4;

    	public static final int recently_viewed_imagebackgr=  0x7f0206c5;
    	public static final int recommendations=  0x7f0206c6;
    	public static final int record =  0x7f0206c7;
    	public static final int recordbuttononclicklistener=0x7f0206c8;
    	public static final int recordbuttononclicklistener_background=0x7f0206c9;
    	public static final int recorded_indicator =  0x7f0206ca;
    	public static final int rectangle_black_border =  0x7f0206cb;
    	public static final int rectangle_blue_border =  0x7f0206cc;
    	public static final int refresh_disabled=0x7f0206cd;
    	public static final int refresh_tapstate=0x7f0206ce;

    	public static final int rem_frm_cart=0x7f0206cf;
    	public static final int rem_frm_cart_sel=  0x7f0206d0;
    	public static final int remote_asterisk =  0x7f0206d1;

    	public static final int remote_back =  0x7f0206d2;
    	public static final int remote_background=0x7f0206d3;
    	public static final int remote_button_a=0x7f0206d4;
    	public static final int remote_button_b=0x7f0206d5;
    	public static final int remote_button_c=0x7f0206d6;

    	public static final int remote_button_d=  0x7f0206d7;
    	public static final int remote_ch_minus=  0x7f0206d8;
    	public static final int remote_ch_plus=0x7f0206d9;
    	public static final int remote_default_icon=0x7f0206da;
    	public static final int remote_disabled_icon=0x7f0206db;
    	public static final int remote_dvr=  0x7f0206dc;
    	public static final int remote_exit=  0x7f0206dd;

    	public static final int remote_fastforward=  0x7f0206de;
    	public static final int remote_fav=0x7f0206df;

    	public static final int remote_guide =  0x7f0206e0;
    	public static final int remote_hash =  0x7f0206e1;
    	public static final int remote_info=0x7f0206e2;
    	public static final int remote_io=0x7f0206e3;
    	public static final int remote_last=0x7f0206e4;
    	public static final int remote_live=0x7f0206e5;
    	public static final int remote_mute=0x7f0206e6;
    	public static final int remote_number_0=  0x7f0206e7;
    	public static final int remote_number_1=0x7f0206e8;
    	public static final int remote_number_2=  0x7f0206e9;
    	public static final int remote_number_3=  0x7f0206ea;
    	public static final int remote_number_4=  0x7f0206eb;
    	public static final int remote_number_5=  0x7f0206ec;
    	public static final int remote_number_6=  0x7f0206ed;
    	public static final int remote_number_7 =  0x7f0206ee;
    	public static final int remote_number_8=  0x7f0206ef;
    	public static final int remote_number_9=  0x7f0206f0;
    	public static final int remote_ondemand=  0x7f0206f1;
    	public static final int remote_pagination=  0x7f0206f2;

    	public static final int remote_pagination_highlight=  0x7f0206f3;
    	public static final int remote_panel_c_arrow_bottom=0x7f0206f4;
    	public static final int remote_panel_c_arrow_left=0x7f0206f5;
    	public static final int remote_panel_c_arrow_right=  0x7f0206f6;
    	public static final int remote_panel_c_arrow_top=  0x7f0206f7;
    	public static final int remote_panel_c_pagedown_bkg=  0x7f0206f8;
    	public static final int remote_panel_c_pageup_bkg=  0x7f0206f9;
    	public static final int remote_panel_c_select=  0x7f0206fa;
    	public static final int remote_panel_c_select_bkg=  0x7f0206fb;

    	public static final int remote_panel_c_settings_bkg =  0x7f0206fc;

    	public static final int remote_panel_c_text=  0x7f0206fd;
    	public static final int remote_pause=  0x7f0206fe;
    	public static final int remote_plate=  0x7f0206ff;
    	public static final int remote_play =  0x7f020700;
    	public static final int remote_power=  0x7f020701;
    	public static final int remote_quickguide_button=  0x7f020702;

    	public static final int remote_quickguide_highlight_bkg=  0x7f020703;
    	public static final int remote_recording=0x7f020704;
    	public static final int remote_rewind=0x7f020705;
    	public static final int remote_search=0x7f020706;
    	public static final int remote_selected_icon=  0x7f020707;
    	public static final int remote_selector=  0x7f020708;
    	public static final int remote_stop =  0x7f020709;
    	public static final int remote_topbar=0x7f02070a;
    	public static final int remote_vol_minus=  0x7f02070b;
    	public static final int remote_vol_plus=  0x7f02070c;
    	public static final int remove_fr_cart =  0x7f02070d;
    	public static final int renametextbgnd =  0x7f02070e;
    	public static final int ret_it_bgnd_search=0x7f02070f;
    	public static final int round_border_bottom_left =  0x7f020710;
    	public static final int sam=0x7f020711;
    	public static final int sample_background=0x7f020712;
    	public static final int sap=  0x7f020713;
    	public static final int sap_dvr_icon=0x7f020714;
    	public static final int sap_guide_icon=0x7f020715;
    	public static final int sap_search_icon =  0x7f020716;
    	public static final int sap_vod_icon=0x7f020717;

    }
}

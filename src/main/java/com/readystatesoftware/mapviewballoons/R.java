package com.readystatesoftware.mapviewballoons;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050005;
        public static final int blue_outdoor=0x7f05000b;
        public static final int gray_outdoor=0x7f050007;
        public static final int green_outdoor=0x7f050006;
        public static final int lightgray_outdoor=0x7f050009;
        public static final int mediumgray_outdoor=0x7f050008;
        public static final int red_outdoor=0x7f05000a;
        public static final int tabDark=0x7f050001;
        public static final int tabMedium=0x7f050000;
        public static final int tabTransparent=0x7f050002;
        public static final int transparent=0x7f050003;
        public static final int white=0x7f050004;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f060003;
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
        public static final int tab_space=0x7f060005;
        public static final int tab_space_bottom_line=0x7f060007;
        public static final int tab_space_plus1=0x7f060006;
        public static final int tab_space_top=0x7f060004;
        public static final int tab_space_unselected_top=0x7f060008;
    }
    public static final class drawable {
        public static final int activite_arround=0x7f020000;
        public static final int activite_carte=0x7f020001;
        public static final int add_fav=0x7f020002;
        public static final int add_fav_dark=0x7f020003;
        public static final int app_background=0x7f020004;
        public static final int arrow=0x7f020005;
        public static final int balloon_disclosure=0x7f020006;
        public static final int balloon_overlay_bg_selector=0x7f020007;
        public static final int balloon_overlay_bg_selector2=0x7f020008;
        public static final int balloon_overlay_close=0x7f020009;
        public static final int balloon_overlay_focused=0x7f02000a;
        public static final int balloon_overlay_unfocused=0x7f02000b;
        public static final int balloon_overlay_unfocused2=0x7f02000c;
        public static final int btn_left=0x7f02000d;
        public static final int btn_right=0x7f02000e;
        public static final int filtrer=0x7f02000f;
        public static final int filtrer_dark=0x7f020010;
        public static final int header=0x7f020011;
        public static final int home_normal=0x7f020012;
        public static final int home_selected=0x7f020013;
        public static final int ic_action_search=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int icon_tab_config=0x7f020017;
        public static final int icon_tab_config_selected=0x7f020018;
        public static final int icon_tab_fav=0x7f020019;
        public static final int icon_tab_fav_selected=0x7f02001a;
        public static final int icon_tab_map=0x7f02001b;
        public static final int icon_tab_map_selected=0x7f02001c;
        public static final int icon_tab_search=0x7f02001d;
        public static final int icon_tab_search_selected=0x7f02001e;
        public static final int icone_arround_me_selected=0x7f02001f;
        public static final int icone_bon_plan_selected=0x7f020020;
        public static final int icone_hotel=0x7f020021;
        public static final int lines=0x7f020022;
        public static final int logo_loader=0x7f020023;
        public static final int marker_1=0x7f020024;
        public static final int marker_10=0x7f020025;
        public static final int marker_11=0x7f020026;
        public static final int marker_12=0x7f020027;
        public static final int marker_13=0x7f020028;
        public static final int marker_14=0x7f020029;
        public static final int marker_2=0x7f02002a;
        public static final int marker_3=0x7f02002b;
        public static final int marker_4=0x7f02002c;
        public static final int marker_6=0x7f02002d;
        public static final int marker_7=0x7f02002e;
        public static final int marker_8=0x7f02002f;
        public static final int marker_9=0x7f020030;
        public static final int pdf=0x7f020031;
        public static final int picto_0=0x7f020032;
        public static final int picto_1=0x7f020033;
        public static final int picto_10=0x7f020034;
        public static final int picto_11=0x7f020035;
        public static final int picto_12=0x7f020036;
        public static final int picto_13=0x7f020037;
        public static final int picto_14=0x7f020038;
        public static final int picto_2=0x7f020039;
        public static final int picto_3=0x7f02003a;
        public static final int picto_4=0x7f02003b;
        public static final int picto_6=0x7f02003c;
        public static final int picto_7=0x7f02003d;
        public static final int picto_8=0x7f02003e;
        public static final int picto_9=0x7f02003f;
        public static final int pictos_loader=0x7f020040;
        public static final int points=0x7f020041;
        public static final int points_verts=0x7f020042;
        public static final int refresh=0x7f020043;
        public static final int refresh_dark=0x7f020044;
        public static final int refresh_menu=0x7f020045;
        public static final int rem_fav=0x7f020046;
        public static final int rem_fav_dark=0x7f020047;
        public static final int retour=0x7f020048;
        public static final int rounded=0x7f020049;
        public static final int screen_search=0x7f02004a;
        public static final int search_normal=0x7f02004b;
        public static final int search_selected=0x7f02004c;
        public static final int seek_thumb_normal=0x7f02004d;
        public static final int seek_thumb_pressed=0x7f02004e;
        public static final int sepa_txt=0x7f02004f;
        public static final int tab_config=0x7f020050;
        public static final int tab_fav=0x7f020051;
        public static final int tab_focus=0x7f020052;
        public static final int tab_home=0x7f020053;
        public static final int tab_indicator=0x7f020054;
        public static final int tab_map=0x7f020055;
        public static final int tab_press=0x7f020056;
        public static final int tab_search=0x7f020057;
        public static final int tab_selected=0x7f020058;
        public static final int tab_unselected=0x7f020059;
        public static final int toolbar=0x7f02005a;
        public static final int trace=0x7f02005b;
        public static final int trace_dark=0x7f02005c;
        public static final int user_location=0x7f02005d;
    }
    public static final class id {
        public static final int activity_0=0x7f04000c;
        public static final int activity_1=0x7f040003;
        public static final int activity_2=0x7f040006;
        public static final int activity_3=0x7f040009;
        public static final int arrow_search1=0x7f040005;
        public static final int arrow_search2=0x7f040008;
        public static final int arrow_search3=0x7f04000b;
        public static final int arrow_search4=0x7f04000e;
        public static final int balloon_close=0x7f040001;
        public static final int balloon_disclosure=0x7f040012;
        public static final int balloon_inner_layout=0x7f040000;
        public static final int balloon_item_snippet=0x7f040011;
        public static final int balloon_item_title=0x7f040010;
        public static final int balloon_main_layout=0x7f04000f;
        public static final int headerHome=0x7f040002;
        public static final int icon=0x7f040016;
        public static final int menu_fav=0x7f04001a;
        public static final int menu_fav_rem=0x7f04001c;
        public static final int menu_filtrer=0x7f04001d;
        public static final int menu_refresh=0x7f04001b;
        public static final int menu_settings=0x7f040018;
        public static final int menu_trace=0x7f040019;
        public static final int nb_randos1=0x7f040004;
        public static final int nb_randos2=0x7f040007;
        public static final int nb_randos3=0x7f04000a;
        public static final int nb_randos4=0x7f04000d;
        public static final int progressBar1=0x7f040013;
        public static final int textView1=0x7f040015;
        public static final int title=0x7f040017;
        public static final int tv_loading=0x7f040014;
    }
    public static final class layout {
        public static final int activity_search=0x7f030000;
        public static final int arrowspage=0x7f030001;
        public static final int balloon_overlay=0x7f030002;
        public static final int balloon_overlay_example=0x7f030003;
        public static final int layout_main=0x7f030004;
        public static final int loading_activity=0x7f030005;
        public static final int loading_activity2=0x7f030006;
        public static final int loading_activity_detail=0x7f030007;
        public static final int main=0x7f030008;
        public static final int optionspage=0x7f030009;
        public static final int tab_indicator=0x7f03000a;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
        public static final int tortemex_activity_group=0x7f090001;
        public static final int blank=0x7f090002;
        public static final int menu_blank=0x7f090003;
        public static final int menu_detail=0x7f090004;
        public static final int menu_detail_remove=0x7f090005;
        public static final int menu_filtrer=0x7f090006;
        public static final int menu_home=0x7f090007;
    }
    public static final class string {
        public static final int add_to_font_size=0x7f070012;
        public static final int app_name=0x7f070000;
        public static final int around_me=0x7f07000f;
        public static final int autres_sports=0x7f07000e;
        public static final int hello=0x7f070006;
        public static final int hello_world=0x7f070001;
        public static final int media_size=0x7f070011;
        public static final int menu_settings=0x7f070002;
        public static final int par_carte=0x7f070010;
        public static final int rando_a_pied=0x7f07000b;
        public static final int rando_a_velo=0x7f07000c;
        public static final int rando_a_vtt=0x7f07000d;
        public static final int tab_config=0x7f07000a;
        public static final int tab_fav=0x7f070009;
        public static final int tab_map=0x7f070008;
        public static final int tab_search=0x7f070007;
        public static final int title_activity_tortemex_activity_group=0x7f070004;
        public static final int title_activity_tortemex_activity_group_item=0x7f070005;
        public static final int title_activity_main=0x7f070003;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}

package com.bridetra.game.strategy.g41562;

public final class R {
    public static final class attr {
        public static final int maxLines = 0x7f010000;
        public static final int color = 0x7f010001;
        public static final int max = 0x7f010002;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int strategy_detail=0x7f070001;
        public static final int alert_network_inavailble=0x7f070002;
        public static final int window_back_title = 0x7f070003;
        public static final int img = 0x7f070004;
        public static final int launcher = 0x7f070005;
        public static final int download_game = 0x7f070006;
        public static final int tieba_discust = 0x7f070007;
        public static final int discusting = 0x7f070008;
        public static final int game_gift = 0x7f070009;
        public static final int grabing=0x7f07000a;
        public static final int more_strategy = 0x7f07000b;
        public static final int guess_like = 0x7f07000c;
        public static final int strategy_infomation = 0x7f07000d;
        public static final int strategy_info = 0x7f07000e;
        public static final int gift_bag_infomation=0x7f07000f;
        public static final int gift_bag_info = 0x7f070010;
        public static final int guess_like_infomation = 0x7f070011;
        public static final int guess_like_info = 0x7f070012;
        public static final int gift_bag_content=0x7f070013;
        public static final int separator=0x7f070014;
        public static final int reloading = 0x7f070015;
        public static final int cancel=0x7f070016;
        public static final int download = 0x7f070017;
        public static final int down_load_toast = 0x7f070018;
        public static final int down_load_more_strategy=0x7f070019;
        public static final int down_load_more_tieba=0x7f07001a;
        public static final int down_load_more_game_gift = 0x7f07001b;
        public static final int down_load_more_gift = 0x7f07001c;
        public static final int baidustar_downing = 0x7f07001d;
        public static final int current_game_downing = 0x7f07001e;
        public static final int channel_name=0x7f07001f;
        public static final int bd_star_install = 0x7f070020;
        public static final int gm_dl_total=0x7f070021;
        public static final int cl_btn_more=0x7f070022;
        public static final int cl_btn_giftbag=0x7f070023;
        public static final int cl_btn_tieba=0x7f070024;
    }
    
    public static final class style{
        public static final int AppTheme = 0x7f080000;
        public static final int StatusBarBackground = 0x7f080001;
        public static final int strategy_more6 = 0x7f080002;
        public static final int dialog_style = 0x7f080003;
    }
    public static final class layout {
        public static final int download_toast=0x7f030000;
        public static final int gift_bag_layout=0x7f030001;
        public static final int gift_other_option=0x7f030002;
        public static final int grid_view_sub=0x7f030003;
        public static final int guess_like=0x7f030004;
        public static final int infomation=0x7f030005;
        public static final int strategy=0x7f030006;
        public static final int strategy_detail=0x7f030007;
        public static final int strategy_header = 0x7f030008;
        public static final int strategy_item_less6 = 0x7f030009;
        public static final int strategy_list_less6 = 0x7f03000a;
        public static final int strategy_list_more6 = 0x7f03000b;
        public static final int strategy_load_faild=0x7f03000c;
        public static final int tieba_other_option=0x7f03000d;
        public static final int welcome=0x7f03000e;
        public static final int window_custom_title = 0x7f03000f;
    }

    public static final class id {
        public static final int down_load_option = 0x7f090000;
        public static final int cancel=0x7f090001;
        public static final int down_load = 0x7f090002;
        public static final int toast=0x7f090003;
        public static final int gift_bag_layout = 0x7f090004;
        public static final int grab_gift_anim = 0x7f090005;
        public static final int static_bear = 0x7f090006;
        public static final int gift_bag_title = 0x7f090007;
        public static final int gift_bag_progress = 0x7f090008;
        public static final int gift_bag_residue = 0x7f090009;
        public static final int gift_bag_count=0x7f09000a;
        public static final int gift_bag_infomation = 0x7f09000b;
        public static final int goGift = 0x7f09000c;
        public static final int gift_img = 0x7f09000d;
        public static final int go_gift = 0x7f09000e;
        public static final int gift_grabing=0x7f09000f;
        public static final int guess_layout = 0x7f090010;
        public static final int guess_like_img = 0x7f090011;
        public static final int guess_like_game = 0x7f090012;
        public static final int progress_background = 0x7f090013;
        public static final int download_progress = 0x7f090014;
        public static final int guess_like_layout = 0x7f090015;
        public static final int grid_view = 0x7f090016;
        public static final int infomation_layout = 0x7f090017;
        public static final int infomation = 0x7f090018;
        public static final int info = 0x7f090019;
        public static final int over_scroller = 0x7f09001a;
        public static final int strategy_web = 0x7f09001b;
        public static final int header = 0x7f09001c;
        public static final int game_strategy_img = 0x7f09001d;
        public static final int option_linear = 0x7f09001e;
        public static final int option = 0x7f09001f;
        public static final int game_img = 0x7f090020;
        public static final int game_name = 0x7f090021;
        public static final int interval = 0x7f090022;
        public static final int view_parent = 0x7f090023;
        public static final int strategy_title = 0x7f090024;
        public static final int strategy_img = 0x7f090025;
        public static final int strategy_item = 0x7f090026;
        public static final int less6_strategy_layout = 0x7f090027;
        public static final int custom_linear = 0x7f090028;
        public static final int more_strategy = 0x7f090029;
        public static final int cell1 = 0x7f09002a;
        public static final int cell2 = 0x7f09002b;
        public static final int cell3_layout = 0x7f09002c;
        public static final int cell3_img = 0x7f09002d;
        public static final int cell3 = 0x7f09002e;
        public static final int cell4 = 0x7f09002f;
        public static final int cell5 = 0x7f090030;
        public static final int cell6 = 0x7f090031;
        public static final int strategies = 0x7f090032;
        public static final int load_faild_layout=0x7f090033;
        public static final int load_fail_toast=0x7f090034;
        public static final int reloading=0x7f090035;
        public static final int goTieBa=0x7f090036;
        public static final int tieba_img=0x7f090037;
        public static final int go_tieba = 0x7f090038;
        public static final int tieba_discuting = 0x7f090039;
        public static final int welcome=0x7f09003a;
        public static final int bottom = 0x7f09003b;
        public static final int local=0x7f09003c;
        public static final int custom_title = 0x7f09003d;
        public static final int window_title_back=0x7f09003e;
        public static final int window_title=0x7f09003f;
    }

    public static final class drawable {
        public static final int bg_grade_bar_down=0x7f020000;
        public static final int bg_grade_bar_up = 0x7f020001;
        public static final int cell_selector=0x7f020002;
        public static final int click_item__bottom_background = 0x7f020003;
        public static final int click_item_background=0x7f020004;
        public static final int default_ad=0x7f020005;
        public static final int default_game = 0x7f020006;
        public static final int default_game_rectangle = 0x7f020007;
        public static final int default_strategy = 0x7f020008;
        public static final int dot_line_img = 0x7f020009;
        public static final int dot_line_img_vertical=0x7f02000a;
        public static final int down_load_background=0x7f02000b;
        public static final int down_load_btn=0x7f02000c;
        public static final int down_load_btn_normal=0x7f02000d;
        public static final int down_load_right=0x7f02000e;
        public static final int down_load_selector=0x7f02000f;
        public static final int dynamic_bear=0x7f020010;
        public static final int expand_normal=0x7f020011;
        public static final int expand_pressed=0x7f020012;
        public static final int gift=0x7f020013;
        public static final int go_tieba = 0x7f020014;
        public static final int grab_gift=0x7f020015;
        public static final int ic_application = 0x7f020016;
        public static final int ic_splash_ad_bg_default = 0x7f020017;
        public static final int launcher_game=0x7f020018;
        public static final int launcher_game_normal = 0x7f020019;
        public static final int launcher_selector = 0x7f02001a;
        public static final int left_bottom_normal = 0x7f02001b;
        public static final int left_bottom_pressed = 0x7f02001c;
        public static final int left_bottom_selector = 0x7f02001d;
        public static final int net_error=0x7f02001e;
        public static final int option_normal = 0x7f02001f;
        public static final int option_pressed=0x7f020020;
        public static final int option_selector=0x7f020021;
        public static final int refresh=0x7f020022;
        public static final int ribbon=0x7f020023;
        public static final int right_arrow=0x7f020024;
        public static final int right_bottom_normal = 0x7f020025;
        public static final int right_bottom_pressed = 0x7f020026;
        public static final int right_bottom_selector = 0x7f020027;
        public static final int sharp_normal = 0x7f020028;
        public static final int sharp_normal_bottom = 0x7f020029;
        public static final int sharp_pressed = 0x7f02002a;
        public static final int sharp_pressed_bottom = 0x7f02002b;
        public static final int splash = 0x7f02002c;
        public static final int static_bear = 0x7f02002d;
        public static final int tie=0x7f02002e;
        public static final int window_back_title_selector=0x7f02002f;
        public static final int window_custom_title_bg=0x7f020030;
        public static final int window_title_back = 0x7f020031;
        public static final int window_title_back_pressed=0x7f020032;
        public static final int window_title_back_selector=0x7f020033;
        public static final int window_back_title_pressed=0x7f020034;
        public static final int window_back_title_normal=0x7f020035;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int window_title_height=0x7f060002;
        public static final int window_title_draw_padding=0x7f060003;
        
        public static final int margin = 0x7f060004;
        public static final int margin_lr = 0x7f060005;
        public static final int strategy_img_height=0x7f060006;
        public static final int game_img_paddingleft=0x7f060007;
        public static final int game_img_wh=0x7f060008;
        public static final int corners=0x7f060009;
        public static final int stroke=0x7f06000a;
        public static final int horizontal=0x7f06000b;
        public static final int vertical=0x7f06000c;
        public static final int option_text_size=0x7f06000d;
        public static final int attention = 0x7f06000e;
        public static final int radius=0x7f06000f;
        public static final int guess_like_img_wh=0x7f060010;
        public static final int margin_=0x7f060011;
        public static final int height=0x7f060012;
        public static final int bottom=0x7f060013;
        public static final int left_margin=0x7f060014;
        public static final int down_load_wh = 0x7f060015;
        public static final int game_img_margintop=0x7f060016;
    }

    public static final class anim {
        public static final int alpha = 0x7f040000;
        public static final int down_load_scale=0x7f040001;
        public static final int down_load_scale_big=0x7f040002;
        public static final int fade_in=0x7f040003;
        public static final int fade_out = 0x7f040004;
        public static final int push_bottom_in=0x7f040005;
        public static final int push_bottom_out=0x7f040006;
        public static final int push_left_in=0x7f040007;
        public static final int push_left_out = 0x7f040008;
        public static final int push_left_over_in=0x7f040009;
        public static final int push_right_in = 0x7f04000a;
        public static final int push_right_out = 0x7f04000b;
        public static final int push_right_over_in=0x7f04000c;
        public static final int refresh=0x7f04000d;
        public static final int sapi_cycle_interpolator = 0x7f04000e;
        public static final int scale_alpha = 0x7f04000f;
    }

    public static final class color {
        public static final int window_background = 0x7f050000;
        public static final int background=0x7f050001;
        public static final int window_bg_color=0x7f050002;
        public static final int strategy_more6=0x7f050003;
        public static final int down_load_progress_color=0x7f050004;
        public static final int strategy_font_color=0x7f050005;
        public static final int gift_bag_residue=0x7f050006;
        public static final int font_color = 0x7f050007;
        public static final int sharp_pressed=0x7f050008;
    }
    
    public static final class styleable{
        public static final int[] ellipsizing={0x7f010000};
        public static final int ellipsizing_maxLines=0;
        
        public static final int[] progress_styleable={0x7f010001,0x7f010002};
        public static final int progress_styleable_color=0;
        public static final int progress_styleable_max=1;
    }
}

package eu.torletec.droid.sonarpatrol;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int ButtonTextSize=0x7f010000;
        public static final int ButtonTextSizeTablet=0x7f010001;
        public static final int ButtonTextSizeTabletPC=0x7f010002;
        public static final int FireTextSize=0x7f010003;
        public static final int FireTextSizeTablet=0x7f010004;
        public static final int FireTextSizeTabletPC=0x7f010005;
        public static final int FrameSize=0x7f010006;
        public static final int FrameSizeTablet=0x7f010007;
        public static final int FrameSizeTabletPC=0x7f010008;
    }
    public static final class drawable {
        private drawable() {}

        public static final int background=0x7f020000;
        public static final int button_off=0x7f020001;
        public static final int button_off_t=0x7f020002;
        public static final int button_off_tpc=0x7f020003;
        public static final int button_on=0x7f020004;
        public static final int button_on_t=0x7f020005;
        public static final int button_on_tpc=0x7f020006;
        public static final int dash=0x7f020007;
        public static final int display=0x7f020008;
        public static final int ecs=0x7f020009;
        public static final int ecs_t=0x7f02000a;
        public static final int ecs_tpc=0x7f02000b;
        public static final int foreground=0x7f02000c;
        public static final int icon=0x7f02000d;
        public static final int insignia=0x7f02000e;
        public static final int insignia_t=0x7f02000f;
        public static final int insignia_tpc=0x7f020010;
        public static final int no_support=0x7f020011;
        public static final int paper=0x7f020012;
        public static final int paper_tile=0x7f020013;
        public static final int seal=0x7f020014;
        public static final int seal_t=0x7f020015;
        public static final int seal_tpc=0x7f020016;
        public static final int sonar_logo=0x7f020017;
        public static final int sonar_logo_t=0x7f020018;
        public static final int sonar_logo_tpc=0x7f020019;
    }
    public static final class font {
        private font() {}

        public static final int led=0x7f030000;
        public static final int squareslab_b=0x7f030001;
    }
    public static final class id {
        private id() {}

        public static final int about_akn=0x7f040000;
        public static final int about_akn_text=0x7f040001;
        public static final int about_akn_title=0x7f040002;
        public static final int about_app_info=0x7f040003;
        public static final int about_app_name=0x7f040004;
        public static final int about_privacy=0x7f040005;
        public static final int about_privacy_button=0x7f040006;
        public static final int about_privacy_text=0x7f040007;
        public static final int about_privacy_title=0x7f040008;
        public static final int about_screen=0x7f040009;
        public static final int about_store=0x7f04000a;
        public static final int about_store_button=0x7f04000b;
        public static final int about_store_text=0x7f04000c;
        public static final int about_store_title=0x7f04000d;
        public static final int about_title=0x7f04000e;
        public static final int career_frame=0x7f04000f;
        public static final int career_rank_insignia=0x7f040010;
        public static final int career_rank_title=0x7f040011;
        public static final int career_screen=0x7f040012;
        public static final int career_title=0x7f040013;
        public static final int game_dc=0x7f040014;
        public static final int game_fire=0x7f040015;
        public static final int game_grid=0x7f040016;
        public static final int game_label_left=0x7f040017;
        public static final int game_label_right=0x7f040018;
        public static final int game_left=0x7f040019;
        public static final int game_left_screw_bottom=0x7f04001a;
        public static final int game_left_screw_top=0x7f04001b;
        public static final int game_message_label=0x7f04001c;
        public static final int game_message_left=0x7f04001d;
        public static final int game_message_no=0x7f04001e;
        public static final int game_message_right=0x7f04001f;
        public static final int game_message_screw_top=0x7f040020;
        public static final int game_message_text=0x7f040021;
        public static final int game_message_yes=0x7f040022;
        public static final int game_pings=0x7f040023;
        public static final int game_right=0x7f040024;
        public static final int game_right_screw_bottom=0x7f040025;
        public static final int game_right_screw_top=0x7f040026;
        public static final int game_screen=0x7f040027;
        public static final int game_sonar_screen=0x7f040028;
        public static final int game_sonar_screen_buffer=0x7f040029;
        public static final int help_manual=0x7f04002a;
        public static final int help_screen=0x7f04002b;
        public static final int help_title=0x7f04002c;
        public static final int intro_image=0x7f04002d;
        public static final int intro_logo=0x7f04002e;
        public static final int intro_screen2=0x7f04002f;
        public static final int intro_text1=0x7f040030;
        public static final int intro_text2=0x7f040031;
        public static final int intro_text3=0x7f040032;
        public static final int intro_title1=0x7f040033;
        public static final int intro_title2=0x7f040034;
        public static final int menu_about=0x7f040035;
        public static final int menu_buttons=0x7f040036;
        public static final int menu_exit=0x7f040037;
        public static final int menu_extra=0x7f040038;
        public static final int menu_help=0x7f040039;
        public static final int menu_left_wave=0x7f04003a;
        public static final int menu_play=0x7f04003b;
        public static final int menu_right_wave=0x7f04003c;
        public static final int menu_screen=0x7f04003d;
        public static final int menu_sfx=0x7f04003e;
        public static final int menu_sonar=0x7f04003f;
        public static final int menu_sonar_glass=0x7f040040;
        public static final int menu_stats=0x7f040041;
        public static final int no_support_label=0x7f040042;
        public static final int promotion=0x7f040043;
        public static final int promotion_icon=0x7f040044;
        public static final int promotion_text_r1=0x7f040045;
        public static final int promotion_text_r2=0x7f040046;
        public static final int stats_bottom_line=0x7f040047;
        public static final int stats_bottom_panel=0x7f040048;
        public static final int stats_data_d1=0x7f040049;
        public static final int stats_data_d2=0x7f04004a;
        public static final int stats_data_p1=0x7f04004b;
        public static final int stats_data_p2=0x7f04004c;
        public static final int stats_data_s1=0x7f04004d;
        public static final int stats_data_s2=0x7f04004e;
        public static final int stats_data_v1=0x7f04004f;
        public static final int stats_data_v2=0x7f040050;
        public static final int stats_top_line=0x7f040051;
        public static final int stats_top_panel=0x7f040052;
    }
    public static final class layout {
        private layout() {}

        public static final int about=0x7f050000;
        public static final int career=0x7f050001;
        public static final int game=0x7f050002;
        public static final int help=0x7f050003;
        public static final int intro=0x7f050004;
        public static final int menu=0x7f050005;
        public static final int no_support=0x7f050006;
    }
    public static final class raw {
        private raw() {}

        public static final int beep=0x7f060000;
        public static final int defeat=0x7f060001;
        public static final int deflection=0x7f060002;
        public static final int door_close=0x7f060003;
        public static final int door_open=0x7f060004;
        public static final int explosion=0x7f060005;
        public static final int hit=0x7f060006;
        public static final int intro=0x7f060007;
        public static final int ping=0x7f060008;
        public static final int pings_splash=0x7f060009;
        public static final int splash=0x7f06000a;
        public static final int targeting_begin=0x7f06000b;
        public static final int targeting_end=0x7f06000c;
        public static final int victory=0x7f06000d;
    }
    public static final class string {
        private string() {}

        public static final int app_name=0x7f070000;
    }
}

package com.selnolix.hitv.happyporter;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int boxgoal=0x7f020001;
        public static final int boxwood=0x7f020002;
        public static final int earth=0x7f020003;
        public static final int floorwood=0x7f020004;
        public static final int floorwoodtouched=0x7f020005;
        public static final int goalwood=0x7f020006;
        public static final int goalwoodhit=0x7f020007;
        public static final int grass=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int menu=0x7f02000b;
        public static final int music=0x7f02000c;
        public static final int music1=0x7f02000d;
        public static final int pause=0x7f02000e;
        public static final int play=0x7f02000f;
        public static final int pushbehind1=0x7f020010;
        public static final int pushbehind2=0x7f020011;
        public static final int pushforward1=0x7f020012;
        public static final int pushforward2=0x7f020013;
        public static final int pushleft1=0x7f020014;
        public static final int pushleft2=0x7f020015;
        public static final int pushright1=0x7f020016;
        public static final int pushright2=0x7f020017;
        public static final int randommuscle=0x7f020018;
        public static final int randomsleep=0x7f020019;
        public static final int randomstretch=0x7f02001a;
        public static final int randomsweat=0x7f02001b;
        public static final int sky=0x7f02001c;
        public static final int standbehind=0x7f02001d;
        public static final int standforward=0x7f02001e;
        public static final int standleft=0x7f02001f;
        public static final int standright=0x7f020020;
        public static final int stop=0x7f020021;
        public static final int walkbehind1=0x7f020022;
        public static final int walkbehind2=0x7f020023;
        public static final int walkforward1=0x7f020024;
        public static final int walkforward2=0x7f020025;
        public static final int walkleft1=0x7f020026;
        public static final int walkleft2=0x7f020027;
        public static final int walkright1=0x7f020028;
        public static final int walkright2=0x7f020029;
        public static final int wall=0x7f02002a;
        public static final int walldownhit=0x7f02002b;
        public static final int walldownstandby=0x7f02002c;
        public static final int walllefthit=0x7f02002d;
        public static final int wallleftstandby=0x7f02002e;
        public static final int wallrighthit=0x7f02002f;
        public static final int wallrightstandby=0x7f020030;
        public static final int walluphit=0x7f020031;
        public static final int wallupstandby=0x7f020032;
        public static final int welcome=0x7f020033;
        public static final int welcome1=0x7f020034;
        public static final int worldcup=0x7f020035;
    }
    public static final class id {
        public static final int Image_background=0x7f060000;
        public static final int Image_touchlistener=0x7f060001;
        public static final int mainlayout=0x7f060002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int m01=0x7f040000;
        public static final int m02=0x7f040001;
        public static final int m03=0x7f040002;
        public static final int m04=0x7f040003;
        public static final int m05=0x7f040004;
        public static final int m06=0x7f040005;
    }
    public static final class string {
        public static final int about_1=0x7f050034;
        public static final int about_10=0x7f05003d;
        public static final int about_2=0x7f050035;
        public static final int about_3=0x7f050036;
        public static final int about_4=0x7f050037;
        public static final int about_5=0x7f050038;
        public static final int about_6=0x7f050039;
        public static final int about_7=0x7f05003a;
        public static final int about_8=0x7f05003b;
        public static final int about_9=0x7f05003c;
        public static final int alert_about=0x7f050008;
        public static final int alert_check_update=0x7f050003;
        public static final int alert_dowload_board=0x7f050009;
        public static final int alert_rank_chart=0x7f050007;
        public static final int alert_select=0x7f050004;
        public static final int alert_select_task=0x7f050005;
        public static final int alert_set_name=0x7f050006;
        public static final int alert_title=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int button_back=0x7f05000e;
        public static final int button_cancel=0x7f05000f;
        public static final int button_download=0x7f050011;
        public static final int button_exit=0x7f050012;
        public static final int button_get_rank_chart=0x7f050010;
        public static final int button_ok=0x7f05000d;
        public static final int error_no_contry=0x7f050043;
        public static final int error_wrong_name=0x7f050032;
        public static final int error_wrong_name_too_long=0x7f050033;
        public static final int error_wrong_task=0x7f050031;
        public static final int hello=0x7f050000;
        public static final int menu_exit=0x7f050017;
        public static final int menu_help=0x7f050016;
        public static final int menu_play_answer=0x7f050015;
        public static final int menu_replay=0x7f050013;
        public static final int menu_select_task=0x7f050014;
        public static final int str_answer_over=0x7f05000b;
        public static final int str_ask_exit=0x7f05001d;
        public static final int str_ask_replay=0x7f05001b;
        public static final int str_ask_stop_answer=0x7f05001c;
        public static final int str_begin_connect=0x7f050018;
        public static final int str_begin_download=0x7f05001a;
        public static final int str_contry=0x7f05003e;
        public static final int str_default_answer=0x7f05001e;
        public static final int str_download_size=0x7f050028;
        public static final int str_finished_task=0x7f050021;
        public static final int str_gender=0x7f05003f;
        public static final int str_gender_0=0x7f050040;
        public static final int str_gender_1=0x7f050041;
        public static final int str_gender_2=0x7f050042;
        public static final int str_get_answer_1=0x7f050029;
        public static final int str_get_answer_2=0x7f05002a;
        public static final int str_get_answer_3=0x7f05002b;
        public static final int str_get_answer_4=0x7f05002c;
        public static final int str_get_answer_5=0x7f05002d;
        public static final int str_get_rank_chart=0x7f050019;
        public static final int str_level=0x7f050023;
        public static final int str_move=0x7f050024;
        public static final int str_name_unknown=0x7f05001f;
        public static final int str_newest_version=0x7f050027;
        public static final int str_next_task=0x7f05000a;
        public static final int str_nickname=0x7f05002e;
        public static final int str_nickname_nil=0x7f05002f;
        public static final int str_okay=0x7f050030;
        public static final int str_play_answer=0x7f05004a;
        public static final int str_push=0x7f050025;
        public static final int str_rank_1=0x7f050044;
        public static final int str_rank_2=0x7f050045;
        public static final int str_rank_3=0x7f050046;
        public static final int str_rank_4=0x7f050047;
        public static final int str_rank_5=0x7f050048;
        public static final int str_rank_6=0x7f050049;
        public static final int str_size=0x7f050026;
        public static final int str_task=0x7f050022;
        public static final int str_total_players=0x7f05000c;
        public static final int str_total_step=0x7f050020;
    }
}

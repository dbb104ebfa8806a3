package drarovo.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int link=0x7f060000;
    }
    public static final class dimen {
        public static final int menuTextSize=0x7f050000;
        public static final int subTextSize=0x7f050001;
        public static final int padding=0x7f050002;
        public static final int paddinghalf=0x7f050003;
    }
    public static final class drawable {
        public static final int bignum0=0x7f020000;
        public static final int bignum1=0x7f020001;
        public static final int bignum2=0x7f020002;
        public static final int bignum3=0x7f020003;
        public static final int bignum4=0x7f020004;
        public static final int bignum5=0x7f020005;
        public static final int bignum6=0x7f020006;
        public static final int bignum7=0x7f020007;
        public static final int bignum8=0x7f020008;
        public static final int bignum9=0x7f020009;
        public static final int boardbg=0x7f02000a;
        public static final int borderthing=0x7f02000b;
        public static final int buttonflip=0x7f02000c;
        public static final int buttonflipnormal=0x7f02000d;
        public static final int buttonflippressed=0x7f02000e;
        public static final int buttonhelp=0x7f02000f;
        public static final int buttonhelpnormal=0x7f020010;
        public static final int buttonhelppressed=0x7f020011;
        public static final int buttonno=0x7f020012;
        public static final int buttonnonormal=0x7f020013;
        public static final int buttonnopressed=0x7f020014;
        public static final int buttonsanchopanchanormal=0x7f020015;
        public static final int buttonsanchopanchapressed=0x7f020016;
        public static final int buttonsanchopansa=0x7f020017;
        public static final int buttonveto=0x7f020018;
        public static final int buttonvetonormal=0x7f020019;
        public static final int buttonvetopressed=0x7f02001a;
        public static final int buttonyes=0x7f02001b;
        public static final int buttonyesnormal=0x7f02001c;
        public static final int buttonyespressed=0x7f02001d;
        public static final int example_001=0x7f02001e;
        public static final int example_002=0x7f02001f;
        public static final int game_bg=0x7f020020;
        public static final int home_bg=0x7f020021;
        public static final int home_bg_overlay=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int num0=0x7f020024;
        public static final int num1=0x7f020025;
        public static final int num2=0x7f020026;
        public static final int num3=0x7f020027;
        public static final int num4=0x7f020028;
        public static final int num5=0x7f020029;
        public static final int num6=0x7f02002a;
        public static final int num7=0x7f02002b;
        public static final int num8=0x7f02002c;
        public static final int num9=0x7f02002d;
        public static final int piece00=0x7f02002e;
        public static final int piece01=0x7f02002f;
        public static final int piece02=0x7f020030;
        public static final int piece03=0x7f020031;
        public static final int piece04=0x7f020032;
        public static final int piece05=0x7f020033;
        public static final int piece06=0x7f020034;
        public static final int piece07=0x7f020035;
        public static final int piece08=0x7f020036;
        public static final int piece09=0x7f020037;
        public static final int piece10=0x7f020038;
        public static final int piece11=0x7f020039;
        public static final int piece12=0x7f02003a;
        public static final int piece13=0x7f02003b;
        public static final int piece14=0x7f02003c;
        public static final int piece15=0x7f02003d;
        public static final int piece16=0x7f02003e;
        public static final int piece17=0x7f02003f;
        public static final int piece18=0x7f020040;
        public static final int piece19=0x7f020041;
        public static final int piece20=0x7f020042;
        public static final int piece21=0x7f020043;
        public static final int piece22=0x7f020044;
        public static final int piece23=0x7f020045;
        public static final int piece24=0x7f020046;
        public static final int piecehighlight=0x7f020047;
        public static final int pieceveto=0x7f020048;
        public static final int rules_bg=0x7f020049;
        public static final int score_border=0x7f02004a;
        public static final int score_border_highlight=0x7f02004b;
        public static final int score_building=0x7f02004c;
        public static final int score_building_highlight=0x7f02004d;
        public static final int score_castle=0x7f02004e;
        public static final int score_castle_highlight=0x7f02004f;
        public static final int score_soldiers=0x7f020050;
        public static final int score_soldiers_highlight=0x7f020051;
    }
    public static final class id {
        public static final int overlay_thing=0x7f070009;
        public static final int tray_wrapper=0x7f070002;
        public static final int yes_button=0x7f070003;
        public static final int no_button=0x7f070004;
        public static final int flip_button=0x7f070005;
        public static final int sanchopansa_button=0x7f070006;
        public static final int veto_button=0x7f070007;
        public static final int help_button=0x7f070008;
        public static final int board_view=0x7f070001;
        public static final int score_view=0x7f070000;
        public static final int new_button=0x7f07000a;
        public static final int continue_button=0x7f07000b;
        public static final int high_scores_button=0x7f07000c;
        public static final int instructions_button=0x7f07000d;
        public static final int more_apps_button=0x7f07000e;
        public static final int by_translation=0x7f07000f;
        public static final int body=0x7f070010;
        public static final int score_castle_image=0x7f070011;
        public static final int score_castle1=0x7f070012;
        public static final int score_castle2=0x7f070013;
        public static final int score_border_image=0x7f070014;
        public static final int score_border1=0x7f070015;
        public static final int score_border2=0x7f070016;
        public static final int score_building_image=0x7f070017;
        public static final int score_building1=0x7f070018;
        public static final int score_building2=0x7f070019;
        public static final int score_soldiers_wrapper=0x7f07001a;
        public static final int score_soldiers_image=0x7f07001b;
        public static final int score_soldiers1=0x7f07001c;
        public static final int score_soldiers2=0x7f07001d;
        public static final int score_total0=0x7f07001e;
        public static final int score_total1=0x7f07001f;
        public static final int score_total2=0x7f070020;
        public static final int thelist=0x7f070021;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int menu_screen=0x7f030001;
        public static final int rules=0x7f030002;
        public static final int score_row=0x7f030003;
        public static final int scores=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int columns_in_tray=0x7f040000;
        public static final int continue_button=0x7f040003;
        public static final int new_button=0x7f040002;
        public static final int high_scores_button=0x7f040004;
        public static final int instructions_button=0x7f040005;
        public static final int more_apps_button=0x7f040006;
        public static final int cannot_play_last_piece=0x7f040007;
        public static final int by_designer=0x7f040009;
        public static final int by_dev=0x7f04000a;
        public static final int by_art=0x7f04000b;
        public static final int by_translation=0x7f04000c;
        public static final int earned_sanchopansa=0x7f04000d;
        public static final int earned_veto=0x7f04000e;
        public static final int game_over_best_score=0x7f04000f;
        public static final int rules_heading=0x7f040010;
        public static final int rules_title1=0x7f040011;
        public static final int rules_body1=0x7f040012;
        public static final int rules_title3=0x7f040013;
        public static final int rules_body3a=0x7f040014;
        public static final int rules_body3b=0x7f040015;
        public static final int rules_body3c=0x7f040016;
        public static final int rules_body3d=0x7f040017;
        public static final int rules_body3e=0x7f040018;
        public static final int rules_body3f=0x7f040019;
        public static final int rules_body3g=0x7f04001a;
        public static final int rules_title2=0x7f04001b;
        public static final int rules_body2=0x7f04001c;
        public static final int rules_body2_titleA=0x7f04001d;
        public static final int rules_body2_bodyA=0x7f04001e;
        public static final int rules_body2_titleB=0x7f04001f;
        public static final int rules_body2_bodyB=0x7f040020;
        public static final int rules_body2_titleC=0x7f040021;
        public static final int rules_body2_bodyC1=0x7f040022;
        public static final int rules_body2_bodyC2=0x7f040023;
        public static final int rules_body2_bodyC3=0x7f040024;
        public static final int rules_body2_bodyC4=0x7f040025;
        public static final int rules_body2_titleD=0x7f040026;
        public static final int rules_body2_bodyD=0x7f040027;
        public static final int rules_body2_bodyE=0x7f040028;
        public static final int no_high_scores=0x7f040008;
        public static final int roundnumber=0x7f040029;
        public static final int game_over=0x7f04002a;
    }
}

package com.dorveto.lock.screen;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int circle=0x7f040000;
        public static final int move=0x7f040001;
        public static final int move_left=0x7f040002;
        public static final int move_right=0x7f040003;
        public static final int shake=0x7f040004;
        public static final int zoom_in=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int blacklayer=0x7f020000;
        public static final int blank=0x7f020001;
        public static final int cancel=0x7f020002;
        public static final int cancelbtn_selector=0x7f020003;
        public static final int cancelonclick=0x7f020004;
        public static final int clear=0x7f020005;
        public static final int clearonclick=0x7f020006;
        public static final int cleartbtn_selector=0x7f020007;
        public static final int dialougebase=0x7f020008;
        public static final int divierline=0x7f020009;
        public static final int edittextbox=0x7f02000a;
        public static final int eight=0x7f02000b;
        public static final int eightbtn_selector=0x7f02000c;
        public static final int eightonclick=0x7f02000d;
        public static final int fill=0x7f02000e;
        public static final int five=0x7f02000f;
        public static final int fivebtn_selector=0x7f020010;
        public static final int fiveonclick=0x7f020011;
        public static final int four=0x7f020012;
        public static final int fourbtn_selector=0x7f020013;
        public static final int fouronclick=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int mask=0x7f020017;
        public static final int nine=0x7f020018;
        public static final int ninebtn_selector=0x7f020019;
        public static final int nineonclick=0x7f02001a;
        public static final int one=0x7f02001b;
        public static final int onebtn_selector=0x7f02001c;
        public static final int oneonclick=0x7f02001d;
        public static final int select=0x7f02001e;
        public static final int selectbtn_selector=0x7f02001f;
        public static final int selectonclick=0x7f020020;
        public static final int send=0x7f020021;
        public static final int sendbtn_selector=0x7f020022;
        public static final int sendonclick=0x7f020023;
        public static final int seven=0x7f020024;
        public static final int sevenbtn_selector=0x7f020025;
        public static final int sevenonclick=0x7f020026;
        public static final int six=0x7f020027;
        public static final int sixbtn_selector=0x7f020028;
        public static final int sixonclick=0x7f020029;
        public static final int theme1=0x7f02002a;
        public static final int theme2=0x7f02002b;
        public static final int theme3=0x7f02002c;
        public static final int theme4=0x7f02002d;
        public static final int theme5=0x7f02002e;
        public static final int theme6=0x7f02002f;
        public static final int three=0x7f020030;
        public static final int threebtn_selector=0x7f020031;
        public static final int threeonclick=0x7f020032;
        public static final int translayer=0x7f020033;
        public static final int two=0x7f020034;
        public static final int twobtn_selector=0x7f020035;
        public static final int twoonclick=0x7f020036;
        public static final int zero=0x7f020037;
        public static final int zerobtn_selector=0x7f020038;
        public static final int zeroonclick=0x7f020039;
    }
    public static final class id {
        public static final int blank1=0x7f070009;
        public static final int blank2=0x7f07000a;
        public static final int blank3=0x7f07000b;
        public static final int blank4=0x7f07000c;
        public static final int cancel=0x7f070006;
        public static final int checkbox=0x7f07001d;
        public static final int clear=0x7f070017;
        public static final int dc=0x7f07002a;
        public static final int dialog=0x7f070003;
        public static final int display_text=0x7f07002b;
        public static final int eight=0x7f070014;
        public static final int five=0x7f070011;
        public static final int forgetPassword=0x7f070018;
        public static final int four=0x7f070010;
        public static final int header=0x7f070007;
        public static final int imageView=0x7f070019;
        public static final int l1=0x7f070026;
        public static final int lay1=0x7f070008;
        public static final int lay2=0x7f070029;
        public static final int layout=0x7f07001b;
        public static final int listView=0x7f07001e;
        public static final int mailid=0x7f070004;
        public static final int nine=0x7f070015;
        public static final int old_pass=0x7f07001a;
        public static final int one=0x7f07000d;
        public static final int pagerlayout=0x7f070001;
        public static final int rl1=0x7f070020;
        public static final int rl2=0x7f070022;
        public static final int rl3=0x7f070024;
        public static final int select=0x7f070027;
        public static final int selectBtn=0x7f070028;
        public static final int send=0x7f070005;
        public static final int seven=0x7f070013;
        public static final int six=0x7f070012;
        public static final int slide=0x7f07002c;
        public static final int text=0x7f07001c;
        public static final int textView1=0x7f070000;
        public static final int three=0x7f07000f;
        public static final int tv=0x7f07001f;
        public static final int tv1=0x7f070021;
        public static final int tv2=0x7f070023;
        public static final int tv3=0x7f070025;
        public static final int two=0x7f07000e;
        public static final int viewPager=0x7f070002;
        public static final int zero=0x7f070016;
    }
    public static final class layout {
        public static final int clock_screen=0x7f030000;
        public static final int home_numbrlock_screen=0x7f030001;
        public static final int login_step=0x7f030002;
        public static final int number_fragment=0x7f030003;
        public static final int pager_item=0x7f030004;
        public static final int password_change_dialog=0x7f030005;
        public static final int password_disable_dialog=0x7f030006;
        public static final int setting_element=0x7f030007;
        public static final int settings=0x7f030008;
        public static final int slide=0x7f030009;
        public static final int theme_from_app=0x7f03000a;
        public static final int time_fragment=0x7f03000b;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int activity_style=0x7f060002;
    }
}

package com.bratera.yemenlibrary;

public final class R {
    public static final class array {
        public static final int alignmentNames=0x7f050008;
        public static final int alignmentValues=0x7f050009;
        public static final int backColorNames=0x7f050004;
        public static final int backColorValues=0x7f050005;
        public static final int books=0x7f05000a;
        public static final int fontColorNames=0x7f050002;
        public static final int fontColorValues=0x7f050003;
        public static final int fontFaceNames=0x7f050006;
        public static final int fontFaceValues=0x7f050007;
        public static final int fontSizeNames=0x7f050000;
        public static final int fontSizeValues=0x7f050001;
    }
    public static final class attr {
        public static final int actionbarCompatItemHomeStyle=0x7f010002;
        public static final int actionbarCompatItemStyle=0x7f010001;
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010003;
        public static final int actionbarCompatTitleStyle=0x7f010000;
        public static final int borderDrawable=0x7f010005;
        public static final int maskDrawable=0x7f010004;
    }
    public static final class color {
        public static final int actionbar_title_color=0x7f060000;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=0x7f070002;
        public static final int actionbar_compat_button_width=0x7f070001;
        public static final int actionbar_compat_height=0x7f070000;
    }
    public static final class drawable {
        public static final int actionbar_compat_item=0x7f020000;
        public static final int actionbar_compat_item_focused=0x7f020001;
        public static final int actionbar_compat_item_pressed=0x7f020002;
        public static final int actionbar_shadow=0x7f020003;
        public static final int backrepeat=0x7f020004;
        public static final int bgbrown=0x7f020005;
        public static final int bgbrownb=0x7f020006;
        public static final int bkgnd_normal=0x7f020007;
        public static final int bkgnd_pressed=0x7f020008;
        public static final int button_options=0x7f020009;
        public static final int button_options_bkgnd=0x7f02000a;
        public static final int checkbox_checked=0x7f02000b;
        public static final int checkbox_empty=0x7f02000c;
        public static final int darkwood=0x7f02000d;
        public static final int delete=0x7f02000e;
        public static final int grey=0x7f02000f;
        public static final int ic_action_bookmark=0x7f020010;
        public static final int ic_action_edit=0x7f020011;
        public static final int ic_action_error=0x7f020012;
        public static final int ic_action_font=0x7f020013;
        public static final int ic_action_mail=0x7f020014;
        public static final int ic_action_refresh=0x7f020015;
        public static final int ic_action_search=0x7f020016;
        public static final int ic_action_share=0x7f020017;
        public static final int ic_home=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int ic_menu_bookmark=0x7f02001a;
        public static final int ic_menu_books=0x7f02001b;
        public static final int ic_menu_font=0x7f02001c;
        public static final int ic_menu_search=0x7f02001d;
        public static final int ic_menu_share=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int lightbrown=0x7f020020;
        public static final int lightwood=0x7f020021;
        public static final int openbook=0x7f020022;
        public static final int search=0x7f020023;
        public static final int shamela=0x7f020024;
        public static final int topenbook=0x7f020025;
        public static final int yem=0x7f020026;
    }
    public static final class id {
        public static final int Button01=0x7f080016;
        public static final int Button010=0x7f080013;
        public static final int Button011=0x7f080031;
        public static final int Button012=0x7f080034;
        public static final int Button013=0x7f080037;
        public static final int Button014=0x7f080046;
        public static final int Button015=0x7f08003a;
        public static final int Button016=0x7f08003d;
        public static final int Button017=0x7f080040;
        public static final int Button018=0x7f080043;
        public static final int Button02=0x7f080019;
        public static final int Button03=0x7f08001c;
        public static final int Button04=0x7f08001f;
        public static final int Button05=0x7f080022;
        public static final int Button06=0x7f080025;
        public static final int Button07=0x7f080028;
        public static final int Button08=0x7f08002b;
        public static final int Button09=0x7f08002e;
        public static final int Button1=0x7f080017;
        public static final int Button10=0x7f080014;
        public static final int Button11=0x7f080032;
        public static final int Button12=0x7f080035;
        public static final int Button13=0x7f080038;
        public static final int Button14=0x7f080047;
        public static final int Button15=0x7f08003b;
        public static final int Button16=0x7f08003e;
        public static final int Button17=0x7f080041;
        public static final int Button18=0x7f080044;
        public static final int Button2=0x7f08001a;
        public static final int Button3=0x7f08001d;
        public static final int Button4=0x7f080020;
        public static final int Button5=0x7f080023;
        public static final int Button6=0x7f080026;
        public static final int Button7=0x7f080029;
        public static final int Button8=0x7f08002c;
        public static final int Button9=0x7f08002f;
        public static final int EditText01=0x7f08006c;
        public static final int EditText02=0x7f08006e;
        public static final int EditText03=0x7f080070;
        public static final int EditText04=0x7f080072;
        public static final int LinearLayout0=0x7f08000e;
        public static final int LinearLayout1=0x7f08000c;
        public static final int Ltop=0x7f080049;
        public static final int RelativeLayout1=0x7f08007e;
        public static final int ScrollView1=0x7f080048;
        public static final int StatusBar=0x7f08007d;
        public static final int TextView01=0x7f08006a;
        public static final int TextView02=0x7f080068;
        public static final int TextView03=0x7f080066;
        public static final int TextView04=0x7f08006d;
        public static final int TextView05=0x7f08006f;
        public static final int TextView06=0x7f080071;
        public static final int about=0x7f080006;
        public static final int aboutLayout=0x7f080005;
        public static final int actionbar_compat=0x7f080000;
        public static final int actionbar_compat_item_refresh=0x7f080003;
        public static final int actionbar_compat_item_refresh_progress=0x7f080002;
        public static final int actionbar_compat_title=0x7f080001;
        public static final int advancedSearchLayout=0x7f080062;
        public static final int andLayout=0x7f080065;
        public static final int bookSelect=0x7f080081;
        public static final int button1=0x7f080054;
        public static final int button2=0x7f080056;
        public static final int button3=0x7f08007b;
        public static final int button4=0x7f080077;
        public static final int button5=0x7f08007a;
        public static final int button6=0x7f080079;
        public static final int button7=0x7f08007c;
        public static final int button8=0x7f080078;
        public static final int checkBoxAll=0x7f080080;
        public static final int checkBoxAnd=0x7f080064;
        public static final int checkBoxOr=0x7f080063;
        public static final int download=0x7f08000b;
        public static final int editBookmark=0x7f080074;
        public static final int editBookmarkLayout=0x7f080073;
        public static final int editText1=0x7f080055;
        public static final int editText2=0x7f080057;
        public static final int editText3=0x7f080067;
        public static final int editText4=0x7f080069;
        public static final int icon=0x7f08005b;
        public static final int id=0x7f080059;
        public static final int imageButton1=0x7f08004b;
        public static final int imageButton2=0x7f080050;
        public static final int imageButton3=0x7f08004d;
        public static final int imageButton4=0x7f080052;
        public static final int imageButton5=0x7f08004e;
        public static final int index_row=0x7f080058;
        public static final int linearLayout1=0x7f08005d;
        public static final int massSearch=0x7f080082;
        public static final int menu_bookmark=0x7f080087;
        public static final int menu_font=0x7f080085;
        public static final int menu_refresh=0x7f080004;
        public static final int menu_search=0x7f080084;
        public static final int menu_share=0x7f080086;
        public static final int orLayout=0x7f08006b;
        public static final int progress_horizontal=0x7f08005e;
        public static final int radio0=0x7f080010;
        public static final int radio1=0x7f080011;
        public static final int radioGroup1=0x7f08000f;
        public static final int relativeLayout1=0x7f080008;
        public static final int resultsTable=0x7f080083;
        public static final int row_options_button=0x7f08007f;
        public static final int row_title=0x7f08005a;
        public static final int saveBookmark=0x7f080075;
        public static final int searchLayout=0x7f08005f;
        public static final int searchLayout2=0x7f080060;
        public static final int search_filter=0x7f080061;
        public static final int statusLayout=0x7f080076;
        public static final int text=0x7f08005c;
        public static final int textView1=0x7f080007;
        public static final int textView2=0x7f08004c;
        public static final int textView3=0x7f080051;
        public static final int textView4=0x7f08004f;
        public static final int textView5=0x7f080053;
        public static final int textView6=0x7f08004a;
        public static final int textout=0x7f080009;
        public static final int textout2=0x7f08000a;
        public static final int tv1=0x7f080015;
        public static final int tv10=0x7f080012;
        public static final int tv11=0x7f080030;
        public static final int tv12=0x7f080033;
        public static final int tv13=0x7f080036;
        public static final int tv14=0x7f080045;
        public static final int tv15=0x7f080039;
        public static final int tv16=0x7f08003c;
        public static final int tv17=0x7f08003f;
        public static final int tv18=0x7f080042;
        public static final int tv2=0x7f080018;
        public static final int tv3=0x7f08001b;
        public static final int tv4=0x7f08001e;
        public static final int tv5=0x7f080021;
        public static final int tv6=0x7f080024;
        public static final int tv7=0x7f080027;
        public static final int tv8=0x7f08002a;
        public static final int tv9=0x7f08002d;
        public static final int welcome=0x7f08000d;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int actionbar_compat=0x7f030001;
        public static final int actionbar_indeterminate_progress=0x7f030002;
        public static final int commentsecondsonstinmylinlay=0x7f030003;
        public static final int customalert=0x7f030004;
        public static final int download=0x7f030005;
        public static final int download2=0x7f030006;
        public static final int home=0x7f030007;
        public static final int index=0x7f030008;
        public static final int index_row=0x7f030009;
        public static final int indexrowsearch=0x7f03000a;
        public static final int list_item_icon_text=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int main2=0x7f03000d;
        public static final int main2old=0x7f03000e;
        public static final int row=0x7f03000f;
        public static final int search=0x7f030010;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int about=0x7f090010;
        public static final int alternate_title=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int button_options=0x7f09000b;
        public static final int downloadURL=0x7f09000d;
        public static final int download_button=0x7f09000f;
        public static final int menu_bookmark=0x7f090007;
        public static final int menu_font=0x7f090008;
        public static final int menu_refresh=0x7f090004;
        public static final int menu_search=0x7f090005;
        public static final int menu_share=0x7f090006;
        public static final int save=0x7f09000a;
        public static final int search_edit_box=0x7f090009;
        public static final int toggle_title=0x7f090002;
        public static final int warning=0x7f09000c;
        public static final int warning2=0x7f09000e;
        public static final int welcome1=0x7f090003;
        public static final int welcomeHome=0x7f090011;
    }
    public static final class style {
        public static final int ActionBar=0x7f0a0010;
        public static final int ActionBarCompat=0x7f0a0001;
        public static final int ActionBarCompatHomeItem=0x7f0a0007;
        public static final int ActionBarCompatItem=0x7f0a0006;
        public static final int ActionBarCompatItemBase=0x7f0a0002;
        public static final int ActionBarCompatProgressIndicator=0x7f0a0003;
        public static final int ActionBarCompatTitle=0x7f0a0005;
        public static final int ActionBarCompatTitleBase=0x7f0a0004;
        public static final int ActionBarTitle=0x7f0a0011;
        public static final int AppTheme=0x7f0a0000;
        public static final int AudioFileInfoOverlayText=0x7f0a0008;
        public static final int ChooseContactBackground=0x7f0a000a;
        public static final int ToolbarBackground=0x7f0a0009;
        public static final int VerticalDividerForList=0x7f0a000b;
        public static final int VerticalDividerLeft=0x7f0a000c;
        public static final int VerticalDividerRight=0x7f0a000d;
        public static final int HorizontalDividerTop=0x7f0a000e;
        public static final int HorizontalDividerBottom=0x7f0a000f;
    }
    public static final class styleable {
        public static final int[] AppTheme={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int AppTheme_actionbarCompatItemHomeStyle=2;
        public static final int AppTheme_actionbarCompatItemStyle=1;
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle=3;
        public static final int AppTheme_actionbarCompatTitleStyle=0;
        public static final int[] BezelImageView={
            0x7f010004, 0x7f010005
        };
        public static final int BezelImageView_borderDrawable=1;
        public static final int BezelImageView_maskDrawable=0;
    }
    public static final class xml {
        public static final int network_security_config=0x7f040000;
        public static final int prefrences=0x7f040001;
    }
}

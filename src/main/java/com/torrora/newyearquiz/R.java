package com.torrora.newyearquiz;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int background_color=0x7f070001;
        public static final int correct_answer=0x7f070002;
        public static final int incorrect_answer=0x7f070003;
        public static final int text_color=0x7f070000;
        public static final int transparent=0x7f070004;
    }
    public static final class dimen {
        public static final int answer_size=0x7f080003;
        public static final int image_height=0x7f080002;
        public static final int image_width=0x7f080001;
        public static final int text_size=0x7f080004;
        public static final int title_size=0x7f080000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background2=0x7f020001;
        public static final int background5=0x7f020002;
        public static final int background6=0x7f020003;
        public static final int button_about=0x7f020004;
        public static final int button_facts=0x7f020005;
        public static final int button_quiz=0x7f020006;
        public static final int button_rating=0x7f020007;
        public static final int ic_action_search=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int rect=0x7f02000a;
        public static final int refresh=0x7f02000b;
        public static final int widget=0x7f02000c;
        public static final int widget_update=0x7f02000d;
    }
    public static final class id {
        public static final int adView=0x7f0b0004;
        public static final int answerTextView=0x7f0b0013;
        public static final int buttonLinearLayout=0x7f0b0012;
        public static final int factsLayout=0x7f0b0000;
        public static final int ib_about=0x7f0b0007;
        public static final int ib_facts=0x7f0b0008;
        public static final int ib_quiz=0x7f0b000b;
        public static final int ib_rating=0x7f0b000a;
        public static final int ib_refresh=0x7f0b0002;
        public static final int linearLayout1=0x7f0b0001;
        public static final int mainLayout=0x7f0b0006;
        public static final int menu_about=0x7f0b0017;
        public static final int menu_rating=0x7f0b0016;
        public static final int newGuessButton=0x7f0b0005;
        public static final int questionNumberTextView=0x7f0b0010;
        public static final int questionTextView=0x7f0b0011;
        public static final int quizLayout=0x7f0b000f;
        public static final int tv_about=0x7f0b0009;
        public static final int tv_counter=0x7f0b0015;
        public static final int tv_fact=0x7f0b0003;
        public static final int tv_facts=0x7f0b000d;
        public static final int tv_quiz=0x7f0b000e;
        public static final int tv_rating=0x7f0b000c;
        public static final int widget_textview=0x7f0b0014;
    }
    public static final class layout {
        public static final int facts=0x7f030000;
        public static final int guess_button=0x7f030001;
        public static final int main=0x7f030002;
        public static final int quiz=0x7f030003;
        public static final int widget=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f0a0000;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f05000d;
        public static final int app_name=0x7f050001;
        public static final int buy=0x7f05001e;
        public static final int congratulation=0x7f05000e;
        public static final int congratulation_full_version=0x7f05001c;
        public static final int correct=0x7f050009;
        public static final int correct_answer=0x7f05000b;
        public static final int days_to_new=0x7f05001b;
        public static final int description_app=0x7f050018;
        public static final int full_version=0x7f05001d;
        public static final int ga_trackingId=0x7f050000;
        public static final int guesses=0x7f050008;
        public static final int hello_world=0x7f050002;
        public static final int incorrect_answer=0x7f05000a;
        public static final int menu_about=0x7f050014;
        public static final int menu_rating=0x7f050013;
        public static final int no_connection=0x7f050017;
        public static final int notSeriously=0x7f050011;
        public static final int notification=0x7f050012;
        public static final int of=0x7f050006;
        public static final int ok=0x7f05000f;
        public static final int question=0x7f050005;
        public static final int quiz_title=0x7f050004;
        public static final int reset=0x7f05000c;
        public static final int reset_quiz=0x7f050007;
        public static final int seeAnswer=0x7f050010;
        public static final int start_facts=0x7f05001a;
        public static final int start_quiz=0x7f050019;
        public static final int title_activity_main=0x7f050003;
        public static final int url_googlePlay=0x7f050015;
        public static final int url_googlePlay_Full=0x7f050016;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
    }
    public static final class xml {
        public static final int widget_info=0x7f040000;
    }
}

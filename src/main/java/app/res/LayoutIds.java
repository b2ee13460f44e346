/*
 * Holds named int constants, each a hex literal of the form 0x7f03xxxx, so other code can refer to
 * every value by its name rather than by the raw number. Each field is static and final with a
 * literal initializer, which makes it a compile-time constant: javac copies the number into every
 * class that reads it, so a changed value reaches callers only once they are recompiled. There are
 * no methods and no mutable state, so reading a field needs no instance and no call order.
 */
package app.res;

/**
 * This class defines all the constants used to connect UI and controller code
 */
public final class LayoutIds {

	
	/**
	 * Worked example of the numbering: 0x7f03002a is 0x7f030000 (2130903040 in decimal) plus 0x2a
	 * (42), giving 2130903082. Every value in this class keeps the top byte 0x7f, which is below
	 * 0x80, so the sign bit stays clear and each constant is a positive int.
	 */
	public static final int download_resource_layout = 0x7f03002a;

	public static final int download_resource_item_layout = 0x7f030029;

	public static final int download_section_layout = 0x7f03002b;

	public static final int download_sections_item_layout = 0x7f03002c;

	/**
	 * Field order does not follow numeric order: this value ends in 0x28 while the next line ends
	 * in 0x27. Finding a free number for a new entry therefore means scanning the whole class, not
	 * just the neighbouring lines.
	 */
	public static final int download_layout = 0x7f030028;
	public static final int download_course_item_layout = 0x7f030027;

	public static final int all_course_type_layout = 0x7f030011;

	public static final int all_course_type_item = 0x7f030010;

	public static final int course_detail_layout = 0x7f030021;

	/**
	 * Because these are constant expressions, callers may use them as case labels in a switch; two
	 * fields holding the same number would then fail to compile there as duplicate case labels.
	 */
	public static final int ok_dialog =  0x7f03005d;
	
	public static final int okcancel_dialog =  0x7f03005e;
	
	public static final int select_site_layout =  0x7f03006d;
	
	public static final int listview_dialog_img_textview_items =0x7f030049;
	
	public static final int app_download_notification_view = 0x7f030014;

	public static final int chapter_download_layout = 0x7f030017;
	public static final int chapter_download_item_layout = 0x7f030016;

	public static final int chapter_listview_layout = 0x7f030019;
	public static final int chapter_item_layout = 0x7f030018;

	public static final int forum_items_reply = 0x7f03002f;

	public static final int exit_dialog_layout = 0x7f03002d;
	public static final int customdialog_layout = 0x7f030023;

	public static final int include_guide_show = 0x7f03003b;
	public static final int guidance_layout = 0x7f030036;

	/**
	 * Writing public final static instead of public static final changes nothing, since Java
	 * ignores modifier order, so the mixed spellings in this class do not affect the values or how
	 * they are read.
	 */
	public final static int mclivehomeactivity = 0x7f030053;
	public final static int liveonlineactivity = 0x7f03004c;

	
	public final static int homework_commit_layout = 0x7f030038;
	public final static int homework_detail_layout = 0x7f030039;
	public final static int homework_item_layout = 0x7f03003a;
	public final static int fullscreen_pic_pager = 0x7f030034;
	public final static int fullscreen_pic_item_ = 0x7f030033;
	
	public final static int item_coursenote_layout = 0x7f03003e;
	public final static int items_vp_fragment = 0x7f030045;
	public final static int item_composer = 0x7f03003d;
	
	public final static int teacher_layout = 0x7f030082;


	public final static int my_couserfragment_layout = 0x7f030056;

	public final static int sand_blog_comment_diglog = 0x7f030068;
	
	public final static int multi_image_layout = 0x7f030055;
	public final static int forum_like_comment = 0x7f030030;
	
	public final static int scrom_guide_show = 0x7f03006b;
	public final static int pic_choice_view_layout = 0x7f030063;
	
	public final static int share_layout = 0x7f03007b;
	
	public final static int listview_themeforum_items = 0x7f03004b;
	
	public final static int activity_selftest_desc = 0x7f030007;
	public final static int activity_selftest_do = 0x7f030008;
	public final static int activity_selftest_reuslt = 0x7f030009;
	
	public final static int pic_item_layout = 0x7f030064;
	public final static int offline_player_layout = 0x7f03005c;
	
	public final static int activity_send_question = 0x7f03000b;
	public final static int sdcard_dialog_layout = 0x7f03006c;
	
	public static final int common_search_layout = 0x7f03001e;
	
	public static final int score_view_layout = 0x7f03006a;
	public static final int upgrade_dialog_layout = 0x7f030088;

	public static final int course_choice_layout = 0x7f030020;
	
	public static final int line = 0x7f030046;
	public static final int item_note_mine = 0x7f030040;
	public static final int item_note = 0x7f03003f;
	public static final int activity_notelist = 0x7f030004;
	public static final int activity_mynotelist = 0x7f030002;
	public static final int activity_note_detail_layout = 0x7f030003;
	/**
	 * This holds the smallest low part in the class, 0x0001, and the largest is 0x008d further
	 * down, so every value lies between 0x7f030001 and 0x7f03008d.
	 */
	public static final int activity_mynote_detail_layout = 0x7f030001;
	
	
	public static final int activity_question_detail = 0x7f030006;
	public static final int item_question = 0x7f030043;
	public static final int item_question_mine = 0x7f030044;
	public static final int actvity_getquestion = 0x7f03000f;
	public static final int item_ans_list = 0x7f03003c;
	public static final int activity_send_answer = 0x7f03000a;

	
	
	public static final int activity_webview_pictxt = 0x7f03000d;
	public static final int activity_webview_txt = 0x7f03000e;
	
	public static final int gridview = 0x7f030035;
	
	public static final int listview_dialog_textview_items=0x7f03004a;
	public static final int sfp_thumb_item_layout=0x7f03007a;
	public static final int sfp_no_thumb_activity_layout=0x7f030078;
	/**
	 * Renaming a field breaks each caller at compile time, which makes the change easy to find,
	 * whereas changing only its number compiles silently and leaves classes built earlier holding
	 * the old inlined value.
	 */
	public final static int page_empty = 0x7f03005f;
	
	public final static int sfp_item_layout = 0x7f030077;
	public final static int sfp_activity_layout = 0x7f030076;
	public final static int activity_synrecord_layout = 0x7f03000c;
	
	public final static int sfp_scorm_no_thumb_activity_layout = 0x7f030079;
	public final static int themeforuminfo = 0x7f030084;
	public final static int themeforum_reply = 0x7f030083;
	public final static int fragment_myallquesiton = 0x7f030031;
	public final static int item_notic_list = 0x7f030041;
    public final static int item_publicnotic_list = 0x7f030042;
    public final static int activity_notice_detail = 0x7f030005;
    public static final int allcourse_search_item_layout= 0x7f030013;
    public static final int allcourse_item_layout= 0x7f030012;
	public static final int common_dialog_layout = 0x7f03001a;

	public static final int showmooc_main_layout =  0x7f03007d;
	public static final int sliding_title_layout =  0x7f03007f;
	
	public static final int sandreply =  0x7f030069;
	
	public static final int common_list_activity = 	0x7f03001c;
	public static final int common_list_fragment =  0x7f03001d;
	public static final int common_list1_fragment =  0x7f03001b;
	
	public static final int refresh_footer =  0x7f030065;
	
	public static final int dialog_list = 0x7f030024;
	public static final int dialog_list_item = 0x7f030025;
	
	public static final int tree_item_layout = 0x7f030087;
	
	public static final int personal_detail__layout = 0x7f030062;
	public static final int load_dialog = 0x7f03004d;
	public static final int loading_dialog = 0x7f03004e;
	public static final int toast_style_center = 0x7f030086;
	
	public static final int listview = 0x7f030047;
	
	public static final int person_dialog_layout = 	0x7f030060;
	public static final int person_sex_dialog_layout = 	0x7f030061;
	
	public static final int dialog_openotherurlfragment = 0x7f030026;

	public static final int title_layout =  0x7f030085;

	public static final int guidance_layout_view =  0x7f030037;
	
	public static final int listview_dialog =  0x7f030048;
	/**
	 * The low parts 0x8b, 0x8c and 0x8d in this group are the highest in the class, above the 0x88
	 * and 0x89 used elsewhere, which again shows that a field's position says nothing about its
	 * number.
	 */
	public static final int jalnorio_video_player_common_fragment =  0x7f03008b;

	public static final int jalnorio_video_player_fragment =  0x7f03008c;
	public static final int jalnorio_video_player_mp4_fragment =  0x7f03008d;

	public static final int loading_horizontal_dialog =  0x7f03004f;
	
	public static final int login_load_dialog =  0x7f030051;
	
	public static final int fullplay_section_layout =  0x7f030032;
	
	public static final int loading_vertical_dialog  =  0x7f030050;
	public static final int network_dialog_layout  =  0x7f030058;

	public static final int base_titlebar = 0x7f030015;
	public static final int courselist = 0x7f030022;
	public static final int my_refresh_header = 0x7f030057;
	public static final int normal_exit_dialog = 0x7f03005b;
	public static final int refresh_framelayout = 0x7f030066;
	public static final int refresh_header = 0x7f030067;
	public static final int show_big_image = 0x7f03007c;
	/**
	 * Last field: 0x7f030089 is 2130903040 plus 0x89 (137), that is 2130903177. A new entry can go
	 * anywhere in the body, because the order of fields carries no meaning for the values.
	 */
	public static final int video_control_layout = 0x7f030089;
}

package app.res;

/**
 * Every field is a static final int set from a literal, so javac inlines each value into any class
 * that reads it. Editing a number here reaches those classes only after they are recompiled too.
 * Nothing in this class maps a value to an actual size; readers get only the int.
 */
public final class Dimens {

    /**
     * The values span 2131034112 to 2131034236. Code that compares them should test equality only,
     * because two fields holding the same int could not be told apart.
     */
    public static final int activity_horizontal_margin = 2131034112;

    public static final int about_item_padding = 2131034113;

    /**
     * The value 2131034211 is far above the fields around it, so declaration order is not numeric
     * order. Don't iterate or binary-search these fields assuming they ascend.
     */
    public static final int protocol_logo_top_margin = 2131034211;

    public static final int about_logo_top_margin = 2131034114;

    public static final int activity_vertical_margin = 2131034115;

    /**
     * chat_item_image_width holds 2131034117 and the height field below holds 2131034116, one
     * lower. Paired fields don't keep a fixed offset from each other.
     */
    public static final int chat_item_image_width = 2131034117;

    public static final int chat_item_image_height = 2131034116;

    public static final int file_list_detail_text_size = 2131034118;

    /**
     * file_list_empty_text_size (2131034120) is declared before file_list_divider_height
     * (2131034119). The file_list group is numbered in a different order from the one it is listed
     * in here.
     */
    public static final int file_list_empty_text_size = 2131034120;

    public static final int file_list_divider_height = 2131034119;

    /**
     * file_list_item_height takes 2131034123, the highest value in the file_list run. The icon and
     * title fields that follow hold 2131034121, 2131034122, 2131034125 and 2131034124.
     */
    public static final int file_list_item_height = 2131034123;

    public static final int file_list_icon_height = 2131034121;

    public static final int file_list_icon_margin_left = 2131034122;

    public static final int file_list_title_text_size = 2131034125;

    public static final int file_list_title_margin_left = 2131034124;

    public static final int fuwu_textSize = 2131034127;

    public static final int fuwu_beizhu_textSize = 2131034126;

    /**
     * normal_margin (2131034205) and normal_beizhu_textSize (2131034204) jump well past the fuwu
     * fields (2131034126 and 2131034127). They sit near the player and progress values instead.
     */
    public static final int normal_margin = 2131034205;

    public static final int normal_beizhu_textSize = 2131034204;

    public static final int group_list_item_height = 2131034128;

    public static final int slidingmenu_offset = 2131034214;

    public static final int top_title_textSize = 2131034236;

    public static final int share_border = 2131034213;

    public static final int main_bottom_line = 2131034130;

    public static final int list_padding = 2131034129;

    public static final int shadow_width = 2131034212;

    public static final int startup_pg_margin_bot = 2131034215;

    public static final int startup_pg_padding = 2131034216;

    /**
     * text_7_size and text_9_size hold 2131034234 and 2131034235, above text_11_size (2131034217)
     * through text_60_size (2131034233). The digits in these names don't predict their values.
     */
    public static final int text_7_size = 2131034234;

    public static final int text_9_size = 2131034235;

    public static final int text_11_size = 2131034217;

    public static final int text_12_size = 2131034218;

    public static final int text_13_size = 2131034219;

    public static final int text_14_size = 2131034220;

    public static final int text_15_size = 2131034221;

    public static final int text_16_size = 2131034222;

    public static final int text_17_size = 2131034223;

    public static final int text_18_size = 2131034224;

    public static final int text_20_size = 2131034225;

    public static final int text_22_size = 2131034226;

    public static final int text_24_size = 2131034227;

    public static final int text_25_size = 2131034228;

    public static final int text_28_size = 2131034229;

    public static final int text_30_size = 2131034230;

    public static final int text_45_size = 2131034231;

    public static final int text_54_size = 2131034232;

    public static final int text_60_size = 2131034233;

    /**
     * player_60_dp is 2131034207 and player_30_dp is 2131034206, so the player and progress fields
     * occupy 2131034206 through 2131034210.
     */
    public static final int player_60_dp = 2131034207;

    /**
     * progressbar_min_height (2131034210) is greater than progressbar_max_height (2131034209).
     * These ints carry no size ordering, so never compare them to pick the larger dimension.
     */
    public static final int progressbar_min_height = 2131034210;

    public static final int progressbar_max_height = 2131034209;

    public static final int progress_height = 2131034208;

    public static final int player_30_dp = 2131034206;

    /**
     * mooc_0_dp is 2131034131, and the next value, 2131034132, belongs to mooc_100_dp further
     * down. The mooc values don't rise with the digits in their names.
     */
    public static final int mooc_0_dp = 2131034131;

    public static final int mooc_1_dp = 2131034161;

    public static final int mooc_3_dp = 2131034181;

    public static final int mooc_4_dp = 2131034187;

    public static final int mooc_5_dp = 2131034192;

    public static final int mooc_6_dp = 2131034196;

    public static final int mooc_7_dp = 2131034198;

    public static final int mooc_8_dp = 2131034201;

    public static final int mooc_10_dp = 2131034135;

    public static final int mooc_11_dp = 2131034138;

    public static final int mooc_12_dp = 2131034143;

    public static final int mooc_13_dp = 2131034147;

    public static final int mooc_15_dp = 2131034152;

    public static final int mooc_16_dp = 2131034154;

    public static final int mooc_17_dp = 2131034155;

    public static final int mooc_18_dp = 2131034158;

    public static final int mooc_19_dp = 2131034160;

    public static final int mooc_20_dp = 2131034163;

    public static final int mooc_22_dp = 2131034165;

    public static final int mooc_23_dp = 2131034168;

    public static final int mooc_25_dp = 2131034170;

    public static final int mooc_27_dp = 2131034173;

    public static final int mooc_28_dp = 2131034175;

    public static final int mooc_29_dp = 2131034176;

    public static final int mooc_30_dp = 2131034178;

    public static final int mooc_33_dp = 2131034179;

    public static final int mooc_35_dp = 2131034180;

    public static final int mooc_40_dp = 2131034182;

    public static final int mooc_45_dp = 2131034184;

    public static final int mooc_47_dp = 2131034185;

    public static final int mooc_48_dp = 2131034186;

    public static final int mooc_50_dp = 2131034189;

    public static final int mooc_51_dp = 2131034190;

    public static final int mooc_55_dp = 2131034191;

    public static final int mooc_60_dp = 2131034193;

    public static final int mooc_61_dp = 2131034194;

    public static final int mooc_65_dp = 2131034195;

    public static final int mooc_70_dp = 2131034197;

    public static final int mooc_83_dp = 2131034199;

    public static final int mooc_90_dp = 2131034202;

    public static final int mooc_93_dp = 2131034203;

    public static final int mooc_100_dp = 2131034132;

    public static final int mooc_101_dp = 2131034133;

    public static final int mooc_102_dp = 2131034134;

    public static final int mooc_110_dp = 2131034136;

    public static final int mooc_122_dp = 2131034140;

    public static final int mooc_125_dp = 2131034141;

    public static final int mooc_128_dp = 2131034142;

    public static final int mooc_135_dp = 2131034146;

    public static final int mooc_140_dp = 2131034148;

    public static final int mooc_152_dp = 2131034150;

    public static final int mooc_157_dp = 2131034151;

    public static final int mooc_160_dp = 2131034153;

    public static final int mooc_180_dp = 2131034156;

    public static final int mooc_187_dp = 2131034157;

    public static final int mooc_192_dp = 2131034159;

    public static final int mooc_200_dp = 2131034162;

    public static final int mooc_217_dp = 2131034164;

    public static final int mooc_233_dp = 2131034166;

    public static final int mooc_237_dp = 2131034167;

    public static final int mooc_270_dp = 2131034172;

    public static final int mooc_287_dp = 2131034174;

    public static final int mooc_300_dp = 2131034177;

    public static final int mooc_450_dp = 2131034183;

    public static final int mooc_500_dp = 2131034188;

    /**
     * The last five fields are listed out of sequence, but their values fall between earlier ones.
     * For example, mooc_120_dp's 2131034139 lies between mooc_11_dp (2131034138) and mooc_122_dp
     * (2131034140).
     */
    public static final int mooc_120_dp = 2131034139;

    public static final int mooc_114_dp = 2131034137;

    public static final int mooc_150_dp = 2131034149;

    public static final int mooc_130_dp = 2131034145;

    /**
     * mooc_88_dp holds 2131034200, between mooc_83_dp (2131034199) and mooc_8_dp (2131034201).
     */
    public static final int mooc_88_dp = 2131034200;

}

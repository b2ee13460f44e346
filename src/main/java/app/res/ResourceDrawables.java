/*
 * Holds int constants that copy resource ids from the generated R class, so code reads them
 * through this class instead of R.
 */
package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceDrawables {
	/**
	 * Despite the class name, this and most fields below copy R.color ids; only edittext_bg and
	 * tree_ec1 copy R.drawable ids.
	 */
	public static final int black = R.color.black;
	public static final int edittext_bg = R.drawable.edittext_bg;
	public static final int font_black_color = R.color.font_black_color;
	public static final int font_gray_color = R.color.font_gray_color;
	public static final int none = R.color.none;
	public static final int red_color = R.color.red_color;
	public static final int sfp_thumb_bg = R.color.sfp_thumb_bg;
	public static final int theme_color = R.color.theme_color;
	public static final int time_text_color = R.color.time_text_color;
	public static final int trans_progress_failed = R.color.trans_progress_failed;
	public static final int trans_progress_start = R.color.trans_progress_start;
	public static final int tree_ec1 = R.drawable.tree_ec1;
	public static final int white = R.color.white;
	public static final int yellow_hp_color = R.color.yellow_hp_color;
}

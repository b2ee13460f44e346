/*
 * Holds int constants that copy drawable ids from the generated R class, so code can reach the
 * status arrow, the test choice and radio images in two variants each, and two test title icons
 * through this class.
 */
package app.plugin.res.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int status_arr_green = R.drawable.status_arr_green;
	public static final int test_choice_g = R.drawable.test_choice_g;
	public static final int test_choice_w = R.drawable.test_choice_w;
	public static final int test_radio_g = R.drawable.test_radio_g;
	public static final int test_radio_w = R.drawable.test_radio_w;
	public static final int test_titico = R.drawable.test_titico;
	public static final int test_titico2 = R.drawable.test_titico2;
}

/*
 * Holds int constants that copy drawable ids from the generated R class for a homework marker and
 * the test choice, key and radio images.
 */
package app.res.generated.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class Drawables {
	public static final int homework_left_green = R.drawable.homework_left_green;
	/**
	 * These four test images are the same R ids that app.plugin.res.values.DrawableIds copies.
	 */
	public static final int test_choice_g = R.drawable.test_choice_g;
	public static final int test_choice_w = R.drawable.test_choice_w;
	public static final int test_key_g = R.drawable.test_key_g;
	public static final int test_key_l = R.drawable.test_key_l;
	public static final int test_key_r = R.drawable.test_key_r;
	public static final int test_radio_g = R.drawable.test_radio_g;
	public static final int test_radio_w = R.drawable.test_radio_w;
}

/*
 * Holds int constants that copy drawable ids from the generated R class: a default course
 * background, digit images, two load-failure pictures, node, corner, startup point and tree
 * images.
 */
package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceImages {
	public static final int course_default_bg = R.drawable.course_default_bg;
	/**
	 * The digit images are separate constants, not an array, so code that picks one by number must
	 * map each value itself; name order puts num100 between num1 and num2.
	 */
	public static final int num0 = R.drawable.num0;
	public static final int num1 = R.drawable.num1;
	public static final int num100 = R.drawable.num100;
	public static final int num2 = R.drawable.num2;
	public static final int num3 = R.drawable.num3;
	public static final int num4 = R.drawable.num4;
	public static final int num5 = R.drawable.num5;
	public static final int num6 = R.drawable.num6;
	public static final int num7 = R.drawable.num7;
	public static final int num8 = R.drawable.num8;
	public static final int num9 = R.drawable.num9;
	/**
	 * The big and small load-failure images are two distinct R ids.
	 */
	public static final int pic_load_fail_big = R.drawable.pic_load_fail_big;
	public static final int pic_load_fail_small = R.drawable.pic_load_fail_small;
	public static final int sfp_node_current = R.drawable.sfp_node_current;
	public static final int sfp_node_normal = R.drawable.sfp_node_normal;
	public static final int shape_corner = R.drawable.shape_corner;
	public static final int startup_point_sec = R.drawable.startup_point_sec;
	public static final int tree_ec = R.drawable.tree_ec;
	public static final int tree_ex = R.drawable.tree_ex;
}

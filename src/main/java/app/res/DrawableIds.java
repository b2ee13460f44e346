package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int allcourse_default_bg = R.drawable.allcourse_default_bg;
	public static final int course_default_bg = R.drawable.course_default_bg;
	public static final int no_course_icon = R.drawable.no_course_icon;
	public static final int pic_load_fail_small = R.drawable.pic_load_fail_small;
	public static final int user_default_img = R.drawable.user_default_img;
}

package app.res.generated.ids;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int course_default_bg = R.drawable.course_default_bg;
	public static final int no_course_icon = R.drawable.no_course_icon;
}

package app.res.mooc.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int dialog_loading = R.drawable.dialog_loading;
}

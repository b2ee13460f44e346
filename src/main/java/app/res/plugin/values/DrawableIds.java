package app.res.plugin.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int no_download_icon = R.drawable.no_download_icon;
}

package app.res.generated.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int download_count_icon = R.drawable.download_count_icon;
	public static final int download_size_icon = R.drawable.download_size_icon;
}

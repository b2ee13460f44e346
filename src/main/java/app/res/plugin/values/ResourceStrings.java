package app.res.plugin.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceStrings {
	public static final int cancel = R.string.cancel;
	public static final int clear_search_history = R.string.clear_search_history;
	public static final int search = R.string.search;
}

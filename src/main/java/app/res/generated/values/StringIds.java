package app.res.generated.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class StringIds {
	public static final int download_nonetwork_label = R.string.download_nonetwork_label;
	public static final int download_walan_label = R.string.download_walan_label;
	public static final int download_wifi_label = R.string.download_wifi_label;
}

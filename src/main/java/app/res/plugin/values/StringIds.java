/*
 * Holds int constants that copy string ids from the generated R class for the download list:
 * select all, unselect all, delete, edit, network title, empty list, space and a wifi alert.
 */
package app.res.plugin.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class StringIds {
	public static final int chapter_download_checkedall = R.string.chapter_download_checkedall;
	public static final int chapter_download_uncheckedall = R.string.chapter_download_uncheckedall;
	public static final int delete_download_label = R.string.delete_download_label;
	public static final int download_edit_label = R.string.download_edit_label;
	public static final int download_network_title = R.string.download_network_title;
	public static final int no_download_label = R.string.no_download_label;
	public static final int space_label = R.string.space_label;
	public static final int wifi_not_use_alert = R.string.wifi_not_use_alert;
}

/*
 * Holds int constants that copy string ids from the generated R class for cancel, download, course
 * and reply count labels.
 */
package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class StringIds {
	public static final int cancel = R.string.cancel;
	public static final int chapter_download_checkedall = R.string.chapter_download_checkedall;
	public static final int course_details_page_name = R.string.course_details_page_name;
	/**
	 * The same R id is also copied in ResourceStrings of this package, so both constants hold one
	 * value.
	 */
	public static final int course_note_label = R.string.course_note_label;
	public static final int download_edit_label = R.string.download_edit_label;
	public static final int no_network_label = R.string.no_network_label;
	public static final int sdcard_size_label = R.string.sdcard_size_label;
	public static final int talk_detail_replynum = R.string.talk_detail_replynum;
}

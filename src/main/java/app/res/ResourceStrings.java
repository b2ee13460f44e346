/*
 * Holds int constants that copy string ids from the generated R class, covering course labels,
 * loading dialog messages, network and update notices, image saving, a section page name and send
 * tips.
 */
package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceStrings {
	public static final int course_note_label = R.string.course_note_label;
	public static final int course_question_label = R.string.course_question_label;
	public static final int dialog_load_error = R.string.dialog_load_error;
	public static final int dialog_load_success = R.string.dialog_load_success;
	public static final int dialog_loading = R.string.dialog_loading;
	/**
	 * download_nonetwork_label and no_network_label are two separate R ids, so changing the text
	 * of one leaves the other as it is.
	 */
	public static final int download_nonetwork_label = R.string.download_nonetwork_label;
	public static final int no_network_label = R.string.no_network_label;
	public static final int no_update_label = R.string.no_update_label;
	public static final int save_image_error = R.string.save_image_error;
	public static final int save_image_path_tip = R.string.save_image_path_tip;
	public static final int section_page_name = R.string.section_page_name;
	/**
	 * The three send tips are separate strings, each with its own R id.
	 */
	public static final int send_longstring_tip = R.string.send_longstring_tip;
	public static final int send_null_tip = R.string.send_null_tip;
	public static final int send_nullstring_tip = R.string.send_nullstring_tip;
	public static final int wifi_not_use_alert = R.string.wifi_not_use_alert;
}

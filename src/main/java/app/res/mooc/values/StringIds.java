/*
 * Holds int constants that copy string ids from the generated R class for choosing a course, that
 * dialog's loading text, and the course count, teacher, start date and credit labels.
 */
package app.res.mooc.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class StringIds {
	public static final int choice_course_error = R.string.choice_course_error;
	public static final int choice_course_success = R.string.choice_course_success;
	public static final int choice_dialog_loading = R.string.choice_dialog_loading;
	public static final int course_choice_count_label = R.string.course_choice_count_label;
	public static final int course_main_teacher_label = R.string.course_main_teacher_label;
	public static final int course_start_date_label = R.string.course_start_date_label;
	public static final int course_time_credit_label = R.string.course_time_credit_label;
	/**
	 * Holds the same R id as the constants of the same name in other alias classes.
	 */
	public static final int download_nonetwork_label = R.string.download_nonetwork_label;
}

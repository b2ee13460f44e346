package app.res.values.string;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class Strings {
	public static final int login_canceled = R.string.login_canceled;
	public static final int login_completed = R.string.login_completed;
	public static final int login_failed = R.string.login_failed;
}

package app.plugin.res.gen;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceStrings {
	public static final int homework_comment_time = R.string.homework_comment_time;
	public static final int homework_commit_time = R.string.homework_commit_time;
}

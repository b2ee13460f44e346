package app.res.generated.values;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceImages {
	public static final int forum_talk_h_ico = R.drawable.forum_talk_h_ico;
	public static final int forum_talk_ico = R.drawable.forum_talk_ico;
}

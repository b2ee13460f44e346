package app.plugin.res.gen;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceImages {
	public static final int homework_enter = R.drawable.homework_enter;
	public static final int homework_hp_enter = R.drawable.homework_hp_enter;
	public static final int live_come_in_btn_off = R.drawable.live_come_in_btn_off;
	public static final int live_come_in_btn_on = R.drawable.live_come_in_btn_on;
}

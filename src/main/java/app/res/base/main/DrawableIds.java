package app.res.base.main;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class DrawableIds {
	public static final int guide_sfp_hint_graphic = R.drawable.guide_sfp_hint_graphic;
}

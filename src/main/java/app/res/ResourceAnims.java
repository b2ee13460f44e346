package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceAnims {
	public static final int dialog_loading_anim = R.anim.dialog_loading_anim;
	public static final int show_image_out = R.anim.show_image_out;
}

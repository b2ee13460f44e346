/*
 * Holds int constants that copy style ids from the generated R class for dialogs, a popup window
 * and section and item name text.
 */
package app.res;

import cn.com.jalnorio.henanmuq.R;

/** Names the code reads, as aliases of the generated R. */
public final class ResourceStyles {
	public static final int DialogShowStyle = R.style.DialogShowStyle;
	public static final int LoadDialog = R.style.LoadDialog;
	public static final int NetworkDialogStyle = R.style.NetworkDialogStyle;
	public static final int PopwindowStyle = R.style.PopwindowStyle;
	public static final int SectionNameTextStyle = R.style.SectionNameTextStyle;
	public static final int SectionSelectNameTextStyle = R.style.SectionSelectNameTextStyle;
	/**
	 * The lower-case names are kept exactly as R.style declares them.
	 */
	public static final int sfp_item_current_name = R.style.sfp_item_current_name;
	public static final int sfp_item_name = R.style.sfp_item_name;
}

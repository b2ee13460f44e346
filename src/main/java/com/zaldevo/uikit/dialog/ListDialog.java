/*
 * Builds a centered Dialog with no window title from the list dialog layout, sets its title text,
 * and fills its list with one text row per item. Each row shows the value under keyEntry. The
 * dialog is returned unshown. itemClickListener is read while createListDialog runs, so it must be
 * assigned before the call; later changes do not reach the list. Each call overwrites titleText
 * and listView with the new dialog's views.
 */
package com.zaldevo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceStyles;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.List;

public class ListDialog {
	private TextView titleText;
	private ListView listView;
	public AdapterView.OnItemClickListener itemClickListener;

	private Dialog createDialog(String title, Context ctx) {
		Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.listview_dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(ResourceStyles.DialogShowStyle);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		titleText = (TextView) dialog.findViewById(ResourceIds.dialogtitle);
		titleText.setText(title);
		listView = (ListView) dialog.findViewById(ResourceIds.listviewdialog);
		return dialog;
	}

	/**
	 * 当数据items大于6个时调整listDialog的高度
	 */
	private void adjustHeight(Context ctx, List items) {
		int itemCount = items.size();
		// With more than six rows, the list's LinearLayout parent is set to two thirds of the real
		// screen height; a 1920-pixel screen gives 1280. Six or fewer rows keep the layout's own
		// height.
		if(itemCount > 6) { //数目大于6，调整高度
			int screenHeight = DisplayScale.getInstance(ctx).getRealScreenHeight(ctx);
			// The list's parent must be a LinearLayout, or this cast throws.
			LinearLayout layout = ((LinearLayout)listView.getParent());
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.height = 2*screenHeight/3; //设置为屏幕高度的2/3
			layout.setLayoutParams(lp);
		}
	}
	public Dialog createListDialog(Context ctx, String title,List items, String keyEntry) {
		Dialog dialog = createDialog(title, ctx);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(ResourceStyles.DialogShowStyle);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// SimpleAdapter reads each item as a Map and binds the value under keyEntry into the
		// single text view of each row.
		SimpleAdapter adapter = new SimpleAdapter(ctx, items, LayoutIds.listview_dialog_textview_items, new String[] { keyEntry },
				new int[] { ResourceIds.onlytextview });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		adjustHeight(ctx, items);
		return dialog;
	}

}

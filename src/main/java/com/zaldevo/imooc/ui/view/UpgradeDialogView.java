/*
 * Dialog body with a title, content text and two buttons. The constructor inflates the layout and
 * replaces a button's label only when a non-null string is passed for it. A click on update_cancel
 * calls onCancel and a click on update_backgrounder calls onBackground, each only after
 * setNetworkListener has supplied a listener. setTitle and setContent change the text after
 * construction.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

//升级对话框的自定义view
public class UpgradeDialogView extends LinearLayout implements View.OnClickListener{

	private UpgradeDialogListener listener;
	private Context context;
	private TextView titleView;
	private TextView contentView;
	
	/**
	 * upgrade labels the update_cancel button and backgrounder labels the update_backgrounder
	 * button; null keeps the label from the layout.
	 */
	public UpgradeDialogView(Context context,String upgrade,String backgrounder) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(LayoutIds.upgrade_dialog_layout, null);
		TextView cancel = (TextView) view.findViewById(ResourceIds.update_cancel);
		if (upgrade != null) {
			cancel.setText(upgrade);
		}
		TextView comfirm = (TextView) view.findViewById(ResourceIds.update_backgrounder);
		if ( backgrounder != null) {
			comfirm.setText(backgrounder);
		}
		
		cancel.setOnClickListener(this);
		comfirm.setOnClickListener(this);
		
		titleView = (TextView)view.findViewById(ResourceIds.title);
		contentView = (TextView)view.findViewById(ResourceIds.content);
		this.addView(view);
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ResourceIds.update_cancel)
		{
			if(listener!=null)
				listener.onCancel();
		}else if (id == ResourceIds.update_backgrounder) {
			if (listener != null) {
				listener.onBackground();
			}
		}
		
	}
	
	public void setContent(CharSequence content) {
		// Does nothing when the layout has no view with the content id, since contentView is then
		// null.
		if (contentView!=null) {
			contentView.setText(content);
		}
	}
	
	/**
	 * Sets the UpgradeDialogListener that both buttons report to; a later call replaces the
	 * earlier listener.
	 */
	public void setNetworkListener(UpgradeDialogListener listener)
	{
		this.listener = listener;
	}
	public void setTitle(CharSequence title)
	{
		if (titleView!=null) {
			titleView.setText(title);
		}
	}
}

/*
 * Dialog body for choosing between two storage locations. The constructor inflates the layout and
 * shows the free space of entries 0 and 1 from FileSizeUtils.getStoragePaths. It marks one row as
 * chosen with drawable level 1, picked by comparing the saved preference path with entry 0.
 * Tapping either row moves that mark. Continue reports paths[1] when the first row's level is 0
 * and paths[0] otherwise, and cancel calls onCancel. No click has any effect until a listener has
 * been set.
 */
package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;

//SD卡选择的自定义view
public class SdcardDialogView extends LinearLayout implements View.OnClickListener{

	private SdcardDialogListener listener;
	private Context context;
	private ImageView phoneCheck,sdcardCheck;
	/**
	 * Index 0 belongs to the first (phone) row and index 1 to the second (sdcard) row; the
	 * constructor reads both indexes, so the array needs at least two entries.
	 */
	private String[] paths;
	
	public SdcardDialogView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(LayoutIds.sdcard_dialog_layout, null);
		View cancel = view.findViewById(ResourceIds.cancle_tv);
		View comfirm = view.findViewById(ResourceIds.continue_tv);
		
		view.findViewById(ResourceIds.sdcard_layout).setOnClickListener(this);
		view.findViewById(ResourceIds.phone_layout).setOnClickListener(this);
		
		phoneCheck = (ImageView)view.findViewById(ResourceIds.phone_check_img);
		sdcardCheck = (ImageView)view.findViewById(ResourceIds.sdcard_check_img);
		TextView phoneTv = (TextView) view.findViewById(ResourceIds.phone_size);
		TextView sdcardTv = (TextView) view.findViewById(ResourceIds.sdcard_size);
		
		// Free space is formatted into the size label string, one lookup for each storage path
		// entry.
		phoneTv.setText(this.context.getString(StringIds.sdcard_size_label,FileSizeUtils.formatSize(FileSizeUtils.getAvailableSize(FileSizeUtils.getStoragePaths(this.context)[0]))));
		sdcardTv.setText(this.context.getString(StringIds.sdcard_size_label,FileSizeUtils.formatSize(FileSizeUtils.getAvailableSize(FileSizeUtils.getStoragePaths(this.context)[1]))));
		cancel.setOnClickListener(this);
		comfirm.setOnClickListener(this);
		this.addView(view);
		
		paths = FileSizeUtils.getStoragePaths(this.context);
		// Any saved path other than paths[0], including one that matches neither entry, selects
		// the second row.
		if (PreferenceReader.getStoragePath(this.context).equals(paths[0])) {
			// The drawable level is the selection state: 1 marks the chosen row and 0 the other,
			// and the two levels are always set together so exactly one row is marked.
			phoneCheck.getDrawable().setLevel(1);
			sdcardCheck.getDrawable().setLevel(0);
		}else {
			phoneCheck.getDrawable().setLevel(0);
			sdcardCheck.getDrawable().setLevel(1);
		}
	}
	@Override
	public void onClick(View v) {
		
		if(listener!=null)
		{
			if (v.getId() == ResourceIds.continue_tv) {
				// Only the first row's level is read; because the levels are kept complementary, 0
				// here means the second row is chosen.
				if (phoneCheck.getDrawable().getLevel()==0) {//使用sdcard
					listener.onConfirm(paths[1]);
				}else {//使用手机
					listener.onConfirm(paths[0]);
				}
			}else if(v.getId() == ResourceIds.cancle_tv)
			{
				listener.onCancel();
			}else if (v.getId() == ResourceIds.phone_layout) {//修改为手机
				// Tapping a row only moves the mark; nothing is reported to the listener until
				// continue is pressed.
				phoneCheck.getDrawable().setLevel(1);
				sdcardCheck.getDrawable().setLevel(0);
			}else if (v.getId() == ResourceIds.sdcard_layout) {
				phoneCheck.getDrawable().setLevel(0);
				sdcardCheck.getDrawable().setLevel(1);
			}
		}
		
	}
	
	public void setIExitListener(SdcardDialogListener listener)
	{
		this.listener = listener;
	}

}

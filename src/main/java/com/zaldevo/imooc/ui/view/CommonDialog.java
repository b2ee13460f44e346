/*
 * Builds a centred, untitled dialog from one inflated layout and sets it up by an integer style: 0
 * keeps only the confirm button, 1 shows confirm and cancel, and 2 hides the tip area and shows a
 * spinning loading picture. The constructor runs init before setMessage because setMessage reads
 * style to choose between the tip text and the loading text. Both buttons get package listeners
 * that first call the listener stored by setButtonListener and then dismiss. The window width
 * comes from the screen size, so the context must be an Activity or the cast throws.
 */
package com.zaldevo.imooc.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceIds;
import app.res.ResourceImages;

/**
 * 定义一个公共对话框,此对话框分为3种类型
 * 
 * 带确认取消按钮
 * 带确认按钮
 * 只有文字的加载条
 *
 */

public class CommonDialog extends Dialog {
	
	private int style;
	private TextView messageView;
	private TextView loadingMessageView;
	private Button cancelButton;
	private Button commitButton;
	/**
	 * Read by ConfirmClickListener and CancelClickListener at click time, so setting these after
	 * construction still takes effect; while null, the button only dismisses.
	 */
	View.OnClickListener positiveClickListener;
	View.OnClickListener negativeClickListener;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param style 对话框类型
	 * @param str   对话框提示文字
	 */
	public CommonDialog(Context context, int style, String str) {
		super(context);
		this.init(context,style);
		this.setMessage(str);
	}
	

	private void init(Context context,int style) {
		this.style = style;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = (LinearLayout) View.inflate(context, LayoutIds.common_dialog_layout, null);
		this.setContentView(layout);
		messageView = (TextView) layout.findViewById(ResourceIds.dialog_message);
		loadingMessageView = (TextView) layout.findViewById(ResourceIds.loading_message);
		cancelButton = (Button) layout.findViewById(ResourceIds.bt_cancel);
		commitButton = (Button) layout.findViewById(ResourceIds.bt_commit);
		commitButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// Any style other than 0, 1 or 2 changes no visibility, so the layout shows as inflated.
		if(style == 0){//只有确定按钮
			cancelButton.setVisibility(View.GONE);
			layout.findViewById(ResourceIds.divid_line).setVisibility(View.GONE);
			layout.findViewById(ResourceIds.loading_dialog).setVisibility(View.GONE);
		}else if(style == 1){//确定 & 取消按钮
			layout.findViewById(ResourceIds.loading_dialog).setVisibility(View.GONE);
		}else if(style == 2){//加载对话框
			layout.findViewById(ResourceIds.tip_dialog).setVisibility(View.GONE);
			layout.findViewById(ResourceIds.loading_dialog).setVisibility(View.VISIBLE);
			//下面是加载动画
			ImageView imageView = (ImageView)layout.findViewById(ResourceIds.loading_pic);
			Animation animation = AnimationUtils.loadAnimation(context,ResourceAnims.dialog_loading_anim);
			imageView.startAnimation(animation);
		}
		
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(ResourceImages.shape_corner);
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a 1080-pixel-wide screen gives a 972-pixel-wide dialog; the height
		// attribute is left unchanged.
		params.width = (int) (metrics.widthPixels * 0.9);
		params.alpha = 0.88f;
		window.setAttributes(params);
		this.setCanceledOnTouchOutside(false);
		
		
	}


	/**
	 * 设置按钮点击事件
	 * 
	 * @param listener   按钮点击监听
	 * @param type       按钮类型  1:确定按钮  0:取消按钮
	 */
	public CommonDialog setButtonListener(View.OnClickListener listener, int type) {
		// Type 1 stores the confirm listener and 0 the cancel one; any other type is ignored, and
		// the dialog is returned either way for chaining.
		if (type == 1) {
			positiveClickListener = listener;
		} else if (type == 0) {
			negativeClickListener = listener;
		}
		
		return this;
	}

	/**
	 * 设置对话框显示的文字
	 * @param str
	 * @return
	 */
	public CommonDialog setMessage(String str) {
		// Style 2 writes to the loading text, and every other style writes to the tip text.
		if (style == 2) {
			if (loadingMessageView!= null) {
				loadingMessageView.setText(str);
			}
		} else {
			if(messageView != null){
				messageView.setText(str);
			}
		}
		return this;
	}
}

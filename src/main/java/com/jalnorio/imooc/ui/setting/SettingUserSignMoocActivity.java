/*
 * Signature editor. onCreate prefills the field from the "sign" extra, puts the cursor at the end
 * and shows the soft keyboard. settSign returns the text inside a "bundle2" bundle under "sign"
 * with result code 0, and SettingUserMoocActivity reads that reply under request 100.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

public class SettingUserSignMoocActivity  extends MCBaseActivity {	
	private EditText signEdit;


	@Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    
	/**
	 * 把数据带回上一个Activity
	 * 
	 * @param view
	 */
	public void settSign(View view) {
		// The text is returned as typed, even when empty.
		String result = signEdit.getText().toString();
		Intent intent = new Intent();
		intent.setClass(this, SettingUserMoocActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sign", result);
		intent.putExtra("bundle2", bundle);
		// Code 0 is RESULT_CANCELED; the settings screen accepts request 100 with any result code
		// as long as data is present.
		setResult(0, intent);
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_sign);
		
		findViewById(R.id.back).setOnClickListener(new SignBackClickListener(this));
		
		// STATE_VISIBLE shows the keyboard on entry, and ADJUST_RESIZE shrinks the layout so it
		// stays above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView resultTV = (TextView) findViewById(R.id.setting_sign_main_TV);
	
		signEdit = (EditText) findViewById(R.id.setting_user_sign_ET);
		
		if(getIntent() != null){
			String sign = getIntent().getStringExtra("sign");
			if(sign != null){
				signEdit.setText(sign);
				// The cursor is placed after the last char so that typing appends to the existing
				// signature.
				signEdit.setSelection(sign.length());
			}
		}
	}

	
	
	
}

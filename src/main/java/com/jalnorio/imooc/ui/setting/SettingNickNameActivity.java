/*
 * Nickname editor. onCreate fills the field from the "oldNickName" extra, and the submit button
 * returns the text to the caller under "newNickName" with result code 4. initViews must run after
 * setContentView, because it looks up views in that layout, and onClick relies on the fields it
 * sets. Blank input shows a toast and keeps the screen open.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.toast.ToastUtil;

public class SettingNickNameActivity extends MCBaseActivity implements View.OnClickListener{
	
	private EditText nicknameEdit;
	private ImageView backView;
	private TextView editView;
	private TextView titleView;
	
	private void initViews(){
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		
		editView = (TextView) findViewById(R.id.edit);
		editView.setVisibility(View.VISIBLE);
		editView.setText("提交");
		editView.setOnClickListener(this);
		
		titleView= (TextView) findViewById(R.id.title_label);
		titleView.setText("昵称修改");
		
		nicknameEdit = (EditText) findViewById(R.id.nickname);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			String newNickName = nicknameEdit.getText().toString();
			// Whitespace-only input counts as empty, so "  " is rejected; a non-blank name is
			// returned untrimmed, spaces included.
			if(newNickName.trim().equals("")){
				ToastUtil.showToast(getApplicationContext(),"昵称不能为空");
			}else{
				Intent intent = new Intent();
				intent.putExtra("newNickName", newNickName);
				// The caller has to check for result code 4 to read "newNickName".
				setResult(4,intent);
				finish();
			}
			
			break;
		default:
			// initViews registers this listener only on the back and submit views.
			ToastUtil.showToast(getApplicationContext(),"点击无效！！");
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_nickname);
		
		initViews();
		
		Intent intent = getIntent();
		String oldNickName = intent.getStringExtra("oldNickName");
		nicknameEdit.setText(oldNickName);
	}

}

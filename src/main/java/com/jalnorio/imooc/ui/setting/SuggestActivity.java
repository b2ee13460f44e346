/*
 * Send flow: the send button checks both fields in order, shows a non-cancelable loading dialog
 * and passes the text to the AppService behind suggestApi. onResult closes the dialog and acts on
 * the result code: success toasts and finishes, failure toasts, and an empty result does nothing.
 * content and contact hold the last values read from the fields.
 */
package com.jalnorio.imooc.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.StudyRecordApi;
import com.zaldevo.imooc.logic.coursedata.AppService;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.ContactValidator;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.dialog.LoadDialogFactory;

import java.util.List;

/**
 * Feedback form. Content and contact are checked before sending through sendSuggest, and the reply
 * arrives in onResult.
 */
public class SuggestActivity extends MCBaseActivity implements View.OnClickListener ,
		DataCallback{
    private EditText contentEdit, contactEdit;
    private Context context;
    private CommonDialogFragment loadingDialog;
    private DialogHelper dialogHelper = new DialogHelper();
    private ImageView backView;
    private StudyRecordApi suggestApi;
    private String content, contact;
    /**
     * Starts as AppConstants.DEFAULT_VALUE and keeps that value if reading the stored name throws.
     */
    private String userName = AppConstants.DEFAULT_VALUE;
    
    private LoadDialogFactory loadDialogFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_layout);
		
		context = this;
		
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		
		findViewById(R.id.send).setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.content);
		contactEdit = (EditText) findViewById(R.id.contact_content);
		
		suggestApi = new AppService();
		
		loadDialogFactory = new LoadDialogFactory();
		
		// Any exception from the read or from toString is swallowed, leaving userName at its
		// default.
		try{
		    userName = PreferenceReader.read(AppConstants.KEY_USER_NAME, this).toString();
		}catch(Exception e){
			
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId() == R.id.send){
			contact = contactEdit.getText().toString();
			content = contentEdit.getText().toString();
			// Content must be non-empty and at most 400 chars; 401 chars gets the too-long
			// message. Whitespace-only text is not treated as empty.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(context,R.string.suggest_tip_null,
						Toast.LENGTH_LONG).show();
				return;
			}else if(content.length() > 400){
				Toast.makeText(context,R.string.suggest_tip_long,
						Toast.LENGTH_LONG).show();
				return;
			}
			// The contact has to pass at least one of the phone, email or QQ checks; failing all
			// three shows the contact error toast.
			if (TextUtils.isEmpty(contact)) {
				Toast.makeText(context,R.string.contact_tip_null,
						Toast.LENGTH_LONG).show();
				return;
			} else if (!ContactValidator.isPhoneNumber(contact) 
					&& !ContactValidator.isEmailAddress(contact) 
					&& !ContactValidator.isQqNumber(contact)) {
				ToastUtil.showToast(this,
						getResources().getString(R.string.contact_error));
				return;
			}
			
				loadingDialog = dialogHelper.showLoadingDialog(this, context.getString((R.string.dialog_sendding)),
						1);
				// Non-cancelable, so the user cannot dismiss it before onResult closes it.
				loadingDialog.setCancelable(false);
				// The text is read from the fields again here, and the activity itself fills both
				// remaining arguments.
				suggestApi.sendSuggest(contentEdit.getText().toString(), contactEdit.getText().toString(), this, this);
		}
	}

	@Override
	public void onResult(McTestResult result, List obj) {
		// The dialog is dismissed only while getUserVisibleHint reports true.
		if(loadingDialog != null && loadingDialog.getUserVisibleHint() ){
			loadingDialog.dismiss();
		}
		// The code is compared with ResultCode constants; MC_RESULT_CODE_EMPTY shows nothing and
		// keeps the screen open.
		if(result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS){
			Toast.makeText(context, context.getResources()
					.getString(R.string.suggest_success), Toast.LENGTH_LONG).show();
			finish();
		}else if(result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY){
		}else if(result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE){
			Toast.makeText(context, context.getResources()
					.getString(R.string.suggest_fail), Toast.LENGTH_LONG).show();
		}else{
			// For any other code, a valid result shows the failure toast and an invalid one shows
			// nothing.
			if(result.isValid()){
				Toast.makeText(context, context.getResources()
						.getString(R.string.suggest_fail), Toast.LENGTH_LONG).show();
			} else{
				result.getCode();
			}
		}
	}

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
    }
}

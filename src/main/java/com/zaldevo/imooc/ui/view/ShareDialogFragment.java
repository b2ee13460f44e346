/*
 * A top-pinned, full-width dialog fragment for writing text with an optional picture strip; the
 * title decides whether the text goes to the note service or the upload service. Title and
 * targetId travel in the arguments bundle and are read back in onCreate, which also schedules the
 * soft keyboard to appear 100 ms later. onCreateView shows the picture picker only when the title
 * equals the question label. On send, the text is checked; a note goes straight to NoteService,
 * and anything else needs at least four characters and goes through submit, which uploads chosen
 * pictures first and hands off to UploadCallback. Request results come back to onResult, which
 * closes the loading dialog and shows a toast for each known outcome.
 */
package com.zaldevo.imooc.ui.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.LayoutIds;
import app.res.ResourceDrawables;
import app.res.ResourceIds;
import app.res.ResourceStrings;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.coursedata.UploadService;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.QueryUtils;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, DataCallback {

	private ImageView backButton;
	private ImageView sendButton;
	private TextView titleView;
	private ChoicePicFromLocalView picView;
	/**
	 * Stays null until ShowKeyboardRunnable runs after the delay; the back-button branch of
	 * onClick uses it to hide the keyboard.
	 */
	InputMethodManager inputMethodManager;
	TextView promptView; //提示长度
	EditText contentEdit; //输入框
	private String title;
	/**
	 * Set in onCreateView before initViews reads it.
	 */
	private int picVisibility;

	private View rootView;
	private String targetId;
	private LinearLayout picContainer;
	/**
	 * The send check rejects text longer than this, while TextLengthWatcher shows its own fixed
	 * count against 400.
	 */
	private int maxLength = 400;
	private Handler handler;
	private NoteService noteService;
	private UploadService uploadService;
	/**
	 * Assigned when send passes its checks; onResult and UploadCallback dismiss it.
	 */
	CommonDialogFragment loadingDialog;
	DialogHelper dialogHelper = new DialogHelper();

	/**
	 * The system makes the dialog again with this one (e.g. on rotation); onCreate then reads the
	 * title and targetId back from the arguments.
	 */
	public ShareDialogFragment() {
		// Passes nulls so that a re-created fragment gets its real title and targetId from the
		// saved arguments in onCreate.
		this(null, null);
	}

	public ShareDialogFragment(String title, String targetId) {
		this.title = title;
		// The Handler is bound to the thread that builds the fragment and is later used to delay
		// the keyboard.
		handler = new Handler();
		noteService = new NoteService();
		uploadService = new MCTestDataRequester();
		this.targetId = targetId;
		// Storing both values in the arguments lets them survive re-creation, when only the
		// no-argument constructor runs.
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("targetId", targetId);
		setArguments(arguments);
	}

	private void initViews(View view) {
		backButton = (ImageView) view.findViewById(ResourceIds.back);
		titleView = (TextView) view.findViewById(ResourceIds.title_label);
		titleView.setText(this.title);
		picContainer = (LinearLayout) view.findViewById(ResourceIds.pic_linearlayout);
		picView = (ChoicePicFromLocalView) view.findViewById(ResourceIds.pic_layout);
		picView.setContentWrap(picContainer);
		picView.setContext(getActivity());
		picView.setVisibility(picVisibility);
		contentEdit = (EditText) view.findViewById(ResourceIds.content);
		sendButton = (ImageView) view.findViewById(ResourceIds.send);
		promptView = (TextView) view.findViewById(ResourceIds.write_prompt);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextLengthWatcher(this));
	}

	// 供同包的类调用私有的 submitWithPics
	static void accessSubmitWithPics(ShareDialogFragment fragment, List uploadedFiles, String content) {
		fragment.submitWithPics(uploadedFiles, content);
	}

	/**
	 * uploadedFiles is null when no pictures were chosen; this fragment receives the result in
	 * onResult.
	 */
	private void submitWithPics(List uploadedFiles, String content) {
		this.uploadService.upload(this.targetId, content, uploadedFiles, this, getActivity());
	}

	private void showKeyboardDelayed() {
		// The 100 ms delay gives the edit box time to exist before ShowKeyboardRunnable reads its
		// context.
		handler.postDelayed(new ShowKeyboardRunnable(this), 100);
	}


	public ChoicePicFromLocalView getPicView() {
		return this.picView;
	}



	/**
	 * 回调处理
	 */
	@Override
	public void onResult(McTestResult result, List uploadFiles) {
		// Success closes this dialog unless it is hidden, then the loading dialog, then shows the
		// success toast.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			if(!isHidden()) {
				contentEdit.setFocusable(false);
				dismiss();
			}
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getActivity(), getActivity().getString(ResourceStrings.dialog_load_success));
			if(!title.equals(getResources().getString(ResourceStrings.course_note_label))){
			}
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getActivity(), getActivity().getString(ResourceStrings.dialog_load_error));
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getActivity(), getActivity().getString(ResourceStrings.dialog_load_error));
		} else if(result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE){
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getActivity(), getActivity().getString(ResourceStrings.download_nonetwork_label));
		} else if (!result.isValid()) {
			if (loadingDialog != null && loadingDialog.isVisible()) {
				loadingDialog.dismiss();
			}
			ToastUtil.show(getActivity(), getActivity().getString(ResourceStrings.dialog_load_error));
		}
	}


	public void submit() {
		final String content = contentEdit.getText().toString();
		final List filePaths = picView.getAllFilePaths();
		// A null or empty picture list skips the upload step and sends the text with null files.
		if(filePaths == null || filePaths.size() <= 0) {
			submitWithPics(null, content);
			return; //no pics.
		}
		// Two steps: pictures upload first, and UploadCallback sends the text with the returned
		// file list.
		uploadService.upload(filePaths, new UploadCallback(this, content), getActivity());
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.back) {
			inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			dismiss();
		}
		// Checks run in order: empty, blank, over maxLength (401 characters fails, 400 passes),
		// then one specific emoji; the first failure toasts and stops.
		if (id == ResourceIds.send) {  //点击了发送，应该先做验证
			//校验输入
			String content = contentEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(getActivity(),  getResources().getString(ResourceStrings.send_null_tip), 0);
				return; //直接退出
			} else if (QueryUtils.isBlank(content)){
				ToastUtil.show(getActivity(), getResources().getString(ResourceStrings.send_nullstring_tip), 0);
				return; //直接退出
			} else if (content.length() > maxLength){
				ToastUtil.show(getActivity(), getResources().getString(ResourceStrings.send_longstring_tip), 0);
				return;
			} else if (content.contains("😏")) {
				ToastUtil.show(getActivity(), "该功能不支持输入表情！", 0);
				return;
			}


			// The note path skips both the four-character minimum and picture uploads, sending
			// null pictures and 0.
			if(title.equals(getString(ResourceStrings.course_note_label))){
		        noteService.submit(targetId, contentEdit.getText().toString(), null, 0, this, getActivity());
			}else{
				// For example, a three-character question is rejected here even though it passed
				// the checks above.
				if(contentEdit.getText().toString().length() < 4){
					Toast.makeText(getActivity(), "至少四个字", Toast.LENGTH_SHORT).show();;
					return;
				}
				submit();
			}
			// Shown after either request starts, so it stays up until onResult or UploadCallback
			// dismisses it.
			loadingDialog = dialogHelper.showLoadingDialog(getActivity(), getActivity().getString(ResourceStrings.dialog_loading), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-reads the values from the arguments, so both constructors and system re-creation end
		// up with the same title and targetId.
		title = getArguments().getString("title");
		targetId = getArguments().getString("targetId");
		setStyle(STYLE_NO_TITLE, 0);
		showKeyboardDelayed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Pins the dialog to the top of the screen.
		getDialog().getWindow().setGravity(Gravity.TOP);
		rootView = inflater.inflate(LayoutIds.share_layout, container, false);
		// Pictures default to hidden and become visible only for the question title.
		this.picVisibility = View.GONE;
		if(title.equals(getActivity().getString(ResourceStrings.course_question_label))){
			this.picVisibility = View.VISIBLE;
		}
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stretches the dialog to the full screen width and keeps its current height.
		getDialog().getWindow().setLayout(dm.widthPixels,
				getDialog().getWindow().getAttributes().height);
		//update color.
		getDialog().getWindow().setBackgroundDrawableResource(ResourceDrawables.white);
		getDialog().getWindow().findViewById(ResourceIds.title_layout).setBackgroundResource(ResourceDrawables.theme_color);
	}


}

/*
 * Shows one course section as HTML in a WebView, titled with the section's display title. The
 * section comes from the "section" extra. If it carries a note, that note is shown directly.
 * Otherwise the section is requested by id from CourseDetailPresenter behind a loading dialog, and
 * onResult shows the returned content.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import app.res.mooc.values.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceIds;
import app.res.mooc.values.StringIds;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.CourseService;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResourceSection;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.LoadDialogFactory;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.List;

public class PicTxtWebviewActivity extends MCBaseActivity implements
		DataCallback {
	private WebView webView;
	private Dialog loadingDialog;
	private Animation loadingAnim;
	private CourseService courseService;
	private CourseSection section;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_webview_txt);
		webView = (WebView) findViewById(ResourceIds.wb_pictxt);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.section = (CourseSection) bundle.getSerializable("section");
		}

		// Without a local note the content is fetched from the server
		if (TextUtils.isEmpty(this.section.getNote())) {
			courseService = new CourseDetailPresenter();
			loadingAnim = AnimationUtils.loadAnimation(this,
					ResourceAnims.dialog_loading_anim);
			loadingDialog = LoadDialogFactory.createLoadDialog(this,
					getString(StringIds.choice_dialog_loading),
					DrawableIds.dialog_loading, loadingAnim);
			// With an empty id no request is sent, no dialog is shown, and the page stays blank.
			if (!TextUtils.isEmpty(this.section.getId())) {
				courseService.loadSection(this.section.getId(),
						this, this);
				loadingDialog.show();
			}
		} else {
			// A note is treated as ready content and loaded without a request or dialog.
			WebViewHelper.loadContent(this.section.getNote(), webView, this);
		}

		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(this.section.getDisplayTitle());
	}

	@Override
	public void onResult(McTestResult result, List data) {
		// onResult only comes from loadSection, which runs only in the branch that creates the
		// dialog, so the dialog is set here.
		loadingDialog.dismiss();
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			if (data != null && data.size() > 0) {
				// Only the first returned ResourceSection is used.
				ResourceSection ln = (ResourceSection) data.get(0);
				if (ln != null) {
					WebViewHelper.loadContent(ln.getContent(), webView, this);
				}
			}
		} else if (result.getCode() != ResultCode.MC_RESULT_CODE_EMPTY
				&& result.isValid()) {
			// Any non-success result gets the same toast text, whatever the code or isValid says.
			ToastUtil.showToast(this, "暂无内容");
		} else {
			ToastUtil.showToast(this, "暂无内容");
		}
	}

	@Override
	protected void onDestroy() {
		// WebViewHelper releases the WebView once the activity's own teardown has run.
		super.onDestroy();
		WebViewHelper.destroyWebView(webView);
	}
}

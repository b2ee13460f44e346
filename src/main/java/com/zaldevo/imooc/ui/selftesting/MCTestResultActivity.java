package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import app.res.LayoutIds;
import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.MCTestAdditionalData;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.logic.model.MCTestQuesModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ScoreWithPicView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The score of a test. Started by MCTestDoActivity after a submission ("MCTestModel",
 * "MCAdditionalData"): back returns 200, retry 205, review 202 to it. Started by the list for a
 * test without attempts left ("MCTestModel", "isComplete"): shows the best score, and review loads
 * the last answered paper into MCTestDoActivity.
 */
public class MCTestResultActivity extends MCBaseActivity implements View.OnClickListener, JsonCallback {
	// Set when opened from the list (isComplete): there is no submission to report back.
	boolean isBusy;
	MCTestAdditionalData result;
	MCTestModel testModel;
	private MCTestDataRequester dataRequester = new MCTestDataRequester();
	private DialogHelper dialogHelper = new DialogHelper();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_selftest_reuslt);
		this.testModel = (MCTestModel) getIntent().getParcelableExtra("MCTestModel");
		this.isBusy = getIntent().getBooleanExtra("isComplete", false);
		this.result = (MCTestAdditionalData) getIntent().getParcelableExtra("MCAdditionalData");

		BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
		titleView.setTitle(this.testModel.getTitle());
		titleView.findViewById(R.id.left_img).setOnClickListener(new ResultBackClickListener(this));
		findViewById(R.id.result_review).setOnClickListener(this);
		View retryButton = findViewById(R.id.result_retry);
		retryButton.setOnClickListener(this);
		// times still counts the attempt just submitted, so a retry needs more than one
		if (this.isBusy || this.testModel.getTimes() <= 1) {
			retryButton.setVisibility(View.GONE);
		}
		String score = this.isBusy ? this.testModel.getStatus() : this.result.getScore();
		((ScoreWithPicView) findViewById(R.id.result_score)).showScore(toScore(score), 1);
	}

	private static int toScore(String score) {
		try {
			return (int) Double.parseDouble(score);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Confirmed in the retry dialog: MCTestDoActivity clears the answers and starts again. */
	void retry() {
		setResult(205);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.result_retry) {
			CommonDialogFragment dialog = this.dialogHelper.showOkCancelDialog(this, "确定要重新测试吗?");
			this.handler.postDelayed(new ResultDialogRunnable(this, dialog), 200L);
		} else if (this.isBusy) {
			this.dataRequester.requestAnswers(this.testModel.getId(), this, this);
		} else {
			// Seeing the answers ends the test: the server is told (type 1, reply only logged) and
			// the list sets the attempts left to 0 when the 202 reaches it.
			this.dataRequester.submitResults(this.testModel.getId(), this.testModel.getAnswers(), 1,
					new ResultLogCallback(this), this);
			Intent intent = new Intent();
			intent.putExtra("scoreFromResult", this.result.getScore());
			setResult(202, intent);
			finish();
		}
	}

	/** The last answered paper (review shape) for MCTestDoActivity in review mode. */
	@Override
	public void onResult(McTestResult mcResult, JSONObject json) {
		JSONArray data = json == null ? null : json.optJSONArray("data");
		if (mcResult.getResultCode() != ResultCode.MC_RESULT_CODE_SUCCESS || data == null) {
			ToastUtil.showToast(this, "获取答案失败了,请您稍后重试!");
			return;
		}
		ArrayList questions = new ArrayList();
		for (int i = 0; i < data.length(); i++) {
			questions.add(new MCTestQuesModel().parseQuestion(data.opt(i), true));
		}
		Intent intent = new Intent(this, MCTestDoActivity.class);
		intent.putExtra("isComplete", true);
		intent.putParcelableArrayListExtra("MCTestQuesModelList", questions);
		intent.putExtra("MCTestModel", this.testModel);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			findViewById(R.id.left_img).performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a self test's title and its rules before the test starts, built from the Parcelable
 * "MCTestModel" extra. describe puts together the time range, the time limit, the attempts left
 * and, when test info exists, a line for each question type. The start button opens
 * MCTestDoActivity with the same model. Results 200 and 202 that come back from it are passed on
 * with their data, and this screen then closes.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.date.DateUnit;
import com.zaldevo.imooc.logic.model.MCTestInfo;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.logic.model.MCTestStatisticInfo;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;

/**
 * The rules of a test before it is taken (from MCTestListActivity, request 111). Its start button
 * opens MCTestDoActivity; the results 200 and 202 that come back from it are passed on to the list.
 */
public class MCTestDescActivity extends MCBaseActivity implements View.OnClickListener {
	private MCTestModel testModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_selftest_desc);
		this.testModel = (MCTestModel) getIntent().getParcelableExtra("MCTestModel");
		((BaseTitleView) findViewById(R.id.rl_titile)).setTitle("自测说明");
		((TextView) findViewById(R.id.desc_title)).setText(this.testModel.getTitle());
		((TextView) findViewById(R.id.desc_info)).setText(describe());
		findViewById(R.id.desc_start).setOnClickListener(this);
	}

	private String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("起止时间 : ").append(this.testModel.formatTime(DateUnit.M));
		// A limit of zero or less is shown as untimed. Any positive limit goes through
		// formatDuration.
		sb.append("\n答题时间 : ").append(this.testModel.getTimeLimit() > 0
				? TimeUtils.formatDuration(this.testModel.getTimeLimit()) : "不限时");
		sb.append("\n剩余次数 : ").append(this.testModel.getTimes());
		MCTestInfo info = this.testModel.getTestInfo();
		// Without test info the text stops after the three general lines.
		if (info != null) {
			appendStatistic(sb, info, "DANXUAN", "单选题");
			appendStatistic(sb, info, "DUOXUAN", "多选题");
			appendStatistic(sb, info, "PANDUAN", "判断题");
		}
		return sb.toString();
	}

	/**
	 * A question type is skipped when its statistic is missing or has a count of zero. A count of
	 * 10 at 2 points each appends "单选题 : 共10题,每题2分".
	 */
	private static void appendStatistic(StringBuilder sb, MCTestInfo info, String key, String label) {
		MCTestStatisticInfo statistic = (MCTestStatisticInfo) info.statistics.get(key);
		if (statistic != null && statistic.count > 0) {
			sb.append("\n").append(label).append(" : 共").append(statistic.count).append("题,每题")
					.append(statistic.score).append("分");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MCTestDoActivity.class);
		intent.putExtra("MCTestModel", this.testModel);
		// onActivityResult ignores the request code and checks only the result code.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 (back from the score, "id", "decrement", "scoreFromResult") and 202 (answers seen,
		// "id", "scoreFromResult") go on to the list, which matches them on "id".
		if (resultCode == 200 || resultCode == 202) {
			// The intent is forwarded unchanged, so the list receives the extras set by the later
			// screens. Any other result code leaves this screen open.
			setResult(resultCode, data);
			finish();
		}
	}
}

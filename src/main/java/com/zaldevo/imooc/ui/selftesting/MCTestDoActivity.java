/*
 * Runs a timed multiple-choice self-test. The questions are shown as pages built in code inside a
 * ViewPager. In a new test, the question list comes from MCTestDataRequester and arrives in
 * onResult, which starts the countdown and builds the pages. If the intent flags the test as
 * complete, stored questions are shown with answers already revealed. Choices are tracked on each
 * AnsOption's selected flag. collectAnswers turns those flags into one string and submits it, and
 * the result codes from the returning screen either finish, reveal results or restart. pageViews
 * and the adapter's items share indexes, and view ids are derived from each page's hashCode, so
 * both must stay in step.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.generated.values.Drawables;
import app.res.LayoutIds;
import app.res.ResourceDrawables;
import app.res.ResourceIds;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.AnsOption;
import com.zaldevo.imooc.logic.model.MCTestInfo;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.logic.model.MCTestQuesModel;
import com.zaldevo.imooc.logic.model.MCTestResultModel;
import com.zaldevo.imooc.logic.model.MCTestStatisticInfo;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.DpUtils;
import com.zaldevo.imooc.logic.utils.TickTimer;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both View.OnClickListener and DataCallback are implemented on this activity, so it handles the
 * guide and back-button clicks and also receives the question list in onResult.
 */
public class MCTestDoActivity extends MCBaseActivity implements View.OnClickListener, DataCallback {
	/**
	 * Holds one root page view per question, in the same order as the adapter's items;
	 * resetAnswers and showResults fetch pages by that shared index.
	 */
	ArrayList pageViews = new ArrayList();
	/**
	 * Searched by findResult using a 1-based question index; while it is null, showResults leaves
	 * the revealed panels blank.
	 */
	List results;
	private String score;
	private DialogHelper dialogHelper = new DialogHelper();
	CommonDialogFragment exitDialog;
	private CommonDialogFragment loadingDialog;
	CommonDialogFragment submitDialog;
	MCTestModel testModel;
	private MCTestDataRequester dataRequester;
	private TestPagerAdapter adapter;
	/**
	 * Read only when the intent marks the test as complete, in place of requesting questions.
	 */
	private ArrayList completedQuestions;
	private boolean isComplete;
	/**
	 * The value -1 means no countdown until onCreate loads the time limit; startTimer and the
	 * restart path only run the timer when this is positive.
	 */
	long remainingTime = -1;
	int themeColor;
	/**
	 * Set by hasUnansweredQuestion to the index of the first question with no selected option.
	 */
	private int unansweredPosition = 0;
	private Handler handler = new Handler();

	/**
	 * Builds one question page: a header with type, count and score, a scrolling title plus
	 * options, a submit button on the last page of an unfinished test, and an answer panel that
	 * stays hidden until the test is complete or showResults reveals it.
	 */
	private View createQuestionView(int position, List items) {
		MCTestQuesModel model = (MCTestQuesModel) items.get(position);
		//------------------ 布局参数 ------------------
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		//------------------ 问题顶层视图布局 ----------------------
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		//------------------ 显示题目类型（单选、多选、判断）的TextView布局 ------------------
		LinearLayout.LayoutParams questionTypeTVLayoutParams = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, DpUtils.dpToPx(this, 40));
		//显示题目类型（单选、多选、判断）的TextView
		TextView questionTypeTV = new TextView(this);
		questionTypeTV.setLayoutParams(questionTypeTVLayoutParams);
		questionTypeTV.setTextSize(15);
		questionTypeTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.homework_left_green), null, null, null);
		questionTypeTV.setCompoundDrawablePadding(DpUtils.dpToPx(this, 9));
		StringBuilder questionTypeBuilder = new StringBuilder();
		//判断questionTypeTV类型
		MCTestInfo testInfo = testModel.getTestInfo();
		// The header text is only filled in when the statistics hold an entry for the type with a
		// positive count; otherwise it stays empty. For example, type "danxuan" with DANXUAN count
		// 10 and score 2 gives "单选题 ( 共10题,每题2分 ) ". The type is matched ignoring case, but the
		// statistics keys are looked up in upper case.
		if (testInfo != null && testInfo.statistics != null) {
			if (model.type.equalsIgnoreCase("danxuan")) {
				if (testInfo.statistics.containsKey("DANXUAN")) {
					MCTestStatisticInfo info = (MCTestStatisticInfo) testInfo.statistics.get("DANXUAN");
					if (info.count > 0) {
						questionTypeBuilder.append("单选题")
								.append(" ( ")
								.append("共")
								.append(info.count)
								.append("题")
								.append(",每题")
								.append(info.score)
								.append("分 ")
								.append(") ");
						questionTypeTV.setText(questionTypeBuilder.toString());
					}
				}
			} else if (model.type.equalsIgnoreCase("panduan")) {
				if (testInfo.statistics.containsKey("PANDUAN")) {
					MCTestStatisticInfo info = (MCTestStatisticInfo) testInfo.statistics.get("PANDUAN");
					if (info.count > 0) {
						questionTypeBuilder.append("判断题")
								.append(" ( ")
								.append("共")
								.append(info.count)
								.append("题")
								.append(",每题")
								.append(info.score)
								.append("分 ")
								.append(") ");
						questionTypeTV.setText(questionTypeBuilder.toString());
					}
				}
			} else if (model.type.equalsIgnoreCase("duoxuan")) {
				if (testInfo.statistics.containsKey("DUOXUAN")) {
					MCTestStatisticInfo info = (MCTestStatisticInfo) testInfo.statistics.get("DUOXUAN");
					if (info.count > 0) {
						questionTypeBuilder.append("多选题")
								.append(" ( ")
								.append("共")
								.append(info.count)
								.append("题")
								.append(",每题")
								.append(info.score)
								.append("分 ")
								.append(") ");
						questionTypeTV.setText(questionTypeBuilder.toString());
					}
				}
			}
		}
		//相应属性设置
		questionTypeTV.setTextColor(Color.parseColor("#616161"));
		questionTypeTV.setBackgroundColor(Color.parseColor("#E5E5E5"));
		questionTypeTV.setPadding(0, 8, 0, 8);
		questionTypeTV.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
		layout.addView(questionTypeTV);

		//------------------ 问题描述部分（滚动） ------------------
		ScrollView questionScrollView = new ScrollView(this);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With WRAP_CONTENT height and a weight, the scroll area grows into the vertical space
		// left over by the header, button and answer panel.
		scrollParams.weight = 110;
		questionScrollView.setLayoutParams(scrollParams);
		//具体题目内容布局
		LinearLayout questionContentLayout = new LinearLayout(this);
		//具体问题TextView布局参数
		LinearLayout.LayoutParams questionContentTVParams = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		questionContentTVParams.setMargins(25, 35, 30, 12);
		//具体问题TextView
		TextView questionContentTV = new TextView(this);
		questionContentTV.setTextSize(18);
		questionContentTV.setTextColor(Color.parseColor("#000000"));
		// Numbering is 1-based, so position 0 shows "1. " followed by the title.
		questionContentTV.setText((position + 1) + ". " + model.title);
		questionContentTV.setLayoutParams(questionContentTVParams);
		questionContentLayout.addView(questionContentTV);
		questionScrollView.addView(questionContentLayout);
		layout.addView(questionScrollView);

		//------------------ 具体题目布局 ------------------
		questionContentLayout.setOrientation(LinearLayout.VERTICAL);
		// FrameLayout params are used because the parent is a ScrollView, which lays out its
		// single child as a frame.
		questionContentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		//------------------ 最后一题交卷按钮 ------------------
		Log.d("positionP:", "count:" + items.size() + ",position:" + position);
		// Only the last page of an unfinished test gets the submit button; its fixed id bt_save is
		// how showResults later finds it and hides it.
		if ((items.size() - 1) == position && !isComplete) {
			Button button = new Button(this);
			questionContentTVParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, DpUtils.dpToPx(this, 45));
			questionContentTVParams.leftMargin = 20;
			questionContentTVParams.rightMargin = 20;
			questionContentTVParams.bottomMargin = 50;
			button.setText("交卷");
			button.setTextSize(18);
			button.setId(ResourceIds.bt_save);
			button.setTextColor(Color.parseColor("#FFFFFF"));
			button.setBackgroundColor(themeColor);
			button.setOnClickListener(new TestDoClickListener(this));
			button.setLayoutParams(questionContentTVParams);
			layout.addView(button);
		}

		//------------------ 题目回答结果布局 ------------------
		LinearLayout answerLayout = new LinearLayout(this);
		answerLayout.setBackgroundColor(Color.WHITE);
		answerLayout.setVisibility(View.GONE);
		answerLayout.setMinimumHeight(280);
		answerLayout.setOrientation(LinearLayout.VERTICAL);
		answerLayout.setLayoutParams(questionContentTVParams);
		answerLayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
		// The panel id is the page layout's hashCode plus the position, for example 1000 + 2 =
		// 1002. showResults rebuilds the same sum from pageView.hashCode() + i, which works
		// because pageViews stores exactly this layout object.
		answerLayout.setId((layout.hashCode() + position));
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 40;
		answerLayout.setLayoutParams(layoutParams);
		//------------------ 题目回答结果是否正确
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(30, 25, 30, 15);
		TextView ansTV = new TextView(this);
		ansTV.setTextSize(15);
		Drawable drawable = getResources().getDrawable(Drawables.test_key_r);
		drawable.setBounds(10, 10, 10, 10);
		ansTV.setCompoundDrawables(drawable, null, null, null);
		ansTV.setCompoundDrawablePadding(DpUtils.dpToPx(this, 9));
		ansTV.setLayoutParams(layoutParams);
		// The verdict text view's id adds "tv_ans".hashCode() to the panel id, and the analysis
		// view at tv_par does the same; showResults repeats both sums to find them.
		ansTV.setId((layout.hashCode() + position) + "tv_ans".hashCode());
		answerLayout.addView(ansTV);

		//------------------ 分割线
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		View line = new View(this);
		layoutParams.setMargins(85, 15, 30, 15);
		line.setBackgroundColor(Color.parseColor("#ffd0d6d9"));
		line.setLayoutParams(layoutParams);
		answerLayout.addView(line);


		//------------------ 题目解析
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(30, 15, 30, 5);
		TextView parseTitleTV = new TextView(this);
		parseTitleTV.setTextColor(themeColor);
		drawable = getResources().getDrawable(Drawables.test_key_l);
		drawable.setBounds(0, 0, 32, 32);
		parseTitleTV.setCompoundDrawables(drawable, null, null, null);
		parseTitleTV.setCompoundDrawablePadding(DpUtils.dpToPx(this, 9));
		parseTitleTV.setText("答案解析:");
		parseTitleTV.setTextSize(15);

		parseTitleTV.setLayoutParams(layoutParams);
		answerLayout.addView(parseTitleTV);

		//------------------ 题目解析内容
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(80, 5, 10, 5);
		TextView parseTV = new TextView(this);
		parseTV.setTextSize(15);
		parseTV.setTextColor(Color.parseColor("#666666"));
		parseTV.setLayoutParams(layoutParams);
		parseTV.setId((layout.hashCode() + position) + "tv_par".hashCode());
		answerLayout.addView(parseTV);
		layout.addView(answerLayout);
		// In complete mode, the verdict and analysis come straight from the question model
		// (isCorrect, answer, note) rather than from the results list.
		if (isComplete) {
			answerLayout.setVisibility(View.VISIBLE);
			//如果已经考完 并且 用户答对 那么绿色
			if (model.isCorrect == 1) {
				ansTV.setTextColor(themeColor);
				ansTV.setText("恭喜你,答对了!");
				ansTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.test_key_g), null, null, null);
			} else {
				ansTV.setText("很遗憾,答错了!标准答案 : " + model.answer);
				ansTV.setTextColor(Color.parseColor("#D94D4D"));
				ansTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.test_key_r), null, null, null);
			}
			// A null or empty note shows the fixed "no analysis" placeholder instead of blank
			// text.
			if (model.note == null || model.note.equals("")) {
				parseTV.setText("暂无答案解析");
			} else {
				parseTV.setText(model.note);
			}
		}
		// Each option gets a vertical wrapper holding a horizontal row (label and content) and a
		// divider line beneath it.
		for (int i = 0; i < model.options.size(); i++) {
			AnsOption option = (AnsOption) model.options.get(i);
			//------------------ 当前选项布局 ------------------
			LinearLayout optionLayout = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			optionLayout.setOrientation(LinearLayout.VERTICAL);
			questionContentLayout.addView(optionLayout);
			//------------------ 选项ABCD以及内容布局 ------------------
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout optionContentLayout = new LinearLayout(this);
			optionContentLayout.setLayoutParams(layoutParams);
			optionContentLayout.setMinimumHeight(115);
			optionContentLayout.setOrientation(LinearLayout.HORIZONTAL);
			optionContentLayout.setGravity(Gravity.CENTER_VERTICAL);
			optionLayout.addView(optionContentLayout);

			//------------------ ABCD标号 ------------------
			//根据类型给问题设置不同属性
			TextView optionLabelTV = new TextView(this);
			optionLabelTV.setText(option.id);
			optionLabelTV.setBackgroundResource(Drawables.test_choice_w);
			optionLabelTV.setTextColor(themeColor);
			optionLabelTV.setGravity(Gravity.CENTER);
			// The tag is the option's hashCode, which lets resetAnswers find this label again with
			// findViewWithTag.
			optionLabelTV.setTag(((AnsOption) model.options.get(i)).hashCode());
			// Single-choice and true/false questions get a round background; multiple-choice and
			// any other type keep the square background set just above.
			if (model.type.equalsIgnoreCase("danxuan") || model.type.equalsIgnoreCase("panduan")) {
				optionLabelTV.setBackgroundResource(Drawables.test_radio_w);
			} else if (model.type.equalsIgnoreCase("duoxuan")) {
				optionLabelTV.setBackgroundResource(Drawables.test_choice_w);
			}
			layoutParams = new LinearLayout.LayoutParams(
					DpUtils.dpToPx(this, 20), DpUtils.dpToPx(this, 20));
			layoutParams.setMargins(25, 12, 12, 12);
			optionLabelTV.setLayoutParams(layoutParams);
			optionContentLayout.addView(optionLabelTV);

			//------------------ 选项内容 ------------------
			TextView optionTV = new TextView(this);
			optionTV.setPadding(0, 30, 0, 30);
			optionTV.setText(((AnsOption) model.options.get(i)).content);
			optionTV.setTextSize(15);
			optionTV.setTextColor(Color.parseColor("#717171"));
			optionContentLayout.addView(optionTV);

			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 7;
			// The label has not been measured yet at this point, so getMeasuredWidth returns 0 and
			// this margin, like the divider's side margins, comes to 39.
			layoutParams.rightMargin = optionLabelTV.getMeasuredWidth() + 39;
			optionTV.setLayoutParams(layoutParams);

			//------------------ 每个选项下的分割线布局 ------------------
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			layoutParams.setMargins(optionLabelTV.getMeasuredWidth() + 39, 0, optionLabelTV.getMeasuredWidth() + 39, 0);
			View optionLine = new View(this);
			optionLine.setBackgroundColor(Color.parseColor("#ffd0d6d9"));
			optionLayout.addView(optionLine);
			optionLine.setLayoutParams(layoutParams);
			// Options can only be tapped while the test is unfinished. The listener receives the
			// option's index, model, label view and page layout.
			if (!isComplete)
				optionLayout.setOnClickListener(new ChoiceClickListener(this, i, model, option, optionLabelTV, layout));
			else {
				// Options whose id appears anywhere in the stored answer string are highlighted;
				// for example, a user answer of "AC" fills labels A and C with the selected
				// background and white text.
				String userAnswer = model.getUserAnswer();
				if (!TextUtils.isEmpty(userAnswer) && userAnswer.contains(option.id)) {
					optionLabelTV.setTextColor(Color.parseColor("#FFFFFF"));
					if (model.type.equalsIgnoreCase("danxuan") || model.type.equalsIgnoreCase("panduan")) {
						optionLabelTV.setBackgroundResource(Drawables.test_radio_g);
					} else if (model.type.equalsIgnoreCase("duoxuan")) {
						optionLabelTV.setBackgroundResource(Drawables.test_choice_g);
					}

				}
			}
		}
		return layout;
	}

	/**
	 * Performs a linear search for the result whose getIndex equals the given 1-based index. It
	 * returns null when results is null or when nothing matches.
	 */
	private MCTestResultModel findResult(int index) {
		if (results != null) {
			for (int i = 0; i < results.size(); i++) {
				MCTestResultModel result = (MCTestResultModel) results.get(i);
				if (result.getIndex() == index) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Must run after setContentView and before bindListeners and setupContent, all of which
	 * dereference these views.
	 */
	private void findViews() {
		knowImage = (ImageView) findViewById(ResourceIds.iv_test_know);
		titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		guideLayout = (RelativeLayout) findViewById(ResourceIds.rl_guide);
		progressText = (TextView) findViewById(ResourceIds.tv_progress);
		bottomLayout = findViewById(ResourceIds.bottom_layout);
		timeText = (TextView) findViewById(ResourceIds.tv_time);
		progressBar = (ProgressBar) findViewById(ResourceIds.pb);
		viewPager = (ViewPager) findViewById(ResourceIds.test_vp);
	}

	private void submitAnswers(String answer) {
		Logger.info("MCTestDoActivity", answer);
		// Sends the test id and the serialized answer string. The SubmitCallback carries the same
		// answer string, and this activity is passed as the last argument.
		this.dataRequester.submitResults(this.testModel.getId(), answer, 0, new SubmitCallback(this, answer), this);
	}

	/**
	 * Appends one built page per question to pageViews. The adapter is created on the first call,
	 * and later calls only ask it to refresh.
	 */
	private void showQuestions(List list) {
		for (int i = 0; i < list.size(); i++) {
			View view = createQuestionView(i, list);
			this.pageViews.add(view);
		}

		if (this.adapter == null) {
			this.adapter = new TestPagerAdapter(this, list);
			this.viewPager.setAdapter(this.adapter);
		} else {
			this.adapter.refresh();
		}
	}

	//EXIT_DIALOG

	private void showExitDialog(boolean isSure) {
		StringBuilder url = new StringBuilder();
		if (isSure) {
			url.append("你还有题目未做,是否退出?");
		} else {
			url.append("当前自测还未提交，是否退出?");
		}
		exitDialog = this.dialogHelper.showOkCancelDialog(this, url.toString());
		// The 200 ms delay gives the dialog time to be created before FinishDialogRunnable acts on
		// exitDialog.
		handler.postDelayed(new FinishDialogRunnable(this), 200L);
	}

	private void bindListeners() {
		// The guide's close image and the title bar's back image both go to onClick, which tells
		// them apart by view id.
		this.knowImage.setOnClickListener(this);
		this.viewPager.setOnTouchListener(new TestDoTouchListener(this));
		this.viewPager.setOnPageChangeListener(new TestDoPageListener(this));
		this.titleView.findViewById(ResourceIds.left_img).setOnClickListener(this);
	}

	/**
	 * A fresh test shows the guide overlay and loads questions over the network. A completed test
	 * hides the guide and shows the stored questions directly, with no request and no timer.
	 */
	private void setupContent() {
		this.guideLayout.setVisibility(View.VISIBLE);
		this.titleView.setTitle("" + this.testModel.getTitle());
		if (!this.isComplete) {
			requestData();
		} else {
			this.guideLayout.setVisibility(View.GONE);
			this.progressText.setText(" 1/" + this.completedQuestions.size());
			showQuestions(this.completedQuestions);
		}
	}

	/**
	 * Ticks once per second from remainingTime, with TestDoTimerCallback receiving the ticks;
	 * nothing starts when no positive limit is set. It is only called from onResult, so the
	 * countdown begins once the questions have arrived.
	 */
	private void startTimer() {
		if (this.remainingTime > 0L) {
			this.timeText.setVisibility(View.VISIBLE);
			this.countDownTimer = new TickTimer(this.remainingTime, 1000L);
			this.countDownTimer.setListener(new TestDoTimerCallback(this));
			this.countDownTimer.start();
		}
	}

	TickTimer countDownTimer;
	private ImageView knowImage;//点击后关闭帮助指南
	private BaseTitleView titleView;//标题栏
	ViewPager viewPager;
	TextView progressText;//做题顶部条的进度文字
	RelativeLayout guideLayout;//帮助指南布局
	TextView timeText;
	private ProgressBar progressBar;//加载题目时显示的进度条
	private View bottomLayout;

	/**
	 * Shows the spinner, which onResult hides whatever the outcome, then asks for questions by
	 * test id, course id and paper id. This activity serves as both of the last two arguments.
	 */
	private void requestData() {
		//进度条打开
		this.progressBar.setVisibility(View.VISIBLE);
		this.dataRequester = new MCTestDataRequester();
		this.dataRequester.requestQuestions(String.valueOf(this.testModel.getId()), this.testModel.getCourseId(), this.testModel.getPaperId(), this, this);
	}


	/**
	 * The dialog is made non-cancelable so the user must pick an answer. ShowDialogRunnable runs
	 * 200 ms later, as in showExitDialog.
	 */
	final void showUnansweredDialog() {
		this.submitDialog = this.dialogHelper.showOkCancelDialog(this, "还有题未做,是否提交?");
		this.submitDialog.setCancelable(false);
		handler.postDelayed(new ShowDialogRunnable(this), 200L);
	}

	/**
	 * The loading dialog is shown before the answers are collected, because collectAnswers
	 * immediately starts the submit request.
	 */
	final void submitPaper() {
		showSubmittingDialog();
		collectAnswers();
	}

	final void showSubmittingDialog() {
		loadingDialog = dialogHelper.showLoadingDialog(this, "亲,你的试卷正在提交中,\n请耐心等待一下下~", 0);
	}

	final void dismissSubmittingDialog() {
		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.dismiss();
		}
	}


	/**
	 * Judge whether this test paper has unanswered questions or not.
	 */

	final boolean hasUnansweredQuestion() {
		ArrayList items = (ArrayList) this.adapter.getItems();
		boolean flag = false;

		for (int j = 0; (j < items.size()) && (!flag); j++) {
			ArrayList options = ((MCTestQuesModel) items.get(j)).options;
			boolean hasAnswer = false;

			for (int k = 0; k < options.size(); k++) {
				if (((AnsOption) options.get(k)).selected) {
					hasAnswer = true;
				}
				if ((k != options.size() - 1) || (hasAnswer)) continue;
				this.unansweredPosition = j;
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * Serializes each question as "index:questionId:selectedIds", joined by '|', with the selected
	 * option ids concatenated in option order. For example, question 1 (id 55) with A and C chosen
	 * and question 2 (id 56) with nothing chosen gives "1:55:AC|2:56:". The trailing separator is
	 * removed, and an empty list yields "".
	 */
	final void collectAnswers() {
		ArrayList items = (ArrayList) this.adapter.getItems();
		StringBuilder sb = new StringBuilder();
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			MCTestQuesModel item = (MCTestQuesModel) iterator.next();
			ArrayList options = item.options;
			String answerRes = "";
			for (int i = 0; i < options.size(); i++) {
				answerRes = (answerRes) + (((AnsOption) options.get(i)).selected ? ((AnsOption) options.get(i)).id : "");
			}
			sb.append(item.index + ":");
			sb.append(item.questionId + ":");
			sb.append(answerRes + "|");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		submitAnswers(sb.toString());
	}

	/**
	 * Clears every selection flag and restores each label's unselected background and
	 * theme-colored text, finding labels by the option-hashCode tag. It relies on pageViews
	 * sharing indexes with the items, then returns to the first page.
	 */
	private void resetAnswers() {
		ArrayList items = (ArrayList) this.adapter.getItems();

		for (int j = 0; j < items.size(); j++) {
			for (int k = 0; k < ((MCTestQuesModel) items.get(j)).options.size(); k++) {
				((AnsOption) ((MCTestQuesModel) items.get(j)).options.get(k)).selected = false;
				View pageView = (View) this.pageViews.get(j);
				TextView labelTV = (TextView) pageView.findViewWithTag(((AnsOption) ((MCTestQuesModel) items.get(j)).options.get(k)).hashCode());
				if ((((MCTestQuesModel) items.get(j)).type.equalsIgnoreCase("danxuan")) || (((MCTestQuesModel) items.get(j)).type.equalsIgnoreCase("panduan"))) {
					labelTV.setBackgroundResource(Drawables.test_radio_w);
				} else if (((MCTestQuesModel) items.get(j)).type.equalsIgnoreCase("duoxuan")) {
					labelTV.setBackgroundResource(Drawables.test_choice_w);
				}
				labelTV.setTextColor(this.themeColor);
			}
		}

		this.viewPager.setCurrentItem(0, false);
	}

	/**
	 * Hides the bottom bar and the last page's submit button, then reveals the answer panel on
	 * every page. Verdict and analysis are filled from findResult(i + 1); a page with no matching
	 * result keeps a visible panel with empty text.
	 */
	private void showResults() {
		this.bottomLayout.setVisibility(View.GONE);
		ArrayList items = (ArrayList) this.adapter.getItems();

		for (int i = 0; i < items.size(); i++) {
			View pageView = (View) this.pageViews.get(i);
			if (i + 1 == items.size()) {
				pageView.findViewById(ResourceIds.bt_save).setVisibility(View.GONE);
			}
			TextView resultTV = (TextView) pageView.findViewById(pageView.hashCode() + i + "tv_ans".hashCode());
			Log.d("get-id", "code:" + pageView.hashCode() + i + "tv_ans".hashCode());
			View resultLayout = pageView.findViewById(pageView.hashCode() + i);
			resultLayout.setVisibility(View.VISIBLE);
			TextView tvPar = (TextView) pageView.findViewById(pageView.hashCode() + i + "tv_par".hashCode());
			MCTestResultModel result = findResult(i + 1);
			if (result == null) continue;
			if (result.getCorrect() == 1) {
				resultTV.setTextColor(this.themeColor);
				resultTV.setText("恭喜你,答对了!");
				resultTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.test_key_g), null, null, null);
			} else {
				resultTV.setText("很遗憾,答错了!标准答案 : " + result.getStandardAnswer());
				resultTV.setTextColor(Color.parseColor("#D94D4D"));
				resultTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawables.test_key_r), null, null, null);
			}
			if ((result.getNote() == null) || (result.getNote().equals(""))) {
				tvPar.setText("暂无答案解析");
			} else {
				tvPar.setText(result.getNote());
			}

		}

		this.viewPager.setCurrentItem(0, false);
	}

	/**
	 * The spinner is hidden for every outcome. Success starts the timer, sets the progress to "
	 * 1/N" and builds the pages; network failure and empty data each show a toast, and any other
	 * code does nothing further.
	 */
	@Override
	public void onResult(McTestResult result, List data) {
		this.progressBar.setVisibility(View.GONE);
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			startTimer();
			this.progressText.setText(" 1/" + data.size());
			showQuestions(data);
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			ToastUtil.showToast(this, "网络连接失败了,请您稍后重试!", 200);
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
			ToastUtil.showToast(this, "获取数据失败了,请您稍后重试!", 200);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			if (data != null) {
				data.putExtra("id", this.testModel.getId());
			}
			setResult(200, data);
			finish();
		} else if (resultCode == 202) {
			this.hasReturnedResult = true;
			showResults();
			if (data != null) {
				this.score = data.getExtras().getString("scoreFromResult", "0");
			}
		} else if (resultCode == 205) {
			this.remainingTime = this.testModel.getTimeLimit();
			if (this.remainingTime > 0L) {
				this.timeText.setText("倒计时: " + TimeUtils.formatDuration(this.remainingTime));
				this.countDownTimer.start();
			}
			resetAnswers();
		}
	}

	/**
	 * Set once the result screen has returned 202. After that, the back action hands the id and
	 * score to the caller instead of asking for confirmation.
	 */
	boolean hasReturnedResult;
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceIds.iv_test_know) {
			this.guideLayout.setVisibility(View.GONE);
		} else if (id == ResourceIds.left_img) {
			if (!this.isComplete) {
				if ((this.adapter != null) && (this.adapter.getItems() != null) && (this.adapter.getItems().size() > 0)) {
					if (this.hasReturnedResult) {
						Intent intent = new Intent();
						intent.putExtra("id", this.testModel.getId());
						intent.putExtra("scoreFromResult", this.score);
						setResult(202, intent);
						finish();
					} else if (hasUnansweredQuestion()) {
						showExitDialog(true);
					} else {
						showExitDialog(false);
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		this.themeColor = getResources().getColor(ResourceDrawables.theme_color);
		super.onCreate(bundle);
		setContentView(LayoutIds.activity_selftest_do);
		if (getIntent() != null) {
			this.isComplete = getIntent().getBooleanExtra("isComplete", false);
			if (this.isComplete) {
				this.completedQuestions = getIntent().getParcelableArrayListExtra("MCTestQuesModelList");
			}
			this.testModel = ((MCTestModel) getIntent().getParcelableExtra("MCTestModel"));
			this.remainingTime = this.testModel.getTimeLimit();
		}
		findViews();
		bindListeners();
		setupContent();
	}

	@Override
	protected void onDestroy() {
		// Cancels any running countdown so no ticks reach the activity after it is destroyed.
		super.onDestroy();
		if (this.countDownTimer != null)
			this.countDownTimer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == 4) { //KEY_BACK
			this.titleView.findViewById(ResourceIds.left_img).performClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}

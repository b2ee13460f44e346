/*
 * Shows one course's details and lets the user choose the course or, once it is chosen, enter it.
 * onCreate wires the views and starts a detail request whose answer returns to onResult. It also
 * registers a CourseReceiver that calls refresh on course broadcasts, and hooks up the choose
 * button and the back arrow. The tag of choiceCourseText is the shared state: CourseChoiceCallback
 * sets it to "IN" after a successful choose. onClick and BackClickListener read that tag to decide
 * between entering and choosing, and whether to hand the course id back to the caller.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.mooc.values.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceIds;
import app.res.mooc.values.StringIds;

import com.zaldevo.base.asyncimage.ImageLoader;
import com.zaldevo.base.asyncimage.ImageShape;
import com.zaldevo.base.asyncimage.MCImageView;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.login.LoginHelper;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.CourseService;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.CourseInfo;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.Teacher;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.showmooc.TeacherLayout;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.dialog.LoadDialogFactory;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.List;

/**
 * Course detail screen. It lets the user choose the course, or enter it once it has been chosen.
 * Detail data arrives in onResult, and choose results arrive in CourseChoiceCallback.
 */
public class ChoiceCourseActivity extends MCBaseActivity implements
		View.OnClickListener, DataCallback {
	private RelativeLayout choiceCourseLayout;
	private LinearLayout teacherLayout;
	private TextView courseInfo;
	private TextView noInfo;
	/**
	 * Package-private so CourseChoiceCallback can dismiss it; a new dialog is created on each
	 * choose click that sends a request.
	 */
	Dialog loadingDialog;
	private Animation loadingAnim;
	/**
	 * Read from the launching Intent's "course" extra in initData; its id keys every detail and
	 * choose request and the result sent back to the caller.
	 */
	CourseModel course;
	private TextView name;
	private TextView mainTeacher;
	private TextView timeCredit;
	private RelativeLayout contentLayout;
	private MCImageView image;
	private TextView startTime;
	private TextView choiceCount;
	private TextView targetInfo;
	private CourseService courseService;
	private BaseTitleView titleView;
	private BroadcastReceiver receiver;
	/**
	 * Package-private because CourseChoiceCallback relabels and tags it, and BackClickListener
	 * reads its tag.
	 */
	TextView choiceCourseText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, which sizes image and contentLayout and reads name.
		// setListeners comes last, after course and courseService exist.
		setContentView(LayoutIds.course_choice_layout);
		initViews();
		initData();
		setListeners();

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData, so CourseReceiver cannot call refresh on a
		// destroyed activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void setListeners() {
		choiceCourseLayout.setOnClickListener(this);
		titleView.findViewById(ResourceIds.left_img).setOnClickListener(
				new BackClickListener(this));
	}

	private void initData() {
		course = (CourseModel) getIntent().getSerializableExtra("course");
		this.courseService = new CourseDetailPresenter();
		// The stored token is turned to a string, and the detail request is sent even when that
		// string is empty; the answer lands in onResult.
		String token = PreferenceReader.read(AppConstants.PREF_TOKEN, this)
				.toString();
		courseService.loadCourseDetail(token, course.getId(), this, this);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// The width is the design width scaled to the screen. The height is heightForWidth applied to
		// that already scaled width.
		params.width = DisplayScale.getInstance(this).scaleWidth(
				AppConstants.DESIGN_IMAGE_WIDTH);
		params.height = DisplayScale.getInstance(this)
				.heightForWidth(params.width);
		image.setLayoutParams(params);

		// contentLayout is given exactly the image's scaled width and height.
		params = contentLayout.getLayoutParams();
		params.width = image.getLayoutParams().width;
		params.height = image.getLayoutParams().height;
		contentLayout.setLayoutParams(params);

		// The receiver listens for two actions, and both trigger refresh; it stays registered
		// until onDestroy.
		receiver = new CourseReceiver(this);
		IntentFilter filter = new IntentFilter(AppConstants.ACTION_COURSE_CHANGED);
		filter.addAction(AppConstants.ACTION_COURSE_REFRESH);
		registerReceiver(receiver, filter);
		name.bringToFront();
		// bringToFront changes the drawing order, and requestLayout plus invalidate make the new
		// sizes and order take effect.
		contentLayout.requestLayout();
		contentLayout.invalidate();


	}

	private void initViews() {

		choiceCourseLayout = (RelativeLayout) findViewById(ResourceIds.choice_course);
		teacherLayout = (LinearLayout) findViewById(ResourceIds.teacher_layout);
		courseInfo = (TextView) findViewById(ResourceIds.course_info);
		noInfo = (TextView) findViewById(ResourceIds.no_info);
		loadingAnim = AnimationUtils.loadAnimation(this,
				ResourceAnims.dialog_loading_anim);
		name = (TextView) findViewById(ResourceIds.name);
		mainTeacher = (TextView) findViewById(ResourceIds.main_teacher);
		timeCredit = (TextView) findViewById(ResourceIds.time_credit);
		contentLayout = (RelativeLayout) findViewById(ResourceIds.content_layout);
		image = (MCImageView) findViewById(ResourceIds.image);
		startTime = (TextView) findViewById(ResourceIds.start_time);
		choiceCount = (TextView) findViewById(ResourceIds.choice_count);
		targetInfo = (TextView) findViewById(ResourceIds.target_info);
		choiceCourseText = (TextView) findViewById(ResourceIds.choice_course_text);
		titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);

	}

	/**
	 * Reloads the details with the current token. The answer goes through onResult again,
	 * which clears the old teacher rows first.
	 */
	protected void refresh() {
		String token = PreferenceReader.read(AppConstants.PREF_TOKEN, this)
				.toString();
		courseService.loadCourseDetail(token, course.getId(), this, this);
	}

	@Override
	public void onResult(McTestResult result, List data) {
		CourseInfo courseDetail = null;
		// Only a success code fills the screen. Otherwise courseDetail stays null, and the teacher
		// block below is skipped as well.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			if (!(data.get(0) instanceof CourseInfo)) {
				return;
			}
			courseDetail = (CourseInfo) data.get(0);
			if (courseDetail == null) {
				return;
			}

			try {
				int width = DisplayScale.getInstance(this).scaleWidth(
						AppConstants.EMPTY_VIEW_SIZE);
				ViewGroup.LayoutParams params = noInfo.getLayoutParams();
				params.height = width;
				noInfo.setLayoutParams(params);
				// Clears rows from an earlier load so a refresh does not list teachers twice.
				if (teacherLayout.getChildCount() > 0) {
					teacherLayout.removeAllViews();
				}
				// With no teachers the empty notice shows, and any row added below hides it again.
				// A null teacher list throws here; the catch then hides the list and shows the
				// notice.
				if (courseDetail.getTeachers().size() == 0)
					noInfo.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				teacherLayout.setVisibility(View.GONE);
				noInfo.setVisibility(View.VISIBLE);
			}
			// These are the scaled sizes set in initData, so the image is requested at its display
			// size and drawn as a circle.
			ViewGroup.LayoutParams params = image.getLayoutParams();
			image.loadImage(course.getImageUrl(), ImageLoader.getInstance()
					.getLoader(), params.width, params.height, false,
					ImageShape.CICLE_IMAGE, null);
			name.setText(course.getName());

			courseInfo.setText(Html.fromHtml(courseDetail.getDescription()));

			// Null fields are passed as empty strings so the formatted labels never show the word
			// null.
			mainTeacher.setText(getString(StringIds.course_main_teacher_label,
					courseDetail.getMainTeacher() == null ? "" : courseDetail
							.getMainTeacher()));

			timeCredit.setText(getString(StringIds.course_time_credit_label,
					"10      ",
					courseDetail.getCredit() == null ? "" : courseDetail
							.getCredit()));

			startTime.setText(getString(StringIds.course_start_date_label,
					courseDetail.getStartDate() == null ? "" : courseDetail
							.getStartDate()));
			choiceCount.setText(getString(
					StringIds.course_choice_count_label,
					courseDetail.getChoiceCount()));

			targetInfo.setText(Html.fromHtml(courseDetail.getTargetInfo()));

			// The choose button stays hidden until a detail loads successfully.
			choiceCourseLayout.setVisibility(View.VISIBLE);

		}
		if (result.getCode() != ResultCode.MC_RESULT_CODE_EMPTY
				&& courseDetail != null) {
			try {
				if (courseDetail.getTeachers() != null) {
					for (int i = 0; i < courseDetail.getTeachers().size(); i++) {
						// Each teacher becomes a new TeacherLayout row, holding the name and the
						// description rendered in its own WebView.
						Teacher teacher = (Teacher) courseDetail.getTeachers().get(i);
						TeacherLayout teacherItemLayout = new TeacherLayout(
								this);
						WebView webView = (WebView) teacherItemLayout
								.findViewById(ResourceIds.teacher_info);
						TextView teacherName = (TextView) teacherItemLayout
								.findViewById(ResourceIds.teacher_name);
						View bottomLine = teacherItemLayout
								.findViewById(ResourceIds.bottom_line);
						teacherName.setText(teacher.getName());
						String url = teacher.getDescription() == null ? ""
								: teacher.getDescription();
						WebViewHelper.loadContent(url, webView, this);
						// The last teacher gets no separator line
						if (i == courseDetail.getTeachers().size() - 1) {
							bottomLine.setVisibility(View.GONE);
						}
						teacherLayout.addView(teacherItemLayout);
						// Adding any row hides the empty notice, so the notice stays visible only
						// when the loop adds nothing.
						noInfo.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// A failure part way through keeps the rows already added, but hides the whole
				// list and shows the empty notice instead.
				e.printStackTrace();
				teacherLayout.setVisibility(View.GONE);
				noInfo.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Only the choose button is registered with this listener; the back arrow uses
		// BackClickListener.
		if (v.getId() == ResourceIds.choice_course) {
			String token = PreferenceReader.read(AppConstants.PREF_TOKEN, this)
					.toString();
			if (!TextUtils.isEmpty(token)) {
				// "IN" marks a course the user has already chosen
				if ("IN".equals(choiceCourseText.getTag())) {
					Intent intent = new Intent(
							ChoiceCourseActivity.this,
							com.zaldevo.imooc.ui.showmooc.ShowMoocActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("course", course);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10);

					// The caller then gets RESULT_OK with the course id, as in BackClickListener,
					// and this screen closes.
					Intent intentResult = new Intent();
					Bundle b = new Bundle();
					b.putString("courseId", course.getId());
					intentResult.putExtras(b);
					setResult(RESULT_OK, intentResult);
					finish();

				} else {
					// Not chosen yet: a loading dialog covers the request, and
					// CourseChoiceCallback dismisses it whatever the result code.
					loadingDialog = LoadDialogFactory.createLoadDialog(this,
							getString(StringIds.choice_dialog_loading),
							DrawableIds.dialog_loading, loadingAnim);
					CourseChoiceCallback callback = new CourseChoiceCallback(
							this);
					courseService.chooseCourse(course.getId(), callback, this);
					loadingDialog.show();
				}
			} else {
				// Without a token the login flow starts, and this screen closes without sending a
				// result.
				LoginHelper.getInstance().login(this, this);
				finish();
			}
		}

	}

}

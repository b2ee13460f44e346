/*
 * Shows a course's introduction: its description, learning target, course name and one entry per
 * teacher. onActivityCreated creates a CourseDetailPresenter, finds the views in the host
 * ShowMoocActivity and asks the presenter for the detail of that activity's course, with the
 * fragment itself as the DataCallback. onResult then fills the text views, sizes the no-info
 * placeholder and rebuilds the teacher list from the first CourseInfo in the result.
 * loadCourseInfo repeats the request when it is given a different course.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.DataPresenter;
import com.zaldevo.imooc.logic.model.CourseInfo;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.Teacher;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.BaseFragment;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.List;

/**
 * fragment中显示课程介绍的view
 *
 */
public class CourseDetailFragment extends BaseFragment implements DataCallback{

	/**
	 * Holds one TeacherLayout per teacher and is emptied before each rebuild in onResult.
	 */
	private LinearLayout teacherContainer;
	private DataPresenter presenter;
	private CourseModel course;
	private TextView infoView;
	/**
	 * Placeholder shown when no teacher entry is displayed or building the list fails; it is
	 * hidden once a teacher is added.
	 */
	private TextView noInfoView;
	private TextView nameView,targetView;
	
	public void loadCourseInfo(CourseModel course) {
		// Reloads only after onActivityCreated has set a course and only when the id changes, so
		// passing the current course, or calling before setup, does nothing.
		if (this.course != null && this.course.getId() != course.getId()) {
			this.course = course;
			this.presenter.loadCourseDetail(null, course.getId(), this, getActivity());
		}
	}
	
	private boolean firstLoaded = false;
	
	public void setFirstLoaded(boolean load) {
		int pageName = StringIds.course_details_page_name;
		this.firstLoaded = load;
	}
	
	public boolean getFirstLoaded() {
		return this.firstLoaded;
	}
	
	/*
	 * 初始化view并加载课程介绍
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		presenter = new CourseDetailPresenter();
		this.course = ((ShowMoocActivity)getActivity()).getCourseModel();
		// These views are looked up on the activity rather than on this fragment's root, so they
		// must exist in the activity's view tree by the time the fragment's layout is attached.
		teacherContainer = (LinearLayout) getActivity().findViewById(ResourceIds.teacher_layout);
		this.infoView = (TextView) getActivity().findViewById(ResourceIds.course_info);
		this.noInfoView = (TextView) getActivity().findViewById(ResourceIds.no_info);
		this.nameView = (TextView) getActivity().findViewById(ResourceIds.course_name);
		this.presenter.loadCourseDetail(null, this.course.getId(), this, getActivity());
		targetView = (TextView) this.getActivity().findViewById(ResourceIds.target_info);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.course_detail_layout, null);
		return root;
	}

	@Override
	public void onResult(McTestResult mcResult, List data) {
		
		CourseInfo info = null;
		//课程的名称本地显示，所以此处在info不为null的情况下才会向下继续执行
		if (mcResult.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			// A null list ends the method without touching the views; otherwise the first element
			// is taken as the course detail.
			if (data == null)
				return;
			info = (CourseInfo) data.get(0);
			if (info == null)
				return;
			
			//加载课程介绍和目标内容
			if (info != null) {
				// Blank text and the literal string "null" both count as missing and show 暂无; any
				// other text is rendered as HTML.
				if (!TextUtils.isEmpty(info.getDescription()) && !"null".equals(info.getDescription())) {
					infoView.setText(Html.fromHtml(info.getDescription()));
				} else {
					infoView.setText("暂无");
				}
				
				if (!TextUtils.isEmpty(info.getTargetInfo()) && !"null".equals(info.getTargetInfo())) {
					targetView.setText(Html.fromHtml(info.getTargetInfo()));
				} else {
					targetView.setText("暂无");
				}
			}
			
			ShowMoocActivity activity = (ShowMoocActivity)getActivity();
			try {
				// The name comes from the activity's CourseModel, not from the server result.
				if (activity != null && activity.getCourseModel() != null)
					nameView.setText(activity.getCourseModel().getName());
				// The placeholder's height is set to the header constant, scaled to the screen
				// width by DisplayScale.
				int headerHeight = DisplayScale.getInstance(getActivity()).scaleWidth(AppConstants.DETAIL_HEADER_HEIGHT);
				ViewGroup.LayoutParams param = this.noInfoView.getLayoutParams();
				param.height = headerHeight;
				this.noInfoView.setLayoutParams(param);
				// Clearing first keeps a repeated result, for example one after loadCourseInfo,
				// from appending a second set of teachers.
				if(teacherContainer.getChildCount()>0){
				    teacherContainer.removeAllViews();
				}
				// Only an empty, non-null teacher list stops here with the placeholder shown; a
				// null list falls through and leaves the placeholder as it was.
				if (info.getTeachers() != null && info.getTeachers().size() == 0) {
					this.noInfoView.setVisibility(View.VISIBLE);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during setup hides the teacher area and shows the placeholder
				// instead.
				this.teacherContainer.setVisibility(View.GONE);
				this.noInfoView.setVisibility(View.VISIBLE);
				return;
			}
		}
		
		// info is assigned only on the success path, so this block runs only after a successful
		// result that passed the checks above.
		if (mcResult.getCode() != ResultCode.MC_RESULT_CODE_EMPTY && info != null) {
			try{
			if (info.getTeachers() != null) {//加载讲师
				for (int i =0 ;i<info.getTeachers().size();i++) {
					Teacher teacher = (Teacher) info.getTeachers().get(i);
					TeacherLayout teacherLayout = new TeacherLayout(this.getActivity());
					//获取讲师item中的所有view
					WebView teacherInfo =  (WebView)teacherLayout.findViewById(ResourceIds.teacher_info);//显示讲师信息的webview
					TextView nameView =  (TextView)teacherLayout.findViewById(ResourceIds.teacher_name);
					View bottomLine = teacherLayout.findViewById(ResourceIds.bottom_line);
					nameView.setText(teacher.getName());
					// The name is set but hidden, so only the description WebView is visible.
					nameView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(teacher.getDescription()) && !"null".equals(teacher.getDescription())) {
						WebViewHelper.loadContent(teacher.getDescription(), teacherInfo, this.getActivity());
					} else {
						WebViewHelper.loadContent("暂无", teacherInfo, this.getActivity());
					}
					// The last teacher's separator is hidden; with three teachers, i == 2 hides
					// it.
					if (i == (info.getTeachers().size() - 1))
						bottomLine.setVisibility(View.GONE);
					teacherContainer.addView(teacherLayout);
					// The placeholder is hidden as soon as one teacher entry has been added.
					noInfoView.setVisibility(View.GONE);
				}
			}
			} catch(Exception e) {
				e.printStackTrace();
				// A failure part-way through leaves the entries already added inside the
				// container, which is then hidden.
				this.teacherContainer.setVisibility(View.GONE);
				this.noInfoView.setVisibility(View.VISIBLE);
			}
		}
	}

}

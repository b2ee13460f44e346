/*
 * A LinearLayout that inflates a course-type list and a no-network guidance view, asks a
 * CourseDetailPresenter for the types and gets them back in onResult. The request URL starts as
 * the default constant and is replaced by the stored preference when that read succeeds, and only
 * then does loading start. A network-change broadcast receiver is registered on the context during
 * construction and stays registered until the owner calls unregisterReceiver. Item clicks go to a
 * CourseTypeItemClickListener built with this view, and setOnCourseTypeItemClick stores a listener
 * in a package field.
 */
package com.zaldevo.imooc.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.CourseTypeCallback;
import com.zaldevo.imooc.logic.coursedata.CourseTypePresenter;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.util.List;

/**
 * 课程分类目录
 *
 */
public class CourseTypeView extends LinearLayout implements CourseTypeCallback{
	
	private MCGuidanceView noNetworkView;
	private ListView courseTypeListView;
	/**
	 * Package-visible so helper classes built with this view can reach it; load replies arrive in
	 * onResult because this view is passed as the callback.
	 */
	CourseTypePresenter courseTypePresenter;
	OnCourseSelectedListener courseTypeClickListener;
	String requestUrl = AppConstants.DEFAULT_REQUEST_URL;
	String[] categoryParams = {"categories",};
	CourseTypeAdapter adapter;
	int selectedIndex = 0;
	List courseTypes;
	private Context context;
	
	/**
	 * Keeps registration and unregistration paired, so repeated calls to unregisterReceiver do
	 * nothing after the first.
	 */
	private boolean receiverRegistered = false;
	public CourseTypeView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化页面
	 * @param context
	 */
	private void initView(Context context) {
		courseTypePresenter = new CourseDetailPresenter();
        View view = LayoutInflater.from(context).inflate(LayoutIds.all_course_type_layout, null);
        noNetworkView = (MCGuidanceView) view.findViewById(ResourceIds.no_network);
        courseTypeListView = (ListView) view.findViewById(ResourceIds.course_type_listview);
        if(Build.VERSION.SDK_INT >= 9){
        	courseTypeListView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        // itemClickListener is already set here because field initialisers run before the
        // constructor body, wherever they appear in the class.
        courseTypeListView.setOnItemClickListener(itemClickListener);
        this.addView(view);
        
        // Any exception, including one from calling toString on a null value, leaves the default
        // URL in place and is dropped.
        try {
           requestUrl = PreferenceReader.read(AppConstants.PREF_KEY, context).toString();
        } catch (Exception e) {
        }
        
		// Runs after the preference read so the request uses the stored URL when there is one.
		this.loadCourseTypes();
		
		if(!receiverRegistered){
			IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.ACTION_NETWORK_CHANGE);
            // receiver is non-null here for the same reason: its field initialiser ran before this
            // constructor body.
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
		}
	}
	
	/**
	 * 加载课程分类列表
	 */
	public void loadCourseTypes(){
		if(courseTypePresenter!=null) {
		    courseTypePresenter.load(requestUrl, this, context);
	    }
	}

	@Override
	public void onResult(McTestResult result, List list) {
		// A failed reload keeps the types loaded before.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			// Only a successful result replaces the list, and it rebuilds the adapter each time
			// rather than updating the old one.
			courseTypes = list;
			adapter = new CourseTypeAdapter(this, list);
			courseTypeListView.setAdapter(adapter);
		}
		// the guidance shows while no types could be loaded; NetworkReceiver retries
		noNetworkView.setVisibility(courseTypes == null ? View.VISIBLE : View.GONE);
	}

	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new NetworkReceiver(this);
	
	public void unregisterReceiver() {
		// The flag is cleared after unregistering, so a second call is skipped instead of
		// unregistering twice.
		if(receiverRegistered && context!=null){
			   context.unregisterReceiver(receiver);
			   receiverRegistered = false;
		   }
	}
	
	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CourseTypeItemClickListener(this);
	
	/**
	 * 课程分类列表大小
	 * @return 列表size
	 */
	public int getCourseTypeListSize(){
		// Stays 0 until the first successful load.
		return this.courseTypes!=null?this.courseTypes.size():0;
	}

	public void setOnCourseTypeItemClick(OnCourseSelectedListener courseTypeClickListener) {
	    this.courseTypeClickListener = courseTypeClickListener;
	}

}

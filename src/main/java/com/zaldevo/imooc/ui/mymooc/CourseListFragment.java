package com.zaldevo.imooc.ui.mymooc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * My courses: the user's courses of the stored site, narrowed by the class and category filters,
 * paged and pulled to refresh by BaseListFragment. Subclasses build the adapter.
 */
public abstract class CourseListFragment extends BaseListFragment {
	/**
	 * The spinner shown while a filter choice reloads; the adapter hides it as rows are bound.
	 */
	public View downloadingTip;

	public Context getActivityContext() {
		return getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		downloadingTip = loadingBar;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// a course chosen elsewhere reloads the list (sent by CourseChoiceCallback)
		List actions = new ArrayList();
		actions.add(AppConstants.ACTION_REFRESH_COURSE);
		setFilterActions(actions);
		super.onActivityCreated(savedInstanceState);
		loadSiteInfo();
	}

	@Override
	public void loadData() {
		String siteId = PreferenceReader.read(AppConstants.KEY_SITE_ID, getActivity()).toString();
		dataLoader.loadCourses(siteId, pageIndex, this, getActivity(), filterOf(filterViews[0]),
				filterOf(filterViews[1]));
	}

	/** The id a filter view holds as its tag, null for all. */
	private static String filterOf(TextView view) {
		return view.getTag() == null ? null : view.getTag().toString();
	}

	@Override
	public void onListItemClick(Object item) {
		Intent intent = new Intent(getActivity(), ShowMoocActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", (CourseModel) item);
		intent.putExtras(bundle);
		startActivityForResult(intent, 10);
	}
}

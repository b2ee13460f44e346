package com.zaldevo.imooc.ui.themeforum;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.coursedata.CourseItemLoader;
import com.zaldevo.imooc.logic.model.ForumTheme;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * The discussion topics of the course in the "courseId" extra. A tap opens the topic; a reply
 * posted there (ThemeForumConstants.themeNumAction) reloads the list with the new counts.
 */
public class ThemeForumListActivity extends MCBaseListActivity {
	private String courseId;
	private CourseItemLoader loader;
	private ThemeNumReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		courseId = getIntent().getStringExtra("courseId");
		loader = new CourseItemLoader();
		super.onCreate(savedInstanceState);
		receiver = new ThemeNumReceiver(this);
		registerReceiver(receiver, new IntentFilter(ThemeForumConstants.themeNumAction));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void loadData() {
		loader.loadList(courseId, pageIndex, this, this);
	}

	@Override
	public String getListTitle() {
		return getString(R.string.forum_title);
	}

	@Override
	public String getEmptyMessage() {
		return getString(R.string.forum_empty);
	}

	@Override
	public void initViews() {
		adapter = new ThemeListAdapter(this, this, LayoutIds.listview_themeforum_items);
	}

	/** Opens the topic; the topic screen pages through all topics of the list. */
	@Override
	public void onItemClicked(Object item) {
		List themes = adapter.getData();
		String[] ids = new String[themes.size()];
		String[] titles = new String[themes.size()];
		for (int i = 0; i < themes.size(); i++) {
			ids[i] = ((ForumTheme) themes.get(i)).getId();
			titles[i] = ((ForumTheme) themes.get(i)).getTitle();
		}
		Intent intent = new Intent(this, ThemeForumInfoActivity.class);
		intent.putExtra("themeIds", ids);
		intent.putExtra("themeTitles", titles);
		intent.putExtra("position", themes.indexOf(item));
		startActivity(intent);
	}
}

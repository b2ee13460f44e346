/*
 * Two-tab notes screen for the course in "courseId": a ViewPager fed by NotePagerAdapter, tab
 * labels and a search button handled by onClick, and a refresh text in the title bar. onClick
 * moves the pager to page 0 or 1, or opens MCAllNoteSearchActivity with the course id. reload asks
 * the fragment at currentPage to load again, so currentPage has to follow the page the pager
 * shows.
 */
package com.zaldevo.imooc.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.imooc.ui.search.MCAllNoteSearchActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;

import cn.com.jalnorio.henanmuq.R;

/**
 * The notes of a course ("courseId"): everybody's and the user's own, one tab each.
 */
public class MCNoteListActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Package-private index of the tab reload acts on; it is 0, the first tab, until assigned.
	 */
	int currentPage;
	View indicatorLine;
	private ViewPager viewPager;
	private NotePagerAdapter pagerAdapter;
	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_notelist);
		courseId = getIntent().getStringExtra("courseId");
		BaseTitleView titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(getString(R.string.note_list_title));
		titleView.setRightText(getString(R.string.note_refresh));
		titleView.setRigTextListener(new NoteListReloadListener(this));
		indicatorLine = findViewById(R.id.note_indicator);
		viewPager = (ViewPager) findViewById(R.id.note_pager);
		pagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), courseId);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new NoteListPageChangeListener(this));
		findViewById(R.id.note_tab_all).setOnClickListener(this);
		findViewById(R.id.note_tab_mine).setOnClickListener(this);
		findViewById(R.id.note_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.note_tab_all) {
			// Tab taps only move the pager; the page change listener sees this as it would a
			// swipe.
			viewPager.setCurrentItem(0);
		} else if (id == R.id.note_tab_mine) {
			viewPager.setCurrentItem(1);
		} else if (id == R.id.note_search) {
			// Search gets only the course id, not the shown tab.
			Intent intent = new Intent(this, MCAllNoteSearchActivity.class);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
		}
	}

	/** Loads the shown tab again from its first page. */
	void reload() {
		((NoteListFragment) pagerAdapter.getItem(currentPage)).reload();
	}
}

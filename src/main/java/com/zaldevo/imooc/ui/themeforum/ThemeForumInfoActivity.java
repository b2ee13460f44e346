package com.zaldevo.imooc.ui.themeforum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.LayoutIds;

import com.zaldevo.imooc.ui.fragmentadapter.FragmentListStatePagerAdapter;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.TitleActionListener;

import java.util.ArrayList;
import java.util.List;

import cn.com.jalnorio.henanmuq.R;

/**
 * A topic of the course forum: its title above a pager with one reply page (ForumDetailActivity)
 * per topic of the list it was opened from ("themeIds", "themeTitles", "position"). The title
 * bar's "回复" opens SandReplyActivity for the topic shown.
 */
public class ThemeForumInfoActivity extends FragmentActivity implements TitleActionListener {
	LinearLayout spacerLayout;
	ScrollView scrollView;
	ScrollHandler scrollHandler;
	private TextView themeTitle;
	private ViewPager viewPager;
	private String[] themeTitles;
	private String[] themeIds;
	private List<ForumDetailActivity> pages = new ArrayList<ForumDetailActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.themeforuminfo);
		themeIds = getIntent().getStringArrayExtra("themeIds");
		themeTitles = getIntent().getStringArrayExtra("themeTitles");
		BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
		titleView.setTitle(getString(R.string.forum_theme_title));
		titleView.setRightText(getString(R.string.forum_reply));
		titleView.setRigTextListener(this);
		scrollHandler = new ScrollHandler(this);
		scrollView = (ScrollView) findViewById(R.id.theme_scroll);
		spacerLayout = (LinearLayout) findViewById(R.id.theme_spacer);
		scrollView.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
		themeTitle = (TextView) findViewById(R.id.theme_title);
		themeTitle.setOnClickListener(new HideKeyboardClickListener(this));
		for (String id : themeIds) {
			pages.add(ForumDetailActivity.newInstance(id));
		}
		viewPager = (ViewPager) findViewById(R.id.theme_pager);
		viewPager.setAdapter(new FragmentListStatePagerAdapter(getSupportFragmentManager(), pages));
		viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		themeTitle.setText(themeTitles[position]);
	}

	/** Another topic was paged to. */
	void onPageSelected(int position) {
		themeTitle.setText(themeTitles[position]);
		resetInputState();
	}

	/** Closes the answer inputs and like panels of the pages. */
	void resetInputState() {
		for (ForumDetailActivity page : pages) {
			if (page.replyInputLayout != null) {
				page.replyInputLayout.setVisibility(View.GONE);
			}
			if (page.zanLayout != null) {
				page.zanLayout.setVisibility(View.GONE);
			}
		}
	}

	/** The title bar's "回复": reply to the topic shown. */
	@Override
	public void onTriggered() {
		Intent intent = new Intent(this, SandReplyActivity.class);
		intent.putExtra("forumId", themeIds[viewPager.getCurrentItem()]);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -2: SandReplyActivity posted a reply, so the topic's replies are loaded again.
		if (resultCode == -2) {
			pages.get(viewPager.getCurrentItem()).refreshView.refresh();
		}
	}
}

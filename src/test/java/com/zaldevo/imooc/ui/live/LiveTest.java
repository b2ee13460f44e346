package com.zaldevo.imooc.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.homework.HomeworkTest;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/** My courses -> 大学语文 -> its chapters -> the live section with this id. */
	private static MCLiveOnLineActivity openLive(final AppDriver d, String sectionId) {
		final BaseListFragment mine = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("my courses", new Callable<Boolean>() {
			public Boolean call() {
				return mine.adapter.getCount() > 0;
			}
		});
		for (int i = 0; i < mine.adapter.getCount(); i++) {
			if ("c3".equals(((CourseModel) mine.adapter.getItem(i)).getId())) {
				HomeworkTest.listIn(mine.getView()).performItemClick(null, i, i);
			}
		}
		final ShowMoocActivity page = (ShowMoocActivity) d.follow();
		d.waitFor("the chapters", new Callable<Boolean>() {
			public Boolean call() {
				return chapterTab(page) != null && chapterTab(page).getItems().size() > 0;
			}
		});
		ChapterFragment chapters = chapterTab(page);
		for (int row = 0; row < chapters.getItems().size(); row++) {
			CourseSection section = ((ChapterItem) chapters.getItems().get(row)).getSection();
			if (section != null && sectionId.equals(section.getId())) {
				((ListView) page.findViewById(R.id.pinnedListview)).performItemClick(null, row, row);
			}
		}
		final MCLiveOnLineActivity live = (MCLiveOnLineActivity) d.follow();
		d.waitFor("the live info", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) live.findViewById(R.id.live_name)).getText().length() > 0;
			}
		});
		return live;
	}

	private static ChapterFragment chapterTab(ShowMoocActivity page) {
		for (Object fragment : page.getFragmentManager().getFragments()) {
			if (fragment instanceof ChapterFragment) {
				return (ChapterFragment) fragment;
			}
		}
		return null;
	}

	// ---- J32 ----
	@Test
	public void anOpenLiveLetsTheUserInAClosedOneDoesNot() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		d.wifi();
		MCLiveOnLineActivity open = openLive(d, "l1");
		Button enter = (Button) open.findViewById(R.id.come_in_live);
		assertEquals("进入直播", enter.getText().toString());
		assertTrue(enter.isEnabled());
		enter.performClick();
		MCLiveHomeActivity home = (MCLiveHomeActivity) d.follow();
		WebView web = (WebView) home.findViewById(R.id.live_home);
		assertEquals(d.serverUrl + "/pages/live-l1.html", shadowOf(web).getLastLoadedUrl());

		MCLiveOnLineActivity closed = openLive(d, "l2");
		assertFalse(closed.findViewById(R.id.come_in_live).isEnabled());
		assertEquals(R.drawable.live_come_in_btn_off,
				shadowOf(closed.findViewById(R.id.come_in_live).getBackground()).getCreatedFromResId());
	}
}

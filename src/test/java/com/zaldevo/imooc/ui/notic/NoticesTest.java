/*
 * Robolectric tests of public notices (the My messages page) and course notices (course c1's
 * composer button). For each kind the test checks the row order and then taps a notice. readDetail
 * checks the HTML detail and returns its result to the opener, and waitForRead polls the server
 * until the notice is marked read. Finally the row's local change and the server's copy after a
 * refresh are compared.
 */
package com.zaldevo.imooc.ui.notic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.model.MCNotice;
import com.zaldevo.imooc.logic.model.PublicNotice;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;
import com.zaldevo.imooc.ui.noticelist.NoticeListFragment;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	private static int row(ListView rows, String id) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			// The two lists hold different item types, MCNotice for a course and PublicNotice for
			// My messages, so the id is read according to the item's type.
			if (id.equals(item instanceof MCNotice ? ((MCNotice) item).getId() : ((PublicNotice) item).getId())) {
				return i;
			}
		}
		throw new AssertionError("no notice " + id);
	}

	private static View rowView(ListView rows, String id) {
		// Builds a fresh row with a null convertView, so it shows the item's current fields.
		return rows.getAdapter().getView(row(rows, id), null, rows);
	}

	private static void tap(ListView rows, String id) {
		AppDriver.tap(rows, row(rows, id));
	}

	/** The detail screen shows the notice's HTML; its back gives 200 to the screen under it. */
	private static void readDetail(AppDriver d, Activity opener, String title, String html, String bar) {
		MCNoticeDetailActivity detail = (MCNoticeDetailActivity) d.follow();
		assertEquals(bar, AppDriver.text(detail, R.id.title_text));
		assertEquals(title, AppDriver.text(detail, R.id.tv_title));
		WebView web = (WebView) detail.findViewById(R.id.wv_notice);
		// The detail loads its content with loadDataWithBaseURL, so the test checks the loaded
		// data for the notice's HTML body.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(html));
		detail.findViewById(R.id.left_img).performClick();
		// Pressing the back image sets result code 200, which giveBack then passes to the opener.
		assertEquals(200, shadowOf(detail).getResultCode());
		AppDriver.giveBack(detail, opener);
	}

	/** Waits until the stand-in has the notice read by the user: the read mark's request, sent on the tap, has ended. */
	private static void waitForRead(final AppDriver d, final String list, final String form, final String id) {
		d.waitFor("the read mark", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Posts the form to the list endpoint on each poll. It is true only once the
				// notice is found with unread false, and false while the notice is missing or
				// still unread.
				JSONArray notices = d.post(list, form).getJSONArray("data");
				for (int i = 0; i < notices.length(); i++) {
					if (id.equals(notices.getJSONObject(i).getString("id"))) {
						return !notices.getJSONObject(i).getBoolean("unread");
					}
				}
				return false;
			}
		});
	}

	private static void waitForRows(AppDriver d, final ListView rows, final int count) {
		d.waitFor("the notices", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null before the fragment or activity sets it, so null
				// counts as not ready.
				return rows.getAdapter() != null && rows.getAdapter().getCount() >= count;
			}
		});
	}

	@Test
	public void myMessagesListPublicNoticesAndOpeningOneMarksItRead() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		NoticeListFragment page = (NoticeListFragment) d.openRow(R.id.mymessage_layout);
		ListView rows = AppDriver.listIn(page.refreshView);
		waitForRows(d, rows, 2);
		// n1 is pinned, so it comes first even though n2 is also in the list.
		assertEquals("the pinned notice first", 0, row(rows, "n1"));
		assertEquals(View.VISIBLE, rowView(rows, "n2").findViewById(R.id.tv_noread).getVisibility());

		tap(rows, "n2");
		readDetail(d, d.main, "新学期选课开始", "<p>新学期选课已开始，请同学们及时选课。</p>", "公告详情");
		waitForRead(d, "/v1/notice/list.action", "", "n2");
		// Once the read request has ended, the row hides its unread mark without a reload.
		assertEquals(View.GONE, rowView(rows, "n2").findViewById(R.id.tv_noread).getVisibility());

		// Clearing the rows and running the header refresh reloads from the server, which checks
		// that the read mark was kept there.
		page.adapter.clear();
		page.onHeaderRefresh(page.refreshView);
		waitForRows(d, rows, 2);
		assertEquals("read on the server", View.GONE, rowView(rows, "n2").findViewById(R.id.tv_noread).getVisibility());
	}

	@Test
	public void courseNoticesListAndOpenTheSameWay() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		final MCBaseListActivity list = (MCBaseListActivity) d.openFromComposer(d.openCourse("c1"), R.id.composer_button_notic);
		ListView rows = AppDriver.listIn(list.refreshView);
		waitForRows(d, rows, 2);
		assertEquals(0, row(rows, "n3"));
		// The view count is read before the tap, so the expected count afterwards is one more.
		int looks = ((MCNotice) rows.getAdapter().getItem(row(rows, "n4"))).getLookCount();

		tap(rows, "n4");
		readDetail(d, list, "下周直播答疑", "<p>下周三晚七点直播答疑，欢迎参加。</p>", "课程通知");
		waitForRead(d, "/v1/notice/courseList.action", "courseId=c1", "n4");
		// The row's count text goes up by one locally. For example, a count of 4 becomes "浏览: 5
		// 次".
		assertEquals("浏览: " + (looks + 1) + " 次", AppDriver.text(rowView(rows, "n4"), R.id.tv_look_count));

		list.adapter.clear();
		list.onHeaderRefresh(list.refreshView);
		waitForRows(d, rows, 2);
		// After the reload, the server's count matches the local one.
		assertEquals("counted on the server", looks + 1, ((MCNotice) rows.getAdapter().getItem(row(rows, "n4"))).getLookCount());
	}
}

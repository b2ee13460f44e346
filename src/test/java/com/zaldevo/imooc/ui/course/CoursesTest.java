/*
 * Robolectric tests that drive the app from a logged-in start through the course screens: the
 * all-courses list and its category picker, My courses with progress and a category filter, course
 * search and its history, enrolling in a course, the class picker window and the end of paging.
 * Each test gets its driver from AppDriver.loggedIn and opens screens through it. List contents
 * are compared by course names taken from the adapters' data. waitNames hands the driver a
 * condition that the name list equals an expected one, so replies that arrive later are waited on
 * instead of read at once.
 */
package com.zaldevo.imooc.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.shows;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.model.CourseFilter;
import com.zaldevo.imooc.logic.model.CourseFocus;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.mymooc.ChoiceCourseActivity;
import com.zaldevo.imooc.ui.search.MCAllCourseSearchActivity;
import com.zaldevo.imooc.ui.showmooc.MCSelectClassCourseActivity;

import testsupport.AppDriver;

/** All courses by category, My courses, course search and choosing a course, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

	/**
	 * Maps the adapter's data, in order, to course names. Each item is cast to CourseModel, so an
	 * adapter holding anything else throws ClassCastException; an empty adapter gives an empty
	 * list.
	 */
	private static List<String> names(BaseListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (Object o : adapter.getData()) {
			names.add(((CourseModel) o).getName());
		}
		return names;
	}

	/**
	 * Gives waitFor a condition that the adapter's names equal the expected list exactly, order
	 * included. The label carries the list, so a failed wait reads e.g. "rows [大学语文, 英语写作]"; the
	 * right names in another order do not satisfy it.
	 */
	private static void waitNames(AppDriver d, final BaseListAdapter adapter, final List<String> expected) {
		d.waitFor("rows " + expected, () -> names(adapter).equals(expected));
	}

	@Test
	public void allCoursesNarrowToOneCategory() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		AllCourseFragment all = (AllCourseFragment) d.openRow(R.id.allcourse_layout);
		// The full, unfiltered list of four is awaited first, so the narrowing below is measured
		// against a known starting set.
		waitNames(d, all.adapter, Arrays.asList("Java程序设计", "数据结构", "大学语文", "英语写作"));
		// The title's middle text opens the category frame; the frame must be shown before its
		// list is used.
		d.main.findViewById(R.id.sliding_mid_text).performClick();
		View frame = d.main.findViewById(R.id.course_type_frame);
		assertTrue(frame.isShown());
		ListView types = (ListView) frame.findViewById(R.id.course_type_listview);
		// Three category rows are expected. Position 0 brings back all courses, as the second half
		// of the test shows, and position 2 is tapped next.
		d.waitFor("the categories", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		// Position 2 is 语言文学: the list narrows to its two courses, the title takes the category's
		// name and the frame closes.
		types.performItemClick(null, 2, 2);
		waitNames(d, all.adapter, Arrays.asList("大学语文", "英语写作"));
		assertEquals("语言文学", text(d.main, R.id.sliding_mid_text));
		assertFalse(frame.isShown());
		// the first row brings back all courses
		d.main.findViewById(R.id.sliding_mid_text).performClick();
		types.performItemClick(null, 0, 0);
		waitNames(d, all.adapter, Arrays.asList("Java程序设计", "数据结构", "大学语文", "英语写作"));
		assertEquals("全部课程", text(d.main, R.id.sliding_mid_text));
		// the title's search icon opens the course search here too
		d.main.findViewById(R.id.sliding_right_img).performClick();
		// The activity obtained through d.follow() after the search icon's click must be the
		// search screen.
		assertTrue(d.follow() instanceof MCAllCourseSearchActivity);
	}

	@Test
	public void myCoursesShowProgress() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		BaseListFragment mine = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("my courses", () -> names(mine.adapter).contains("Java程序设计"));
		// 英语写作 is in All courses but not among the student's courses, so this shows My courses is
		// not simply the full list.
		assertFalse(names(mine.adapter).contains("英语写作"));
		ListView rows = listIn(mine.refreshView);
		CourseModel java = (CourseModel) mine.adapter.getData().get(names(mine.adapter).indexOf("Java程序设计"));
		// The row is built directly with getView and a null convertView, so the assertions read a
		// fresh row for the Java course without depending on what the ListView has laid out.
		View row = mine.adapter.getView(names(mine.adapter).indexOf("Java程序设计"), null, rows);
		// the student has studied part of it (seed: 12 s of a video)
		assertEquals("在学", text(row, R.id.learn_tv));
		// The percentage text must equal the model's progress string parsed as a double and
		// printed by Java, e.g. a progress of "25" gives "25.0%".
		assertEquals(Double.parseDouble(java.getProgress()) + "%", text(row, R.id.show_progress_count));
		assertTrue(((ProgressBar) row.findViewById(R.id.progressBar)).getProgress() > 0);

		// The click goes through the ListView at the course's data index with id 0. The next
		// started intent must name ShowMoocActivity, checked by class name without building that
		// screen.
		rows.performItemClick(row, names(mine.adapter).indexOf("Java程序设计"), 0);
		assertEquals("com.zaldevo.imooc.ui.showmooc.ShowMoocActivity", d.nextStarted().getComponent().getClassName());
	}

	@Test
	public void searchFindsOneCourseAndKeepsTheWord() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		d.main.findViewById(R.id.sliding_right_img).performClick();
		MCAllCourseSearchActivity search = (MCAllCourseSearchActivity) d.follow();
		TextView box = (TextView) search.findViewById(R.id.search_content);
		TextView button = (TextView) search.findViewById(R.id.search_cancel);
		box.setText("Java");
		// With text in the box the right button reads 搜索; after the delete control clears the box,
		// the same button reads 取消.
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		waitNames(d, search.adapter, Arrays.asList("Java程序设计"));

		// A word with no match: the list is expected to show the empty-list text instead of rows.
		box.setText("没有这门课");
		button.performClick();
		d.waitFor("the empty result", () -> shows(search.refreshView, "列表为空"));

		// The delete control brings the history list back. Words are listed newest first, so the
		// failed search comes before Java.
		search.findViewById(R.id.search_delete_layout).performClick();
		ListView history = (ListView) search.findViewById(R.id.search_listview);
		assertTrue(history.isShown());
		assertEquals("没有这门课", history.getAdapter().getItem(0));
		assertEquals("Java", history.getAdapter().getItem(1));
		assertEquals("取消", button.getText().toString());
	}

	@Test
	public void choosingACourseEnrolsInIt() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		AllCourseFragment all = (AllCourseFragment) d.openRow(R.id.allcourse_layout);
		d.waitFor("all courses", () -> all.adapter.getCount() == 4);
		// Skips rows whose focus is MC_COURSE_FOCUSED to reach the first course the student can
		// still choose; the loop relies on such a row existing among the four.
		int position = 0;
		while (((CourseModel) all.adapter.getItem(position)).getFocus() == CourseFocus.MC_COURSE_FOCUSED) {
			position++;
		}
		String name = ((CourseModel) all.adapter.getItem(position)).getName();
		listIn(all.refreshView).performItemClick(null, position, position);
		ChoiceCourseActivity choice = (ChoiceCourseActivity) d.follow();
		// The choose button is awaited until shown, since the detail loads after the screen opens.
		// Its label turning to 进入课程 marks the choice as done, and the course is then looked for by
		// name in My courses.
		d.waitFor("the course detail", () -> choice.findViewById(R.id.choice_course).isShown());
		assertEquals(name, text(choice, R.id.name));
		choice.findViewById(R.id.choice_course).performClick();
		d.waitFor("the choice", () -> "进入课程".equals(text(choice, R.id.choice_course_text)));

		BaseListFragment mine = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("the course in my courses", () -> names(mine.adapter).contains(name));
	}

	/** History: newest first, a repeated word moves to the front, at most 10, the last row clears it. */
	@Test
	public void searchHistoryKeepsTenAndClears() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		d.main.findViewById(R.id.sliding_right_img).performClick();
		Activity search = d.follow();
		TextView button = (TextView) search.findViewById(R.id.search_cancel);
		TextView box = (TextView) search.findViewById(R.id.search_content);
		// Eleven searches w1 to w11, then w5 again. With a cap of ten, w1 drops out; the repeated
		// w5 moves to the front, giving w5, w11, w10, w9, w8, w7, w6, w4, w3, w2, so w2 is at
		// index 9.
		for (int i = 1; i <= 11; i++) {
			box.setText("w" + i);
			button.performClick();
		}
		box.setText("w5");
		button.performClick();
		box.setText("");
		ListView history = (ListView) search.findViewById(R.id.search_listview);
		// 10 words and the clear row
		assertEquals(11, history.getAdapter().getCount());
		assertEquals("w5", history.getAdapter().getItem(0));
		assertEquals("w11", history.getAdapter().getItem(1));
		assertEquals("w2", history.getAdapter().getItem(9));
		assertEquals("清除搜索记录", history.getAdapter().getItem(10));

		// Row 10 is the clear row. After it, typing a word and erasing it still leaves zero rows,
		// so the clearing holds when the list is next refreshed.
		history.performItemClick(null, 10, 10);
		assertEquals(0, history.getAdapter().getCount());
		box.setText("w1");
		box.setText("");
		assertEquals(0, history.getAdapter().getCount());
	}

	/** The class window, given the site's filters: 所有 and three classes, and the id of the one tapped comes back. */
	@Test
	public void classPickerShowsFourRowsAndReturnsTheOneTapped() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		// The filter model is built from the data reply of a POST to the category-and-class
		// endpoint through the driver. It is then passed to the picker as the "model" extra, with
		// type "class".
		CourseFilter model = (CourseFilter) new CourseFilter().convert(d.post("/v1/course/categoryAndClassInfo.action", "").get("data"));
		d.main.startActivity(new Intent(d.app, MCSelectClassCourseActivity.class).putExtra("type", "class").putExtra("model", model));
		Activity picker = d.follow();
		// The first row (id 802) must sit at or below the bottom of the view with id 24000.
		assertTrue(picker.findViewById(802).getTop() >= picker.findViewById(24000).getBottom());
		String[] names = { "所有", "必修课", "选修课", "公选课" };
		for (int i = 0; i < names.length; i++) {
			// Row i has view id 802+i and its label view id (802+i)*20. Each label must show its
			// name, and each row must be 150 high.
			assertTrue(names[i], shows(picker.findViewById((802 + i) * 20), names[i]));
			assertEquals(names[i], 150, picker.findViewById(802 + i).getHeight());
		}
		// 805*20 is the label of row index 3, 公选课. A single ACTION_DOWN on it must finish the
		// picker with result code 5 and siteCode prop3 in the result intent.
		picker.findViewById(805 * 20).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(picker.isFinishing());
		assertEquals(5, shadowOf(picker).getResultCode());
		assertEquals("prop3", shadowOf(picker).getResultIntent().getCharSequenceExtra("siteCode").toString());
	}

	/** A category filter narrows My courses, and the spinner it shows goes with the reply. */
	@Test
	public void myCoursesFilterNarrows() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		BaseListFragment mine = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("my courses", () -> names(mine.adapter).contains("大学语文") && names(mine.adapter).contains("Java程序设计"));
		// the filter buttons do nothing until the site-info reply (asked with the list) has come
		Field filters = BaseListFragment.class.getDeclaredField("filterInfo");
		filters.setAccessible(true);
		d.waitFor("the site info", () -> filters.get(mine) != null);
		mine.getView().findViewById(R.id.tv_check_course).performClick();
		// the dialog's rows are wired 300 ms after it shows
		d.waitFor("the category dialog", () -> {
			// The fragment, its dialog and the list's item-click listener must all be present.
			// Checking only the fragment would tap before the rows respond.
			DialogFragment shown = (DialogFragment) d.main.getFragmentManager().findFragmentByTag("SITE-KEY");
			return shown != null && shown.getDialog() != null
					&& ((ListView) shown.getDialog().findViewById(R.id.listviewdialog)).getOnItemClickListener() != null;
		});
		DialogFragment dialog = (DialogFragment) d.main.getFragmentManager().findFragmentByTag("SITE-KEY");
		// 所有, 计算机科学, 语言文学
		((ListView) dialog.getDialog().findViewById(R.id.listviewdialog)).performItemClick(null, 2, 2);
		// Only 大学语文 remains. The filter button takes the category's name, and the loading spinner
		// must be hidden once the reply is in.
		waitNames(d, mine.adapter, Arrays.asList("大学语文"));
		assertEquals("语言文学", text(mine.getView(), R.id.tv_check_course));
		assertFalse(mine.getView().findViewById(R.id.pb_loading).isShown());
	}

	/** All courses ends after its only page: the rows stay and the footer says there is no more. */
	@Test
	public void allCoursesPagingEnds() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		AllCourseFragment all = (AllCourseFragment) d.openRow(R.id.allcourse_layout);
		d.waitFor("all courses", () -> all.adapter.getCount() == 4);
		// Calls the footer refresh directly instead of scrolling. With a single page, the footer
		// must come to show 没有更多数据了 and the four rows stay.
		all.onFooterRefresh(all.refreshView);
		d.waitFor("the end of the list", () -> shows(all.refreshView, "没有更多数据了"));
		assertEquals(4, all.adapter.getCount());
	}
}

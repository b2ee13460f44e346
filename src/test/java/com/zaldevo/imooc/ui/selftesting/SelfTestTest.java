package com.zaldevo.imooc.ui.selftesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.giveBack;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.model.AnsOption;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.logic.model.MCTestQuesModel;

import testsupport.AppDriver;

/**
 * Self-tests from a course's composer menu, against the stand-in: t1 of Java程序设计 (q1 single
 * choice A 40 points, q2 multiple choice AC 30, q3 true/false B 30; 10 minutes, 5 attempts), t2 not
 * started yet. Attempts are kept by the stand-in for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {
	private AppDriver d;

	// ---- not started and expired tests only say so, no screen opens ----
	@Test
	public void testListShowsTheCourseTestsAndTapsOnTestsNotStartedOrExpiredOnlySaySo() throws Exception {
		MCTestListActivity list = openList("student", "123456", -1);
		ListView rows = rows(list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("第一章 单元自测", text(row(rows, "t1"), R.id.tv_title));
		assertEquals("期末模拟测试", text(row(rows, "t2"), R.id.tv_title));
		assertEquals("尚未开始", text(row(rows, "t2"), R.id.grade));

		tap(list, "t2");
		assertEquals("题目尚未开始!", AppDriver.lastToast());
		list.onItemClicked(new MCTestModel().convert("{\"id\":\"t9\",\"status\":\"已过期\",\"times\":3}"));
		assertEquals("题目已经过期!", AppDriver.lastToast());
		assertNull(d.nextStarted());
	}

	@Test
	public void takingATestShowsTheScoreTheServerComputed() throws Exception {
		MCTestListActivity list = openList("student", "123456", -1);
		int times = test(list, "t1").getTimes();
		MCTestDescActivity desc = openDesc(list);
		MCTestDoActivity doing = startTest(desc);
		choose(doing, 0, "A"); // right, 40
		choose(doing, 1, "A"); // wrong: A and C
		choose(doing, 2, "B"); // right, 30
		MCTestResultActivity result = submit(doing);
		assertEquals(70, shownScore(result, 70));

		result.findViewById(R.id.left_img).performClick();
		giveBack(result, doing);
		giveBack(doing, desc);
		giveBack(desc, list);
		assertEquals(times - 1, test(list, "t1").getTimes());
	}

	// ---- as the teacher: seeing the answers ends the test for that user ----
	@Test
	public void retryStartsAgainAndReviewShowsTheAnswers() throws Exception {
		MCTestListActivity list = openList("teacher", "teach2024", 0);
		MCTestDescActivity desc = openDesc(list);
		MCTestDoActivity doing = startTest(desc);
		choose(doing, 0, "B");
		choose(doing, 1, "B");
		choose(doing, 2, "A");
		MCTestResultActivity result = submit(doing);
		assertEquals(0, shownScore(result, 0));

		result.findViewById(R.id.result_retry).performClick();
		d.confirm(result, "okcancel");
		giveBack(result, doing);
		for (Object q : items(doing)) {
			for (Object o : ((MCTestQuesModel) q).options) {
				assertFalse(((AnsOption) o).selected);
			}
		}
		assertEquals(0, doing.viewPager.getCurrentItem());
		assertEquals("倒计时: 00:10:00", doing.timeText.getText().toString());

		choose(doing, 0, "A");
		choose(doing, 1, "C");
		choose(doing, 2, "B");
		result = submit(doing);
		assertEquals(70, shownScore(result, 70));
		result.findViewById(R.id.result_review).performClick();
		giveBack(result, doing);
		assertTrue(pageText(doing, 0).contains("恭喜你,答对了!"));
		assertTrue(pageText(doing, 1).contains("很遗憾,答错了!标准答案 : AC"));
		assertTrue(pageText(doing, 1).contains("String和Integer是类，不是基本类型。"));

		doing.findViewById(R.id.left_img).performClick();
		giveBack(doing, desc);
		giveBack(desc, list);
		assertEquals(0, test(list, "t1").getTimes());
		assertEquals("70", text(row(rows(list), "t1"), R.id.grade));

		// a finished test opens its score; review loads the last paper with the answers marked
		tap(list, "t1");
		result = follow(MCTestResultActivity.class);
		assertEquals(70, shownScore(result, 70));
		assertEquals(View.GONE, result.findViewById(R.id.result_retry).getVisibility());
		result.findViewById(R.id.result_review).performClick();
		MCTestDoActivity review = follow(MCTestDoActivity.class);
		assertEquals(3, review.viewPager.getAdapter().getCount());
		assertTrue(pageText(review, 0).contains("恭喜你,答对了!"));
		assertTrue(pageText(review, 1).contains("很遗憾,答错了!标准答案 : AC"));
		assertEquals(R.drawable.test_choice_g, background(review, 1, "C"));
		assertEquals(R.drawable.test_choice_w, background(review, 1, "A"));
	}

	// ---- rules ----

	/**
	 * 交卷 with a question unanswered asks first and sends nothing; confirmed, the answers go as
	 * "index:questionId:keys" joined by "|", keys in option order, a single choice keeping only the
	 * last tap.
	 */
	@Test
	public void unansweredPaperAsksBeforeItIsSent() throws Exception {
		MCTestListActivity list = openList("student", "123456", -1);
		MCTestDoActivity doing = startTest(openDesc(list));
		choose(doing, 0, "A");
		choose(doing, 0, "B");
		choose(doing, 1, "C");
		choose(doing, 1, "A");
		last(doing).findViewById(R.id.bt_save).performClick();
		d.waitForDialog(doing, "okcancel");
		assertTrue(dialogText(doing.submitDialog).contains("还有题未做,是否提交?"));
		assertNull(d.nextStarted());
		assertNull(doing.testModel.getAnswers());

		d.confirm(doing, "okcancel");
		MCTestResultActivity result = follow(MCTestResultActivity.class);
		assertEquals("1:q1:B|2:q2:AC|3:q3:", doing.testModel.getAnswers());
		assertEquals(30, shownScore(result, 30));
	}

	/** When the time runs out the paper goes as it is, without the unanswered check. */
	@Test
	public void timeOutSubmitsWithoutAsking() throws Exception {
		MCTestListActivity list = openList("student", "123456", -1);
		MCTestDoActivity doing = startTest(openDesc(list));
		assertEquals(View.VISIBLE, doing.timeText.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
		MCTestResultActivity result = follow(MCTestResultActivity.class);
		assertEquals("倒计时: 00:00:00", doing.timeText.getText().toString());
		assertNull(doing.submitDialog);
		assertEquals("1:q1:|2:q2:|3:q3:", doing.testModel.getAnswers());
		assertEquals(0, shownScore(result, 0));
	}

	// ---- helpers ----

	/** Logs in (site: index in the site dialog, -1 for a user of one site), opens 自测 of Java程序设计. */
	private MCTestListActivity openList(String user, String password, int site) throws Exception {
		d = site < 0 ? AppDriver.loggedIn(user, password) : AppDriver.loggedIn(user, password, site);
		MCTestListActivity list = (MCTestListActivity) d.openFromComposer(d.openCourse("c1"), R.id.composer_button_sleep);
		d.waitForRows("the tests", list.adapter);
		return list;
	}

	private <T extends Activity> T follow(Class<T> type) {
		return type.cast(d.follow());
	}

	private static ListView rows(MCTestListActivity list) {
		return listIn(list.refreshView);
	}

	private static int position(ListView rows, String id) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (id.equals(((MCTestModel) rows.getAdapter().getItem(i)).getId())) {
				return i;
			}
		}
		throw new AssertionError("no test " + id);
	}

	private static View row(ListView rows, String id) {
		return rows.getAdapter().getView(position(rows, id), null, rows);
	}

	private static MCTestModel test(MCTestListActivity list, String id) {
		return (MCTestModel) rows(list).getAdapter().getItem(position(rows(list), id));
	}

	private static void tap(MCTestListActivity list, String id) {
		AppDriver.tap(rows(list), position(rows(list), id));
	}

	private MCTestDescActivity openDesc(MCTestListActivity list) {
		tap(list, "t1");
		return follow(MCTestDescActivity.class);
	}

	/** Starts the test and waits for its questions; closes the guide. */
	private MCTestDoActivity startTest(MCTestDescActivity desc) {
		desc.findViewById(R.id.desc_start).performClick();
		final MCTestDoActivity doing = follow(MCTestDoActivity.class);
		d.waitFor("the questions", new Callable<Boolean>() {
			public Boolean call() {
				return doing.viewPager.getAdapter() != null;
			}
		});
		doing.findViewById(R.id.iv_test_know).performClick();
		return doing;
	}

	private static List items(MCTestDoActivity doing) {
		return ((TestPagerAdapter) doing.viewPager.getAdapter()).getItems();
	}

	private static View last(MCTestDoActivity doing) {
		return (View) doing.pageViews.get(doing.pageViews.size() - 1);
	}

	/** The letter label of option `key` on page `index`. */
	private static View label(MCTestDoActivity doing, int index, String key) {
		for (Object o : ((MCTestQuesModel) items(doing).get(index)).options) {
			if (((AnsOption) o).id.equals(key)) {
				return ((View) doing.pageViews.get(index)).findViewWithTag(o.hashCode());
			}
		}
		throw new AssertionError("no option " + key);
	}

	/** Goes to question `index` (0-based) and taps its option `key`. */
	private static void choose(MCTestDoActivity doing, int index, String key) {
		doing.viewPager.setCurrentItem(index, false);
		((View) label(doing, index, key).getParent().getParent()).performClick();
	}

	private static int background(MCTestDoActivity doing, int index, String key) {
		return shadowOf(label(doing, index, key).getBackground()).getCreatedFromResId();
	}

	private static String pageText(MCTestDoActivity doing, int index) {
		StringBuilder sb = new StringBuilder();
		collect((View) doing.pageViews.get(index), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static String dialogText(DialogFragment dialog) {
		StringBuilder sb = new StringBuilder();
		collect(dialog.getView(), sb);
		return sb.toString();
	}

	/** 交卷 on the last page; the score screen that the reply opens. */
	private MCTestResultActivity submit(MCTestDoActivity doing) {
		last(doing).findViewById(R.id.bt_save).performClick();
		return follow(MCTestResultActivity.class);
	}

	/**
	 * The score of the digit images once their count-up has reached `expected` (or timed out) and
	 * stopped there (its last steps come 120 ms apart).
	 */
	private int shownScore(MCTestResultActivity result, final int expected) {
		final View score = result.findViewById(R.id.result_score);
		try {
			d.waitFor("the score", new Callable<Boolean>() {
				public Boolean call() {
					return digits(score) == expected;
				}
			});
		} catch (AssertionError e) {
			// the caller's assertion reports what is shown
		}
		d.pass(400);
		return digits(score);
	}

	private static int digits(View score) {
		int tens = digit((ImageView) score.findViewById(R.id.first_num));
		ImageView units = (ImageView) score.findViewById(R.id.second_num);
		if (tens == 100 || units.getVisibility() != View.VISIBLE) {
			return tens;
		}
		return tens * 10 + digit(units);
	}

	private static int digit(ImageView view) {
		int res = view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
		int[] nums = { R.drawable.num0, R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4,
				R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9 };
		for (int i = 0; i < nums.length; i++) {
			if (nums[i] == res) {
				return i;
			}
		}
		return res == R.drawable.num100 ? 100 : -1;
	}
}

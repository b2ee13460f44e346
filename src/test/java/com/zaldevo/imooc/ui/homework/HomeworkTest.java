/*
 * Robolectric tests of the homework list of course c1, driven through AppDriver. The first test
 * covers the whole path: the list's row labels, a refused empty commit, unsent text kept and shown
 * again, then a commit with a picture that the detail screen shows. The next two set data
 * directly: one feeds HomeworkItems to the adapter to check each status's label and styling, the
 * other feeds a list to HomeworkUtils.replaceWithDrafts. The helpers share one list activity, and
 * backToList must be called only after a screen opened from that list has finished.
 */
package com.zaldevo.imooc.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.HomeworkDraftDao;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/**
	 * Opens course c1 and taps the composer's music button, which here opens the homework list. It
	 * waits until the adapter has rows, so that the row lookups that follow do not fail on an
	 * empty list.
	 */
	private static MCHomeworkListActivity homeworkList(AppDriver d) {
		MCHomeworkListActivity list = (MCHomeworkListActivity) d.openFromComposer(d.openCourse("c1"), R.id.composer_button_music);
		d.waitForRows("the homework", list.adapter);
		return list;
	}

	/**
	 * Searches the adapter for the item with this id and returns its position. A missing id fails
	 * the test with an AssertionError that names the id, rather than with an index error.
	 */
	private static int row(MCHomeworkListActivity list, String id) {
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if (id.equals(((HomeworkItem) list.adapter.getItem(i)).getId())) {
				return i;
			}
		}
		throw new AssertionError("no homework " + id);
	}

	/** The action label of a homework's row, as the list shows it. */
	private static TextView label(MCHomeworkListActivity list, String id) {
		// Each call builds a fresh row with a null convertView, so the label shows the adapter's
		// current data, and a click on it runs the handler that getView attached.
		ListView rows = listIn(list.refreshView);
		return (TextView) list.adapter.getView(row(list, id), null, rows).findViewById(R.id.operate_lable);
	}

	/** The screen in front has finished: the system pauses it, and the list gets its result and reloads. */
	private static void backToList(AppDriver d, MCHomeworkListActivity list) {
		Activity done = d.screen;
		// Pausing the finished screen first lets its onPause work run before the list reloads, as
		// it would on a device.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(done);
		// Clearing the rows makes waitForRows wait for the reload, instead of passing at once on
		// the old rows.
		list.adapter.clear();
		AppDriver.giveBack(done, list);
		// Later calls to d.follow and d.back act from the screen stored here, so the list becomes
		// the driver's current screen.
		d.screen = list;
		d.waitForRows("the reloaded homework", list.adapter);
	}

	@Test
	public void homeworkIsWrittenKeptAsDraftAndCommittedWithAPicture() throws Exception {
		final AppDriver d = AppDriver.loggedIn("student", "123456");
		MCHomeworkListActivity list = homeworkList(d);
		// Each row's label depends on the homework's status in the server's data for h1 to h4.
		assertEquals("去做作业", label(list, "h1").getText().toString());
		assertEquals("已过期", label(list, "h2").getText().toString());
		// a marked one shows its score, one in its comment window offers peer review
		assertEquals("88", label(list, "h3").getText().toString());
		assertEquals("去互评", label(list, "h4").getText().toString());

		label(list, "h1").performClick();
		Activity commit = d.follow();
		// Pressing commit with empty content shows the "ok" dialog instead of sending anything.
		commit.findViewById(R.id.title_right_text).performClick();
		d.waitForDialog(commit, "ok");
		assertNotNull("an empty commit is refused", commit.getFragmentManager().findFragmentByTag("ok"));
		((EditText) commit.findViewById(R.id.homework_content_edit)).setText("public class Hello");
		// Text is typed and the screen is left unsent, so the next time h1 opens it shows that
		// text as a draft.
		d.back();
		backToList(d, list);

		label(list, "h1").performClick();
		final Activity again = d.follow();
		EditText content = (EditText) again.findViewById(R.id.homework_content_edit);
		assertEquals("the draft shows again", "public class Hello", content.getText().toString());
		AppDriver.pickPicture(again, d.picture("answer.png"));
		// The appended text and the picture are sent together, so the detail later shows the
		// joined text and one attachment.
		content.append(" {}");
		again.findViewById(R.id.title_right_text).performClick();
		// The commit screen finishing is the sign that the send has ended.
		d.waitFor("the commit", new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		backToList(d, list);

		// Once handed in, the row's label changes, and a tap on it opens the detail instead of the
		// commit screen.
		assertEquals("待批改", label(list, "h1").getText().toString());
		label(list, "h1").performClick();
		Activity detail = d.follow();
		assertEquals("public class Hello {}", text(detail, R.id.homework_content));
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.homework_attachments)).getChildCount());
	}

	private static HomeworkItem item(String json) throws Exception {
		// org.json accepts the lenient form used in these tests, with unquoted keys and
		// single-quoted values, and HomeworkItem.convert reads the item from it.
		return (HomeworkItem) new HomeworkItem().convert(new JSONObject(json));
	}

	// ---- rules: the status rows ----
	@Test
	public void statusRowsShowTheirActionOrScore() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		Intent intent = new Intent(d.app, MCHomeworkListActivity.class).putExtra("courseId", "c9");
		// The list is built directly for course c9, not through the driver's navigation, and
		// setData below puts the six rows in by hand.
		MCHomeworkListActivity list = Robolectric.buildActivity(MCHomeworkListActivity.class, intent).setup().get();
		// Rows by position: 0 is status 3 with a score; 1 is status 4 and evaluable; 2 is status 4
		// and not evaluable; 3 is status 5 and expired; 4 is status 5 and not expired; 5 is status
		// 0.
		list.adapter.setData(new ArrayList(Arrays.asList(item("{id:'a',status:3,score:'88'}"),
				item("{id:'b',status:4,score:'75',evaluable:true}"), item("{id:'c',status:4,score:'75'}"),
				item("{id:'d',status:5,expired:true}"), item("{id:'e',status:5}"), item("{id:'f',status:0}"))));
		ListView rows = listIn(list.refreshView);
		View scored = list.adapter.getView(0, null, rows);
		assertEquals("88", text(scored, R.id.operate_lable));
		// A scored row hides its enter arrow.
		assertEquals(View.INVISIBLE, scored.findViewById(R.id.enter_img).getVisibility());
		View review = list.adapter.getView(1, null, rows);
		assertEquals("去互评", text(review, R.id.operate_lable));
		assertEquals(View.VISIBLE, review.findViewById(R.id.hptime_label).getVisibility());
		// The peer-review row sets its status image's drawable to level 1.
		assertEquals(1, review.findViewById(R.id.status_img).getBackground().getLevel());
		assertEquals("not evaluable: the score", "75", text(list.adapter.getView(2, null, rows), R.id.operate_lable));
		assertEquals("已过期", text(list.adapter.getView(3, null, rows), R.id.operate_lable));
		assertEquals("未到时间", text(list.adapter.getView(4, null, rows), R.id.operate_lable));
		// A reused row loses the styling of the status it showed before.
		View reused = list.adapter.getView(5, scored, rows);
		assertEquals("去做作业", text(reused, R.id.operate_lable));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.enter_img).getVisibility());
		float sp = list.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(12f, ((TextView) reused.findViewById(R.id.operate_lable)).getTextSize() / sp, 0.01f);

		// Peer review opens no screen: a dialog points to the PC side.
		review.findViewById(R.id.operate_lable).performClick();
		d.waitForDialog(list, "ok");
		// Tapping the peer-review label starts no activity and only shows the "ok" dialog.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertNotNull(list.getFragmentManager().findFragmentByTag("ok"));
	}

	// ---- rules: drafts replace only work not handed in, and only the user's own ----
	@Test
	public void draftsReplaceOnlyOpenHomeworkOfTheUser() throws Exception {
		AppDriver.start();
		Context ctx = RuntimeEnvironment.getApplication();
		HomeworkDraftDao dao = new HomeworkDraftDao();
		// The draft for d is saved while the user id preference holds u9, and the next three while
		// it holds u1, the user in force when the drafts are replaced.
		PreferenceReader.write(ctx, AppConstants.LOGIN_PREFS_NAME, AppConstants.USER_ID_KEY, "u9");
		dao.saveDraft("c9", "d", "draft of another", "", ctx);
		PreferenceReader.write(ctx, AppConstants.LOGIN_PREFS_NAME, AppConstants.USER_ID_KEY, "u1");
		dao.saveDraft("c9", "a", "draft a", "/p/a.png", ctx);
		dao.saveDraft("c9", "b", "draft b", "", ctx);
		dao.saveDraft("c9", "c", "draft c", "", ctx);

		List items = new ArrayList(Arrays.asList(item("{id:'a',status:0}"), item("{id:'b',status:1,content:'saved'}"),
				item("{id:'c',status:2,content:'handed in'}"), item("{id:'d',status:0}")));
		// Expected results: a (status 0) takes its draft's text and attachment; b (status 1) takes
		// its draft and drops back to status 0; c (status 2) keeps its handed-in text and status;
		// d keeps empty content, because its draft belongs to u9.
		HomeworkUtils.replaceWithDrafts(dao, "c9", null, items, ctx);
		HomeworkItem a = (HomeworkItem) items.get(0), b = (HomeworkItem) items.get(1);
		HomeworkItem c = (HomeworkItem) items.get(2), other = (HomeworkItem) items.get(3);
		assertEquals("draft a", a.getContent());
		assertEquals("/p/a.png", a.getAttachments());
		assertEquals("draft b", b.getContent());
		assertEquals(0, b.getStatus());
		assertEquals("handed in", c.getContent());
		assertEquals(2, c.getStatus());
		assertEquals("", other.getContent());
	}
}

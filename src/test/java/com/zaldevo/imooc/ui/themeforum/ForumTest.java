/*
 * Drives the course forum through AppDriver from login onward, and checks both what the screens
 * show and what the server holds afterwards. Each test begins with openForum, which logs in afresh
 * and stores the driver in the driver field, so the helpers that use driver must run after it.
 * Screens are reached by tapping, then following the activity that was started. Rows are found by
 * id through the adapters, and server state is read by fetching the topic's replies as JSON. Waits
 * poll through driver.waitFor, which runs the main looper while background requests finish.
 */
package com.zaldevo.imooc.ui.themeforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.text;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.model.ForumReply;
import com.zaldevo.imooc.logic.model.ForumTheme;
import com.zaldevo.imooc.ui.fragmentadapter.FragmentListStatePagerAdapter;

import testsupport.AppDriver;

/** The course forum from the app's start: topics, replies, likes, sub-replies, replying with a picture. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * Expected text colours of the character counter, compared as raw ints with
	 * getCurrentTextColor.
	 */
	private static final int GRAY = -5263441, RED = -2621439;

	/**
	 * Set by openForum in each test and null before it, so any helper that reaches driver must
	 * come after openForum.
	 */
	private AppDriver driver;

	@Test
	public void courseForumListsItsTopicsAndATopicShowsItsReplies() throws Exception {
		ThemeForumListActivity forum = openForum();
		View f1 = topicRow(forum, "f1");
		assertEquals("Java环境配置问题讨论", text(f1, R.id.theme_title));
		assertEquals(View.VISIBLE, f1.findViewById(R.id.theme_about_to_begin).getVisibility());
		assertEquals(View.VISIBLE, topicRow(forum, "f2").findViewById(R.id.forum_new).getVisibility());

		ForumDetailActivity page = openTopic(forum, "f1");
		View r1 = replyRow(page, "r1");
		assertEquals("王老师", text(r1, R.id.user_name));
		assertEquals("建议安装JDK 8以上版本，并配置好JAVA_HOME。", text(r1, R.id.reply_content));
		assertEquals(View.VISIBLE, r1.findViewById(R.id.forum_cream).getVisibility());
		// Reads child 1 of r1's discussion area; the expected text begins with the full-width
		// colon these rows put before sub-reply content.
		assertEquals("：谢谢老师，已经配置好了。", discussText(r1, R.id.forum_usernames, 1));
	}

	@Test
	public void likeCountsAndTakesBackAndASubReplyShowsUnderItsReply() throws Exception {
		final ForumDetailActivity page = openTopic(openForum(), "f1");
		// Reads r2's current liker count from the server first, so the checks below are relative
		// to whatever count the server already holds.
		int likes = likers(serverReply("f1", "r2"));
		View r2 = replyRow(page, "r2");
		// Opens the row's menu, whose like label reads 赞 while the user has not liked and 取消 once
		// they have.
		r2.findViewById(R.id.talk_menu).performClick();
		assertEquals("赞", text(r2, R.id.froum_zan));
		r2.findViewById(R.id.forum_like).performClick();
		assertEquals(View.VISIBLE, r2.findViewById(R.id.froum_zan_and_one).getVisibility());
		driver.pass(600); // the "+1" goes after its 500 ms
		waitForLikers(likes + 1);
		// Looks the row up again after the wait, because the list may have rebound its children
		// and the earlier r2 view can be stale.
		r2 = replyRow(page, "r2");
		// Child 0 of the discussion area is the like row, which now names u1.
		assertEquals("u1", discussText(r2, R.id.forum_usernames, 0));
		assertEquals(likes + 1, likers(serverReply("f1", "r2")));

		r2.findViewById(R.id.talk_menu).performClick();
		assertEquals("取消", text(r2, R.id.froum_zan));
		r2.findViewById(R.id.forum_like).performClick();
		waitForLikers(likes);
		// With r2's likers gone, its discussion area is hidden entirely.
		assertEquals(View.GONE, replyRow(page, "r2").findViewById(R.id.froum_discuss).getVisibility());
		assertEquals(likes, likers(serverReply("f1", "r2")));

		View r1 = replyRow(page, "r1");
		r1.findViewById(R.id.talk_menu).performClick();
		// Commenting on r1 opens the inline reply bar, addressed to the reply's writer; sending it
		// empty gives a toast and leaves the bar open.
		r1.findViewById(R.id.forum_comments).performClick();
		EditText input = (EditText) page.getView().findViewById(R.id.reply_input);
		assertEquals(" 回复：王老师", input.getHint().toString());
		page.getView().findViewById(R.id.reply_send).performClick();
		assertEquals("输入内容不能为空！", AppDriver.lastToast());
		assertEquals(View.VISIBLE, page.replyInputLayout.getVisibility());

		// nanoTime makes the text unique, so the last sub-reply on the server can be matched to
		// this run even when earlier runs added others.
		final String answer = "学到了 " + System.nanoTime();
		input.setText(answer);
		page.getView().findViewById(R.id.reply_send).performClick();
		// Both the row and the server must show the answer as the last sub-reply, because either
		// one can catch up before the other.
		driver.waitFor("the answer in the list and on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ViewGroup shown = (ViewGroup) replyRow(page, "r1").findViewById(R.id.froum_discuss);
				JSONArray subs = serverReply("f1", "r1").getJSONArray("subReplies");
				return text(shown.getChildAt(shown.getChildCount() - 1), R.id.forum_usernames).equals("：" + answer)
						&& answer.equals(subs.getJSONObject(subs.length() - 1).getString("content"));
			}
		});
		r1 = replyRow(page, "r1");
		ViewGroup discuss = (ViewGroup) r1.findViewById(R.id.froum_discuss);
		assertEquals("：" + answer, text(discuss.getChildAt(discuss.getChildCount() - 1), R.id.forum_usernames));
		assertEquals(View.GONE, page.replyInputLayout.getVisibility());
		JSONArray subs = serverReply("f1", "r1").getJSONArray("subReplies");
		assertEquals(answer, subs.getJSONObject(subs.length() - 1).getString("content"));
		// the sent line reads the same before and after a reload (pull down)
		String sent = reads(discuss.getChildAt(discuss.getChildCount() - 1));
		// Keeps the first item object, so the wait below can tell that a reload happened: a
		// different object at position 0 means fresh data arrived.
		final Object shown = page.adapter.getItem(0);
		// Calls the pull-down handler directly, as a pull gesture would.
		page.onHeaderRefresh(page.refreshView);
		driver.waitFor("the reloaded replies", new Callable<Boolean>() {
			public Boolean call() {
				return page.adapter.getCount() > 0 && page.adapter.getItem(0) != shown;
			}
		});
		discuss = (ViewGroup) replyRow(page, "r1").findViewById(R.id.froum_discuss);
		// Compares the whole text from reads() and not one TextView, so the addressee prefix must
		// read the same before and after the reload.
		assertEquals(sent, reads(discuss.getChildAt(discuss.getChildCount() - 1)));
		// its addressee: the reply's writer
		assertEquals("回复王老师：" + answer, sent);
	}

	@Test
	public void replyWithAPictureIsPostedAndTheTopicCountGoesUp() throws Exception {
		ThemeForumListActivity forum = openForum();
		// Reply count on the topic list before posting; the list must later show exactly one more.
		int before = Integer.parseInt(text(topicRow(forum, "f2"), R.id.theme_reply_num));
		ForumDetailActivity page = openTopic(forum, "f2");
		// openTopic leaves the topic's info screen in front, and its title-right button starts the
		// reply composer.
		ThemeForumInfoActivity info = (ThemeForumInfoActivity) driver.screen;
		info.findViewById(R.id.title_right_text).performClick();
		final SandReplyActivity reply = (SandReplyActivity) driver.follow();
		assertEquals("f2", reply.forumId);

		reply.findViewById(R.id.title_right_text).performClick();
		assertEquals("输入内容不能为空！", AppDriver.lastToast());
		// An empty submit stops at the toast and never creates the progress dialog.
		assertNull(reply.progressDialog);

		// A picture is attached so the post carries an image, whose server URL is checked below.
		AppDriver.pickPicture(reply, driver.picture("reply.png"));
		String content = "面向对象的三大特性：封装、继承、多态。" + System.nanoTime();
		((EditText) reply.findViewById(R.id.sand_content)).setText(content);
		reply.findViewById(R.id.title_right_text).performClick();
		driver.waitFor("the reply's answer", new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.dialogText(reply, "ok") != null;
			}
		});
		assertEquals("提交成功！", AppDriver.dialogText(reply, "ok"));
		driver.confirm(reply, "ok");
		assertTrue(reply.isFinishing());
		// The composer's result code is checked as -2; giveBack later hands this same result to
		// the info screen.
		assertEquals(-2, shadowOf(reply).getResultCode());

		// With a null id this takes the last reply the server lists for f2, and its id is awaited
		// on the page at the end.
		JSONObject posted = serverReply("f2", null);
		assertEquals(content, posted.getString("content"));
		assertTrue(posted.getJSONArray("images").getJSONObject(0).getString("imageUrl").startsWith("http://"));

		final ThemeForumListActivity list = forum;
		final int expected = before + 1;
		// The topic list updates its count on its own; each poll binds a fresh row, so the new
		// count is seen as soon as the adapter has it.
		driver.waitFor("the new reply count", new Callable<Boolean>() {
			public Boolean call() {
				return text(topicRow(list, "f2"), R.id.theme_reply_num).equals(String.valueOf(expected));
			}
		});
		// Delivers the composer's result to the info screen, after which the reply list must come
		// to include the posted id.
		AppDriver.giveBack(reply, info);
		waitForReply(page, posted.getString("id"));
	}

	// ---- rules ----

	/** The liker list is edited locally: the user is added at the end, and taken out wherever they stand. */
	@Test
	public void likeAndUnlikeEditTheLikersList() throws Exception {
		ForumDetailActivity page = openTopic(openForum(), "f1");
		// Each case is {likers before, likers after the first tap or null, likers at the end}. A
		// null middle means the reply starts liked, so one tap unlikes it; for example "u2,u1,u3"
		// becomes "u2,u3". Otherwise one tap appends u1 and a second removes it: "u2" becomes
		// "u2,u1", then "u2" again.
		String[][] cases = { { "", "u1", "" }, { "u2", "u2,u1", "u2" }, { "u1,u2", null, "u2" }, { "u2,u1,u3", null, "u2,u3" } };
		for (String[] c : cases) {
			// Built from JSON, so the liked flag and the liker string start exactly as the case
			// says.
			ForumReply reply = (ForumReply) new ForumReply().convert(new JSONObject().put("id", "x").put("themeId", "f1")
					.put("likeUsers", c[0]).put("liked", c[1] == null).toString());
			page.replyAdapter.clear();
			page.replyAdapter.addAll(java.util.Collections.singletonList(reply));
			// Lets the list lay out the single row before it is looked up.
			driver.pass(100);
			View row = replyRow(page, "x");
			row.findViewById(R.id.talk_menu).performClick();
			row.findViewById(R.id.forum_like).performClick();
			if (c[1] != null) {
				assertEquals(c[1], reply.getLikeUsers());
				// Lets the like's 500 ms "+1" pass before the second tap.
				driver.pass(600);
				row.findViewById(R.id.talk_menu).performClick();
				row.findViewById(R.id.forum_like).performClick();
			}
			// An empty liker list is expected as null, not as an empty string.
			assertEquals(c[2].isEmpty() ? null : c[2], reply.getLikeUsers());
			driver.pass(100);
		}
	}

	/** The counter counts the whole text up to the cap of 1000 and turns red at the cap. */
	@Test
	public void charCounterTurnsRedAtTheCapOf1000() throws Exception {
		ThemeForumListActivity forum = openForum();
		openTopic(forum, "f1");
		driver.screen.findViewById(R.id.title_right_text).performClick();
		SandReplyActivity reply = (SandReplyActivity) driver.follow();
		assertEquals("0/1000", reply.charCountView.getText().toString());
		// Only 999 of these characters are set; the two appends then reach the cap and try to pass
		// it.
		char[] text = new char[1001];
		java.util.Arrays.fill(text, '字');
		reply.contentInput.setText(new String(text, 0, 999));
		assertEquals("999/1000", reply.charCountView.getText().toString());
		// Below the cap the colour is GRAY; at exactly 1000 it turns RED.
		assertEquals(GRAY, reply.charCountView.getCurrentTextColor());
		reply.contentInput.append("字");
		assertEquals("1000/1000", reply.charCountView.getText().toString());
		assertEquals(RED, reply.charCountView.getCurrentTextColor());
		reply.contentInput.append("字");
		// The extra character is refused, so the length stays at the cap.
		assertEquals(1000, reply.contentInput.length());
		reply.contentInput.setText("");
		assertEquals("0/1000", reply.charCountView.getText().toString());
		assertEquals(GRAY, reply.charCountView.getCurrentTextColor());
	}

	// ---- helpers ----

	/** Logs in, opens Java程序设计 from My courses and its forum from the composer menu. */
	private ThemeForumListActivity openForum() throws Exception {
		// Starts a fresh app and login each time and replaces driver, so a test calls this once at
		// its start.
		driver = AppDriver.loggedIn("student", "123456");
		ThemeForumListActivity forum = (ThemeForumListActivity) driver.openFromComposer(driver.openCourse("c1"),
				R.id.composer_button_people);
		// Waits only until rows exist; topic content is read from the adapter afterwards.
		driver.waitForRows("the topics", forum.adapter);
		return forum;
	}

	/** Taps the topic's row; waits for the replies page it shows. */
	private ForumDetailActivity openTopic(ThemeForumListActivity forum, String themeId) {
		ListView list = listIn(forum.refreshView);
		int position = topicPosition(forum, themeId);
		// Item click with a null view, passing the position as both position and id.
		list.performItemClick(null, position, position);
		ThemeForumInfoActivity info = (ThemeForumInfoActivity) driver.follow();
		ViewPager pager = (ViewPager) info.findViewById(R.id.theme_pager);
		// The replies page is the pager's current fragment, taken from the pager adapter instead
		// of being searched for in the view tree.
		final ForumDetailActivity page = (ForumDetailActivity) ((FragmentListStatePagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem());
		driver.waitFor("the replies", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the fragment has its adapter, its view, a visible list, the reply
				// bar and loaded data.
				return page.adapter != null && page.getView() != null && page.refreshView.getVisibility() == View.VISIBLE
						&& page.getView().findViewById(R.id.reply_input_layout) != null && loaded(page);
			}
		});
		return page;
	}

	private static boolean loaded(ForumDetailActivity page) {
		// Rows exist, or the list view is not shown, so a topic with no replies does not time out
		// the wait.
		return page.adapter.getCount() > 0 || !listIn(page.refreshView).isShown();
	}

	private static int topicPosition(ThemeForumListActivity forum, String id) {
		for (int i = 0; i < forum.adapter.getCount(); i++) {
			if (id.equals(((ForumTheme) forum.adapter.getItem(i)).getId())) {
				return i;
			}
		}
		// Fails the test instead of returning a position that does not exist.
		throw new AssertionError("no topic " + id);
	}

	private static View topicRow(ThemeForumListActivity forum, String id) {
		ListView list = listIn(forum.refreshView);
		// Binds a fresh row from the adapter for reading only; it is not the child the list
		// displays, so taps belong on replyRow.
		return forum.adapter.getView(topicPosition(forum, id), null, list);
	}

	/** The row the list shows for the reply. */
	private static View replyRow(ForumDetailActivity page, String id) {
		ListView list = listIn(page.refreshView);
		for (int i = 0; i < page.adapter.getCount(); i++) {
			if (id.equals(((ForumReply) page.adapter.getItem(i)).getId())) {
				// Adapter position minus the first visible position gives the child index; a reply
				// scrolled off screen has no child, and the test fails.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				if (row == null) {
					throw new AssertionError("reply " + id + " not on screen");
				}
				return row;
			}
		}
		throw new AssertionError("no reply " + id);
	}

	private void waitForReply(final ForumDetailActivity page, final String id) {
		driver.waitFor("reply " + id, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < page.adapter.getCount(); i++) {
					if (id.equals(((ForumReply) page.adapter.getItem(i)).getId())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The reply as the server has it now (the last reply of the topic when id is null). */
	private JSONObject serverReply(String themeId, String id) throws Exception {
		// pageSize=100 fetches up to 100 replies in one page; a reply beyond that is not found.
		byte[] reply = AppDriver.fetch(driver.serverUrl + "/v1/forum/replies.action?pageSize=100&themeId=" + themeId);
		JSONArray replies = new JSONObject(new String(reply, "UTF-8")).getJSONArray("data");
		for (int i = 0; i < replies.length(); i++) {
			if (replies.getJSONObject(i).getString("id").equals(id)) {
				return replies.getJSONObject(i);
			}
		}
		// Reached only when no id matched; with a null id nothing matches, because equals(null) is
		// false, so the last listed reply is returned.
		if (id == null) {
			return replies.getJSONObject(replies.length() - 1);
		}
		throw new AssertionError("no reply " + id + " on the server");
	}

	/** Waits until the server holds count likers of r2 (the like's request, sent on the tap, has ended). */
	private void waitForLikers(final int count) {
		driver.waitFor("the likers on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return likers(serverReply("f1", "r2")) == count;
			}
		});
	}

	private static int likers(JSONObject reply) throws Exception {
		String likes = reply.getString("likeUsers");
		// An empty string needs its own case, because splitting it yields one element; otherwise
		// "u2,u1" gives 2.
		return likes.isEmpty() ? 0 : likes.split(",").length;
	}

	/** What a view reads: the texts of its shown TextViews in order. */
	private static String reads(View view) {
		// A TextView counts only while shown; groups add their children's text depth first, so a
		// hidden view adds nothing.
		String text = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += reads(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/** The text of the index-th child (like row or sub-reply) of a reply's discussion area. */
	private static String discussText(View row, int id, int index) {
		return text(((ViewGroup) row.findViewById(R.id.froum_discuss)).getChildAt(index), id);
	}
}

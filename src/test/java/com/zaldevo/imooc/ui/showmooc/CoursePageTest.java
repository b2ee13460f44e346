package com.zaldevo.imooc.ui.showmooc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.OpenOtherUrlActivity;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.dialog.OtherUrlDialog;
import com.zaldevo.imooc.ui.homework.MCHomeworkCommitActivity;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.mymooc.PicTxtWebviewActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.search.MCAllQueationSearchActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;
import com.zaldevo.imooc.ui.scorm.MCScormScreenNoThumbActivity;
import com.zaldevo.imooc.ui.download.DownloadResourcesActivity;
import com.zaldevo.imooc.ui.themeforum.ThemeForumListActivity;
import com.zaldevo.imooc.ui.tree.TreeNode;
import com.zaldevo.imooc.ui.view.ChapterDownloadDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppDriver;

/** The course page from the app's start: intro, chapters, sections, composer menu, notes, study records. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

	// rows of c1's chapter list: header, s101 video mp4, s102 video stream, s103 text, s104 link, header,
	// s201 scorm, s202 courseware, s203 resource, s204 homework
	private static final int S101 = 1, S103 = 3, S104 = 4, S201 = 6, S202 = 7, S203 = 8, S204 = 9;

	private AppDriver driver;

	@Test
	public void openingACourseShowsItsIntroTeachersAndChapters() throws Exception {
		ShowMoocActivity page = openJava();
		assertEquals("Java程序设计", text(page, R.id.course_name));
		assertTrue(text(page, R.id.course_info).contains("本课程讲授Java语言基础"));
		assertTrue(text(page, R.id.target_info).contains("能独立编写简单的Java程序"));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.teacher_layout)).getChildCount());
		assertEquals("2.4 课后作业", section(page, S204).getTitle());
		assertEquals("第一章 Java入门", ((ChapterItem) chapters(page).getItems().get(0)).getChapter().getName());
	}

	@Test
	public void textSectionShowsItsPageAndLinkSectionItsUrlScreen() throws Exception {
		ShowMoocActivity page = openJava();
		tapRow(page, S103);
		PicTxtWebviewActivity text = (PicTxtWebviewActivity) driver.follow();
		WebView web = (WebView) text.findViewById(R.id.wb_pictxt);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Java是一门面向对象的编程语言"));

		tapRow(page, S104);
		OpenOtherUrlActivity link = (OpenOtherUrlActivity) driver.follow();
		String url = link.getIntent().getStringExtra("url");
		assertTrue(url.startsWith(driver.serverUrl) && url.endsWith("/pages/java-doc.html"));
		assertEquals(url, shadowOf((WebView) link.findViewById(R.id.wb_pictxt)).getLastLoadedUrl());
		link.findViewById(R.id.more_menu).performClick();
		driver.pass(100);
		OtherUrlDialog more = (OtherUrlDialog) link.getFragmentManager().findFragmentByTag("showMore");
		more.getView().findViewById(R.id.otherurl_copy_link).performClick();
		driver.pass(100);
		assertEquals(url, ((ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertNull(link.getFragmentManager().findFragmentByTag("showMore"));
	}

	@Test
	public void composerMenuOpensEachCourseScreenForThisCourse() throws Exception {
		ShowMoocActivity page = openJava();
		int[] buttons = { R.id.composer_button_sleep, R.id.composer_button_thought, R.id.composer_button_music,
				R.id.composer_button_place, R.id.composer_button_people, R.id.composer_button_notic };
		List<Class> opened = new ArrayList<Class>();
		for (int button : buttons) {
			page.findViewById(R.id.composer_button).performClick();
			assertEquals(View.VISIBLE, page.findViewById(R.id.composer_buttons_wrapper).getVisibility());
			page.findViewById(button).performClick();
			driver.pass(60);
			Intent started = driver.nextStarted();
			assertEquals("c1", started.getStringExtra("courseId"));
			opened.add(Class.forName(started.getComponent().getClassName()));
		}
		assertEquals(Arrays.<Class>asList(MCTestListActivity.class, MCNoteListActivity.class, MCHomeworkListActivity.class,
				MCAllQueationSearchActivity.class, ThemeForumListActivity.class, MCNoticeListActivity.class), opened);
	}

	@Test
	public void noteButtonSavesANoteThatTheServerHoldsAndDownloadButtonOpensThePopup() throws Exception {
		ShowMoocActivity page = openJava();
		page.findViewById(R.id.download_img).performClick();
		driver.pass(100);
		PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
		assertTrue(popup instanceof ChapterDownloadDialog && popup.isShowing());
		popup.dismiss();

		page.findViewById(R.id.note_img).performClick();
		driver.pass(200);
		final DialogFragment note = (DialogFragment) page.getFragmentManager().findFragmentByTag("note");
		String content = "课程页笔记 " + System.nanoTime();
		((EditText) note.getView().findViewById(R.id.content)).setText(content);
		note.getView().findViewById(R.id.send).performClick();
		driver.waitFor("the note reply", new Callable<Boolean>() {
			public Boolean call() {
				return !note.isAdded();
			}
		});
		JSONArray mine = post("/v1/note/list.action", "courseId=c1&type=2&page=1&pageSize=50").getJSONArray("data");
		boolean held = false;
		for (int i = 0; i < mine.length(); i++) {
			held |= content.equals(mine.getJSONObject(i).getString("content"));
		}
		assertTrue(held);
	}

	@Test
	public void recordsScreenShowsTheTreeAndSyncSendsTheTimeAPlayedSectionLeft() throws Exception {
		ShowMoocActivity page = openJava();
		int before = studied("s101");
		play(page, S101);
		// a minute of the timer while the server cannot be reached: the 30 s stay on the device
		String url = AppPreferences.getInstance().studyRecordUrl;
		AppPreferences.getInstance().studyRecordUrl = "http://127.0.0.1:1/v1/record/studyTime.action";
		RecordManager.saved = true;
		runTimer("s101", 30);
		driver.waitFor("the failed upload", new Callable<Boolean>() {
			public Boolean call() {
				return !RecordManager.saved;
			}
		});
		AppPreferences.getInstance().studyRecordUrl = url;
		assertEquals("30", localRecord("s101").getParentId());
		assertEquals(before, studied("s101"));

		driver.openRow(R.id.synrecord_layout);
		driver.waitFor("the sync", new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(localRecord("s101").getParentId());
			}
		});
		assertEquals(before + 30, studied("s101"));

		View row = adapterRow(page, S101);
		row.findViewById(R.id.scom_duration).performClick();
		MCVideoRecordActivity records = (MCVideoRecordActivity) driver.follow();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < records.recordAdapter.getCount(); i++) {
			TreeNode node = (TreeNode) records.recordAdapter.getItem(i);
			rows.add(node.getLevel() + " " + node.getName() + " " + node.getStudyTime());
		}
		String time = TimeUtils.formatDuration((before + 30) * 1000L);
		assertEquals(Arrays.asList("0 第一章 Java入门 00:00:00", "1 1.1 课程介绍 " + time, "2 1.1 课程介绍 " + time), rows);
	}

	// ---- rules ----

	@Test
	public void eachSectionTypeOpensItsScreen() throws Exception {
		ShowMoocActivity page = openJava();
		play(page, S101);
		assertEquals("s101", page.getPlayingSection().getId());
		assertTrue(shadowOf((VideoView) page.player.getPlayer().getSurfaceView()).getVideoPath().endsWith("/files/intro.mp4"));
		assertNull(driver.nextStarted());

		tapRow(page, S201);
		Intent scorm = started();
		assertEquals(MCScormSFPScreenActivity.class.getName(), scorm.getComponent().getClassName());
		assertEquals("s201", ((CourseSection) scorm.getSerializableExtra("section")).getId());
		assertTrue(((CourseNode) scorm.getSerializableExtra("bundleMode")).getChildren().size() > 0);

		tapRow(page, S202);
		assertEquals(MCScormScreenNoThumbActivity.class.getName(), started().getComponent().getClassName());

		tapRow(page, S203);
		Intent resource = started();
		assertEquals(DownloadResourcesActivity.class.getName(), resource.getComponent().getClassName());
		assertEquals("s203", ((CourseSection) resource.getSerializableExtra("section")).getId());

		tapRow(page, S204);
		Intent homework = started();
		// the commit screen, or its detail once another test handed it in
		assertTrue(homework.getComponent().getClassName().startsWith(MCHomeworkCommitActivity.class.getPackage().getName() + ".MCHomework"));
		assertEquals("h1", ((HomeworkItem) homework.getSerializableExtra("homework")).getId());
	}

	@Test
	public void recordRowsLinkToTheirOwnParentWhenLevelsRepeat() throws Exception {
		CourseNode root = node("root", node("第一章", node("1.1", node("a"), node("b"))), node("第二章", node("2.1", node("c"))));
		CourseSection section = new CourseSection();
		section.setType(section.parseType("video"));
		Intent intent = new Intent().putExtra("bundleMode", root).putExtra("section", section);
		MCVideoRecordActivity records = Robolectric.buildActivity(MCVideoRecordActivity.class, intent).setup().get();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < records.recordAdapter.getCount(); i++) {
			TreeNode row = (TreeNode) records.recordAdapter.getItem(i);
			rows.add(row.getLevel() + row.getName());
		}
		assertEquals(Arrays.asList("0第一章", "11.1", "2a", "2b", "0第二章", "12.1", "2c"), rows);
	}

	@Test
	public void studyTimeIsUploadedOnlyWithinTheLimits() throws Exception {
		ShowMoocActivity page = openJava();
		play(page, S101);
		int before = studied("s101");
		// a gap longer than the timer's minute (plus 10 s) is not study time
		runTimer("s101", 75);
		driver.pass(300);
		assertEquals(before, studied("s101"));
		CourseNode record = localRecord("s101");
		assertTrue(record == null || "0".equals(record.getParentId()));

		// seconds left on the device are sent with the next minute, but never more than the 600 s
		// the server takes in one upload
		CourseNode left = new CourseNode();
		left.setId("s101");
		left.setCid("c1");
		left.setParentId("590");
		RecordManager.refreshRecord(left, true, page);
		RecordManager.saved = false;
		runTimer("s101", 30);
		driver.waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() {
				return RecordManager.saved;
			}
		});
		assertEquals(before + 600, studied("s101"));
		assertEquals("0", localRecord("s101").getParentId());
	}

	@After
	public void stopTimers() {
		RecordManager.reset();
	}

	// ---- helpers ----

	/** Logs in, opens My courses and taps Java程序设计; waits for its intro and chapters. */
	private ShowMoocActivity openJava() throws Exception {
		driver = AppDriver.loggedIn("student", "123456");
		wifi(driver.app);
		final BaseListFragment mine = (BaseListFragment) driver.openRow(R.id.mycourse_layout);
		driver.waitFor("my courses", new Callable<Boolean>() {
			public Boolean call() {
				return mine.adapter.getCount() > 0;
			}
		});
		int position = 0;
		while (!"Java程序设计".equals(((com.zaldevo.imooc.logic.model.CourseModel) mine.adapter.getItem(position)).getName())) {
			position++;
		}
		ListView list = listIn(mine.getView());
		list.performItemClick(null, position, position);
		final ShowMoocActivity page = (ShowMoocActivity) driver.follow();
		driver.waitFor("the intro and the chapters", new Callable<Boolean>() {
			public Boolean call() {
				return chapters(page).getItems().size() == 10
						&& ((ViewGroup) page.findViewById(R.id.teacher_layout)).getChildCount() > 0;
			}
		});
		return page;
	}

	private static void wifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	private static ChapterFragment chapters(ShowMoocActivity page) {
		for (Object fragment : page.getFragmentManager().getFragments()) {
			if (fragment instanceof ChapterFragment) {
				return (ChapterFragment) fragment;
			}
		}
		throw new AssertionError("no chapter tab");
	}

	private static CourseSection section(ShowMoocActivity page, int row) {
		return ((ChapterItem) chapters(page).getItems().get(row)).getSection();
	}

	private void tapRow(ShowMoocActivity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.pinnedListview);
		list.performItemClick(null, row, row);
		driver.pass(60);
	}

	private static View adapterRow(ShowMoocActivity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.pinnedListview);
		return list.getAdapter().getView(row, null, list);
	}

	/** Taps a video row; the player reports the video ready (12 s long). */
	private void play(ShowMoocActivity page, int row) {
		tapRow(page, row);
		VideoView video = (VideoView) page.player.getPlayer().getSurfaceView();
		shadowOf(video).setDuration(12000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
	}

	/** One run of the section's study timer, seconds after the last one. */
	private static void runTimer(String sectionId, int seconds) throws Exception {
		Field field = RecordManager.class.getDeclaredField("trackers");
		field.setAccessible(true);
		PlaybackTracker tracker = (PlaybackTracker) ((Map) field.get(null)).get(sectionId);
		tracker.setRecordedTime(System.currentTimeMillis() - seconds * 1000L);
		tracker.getTimerTask().run();
	}

	private Intent started() {
		driver.waitFor("a started screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(driver.app).peekNextStartedActivity() != null;
			}
		});
		return driver.nextStarted();
	}

	private CourseNode localRecord(String sectionId) {
		List records = CourseRecordDao.queryRecordsByUser("id=?", new String[] { sectionId }, driver.app);
		return records == null ? null : (CourseNode) records.get(0);
	}

	/** Seconds the server holds for the user on the sco. */
	private int studied(String scoId) throws Exception {
		JSONObject tree = post("/v1/record/scoTree.action", "fk_parent_id=" + scoId).getJSONObject("data");
		return tree.getJSONObject("sections").getJSONArray("scos").getJSONObject(0).getInt("total_study_time");
	}

	private JSONObject post(String path, String form) throws Exception {
		String token = PreferenceReader.read(AppConstants.TOKEN_KEY, driver.app).toString();
		HttpURLConnection c = (HttpURLConnection) new URL(driver.serverUrl + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write((form + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		return reply;
	}

	private static CourseNode node(String title, CourseNode... children) {
		CourseNode node = new CourseNode();
		node.setTitle(title);
		node.setTotalTime("00:00:10");
		node.setTotalStudyTime("0");
		node.setChildren(new ArrayList<CourseNode>(Arrays.asList(children)));
		return node;
	}

	private static String text(ShowMoocActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = listIn(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}

/*
 * Robolectric tests that log in as a student on Wi-Fi, open course c1 and check what its page,
 * section rows, composer menu and study-record screens show and send. Every test but
 * recordRowsLinkToTheirOwnParentWhenLevelsRepeat starts with openJava, which stores the AppDriver
 * in the driver field that the other helpers read. Study time is driven by moving a section's
 * PlaybackTracker recorded time back and running its timer task by hand. The server's seconds are
 * then read through driver.studySeconds and the device's copy through CourseRecordDao, whose
 * record parent id holds the seconds still waiting to be uploaded.
 */
package com.zaldevo.imooc.ui.showmooc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.chapters;
import static testsupport.AppDriver.sectionRow;
import static testsupport.AppDriver.text;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.logic.utils.OpenOtherUrlActivity;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.dialog.OtherUrlDialog;
import com.zaldevo.imooc.ui.homework.MCHomeworkCommitActivity;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.mymooc.PicTxtWebviewActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.search.MCAllQueationSearchActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;
import com.zaldevo.imooc.ui.themeforum.ThemeForumListActivity;
import com.zaldevo.imooc.ui.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** The course page from the app's start: intro, chapters, sections, composer menu, notes, study records. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

	/**
	 * Set only by openJava, so helpers that use it (started, leaveScoTime, localRecord, play) must
	 * run after it.
	 */
	private AppDriver driver;

	@Test
	public void openingACourseShowsItsIntroTeachersAndChapters() throws Exception {
		ShowMoocActivity page = openJava();
		assertEquals("Java程序设计", text(page, R.id.course_name));
		assertTrue(text(page, R.id.course_info).contains("本课程讲授Java语言基础"));
		assertTrue(text(page, R.id.target_info).contains("能独立编写简单的Java程序"));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.teacher_layout)).getChildCount());
		// The chapter list mixes chapter and section items in display order: item 0 is the first
		// chapter, item 9 the section 2.4.
		assertEquals("2.4 课后作业", ((ChapterItem) chapters(page).getItems().get(9)).getSection().getTitle());
		assertEquals("第一章 Java入门", ((ChapterItem) chapters(page).getItems().get(0)).getChapter().getName());
	}

	@Test
	public void textSectionShowsItsPageAndLinkSectionItsUrlScreen() throws Exception {
		ShowMoocActivity page = openJava();
		driver.tapSection(page, "s103");
		PicTxtWebviewActivity text = (PicTxtWebviewActivity) driver.follow();
		// it has no note: its page comes from the server
		final WebView web = (WebView) text.findViewById(R.id.wb_pictxt);
		// The text page is fetched asynchronously, so this waits until the WebView has received
		// its data through loadDataWithBaseURL.
		driver.waitFor("the page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Java是一门面向对象的编程语言"));

		driver.tapSection(page, "s104");
		OpenOtherUrlActivity link = (OpenOtherUrlActivity) driver.follow();
		String url = link.getIntent().getStringExtra("url");
		assertTrue(url.startsWith(driver.serverUrl) && url.endsWith("/pages/java-doc.html"));
		assertEquals(url, shadowOf((WebView) link.findViewById(R.id.wb_pictxt)).getLastLoadedUrl());
		link.findViewById(R.id.more_menu).performClick();
		OtherUrlDialog more = (OtherUrlDialog) driver.waitForDialog(link, "showMore");
		more.getView().findViewById(R.id.otherurl_copy_link).performClick();
		// Gives the copy action and the dialog's dismissal time to run before the clipboard and
		// the fragment tag are checked.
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
			// The menu is opened again before each button and must be visible, and started() takes
			// each button's intent in turn, so every class added belongs to that one tap.
			page.findViewById(R.id.composer_button).performClick();
			assertEquals(View.VISIBLE, page.findViewById(R.id.composer_buttons_wrapper).getVisibility());
			page.findViewById(button).performClick();
			Intent started = started();
			assertEquals("c1", started.getStringExtra("courseId"));
			opened.add(Class.forName(started.getComponent().getClassName()));
		}
		assertEquals(Arrays.<Class>asList(MCTestListActivity.class, MCNoteListActivity.class, MCHomeworkListActivity.class,
				MCAllQueationSearchActivity.class, ThemeForumListActivity.class, MCNoticeListActivity.class), opened);
	}

	@Test
	public void recordsScreenShowsTheTreeAndSyncSendsTheTimeAPlayedSectionLeft() throws Exception {
		ShowMoocActivity page = openJava();
		int before = driver.studySeconds("s101");
		play(page, "s101");
		// a minute of the timer while the server cannot be reached: the 30 s stay on the device
		String url = AppPreferences.getInstance().studyRecordUrl;
		// Port 1 on localhost refuses the upload; saved is set true first so the wait below can
		// see it turn false for this run.
		AppPreferences.getInstance().studyRecordUrl = "http://127.0.0.1:1/v1/record/studyTime.action";
		RecordManager.saved = true;
		runTimer("s101", 30);
		driver.waitFor("the failed upload", new Callable<Boolean>() {
			public Boolean call() {
				return !RecordManager.saved;
			}
		});
		// Restored before the sync so the device seconds can reach the server.
		AppPreferences.getInstance().studyRecordUrl = url;
		// The 30 s of the failed run stay in the local record while the server total is unchanged.
		assertEquals("30", localRecord("s101").getParentId());
		assertEquals(before, driver.studySeconds("s101"));

		// Opening the sync row sends the kept seconds; the local record going back to "0" marks
		// the upload done.
		driver.openRow(R.id.synrecord_layout);
		driver.waitFor("the sync", new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(localRecord("s101").getParentId());
			}
		});
		assertEquals(before + 30, driver.studySeconds("s101"));

		ListView list = (ListView) page.findViewById(R.id.pinnedListview);
		View row = list.getAdapter().getView(sectionRow(page, "s101"), null, list);
		row.findViewById(R.id.scom_duration).performClick();
		MCVideoRecordActivity records = (MCVideoRecordActivity) driver.follow();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < records.recordAdapter.getCount(); i++) {
			TreeNode node = (TreeNode) records.recordAdapter.getItem(i);
			rows.add(node.getLevel() + " " + node.getName() + " " + node.getStudyTime());
		}
		// Each row reads level, name and study time: the chapter shows 00:00:00, the section and
		// its child show before + 30 seconds, formatted from milliseconds.
		String time = TimeUtils.formatDuration((before + 30) * 1000L);
		assertEquals(Arrays.asList("0 第一章 Java入门 00:00:00", "1 1.1 课程介绍 " + time, "2 1.1 课程介绍 " + time), rows);
	}

	@Test
	public void scoTimeLeftOnTheDeviceIsSyncedWithItsToastAndSentBeforeItsRecordsOpen() throws Exception {
		ShowMoocActivity page = openJava();
		final int before = driver.studySeconds("s201");
		// opening the SCORM section stores its sco tree on the device
		driver.tapSection(page, "s201");
		// Only the tap's side effect is needed (the sco tree stored on the device); the intent is
		// taken so it does not reach a later check.
		started();
		// 20 s synced with the toast, then 30 s more left; opening the records sends those first,
		// so the first sco shows before + 50.
		leaveScoTime(20);
		driver.openRow(R.id.synrecord_layout);
		driver.waitForToast("共1门课程，1门同步成功");

		leaveScoTime(30);
		ListView list = (ListView) page.findViewById(R.id.pinnedListview);
		list.getAdapter().getView(sectionRow(page, "s201"), null, list).findViewById(R.id.scom_duration).performClick();
		final MCScormScoRecordActivity records = (MCScormScoRecordActivity) driver.follow();
		assertEquals(String.valueOf(before + 50), firstScoTime(records));

		// 40 s more studied on another device: pulling the list shows the server's time
		driver.post("/v1/record/saveScoRecord.action", "sco_id=s201_1&study_time=40");
		// Called directly, as a pull on the list would; after the 40 s posted above the first sco
		// should show before + 90.
		records.onHeaderRefresh(records.listView);
		driver.waitFor("the server's time", new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(before + 90).equals(firstScoTime(records));
			}
		});
	}

	// ---- rules ----

	/** The scorm, courseware and resource sections are opened by PlayersTest and DownloadsTest. */
	@Test
	public void aVideoSectionPlaysInThePageAndAHomeworkSectionOpensItsHomework() throws Exception {
		ShowMoocActivity page = openJava();
		play(page, "s101");
		assertEquals("s101", page.getPlayingSection().getId());
		assertTrue(shadowOf((VideoView) page.player.getPlayer().getSurfaceView()).getVideoPath().endsWith("/files/intro.mp4"));
		// A video section plays inside the course page, so no screen is started.
		assertNull(driver.nextStarted());

		driver.tapSection(page, "s204");
		Intent homework = started();
		// the commit screen, or its detail once another test handed it in
		assertTrue(homework.getComponent().getClassName().startsWith(MCHomeworkCommitActivity.class.getPackage().getName() + ".MCHomework"));
		assertEquals("h1", ((HomeworkItem) homework.getSerializableExtra("homework")).getId());
	}

	@Test
	public void recordRowsLinkToTheirOwnParentWhenLevelsRepeat() throws Exception {
		// Two chapters with one section each; the expected rows show a, b under 1.1 and c under
		// 2.1, each level-2 row following its own level-1 parent.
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
		play(page, "s101");
		int before = driver.studySeconds("s101");
		// a gap longer than the timer's minute (plus 10 s) is not study time
		runTimer("s101", 75);
		driver.pass(300);
		assertEquals(before, driver.studySeconds("s101"));
		CourseNode record = localRecord("s101");
		assertTrue(record == null || "0".equals(record.getParentId()));

		// seconds left on the device are sent with the next minute, but never more than the 600 s
		// the server takes in one upload
		CourseNode left = new CourseNode();
		left.setId("s101");
		left.setCid("c1");
		left.setParentId("590");
		// Stores 590 kept seconds; the 30 s run below makes 620, yet the server gains exactly 600
		// and the local record ends at "0".
		RecordManager.refreshRecord(left, true, page);
		// Reset so the wait sees this run's upload and not an earlier one.
		RecordManager.saved = false;
		runTimer("s101", 30);
		driver.waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() {
				return RecordManager.saved;
			}
		});
		assertEquals(before + 600, driver.studySeconds("s101"));
		assertEquals("0", localRecord("s101").getParentId());
	}

	@After
	public void stopTimers() {
		RecordManager.reset();
	}

	// ---- helpers ----

	/** Logs in on Wi-Fi and opens Java程序设计 from My courses; waits for its intro and chapters. */
	private ShowMoocActivity openJava() throws Exception {
		driver = AppDriver.loggedIn("student", "123456");
		driver.wifi();
		final ShowMoocActivity page = driver.openCourse("c1");
		driver.waitFor("the intro", new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) page.findViewById(R.id.teacher_layout)).getChildCount() > 0;
			}
		});
		return page;
	}

	/** Taps a video section; the player reports the video ready. */
	private void play(ShowMoocActivity page, String sectionId) {
		driver.tapSection(page, sectionId);
		AppDriver.videoReady((VideoView) page.player.getPlayer().getSurfaceView());
	}

	/** One run of the section's study timer, seconds after the last one. */
	private static void runTimer(String sectionId, int seconds) throws Exception {
		PlaybackTracker tracker = AppDriver.tracker(sectionId);
		// The timer task measures the gap from the recorded time; multiplying by 1000L keeps the
		// product a long.
		tracker.setRecordedTime(System.currentTimeMillis() - seconds * 1000L);
		tracker.getTimerTask().run();
	}

	private Intent started() {
		driver.waitFor("a started screen", new Callable<Boolean>() {
			public Boolean call() {
				// Only peeks, leaving the intent for driver.nextStarted to return.
				return shadowOf(driver.app).peekNextStartedActivity() != null;
			}
		});
		return driver.nextStarted();
	}

	/** The total study time of the first sco the records screen shows. */
	private static String firstScoTime(MCScormScoRecordActivity records) {
		// bundleMode's first child is a chapter, its first child a section, and that section's
		// first child is the first sco.
		CourseNode section = (CourseNode) ((CourseNode) records.bundleMode.getChildren().get(0)).getChildren().get(0);
		return ((CourseNode) section.getChildren().get(0)).getTotalStudyTime();
	}

	/** Seconds of s201's first sco kept on the device, as a failed upload leaves them. */
	private void leaveScoTime(int seconds) {
		CourseNode sco = new CourseNode();
		sco.setId("s201_1");
		sco.setParentId(String.valueOf(seconds));
		ScoRecordHelper.recordDao.updateSco(driver.app, sco);
	}

	private CourseNode localRecord(String sectionId) {
		List records = CourseRecordDao.queryRecordsByUser("id=?", new String[] { sectionId }, driver.app);
		// Null when the DAO returns null; otherwise the first matching record.
		return records == null ? null : (CourseNode) records.get(0);
	}

	private static CourseNode node(String title, CourseNode... children) {
		CourseNode node = new CourseNode();
		node.setTitle(title);
		// Fixed times, because the tests that build these nodes check only order, levels and
		// names.
		node.setTotalTime("00:00:10");
		node.setTotalStudyTime("0");
		node.setChildren(new ArrayList<CourseNode>(Arrays.asList(children)));
		return node;
	}
}

/*
 * Robolectric tests of the download path from a logged-in start: queueing sections through the
 * course page's download popup, the files and downloadinfo rows left under
 * AppConstants.DOWNLOAD_DIR, the download manager screens, pausing, resuming and deleting, offline
 * playback, the network watcher service and the registry's listener callbacks. Every test begins
 * with login(), which builds a fresh driver and empties the registry's static tasks map, so one
 * test's downloads do not carry into the next. Downloaded bytes are compared with bytes fetched
 * from the server's own URLs. awaitFinished waits until finished file tasks have also stopped
 * running. Blocks synchronized on StandIn.lock() hold the server's answers back while they run.
 */
package com.zaldevo.imooc.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.fetch;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.shows;
import static testsupport.AppDriver.text;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.db.DownloadContract;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StandIn;
import testsupport.AppDriver;

/** Downloads from the app's start: picking sections on the course page, the download manager, offline play. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * Set by login(); the helpers reach the current test's driver through this field.
	 */
	private AppDriver driver;

	@Test
	public void pickingTwoSectionsDownloadsTheirFilesWithProgressAndTheManagerListsTheCourse() throws Exception {
		login();
		DownloadCourseFragment manager = (DownloadCourseFragment) driver.openRow(R.id.download_layout);
		driver.pass(100);
		// Before anything is queued, the manager shows its empty text 暂无下载内容.
		assertTrue(shows(manager.getView(), "暂无下载内容"));

		ShowMoocActivity page = driver.openCourse("c1");
		// s101 is a video and s202 a 三分屏 section; the toast counts the two kinds separately.
		queue(page, "s101", "s202");
		assertEquals("1个视频,1个三分屏成功添加到下载队列！", AppDriver.lastToast());
		// A 三分屏 section is tracked under its id plus "SFP", while its files are tracked under ids
		// of their own such as s202_p10video.
		awaitFinished("s101", "s202SFP");
		assertArrayEquals(fetch(driver.serverUrl + "/files/intro.mp4"), read("s101.mp4"));
		String sc2 = driver.serverUrl + "/learnspace/scorm/sc2/p1/JalnorioFlash/";
		// The server's video.mp4, screen.mp4 and slide2.png must land as s202_p10video.mp4,
		// s202_p10ppt.mp4 and s202_p12.png with identical bytes.
		assertArrayEquals(fetch(sc2 + "video.mp4"), read("s202_p10video.mp4"));
		assertArrayEquals(fetch(sc2 + "screen.mp4"), read("s202_p10ppt.mp4"));
		assertArrayEquals(fetch(sc2 + "slide2.png"), read("s202_p12.png"));
		// files of other names are other bytes
		assertFalse(Arrays.equals(read("s101.mp4"), read("s202_p10video.mp4")));
		// Scans every broadcast sent in the run for at least one progress broadcast whose id extra
		// is s101.
		boolean progress = false;
		for (Intent sent : shadowOf(driver.app).getBroadcastIntents()) {
			progress |= AppConstants.ACTION_DOWNLOAD_PROGRESS.equals(sent.getAction()) && "s101".equals(sent.getStringExtra("id"));
		}
		assertTrue(progress);
		// the section's row holds the bytes of its four files
		long files = read("s202_p10video.mp4").length + read("s202_p10ppt.mp4").length + read("s202_p11.png").length
				+ read("s202_p12.png").length;
		// The composite row holds the sum of its four files in both columns once all are in, e.g.
		// files of 100, 80, 10 and 10 bytes give "200/200".
		assertEquals(files + "/" + files, row("s202SFP"));
		assertEquals(read("s101.mp4").length + "/" + read("s101.mp4").length, row("s101"));

		// opened again: the queued sections cannot be picked, check all takes the others (s102, s201)
		View popup = popup(page).getContentView();
		popup.findViewById(R.id.checkedAll_tv).performClick();
		ListView list = (ListView) popup.findViewById(R.id.chapter_download_list);
		String checks = "";
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			View check = list.getAdapter().getView(row, null, list).findViewById(R.id.download_checked);
			// A check counts only if it and its parent are visible. Its background level is
			// written for shown checks and "-" otherwise, so ten rows give ten characters, with 1
			// at positions 2 and 6.
			boolean shown = check.getVisibility() == View.VISIBLE && ((View) check.getParent()).getVisibility() == View.VISIBLE;
			checks += shown ? check.getBackground().getLevel() : "-";
		}
		assertEquals("--1---1---", checks);

		// the download manager lists the course with its count and size
		driver.openRow(R.id.download_layout);
		// The fragment now shown is read back through AppDriver.page instead of reusing the
		// earlier manager reference.
		final DownloadCourseFragment courses = (DownloadCourseFragment) AppDriver.page(driver.main);
		driver.waitFor("the course", new Callable<Boolean>() {
			public Boolean call() {
				return courses.adapter.getCount() == 1;
			}
		});
		View row = courses.adapter.getView(0, null, listIn(courses.getView()));
		assertEquals("Java程序设计", text(row, R.id.name));
		// Two sections, s101 and s202. The size is the formatted sum of the video and the four SFP
		// files.
		assertEquals("2", text(row, R.id.learnedcount_tv));
		assertEquals(FileSizeUtils.formatSize(read("s101.mp4").length + files), text(row, R.id.learnedtime_tv));
	}

	@Test
	public void aStoppedDownloadResumesAndFinishesAndDeletingRemovesFilesAndRows() throws Exception {
		login();
		ShowMoocActivity page = driver.openCourse("c1");
		queue(page, "s202");
		awaitFinished("s202SFP");
		DownloadSectionsActivity sections;
		synchronized (StandIn.lock()) {
			// the server answers nothing now: the video's download waits for it
			queue(page, "s101");
			sections = openSections();
			// Inside the lock the video's task shows level 2 (downloading). A tap must pause it in
			// the registry and show level 0; the second tap starts it again, and it can finish
			// only after the lock is released.
			assertEquals(2, control(sections, "s101"));
			tap(sections, "s101");
			assertTrue(DownloadRegistry.getInstance().isPaused((DownloadTaskRequest) DownloadRegistry.tasks.get("s101")));
			assertEquals(0, control(sections, "s101"));
			tap(sections, "s101");
		}
		awaitFinished("s101");
		assertArrayEquals(fetch(driver.serverUrl + "/files/intro.mp4"), read("s101.mp4"));
		final DownloadSectionsActivity shown = sections;
		// The finished level 3 is awaited rather than read at once, since the row changes after
		// the bytes are in.
		driver.waitFor("the finished row", new Callable<Boolean>() {
			public Boolean call() {
				return control(shown, "s101") == 3;
			}
		});
		assertEquals(3, control(sections, "s101"));

		// Edit mode, check all, delete, confirm. Afterwards the list, the section's downloadinfo
		// rows (composite and file), the registry and the download folder must all be empty.
		sections.findViewById(R.id.title_right_text).performClick();
		sections.findViewById(R.id.checkedAll_tv).performClick();
		sections.findViewById(R.id.delete_tv).performClick();
		driver.confirm(sections, "删除");
		assertEquals(0, sections.adapter.getCount());
		assertEquals("", row("s101") + row("s202SFP") + row("s202_p10video"));
		assertEquals(0, DownloadRegistry.tasks.size());
		assertEquals(0, new File(AppConstants.DOWNLOAD_DIR).list().length);
	}

	@Test
	public void aDownloadedVideoPlaysOfflineAndResumesWhereItWasLeft() throws Exception {
		login();
		queue(driver.openCourse("c1"), "s101", "s102");
		awaitFinished("s101", "s102");
		// the stream section (s102) holds the file its description names, as the stream host serves it
		String lesson = driver.serverUrl + "/media/lesson1/";
		// The stream section's expected bytes are those of the file that index.json names under
		// orimp4, fetched from the same lesson folder.
		assertArrayEquals(fetch(lesson + new JSONObject(new String(fetch(lesson + "index.json"), "UTF-8")).getString("orimp4")), read("s102.mp4"));
		DownloadSectionsActivity sections = openSections();
		// Playback happens after driver.network(-1) and while the lock holds the server, so the
		// players can only use the downloaded files.
		driver.network(-1);
		synchronized (StandIn.lock()) {
			tap(sections, "s101");
			Intent play = driver.nextStarted();
			ActivityController<OfflinePlayerActivity> first = Robolectric.buildActivity(OfflinePlayerActivity.class, play).setup();
			VideoView video = prepared(first.get());
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s101.mp4").getPath(), shadowOf(video).getVideoPath());
			// Seeks to 7000 ms, then tears the activity down through pause, stop and destroy. A
			// new player built from the same intent must start at 7000, so the position outlives
			// the instance.
			video.seekTo(7000);
			first.pause().stop().destroy();

			VideoView again = prepared(Robolectric.buildActivity(OfflinePlayerActivity.class, play).setup().get());
			assertEquals(7000, again.getCurrentPosition());

			tap(sections, "s102");
			VideoView stream = prepared(Robolectric.buildActivity(OfflinePlayerActivity.class, driver.nextStarted()).setup().get());
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s102.mp4").getPath(), shadowOf(stream).getVideoPath());
		}
	}

	@Test
	public void aDownloadedCoursewareSectionPlaysItsLocalFilesOffline() throws Exception {
		login();
		queue(driver.openCourse("c1"), "s201", "s202");
		awaitFinished("s201SFP", "s202SFP");
		DownloadSectionsActivity sections = openSections();
		driver.network(-1);
		synchronized (StandIn.lock()) {
			// a SCORM section plays from its record tree kept on the device
			tap(sections, "s201SFP");
			android.app.Activity scorm = Robolectric.buildActivity(MCScormSFPScreenActivity.class, driver.nextStarted()).setup().get();
			final ListView nodes = (ListView) scorm.findViewById(R.id.section_list);
			// Three nodes in the section list mark the record tree as loaded. The video fragment
			// must then play the local s201_p10video.mp4.
			driver.waitFor("the nodes", new Callable<Boolean>() {
				public Boolean call() {
					return nodes.getAdapter().getCount() == 3;
				}
			});
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s201_p10video.mp4").getPath(), videoPath(scorm, R.id.fm_video_screen));
			AppDriver.videoReady(video(scorm, R.id.fm_video_screen));

			tap(sections, "s202SFP");
			Intent started = driver.nextStarted();
			assertEquals(MCScormSFPScreenActivity.class.getName(), started.getComponent().getClassName());
			android.app.Activity screen = Robolectric.buildActivity(MCScormSFPScreenActivity.class, started).setup().get();
			// For the second section, after pass(500) the video fragment plays _p10video and the
			// ppt fragment _p10ppt from the download folder.
			driver.pass(500);
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s202_p10video.mp4").getPath(), videoPath(screen, R.id.fm_video_screen));
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s202_p10ppt.mp4").getPath(), videoPath(screen, R.id.fm_video_ppt));
		}
	}

	@Test
	public void resourceFilesDownloadOnATapWithTheNetworkWatcherRunning() throws Exception {
		login();
		// Tapping s203 opens the resource list of two files, each starting as 点击下载. Once finished,
		// the first reads 已下载 and its bytes equal those at its task's URL; the untapped r2 gets no
		// row.
		driver.tapSection(driver.openCourse("c1"), "s203");
		final DownloadResourcesActivity resources = (DownloadResourcesActivity) driver.follow();
		driver.waitFor("the files", new Callable<Boolean>() {
			public Boolean call() {
				return resources.adapter.getCount() == 2;
			}
		});
		View row = resources.adapter.getView(0, null, resources.listView);
		assertEquals("第二章讲义", text(row, R.id.name));
		assertEquals("点击下载", text(row, R.id.status_text));
		row.performClick();
		awaitFinished("r1");
		assertEquals("已下载", text(resources.adapter.getView(0, null, resources.listView), R.id.status_text));
		String url = ((DownloadTaskRequest) DownloadRegistry.tasks.get("r1")).getTask().getUrl();
		assertArrayEquals(fetch(url), read("r1.pdf"));
		assertEquals("", row("r2"));

		// The download started the watcher service. It is built by hand here, since Robolectric
		// records started services without running them.
		Intent watcher = shadowOf(driver.app).getNextStartedService();
		assertEquals(DownloadNetworkSevice.class.getName(), watcher.getComponent().getClassName());
		Robolectric.buildService(DownloadNetworkSevice.class, watcher).create();
		driver.network(ConnectivityManager.TYPE_WIFI);
		// A connectivity broadcast on Wi-Fi must give the 已连接WiFi toast and end the broadcast list
		// with ACTION_WIFI_CONNECTED. With no connectivity, the toast changes to 当前无网络连接.
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		driver.waitForToast("已连接WiFi");
		assertEquals("已连接WiFi", AppDriver.lastToast());
		assertEquals(AppConstants.ACTION_WIFI_CONNECTED, lastBroadcast().getAction());
		driver.network(-1);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		driver.waitForToast("当前无网络连接");
		assertEquals("当前无网络连接", AppDriver.lastToast());
	}

	@Test
	public void onMobileDataWifiOnlyDownloadsStopAndFinishWhenWifiIsBack() throws Exception {
		login();
		ShowMoocActivity page = driver.openCourse("c1");
		synchronized (StandIn.lock()) {
			// the server answers nothing yet: the transfer is open, waiting for it
			queue(page, "s101");
			// While the server is held, the s101 transfer is open. The watcher is created and the
			// network switched to mobile data before the lock is released.
			Robolectric.buildService(DownloadNetworkSevice.class, shadowOf(driver.app).getNextStartedService()).create();
			connect(ConnectivityManager.TYPE_MOBILE);
		}
		// on mobile data with the server answering again, the transfer ends with nothing arrived
		final DownloadTask task = ((DownloadTaskRequest) DownloadRegistry.tasks.get("s101")).getTask();
		// active is private to DownloadTask and read by reflection. The wait ends when the
		// transfer stops, and by then no bytes may have been completed.
		final Field active = DownloadTask.class.getDeclaredField("active");
		active.setAccessible(true);
		driver.waitFor("the transfer to end", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !active.getBoolean(task);
			}
		});
		assertEquals(0, task.getCompleted());
		// Back on Wi-Fi, the same task runs to the end.
		connect(ConnectivityManager.TYPE_WIFI);
		awaitFinished("s101");
	}

	@Test
	public void withoutWifiAndMobileDataNotAllowedNothingStartsAndTheUserIsTold() throws Exception {
		login();
		ShowMoocActivity page = driver.openCourse("c1");
		queue(page, "s101");
		awaitFinished("s101");
		DownloadSectionsActivity sections = openSections();
		// After cancelDownload, a tap on the row on mobile data must show the Wi-Fi-only message
		// in the dialog tagged ok and leave the task paused in the registry.
		DownloadRegistry.getInstance().cancelDownload("s101");
		driver.network(ConnectivityManager.TYPE_MOBILE);
		tap(sections, "s101");
		assertEquals("当前为移动网络，已设置仅在WiFi下播放和下载", dialogText(sections, "ok"));
		assertTrue(DownloadRegistry.getInstance().isPaused((DownloadTaskRequest) DownloadRegistry.tasks.get("s101")));

		// With mobile data not allowed, picking s202 on the course page shows the same message and
		// leaves no s202SFP entry in the registry.
		popup(page);
		pickAndStart(page, "s202");
		assertEquals("当前为移动网络，已设置仅在WiFi下播放和下载", dialogText(page, "ok"));
		assertEquals(null, DownloadRegistry.tasks.get("s202SFP"));

		// allowed in the settings: asked first, then queued
		PreferenceStore.create(driver.app, AppConstants.SETTINGS_PREFS).putBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK, true);
		popup(page);
		pickAndStart(page, "s202");
		// With the setting on, the dialog tagged okcancel asks first; confirming it queues the
		// section, which then finishes.
		assertEquals("当前为移动网络，确定下载吗？", dialogText(page, "okcancel"));
		driver.confirm(page, "okcancel");
		awaitFinished("s202SFP");
	}

	@Test
	public void aStoppedDownloadContinuesFromItsPartialFile() throws Exception {
		login();
		// 4 bytes kept from before, which the server's file does not start with
		new File(AppConstants.DOWNLOAD_DIR).mkdirs();
		// A .tmp file beside the final name holds the partial bytes the download is expected to
		// continue from.
		Files.write(new File(AppConstants.DOWNLOAD_DIR, "s101.mp4.tmp").toPath(), "XXXX".getBytes());
		String url = driver.serverUrl + "/files/intro.mp4";
		download("s101", url, null);
		byte[] whole = fetch(url);
		// Expected bytes: the 4 kept bytes, then the server's bytes from offset 4 on. For example,
		// a server file ABCDEFGHIJ gives XXXXEFGHIJ, since the kept bytes are neither fetched
		// again nor checked.
		byte[] expected = Arrays.copyOf("XXXX".getBytes(), whole.length);
		System.arraycopy(whole, 4, expected, 4, whole.length - 4);
		assertArrayEquals(expected, read("s101.mp4"));
	}

	@Test
	public void theRegistryReportsRunningProgressFinishedAndErrorsInTheMeaningsTheRowsRead() throws Exception {
		login();
		final List<String> heard = new ArrayList<String>();
		TaskListener recorder = new TaskListener() {
			public void onFinished(Task task) {
				heard.add("finished " + task.getCompleted() + "/" + task.getTotal());
			}

			public void onError(Task task, String text) {
				heard.add("error " + text);
			}

			public void onRunning(Task task) {
				heard.add("running");
			}

			public void onProgress(Task task) {
				// Progress can fire many times; only the first is recorded, so the list compares
				// as a fixed sequence.
				if (!heard.contains("progress")) {
					heard.add("progress");
				}
			}
		};
		String url = driver.serverUrl + "/files/intro.mp4";
		download("t1", url, recorder);
		download("t2", driver.serverUrl + "/nothing/here.mp4", recorder);
		long size = fetch(url).length;
		// t1 runs, reports progress and finishes with completed equal to total, the file's size.
		// t2's URL is absent on the server, so its error text is "HTTP 404".
		assertEquals(Arrays.asList("running", "progress", "finished " + size + "/" + size, "error HTTP 404"), heard);
	}

	/** Registers a download with the listener, starts it and waits for its end. */
	private void download(String id, String url, TaskListener listener) {
		// Builds a task by hand, without the course page: sets its section id and mUrl, adds it to
		// the registry, attaches the listener (null in one test) and starts it by id. The wait
		// ends once the registry no longer reports the request running, whether it finished or
		// failed.
		DownloadTask task = new DownloadTask(driver.app);
		task.setSectionId(id);
		task.mUrl = url;
		final DownloadTaskRequest request = DownloadRegistry.getInstance().add(task);
		request.setListener(listener);
		DownloadRegistry.getInstance().startDownload(id);
		driver.waitFor("the end of " + id, new Callable<Boolean>() {
			public Boolean call() {
				return !DownloadRegistry.getInstance().isRunning(request);
			}
		});
	}

	/** Logs in (student) on Wi-Fi; each test starts without the downloads of the one before (the registry is one per process). */
	private void login() throws Exception {
		driver = AppDriver.loggedIn("student", "123456");
		DownloadRegistry.tasks.clear();
		// The registry is resumed in case an earlier test left it paused. Wi-Fi is then set so
		// downloads are not held back by the mobile-data setting.
		DownloadRegistry.getInstance().resumeAll();
		driver.wifi();
	}

	/** The side menu's download row, then the course's row: its downloaded sections. */
	private DownloadSectionsActivity openSections() {
		driver.openRow(R.id.download_layout);
		DownloadCourseFragment manager = (DownloadCourseFragment) AppDriver.page(driver.main);
		driver.waitForRows("the course", manager.adapter);
		// Taps the first course row; the tests here only queue sections of course c1.
		listIn(manager.getView()).performItemClick(null, 0, 0);
		return (DownloadSectionsActivity) driver.follow();
	}

	/** Level of the section row's download control: 0 start, 1 pause, 2 downloading, 3 finished. */
	private static int control(DownloadSectionsActivity sections, String id) {
		View row = sections.adapter.getView(position(sections, id), null, sections.listView);
		return row.findViewById(R.id.download_controll).getBackground().getLevel();
	}

	private void tap(DownloadSectionsActivity sections, String id) {
		int position = position(sections, id);
		View row = sections.adapter.getView(position, null, sections.listView);
		// onItemClick is called directly with a freshly built row at the section's position, then
		// driver.pass(400) runs before the caller checks the result.
		sections.onItemClick(sections.listView, row, position, position);
		driver.pass(400);
	}

	private static int position(DownloadSectionsActivity sections, String id) {
		for (int i = 0; i < sections.adapter.getCount(); i++) {
			if (id.equals(((DownloadTask) sections.adapter.getItem(i)).getId())) {
				return i;
			}
		}
		// Fails the test instead of returning a position when no row holds the id.
		throw new AssertionError("no row " + id);
	}

	/** The message of the dialog shown under tag, once it shows. */
	private String dialogText(android.app.Activity screen, String tag) {
		driver.waitForDialog(screen, tag);
		return AppDriver.dialogText(screen, tag);
	}

	private static String videoPath(android.app.Activity screen, int playerId) {
		return shadowOf(video(screen, playerId)).getVideoPath();
	}

	private static VideoView video(android.app.Activity screen, int playerId) {
		// Each player fragment holds a VideoView with id mp4_surface_view; videoPath reads the
		// path Robolectric's shadow recorded for it.
		return (VideoView) screen.getFragmentManager().findFragmentById(playerId).getView().findViewById(R.id.mp4_surface_view);
	}

	private VideoView prepared(OfflinePlayerActivity player) {
		VideoView video = (VideoView) player.getFragmentManager().findFragmentById(R.id.fm_video_screen).getView()
				.findViewById(R.id.mp4_surface_view);
		// videoReady is applied to the view, and pass(60) runs before the caller reads its path or
		// position.
		AppDriver.videoReady(video);
		driver.pass(60);
		return video;
	}

	/** The device's network changes to type, and the receivers hear of it. */
	private void connect(int type) {
		driver.network(type);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		// Idling the main looper runs what the broadcast posted there before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(driver.app).getBroadcastIntents();
		// Throws if nothing has been broadcast yet.
		return sent.get(sent.size() - 1);
	}

	/** The download button's popup. */
	private PopupWindow popup(ShowMoocActivity page) {
		page.findViewById(R.id.download_img).performClick();
		driver.pass(100);
		return shadowOf(driver.app).getLatestPopupWindow();
	}

	/** Checks the sections in the download popup and starts; waits for the summary toast. */
	private void queue(ShowMoocActivity page, String... sectionIds) {
		popup(page);
		pickAndStart(page, sectionIds);
		driver.waitFor("the summary", new Callable<Boolean>() {
			public Boolean call() {
				// The summary toast contains 下载队列. String.valueOf turns a missing toast into
				// "null", so the condition does not throw.
				return String.valueOf(AppDriver.lastToast()).contains("下载队列");
			}
		});
	}

	/** The popup lists the sections in the rows of the course page's chapter list. */
	private void pickAndStart(ShowMoocActivity page, String... sectionIds) {
		View popup = shadowOf(driver.app).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.chapter_download_list);
		for (String id : sectionIds) {
			// The popup's rows follow the course page's chapter list, so the row
			// AppDriver.sectionRow gives for the page selects the same section in the popup.
			int row = AppDriver.sectionRow(page, id);
			list.performItemClick(null, row, row);
		}
		popup.findViewById(R.id.chapter_download_start).performClick();
	}

	private void awaitFinished(final String... paths) {
		driver.waitFor("the downloads", new Callable<Boolean>() {
			public Boolean call() {
				for (String path : paths) {
					DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(path);
					// Each id needs a registered, finished task; a missing entry counts as not
					// done yet.
					if (request == null || !request.getTask().isFinished()) {
						return false;
					}
				}
				// the last bytes are in before the file is renamed and its row written: a file whose bytes are all in is done once it no longer runs
				synchronized (DownloadRegistry.getInstance()) {
					synchronized (DownloadRegistry.tasks) {
						for (Object request : DownloadRegistry.tasks.values()) {
							DownloadTaskRequest file = (DownloadTaskRequest) request;
							// Both locks are held so the map is not changed during the scan.
							// Composite entries are skipped, and any finished file task the
							// registry still reports running keeps the wait going.
							if (!file.getTask().composite && file.getTask().isFinished() && DownloadRegistry.getInstance().isRunning(file)) {
								return false;
							}
						}
					}
				}
				return true;
			}
		});
	}

	/** "downloadSize/fileSize" of the section's downloadinfo row; "" without one. */
	private String row(String sectionId) {
		Cursor cursor = driver.app.getContentResolver().query(DownloadContract.CONTENT_URI, null, "sectionId=?",
				new String[] { sectionId }, null);
		// Takes the first matching row only; the section id is passed as a selection argument.
		String row = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("downloadSize")) + "/"
				+ cursor.getLong(cursor.getColumnIndex("fileSize")) : "";
		cursor.close();
		return row;
	}

	private static byte[] read(String name) throws Exception {
		// Reads the whole file from the download folder; a missing file throws and fails the test.
		return Files.readAllBytes(new File(AppConstants.DOWNLOAD_DIR, name).toPath());
	}
}

package com.zaldevo.imooc.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.StandIn;
import testsupport.AppDriver;

/** Downloads from the app's start: picking sections on the course page, the download manager, offline play. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	// rows of c1's chapter list: header, s101 video mp4, s102, s103, s104, header, s201 scorm, s202 courseware,
	// s203 resource, s204 homework
	private static final int S101 = 1, S202 = 7, S203 = 8;

	private AppDriver driver;

	@Test
	public void pickingTwoSectionsDownloadsTheirFilesWithProgress() throws Exception {
		login();
		ShowMoocActivity page = openJava();
		queue(page, S101, S202);
		assertEquals("1个视频,1个三分屏成功添加到下载队列！", AppDriver.lastToast());
		awaitFinished("s101", "s202SFP");
		assertArrayEquals(fetch(driver.serverUrl + "/files/intro.mp4"), read("s101.mp4"));
		String sc2 = driver.serverUrl + "/learnspace/scorm/sc2/p1/JalnorioFlash/";
		assertArrayEquals(fetch(sc2 + "video.mp4"), read("s202_p10video.mp4"));
		assertArrayEquals(fetch(sc2 + "screen.mp4"), read("s202_p10ppt.mp4"));
		assertArrayEquals(fetch(sc2 + "slide2.png"), read("s202_p12.png"));
		boolean progress = false;
		for (Intent sent : shadowOf(driver.app).getBroadcastIntents()) {
			progress |= AppConstants.ACTION_DOWNLOAD_PROGRESS.equals(sent.getAction()) && "s101".equals(sent.getStringExtra("id"));
		}
		assertTrue(progress);
		// the section's row holds the bytes of its four files
		long files = read("s202_p10video.mp4").length + read("s202_p10ppt.mp4").length + read("s202_p11.png").length
				+ read("s202_p12.png").length;
		assertEquals(files + "/" + files, row("s202SFP"));
		assertEquals(read("s101.mp4").length + "/" + read("s101.mp4").length, row("s101"));

		// opened again: the queued sections cannot be picked, check all takes the others (s102, s201)
		View popup = popup(page).getContentView();
		popup.findViewById(R.id.checkedAll_tv).performClick();
		ListView list = (ListView) popup.findViewById(R.id.chapter_download_list);
		String checks = "";
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			View check = list.getAdapter().getView(row, null, list).findViewById(R.id.download_checked);
			boolean shown = check.getVisibility() == View.VISIBLE && ((View) check.getParent()).getVisibility() == View.VISIBLE;
			checks += shown ? check.getBackground().getLevel() : "-";
		}
		assertEquals("--1---1---", checks);
	}

	@Test
	public void theDownloadManagerListsTheCourseWithItsCountAndSize() throws Exception {
		login();
		DownloadCourseFragment manager = (DownloadCourseFragment) driver.openRow(R.id.download_layout);
		driver.pass(100);
		assertTrue(shows(manager.getView(), "暂无下载内容"));

		queue(openJava(), S101, S202);
		awaitFinished("s101", "s202SFP");
		driver.openRow(R.id.download_layout);
		final DownloadCourseFragment list = (DownloadCourseFragment) AppDriver.page(driver.main);
		driver.waitFor("the course", new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter.getCount() == 1;
			}
		});
		View row = list.adapter.getView(0, null, listIn(list.getView()));
		assertEquals("Java程序设计", text(row, R.id.name));
		assertEquals("2", text(row, R.id.learnedcount_tv));
		long bytes = read("s101.mp4").length + read("s202_p10video.mp4").length + read("s202_p10ppt.mp4").length
				+ read("s202_p11.png").length + read("s202_p12.png").length;
		assertEquals(FileSizeUtils.formatSize(bytes), text(row, R.id.learnedtime_tv));
	}

	@Test
	public void aStoppedDownloadResumesAndFinishesAndDeletingRemovesFilesAndRows() throws Exception {
		login();
		ShowMoocActivity page = openJava();
		queue(page, S202);
		awaitFinished("s202SFP");
		DownloadSectionsActivity sections;
		synchronized (StandIn.lock()) {
			// the server answers nothing now: the video's download waits for it
			queue(page, S101);
			sections = openSections();
			assertEquals(2, control(sections, "s101"));
			tap(sections, "s101");
			assertTrue(DownloadRegistry.getInstance().isPaused((DownloadTaskRequest) DownloadRegistry.tasks.get("s101")));
			assertEquals(0, control(sections, "s101"));
			tap(sections, "s101");
		}
		awaitFinished("s101");
		assertArrayEquals(fetch(driver.serverUrl + "/files/intro.mp4"), read("s101.mp4"));
		driver.pass(100);
		assertEquals(3, control(sections, "s101"));

		sections.findViewById(R.id.title_right_text).performClick();
		sections.findViewById(R.id.checkedAll_tv).performClick();
		sections.findViewById(R.id.delete_tv).performClick();
		driver.pass(300);
		((DialogFragment) sections.getFragmentManager().findFragmentByTag("删除")).getView().findViewById(R.id.commit).performClick();
		assertEquals(0, sections.adapter.getCount());
		assertEquals("", row("s101") + row("s202SFP") + row("s202_p10video"));
		assertEquals(0, DownloadRegistry.tasks.size());
		assertEquals(0, new File(AppConstants.DOWNLOAD_DIR).list().length);
	}

	@Test
	public void aDownloadedVideoPlaysOfflineAndResumesWhereItWasLeft() throws Exception {
		login();
		queue(openJava(), S101);
		awaitFinished("s101");
		DownloadSectionsActivity sections = openSections();
		network(-1);
		synchronized (StandIn.lock()) {
			tap(sections, "s101");
			Intent play = driver.nextStarted();
			ActivityController<OfflinePlayerActivity> first = Robolectric.buildActivity(OfflinePlayerActivity.class, play).setup();
			VideoView video = prepared(first.get());
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s101.mp4").getPath(), shadowOf(video).getVideoPath());
			video.seekTo(7000);
			first.pause().stop().destroy();

			VideoView again = prepared(Robolectric.buildActivity(OfflinePlayerActivity.class, play).setup().get());
			assertEquals(7000, again.getCurrentPosition());
		}
	}

	@Test
	public void aDownloadedCoursewareSectionPlaysItsLocalFilesOffline() throws Exception {
		login();
		queue(openJava(), S202);
		awaitFinished("s202SFP");
		DownloadSectionsActivity sections = openSections();
		network(-1);
		synchronized (StandIn.lock()) {
			tap(sections, "s202SFP");
			Intent started = driver.nextStarted();
			assertEquals(MCScormSFPScreenActivity.class.getName(), started.getComponent().getClassName());
			android.app.Activity screen = Robolectric.buildActivity(MCScormSFPScreenActivity.class, started).setup().get();
			driver.pass(500);
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s202_p10video.mp4").getPath(), videoPath(screen, R.id.fm_video_screen));
			assertEquals(new File(AppConstants.DOWNLOAD_DIR, "s202_p10ppt.mp4").getPath(), videoPath(screen, R.id.fm_video_ppt));
		}
	}

	@Test
	public void resourceFilesDownloadOnATapWithTheNetworkWatcherRunning() throws Exception {
		login();
		ShowMoocActivity page = openJava();
		((ListView) page.findViewById(R.id.pinnedListview)).performItemClick(null, S203, S203);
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
		driver.pass(100);
		assertEquals("已下载", text(resources.adapter.getView(0, null, resources.listView), R.id.status_text));
		String url = ((DownloadTaskRequest) DownloadRegistry.tasks.get("r1")).getTask().getUrl();
		assertArrayEquals(fetch(url), read("r1.pdf"));
		assertEquals("", row("r2"));

		Intent watcher = shadowOf(driver.app).getNextStartedService();
		assertEquals(DownloadNetworkSevice.class.getName(), watcher.getComponent().getClassName());
		Robolectric.buildService(DownloadNetworkSevice.class, watcher).create();
		network(ConnectivityManager.TYPE_WIFI);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		driver.pass(60);
		assertEquals("已连接WiFi", AppDriver.lastToast());
		assertEquals(AppConstants.ACTION_WIFI_CONNECTED, lastBroadcast().getAction());
		network(-1);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		driver.pass(60);
		assertEquals("当前无网络连接", AppDriver.lastToast());
	}

	@Test
	public void withoutWifiAndMobileDataNotAllowedNothingStartsAndTheUserIsTold() throws Exception {
		login();
		ShowMoocActivity page = openJava();
		queue(page, S101);
		awaitFinished("s101");
		DownloadSectionsActivity sections = openSections();
		DownloadRegistry.getInstance().cancelDownload("s101");
		network(ConnectivityManager.TYPE_MOBILE);
		tap(sections, "s101");
		assertEquals("当前为移动网络，已设置仅在WiFi下播放和下载", dialogText(sections, "ok"));
		assertTrue(DownloadRegistry.getInstance().isPaused((DownloadTaskRequest) DownloadRegistry.tasks.get("s101")));

		popup(page);
		pickAndStart(S202);
		assertEquals("当前为移动网络，已设置仅在WiFi下播放和下载", dialogText(page, "ok"));
		assertEquals(null, DownloadRegistry.tasks.get("s202SFP"));

		// allowed in the settings: asked first, then queued
		PreferenceStore.create(driver.app, AppConstants.SETTINGS_PREFS).putBoolean2(AppConstants.KEY_ALLOW_MOBILE_NETWORK, true);
		popup(page);
		pickAndStart(S202);
		assertEquals("当前为移动网络，确定下载吗？", dialogText(page, "okcancel"));
		((DialogFragment) page.getFragmentManager().findFragmentByTag("okcancel")).getView().findViewById(R.id.commit).performClick();
		awaitFinished("s202SFP");
	}

	@Test
	public void aStoppedDownloadContinuesFromItsPartialFile() throws Exception {
		login();
		// 4 bytes kept from before, which the server's file does not start with
		new File(AppConstants.DOWNLOAD_DIR).mkdirs();
		Files.write(new File(AppConstants.DOWNLOAD_DIR, "s101.mp4.tmp").toPath(), "XXXX".getBytes());
		String url = driver.serverUrl + "/files/intro.mp4";
		download("s101", url, null);
		byte[] whole = fetch(url);
		byte[] expected = Arrays.copyOf("XXXX".getBytes(), whole.length);
		System.arraycopy(whole, 4, expected, 4, whole.length - 4);
		assertArrayEquals(expected, read("s101.mp4"));
	}

	@Test
	public void theRegistryReportsRunningProgressFinishedAndErrorsInTheMeaningsTheRowsRead() throws Exception {
		login();
		final List<String> heard = new ArrayList<String>();
		TaskListener recorder = new TaskListener() {
			public void onStart(Task task) {
				heard.add("finished " + task.getCompleted() + "/" + task.getTotal());
			}

			public void onMessage(Task task, String text) {
				heard.add("error " + text);
			}

			public void onComplete(Task task) {
				heard.add("running");
			}

			public void onCancel(Task task) {
				if (!heard.contains("progress")) {
					heard.add("progress");
				}
			}
		};
		String url = driver.serverUrl + "/files/intro.mp4";
		download("t1", url, recorder);
		download("t2", driver.serverUrl + "/nothing/here.mp4", recorder);
		long size = fetch(url).length;
		assertEquals(Arrays.asList("running", "progress", "finished " + size + "/" + size, "error HTTP 404"), heard);
	}

	/** Registers a download with the listener, starts it and waits for its end. */
	private void download(String id, String url, TaskListener listener) {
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
		DownloadRegistry.getInstance().resumeAll();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Opens Java程序设计 from my courses, chapters loaded. */
	private ShowMoocActivity openJava() throws Exception {
		final BaseListFragment mine = (BaseListFragment) driver.openRow(R.id.mycourse_layout);
		driver.waitFor("my courses", new Callable<Boolean>() {
			public Boolean call() {
				return mine.adapter.getCount() > 0;
			}
		});
		int position = 0;
		while (!"Java程序设计".equals(((CourseModel) mine.adapter.getItem(position)).getName())) {
			position++;
		}
		listIn(mine.getView()).performItemClick(null, position, position);
		final ShowMoocActivity page = (ShowMoocActivity) driver.follow();
		driver.waitFor("the chapters", new Callable<Boolean>() {
			public Boolean call() {
				return chapters(page).getItems().size() == 10;
			}
		});
		return page;
	}

	/** The side menu's download row, then the course's row: its downloaded sections. */
	private DownloadSectionsActivity openSections() {
		driver.openRow(R.id.download_layout);
		final DownloadCourseFragment manager = (DownloadCourseFragment) AppDriver.page(driver.main);
		driver.waitFor("the course", new Callable<Boolean>() {
			public Boolean call() {
				return manager.adapter.getCount() > 0;
			}
		});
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
		sections.onItemClick(sections.listView, row, position, position);
		driver.pass(400);
	}

	private static int position(DownloadSectionsActivity sections, String id) {
		for (int i = 0; i < sections.adapter.getCount(); i++) {
			if (id.equals(((DownloadTask) sections.adapter.getItem(i)).getId())) {
				return i;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/** The message of the dialog shown under tag, once its buttons are wired. */
	private String dialogText(android.app.Activity screen, String tag) {
		driver.pass(300);
		DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
		return text(dialog.getView(), R.id.content);
	}

	private static String videoPath(android.app.Activity screen, int playerId) {
		VideoView video = (VideoView) screen.getFragmentManager().findFragmentById(playerId).getView().findViewById(R.id.mp4_surface_view);
		return shadowOf(video).getVideoPath();
	}

	private VideoView prepared(OfflinePlayerActivity player) {
		VideoView video = (VideoView) player.getFragmentManager().findFragmentById(R.id.fm_video_screen).getView()
				.findViewById(R.id.mp4_surface_view);
		shadowOf(video).setDuration(12000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		driver.pass(60);
		return video;
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(driver.app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/** The download button's popup. */
	private PopupWindow popup(ShowMoocActivity page) {
		page.findViewById(R.id.download_img).performClick();
		driver.pass(100);
		return shadowOf(driver.app).getLatestPopupWindow();
	}

	/** Checks the rows in the download popup and starts; waits for the summary toast. */
	private void queue(ShowMoocActivity page, int... rows) {
		popup(page);
		pickAndStart(rows);
		driver.waitFor("the summary", new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(AppDriver.lastToast()).contains("下载队列");
			}
		});
	}

	private void pickAndStart(int... rows) {
		View popup = shadowOf(driver.app).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.chapter_download_list);
		for (int row : rows) {
			list.performItemClick(null, row, row);
		}
		popup.findViewById(R.id.chapter_download_start).performClick();
	}

	private void awaitFinished(final String... paths) {
		driver.waitFor("the downloads", new Callable<Boolean>() {
			public Boolean call() {
				for (String path : paths) {
					DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(path);
					if (request == null || !request.getTask().isFinished()) {
						return false;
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
		String row = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("downloadSize")) + "/"
				+ cursor.getLong(cursor.getColumnIndex("fileSize")) : "";
		cursor.close();
		return row;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Whether a shown text view under view says text. */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return view.isShown() && text.equals(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static byte[] read(String name) throws Exception {
		return Files.readAllBytes(new File(AppConstants.DOWNLOAD_DIR, name).toPath());
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	/** The device's network: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
	private void network(int connected) {
		ConnectivityManager manager = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			NetworkInfo info = type == connected
					? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
					: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED);
			shadowOf(manager).setNetworkInfo(type, info);
			active = type == connected ? info : active;
		}
		shadowOf(manager).setActiveNetworkInfo(active);
	}

	private static ChapterFragment chapters(ShowMoocActivity page) {
		for (Object fragment : page.getFragmentManager().getFragments()) {
			if (fragment instanceof ChapterFragment) {
				return (ChapterFragment) fragment;
			}
		}
		throw new AssertionError("no chapter tab");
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

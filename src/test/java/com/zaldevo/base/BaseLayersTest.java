package com.zaldevo.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.download.Task;
import com.zaldevo.base.download.TaskListener;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.utils.AppPreferences;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** The base layers the jobs rest on: downloads stopped midway, and the pull-to-refresh list's header and footer. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayersTest {

	/**
	 * Stopped at its first progress report: a paused download keeps its part and, started again,
	 * asks only for the rest; a cancelled one drops its part and starts over. Both end with the
	 * server's file.
	 */
	@Test
	public void aPausedDownloadGoesOnFromItsPartAndACancelledOneStartsOver() throws Exception {
		AppDriver d = AppDriver.start();
		DownloadRegistry.tasks.clear();
		DownloadRegistry.getInstance().resumeAll();
		String url = d.serverUrl + "/media/lesson1/360p/0.flv";
		InputStream in = new URL(url).openStream();
		byte[] whole = in.readAllBytes();
		in.close();

		List<String> paused = stopAndRestart(d, "base-pause", url, true);
		long part = Long.parseLong(paused.get(1).substring("stopped ".length()));
		assertTrue(paused.toString(), part > 0 && part < whole.length);
		assertEquals(Arrays.asList("running 0", "stopped " + part, "running " + part, "finished " + whole.length), paused);
		assertEquals(Arrays.asList("running 0", "stopped none", "running 0", "finished " + whole.length),
				stopAndRestart(d, "base-cancel", url, false));
		for (String id : new String[] { "base-pause", "base-cancel" }) {
			assertArrayEquals(whole, Files.readAllBytes(new File(AppConstants.DOWNLOAD_DIR, id + ".flv").toPath()));
			DownloadRegistry.getInstance().remove(id);
		}
	}

	/**
	 * A list whose load failed says so; pulled down, its header asks the page to load again, and
	 * scrolled to its end, its footer asks for the next page (All courses has one).
	 */
	@Test
	public void aFailedListIsPulledDownToLoadAgainAndScrolledToItsEndForMore() throws Exception {
		final AppDriver d = AppDriver.loggedIn("student", "123456");
		AppPreferences urls = AppPreferences.getInstance();
		String url = urls.allCourseUrl;
		urls.allCourseUrl = "http://127.0.0.1:1/v1/course/list.action";
		final MCBaseV4ListFragment all = (MCBaseV4ListFragment) d.openRow(R.id.allcourse_layout);
		final ViewGroup list = all.refreshView;
		d.waitFor("the failure", () -> shown(list, 2).equals("网络连接失败，下拉刷新重试"));
		urls.allCourseUrl = url;

		drag(list, 0.1f, 0.9f);
		assertEquals("正在刷新…", shown(list, 0));
		d.waitFor("the courses", () -> all.adapter.getCount() == 4 && shown(list, 0).isEmpty());
		d.pass(200);
		drag(list, 0.9f, 0.1f);
		d.waitFor("the end of the list", () -> shown(list, 3).equals("没有更多数据了"));
	}

	/**
	 * Downloads url under id; at its first progress report the download is paused (or cancelled),
	 * then it is started again and runs to its end. Returns what its listener heard: "running
	 * bytes-at-start", "stopped bytes-of-the-part-file", "finished bytes".
	 */
	private static List<String> stopAndRestart(AppDriver d, final String id, String url, final boolean pause) {
		final File part = new File(AppConstants.DOWNLOAD_DIR, id + ".flv.tmp");
		final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		DownloadTask task = new DownloadTask(d.app);
		task.setSectionId(id);
		task.mUrl = url;
		final DownloadTaskRequest request = DownloadRegistry.getInstance().add(task);
		request.setListener(new TaskListener() {
			public void onRunning(Task task) {
				heard.add("running " + task.getCompleted());
			}

			public void onProgress(Task task) {
				if (heard.size() == 1) {
					if (pause) {
						DownloadRegistry.getInstance().pauseDownload(id);
					} else {
						DownloadRegistry.getInstance().cancelDownload(id);
					}
					heard.add("stopped " + (part.exists() ? part.length() : "none"));
				}
			}

			public void onFinished(Task task) {
				heard.add("finished " + task.getCompleted());
			}

			public void onError(Task task, String text) {
				heard.add("error " + text);
			}
		});
		DownloadRegistry.getInstance().startDownload(id);
		d.waitFor("the stop", () -> DownloadRegistry.getInstance().isPaused(request));
		DownloadRegistry.getInstance().startDownload(id);
		d.waitFor("the end", () -> !DownloadRegistry.getInstance().isRunning(request));
		return heard;
	}

	/** The text of the refresh view's part (0 header, 2 state, 3 footer) while shown, else "". */
	private static String shown(ViewGroup list, int part) {
		TextView text = (TextView) list.getChildAt(part);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	/** A slow drag (no fling at its end) from one height to another, in parts of the view's height. */
	private static void drag(View view, float from, float to) {
		from *= view.getHeight();
		to *= view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100, to, 0));
	}
}

package com.zaldevo.imooc.ui.scorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.jalnorio.player.JsonPlayer;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppDriver;

/** The players from the app's start: a video section, a SCORM section and a courseware section. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	// rows of c1's chapter list: header, s101 video mp4, s102 stream, s103, s104, header, s201 scorm, s202 courseware
	private static final int S101 = 1, S201 = 6, S202 = 7;

	private AppDriver driver;

	@Test
	public void aVideoSectionPlaysWithItsControlsAndLeavingKeepsItsStudyTime() throws Exception {
		ShowMoocActivity page = openJava();
		tapRow(page, S101);
		JalnorioMediaPlayerCommonFragment player = page.player;
		VideoView video = (VideoView) player.getPlayer().getSurfaceView();
		shadowOf(video).setDuration(12000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(player.isPlaying());
		View playPause = player.getView().findViewById(R.id.mediacontroller_play_pause);
		assertEquals(1, playPause.getBackground().getLevel());

		// the video moves on to 6 s; pausing shows the bar there
		video.seekTo(6000);
		playPause.performClick();
		assertFalse(player.isPlaying());
		assertEquals(0, playPause.getBackground().getLevel());
		assertEquals(500, ((ProgressBar) player.getView().findViewById(R.id.mediacontroller_seekbar)).getProgress());
		playPause.performClick();
		assertEquals(1, playPause.getBackground().getLevel());

		player.getView().findViewById(R.id.mediacontroller_fullscreen).performClick();
		assertTrue(player.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

		// the user leaves 40 s after the study timer's last run: those seconds reach the server, counting stops
		int before = studied("s101", 0);
		tracker("s101").setRecordedTime(System.currentTimeMillis() - 40000);
		new Instrumentation().callActivityOnPause(page);
		driver.waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RecordManager.saved;
			}
		});
		assertEquals(before + 40, studied("s101", 0));
		assertNull(tracker("s101").getTimer());
		assertFalse(player.isPlaying());
	}

	@Test
	public void aScormSectionListsItsNodesAndTheNextNodeShowsItsPageAndSavesTheRecord() throws Exception {
		ShowMoocActivity page = openJava();
		int before = studied("s201", 0);
		tapRow(page, S201);
		final MCScormSFPScreenActivity scorm = (MCScormSFPScreenActivity) driver.follow();
		driver.waitFor("the nodes", new Callable<Boolean>() {
			public Boolean call() {
				return scorm.sectionAdapter.getCount() == 3;
			}
		});
		assertEquals(Arrays.asList("类的定义", "对象的创建", "小结"), codes(scorm.sectionAdapter.getData()));
		assertEquals(3, scorm.pptAdapter.getCount());
		assertTrue(((CategoryNode) scorm.pptAdapter.getItem(1)).getLink().contains("/sc1/p1/JalnorioFlash/slide2.png"));
		// the video is the package's stream, the slides its screen video
		assertTrue(scorm.screenFragment.getPlayer() instanceof JsonPlayer);
		VideoView slides = (VideoView) scorm.pptFragment.getPlayer().getSurfaceView();
		assertTrue(shadowOf(slides).getVideoPath().contains("/sc1/p1/JalnorioFlash/screen.mp4"));

		// the stream plays; the study ticks count after its first second
		driver.waitFor("study time", new Callable<Boolean>() {
			public Boolean call() {
				return scorm.screenFragment.isPlaying() && scorm.studyElapsed >= 2;
			}
		});
		// full screen: the slides fill the screen with a next button
		scorm.screenFragment.getView().findViewById(R.id.mediacontroller_fullscreen).performClick();
		assertTrue(scorm.pptFragment.isFullScreen());
		scorm.pptFragment.getView().findViewById(R.id.mediacontroller_play_next).performClick();
		assertEquals("对象的创建", scorm.currentNode.getCode());
		assertEquals(8000, slides.getCurrentPosition());
		// once playback is inside the second sco, the first one's record is sent
		driver.waitFor("the sco record", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return studied("s201", 0) > before;
			}
		});
		assertEquals("s201_2", scorm.firstNode.getId());
		leave(scorm);
	}

	@Test
	public void aCoursewareSectionShowsItsSlides() throws Exception {
		ShowMoocActivity page = openJava();
		tapRow(page, S202);
		final MCScormScreenNoThumbActivity courseware = (MCScormScreenNoThumbActivity) driver.follow();
		driver.waitFor("the slides", new Callable<Boolean>() {
			public Boolean call() {
				return courseware.sectionAdapter.getCount() == 2;
			}
		});
		assertEquals(Arrays.asList("继承", "多态"), codes(courseware.sectionAdapter.getData()));
		assertEquals("c1", courseware.courseId);
		VideoView video = (VideoView) courseware.screenFragment.getPlayer().getSurfaceView();
		VideoView slides = (VideoView) courseware.pptFragment.getPlayer().getSurfaceView();
		assertTrue(shadowOf(video).getVideoPath().contains("/sc2/p1/JalnorioFlash/video.mp4"));
		assertTrue(shadowOf(slides).getVideoPath().contains("/sc2/p1/JalnorioFlash/screen.mp4"));

		// picking the second slide in the list shows it: both players go to where it starts (10 s)
		ListView list = (ListView) courseware.findViewById(R.id.section_list);
		list.performItemClick(null, 1, 1);
		assertEquals(10000, slides.getCurrentPosition());
		assertEquals(10000, video.getCurrentPosition());

		// the drawer's search keeps the slides whose title has the text
		((TextView) courseware.findViewById(R.id.ev_search)).setText("多态");
		courseware.findViewById(R.id.tv_search).performClick();
		assertEquals(Arrays.asList("多态"), codes(courseware.sectionAdapter.getData()));
		leave(courseware);
	}

	@After
	public void stopTimers() {
		RecordManager.reset();
	}

	// ---- helpers ----

	/** Logs in, opens My courses and taps Java程序设计; waits for its chapters. */
	private ShowMoocActivity openJava() throws Exception {
		driver = AppDriver.loggedIn("student", "123456");
		ConnectivityManager manager = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setActiveNetworkInfo(wifi);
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

	private static ChapterFragment chapters(ShowMoocActivity page) {
		for (Object fragment : page.getFragmentManager().getFragments()) {
			if (fragment instanceof ChapterFragment) {
				return (ChapterFragment) fragment;
			}
		}
		throw new AssertionError("no chapter tab");
	}

	private void tapRow(ShowMoocActivity page, int row) {
		((ListView) page.findViewById(R.id.pinnedListview)).performItemClick(null, row, row);
		driver.pass(60);
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The user leaves the screen: its timers stop and its players are released. */
	private static void leave(Activity screen) {
		new Instrumentation().callActivityOnPause(screen);
		new Instrumentation().callActivityOnDestroy(screen);
	}

	private static List<String> codes(List nodes) {
		List<String> codes = new ArrayList<String>();
		for (Object node : nodes) {
			codes.add(((CategoryNode) node).getCode());
		}
		return codes;
	}

	private static PlaybackTracker tracker(String sectionId) throws Exception {
		Field field = RecordManager.class.getDeclaredField("trackers");
		field.setAccessible(true);
		return (PlaybackTracker) ((Map) field.get(null)).get(sectionId);
	}

	/** Seconds the server holds for the user on the section's sco at index. */
	private int studied(String sectionId, int sco) throws Exception {
		String token = PreferenceReader.read(AppConstants.TOKEN_KEY, driver.app).toString();
		HttpURLConnection c = (HttpURLConnection) new URL(driver.serverUrl + "/v1/record/scoTree.action").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("fk_parent_id=" + sectionId + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		JSONArray scos = reply.getJSONObject("data").getJSONObject("sections").getJSONArray("scos");
		return scos.getJSONObject(sco).getInt("total_study_time");
	}
}

package com.zaldevo.imooc.ui.scorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.jalnorio.player.JsonPlayer;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;
import com.zaldevo.imooc.ui.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** The players from the app's start: a video section, a SCORM section and a courseware section. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	private AppDriver driver;

	@Test
	public void aVideoSectionPlaysWithItsControlsAndLeavingKeepsItsStudyTime() throws Exception {
		ShowMoocActivity page = openJava();
		driver.tapSection(page, "s101");
		JalnorioMediaPlayerCommonFragment player = page.player;
		VideoView video = (VideoView) player.getPlayer().getSurfaceView();
		AppDriver.videoReady(video);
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
		int before = driver.studySeconds("s101");
		AppDriver.tracker("s101").setRecordedTime(System.currentTimeMillis() - 40000);
		new Instrumentation().callActivityOnPause(page);
		driver.waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RecordManager.saved;
			}
		});
		assertEquals(before + 40, driver.studySeconds("s101"));
		assertNull(AppDriver.tracker("s101").getTimer());
		assertFalse(player.isPlaying());
	}

	@Test
	public void aScormSectionListsItsNodesAndTheNextNodeShowsItsPageAndSavesTheRecord() throws Exception {
		ShowMoocActivity page = openJava();
		int before = driver.studySeconds("s201");
		driver.tapSection(page, "s201");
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
				return driver.studySeconds("s201") > before;
			}
		});
		assertEquals("s201_2", scorm.firstNode.getId());
		leave(scorm);

		// its record tree, kept on the device when it opened, shows with the network off
		driver.network(-1);
		ListView chapters = (ListView) page.findViewById(R.id.pinnedListview);
		chapters.getAdapter().getView(AppDriver.sectionRow(page, "s201"), null, chapters).findViewById(R.id.scom_duration).performClick();
		ListView rows = AppDriver.listIn(driver.follow().findViewById(R.id.synrecord_listV));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((TreeNode) rows.getAdapter().getItem(i)).getName());
		}
		assertEquals(Arrays.asList("第二章 面向对象", "2.1 类与对象（三分屏）", "类的定义", "对象的创建", "小结"), names);
	}

	@Test
	public void aCoursewareSectionShowsItsSlides() throws Exception {
		ShowMoocActivity page = openJava();
		int before = driver.studySeconds("s202");
		driver.tapSection(page, "s202");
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
		AppDriver.videoReady(video);

		// picking the second slide in the list shows it: both players go to where it starts (10 s)
		ListView list = (ListView) courseware.findViewById(R.id.section_list);
		list.performItemClick(null, 1, 1);
		assertEquals(10000, slides.getCurrentPosition());
		assertEquals(10000, video.getCurrentPosition());

		// the drawer's search keeps the slides whose title has the text
		((TextView) courseware.findViewById(R.id.ev_search)).setText("多态");
		courseware.findViewById(R.id.tv_search).performClick();
		assertEquals(Arrays.asList("多态"), codes(courseware.sectionAdapter.getData()));

		// 20 s played since the study timer's last run: leaving puts them on the server as the section's record
		AppDriver.tracker("s202").setRecordedTime(System.currentTimeMillis() - 20000);
		leave(courseware);
		driver.waitFor("the upload", () -> RecordManager.saved);
		assertEquals(before + 20, driver.studySeconds("s202"));
		// opened again, it goes on where it was left
		driver.tapSection(page, "s202");
		MCScormScreenNoThumbActivity again = (MCScormScreenNoThumbActivity) driver.follow();
		driver.waitFor("the slides", () -> again.sectionAdapter.getCount() == 2);
		VideoView resumed = (VideoView) again.screenFragment.getPlayer().getSurfaceView();
		AppDriver.videoReady(resumed);
		assertEquals(10000, resumed.getCurrentPosition());
		leave(again);
	}

	@After
	public void stopTimers() {
		RecordManager.reset();
	}

	// ---- helpers ----

	/** Logs in on Wi-Fi and opens Java程序设计 from My courses. */
	private ShowMoocActivity openJava() throws Exception {
		driver = AppDriver.loggedIn("student", "123456");
		driver.wifi();
		return driver.openCourse("c1");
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
}

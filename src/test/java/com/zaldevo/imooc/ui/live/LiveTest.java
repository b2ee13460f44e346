/*
 * Robolectric test of course c3's live sections, opened through the chapter list. Section l1 is
 * open: its enter button is enabled and leads to a screen whose WebView loads the section's page
 * from the server. Section l2 is closed: its button is disabled and uses the "off" background.
 */
package com.zaldevo.imooc.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.jalnorio.henanmuq.R;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/** My courses -> 大学语文 -> its chapters -> the live section with this id. */
	private static MCLiveOnLineActivity openLive(AppDriver d, String sectionId) {
		// Taps the section in course c3's chapter list, then waits until live_name has text, which
		// shows that the section's details have arrived from the server.
		d.tapSection(d.openCourse("c3"), sectionId);
		final MCLiveOnLineActivity live = (MCLiveOnLineActivity) d.follow();
		d.waitFor("the live info", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) live.findViewById(R.id.live_name)).getText().length() > 0;
			}
		});
		return live;
	}

	@Test
	public void anOpenLiveLetsTheUserInAClosedOneDoesNot() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		// The network is set to wifi before any section is opened.
		d.wifi();
		MCLiveOnLineActivity open = openLive(d, "l1");
		Button enter = (Button) open.findViewById(R.id.come_in_live);
		assertEquals("进入直播", enter.getText().toString());
		assertTrue(enter.isEnabled());
		enter.performClick();
		MCLiveHomeActivity home = (MCLiveHomeActivity) d.follow();
		WebView web = (WebView) home.findViewById(R.id.live_home);
		// The page address is built from the server URL and the section id, so l1 gives
		// /pages/live-l1.html.
		assertEquals(d.serverUrl + "/pages/live-l1.html", shadowOf(web).getLastLoadedUrl());

		MCLiveOnLineActivity closed = openLive(d, "l2");
		assertFalse(closed.findViewById(R.id.come_in_live).isEnabled());
		// Robolectric's shadow reports which drawable resource the background was made from, so
		// the check compares resource ids.
		assertEquals(R.drawable.live_come_in_btn_off,
				shadowOf(closed.findViewById(R.id.come_in_live).getBackground()).getCreatedFromResId());
	}
}

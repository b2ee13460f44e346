package com.zaldevo.imooc.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppDriver;

/** The logic layer's wiring: a broadcast sent and received under one action, a preference written and read under one key. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {

	/** The login screen's success broadcast reaches the main screen that is already open: its menu shows the user. */
	@Test
	public void aLoginShowsTheUserInTheMenuOfTheOpenMainScreen() throws Exception {
		AppDriver d = AppDriver.start();
		PreferenceReader.write(d.app, AppConstants.LOGIN_PREFS_NAME, AppConstants.MC_KEY_USERNAME, "student");
		Activity main = d.launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_pic).getVisibility());
		d.screen = Robolectric.buildActivity(MCNewLoginActivity.class).setup().get();
		d.submitLogin("student", "123456");
		d.pass(100);
		assertEquals("李同学", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.login_pic).getVisibility());
	}

	/**
	 * On mobile data a video does not play; once the settings page's switch allows mobile data
	 * (read by the course page under its other names) it plays after the user agrees.
	 */
	@Test
	public void onMobileDataAVideoPlaysOnlyWhenTheSettingAllowsItAndTheUserAgrees() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity page = openJava(d);
		ListView chapters = (ListView) page.findViewById(R.id.pinnedListview);
		chapters.performItemClick(null, 1, 1);
		DialogFragment refused = d.waitForDialog(page, "ok");
		assertEquals(d.app.getString(R.string.wifi_not_use_alert), ((TextView) refused.getView().findViewById(R.id.content)).getText().toString());
		refused.dismiss();
		assertNull(page.getPlayingSection());

		d.openRow(R.id.setting_layout).getView().findViewById(R.id.mobile_network_switch).performClick();
		d.pass(500);
		chapters.performItemClick(null, 1, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您在使用非wifi网络，播放将产生流量费用", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.bt_commit).performClick();
		assertEquals("s101", page.getPlayingSection().getId());
	}

	@After
	public void stopTimers() {
		RecordManager.reset();
	}

	/** My courses, Java程序设计 (c1): its page once the chapters are in (row 1 is s101, a video). */
	private static ShowMoocActivity openJava(AppDriver d) {
		final BaseListFragment mine = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("my courses", () -> mine.adapter.getCount() > 0);
		int i = 0;
		while (!"c1".equals(((CourseModel) mine.adapter.getItem(i)).getId())) {
			i++;
		}
		((ListView) ((ViewGroup) mine.refreshView).getChildAt(1)).performItemClick(null, i, i);
		final ShowMoocActivity page = (ShowMoocActivity) d.follow();
		d.waitFor("the chapters", () -> {
			ListView chapters = (ListView) page.findViewById(R.id.pinnedListview);
			return chapters != null && chapters.getAdapter() != null && chapters.getAdapter().getCount() == 10;
		});
		return page;
	}
}

/*
 * Drives the whole app through AppDriver from its launch: the splash, the login screen and its
 * error toasts, the site picker, the main screen with its side menu, a row that needs a login, the
 * exit dialog and the crash handler. Each test begins with AppDriver.start (nothing saved) or
 * AppDriver.loggedIn, then steps from screen to screen with follow and nextStarted. Anything that
 * arrives later, such as a profile, a page or a server entry, is polled with waitFor rather than
 * asserted at once. Saved state is checked through PreferenceReader, the same store a later launch
 * reads.
 */
package com.jalnorio.imooc.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.ui.login.ForgotPasswordActivity;
import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.jalnorio.imooc.ui.login.MCSelectSiteActivity;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.StringTriple;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.mymooc.CrashHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandIn;
import testsupport.AppDriver;

/** Start-up, login, the main screen and its side menu, exit and the crash report, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void newUserGetsTheLoginScreenAfterTheSplash() throws Exception {
		// With no user saved, the splash leads to the login screen; welcome() and splash() each
		// step one screen on.
		AppDriver driver = AppDriver.start();
		assertTrue(driver.welcome() instanceof WelcomeActivity);
		assertTrue(driver.splash() instanceof MCNewLoginActivity);

		// the forgotten-password link opens the site's page; its back button closes it
		driver.screen.findViewById(R.id.login_forgot).performClick();
		// follow returns the activity that the current screen has just started.
		Activity forgot = driver.follow();
		assertTrue(forgot instanceof ForgotPasswordActivity);
		// The page comes from driver.serverUrl, so it is the same server the login uses, with the
		// colour passed as a query parameter.
		assertEquals(driver.serverUrl + "/password/thty/getPassword_mobileIdentify.action?color=4BB250",
				shadowOf((WebView) forgot.findViewById(R.id.wb)).getLastLoadedUrl());
		forgot.findViewById(R.id.back).performClick();
		// The back button finishes this activity and starts nothing in its place.
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void wrongPasswordOrEmptyNameShowTheirToasts() throws Exception {
		AppDriver driver = AppDriver.start();
		driver.launch();
		driver.submitLogin("student", "wrong");
		assertEquals("用户名或密码错误", AppDriver.lastToast());
		driver.submitLogin("", "123456");
		assertEquals("请输入用户名", AppDriver.lastToast());
		assertTrue(driver.screen.findViewById(R.id.login_button).isClickable());
		// Neither failed attempt started a screen, and the login button is still clickable after
		// both.
		assertNull(driver.nextStarted());
	}

	@Test
	public void oneSiteUserGetsTheMainScreenWithTheProfileInTheMenu() throws Exception {
		final AppDriver driver = AppDriver.start();
		driver.launch();
		Activity main = driver.login("student", "123456");
		assertTrue(main instanceof MCMainActivity);
		// MCMainActivity is started once, and the site's host is kept for the next start
		assertNull(driver.nextStarted());
		assertEquals(driver.serverUrl, PreferenceReader.read(AppConstants.SERVER_URL_KEY, driver.app));
		assertEquals("henan", PreferenceReader.read(AppConstants.SITE_CODE_KEY, driver.app));

		assertEquals("李同学", text(main, R.id.nickname));
		assertEquals(View.VISIBLE, main.findViewById(R.id.pic).getVisibility());
		// The avatar URL is stored some time after the main screen appears, so the test polls
		// until the stored value ends with the expected file.
		driver.waitFor("the profile", new Callable<Boolean>() {
			public Boolean call() {
				return PreferenceReader.getAvatarUrl(driver.app).endsWith("/files/avatar-u1.png");
			}
		});
		assertEquals("我的课程", text(main, R.id.sliding_mid_text));
		// The first page is the com.jalnorio AllCourseFragment. The menu's allcourse row opens a
		// different class with the same simple name.
		assertEquals("com.jalnorio.imooc.ui.allcourse.AllCourseFragment", AppDriver.page(main).getClass().getName());

		// a new start goes straight to the main screen
		assertTrue(driver.launch() instanceof MCMainActivity);
	}

	@Test
	public void rememberedPasswordIsFilledInNextTime() throws Exception {
		AppDriver driver = AppDriver.start();
		Activity login = driver.launch();
		((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
		driver.submitLogin("student", "wrong");

		Activity again = driver.launch();
		assertEquals("student", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
		assertEquals("wrong", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
		((CheckBox) again.findViewById(R.id.login_remember)).setChecked(false);
		driver.submitLogin("student", "wrong2");
		assertEquals("", ((EditText) driver.launch().findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void twoSiteUserPicksASiteAndGetsIn() throws Exception {
		AppDriver driver = AppDriver.start();
		driver.launch();
		// This user belongs to two sites, so the login opens the site list instead of the main
		// screen.
		driver.submitLogin("teacher", "teach2024");
		ListView sites = driver.siteList();
		assertEquals(2, sites.getAdapter().getCount());
		// Row 1 is the second site; its code "zzu" is saved and that site's nickname is shown.
		assertTrue(driver.pickSite(1) instanceof MCMainActivity);
		assertNull(driver.nextStarted());
		assertEquals("zzu", PreferenceReader.read(AppConstants.SITE_CODE_KEY, driver.app));
		assertEquals("王老师", text(driver.main, R.id.nickname));
	}

	/** The site window, given four sites at a login: four rows, and the code of the one tapped comes back. */
	@Test
	public void sitePickerShowsFourSitesAndReturnsTheOneTapped() throws Exception {
		AppDriver driver = AppDriver.start();
		driver.launch();
		driver.submitLogin("teacher", "teach2024");
		String[] names = { "河南慕课平台", "郑州大学站点", "河南大学站点", "新乡学院站点" };
		ArrayList<StringTriple> sites = new ArrayList<StringTriple>();
		for (int i = 0; i < names.length; i++) {
			// The first string of each triple is the name shown and the third is the code
			// returned, so these become site0 to site3.
			sites.add(new StringTriple());
			sites.get(i).setFirst(names[i]);
			sites.get(i).setThird("site" + i);
		}
		driver.screen.startActivity(new Intent(driver.app, MCSelectSiteActivity.class).putExtra("siteList", sites)
				.putExtra("username", "teacher").putExtra("password", "teach2024"));
		Activity picker = driver.follow();
		// the first row starts below the header's divider, not over the header
		assertTrue(picker.findViewById(802).getTop() >= picker.findViewById(24000).getBottom());
		for (int i = 0; i < names.length; i++) {
			assertTrue(names[i], AppDriver.shows(picker.findViewById((802 + i) * 20), names[i]));
			assertEquals(names[i], 150, picker.findViewById(802 + i).getHeight());
		}
		// A single ACTION_DOWN on row 2's label is enough. The picker finishes with result code 5
		// and code "site2", which is the third string of triple 2.
		picker.findViewById(804 * 20).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(picker.isFinishing());
		assertEquals(5, shadowOf(picker).getResultCode());
		assertEquals("site2", shadowOf(picker).getResultIntent().getCharSequenceExtra("siteCode").toString());
	}

	@Test
	public void everyMenuRowOpensItsPage() throws Exception {
		AppDriver driver = AppDriver.loggedIn("student", "123456");
		// rows and pages are parallel arrays, so element i of one must match element i of the
		// other when adding or reordering a row.
		int[] rows = { R.id.allcourse_layout, R.id.download_layout, R.id.mymessage_layout, R.id.mynote_layout,
				R.id.myquestion_layout, R.id.mytest_layout, R.id.setting_layout, R.id.mycourse_layout };
		String[] pages = { "com.zaldevo.imooc.ui.course.AllCourseFragment",
				"com.zaldevo.imooc.ui.download.DownloadCourseFragment",
				"com.zaldevo.imooc.ui.noticelist.NoticeListFragment", "com.zaldevo.imooc.ui.note.NoteFragment",
				"com.zaldevo.imooc.ui.question.QuestionFragment", "com.zaldevo.imooc.ui.mymooc.EmptyFragment",
				"com.jalnorio.imooc.ui.setting.SettingFragment", "com.jalnorio.imooc.ui.allcourse.AllCourseFragment" };
		for (int i = 0; i < rows.length; i++) {
			Fragment page = driver.openRow(rows[i]);
			assertEquals(pages[i], page.getClass().getName());
			// The page that was opened must be attached and not hidden.
			assertTrue(pages[i], page.isAdded() && !page.isHidden());
		}
		assertEquals("我的课程", text(driver.main, R.id.sliding_mid_text));
	}

	@Test
	public void gatedRowAsksForLoginThenOpens() throws Exception {
		AppDriver driver = AppDriver.start();
		// a user name is kept but nobody is logged in (as after a logout)
		PreferenceReader.write(driver.app, AppConstants.LOGIN_PREFS_NAME, AppConstants.MC_KEY_USERNAME, "student");
		final Activity main = driver.launch();
		assertTrue(main instanceof MCMainActivity);
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_pic).getVisibility());

		driver.openRow(R.id.mytest_layout);
		// The test row needs a login, so tapping it starts the login screen.
		assertTrue(driver.follow() instanceof MCNewLoginActivity);
		driver.submitLogin("student", "123456");
		// After the login, the main screen shows the test row's page, the same class the previous
		// test expects for that row.
		driver.waitFor("the gated page", new Callable<Boolean>() {
			public Boolean call() {
				Fragment page = AppDriver.page(main);
				return page.getClass().getName().equals("com.zaldevo.imooc.ui.mymooc.EmptyFragment") && page.isAdded();
			}
		});
	}

	@Test
	public void backTwiceOffersTheExitDialog() throws Exception {
		AppDriver driver = AppDriver.loggedIn("student", "123456");
		// The first back press opens the side menu; only the second one shows the exit dialog.
		driver.back();
		assertTrue(((MCMainActivity) driver.main).getSlidingMenu().isMenuShowing());
		driver.back();
		assertEquals("确定要退出吗？", exitMessage(driver.main));

		// with a download waiting, the dialog says so
		DownloadTask task = new DownloadTask(driver.app);
		task.setPath("startup-exit");
		// DownloadRegistry is a singleton, so the task is removed in finally to keep it from
		// reaching later tests even if the assertion fails.
		DownloadRegistry.getInstance().add(task);
		try {
			driver.back();
			assertEquals(driver.app.getString(R.string.exit_download_message), exitMessage(driver.main));
		} finally {
			DownloadRegistry.getInstance().remove("startup-exit");
		}
	}

	private static String exitMessage(Activity main) {
		// The dialog is found by its tag "退出". It is dismissed after its text is read, so each
		// call reads a single showing.
		DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("退出");
		assertNotNull(dialog);
		String message = text(dialog.getView(), R.id.content);
		dialog.dismiss();
		return message;
	}

	@Test
	public void crashHandlerWritesTheReportAndSendsIt() throws Exception {
		AppDriver driver = AppDriver.start();
		driver.launch();
		// what uncaughtException does before it kills the process
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		// handleException is not public, so it is reached through reflection with setAccessible.
		handle.setAccessible(true);
		handle.invoke(CrashHandler.getInstance(), new IllegalStateException("startup-crash"));

		File[] reports = new File(Environment.getExternalStorageDirectory(), "fzxxlog").listFiles();
		// The crash must have written exactly one file to that folder, and that file must contain
		// the exception's message.
		assertEquals(1, reports.length);
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("startup-crash"));
		driver.waitFor("the crash report at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONArray kept = StandIn.received();
				// The scan returns at the first crash entry carrying this message, and only
				// returns true if its first stack line names this test class. Otherwise waitFor
				// keeps polling.
				for (int i = 0; i < kept.length(); i++) {
					JSONObject entry = kept.getJSONObject(i);
					if (entry.getString("kind").equals("/v1/app/crash.action")
							&& entry.getJSONArray("exception").getString(0).contains("startup-crash")) {
						return entry.getJSONArray("stackTrace").getString(0).contains("StartupTest");
					}
				}
				return false;
			}
		});
	}
}

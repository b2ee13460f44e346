package com.jalnorio.imooc.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.fetch;
import static testsupport.AppDriver.giveBack;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.ui.login.MCNewLoginActivity;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.UpgradeInfo;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.ContactValidator;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.update.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandIn;
import testsupport.AppDriver;

/** The settings page and what it opens (profile, feedback, update, log out), and the learning-log upload. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void switchesKeepTheirOwnValuesAndClearCacheEmptiesTheCaches() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		// Each of the three cache directories gets one 1024-byte file, so the page should total 3
		// × 1024 bytes and show "3KB".
		String[] caches = {AppConstants.CACHE_DIR, AppConstants.IMAGE_CACHE_DIR, AppConstants.DATA_CACHE_DIR};
		for (String dir : caches) {
			new File(dir).mkdirs();
			write(new File(dir, "cached.bin"), new byte[1024]);
		}
		View page = settings(d);
		assertEquals("3KB", text(page, R.id.cache_size));
		// Auto save is clicked once here and is expected checked after the relaunch below, which
		// shows the click was persisted.
		page.findViewById(R.id.auto_save_switch).performClick();
		CompoundButton download = (CompoundButton) page.findViewById(R.id.download_switch);
		download.performClick();
		// Switching downloads off is asserted only after d.pass(500), whereas switching it back on
		// is asserted straight after the click.
		d.pass(500);
		assertFalse(download.isChecked());
		// turning downloads on again is done by the page at once
		download.performClick();
		assertTrue(download.isChecked());

		page.findViewById(R.id.clear_cache_layout).performClick();
		d.waitForDialog(d.main, "clearCache");
		// The confirmation dialog repeats the same 3KB total that the page label showed.
		assertEquals("缓存大小 3KB，确定清除吗？", AppDriver.dialogText(d.main, "clearCache"));
		d.confirm(d.main, "clearCache");
		final TextView shown = (TextView) page.findViewById(R.id.cache_size);
		// The size label is refreshed some time after the confirm, so the test polls until it
		// reads "0B" instead of asserting at once.
		d.waitFor("the cleared cache", new Callable<Boolean>() {
			public Boolean call() {
				return "0B".equals(shown.getText().toString());
			}
		});
		// The label alone is not enough: each directory itself must now measure zero bytes.
		for (String dir : caches) {
			assertEquals(0, FileSizeUtils.getDirSize(dir));
		}

		// a new start shows each switch as it was left
		d.launch();
		page = settings(d);
		assertTrue(((CompoundButton) page.findViewById(R.id.auto_save_switch)).isChecked());
		// The mobile-network switch starts unchecked and is turned on here; the preferences are
		// then read directly to confirm both keys were stored.
		assertFalse(((CompoundButton) page.findViewById(R.id.mobile_network_switch)).isChecked());
		page.findViewById(R.id.mobile_network_switch).performClick();
		// The pause gives the page time to write the preference before SharedPreferences is read.
		d.pass(500);
		SharedPreferences settings = d.app.getSharedPreferences(AppConstants.SETTING_PREFS, 0);
		assertTrue(settings.getBoolean(AppConstants.KEY_AUTO_SAVE, false));
		assertTrue(settings.getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK, false));
	}

	@Test
	public void genderSignatureNicknameAndAvatarReachTheProfileAndTheServer() throws Exception {
		AppDriver d = AppDriver.loggedIn("teacher", "teach2024", 0);
		// The finally block posts the nickname back to "王老师", so the server profile ends where it
		// started even when an assertion fails.
		try {
			View page = settings(d);
			page.findViewById(R.id.setting_user_layout).performClick();
			SettingUserMoocActivity user = (SettingUserMoocActivity) d.follow();
			// no gender stored yet: none shown
			assertEquals("", text(user.getWindow().getDecorView(), R.id.genderValueTV));

			// Click handlers are called directly with a null view; they only need to start the
			// next activity.
			user.settingGender(null);
			Activity gender = d.follow();
			// The female row is triggered by a single ACTION_DOWN touch rather than a click;
			// giveBack then returns its result to the profile screen.
			gender.findViewById(R.id.female_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			giveBack(gender, user);
			assertEquals("女", text(user.getWindow().getDecorView(), R.id.genderValueTV));

			user.signClick(null);
			SettingUserSignMoocActivity sign = (SettingUserSignMoocActivity) d.follow();
			// 40 characters: shown whole
			String signature = "学而时习之，不亦说乎？有朋自远方来，不亦乐乎？人不知而不愠，不亦君子乎？温故知新";
			((EditText) sign.findViewById(R.id.setting_user_sign_ET)).setText(signature);
			sign.settSign(null);
			giveBack(sign, user);
			assertEquals(signature, text(user.getWindow().getDecorView(), R.id.signValueTV));
			// waitForProfile polls the server until the signature is stored; only then is the
			// gender read, and choosing female must have saved "0".
			waitForProfile(d, "sign", signature);
			assertEquals("0", profile(d).getString("gender"));

			// the avatar: a picture from the gallery, clipped, uploaded, shown in the menu header
			user.settingPhoto(null);
			SettingUserPhotoMoocActivity photo = (SettingUserPhotoMoocActivity) d.follow();
			photo.findViewById(R.id.DoPhotoLayout).performClick();
			Intent pick = d.nextStarted();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// backing out of the gallery brings no data: the photo screen stays
			shadowOf(photo).receiveResult(pick, Activity.RESULT_CANCELED, null);
			assertFalse(photo.isFinishing());
			photo.findViewById(R.id.DoPhotoLayout).performClick();
			pick = d.nextStarted();
			File picture = new File(d.app.getFilesDir(), "picked.png");
			// A 300x300 PNG written to the app's files directory stands in for the gallery choice,
			// passed back as a file Uri.
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(picture));
			shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// A picked picture leads to the clipping screen; confirming it returns a 200x200
			// image, which the header check below relies on.
			Activity clip = d.follow();
			assertTrue(clip instanceof ClipPictureActivity);
			clip.findViewById(R.id.clip_confirm).performClick();
			giveBack(clip, photo);
			final Activity uploading = photo;
			// The photo screen finishes only once the upload is done, so its finishing is the
			// signal to wait for.
			d.waitFor("the avatar upload", new Callable<Boolean>() {
				public Boolean call() {
					return uploading.isFinishing();
				}
			});
			giveBack(photo, user);
			d.pass(100);
			assertEquals(photo.photoPath, PreferenceReader.getAvatarPath(d.app));
			ImageView header = (ImageView) d.main.findViewById(R.id.pic);
			// the clipped picture (200x200), not the 64x64 avatar it had
			assertEquals(200, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
			String avatar = profile(d).getString("avatarUrl");
			assertTrue(avatar, avatar.contains("/files/up/"));
			// The file on the server must match the local clipped file byte for byte.
			assertTrue(Arrays.equals(Files.readAllBytes(new File(photo.photoPath).toPath()), fetch(avatar)));

			// the nickname editor answers the settings page
			page.findViewById(R.id.setting_nickname_layout).performClick();
			Activity nickname = d.follow();
			// The editor receives the current nickname as the "oldNickName" extra.
			assertEquals("王老师", nickname.getIntent().getStringExtra("oldNickName"));
			((EditText) nickname.findViewById(R.id.nickname)).setText("王教授");
			nickname.findViewById(R.id.edit).performClick();
			// The result goes to the main activity, which hosts the settings page, not to the
			// profile screen.
			giveBack(nickname, d.main);
			assertEquals("王教授", text(page, R.id.setting_nickname));
			final TextView menuName = (TextView) d.main.findViewById(R.id.nickname);
			// The menu header's nickname is updated later than the settings row, so it is polled.
			d.waitFor("the menu header's nickname", new Callable<Boolean>() {
				public Boolean call() {
					return "王教授".equals(menuName.getText().toString());
				}
			});
			waitForProfile(d, "nickname", "王教授");

			// a new start loads the profile: the signature stays
			shadowOf(d.app).clearBroadcastIntents();
			d.launch();
			// The MC_ACTION_PROFILE_IMAGE_UPDATE broadcast is taken as the sign that the profile
			// has loaded after the new start.
			d.waitFor("the profile", new Callable<Boolean>() {
				public Boolean call() {
					for (Intent sent : shadowOf(d.app).getBroadcastIntents()) {
						if (AppConstants.MC_ACTION_PROFILE_IMAGE_UPDATE.equals(sent.getAction())) {
							return true;
						}
					}
					return false;
				}
			});
			settings(d).findViewById(R.id.setting_user_layout).performClick();
			assertEquals(signature, text(d.follow().getWindow().getDecorView(), R.id.signValueTV));
		} finally {
			// URL-encoded form body, since the nickname is not ASCII.
			d.post("/app/study/appUserInfo_updateUserInfo.action", "nickname=" + URLEncoder.encode("王老师", "UTF-8"));
		}
	}

	@Test
	public void feedbackWithABadContactIsRefusedAndAGoodOneIsSent() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		settings(d).findViewById(R.id.suggest_row).performClick();
		final Activity suggest = d.follow();
		((EditText) suggest.findViewById(R.id.content)).setText("视频能否加快进播放");
		((EditText) suggest.findViewById(R.id.contact_content)).setText("QQ12345");
		// "QQ12345" has a letter prefix, so it is none of the three contact forms: a contact_error
		// toast appears and the screen stays open.
		suggest.findViewById(R.id.send).performClick();
		assertEquals(d.app.getString(R.string.contact_error), AppDriver.lastToast());
		assertFalse(suggest.isFinishing());

		((EditText) suggest.findViewById(R.id.contact_content)).setText("student@mail.example");
		suggest.findViewById(R.id.send).performClick();
		d.waitFor("the feedback reply", new Callable<Boolean>() {
			public Boolean call() {
				return suggest.isFinishing();
			}
		});
		assertEquals(d.app.getString(R.string.suggest_success), AppDriver.lastToast());
		JSONArray received = StandIn.received();
		JSONObject last = received.getJSONObject(received.length() - 1);
		assertEquals("视频能否加快进播放", last.getString("content"));
		assertEquals("student@mail.example", last.getString("contact"));
	}

	@Test
	public void feedbackPageGetsTheAppDataAndClosesOnSuccess() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		settings(d).findViewById(R.id.web_suggest_row).performClick();
		NewSuggestActivity web = (NewSuggestActivity) d.follow();
		String url = shadowOf(web.webView).getLastLoadedUrl();
		// The web feedback page is loaded from the server's /pages/feedback.html, and the page
		// itself must contain the hook and field the injected script uses.
		assertEquals(d.serverUrl + "/pages/feedback.html", url);
		String html = new String(fetch(url), "UTF-8");
		assertTrue(html.contains("function updateTipsInfo()") && html.contains("id=\"loginId\""));

		// Reporting 100% progress makes the activity load a javascript: URL that fills appName,
		// packageName and loginId and then calls updateTipsInfo().
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
		String js = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:appName='") && js.contains("updateTipsInfo();"));
		assertTrue(js, js.contains("$('#packageName').val('cn.com.jalnorio.henanmuq');") && js.contains("$('#loginId').val('student');"));
		// A JS alert of "提交成功" must close the activity; the JsResult receiver does nothing.
		shadowOf(web.webView).getWebChromeClient().onJsAlert(web.webView, url, "提交成功", new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
			}
		}));
		assertTrue(web.isFinishing());
	}

	@Test
	public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final AppDriver d = AppDriver.loggedIn("student", "123456");
		// The dialog counts as shown only when the "update" fragment exists, has built its view
		// and is visible.
		Callable<Boolean> dialogShown = new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment dialog = (DialogFragment) d.main.getFragmentManager().findFragmentByTag("update");
				return dialog != null && dialog.getView() != null && dialog.isVisible();
			}
		};
		// the check at the main screen's start offers it too
		d.waitFor("the update dialog at the start", dialogShown);
		((DialogFragment) d.main.getFragmentManager().findFragmentByTag("update")).dismiss();
		d.pass(100);
		View page = settings(d);
		page.findViewById(R.id.check_update_layout).performClick();
		d.waitFor("the update dialog", dialogShown);
		assertTrue(AppDriver.dialogText(d.main, "update").contains("新增直播功能"));
		// Confirming downloads the package and starts an ACTION_VIEW installer Intent with the APK
		// MIME type, whose file must equal the server's mooc-9.9.apk.
		d.confirm(d.main, "update");
		d.waitFor("the installer", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(d.app).peekNextStartedActivity();
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
		Intent install = d.nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(Arrays.equals(Files.readAllBytes(apk.toPath()), fetch(d.serverUrl + "/files/mooc-9.9.apk")));

		// the same version as the stand-in's: none
		PackageInfo info = shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName());
		// With the installed version set to the server's 9.9/99, the check must answer "已是最新版本";
		// the toasts are reset first so the wait sees only this answer.
		info.versionName = "9.9";
		info.versionCode = 99;
		ShadowToast.reset();
		page.findViewById(R.id.check_update_layout).performClick();
		d.waitFor("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.lastToast() != null;
			}
		});
		assertEquals("已是最新版本", AppDriver.lastToast());
	}

	@Test
	public void logoutReturnsToTheLoginScreenAlsoAfterARestart() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		settings(d).findViewById(R.id.logout_button).performClick();
		d.pass(100);
		// After logout the menu header swaps to the login picture, and the user id and token are
		// stored as "".
		assertEquals(View.VISIBLE, d.main.findViewById(R.id.login_pic).getVisibility());
		assertEquals(View.INVISIBLE, d.main.findViewById(R.id.pic).getVisibility());
		assertTrue(d.follow() instanceof MCNewLoginActivity);
		assertEquals("", PreferenceReader.read(AppConstants.KEY_USER_ID, d.app));
		assertEquals("", PreferenceReader.read(AppConstants.TOKEN_KEY, d.app));
		// A relaunch also opens the login screen, so the logout survives a restart.
		assertTrue(d.launch() instanceof MCNewLoginActivity);
	}

	@Test
	public void learningLogOfTwoRecordsIsSentAtTheStartAndThenDeleted() throws Exception {
		AppDriver d = AppDriver.start();
		// Entries are separated by "@@"; the first one ("head") is not sent, and the two records
		// arrive as the "info" array.
		final File log = write(new File(d.app.getFilesDir(), "mooc.txt"), "head@@record one@@record two".getBytes("UTF-8"));
		d.launch();
		d.login("student", "123456");
		// The log file is deleted once uploaded, so its disappearance marks the end of the upload.
		d.waitFor("the uploaded log to be deleted", new Callable<Boolean>() {
			public Boolean call() {
				return !log.exists();
			}
		});
		JSONArray received = StandIn.received();
		JSONObject last = received.getJSONObject(received.length() - 1);
		assertEquals("/2.was", last.getString("kind"));
		assertEquals("[\"record one\",\"record two\"]", last.getJSONArray("info").toString());
	}

	// ---- rules ----

	@Test
	public void contactMustBeAPhoneNumberAnEmailOrAQqNumber() {
		// A phone number is 11 digits and "13…" passes while "12…" fails; 10 digits fail.
		assertTrue(ContactValidator.isPhoneNumber("13912345678"));
		assertFalse(ContactValidator.isPhoneNumber("12912345678"));
		assertFalse(ContactValidator.isPhoneNumber("1391234567"));
		// An email needs a dotted domain and no spaces.
		assertTrue(ContactValidator.isEmailAddress("a.b+c@mail.example.cn"));
		assertFalse(ContactValidator.isEmailAddress("a@b"));
		assertFalse(ContactValidator.isEmailAddress("a b@mail.example"));
		// A QQ number is 5 to 11 digits with no leading zero.
		assertTrue(ContactValidator.isQqNumber("10001"));
		assertTrue(ContactValidator.isQqNumber("12345678901"));
		assertFalse(ContactValidator.isQqNumber("1000"));
		assertFalse(ContactValidator.isQqNumber("012345"));
		assertFalse(ContactValidator.isQqNumber("123456789012"));
		// Each of the three checks returns false for null.
		assertFalse(ContactValidator.isPhoneNumber(null) || ContactValidator.isEmailAddress(null) || ContactValidator.isQqNumber(null));
	}

	@Test
	public void versionsCompareNumberByNumber() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		// Versions compare part by part as numbers, not as text: 1.10 beats 1.9, 10.0 beats 9.9,
		// 2.0.1 beats 2.0, and "2" is not older than "2.0".
		assertTrue(offered(d, "1.9", "1.10"));
		assertFalse(offered(d, "1.10", "1.9"));
		assertFalse(offered(d, "2", "2.0"));
		assertTrue(offered(d, "2.0", "2.0.1"));
		assertFalse(offered(d, "10.0", "9.9"));
	}

	/** Whether the update manager, with the app at version app, finds server newer. */
	private static boolean offered(AppDriver d, String app, String server) throws Exception {
		// The installed versionName is changed in place, a successful result with one UpgradeInfo
		// is fed to UpdateManager.onResult, and the "hasUpdate" flag it writes is read back.
		shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).versionName = app;
		UpgradeInfo info = (UpgradeInfo) new UpgradeInfo().convert(new JSONObject().put("version", server));
		UpdateManager.getInstance(d.main, new Handler()).onResult(
				McTestResult.fromResultCode(ResultCode.MC_RESULT_CODE_SUCCESS, null), Arrays.asList(info));
		// false is returned when the flag was never written.
		return d.app.getSharedPreferences(AppConstants.LOGIN_PREFS_NAME, 0).getBoolean("hasUpdate", false);
	}

	// ---- helpers ----

	/** Opens the settings row of the main screen: the page's view. */
	private static View settings(AppDriver d) {
		// openRow returns the row's fragment; its view is used to find the page's widgets.
		return d.openRow(R.id.setting_layout).getView();
	}

	/**
	 * Returns the same file so a caller can write and keep it in one step.
	 */
	private static File write(File file, byte[] data) throws Exception {
		OutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	private static JSONObject profile(AppDriver d) throws Exception {
		// An empty POST to appUserInfo.action returns the logged-in user's profile under "data".
		return d.post("/app/study/appUserInfo.action", "").getJSONObject("data");
	}

	private static void waitForProfile(final AppDriver d, final String key, final String value) {
		d.waitFor("the profile's " + key, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each poll fetches the profile afresh from the server; call() may throw because
				// profile() makes a request.
				return value.equals(profile(d).getString(key));
			}
		});
	}
}

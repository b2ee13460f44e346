package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.network.HttpHelper;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandIn;

/**
 * Drives the app as a user would, from its start, against the stand-in server: launch, splash,
 * login screen, main screen with its side menu, and the screens they start. Time passes as on a
 * device: waits run the main looper with the clock moving while background work (HTTP, images)
 * goes on in its threads.
 */
public final class AppDriver {
	private static final long TIMEOUT_MS = 15000;
	private static final long STEP_MS = 20;
	// The app's screens by name, so that this driver compiles while some screens do not.
	private static final String WELCOME = "com.jalnorio.imooc.ui.index.WelcomeActivity";
	private static final String MAIN = "com.jalnorio.imooc.ui.index.MCMainActivity";
	private static final String MAIN_BASE = "com.jalnorio.imooc.ui.index.MCBaseActivity";

	public final Application app;
	/** The stand-in's base URL (also stored as the app's server-URL setting). */
	public final String serverUrl;
	/** The screen in front: the one launched or followed last. */
	public Activity screen;
	/** The main screen built last; it stays when a screen it starts comes in front. */
	public Activity main;
	private ActivityController<? extends Activity> controller;

	private AppDriver(Application app, String serverUrl) {
		this.app = app;
		this.serverUrl = serverUrl;
	}

	/**
	 * Starts the stand-in and points the app at it, as on a fresh install (Robolectric gives each test
	 * new preferences and files). Prepare preferences after this, then call launch().
	 */
	public static AppDriver start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		freshProcess(app);
		return new AppDriver(app, StandIn.start(app));
	}

	/** start(), launch(), and the login of a user of one site: the main screen. */
	public static AppDriver loggedIn(String user, String password) throws Exception {
		AppDriver driver = start();
		driver.launch();
		driver.login(user, password);
		return driver;
	}

	/** start(), launch(), and the login of a user of several sites at the site of index in the site dialog. */
	public static AppDriver loggedIn(String user, String password, int site) throws Exception {
		AppDriver driver = start();
		driver.launch();
		driver.submitLogin(user, password);
		driver.pickSite(site);
		return driver;
	}

	/** WelcomeActivity, then the splash: the screen it opens (login, or main when a user name is stored). */
	public Activity launch() {
		welcome();
		return splash();
	}

	public Activity welcome() {
		return build(new Intent().setClassName(app, WELCOME));
	}

	public Activity splash() {
		return follow();
	}

	/** Types name and password into the login screen and presses the button; waits for the reply. */
	public void submitLogin(String user, String password) {
		final Activity login = screen;
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		waitFor("the login reply", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || login.findViewById(R.id.login_button).isClickable();
			}
		});
	}

	/** submitLogin of a user of one site: the main screen. */
	public Activity login(String user, String password) {
		submitLogin(user, password);
		return follow();
	}

	/** After submitLogin of a user of several sites: picks the site at index in the site dialog. */
	public Activity pickSite(int index) {
		final Activity login = screen;
		final ListView sites = siteList();
		sites.performItemClick(sites.getAdapter().getView(index, null, sites), index, index);
		waitFor("the site login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return follow();
	}

	/** The site dialog's list, once its rows can be picked. */
	public ListView siteList() {
		final Activity login = screen;
		waitFor("the site dialog", new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("site");
				return dialog != null && dialog.getView() != null
						&& ((ListView) dialog.getView().findViewById(R.id.listviewdialog)).getOnItemClickListener() != null;
			}
		});
		DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("site");
		return (ListView) dialog.getView().findViewById(R.id.listviewdialog);
	}

	/**
	 * Taps a side-menu row (R.id.mycourse_layout, allcourse_layout, ...) of the main screen and waits
	 * for the page switch. Returns the page shown then (a gated row while logged out starts the
	 * login screen instead: follow() it).
	 */
	public Fragment openRow(int rowId) {
		main.findViewById(rowId).performClick();
		waitFor("the page", new Callable<Boolean>() {
			public Boolean call() {
				return page(main).isAdded() && !page(main).isHidden();
			}
		});
		return page(main);
	}

	/** The page the main screen shows in content_frame. */
	public static Fragment page(Activity main) {
		try {
			Field field = Class.forName(MAIN_BASE).getDeclaredField("contentFragment");
			field.setAccessible(true);
			return (Fragment) field.get(main);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases the back key on the screen in front. */
	public void back() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pass(300);
	}

	/**
	 * Waits for the next activity any screen starts, builds it with its intent (create, start,
	 * resume, visible) and makes it the screen in front. The screens under it stay as they were.
	 */
	public Activity follow() {
		waitFor("a started activity", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return build(shadowOf(app).getNextStartedActivity());
	}

	private Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(type, intent).setup();
			screen = controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (screen.getClass().getName().equals(MAIN)) {
			main = screen;
		}
		return screen;
	}

	/** Turns the device: the screen in front is made again from its saved state. */
	public Activity rotate() {
		Configuration turned = new Configuration(screen.getResources().getConfiguration());
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		screen = controller.configurationChange(turned).get();
		return screen;
	}

	/** The intent of the next started activity, taken without building it; null when none. */
	public Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper, clock moving, until done() holds; fails after 15 s. */
	public void waitFor(String what, Callable<Boolean> done) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				step();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets ms of time pass: the main looper runs what falls due while background work goes on. */
	public void pass(long ms) {
		for (long t = 0; t < ms; t += STEP_MS) {
			step();
		}
	}

	/** Puts the device on Wi-Fi (Robolectric's default network is mobile data). */
	public void wifi() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** The device's network: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
	public void network(int connected) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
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

	/** The text of the last toast shown; null when none. */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the toast with this text is the last one shown. */
	public void waitForToast(final String text) {
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}

	// ---- lists ----

	/** The ListView inside a view (a pull-to-refresh view holds its list as a child); null when none. */
	public static ListView listIn(View view) {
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

	/** Taps the list's row at position, with the row's view. */
	public static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Waits until the adapter has rows. */
	public void waitForRows(String what, final Adapter adapter) {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() > 0;
			}
		});
	}

	/** Waits until rows arrived in the pull-to-refresh view, or it says why there are none. */
	public void waitForList(String what, final View refreshView, final Adapter adapter) {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() > 0 || ((ViewGroup) refreshView).getChildAt(2).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The message a pull-to-refresh view shows instead of its list (empty list, failure). */
	public static String listMessage(View refreshView) {
		return ((TextView) ((ViewGroup) refreshView).getChildAt(2)).getText().toString();
	}

	/** Types the word into a list screen's search box and presses the search button; waits for the result. */
	public void search(MCBaseListActivity screen, String word) {
		((EditText) screen.findViewById(R.id.search_content)).setText(word);
		screen.findViewById(R.id.search_cancel).performClick();
		waitForList("the search", screen.refreshView, screen.adapter);
	}

	// ---- views and dialogs ----

	/** The text of the TextView with this id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Whether a shown TextView under root says text. */
	public static boolean shows(View root, String text) {
		if (!root.isShown()) {
			return false;
		}
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString());
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The message of the dialog shown under tag; null when none is shown. */
	public static String dialogText(Activity screen, String tag) {
		DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
		return dialog == null || dialog.getView() == null ? null : text(dialog.getView(), R.id.content);
	}

	/** Waits until the dialog under tag shows; returns it. */
	public DialogFragment waitForDialog(final Activity screen, final String tag) {
		waitFor("the dialog " + tag, new Callable<Boolean>() {
			public Boolean call() {
				DialogFragment shown = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
				return shown != null && shown.getView() != null;
			}
		});
		return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
	}

	/** Presses OK of the dialog shown under tag, once it shows and its buttons are wired (200 ms later). */
	public void confirm(Activity screen, String tag) {
		DialogFragment dialog = waitForDialog(screen, tag);
		pass(300);
		dialog.getView().findViewById(R.id.commit).performClick();
	}

	/** Hands the finished screen's result to the screen that started it. */
	public static void giveBack(Activity from, Activity to) {
		if (!from.isFinishing()) {
			throw new AssertionError(from.getClass().getSimpleName() + " still open");
		}
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** A 16x16 PNG file in the app's cache. */
	public File picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the screen's add-picture button; the system picker answers with the file. */
	public static void pickPicture(Activity screen, File picture) {
		screen.findViewById(R.id.pic_add).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
	}

	// ---- the course page ----

	/** Main screen, My courses, the course's row: its page, once its chapters are shown. */
	public ShowMoocActivity openCourse(String courseId) {
		BaseListFragment mine = (BaseListFragment) openRow(R.id.mycourse_layout);
		waitForRows("my courses", mine.adapter);
		int position = 0;
		while (!courseId.equals(((CourseModel) mine.adapter.getItem(position)).getId())) {
			if (++position == mine.adapter.getCount()) {
				throw new AssertionError("no course " + courseId);
			}
		}
		tap(listIn(mine.refreshView), position);
		final ShowMoocActivity page = (ShowMoocActivity) follow();
		waitFor("the chapters", new Callable<Boolean>() {
			public Boolean call() {
				return chapters(page) != null && chapters(page).getItems().size() > 0;
			}
		});
		return page;
	}

	/** The chapter tab of a course page; null before it is made. */
	public static ChapterFragment chapters(Activity page) {
		for (Object fragment : page.getFragmentManager().getFragments()) {
			if (fragment instanceof ChapterFragment) {
				return (ChapterFragment) fragment;
			}
		}
		return null;
	}

	/** The row of the section in the course page's chapter list. */
	public static int sectionRow(Activity page, String sectionId) {
		List items = chapters(page).getItems();
		for (int row = 0; row < items.size(); row++) {
			CourseSection section = ((ChapterItem) items.get(row)).getSection();
			if (section != null && sectionId.equals(section.getId())) {
				return row;
			}
		}
		throw new AssertionError("no section " + sectionId);
	}

	/** Taps the section's row on the course page. */
	public void tapSection(Activity page, String sectionId) {
		int row = sectionRow(page, sectionId);
		((ListView) page.findViewById(R.id.pinnedListview)).performItemClick(null, row, row);
		pass(60);
	}

	/** Opens the course page's composer menu and taps its entry: the screen it starts. */
	public Activity openFromComposer(Activity page, int entryId) {
		page.findViewById(R.id.composer_button).performClick();
		page.findViewById(entryId).performClick();
		return follow();
	}

	/** The player reports the video ready, 12 s long (as the stand-in's intro.mp4). */
	public static void videoReady(VideoView video) {
		shadowOf(video).setDuration(12000);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
	}

	/** The study timer of the section being played. */
	public static PlaybackTracker tracker(String sectionId) throws Exception {
		Field field = RecordManager.class.getDeclaredField("trackers");
		field.setAccessible(true);
		return (PlaybackTracker) ((Map) field.get(null)).get(sectionId);
	}

	// ---- the stand-in, asked directly ----

	/** Posts the form to the stand-in as the logged-in user (with the login token): the reply. */
	public JSONObject post(String path, String form) throws Exception {
		String token = PreferenceReader.read(AppConstants.TOKEN_KEY, app).toString();
		HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write((form + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
		out.close();
		return new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
	}

	/** The bytes at the URL. */
	public static byte[] fetch(String url) throws Exception {
		return read(new URL(url).openStream());
	}

	private static byte[] read(InputStream in) throws Exception {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** Seconds the stand-in holds for the user on the section's first sco. */
	public int studySeconds(String sectionId) throws Exception {
		JSONObject tree = post("/v1/record/scoTree.action", "fk_parent_id=" + sectionId).getJSONObject("data");
		return tree.getJSONObject("sections").getJSONArray("scos").getJSONObject(0).getInt("total_study_time");
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		try {
			Thread.sleep(STEP_MS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric makes a new Application for each test, but the app keeps its first one, and its
	 * HTTP client with that test's session cookie, in statics; each test gets them anew, as a new
	 * process would. The app's CrashHandler (which kills the process) is not left as the JVM's
	 * handler: a failure on a background thread should fail the test, not end the test run.
	 */
	private static void freshProcess(Application app) throws Exception {
		Field context = MoocApplication.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(null, null);
		MoocApplication.init(app);
		Field client = HttpHelper.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}

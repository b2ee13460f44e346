package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.network.HttpHelper;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
	 * Taps a side-menu row (R.id.mycourse_layout, allcourse_layout, ...) of the main screen and lets
	 * the page switch happen. Returns the page shown then (a gated row while logged out starts the
	 * login screen instead: follow() it).
	 */
	public Fragment openRow(int rowId) {
		main.findViewById(rowId).performClick();
		pass(100);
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
			screen = Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (screen.getClass().getName().equals(MAIN)) {
			main = screen;
		}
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
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	/** The text of the last toast shown; null when none. */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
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

package testsupport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"): `mvn -q test -Dtest=AppStart [-Dlogin=name:password]`.
 * Robolectric is the device: it creates the Application from the manifest; the stand-in server
 * runs and the server-URL setting points at it; WelcomeActivity is launched and the splash runs.
 * Each screen reached is printed with its visible texts. With -Dlogin the user logs in on the login
 * screen. Not a test: surefire's default includes skip this name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver driver = AppDriver.start();
		System.out.println("stand-in server: " + driver.serverUrl);
		print(driver.welcome());
		print(driver.splash());
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			int colon = login.indexOf(':');
			print(driver.login(login.substring(0, colon), login.substring(colon + 1)));
		}
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println("   " + String.join(" | ", texts));
	}

	/** Texts of the views shown, in layout order; an empty field shows its hint in brackets. */
	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				texts.add(text.getText().toString());
			} else if (text.getHint() != null) {
				texts.add("[" + text.getHint() + "]");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}

package app.res;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.mediaplayer.Layouts;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layouts the code names (R.layout, the literal numbers of LayoutIds and the player's Layouts) resolve and inflate. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every layout the code names inflates through the id class the code names it by. */
	@Test
	public void everyLayoutTheCodeNamesInflates() throws Exception {
		List<String> failed = new ArrayList<String>();
		for (Class<?> ids : new Class<?>[] { R.layout.class, LayoutIds.class, Layouts.class }) {
			for (String name : named(ids)) {
				try {
					// a screen of its own each: a layout's <fragment> ids may recur in another
					Activity screen = Robolectric.buildActivity(Activity.class).create().get();
					screen.setTheme(R.style.MoocTheme);
					screen.getLayoutInflater().inflate(ids.getField(name).getInt(null), new FrameLayout(screen), true);
				} catch (Throwable e) {
					failed.add(ids.getSimpleName() + "." + name + ": " + e);
				}
			}
		}
		assertEquals("", String.join("\n", failed));
	}

	/** Each literal number the code reads from LayoutIds or Layouts is the layout of the field's name. */
	@Test
	public void pinnedLayoutNumbersNameTheirLayouts() throws Exception {
		android.content.res.Resources res = Robolectric.buildActivity(Activity.class).get().getResources();
		List<String> wrong = new ArrayList<String>();
		for (Class<?> ids : new Class<?>[] { LayoutIds.class, Layouts.class }) {
			for (String name : named(ids)) {
				int number = ids.getField(name).getInt(null);
				String found;
				try {
					found = res.getResourceTypeName(number) + "/" + res.getResourceEntryName(number);
				} catch (Exception e) {
					found = "nothing";
				}
				if (!found.equals("layout/" + name)) {
					wrong.add(ids.getSimpleName() + "." + name + " = 0x" + Integer.toHexString(number) + " is " + found);
				}
			}
		}
		assertEquals("", String.join("\n", wrong));
	}

	/** Names read as Class.name (R.layout.name for R.layout, not android.R's) anywhere in the app's sources. */
	private static TreeSet<String> named(Class<?> ids) throws Exception {
		String prefix = ids == R.layout.class ? "(?<![\\w.])R\\.layout" : "\\b" + ids.getSimpleName();
		Pattern use = Pattern.compile(prefix + "\\.(\\w+)");
		TreeSet<String> names = new TreeSet<String>();
		List<Path> files;
		try (Stream<Path> all = Files.walk(new File("src/main/java").toPath())) {
			files = all.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path file : files) {
			Matcher m = use.matcher(new String(Files.readAllBytes(file), "UTF-8"));
			while (m.find()) {
				names.add(m.group(1));
			}
		}
		return names;
	}
}

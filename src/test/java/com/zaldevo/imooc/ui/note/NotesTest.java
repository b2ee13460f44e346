package com.zaldevo.imooc.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.ui.base.BaseListFragment;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;
import com.zaldevo.imooc.ui.search.MCAllNoteSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyNoteSearchActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppDriver;

/** Notes (J42, J44, J45) from the app's start against the stand-in, then the note dialog's rules. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	// ---- J42: a note written on the course page is in the course's note list ----
	@Test
	public void noteWrittenOnCourseShowsInItsNoteList() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity course = openCourse(d, "c1");
		String text = "第一章要点 " + System.nanoTime();
		DialogFragment dialog = noteDialog(d, course);
		send(d, dialog, text);
		d.waitFor("the note saved", toast("提交成功"));
		assertFalse(dialog.isAdded());

		course.findViewById(R.id.composer_button).performClick();
		course.findViewById(R.id.composer_button_thought).performClick();
		MCNoteListActivity notes = (MCNoteListActivity) d.follow();
		notes.findViewById(R.id.note_tab_mine).performClick();
		assertEquals(1, notes.currentPage);
		NotePagerAdapter pages = (NotePagerAdapter) ((ViewPager) notes.findViewById(R.id.note_pager)).getAdapter();
		NoteListFragment mine = (NoteListFragment) pages.getItem(1);
		d.waitFor("my notes of the course", loaded(mine.refreshView, mine.adapter));
		assertEquals(text, ((NoteModel) mine.adapter.getItem(0)).getContent());
	}

	// ---- J44: My notes lists the course, and the course its notes ----
	@Test
	public void myNotesShowCourseAndItsNotes() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		String text = seedNote(d, "c3");
		NoteListFragment notes = openMyNotes(d, "c3");
		assertEquals(text, ((NoteModel) notes.adapter.getItem(0)).getContent());
	}

	// ---- J45: the note's detail deletes it; back in the list it is gone ----
	@Test
	public void noteDetailDeletesTheNote() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		String text = seedNote(d, "c3");
		NoteListFragment notes = openMyNotes(d, "c3");
		Activity myNotes = d.screen;
		tap(list(notes.refreshView), 0);
		MCNoteDetailActivity detail = (MCNoteDetailActivity) d.follow();
		assertEquals(text, ((TextView) detail.findViewById(R.id.note_content)).getText().toString());

		detail.findViewById(R.id.title_right_text).performClick();
		d.pass(300);
		CommonDialogFragment confirm = (CommonDialogFragment) detail.getFragmentManager().findFragmentByTag("okcancel");
		confirm.getView().findViewById(R.id.commit).performClick();
		d.waitFor("the delete", toast("删除成功"));
		ShadowActivity result = shadowOf(detail);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());

		notes.adapter.clear();
		shadowOf(myNotes).receiveResult(shadowOf(myNotes).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		d.waitFor("the list again", loaded(notes.refreshView, notes.adapter));
		for (Object note : notes.adapter.getData()) {
			assertFalse(text.equals(((NoteModel) note).getContent()));
		}
	}

	// ---- the searches of My notes (courses) and of a course's notes ----
	@Test
	public void noteSearchesFindByWordAndSayWhenNothingMatches() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		String word = "检索" + System.nanoTime();
		seedNote(d, "c1", "关于" + word + "的笔记");
		d.openRow(R.id.mynote_layout);
		d.main.findViewById(R.id.sliding_right_img).performClick();
		MCMyNoteSearchActivity courses = (MCMyNoteSearchActivity) d.follow();
		search(d, courses, "Java");
		assertEquals("c1", ((CourseModel) courses.adapter.getItem(0)).getId());
		search(d, courses, "没有这门课");
		assertEquals("课程列表为空", stateText(courses.refreshView));

		ShowMoocActivity course = openCourse(d, "c1");
		course.findViewById(R.id.composer_button_thought).performClick();
		d.follow().findViewById(R.id.note_search).performClick();
		MCAllNoteSearchActivity notes = (MCAllNoteSearchActivity) d.follow();
		search(d, notes, word);
		assertEquals(1, notes.adapter.getCount());
		assertEquals("关于" + word + "的笔记", ((NoteModel) notes.adapter.getItem(0)).getContent());
		search(d, notes, word + "x");
		assertEquals("没有找到相关笔记", stateText(notes.refreshView));
	}

	// ---- rules: empty, blank and over 400 characters are refused unsent, emoji cannot be typed, 400 is sent ----
	@Test
	public void noteDialogRefusesEmptyLongAndEmoji() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity course = openCourse(d, "c1");
		DialogFragment dialog = noteDialog(d, course);
		send(d, dialog, "");
		assertEquals("内容不能为空", AppDriver.lastToast());
		send(d, dialog, "   ");
		assertEquals("内容不能全为空格", AppDriver.lastToast());
		String longest = new String(new char[400]).replace('\0', '记');
		send(d, dialog, longest + "多");
		assertEquals("内容太长了", AppDriver.lastToast());
		assertNull("nothing sent", course.getFragmentManager().findFragmentByTag("loading"));

		EditText content = (EditText) dialog.getView().findViewById(R.id.content);
		content.setText("好");
		content.setSelection(1);
		content.getText().insert(1, "\uD83D\uDE0F");
		assertEquals("该功能不支持表情符号~", AppDriver.lastToast());
		assertEquals("好", content.getText().toString());

		send(d, dialog, longest);
		d.waitFor("the 400 characters saved", toast("提交成功"));
	}

	// ---- helpers (also used by the question tests) ----

	/** Main screen, My courses, the course: its page. */
	public static ShowMoocActivity openCourse(AppDriver d, String courseId) {
		BaseListFragment page = (BaseListFragment) d.openRow(R.id.mycourse_layout);
		d.waitFor("my courses", loaded(page.refreshView, page.adapter));
		for (int i = 0; i < page.adapter.getCount(); i++) {
			if (courseId.equals(((CourseModel) page.adapter.getItem(i)).getId())) {
				tap(list(page.refreshView), i);
				return (ShowMoocActivity) d.follow();
			}
		}
		throw new AssertionError("no course " + courseId);
	}

	/** My notes, the course's row: the user's notes of the course. */
	private static NoteListFragment openMyNotes(AppDriver d, String courseId) {
		NoteFragment page = (NoteFragment) d.openRow(R.id.mynote_layout);
		d.waitFor("my note courses", loaded(page.refreshView, page.adapter));
		for (int i = 0; i < page.adapter.getCount(); i++) {
			CourseModel course = (CourseModel) page.adapter.getItem(i);
			if (courseId.equals(course.getId())) {
				assertTrue(course.getNoteCount() > 0);
				tap(list(page.refreshView), i);
				MCMyNoteActivity screen = (MCMyNoteActivity) d.follow();
				NoteListFragment notes = (NoteListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.note_container);
				d.waitFor("the notes", loaded(notes.refreshView, notes.adapter));
				return notes;
			}
		}
		throw new AssertionError("no course " + courseId);
	}

	private static DialogFragment noteDialog(AppDriver d, Activity course) {
		course.findViewById(R.id.note_img).performClick();
		d.pass(200);
		return (DialogFragment) course.getFragmentManager().findFragmentByTag("note");
	}

	private static void send(AppDriver d, DialogFragment dialog, String text) {
		((EditText) dialog.getView().findViewById(R.id.content)).setText(text);
		dialog.getView().findViewById(R.id.send).performClick();
		d.pass(100);
	}

	private static String seedNote(AppDriver d, String courseId) {
		return seedNote(d, courseId, "复习笔记 " + System.nanoTime());
	}

	/** Writes a note through the app's note service, as the note dialog does. */
	private static String seedNote(AppDriver d, String courseId, String text) {
		final McTestResult[] result = new McTestResult[1];
		new NoteService().submit(courseId, text, null, 0, new DataCallback() {
			public void onResult(McTestResult r, List list) {
				result[0] = r;
			}
		}, d.main);
		d.waitFor("the note", new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return text;
	}

	/** Types the word into the search box and presses the search button. */
	public static void search(AppDriver d, MCBaseListActivity screen, String word) {
		((EditText) screen.findViewById(R.id.search_content)).setText(word);
		screen.findViewById(R.id.search_cancel).performClick();
		d.waitFor("the search", loaded(screen.refreshView, screen.adapter));
	}

	public static ListView list(View refreshView) {
		return (ListView) ((ViewGroup) refreshView).getChildAt(1);
	}

	/** The message shown instead of the list (empty list, failure). */
	public static String stateText(View refreshView) {
		return ((TextView) ((ViewGroup) refreshView).getChildAt(2)).getText().toString();
	}

	public static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Rows arrived, or the list says why there are none. */
	public static Callable<Boolean> loaded(final View refreshView, final BaseListAdapter adapter) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() > 0 || ((ViewGroup) refreshView).getChildAt(2).getVisibility() == View.VISIBLE;
			}
		};
	}

	public static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(AppDriver.lastToast());
			}
		};
	}
}

/*
 * Robolectric tests of notes, driven through AppDriver against the test server. Notes are written
 * in the course page's dialog, including after a rotation, listed under the course's "mine" tab,
 * found through My notes and deleted from their detail, and searched in two searches. A last test
 * checks the dialog's input rules. Note text carries System.nanoTime(), so notes left on the
 * shared server by earlier runs do not match the text being checked.
 */
package com.zaldevo.imooc.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.listMessage;
import static testsupport.AppDriver.tap;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.NoteService;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.NoteModel;
import com.zaldevo.imooc.ui.search.MCAllNoteSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyNoteSearchActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** Notes from the app's start against the stand-in, then the note dialog's rules. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	// ---- a note written on the course page, in its dialog (also after a turn), is in the course's note list ----
	@Test
	public void noteWrittenOnCourseShowsInItsNoteList() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity course = d.openCourse("c1");
		String text = "第一章要点 " + System.nanoTime();
		noteDialog(d, course);
		// the device turned while the dialog is open: the page is made again, and the dialog with it
		course = (ShowMoocActivity) d.rotate();
		DialogFragment dialog = d.waitForDialog(course, "note");
		send(d, dialog, text);
		d.waitForToast("提交成功");
		// After a successful send, the dialog is removed.
		assertFalse(dialog.isAdded());

		MCNoteListActivity notes = (MCNoteListActivity) d.openFromComposer(course, R.id.composer_button_thought);
		notes.findViewById(R.id.note_tab_mine).performClick();
		// The "mine" tab moves the pager to page 1, whose fragment holds the user's notes of the
		// course.
		assertEquals(1, notes.currentPage);
		NotePagerAdapter pages = (NotePagerAdapter) ((ViewPager) notes.findViewById(R.id.note_pager)).getAdapter();
		NoteListFragment mine = (NoteListFragment) pages.getItem(1);
		d.waitForList("my notes of the course", mine.refreshView, mine.adapter);
		// The note just written is expected to be the first row.
		assertEquals(text, ((NoteModel) mine.adapter.getItem(0)).getContent());
	}

	// ---- My notes lists the course, and the course its notes; the note's detail deletes it,
	// back in the list it is gone ----
	@Test
	public void myNotesShowTheCourseAndItsNoteWhoseDetailDeletesIt() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		// seedNote writes the note through NoteService directly, so this test does not depend on
		// the dialog.
		String text = seedNote(d, "c3", "复习笔记 " + System.nanoTime());
		NoteListFragment notes = openMyNotes(d, "c3");
		assertEquals(text, ((NoteModel) notes.adapter.getItem(0)).getContent());
		Activity myNotes = d.screen;
		// d.screen is saved before the tap because d.follow moves on to the detail, and the result
		// has to be given back to the My notes screen.
		tap(listIn(notes.refreshView), 0);
		MCNoteDetailActivity detail = (MCNoteDetailActivity) d.follow();
		assertEquals(text, text(detail, R.id.note_content));

		detail.findViewById(R.id.title_right_text).performClick();
		d.confirm(detail, "okcancel");
		d.waitForToast("删除成功");
		// After the confirmed delete, the detail sets RESULT_OK, and the list uses that result to
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Clearing the rows first makes waitForList wait for the reload rather than see the old
		// rows.
		notes.adapter.clear();
		AppDriver.giveBack(detail, myNotes);
		d.waitForList("the list again", notes.refreshView, notes.adapter);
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
		// Opens the My notes row, then the search behind the title bar's right image.
		d.main.findViewById(R.id.sliding_right_img).performClick();
		MCMyNoteSearchActivity courses = (MCMyNoteSearchActivity) d.follow();
		d.search(courses, "Java");
		assertEquals("c1", ((CourseModel) courses.adapter.getItem(0)).getId());
		d.search(courses, "没有这门课");
		assertEquals("课程列表为空", listMessage(courses.refreshView));

		d.openFromComposer(d.openCourse("c1"), R.id.composer_button_thought).findViewById(R.id.note_search).performClick();
		MCAllNoteSearchActivity notes = (MCAllNoteSearchActivity) d.follow();
		d.search(notes, word);
		assertEquals(1, notes.adapter.getCount());
		assertEquals("关于" + word + "的笔记", ((NoteModel) notes.adapter.getItem(0)).getContent());
		d.search(notes, word + "x");
		assertEquals("没有找到相关笔记", listMessage(notes.refreshView));
	}

	// ---- rules: empty, blank and over 400 characters are refused unsent, emoji cannot be typed, 400 is sent ----
	@Test
	public void noteDialogRefusesEmptyLongAndEmoji() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity course = d.openCourse("c1");
		DialogFragment dialog = noteDialog(d, course);
		send(d, dialog, "");
		assertEquals("内容不能为空", AppDriver.lastToast());
		send(d, dialog, "   ");
		assertEquals("内容不能全为空格", AppDriver.lastToast());
		// Builds a string of 400 copies of one character. Adding one more makes 401, which is
		// refused; the string of exactly 400 is sent at the end.
		String longest = new String(new char[400]).replace('\0', '记');
		send(d, dialog, longest + "多");
		assertEquals("内容太长了", AppDriver.lastToast());
		// No "loading" fragment was ever shown, so none of the three refused sends reached the
		// service.
		assertNull("nothing sent", course.getFragmentManager().findFragmentByTag("loading"));

		EditText content = (EditText) dialog.getView().findViewById(R.id.content);
		content.setText("好");
		content.setSelection(1);
		// An emoji, inserted as a surrogate pair at the cursor, is rejected as it is typed: a
		// toast appears and the text stays "好".
		content.getText().insert(1, "\uD83D\uDE0F");
		assertEquals("该功能不支持表情符号~", AppDriver.lastToast());
		assertEquals("好", content.getText().toString());

		send(d, dialog, longest);
		d.waitForToast("提交成功");
	}

	// ---- helpers ----

	/** My notes, the course's row: the user's notes of the course. */
	private static NoteListFragment openMyNotes(AppDriver d, String courseId) {
		// Opens My notes, waits for its course rows, and taps the row for courseId. That row must
		// report at least one note. The note list is the fragment in note_container of the screen
		// that opens.
		NoteFragment page = (NoteFragment) d.openRow(R.id.mynote_layout);
		d.waitForList("my note courses", page.refreshView, page.adapter);
		for (int i = 0; i < page.adapter.getCount(); i++) {
			CourseModel course = (CourseModel) page.adapter.getItem(i);
			if (courseId.equals(course.getId())) {
				assertTrue(course.getNoteCount() > 0);
				tap(listIn(page.refreshView), i);
				MCMyNoteActivity screen = (MCMyNoteActivity) d.follow();
				NoteListFragment notes = (NoteListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.note_container);
				d.waitForList("the notes", notes.refreshView, notes.adapter);
				return notes;
			}
		}
		throw new AssertionError("no course " + courseId);
	}

	private static DialogFragment noteDialog(AppDriver d, Activity course) {
		// The note image on the course page shows the note dialog under the tag "note".
		course.findViewById(R.id.note_img).performClick();
		return d.waitForDialog(course, "note");
	}

	private static void send(AppDriver d, DialogFragment dialog, String text) {
		((EditText) dialog.getView().findViewById(R.id.content)).setText(text);
		dialog.getView().findViewById(R.id.send).performClick();
		// d.pass(100) gives the app's handlers time to run, so callers can read the toast that the
		// send raised.
		d.pass(100);
	}

	/** Writes a note through the app's note service, as the note dialog does. */
	private static String seedNote(AppDriver d, String courseId, String text) {
		// A one-element array lets the anonymous callback store the result, and waitFor polls
		// until it is set.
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
}

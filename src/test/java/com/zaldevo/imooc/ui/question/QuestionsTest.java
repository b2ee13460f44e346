/*
 * Robolectric tests of questions, driven through AppDriver against the test server. A question is
 * asked with a picture, an answer is written, and pictures are shown full screen, zoomed and
 * saved. Three searches are run, and the question dialog's rules are checked. seedQuestion,
 * seedAnswer and questions call MCTestDataRequester directly and wait on a Reply callback, so the
 * data can be set up and read back without the screens. A picture is always uploaded first, and
 * the list of uploaded files that comes back is passed to the question or answer call.
 */
package com.zaldevo.imooc.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.listIn;
import static testsupport.AppDriver.listMessage;
import static testsupport.AppDriver.tap;
import static testsupport.AppDriver.text;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.logic.model.CourseListResult;
import com.zaldevo.base.photoview.MCPhotoView;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.QuestionInfo;
import com.zaldevo.imooc.logic.model.ResultModel;
import com.zaldevo.imooc.ui.search.MCAllQueationSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyQuestionSearchActivity;
import com.zaldevo.imooc.ui.search.MCMyQuestionSingleSearchActivity;
import com.zaldevo.imooc.ui.showimage.MCShowBigImageActivity;
import com.zaldevo.imooc.ui.showimage.PicFullScreenShowActivity;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;
import com.zaldevo.imooc.ui.view.ShareDialogFragment;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.AppDriver;

/** Questions from the app's start against the stand-in, then the rules of the question dialog. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	// ---- a question asked with a picture shows in My questions with its picture ----
	@Test
	public void questionAskedWithPictureShowsInMyQuestions() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		MCAllQueationSearchActivity courseQuestions = (MCAllQueationSearchActivity) d.openFromComposer(d.openCourse("c3"),
				R.id.composer_button_place);
		courseQuestions.findViewById(R.id.question_ask).performClick();
		MCQuestionCommitActivity ask = (MCQuestionCommitActivity) d.follow();
		AppDriver.pickPicture(ask, d.picture("ask.png"));
		String text = "诗中的意象怎样理解？" + System.nanoTime();
		((EditText) ask.findViewById(R.id.content)).setText(text);
		// The counter shows the typed length over 400.
		assertEquals(text.length() + "/400", text(ask, R.id.write_prompt));
		sent(d, ask);

		MCMyQuestionListActivity mine = openMyQuestions(d, "c3");
		QuestionInfo asked = (QuestionInfo) mine.adapter.getItem(0);
		assertEquals(text, asked.getDescription());
		assertEquals(1, asked.getImages().size());
		// The picture went to the server first, so the question holds an address under the
		// server's /files/.
		assertTrue(asked.getImages().get(0).getImageUrl().startsWith(d.serverUrl + "/files/"));
		View row = mine.adapter.getView(0, null, listIn(mine.refreshView));
		assertEquals(View.VISIBLE, row.findViewById(R.id.pic_content).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.pic_one).getVisibility());
	}

	// ---- an answer shows in the question's detail ----
	@Test
	public void answerShowsInQuestionDetail() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		String question = seedQuestion(d, "c1", "栈和队列有什么区别？" + System.nanoTime(), null);
		MCQuestionDetailActivity detail = openDetail(d, "c1", question);
		detail.findViewById(R.id.question_answer).performClick();
		MCQuestionAnswerActivity answer = (MCQuestionAnswerActivity) d.follow();
		String text = "栈后进先出，队列先进先出。";
		((EditText) answer.findViewById(R.id.content)).setText(text);
		sent(d, answer);

		// Giving the answer screen's result back to the detail makes it reload its answers, so the
		// test waits for exactly one answer row.
		AppDriver.giveBack(answer, detail);
		final LinearLayout answers = (LinearLayout) detail.findViewById(R.id.answer_layout);
		d.waitFor("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return answers.getChildCount() == 1;
			}
		});
		assertEquals(text, text(answers.getChildAt(0), R.id.tv_desc));
		assertEquals("1答复", text(detail, R.id.tv_answer_count));
		// After an answer, the detail itself finishes with RESULT_OK for its own opener.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	// ---- a question's picture opens full screen; an answer's picture zooms and is saved ----
	@Test
	public void picturesOpenFullScreenZoomAndSave() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		File png = d.picture("board.png");
		String question = seedQuestion(d, "c1", "这张图怎么看？" + System.nanoTime(), png);
		seedAnswer(d, question, "看第二行。", png);
		MCQuestionDetailActivity detail = openDetail(d, "c1", question);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pic_content).getVisibility());
		detail.findViewById(R.id.pic_one).performClick();
		PicFullScreenShowActivity full = (PicFullScreenShowActivity) d.follow();
		assertEquals(1, ((ViewPager) full.findViewById(R.id.viewpager)).getAdapter().getCount());
		// With a single picture, the full-screen pager hides its position indicator.
		assertEquals(View.GONE, full.findViewById(R.id.view_idx_layout).getVisibility());

		View answerPic = ((ViewGroup) detail.findViewById(R.id.answer_layout)).getChildAt(0).findViewById(R.id.answer_pic);
		answerPic.performClick();
		final MCShowBigImageActivity big = (MCShowBigImageActivity) d.follow();
		// The photo view is the pager's first child, and the drawable loads asynchronously, so the
		// test waits for it.
		final MCPhotoView photo = (MCPhotoView) ((ViewPager) big.findViewById(R.id.view_pager)).getChildAt(0);
		d.waitFor("the big picture", new Callable<Boolean>() {
			public Boolean call() {
				return photo.getDrawable() != null;
			}
		});
		// Back on a zoomed picture resets the scale to 1 and leaves the screen open; a second back
		// is needed to close it.
		photo.setScale(2f, false);
		d.back();
		assertEquals(1f, photo.getScale(), 0f);
		assertFalse("a zoomed picture is reset first", big.isFinishing());

		// Saving needs mounted external storage, so Robolectric's environment is set to mounted
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo.performLongClick();
		PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		save.getContentView().findViewById(R.id.saveimage).performClick();
		String url = (String) ((List) big.getIntent().getSerializableExtra("imagePathList")).get(0);
		// The saved file's path is the external storage directory, plus /cn.com.open.mooc/image,
		// plus the last part of the picture's URL, taken from its final slash onward.
		File saved = new File(Environment.getExternalStorageDirectory().getPath() + "/cn.com.open.mooc/image"
				+ url.substring(url.lastIndexOf('/')));
		assertEquals("图片已保存到" + saved.getPath(), AppDriver.lastToast());
		assertTrue(saved.length() > 0);
		// the popup's cancel closes the popup, not the picture
		save.getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(save.isShowing());
		assertFalse(big.isFinishing());
		d.back();
		assertTrue(big.isFinishing());
	}

	// ---- the course's questions, My questions' courses and a course's own questions are searched ----
	@Test
	public void questionSearchesFindByWordAndSayWhenNothingMatches() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		String word = "递归" + System.nanoTime();
		seedQuestion(d, "c1", "什么时候用" + word + "？", null);
		MCAllQueationSearchActivity all = (MCAllQueationSearchActivity) d.openFromComposer(d.openCourse("c1"),
				R.id.composer_button_place);
		d.search(all, word);
		assertEquals(1, all.adapter.getCount());
		d.search(all, word + "x");
		assertEquals("列表为空", listMessage(all.refreshView));

		d.openRow(R.id.myquestion_layout);
		d.main.findViewById(R.id.sliding_right_img).performClick();
		MCMyQuestionSearchActivity courses = (MCMyQuestionSearchActivity) d.follow();
		d.search(courses, "Java");
		assertEquals("c1", ((QuestionInfo) courses.adapter.getItem(0)).getCourseId());
		d.search(courses, "没有这门课");
		assertEquals("课程列表为空", listMessage(courses.refreshView));

		MCMyQuestionListActivity mine = openMyQuestions(d, "c1");
		mine.findViewById(R.id.title_right_text).performClick();
		MCMyQuestionSingleSearchActivity own = (MCMyQuestionSingleSearchActivity) d.follow();
		d.search(own, word);
		assertEquals(1, own.adapter.getCount());
		d.search(own, word + "x");
		assertEquals("列表为空", listMessage(own.refreshView));
	}

	// ---- rules of the question dialog: 4 characters at least; pictures go up before the question ----
	@Test
	public void questionDialogNeedsFourCharactersAndUploadsPicturesFirst() throws Exception {
		AppDriver d = AppDriver.loggedIn("student", "123456");
		ShowMoocActivity course = d.openCourse("c1");
		// The dialog is built directly with the course question label and course c1, and shown
		// under the tag "question".
		ShareDialogFragment dialog = new ShareDialogFragment(course.getString(R.string.course_question_label), "c1");
		CommonDialogFragment.showFragment(course, dialog, "question");
		d.waitForDialog(course, "question");
		EditText content = (EditText) dialog.getView().findViewById(R.id.content);
		// Three characters are one fewer than the minimum, so the send is refused before anything
		// is sent.
		content.setText("为什么");
		dialog.getView().findViewById(R.id.send).performClick();
		assertEquals("至少四个字", AppDriver.lastToast());
		assertNull("nothing sent", course.getFragmentManager().findFragmentByTag("loading"));

		// a picture that cannot be uploaded: the question is not sent
		String lost = "上传失败的问题" + System.nanoTime();
		dialog.getView().findViewById(R.id.pic_add).performClick();
		// d.nextStarted takes the picker's intent, and the picked path is then handed to the
		// picture view by hand.
		d.nextStarted();
		// The path points to a file in the cache directory that was never written, so its upload
		// fails.
		dialog.getPicView().onPicturePicked(new File(course.getCacheDir(), "gone.png").getPath());
		content.setText(lost);
		dialog.getView().findViewById(R.id.send).performClick();
		d.waitFor("the upload failure", dialogSays(course, "附件上传失败……"));
		// The server has no question with this text, which shows that the question is not sent
		// once the upload fails.
		assertEquals(0, questions(d, "c1", lost).size());

		// a readable picture: uploaded first, and the question is sent with its address
		((View) dialog.getPicView().getParent()).findViewById(R.id.pic_item_close).performClick();
		dialog.getView().findViewById(R.id.pic_add).performClick();
		d.nextStarted();
		dialog.getPicView().onPicturePicked(d.picture("chart.png").getPath());
		String asked = "带图的问题" + System.nanoTime();
		content.setText(asked);
		dialog.getView().findViewById(R.id.send).performClick();
		d.waitForToast("提交成功");
		List sent = questions(d, "c1", asked);
		assertEquals(1, sent.size());
		assertTrue(((QuestionInfo) sent.get(0)).getImages().get(0).getImageUrl().startsWith(d.serverUrl + "/files/"));
	}

	// ---- helpers ----

	/** My questions, the course's row: the user's questions of the course. */
	private static MCMyQuestionListActivity openMyQuestions(AppDriver d, String courseId) {
		QuestionFragment page = (QuestionFragment) d.openRow(R.id.myquestion_layout);
		d.waitForList("my question courses", page.refreshView, page.adapter);
		for (int i = 0; i < page.adapter.getCount(); i++) {
			QuestionInfo course = (QuestionInfo) page.adapter.getItem(i);
			if (courseId.equals(course.getCourseId())) {
				assertTrue(course.getCount() > 0);
				tap(listIn(page.refreshView), i);
				MCMyQuestionListActivity mine = (MCMyQuestionListActivity) d.follow();
				d.waitForList("my questions", mine.refreshView, mine.adapter);
				return mine;
			}
		}
		throw new AssertionError("no course " + courseId);
	}

	/** My questions, the course, the question: its detail with the answers. */
	private static MCQuestionDetailActivity openDetail(AppDriver d, String courseId, String questionId) {
		MCMyQuestionListActivity mine = openMyQuestions(d, courseId);
		for (int i = 0; i < mine.adapter.getCount(); i++) {
			if (questionId.equals(((QuestionInfo) mine.adapter.getItem(i)).getQuestionId())) {
				tap(listIn(mine.refreshView), i);
				final MCQuestionDetailActivity detail = (MCQuestionDetailActivity) d.follow();
				d.waitFor("the question", new Callable<Boolean>() {
					public Boolean call() {
						return ((TextView) detail.findViewById(R.id.tv_desc)).length() > 0;
					}
				});
				return detail;
			}
		}
		throw new AssertionError("no question " + questionId);
	}

	/** Presses the title bar's send, OKs the success dialog: the screen closes with 1. */
	private static void sent(AppDriver d, Activity screen) {
		screen.findViewById(R.id.title_right_text).performClick();
		// The success dialog's text arrives asynchronously, so the test polls for it before
		// confirming.
		d.waitFor("the success dialog", dialogSays(screen, "提交成功！"));
		d.confirm(screen, "ok");
		assertTrue(screen.isFinishing());
		// After OK, the screen finishes with result code 1.
		assertEquals(1, shadowOf(screen).getResultCode());
	}

	private static Callable<Boolean> dialogSays(final Activity screen, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True only once the "ok" dialog shows exactly this text.
				return text.equals(AppDriver.dialogText(screen, "ok"));
			}
		};
	}

	/** A service call's reply, waited for. */
	static final class Reply implements DataCallback, Callable<Boolean> {
		List list;

		public void onResult(McTestResult result, List list) {
			this.list = list;
		}

		public Boolean call() {
			return list != null;
		}

		List await(AppDriver d) {
			d.waitFor("the reply", this);
			return list;
		}
	}

	/** Asks through the app's services, as the ask screen does: the picture first. Returns the question id. */
	private static String seedQuestion(AppDriver d, String courseId, String text, File picture) {
		MCTestDataRequester service = new MCTestDataRequester();
		List files = null;
		if (picture != null) {
			Reply upload = new Reply();
			// Both uploads go through MCTestDataRequester: this overload takes a list of file
			// paths, and the one below takes the course, the text and the uploaded files.
			service.upload(Arrays.asList(picture.getPath()), upload, d.main);
			files = upload.await(d);
		}
		Reply ask = new Reply();
		service.upload(courseId, text, files, ask, d.main);
		// The question's id is the id of the first ResultModel in the reply.
		return ((ResultModel) ask.await(d).get(0)).getId();
	}

	private static void seedAnswer(AppDriver d, String questionId, String text, File picture) {
		MCTestDataRequester service = new MCTestDataRequester();
		Reply upload = new Reply();
		service.upload(Arrays.asList(picture.getPath()), upload, d.main);
		Reply answer = new Reply();
		// upload.await(d) is evaluated as an argument, so the picture's upload has finished before
		// submitAnswer is called.
		service.submitAnswer(questionId, text, upload.await(d), answer, d.main);
		// The first upload result must carry a URL for the answer's picture to be shown.
		assertNotNull(((CourseListResult) upload.list.get(0)).getUrl());
		answer.await(d);
	}

	/** The course's questions holding text, as the server has them. */
	private static List questions(AppDriver d, String courseId, String text) {
		Reply reply = new Reply();
		// Searches page 1 of the course's questions under "general" for the text, reading what the
		// server holds.
		new MCTestDataRequester().search(courseId, 1, "general", text, reply, d.main);
		return reply.await(d);
	}
}

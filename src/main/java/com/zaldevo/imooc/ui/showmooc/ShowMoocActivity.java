/*
 * Builds one course's screen from the serialized "course" extra and keeps every control on this
 * Activity. The tabs and the pager are kept in step through onPageSelected. Composer buttons are
 * passed to ShowMoocHandler as message 1, and the note and download buttons first go through a
 * login. playingSection is the state shared by playSection, onResume, onPause and
 * onControlsChanged, and each replacement or pause of it is paired with a RecordManager call. The
 * connectivity receiver lives from onCreate to onDestroy.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.jalnorio.media.OnControlsListener;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.download.UpdateDownloader;
import com.zaldevo.imooc.logic.login.LoginHelper;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.logic.utils.OpenOtherUrlActivity;
import com.zaldevo.imooc.ui.animation.MyAnimations;
import com.zaldevo.imooc.ui.live.MCLiveOnLineActivity;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.chapter.ChapterFragment;
import com.zaldevo.imooc.ui.download.DownloadResourcesActivity;
import com.zaldevo.imooc.ui.fragmentadapter.FragmentListPagerAdapter;
import com.zaldevo.imooc.ui.homework.MCHomeworkListActivity;
import com.zaldevo.imooc.ui.mymooc.PicTxtWebviewActivity;
import com.zaldevo.imooc.ui.note.MCNoteListActivity;
import com.zaldevo.imooc.ui.notic.MCNoticeListActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.search.MCAllQueationSearchActivity;
import com.zaldevo.imooc.ui.selftesting.MCTestListActivity;
import com.zaldevo.imooc.ui.themeforum.ThemeForumListActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.ChapterDownloadDialog;
import com.zaldevo.imooc.ui.view.ChoicePicFromLocalView;
import com.zaldevo.imooc.ui.view.ShareDialogFragment;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's page (Bundle "course"): the player over two tabs, the intro (CourseDetailFragment)
 * and the chapters (ChapterFragment); a tapped section opens as its type says. The composer menu
 * opens the course's screens, the note button the note dialog, the download button the chapter
 * download popup.
 */
public class ShowMoocActivity extends MCBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, OnControlsListener {

	/**
	 * The composer menu: entries[i] = {button id, screen started with "courseId"}; ShowMoocHandler
	 * maps the buttons to these indexes.
	 */
	static class ComposerMenu {
		/**
		 * Raw list of Object[] pairs {Integer button id, Class screen}. An entry's index is the
		 * order of its addComposerEntry call in initComposer, so inserting or reordering calls
		 * there shifts every index after it.
		 */
		final List entries = new ArrayList();
	}

	CourseModel course;
	Context context;
	/**
	 * Bound to this Activity at construction; onClick sends it message 1 with the tapped composer
	 * view as obj, and playSection posts SectionDownloadTask on it.
	 */
	Handler handler = new ShowMoocHandler(this);
	public JalnorioMediaPlayerCommonFragment player;
	View composerContainer;
	View noticeBadge;
	ComposerMenu composerMenu = new ComposerMenu();
	String preferenceValue;
	/**
	 * Set in onClick before the login starts, so ShowMoocPopupCallback can tell the note button
	 * from the download button once the login returns.
	 */
	int clickedViewId;
	/**
	 * onActivityResult hands a picked picture to this dialog's picture view, and does so only
	 * while the field is non-null.
	 */
	ShareDialogFragment noteDialog;
	UpdateDownloader downloader;
	CommonDialogFragment progressDialog;
	/**
	 * Holds the OK/Cancel dialog that the MC_DOC_TYPE branch of playSection shows;
	 * SectionDownloadTask runs 200 ms later against it.
	 */
	CommonDialogFragment upgradeDialog;

	private CourseSection playingSection;
	private BaseTitleView titleView;
	private ViewPager pager;
	private TextView[] tabs;
	private ChapterFragment chapterFragment;
	private NetworkChangeReceiver networkReceiver;
	private final DialogHelper dialogHelper = new DialogHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// getExtras() is dereferenced without a check, so this screen must be started with a
		// "course" extra; later code uses course without checking for null.
		course = (CourseModel) getIntent().getExtras().getSerializable("course");
		setContentView(LayoutIds.showmooc_main_layout);

		titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
		titleView.setTitle(course.getName());
		// The player fragment comes from the inflated layout, so this lookup must follow
		// setContentView; setStateListener makes onControlsChanged below its callback.
		player = (JalnorioMediaPlayerCommonFragment) getFragmentManager().findFragmentById(R.id.fm_video_screen);
		player.setStateListener(this);

		// Kept in a field because playSection highlights the playing row in it and
		// createDownloadPopup reads its items.
		chapterFragment = new ChapterFragment();
		// Page order fixes the indexes: 0 is the intro and 1 the chapters. The tab click mapping
		// in onClick and setCurrentItem(1) below depend on that order.
		List pages = new ArrayList();
		pages.add(new CourseDetailFragment());
		pages.add(chapterFragment);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_detail), (TextView) findViewById(R.id.tab_chapter) };
		pager = (ViewPager) findViewById(R.id.showmooc_pager);
		pager.setAdapter(new FragmentListPagerAdapter(getFragmentManager(), pages));
		pager.setOnPageChangeListener(this);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}
		pager.setCurrentItem(1);
		// Called directly so the tab colours match page 1 without depending on the listener firing
		// for this first selection.
		onPageSelected(1);

		findViewById(ResourceIds.note_img).setOnClickListener(this);
		findViewById(ResourceIds.download_img).setOnClickListener(this);
		initComposer();

		networkReceiver = new NetworkChangeReceiver(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void initComposer() {
		// Offsets are initialised before any composer button is added or animated.
		MyAnimations.initOffsets(this);
		composerContainer = findViewById(R.id.composer_buttons_wrapper);
		noticeBadge = findViewById(R.id.composer_notice_badge);
		findViewById(R.id.composer_button).setOnClickListener(this);
		addComposerEntry(ResourceIds.composer_button_sleep, MCTestListActivity.class);
		addComposerEntry(ResourceIds.composer_button_thought, MCNoteListActivity.class);
		addComposerEntry(R.id.composer_button_music, MCHomeworkListActivity.class);
		addComposerEntry(ResourceIds.composer_button_place, MCAllQueationSearchActivity.class);
		addComposerEntry(ResourceIds.composer_button_people, ThemeForumListActivity.class);
		addComposerEntry(ResourceIds.composer_button_notic, MCNoticeListActivity.class);
	}

	/**
	 * buttonId is boxed to Integer in the pair; the same view also gets this Activity as its click
	 * listener, so its taps reach the last branch of onClick.
	 */
	private void addComposerEntry(int buttonId, Class screen) {
		composerMenu.entries.add(new Object[] { buttonId, screen });
		findViewById(buttonId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The views registered with this listener are the two tabs, the composer toggle, the note
		// and download buttons, and the composer entries. Only the entries reach the final else.
		int id = v.getId();
		if (id == R.id.tab_detail || id == R.id.tab_chapter) {
			pager.setCurrentItem(id == R.id.tab_detail ? 0 : 1);
		} else if (id == R.id.composer_button) {
			if (composerContainer.getVisibility() == View.VISIBLE) {
				// A visible menu slides its children out and a hidden one slides them in, both
				// over 300 ms.
				MyAnimations.slideOutChildren((ViewGroup) composerContainer, 300);
			} else {
				MyAnimations.slideInChildren((ViewGroup) composerContainer, 300);
			}
		} else if (id == ResourceIds.note_img || id == ResourceIds.download_img) {
			// both need a user: ShowMoocPopupCallback opens the note dialog or the popup after login
			clickedViewId = id;
			LoginHelper.getInstance().login(this, new ShowMoocPopupCallback(this));
		} else {
			// The menu is hidden at once, before the handler has opened the chosen screen.
			composerContainer.setVisibility(View.GONE);
			handler.obtainMessage(1, v).sendToTarget();
		}
	}

	public CourseModel getCourseModel() {
		return course;
	}

	/**
	 * The section the player plays, null before the first video.
	 */
	public CourseSection getPlayingSection() {
		return playingSection;
	}

	/**
	 * The downloaded copy of the section, "notNet" when there is none.
	 */
	public String getOfflineUrl(CourseSection section) {
		// Registry entries are keyed by section id. A queued task that has not finished also
		// yields "notNet", not a path.
		DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(section.getId());
		if (request != null && request.getTask().isDownloaded()) {
			return FileSizeUtils.buildFilePath(request.getTask().fileName);
		}
		return "notNet";
	}

	/**
	 * Opens a section by its type: videos play here, the other types open their screens.
	 */
	public void playSection(CourseSection section) {
		// Types not named in any branch fall through and do nothing.
		SectionType type = section.getType();
		if (type == SectionType.MC_VIDEO_TYPE) {
			// The previous video's record is paused before playingSection is overwritten;
			// otherwise its study time would stay open. Types other than video leave
			// playingSection and the player untouched.
			if (playingSection != null) {
				RecordManager.pauseRecord(playingSection.getId());
			}
			playingSection = section;
			player.playUrl(section.getUrl());
			RecordManager.startRecord(section.getId(), course.getName(), "video", this);
			chapterFragment.highlightPlaying();
		} else if (type == SectionType.MC_COURSEWARE_TYPE || type == SectionType.MC_SCORM_TYPE) {
			// Courseware and SCORM sections share one remote load; the section's content is
			// handled by the two nested callbacks.
			new CourseDetailPresenter().loadRemoteData(section,
					new CoursewareTypeCallback(new CoursewareParseCallback(this, section), section), this);
		} else if (type == SectionType.MC_HOMEWORK_TYPE) {
			// Looks up the homework for this course and section; HomeworkLookupCallback receives
			// the course and the section title.
			new MCTestDataRequester().requestSectionHomework(course.getId(), section.getId(),
					new HomeworkLookupCallback(course, section.getTitle(), this), this);
		} else if (type == SectionType.MC_PROGRAMME_TYPE) {
			Intent intent = new Intent(this, PicTxtWebviewActivity.class);
			intent.putExtra("section", section);
			startActivity(intent);
		} else if (type == SectionType.MC_LINK_TYPE) {
			Intent intent = new Intent(this, OpenOtherUrlActivity.class);
			intent.putExtra("url", section.getUrl());
			startActivity(intent);
		} else if (type == SectionType.MC_RESOURCE_TYPE) {
			Intent intent = new Intent(this, DownloadResourcesActivity.class);
			intent.putExtra("section", section);
			intent.putExtra("course", course);
			startActivity(intent);
		} else if (type == SectionType.MC_DOC_TYPE) {
			// SectionDownloadTask sets the dialog's confirm button once its views exist
			upgradeDialog = dialogHelper.showOkCancelDialog(this, getString(R.string.coursepage_download_doc));
			// The task is posted 200 ms after the dialog is shown.
			handler.postDelayed(new SectionDownloadTask(this, section), 200);
		} else if (type == SectionType.MC_LIVE_TYPE) {
			Intent intent = new Intent(this, MCLiveOnLineActivity.class);
			intent.putExtra("itemsId", section.getId());
			startActivity(intent);
		} else if (type == SectionType.MC_EVALUATION_TYPE || type == SectionType.MC_TOPIC_TYPE) {
			// Evaluations open the test list and topics open the forum list, both by course id, as
			// the matching composer entries do.
			Intent intent = new Intent(this,
					type == SectionType.MC_EVALUATION_TYPE ? MCTestListActivity.class : ThemeForumListActivity.class);
			intent.putExtra("courseId", course.getId());
			startActivity(intent);
		}
	}

	/**
	 * Fetches the section's record tree, then ScormLaunchCallback opens the player for fileType.
	 */
	void openScormSection(CourseSection section, CourseModel course, String fileType) {
		// Kept in a field rather than a local so the dialog stays reachable after this method
		// returns while the record request runs.
		progressDialog = dialogHelper.showLoadingDialog(this, getString(R.string.choice_dialog_loading), 1);
		ScoRecordHelper.ScormLauncher.requestRecord(new ScormLaunchCallback(this, section, fileType, course), this,
				section.getId());
	}

	void updateDuration(String duration) {
		titleView.setRightText(duration);
	}

	PopupWindow createDownloadPopup() {
		// Each call builds a new popup from the chapter items as they are now, so its selection
		// starts empty every time.
		ChapterDownloadDialog popup = new ChapterDownloadDialog(this, course, chapterFragment.getItems());
		popup.setOnDismissListener(new PopupDismissListener(this));
		return popup;
	}

	/**
	 * The player is ready: the study timer gets it and the course its rows are filed under.
	 */
	@Override
	public void onControlsChanged() {
		// Nothing is saved until the first video has played.
		if (playingSection != null) {
			RecordManager.saveProgress(playingSection.getId(), course.getId(), player.getPlayer());
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Example: position 1 colours tab 1 with the theme colour and tab 0 with the black
			// font colour.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.theme_color : R.color.font_black_color));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result reaches the note dialog only for the picture request, only on RESULT_OK, and
		// only while the dialog exists.
		if (requestCode == ChoicePicFromLocalView.REQUEST_PICK_PICTURE && resultCode == RESULT_OK && noteDialog != null) {
			noteDialog.getPicView().onPictureResult(data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// playback and its study time go on where onPause stopped them
		if (playingSection != null) {
			player.showReady();
			RecordManager.startRecord(playingSection.getId(), course.getName(), "video", this);
		}
	}

	@Override
	protected void onPause() {
		// Playback and its record are paused before super.onPause, and onResume restarts both.
		if (playingSection != null) {
			player.pausePlayback();
			RecordManager.pauseRecord(playingSection.getId());
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(networkReceiver);
		player.release();
		super.onDestroy();
	}
}

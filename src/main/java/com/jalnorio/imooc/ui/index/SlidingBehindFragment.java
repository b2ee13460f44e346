/*
 * Runs the side menu behind the sliding content. It binds the menu rows it finds in the host
 * activity and highlights the tapped row. For that row it creates a fragment once, keyed by the
 * row's view id in the shared SparseArray, and asks the host MCFragmentChangeActivity to show it.
 * The My Course, Messages, Notes, Questions and Tests rows need a stored user id; without one, a
 * login is started with this fragment as the listener. Helper handlers and callbacks built in the
 * constructor carry login, profile and sync results back here. A receiver registered in
 * onActivityCreated listens for login, logout, profile, sync and download actions until onDestroy.
 * A course-type dropdown sets the All Course category through onCourseSelected.
 */
package com.jalnorio.imooc.ui.index;

import static com.zaldevo.imooc.logic.config.AppConstants.ACTION_DOWNLOAD;
import static com.zaldevo.imooc.logic.config.AppConstants.ACTION_LOGIN_SUCCESS;
import static com.zaldevo.imooc.logic.config.AppConstants.ACTION_LOGOUT;
import static com.zaldevo.imooc.logic.config.AppConstants.ACTION_PROFILE_UPDATE;
import static com.zaldevo.imooc.logic.config.AppConstants.ACTION_SYNC;
import static com.zaldevo.imooc.logic.config.AppConstants.AVATAR_SIZE;
import static com.zaldevo.imooc.logic.config.AppConstants.KEY_AVATAR_URL;
import static com.zaldevo.imooc.logic.config.AppConstants.KEY_NICKNAME;
import static com.zaldevo.imooc.logic.config.AppConstants.KEY_USER_ID;
import static com.zaldevo.imooc.logic.config.AppConstants.KEY_USER_TYPE;
import static com.zaldevo.imooc.logic.config.AppConstants.NO_USER_ID;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalnorio.henanmuq.R;

import com.jalnorio.imooc.service.ProfileService;
import com.jalnorio.imooc.ui.allcourse.AllCourseFragment;
import com.jalnorio.imooc.ui.setting.SettingFragment;
import com.zaldevo.base.define.UserType;
import com.zaldevo.base.login.LoginListener;
import com.zaldevo.base.model.Result;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.cache.CourseCounts;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.login.LoginHelper;
import com.zaldevo.imooc.logic.model.CourseTypeModel;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.Teacher;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.ui.download.DownloadCourseFragment;
import com.zaldevo.imooc.ui.mymooc.EmptyFragment;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.imooc.ui.note.NoteFragment;
import com.zaldevo.imooc.ui.noticelist.NoticeListFragment;
import com.zaldevo.imooc.ui.question.QuestionFragment;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.view.CircleImageView;
import com.zaldevo.imooc.ui.view.CourseTypeView;
import com.zaldevo.imooc.ui.view.OnCourseSelectedListener;
import com.zaldevo.imooc.ui.view.FinishListener;
import com.zaldevo.imooc.ui.view.RefreshListener;
import com.zaldevo.imooc.ui.view.SlidingTitileView;
import com.zaldevo.uikit.screen.DisplayScale;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SlidingBehindFragment extends Fragment implements
		View.OnClickListener, LoginListener, DataCallback, OnCourseSelectedListener {

	private RelativeLayout allCourseLayout;

	private RelativeLayout myCourseLayout;

	/**
	 * Course-type dropdown frame owned by the host activity; this fragment adds a CourseTypeView
	 * into it and hides it with GONE when a row is tapped or a category is chosen.
	 */
	private FrameLayout contentFrame;
	private RelativeLayout downloadLayout;

	private RelativeLayout messageLayout;

	private RelativeLayout noteLayout;

	private RelativeLayout settingLayout;
	
	private RelativeLayout questionLayout;
	
	private RelativeLayout testLayout;

	private RelativeLayout syncLayout;

	/**
	 * Built in the argument constructor and registered with the activity in onActivityCreated;
	 * receiverRegistered tracks whether onDestroy must unregister it.
	 */
	private BroadcastReceiver loginReceiver;

	private ImageView allCourseIndicator;

	private ImageView myCourseIndicator;

	private ImageView noteIndicator;
	private ImageView questionIndicator;
	private ImageView testIndicator;

	private ImageView settingIndicator;
	
	private ImageView syncIndicator;

	private ImageView messageIndicator;

	/**
	 * Badge on the message row; updateNewBadge shows it only for a logged-in user with at least
	 * one nonzero entry in CourseCounts.counts.
	 */
	private ImageView newBadge;

	private ImageView downloadIndicator;

	private ImageView settingIcon;

	private ImageView myCourseIcon;

	private ImageView allCourseIcon;
	private ImageView downloadIcon;

	private ImageView messageIcon;

	private ImageView noteIcon;
	private ImageView questionIcon;
	private ImageView testIcon;
	/**
	 * Besides showing selection, this icon carries the loading animation that loadRemoteData
	 * starts while a sync runs.
	 */
	ImageView syncIcon;

	private TextView allCourseLabel;

	private TextView myCourseLabel;

	private TextView downloadLabel;

	private TextView messageLabel;

	private TextView noteLabel;
	private TextView testLabel;
	
	private TextView settingLabel;
	private TextView questionLabel;
	
	private TextView syncLabel;

	private LinearLayout nicknameLayout;

	/**
	 * Sized square from AVATAR_SIZE scaled to the screen, both in onActivityCreated and again in
	 * loadUserProfile.
	 */
	CircleImageView avatarView;

	TextView nicknameView;

	/**
	 * Shown instead of the avatar and nickname while no user is stored; tapping it starts a login
	 * whose result goes to a RefreshCallback.
	 */
	private ImageView loginPic;

	/**
	 * Cached user id, refreshed from preferences by onActivityCreated, loadUserProfile and
	 * clearUserProfile; when a read throws it keeps its previous value. updateNewBadge reads this
	 * cached copy, not the preference.
	 */
	private String userId;

	/**
	 * Sliding activity's title bar
	 */
	private SlidingTitileView titleBar;

	/**
	 * Sliding activity's drop menu arrow image
	 */
	private ImageView arrowView;

	private CourseTypeView courseTypeView;

	private FinishListener midListener;

	/**
	 * Title string of the last tapped row; the My Course, Notes and Questions rows set it before
	 * their login check, so it changes even when a login is requested instead.
	 */
	private String titlekey;

	/**
	 * Raw map from a parent course type to the child CourseTypeModel last chosen under it; a new
	 * choice for the same parent replaces the old one.
	 */
	private Map fragmentCache;

	/**
	 * Direction state for rotateArrow; each call flips it, so calls must alternate with the
	 * dropdown opening and closing to keep the arrow in step.
	 */
	private boolean isArrowUp;

	/**
	 * Set when a category is chosen in the dropdown; cleared only when setFrameVisible is called
	 * with true.
	 */
	private boolean isOverrideTitle;

	/**
	 * Name of the last chosen category; when non-empty, tapping All Course shows it as the title
	 * instead of the default string.
	 */
	private String titleText;

	private RefreshListener rightListener;

	/**
	 * Fragment to show after a row click; onClick resets it to null first, so rows that choose no
	 * fragment leave the content unchanged.
	 */
	Fragment currentFragment;

	/** The row tapped last; a login-gated row is opened when the login it asked for succeeds. */
	View lastRow;

	/**
	 * Maps each row's view id to its fragment and is shared with whoever passed it in; onClick
	 * fills missing entries lazily, so each row reuses one instance.
	 */
	private SparseArray fragmentArray;

	/**
	 * Tracks whether the course-type dropdown is open; onClick closes the frame only when this is
	 * true.
	 */
	private boolean isCourseTypeFrameVisible;

	/**
	 * Guards onDestroy, because Android throws IllegalArgumentException when unregistering a
	 * receiver that is not registered.
	 */
	private boolean receiverRegistered;

	/**
	 * Parsed from preferences in loadUserProfile; it stays 0 when nothing has parsed yet, and only
	 * 1 maps to the teacher type.
	 */
	private int userType;
	
	/**
	 * Application context, used for profile loading and for reading the saved avatar URL.
	 */
	Context appContext;

	public SlidingBehindFragment() {

	}

	/**
	 * Only this constructor creates fragmentCache, the listeners, messageHandler and the receiver,
	 * and sets userId to NO_USER_ID; the no-argument constructor leaves them null. The All Course
	 * entry taken here as currentFragment is replaced in onActivityCreated by the My Course entry.
	 */
	public SlidingBehindFragment(SparseArray sideSlideTypeMap) {
		fragmentCache = new HashMap();
		titlekey = "";
		currentFragment = (Fragment) sideSlideTypeMap
				.get(R.id.allcourse_layout);
		userId = NO_USER_ID;
		isArrowUp = true;
		isOverrideTitle = false;
		rightListener = new SearchClickHandler(this);
		midListener = new PlaceholderListener(this);
		messageHandler = new ErrorMessageHandler(this);
		loginReceiver = new IndexActionReceiver(this);
		fragmentArray = sideSlideTypeMap;
	}

	/**
	 * Reads the stored id on each call rather than using the cached userId field; if the read or
	 * its toString throws, uid stays "0" and is then compared with NO_USER_ID.
	 */
	private boolean isLogin() {
		String uid = "0";
		try {
			uid = PreferenceReader.read(KEY_USER_ID, getActivity()).toString();
		} catch (Exception e) {
		}
		if (uid.equals(NO_USER_ID)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns early before onActivityCreated has bound the view. The loop stops at the first
	 * nonzero count, so totalBadge ends nonzero exactly when any count is nonzero. With counts
	 * {3:0, 7:5}, i=0 gives 0 and the loop goes on, then i=1 gives 5 and it breaks, so the badge
	 * shows. A null or empty counts array hides it.
	 */
	final void updateNewBadge() {
		if (this.newBadge == null) {
			return;
		}
		if (NO_USER_ID.equals(this.userId)) {
			this.newBadge.setVisibility(View.GONE);
		} else {
			int totalBadge = 0;
			if (CourseCounts.counts != null) {
				int size = CourseCounts.counts.size();
				for (int i = 0; i < size; i++) {
					totalBadge = CourseCounts.counts.get(CourseCounts.counts
							.keyAt(i));
					if (totalBadge != 0) {
						break;
					}
				}
			}
			if (totalBadge == 0) {
				this.newBadge.setVisibility(View.GONE);
			} else {
				this.newBadge.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The parameter shadows the static currentTab, so the class-qualified name is needed to
	 * compare the two; when they match, a sync starts with silent set to false.
	 */
	void selectTabIfActive(final int currentTab, final int tabFlag) {
		if (SlidingBehindFragment.currentTab == currentTab) {
			loadScormData(tabFlag, false);
		}
	}

	/**
	 * Requests stored SCORM records through ScoRecordHelper with a null second argument; the tab
	 * flag and the silent flag travel with the SyncMessageCallback.
	 */
	void loadScormData(final int tabFlag, final boolean silent) {
		ScoRecordHelper.requestRecords(getActivity(), null,
				new SyncMessageCallback(this, tabFlag, silent));
	}

	/**
	 * Does nothing once the fragment is detached or when the host is another activity type;
	 * fragmentType is the clicked row's view id.
	 */
	private void switchContent(Fragment fragment, int fragmentType) {
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof MCFragmentChangeActivity)
			((MCFragmentChangeActivity) getActivity()).switchContent(fragment, fragmentType);
	}

	/**
	 * All nine icons are reset before the chosen one is set; reversing the order would overwrite
	 * the selection with its normal drawable. The test row uses the question drawables in both
	 * states.
	 */
	private void setSelectedIcon(ImageView selectedImageView, int selectedImage) {
		myCourseIcon.setImageResource(R.drawable.sliding_mycourse_icon);
		allCourseIcon.setImageResource(R.drawable.sliding_allcourse_icon);
		downloadIcon.setImageResource(R.drawable.sliding_download_icon);
		noteIcon.setImageResource(R.drawable.sliding_mynote_icon);
		questionIcon.setImageResource(R.drawable.sliding_question_icon);
		messageIcon.setImageResource(R.drawable.sliding_message_icon);
		settingIcon.setImageResource(R.drawable.sliding_setting_icon);
		testIcon.setImageResource(R.drawable.sliding_question_icon);
		syncIcon.setImageResource(R.drawable.sliding_update_icon);

		selectedImageView.setImageResource(selectedImage);
	}

	private void setSelectedLayout(RelativeLayout selectedLayout) {
	}

	/**
	 * Unselected labels turn white and the chosen one takes sliding_title_backgroud_color, which
	 * differs from the theme_color used for the first My Course highlight in onActivityCreated. It
	 * needs an attached activity to read the colors.
	 */
	private void setSelectedLabel(TextView selectedLabel) {

		int selectTC = getActivity().getResources().getColor(R.color.sliding_title_backgroud_color);
		int normalTC = getActivity().getResources().getColor(R.color.white);

		myCourseLabel.setTextColor(normalTC);
		allCourseLabel.setTextColor(normalTC);
		downloadLabel.setTextColor(normalTC);
		noteLabel.setTextColor(normalTC);
		messageLabel.setTextColor(normalTC);
		questionLabel.setTextColor(normalTC);
		settingLabel.setTextColor(normalTC);
		testLabel.setTextColor(normalTC);
		syncLabel.setTextColor(normalTC);

		selectedLabel.setTextColor(selectTC);
	}

	/**
	 * INVISIBLE rather than GONE keeps each indicator's space, so rows do not shift when the
	 * selection moves.
	 */
	private void showOnlyIndicator(ImageView imageview) {
		settingIndicator.setVisibility(View.INVISIBLE);

		allCourseIndicator.setVisibility(View.INVISIBLE);

		myCourseIndicator.setVisibility(View.INVISIBLE);

		messageIndicator.setVisibility(View.INVISIBLE);

		downloadIndicator.setVisibility(View.INVISIBLE);

		noteIndicator.setVisibility(View.INVISIBLE);
		
		questionIndicator.setVisibility(View.INVISIBLE);
		
		testIndicator.setVisibility(View.INVISIBLE);
		
		syncIndicator.setVisibility(View.INVISIBLE);

		imageview.setVisibility(View.VISIBLE);

	}

	/**
	 * As a field initializer, this handler exists under both constructors, unlike messageHandler.
	 */
	Handler uiHandler = new SyncResultHandler(this);

	/**
	 * Receives the delayed test-result messages; only the argument constructor sets it.
	 */
	private Handler messageHandler;

	/**
	 * from is 0 for the automatic sync started in onActivityCreated and 1 for a tap on the sync
	 * row; only a tap shows a toast when there is no network. With a network, the sync icon starts
	 * spinning and a ScormParseTask runs with a StudyTimeTask callback that carries from.
	 */
	private void loadRemoteData(int from) {
		if (NetworkUtils
				.isNetworkAvailable(getActivity())) {
			Animation operatingAnim = AnimationUtils.loadAnimation(MoocApplication.getContext(), R.anim.dialog_loading_anim);
			syncIcon.startAnimation(operatingAnim);
			ScormParseTask task = new ScormParseTask(new StudyTimeTask(this,from));
			task.execute(2);
		} else {
			if (from ==1) {
				ToastUtil.show(getActivity(), "网络连接失败");
			}
		}
	}

	/**
	 * If the id or type read throws, the earlier values remain; a non-numeric stored type makes
	 * parseInt throw, so userType keeps its old value.
	 */
	public void loadUserProfile() {
		try {
			userId = PreferenceReader.read(KEY_USER_ID, getActivity())
					.toString();
			Object userTypeObj = PreferenceReader.read(KEY_USER_TYPE, getActivity());
			userType = Integer.parseInt(String.valueOf(userTypeObj));
		} catch (Exception e) {
		}
		Teacher teacher = new Teacher();
		teacher.setUserId(userId);
		teacher.setUserType(userType == 1?UserType.MC_USER_TYPE_TEACHER:UserType.MC_USER_TYPE_NORMAL);

		nicknameView.setVisibility(View.VISIBLE);
		nicknameLayout.setVisibility(View.VISIBLE);
		loginPic.setVisibility(View.INVISIBLE);
		avatarView.setVisibility(View.VISIBLE);
		// This read is outside the try, so a failure here propagates to the caller.
		String nickname = PreferenceReader.read(KEY_NICKNAME, getActivity())
				.toString();

		nicknameView.setText(nickname);
		int AVATAR_SCALE = AVATAR_SIZE;
		ViewGroup.LayoutParams params = avatarView.getLayoutParams();
		// Width is AVATAR_SIZE scaled to the screen and height copies it, keeping the circular
		// avatar square.
		params.width = DisplayScale.getInstance(getActivity()).scaleWidth(
				AVATAR_SCALE);
		params.height = params.width;
		avatarView.setLayoutParams(params);

		// The profile is loaded with the application context, and its result is handled by
		// SyncImageCallback.
		appContext = getActivity().getApplicationContext();
		ProfileService userProfileService = new ProfileService();
		userProfileService.loadProfile(new SyncImageCallback(this), appContext);
	}

	/**
	 * Switches the header back to its logged-out form after refreshing the cached userId.
	 */
	public void clearUserProfile() {
		try {
			userId = PreferenceReader.read(KEY_USER_ID, getActivity())
					.toString();
		} catch (Exception e) {
		}
		nicknameView.setVisibility(View.INVISIBLE);
		nicknameLayout.setVisibility(View.INVISIBLE);
		nicknameView.setText("");
		
		loginPic.setVisibility(View.VISIBLE);
		avatarView.setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout parameters are not applied
		// against the container; the menu views are later looked up through the activity, not
		// through this view.
		View view = inflater.inflate(R.layout.sliding_behind_layout, null);
		return view;
	}

	/**
	 * 旋转标题下来菜单箭头
	 * 
	 * @param rotateImgView
	 *            图片对象
	 */
	protected void rotateArrow(ImageView rotateImgView) {
		// Rotation is about the view's centre (0.5, 0.5 relative to itself), takes 200 ms and is
		// linear. fillAfter holds the final angle, so the arrow stays flipped after the animation
		// ends. clearAnimation first drops any running rotation, so the new one starts from its
		// stated angle.
		RotateAnimation animation = null;
		if (isArrowUp) {
			// 往下旋转
			animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			isArrowUp = false;
		} else {
			// 往上旋转
			animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			isArrowUp = true;
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(200);
		animation.setFillAfter(true);
		rotateImgView.clearAnimation();
		rotateImgView.startAnimation(animation);
	}

	@Override
	public void onResult(Result result) {

	}

	@Override
	public void onResult(McTestResult result, List list) {
		// The list is ignored; the result goes to messageHandler as message 0 after 500 ms, so its
		// handling runs later on the handler's looper rather than inside this callback.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		messageHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Static, so it is shared by every instance of this fragment; selectTabIfActive compares its
	 * argument against it.
	 */
	static int currentTab = 0;
	static int tabFlag = 0;

	@Override
	public void onCourseSelected(String parentType, CourseTypeModel childType) {
		// The category goes to the fragment stored for the All Course row, not to the one
		// currently shown. Its name is kept in titleText so that a later All Course tap restores
		// it.
		fragmentCache.put(parentType, childType);
		// The fully qualified class here differs from the imported AllCourseFragment used for My
		// Course; a missing entry throws NullPointerException and an entry of another class throws
		// ClassCastException.
		final Object currentFragment = fragmentArray
				.get(R.id.allcourse_layout);
		((com.zaldevo.imooc.ui.course.AllCourseFragment) currentFragment).setCategory(childType.getId());
		titleBar.setMidViewText(childType.getName());
		titleText = childType.getName();
		contentFrame.setVisibility(View.GONE);
		// isOverrideTitle is set before setFrameVisible(false), which leaves it untouched.
		isOverrideTitle = true;
		setFrameVisible(false, contentFrame, (Fragment) currentFragment);
		rotateArrow(arrowView);
	}

	/**
	 * Records visibility only; callers change the frame's own visibility. Showing the frame also
	 * clears isOverrideTitle.
	 */
	protected void setFrameVisible(boolean visible, FrameLayout frame,
			Fragment currentFragment) {
		if (frame == null) {
			throw new IllegalArgumentException("frame param can not be null");
		}
		if (visible) {
			isCourseTypeFrameVisible = true;
			if (this.isOverrideTitle) {
				this.isOverrideTitle = false;
			}
		} else {
			isCourseTypeFrameVisible = false;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The menu views live in the activity's layout, so they are found through getActivity();
		// when info_layout is absent, none of the fields below are set.
		View view = getActivity().findViewById(R.id.info_layout);
		if (view != null) {
			myCourseLabel = (TextView) getActivity().findViewById(
					R.id.label_mycourse);
			allCourseLabel = (TextView) getActivity().findViewById(
					R.id.label_allcourse);
			downloadLabel = (TextView) getActivity().findViewById(
					R.id.label_download);
			noteLabel = (TextView) getActivity().findViewById(R.id.label_mynote);
			messageLabel = (TextView) getActivity().findViewById(
					R.id.label_mymessage);
			settingLabel = (TextView) getActivity().findViewById(
					R.id.label_setting);
			questionLabel = (TextView) getActivity().findViewById(R.id.label_myquestion);
			testLabel = (TextView) getActivity().findViewById(R.id.label_mytest);
			syncLabel = (TextView) getActivity().findViewById(R.id.label_synrecord);

			settingIcon = (ImageView) getActivity().findViewById(
					R.id.setting_icon);
			myCourseIcon = (ImageView) getActivity().findViewById(
					R.id.mycourse_icon);
			allCourseIcon = (ImageView) getActivity().findViewById(
					R.id.allcourse_icon);
			downloadIcon = (ImageView) getActivity().findViewById(
					R.id.download_icon);
			messageIcon = (ImageView) getActivity().findViewById(
					R.id.mymessage_icon);
			noteIcon = (ImageView) getActivity()
					.findViewById(R.id.mynote_icon);
			questionIcon = (ImageView) getActivity().findViewById(R.id.myquestion_icon);
			testIcon = (ImageView) getActivity().findViewById(R.id.mytest_icon);
			syncIcon = (ImageView) getActivity().findViewById(R.id.synrecord_icon);

			allCourseLayout = (RelativeLayout) getActivity().findViewById(
					R.id.allcourse_layout);
			myCourseLayout = (RelativeLayout) getActivity().findViewById(
					R.id.mycourse_layout);
			downloadLayout = (RelativeLayout) getActivity().findViewById(
					R.id.download_layout);
			messageLayout = (RelativeLayout) getActivity().findViewById(
					R.id.mymessage_layout);
			noteLayout = (RelativeLayout) getActivity().findViewById(
					R.id.mynote_layout);
			settingLayout = (RelativeLayout) getActivity().findViewById(
					R.id.setting_layout);
			questionLayout = (RelativeLayout) getActivity().findViewById(R.id.myquestion_layout);
			testLayout = (RelativeLayout) getActivity().findViewById(R.id.mytest_layout);
			syncLayout = (RelativeLayout) getActivity().findViewById(R.id.synrecord_layout);
			
			((RelativeLayout) view).setOnClickListener(this);
			allCourseLayout.setOnClickListener(this);
			myCourseLayout.setOnClickListener(this);
			downloadLayout.setOnClickListener(this);
			messageLayout.setOnClickListener(this);
			noteLayout.setOnClickListener(this);
			settingLayout.setOnClickListener(this);
			questionLayout.setOnClickListener(this);
			testLayout.setOnClickListener(this);
			syncLayout.setOnClickListener(this);

			allCourseIndicator = (ImageView) getActivity().findViewById(
					R.id.allcourse_img);
			myCourseIndicator = (ImageView) getActivity().findViewById(
					R.id.mycourse_img);
			
			downloadIndicator = (ImageView) getActivity().findViewById(
					R.id.download_img);
			messageIndicator = (ImageView) getActivity().findViewById(
					R.id.mymessage_img);

			newBadge = (ImageView) getActivity().findViewById(R.id.new_image);

			noteIndicator = (ImageView) getActivity().findViewById(
					R.id.mynote_img);
			settingIndicator = (ImageView) getActivity().findViewById(
					R.id.setting_img);
			testIndicator = (ImageView) getActivity().findViewById(R.id.mytest_img);
			syncIndicator = (ImageView) getActivity().findViewById(R.id.synrecord_img);

			nicknameView = (TextView) getActivity().findViewById(
					R.id.nickname);
			avatarView = (CircleImageView) getActivity().findViewById(R.id.pic);
			nicknameLayout = (LinearLayout) getActivity().findViewById(R.id.nickname_layout);
			questionIndicator = (ImageView) getActivity().findViewById(R.id.myquestion_img);

			// My Course starts highlighted, matching the My Course fragment taken below from
			// fragmentArray.
			myCourseIndicator.setVisibility(View.VISIBLE);
			myCourseIcon.setImageResource(R.drawable.sliding_mycourse_icon_on);
			myCourseLabel.setTextColor(getActivity().getResources().getColor(R.color.theme_color));

			int AVATAR_SCALE = AVATAR_SIZE;
			ViewGroup.LayoutParams params = avatarView.getLayoutParams();
			params.width = DisplayScale.getInstance(getActivity()).scaleWidth(
					AVATAR_SCALE);
			params.height = params.width;
			avatarView.setLayoutParams(params);

			loginPic = (ImageView) getActivity().findViewById(R.id.login_pic);
			loginPic.setOnClickListener(this);

			// If this read throws, userId keeps its earlier value, which the argument constructor
			// sets to NO_USER_ID, so the logged-out header is shown.
			try {
				userId = PreferenceReader.read(KEY_USER_ID, getActivity())
						.toString();
			} catch (Exception e) {
			}
			if (userId.equals(NO_USER_ID)) {
				loginPic.setVisibility(View.VISIBLE);
				avatarView.setVisibility(View.INVISIBLE);
				nicknameView.setVisibility(View.INVISIBLE);
				nicknameLayout.setVisibility(View.INVISIBLE);
			} else {
				// updateNewBadge runs after loadUserProfile, because it relies on the refreshed
				// userId.
				loadUserProfile();
				updateNewBadge();
			}

			// Unlike switchContent, this cast is unchecked: the host must be an
			// MCFragmentChangeActivity.
			MCFragmentChangeActivity rootActivity = (MCFragmentChangeActivity) getActivity();
			titleBar = rootActivity.getTitleBar();
			arrowView = titleBar.getArrowImageView();

			contentFrame = rootActivity.getCourseTypeFrame();
			// The dropdown view is added to the host's frame and reports each choice to
			// onCourseSelected.
			courseTypeView = new CourseTypeView(getActivity());
			contentFrame.addView(courseTypeView);
			courseTypeView.setOnCourseTypeItemClick(this);

			titleBar.setRightViewVisibility(true);
			titleBar.setOnRightListener(rightListener);
			titleBar.setRightViewImage(R.drawable.search);

			// My Course is pre-seeded with the AllCourseFragment the host shows first, so the
			// first My Course click reuses this instance instead of creating another one.
			currentFragment = fragmentArray == null ? null
					: (Fragment) fragmentArray.get(R.id.mycourse_layout);

			titleBar.setOnMidListener(midListener);
			// The receiver is registered on the activity, so onDestroy must unregister it from the
			// activity; receiverRegistered records that.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_LOGIN_SUCCESS);
			filter.addAction(ACTION_LOGOUT);
			filter.addAction(ACTION_PROFILE_UPDATE);
			filter.addAction(ACTION_SYNC);
			filter.addAction(ACTION_DOWNLOAD);
			filter.addAction(ACTION_DOWNLOAD);
			getActivity().registerReceiver(loginReceiver, filter);
			receiverRegistered = true;
			appContext = getActivity().getApplicationContext();

			// Silent startup sync: with from set to 0, no toast appears when offline.
			loadRemoteData(0);

			// A non-empty saved avatar URL loads the profile with a CoverUpdateCallback and makes
			// the avatar open settings through SettingClickListener.
			String newAvatarPath = PreferenceReader.read(
					KEY_AVATAR_URL, appContext).toString();
			if (newAvatarPath != null && !"".equals(newAvatarPath)) {
				ProfileService userProfileService = new ProfileService();
				userProfileService.loadProfile(
						new CoverUpdateCallback(this), getActivity());
				// 添加头像点击事件
				avatarView.setOnClickListener(new SettingClickListener(this));
			}
		}
	}

	/**
	 * Unregisters only when registration happened, then clears the flag so a second call does
	 * nothing; the CourseTypeView releases its own receiver.
	 */
	@Override
	public void onDestroy() {
		if (receiverRegistered && loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
			receiverRegistered = false;
		}
		if (courseTypeView != null) {
			courseTypeView.unregisterReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		lastRow = v;
		// Clearing currentFragment means that rows which pick no fragment, and gated rows while
		// logged out, skip switchContent at the end.
		currentFragment = null;
		// An open dropdown is closed before any row action.
		if (this.isCourseTypeFrameVisible && this.contentFrame != null) {
			this.contentFrame.setVisibility(View.GONE);
			setFrameVisible(false, contentFrame, null);
		}
		// Clearing the animation drops the fillAfter rotation, but isArrowUp is left as it was.
		if (titleBar.getArrowImageView() != null) {
			titleBar.getArrowImageView().clearAnimation();
		}
		switch (v.getId()) {

		case R.id.allcourse_layout:
			setSelectedLabel(allCourseLabel);
			showOnlyIndicator(allCourseIndicator);
			setSelectedIcon(allCourseIcon, R.drawable.sliding_allcourse_icon_on);
			setSelectedLayout(allCourseLayout);

			titlekey = getString(R.string.allcourse);
			// Fragments are created once per row id and stored in fragmentArray, so a second tap
			// on the same row reuses the same instance.
			currentFragment = (Fragment) fragmentArray.get(v.getId());
			if (currentFragment == null) {
				currentFragment = new com.zaldevo.imooc.ui.course.AllCourseFragment();
				fragmentArray.put(v.getId(), currentFragment);
			}
			// A category name chosen in the dropdown takes precedence over the row's default
			// title.
			if (!TextUtils.isEmpty(titleText)) {
				titleBar.setMidViewText(titleText);
			} else {
				titleBar.setMidViewText(titlekey);
			}

			titleBar.setArrowImageVisibility(false);
			titleBar.setRightViewImage(R.drawable.search);
			titleBar.setRightViewVisibility(true);
			titleBar.setOnRightListener(rightListener);
			titleBar.setOnMidListener(midListener);
			break;

		case R.id.mycourse_layout:
			titlekey = getString(R.string.mycourse);
			if (isLogin()) {
				setSelectedLabel(myCourseLabel);
				showOnlyIndicator(myCourseIndicator);
				setSelectedIcon(myCourseIcon, R.drawable.sliding_mycourse_icon_on);
				setSelectedLayout(myCourseLayout);

				currentFragment = (Fragment) fragmentArray.get(v.getId());
				if (currentFragment == null) {
					// This is the AllCourseFragment imported from the allcourse package, a
					// different class from the one used for the All Course row.
					currentFragment = new AllCourseFragment();
					fragmentArray.put(v.getId(), currentFragment);
				}
				titleBar.setRightViewImage(R.drawable.search);
				titleBar.setRightViewVisibility(true);
				titleBar.setOnRightListener(rightListener);
				titleBar.setArrowImageVisibility(false);
				titleBar.setMidViewText(getString(R.string.mycourse));
				titleBar.setOnMidListener(null);
			} else {
				// While logged out, the row's selection is left as it was. This fragment receives
				// the login outcome in onResult, and ErrorMessageHandler then opens the row.
				LoginHelper.getInstance().login(getActivity(), this);
			}
			break;

		case R.id.download_layout:
			setSelectedLabel(downloadLabel);
			showOnlyIndicator(downloadIndicator);
			setSelectedIcon(downloadIcon, R.drawable.sliding_download_icon_on);

			setSelectedLayout(downloadLayout);
			titleBar.setRightViewVisibility(false);
			titleBar.setMidViewText(getString(R.string.download));
			currentFragment = (Fragment) fragmentArray.get(v.getId());
			titleBar.setArrowImageVisibility(false);
			titleBar.setOnMidListener(null);
			if (currentFragment == null) {
				// Download needs no login, so it is created and shown even for a logged-out user.
				currentFragment = new DownloadCourseFragment();
				fragmentArray.put(v.getId(), currentFragment);

			}
			break;

		case R.id.mymessage_layout:
			if (isLogin()) {
				setSelectedLabel(messageLabel);
				showOnlyIndicator(messageIndicator);
				setSelectedIcon(messageIcon, R.drawable.sliding_message_icon_on);

				setSelectedLayout(messageLayout);
				currentFragment = (Fragment) fragmentArray.get(v.getId());
				if (currentFragment == null) {
					currentFragment = new NoticeListFragment();
					fragmentArray.put(v.getId(), currentFragment);
				}
				if (PreferenceReader.hasUnreadFriends(getActivity())) {
					titleBar.setRightViewImage(R.drawable.friend_list_bg);
				}
				titleBar.setRightViewImage(0);
				titleBar.setRightViewVisibility(false);
				titleBar.setMidViewText(getString(R.string.mymessage));
				titleBar.setArrowImageVisibility(false);
				titleBar.setOnMidListener(null);
			} else {
				LoginHelper.getInstance().login(getActivity(), this);
			}
			break;

		case R.id.mynote_layout:
			titlekey = getString(R.string.mynote);
			if (isLogin()) {
				setSelectedLabel(noteLabel);
				showOnlyIndicator(noteIndicator);
				setSelectedIcon(noteIcon, R.drawable.sliding_mynote_icon_on);
				setSelectedLayout(noteLayout);
				currentFragment = (Fragment) fragmentArray.get(v
						.getId());
				if (currentFragment == null) {
					currentFragment = new NoteFragment();
					fragmentArray.put(v.getId(), currentFragment);
				}
				titleBar.setRightViewImage(R.drawable.search);
				titleBar.setRightViewVisibility(true);
				titleBar.setOnRightListener(rightListener);
				titleBar.setMidViewText(getString(R.string.mynote));
				titleBar.setArrowImageVisibility(false);
				titleBar.setOnMidListener(null);
			} else {
				LoginHelper.getInstance().login(getActivity(), this);
			}
			break;

		case R.id.setting_layout:
			setSelectedLabel(settingLabel);
			showOnlyIndicator(settingIndicator);
			setSelectedIcon(settingIcon, R.drawable.sliding_setting_icon_on);
			setSelectedLayout(settingLayout);
			titleBar.setRightViewImage(0);
			titleBar.setRightViewVisibility(false);
			titleBar.setMidViewText(getString(R.string.setting));
			titleBar.setArrowImageVisibility(false);
			titleBar.setOnMidListener(null);
			currentFragment = (Fragment) fragmentArray.get(v
						.getId());
			if (currentFragment == null) {
				// Settings also needs no login and keeps one cached SettingFragment.
				currentFragment = new SettingFragment();
				fragmentArray.put(v.getId(), currentFragment);
			}

			break;
			
		case R.id.myquestion_layout:
			titlekey = getString(R.string.myquestion);
			if (isLogin()) {
				setSelectedLabel(questionLabel);
				showOnlyIndicator(questionIndicator);
				setSelectedIcon(questionIcon, R.drawable.sliding_question_icon_on);
				setSelectedLayout(questionLayout);
				currentFragment = (Fragment) fragmentArray.get(v.getId());
				if (currentFragment == null) {
					currentFragment = new QuestionFragment();
					fragmentArray.put(v.getId(), currentFragment);
				}
				titleBar.setRightViewImage(R.drawable.search);
				titleBar.setRightViewVisibility(true);
				titleBar.setOnRightListener(rightListener);
				titleBar.setMidViewText(getString(R.string.myquestion));
				titleBar.setArrowImageVisibility(false);
				titleBar.setOnMidListener(null);
			} else {
				LoginHelper.getInstance().login(getActivity(), this);
			}
			break;
		case R.id.mytest_layout:
			if (isLogin()) {
				setSelectedLabel(testLabel);
				showOnlyIndicator(testIndicator);
				setSelectedIcon(testIcon, R.drawable.sliding_question_icon_on);
				setSelectedLayout(testLayout);
				
				currentFragment = (Fragment) fragmentArray.get(v.getId());
				if (currentFragment == null) {
					currentFragment = new EmptyFragment();
					fragmentArray.put(v.getId(), currentFragment);
				}
				if (PreferenceReader.hasUnreadFriends(getActivity())) {
					titleBar.setRightViewImage(R.drawable.friend_list_bg);
				}
				titleBar.setRightViewImage(0);
				titleBar.setRightViewVisibility(false);
				titleBar.setMidViewText("我的自测");
				titleBar.setArrowImageVisibility(false);
				titleBar.setOnMidListener(null);
			} else {
				LoginHelper.getInstance().login(getActivity(), this);
			}
			break;
		// The sync row highlights itself but sets no fragment, so the content stays as it was and
		// only a user-started sync runs, with a toast if offline.
		case R.id.synrecord_layout:
			setSelectedLabel(syncLabel);
			setSelectedIcon(syncIcon, R.drawable.sliding_update_icon_on);
			showOnlyIndicator(syncIndicator);
			setSelectedLayout(syncLayout);
			
			loadRemoteData(1);
			break;
		// The header login uses a RefreshCallback instead of this fragment as its listener, and no
		// fragment is switched.
		case R.id.login_pic:
			LoginHelper.getInstance().login(getActivity(),
					new RefreshCallback(this));
			break;

		}

		// Only rows that produced a fragment switch content; the row id also serves as the
		// fragment type.
		if (currentFragment != null) {
			switchContent(currentFragment, v.getId());
		}

	}
}

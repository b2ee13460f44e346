/*
 * Plays a course section as two linked streams, a screen video in one media fragment and slides in
 * another, with a sliding drawer listing course nodes to jump to and search. A subclass sets
 * layoutId and sizeRatios before onCreate, which reads the section and the optional record tree
 * (bundleMode) from the intent and lays out both fragments. Once onControlsChanged fires, a record
 * tree is flattened into timed scos, three static timers start and the stored position is
 * restored; without a tree, the pending RecordManager seek is applied instead. onResult fills the
 * node lists and plays the first node. onPause saves the position, and onDestroy stops the timers
 * and submits the record.
 */
package com.zaldevo.imooc.ui.scorm;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.Dimens;
import app.res.base.main.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.jalnorio.media.NextEpisodeListener;
import com.jalnorio.media.OnAttachListener;
import com.jalnorio.media.OnControlsListener;
import com.jalnorio.media.OnSeekListener;
import com.jalnorio.media.OnSeekToListener;
import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.DataLoader;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.db.dao.StudyPositionDao;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.StudyPositionModel;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.view.MySlidingDrawer;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as listener for both fragments: initViews gives screenFragment the control, visibility,
 * media and state callbacks, and pptFragment the control, visibility and next callbacks.
 */
public class MCScormSFPScreenBaseActivity extends MCBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnSeekListener, OnAttachListener, NextEpisodeListener, OnControlsListener, OnSeekToListener, DataCallback {

    /**
     * The video fragment; initViews makes each of these two fragments the other's parent fragment,
     * and seeks are always sent to both so they stay in step.
     */
    protected JalnorioMediaPlayerCommonFragment screenFragment;
    protected JalnorioMediaPlayerCommonFragment pptFragment;


    protected BaseListAdapter sectionAdapter;
    protected BaseListAdapter pptAdapter;
    protected TextView searchView;
    protected EditText searchEdit;
    protected MySlidingDrawer nodeDrawer;
    protected ListView sectionList;

    StudyPositionDao recordDao;


    /**
     * Nodes from onResult whose code is printable; this is the full list the section adapter shows
     * and filterNodes restores.
     */
    protected List<CategoryNode> nodeList = new ArrayList<CategoryNode>();
    /**
     * Nodes from onResult that carry a link; shown only if a subclass sets pptAdapter.
     */
    protected List<CategoryNode> pptNodes = new ArrayList<CategoryNode>();
    /**
     * Raw list refilled by buildNodeList with the record tree's first-, second- and third-level
     * nodes in depth-first order.
     */
    protected List flatNodes = new ArrayList<CategoryNode>();

    protected CategoryNode playingNode; // 当前正在播放的node
    protected CategoryNode currentNode; // 当前 播放进度对应的总进度条中的node

    /**
     * Set in buildNodeList to the first sco of each group, so it ends as the first sco of the last
     * group; submitRecord reports against it.
     */
    protected CourseNode firstNode;

    protected CourseSection section;
    private int layoutId;

    private View guideView;

    protected DataLoader loader;

    protected String sectionId;// 小节id
    protected String courseId;// 课程id
    /**
     * Record tree from the "bundleMode" extra; null for courseware sections, which switches to the
     * RecordManager path throughout.
     */
    protected CourseNode bundleMode;

    /**
     * Start time string from the "startTime" extra; applied once in onControlsChanged, then
     * cleared so later calls don't seek again.
     */
    private String skipStartTime;

    /**
     * Height-to-width ratio per fragment, keyed by the fragment resource id; a subclass must fill
     * both keys before onCreate, and a ratio below 0.1 means half the screen height.
     */
    protected Map sizeRatios = new HashMap();


    /**
     * Study time in seconds, as printScoInfo multiplies it by 1000 to format it; submitRecord does
     * nothing while it is 0.
     */
    long studyElapsed = 0L;


    /**
     * These timers are static, so they are shared by every instance; each start cancels the
     * previous timer before replacing it.
     */
    private static Timer screenTimer;
    private static Timer progressTimer;
    private static Timer saveTimer;

    /**
     * onCreate posts message 0 to this handler 300 ms after setup.
     */
    Handler handler = new ScreenHandler(this);

    boolean isLocal = false;

    /**
     * A courseware section (no record tree) keeps its "sfp" record through RecordManager, as
     * OfflinePlayerActivity keeps a video's: the position stored there (0 or more) is a pending
     * seek, -1 once the player went there.
     */
    private int lastPosition = -1;

    /**
     * Both streams come from the node's parent: its id is passed as the video URL and its name as
     * the PPT URL. The node becomes both the playing and the current node.
     */
    private void playNode(CategoryNode node) {

        screenFragment.playUrl(node.getParent().getId());
        pptFragment.playUrl(node.getParent().getName());

        playingNode = node;
        currentNode = node;
        Logger.debug(getActivityName(), "播放视频地址: " + node.getParent().getId());
        Logger.debug(getActivityName(), "播放ppt地址: " + node.getParent().getName());

    }

    void printScoInfo(CourseNode node) {
        // Position is floored to whole seconds before formatting, e.g. 12345 ms logs as 12000 ms;
        // tag is logged as the end time set in buildNodeList.
        Logger.debug("scoRecord", "position:" + TimeUtils.formatDuration(((long) Math.floor(screenFragment.getPlayer().getCurrentPosition() / 1000f)) * 1000) + ",getCurrentPosition:" + screenFragment.getPlayer().getCurrentPosition());
        Logger.debug("scoRecord", "start_time:" + node.getStartTime() + ",endTime:" + (node.getTag()));
        Logger.debug("scoRecord", "total_time:" + node.getTotalTime() + ",start_study_time:" + node.getSummary() + ",countTime:" + TimeUtils.formatDuration(studyElapsed * 1000));
        Logger.debug("scoRecord", "scoId:" + node.getId() + ",study_time:" + node.getParentId());
    }


    /**
     * Runs only when some study time was counted and a sco exists. The save timer is restarted
     * unless the call comes from onDestroy ("exit"), so the next periodic save is a full period
     * after this one.
     */
    void submitRecord(CourseNode firstNode, String from) {
        if (studyElapsed > 0 && firstNode != null) {
            new ScormParseTask(new SubmitRecordCallback(this, firstNode)).execute(1000);
            if (!"exit".equals(from)) {
                startSaveTimer();
            }
        }
    }

    /**
     * An empty filter restores the full nodeList. Otherwise the match is a case-sensitive
     * substring test on the node title (its code, as the list shows it). The adapter is cleared
     * before each setData.
     */
    private void filterNodes(String filterStr) {

        if (TextUtils.isEmpty(filterStr)) {
            sectionAdapter.clear();
            sectionAdapter.setData(this.nodeList);
        } else {
            List tempList = new ArrayList<CategoryNode>();
            for (CategoryNode node : (List<CategoryNode>) nodeList) {
                if (node.getCode().contains(filterStr)) {
                    tempList.add(node);
                }
            }
            sectionAdapter.clear();
            sectionAdapter.setData(tempList);
            // The toast appears only for a non-empty filter; the list is then empty rather than
            // left unchanged.
            if (tempList.size() == 0) {
                ToastUtil.show(this, "没有符合条件的结果");
            }
        }


    }

    /**
     * A node whose parent code matches the current node's parent code lies in the media already
     * loaded, so both fragments just seek to its position; otherwise playNode switches streams. A
     * null currentNode is compared as an empty code rather than dereferenced.
     */
    private void seekToNode(CategoryNode seekTo) {
        String playingCode = currentNode == null ? "" : currentNode.getParent().getCode();

        if (playingCode.equals(seekTo.getParent().getCode())) {
            Logger.debug(getActivityName(), "跳转到--" + seekTo.getPosition());
            screenFragment.seekTo(seekTo.getPosition());
            pptFragment.seekTo(seekTo.getPosition());
            currentNode = seekTo;
            playingNode = seekTo;
            this.onSeekTo(seekTo.getPosition());
            Logger.debug(getActivityName(), "跳转到--" + TimeUtils.formatDuration(seekTo.getPosition()));
        } else {
            playNode(seekTo);
        }

    }


    /**
     * Hook that layoutFragment calls before it applies the params, so a subclass can change them;
     * empty here.
     */
    public void adjustLayout(int screenWidth, int screenHeight, RelativeLayout.LayoutParams params) {

    }


    /**
     * Restores the stored position for this section from StudyPositionDao. Only the last row
     * returned for courseId survives the loop, and the seek happens only if that row has the
     * current user id, site code and course id, a non-empty position and a node id equal to
     * sectionId.
     */
    private void restorePosition() {
        //找到该小节已播放的进度。
        String currentPosition = null;
        String nodeId = null;
        String userId = PreferenceReader.read(AppConstants.KEY_USER_ID, MoocApplication.getContext()).toString();
        String siteCode = PreferenceReader.read(AppConstants.KEY_SITE_CODE, MoocApplication.getContext()).toString();
        String courseId1 = null;
        String siteCode1 = null;
        String userId1 = null;

        if (!TextUtils.isEmpty(courseId)) {
            List<StudyPositionModel> cPositions = recordDao.queryPositions(
                    courseId);


            for (StudyPositionModel model : cPositions) {

                currentPosition = model.getCurrentPosition();
                nodeId = model.getNodeId();
                userId1 = model.getUserId();
                siteCode1 = model.getSiteCode();
                courseId1 = model.getCourseId();
                Logger.error("MCScormSFPScreenBaseActivity", " MCScormSFPScreenBaseActivity getCurrentPosition getCourseId = " + model.getCourseId());
                Logger.error("MCScormSFPScreenBaseActivity", "getCurrentPosition getNodeId111 = " + model.getNodeId());
                Logger.error("MCScormSFPScreenBaseActivity", getActivityName() + "getCurrentPosition getSiteCode = " + model.getSiteCode());
                Logger.error("MCScormSFPScreenBaseActivity", getActivityName() + "getCurrentPosition getUserId = " + model.getUserId());
                Logger.error("MCScormSFPScreenBaseActivity", getActivityName() + "getCurrentPosition getCourseceCurrentPosition = " + model.getCurrentPosition());


            }

        }

        // With no rows, userId1 is still null, so the first test fails before nodeId is
        // dereferenced.
        if (userId.equals(userId1) && siteCode.equals(siteCode1) && courseId.equals(courseId1) && !TextUtils.isEmpty(currentPosition) && nodeId.equals(sectionId)) {
            Logger.error("MCScormSFPScreenBaseActivity", "getCurrentPosition getNodeId22 = " + nodeId);
            Logger.error("MCScormSFPScreenBaseActivity", "getCurrentPosition getNodeId22000 = " + sectionId);
            int totalLen = screenFragment.getPlayer().getDuration();
            int record = Integer.parseInt(currentPosition);
            Logger.error(getActivityName(),  getActivityName() + "getCurrentPosition totalLen = " + totalLen);
            // A position at or past the end restarts from 0, e.g. a stored 600000 with a 600000 ms
            // duration seeks to 0.
            if (record >= totalLen) {
                record = 0;
            }
            screenFragment.seekTo(record);
            pptFragment.seekTo(record);
            this.onSeekTo(record);


        }
    }

    /**
     * setupViews runs first so a subclass can set up its views before the shared lookups below.
     */
    private void initViews() {

        setupViews();
        searchView = (TextView) findViewById(ResourceIds.tv_search);
        searchEdit = (EditText) findViewById(ResourceIds.ev_search);

        searchView.setOnClickListener(this);

        //初始化指引界面。
        guideView = findViewById(ResourceIds.rl_guide);
        ((ImageView) findViewById(ResourceIds.iv_test_finger)).setImageResource(DrawableIds.guide_sfp_hint_graphic);
        ((ImageView) findViewById(ResourceIds.iv_test_know)).setOnClickListener(this);

        // 等于1表示指引已显示过
        if ("1".equals(PreferenceReader.read(this, "videoFistGuide", "videoFistGuide"))) {
            guideView.setVisibility(View.GONE);

            View rvBottom = findViewById(ResourceIds.rv_bottom);
            if(rvBottom != null) {
                rvBottom.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(ResourceIds.rl_guide).bringToFront();
        }

        screenFragment = (JalnorioMediaPlayerCommonFragment) getFragmentManager().findFragmentById(
                ResourceIds.fm_video_screen);

        pptFragment = (JalnorioMediaPlayerCommonFragment) getFragmentManager().findFragmentById(
                ResourceIds.fm_video_ppt);

        // Each fragment gets its own resource id here; layoutFragment and onAttach read it back
        // through getBufferPercent to tell video from PPT and to look up sizeRatios.
        screenFragment.setBufferPercent(ResourceIds.fm_video_screen);
        pptFragment.setBufferPercent(ResourceIds.fm_video_ppt);

        screenFragment.getPlayer().setEnabled(true);

        screenFragment.setParentFragment(pptFragment);
        pptFragment.setParentFragment(screenFragment);

        screenFragment.setControlListener(this);

        pptFragment.setControlListener(this);

        screenFragment.setVisibilityCallback(this);
        pptFragment.setVisibilityCallback(this);

        screenFragment.setMediaCallback(this);
        pptFragment.setNextListener(this);

        screenFragment.setStateListener(this);

    }

    /**
     * Times every sco (third level) of the record tree from the video duration, so the player must
     * report a duration when this runs. A sco that is not last gets tag = start + total; the last
     * gets total = duration minus the totals of the earlier scos in its group, and the same tag
     * rule. A group with one sco gets the whole duration as both total and tag.
     */
    private void buildNodeList() {

        flatNodes.clear();
        int totalLen = screenFragment.getPlayer().getDuration();

        for (CourseNode tempNode1 : (List<CourseNode>) bundleMode.getChildren()) {
            flatNodes.add(tempNode1);
            for (CourseNode tempNode2 : (List<CourseNode>) tempNode1.getChildren()) {
                flatNodes.add(tempNode2);
                List<CourseNode> tempNode3List = tempNode2.getChildren();
                // Reset for each second-level group, so sums never cross groups.
                long previousTotalLen = 0;//之前的节点的时长总和。
                for (int i = 0; i < tempNode3List.size(); i++) {
                    CourseNode tempNode3 = tempNode3List.get(i);
                    if (i == tempNode3List.size() - 1 && i == 0) {
                        //该scorm里只有一个sco.
                        tempNode3.setTotalTime(TimeUtils
                                .formatDuration(totalLen));
                        tempNode3.setTag(TimeUtils
                                .formatDuration(totalLen));
                    } else if (i == tempNode3List.size() - 1) {
                        //列表最后一个节点
                        if (totalLen - previousTotalLen * 1000 > 0) {
                            tempNode3.setTotalTime(TimeUtils
                                    .formatDuration(totalLen - previousTotalLen * 1000));
                            tempNode3.setTag(TimeUtils

                                    .formatDuration((TimeUtils.parseTimeToSeconds(tempNode3.getStartTime()) + TimeUtils.parseTimeToSeconds(tempNode3.getTotalTime()))
                                            * 1000));
                            tempNode3.setExpanded(true);
                        } else {
                            //理论上不应有这种异常，极端情况下出现时，默认给一秒
                            tempNode3.setTotalTime(TimeUtils
                                    .formatDuration(1000L));
                            tempNode3.setTag(TimeUtils
                                    .formatDuration((TimeUtils.parseTimeToSeconds(tempNode3.getStartTime()) + TimeUtils.parseTimeToSeconds(tempNode3.getTotalTime()))
                                            * 1000));
                        }
                    } else {
                        long cs = TimeUtils.parseTimeToSeconds(tempNode3
                                .getStartTime());
                        long ct = TimeUtils.parseTimeToSeconds(tempNode3
                                .getTotalTime());
                        previousTotalLen += ct;
                        tempNode3.setTag(TimeUtils.formatDuration((cs + ct) * 1000));
                    }

                    // Overwritten for every group; its study start (summary) is set to zero.
                    if (i == 0) {
                        firstNode = tempNode3;
                        firstNode.setSummary(TimeUtils
                                .formatDuration(0));
                    }

                    flatNodes.add(tempNode3);
                }

            }


        }
    }


    /**
     * Study time and sco position tasks both run each second after a 300 ms delay; old timers are
     * cancelled first so repeated calls never run two copies.
     */
    private void startTimers() {
        if (screenTimer != null) {
            screenTimer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        progressTimer = new Timer();

        screenTimer = new Timer();

        screenTimer.schedule(new StudyTimeTask(this), 300, 1000);

        progressTimer.schedule(new ScoPositionTask(this), 300, 1000);

        startSaveTimer();
    }

    /**
     * Cancelling first keeps a single save timer. The first SubmitRecordTask run comes one full
     * period after this call, not at once.
     */
    private void startSaveTimer() {
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        saveTimer = new Timer();
        //保存记录--五分钟。
        int period = 300 * 1000;
        saveTimer.schedule(new SubmitRecordTask(this), period,
                period);

    }

    /**
     * Runs the pending start-time seek once, then the mode-specific setup. With a record tree,
     * each call rebuilds the node list, restarts the timers and restores the position. Because
     * restorePosition runs after the start-time seek, a matching stored position takes over.
     */
    @Override
    public void onControlsChanged() {
        if (skipStartTime != null) {
            Logger.error("scoRecord", "skipStartTime：" + skipStartTime);
            // Seconds are converted to milliseconds for the seeks, e.g. a start time worth 90
            // seconds seeks to 90000.
            int sTime = (int) TimeUtils.parseTimeToSeconds(skipStartTime);
            Logger.error("scoRecord", "sTime：" + sTime);
            screenFragment.seekTo(sTime * 1000);
            pptFragment.seekTo(sTime * 1000);
            this.onSeekTo(sTime * 1000);
            skipStartTime = null;
        }


        if (bundleMode == null) {
            // A pending courseware seek is applied once. Saving and then setting -1 tells later
            // calls and onPause that the player already went there.
            if (lastPosition >= 0) {
                screenFragment.seekTo(lastPosition);
                pptFragment.seekTo(lastPosition);
                this.onSeekTo(lastPosition);
                RecordManager.saveProgress(sectionId, courseId, screenFragment.getPlayer());
                lastPosition = -1;
            }
        } else {
            buildNodeList();
            printScoInfo(firstNode);
            startTimers();
            restorePosition();
        }

    }

    @Override
    public void onSeek(int time) {

    }

    /**
     * Gives a SyncResultListener bound to this activity.
     */
    final DataCallback createCallback() {
        return new SyncResultListener(this);
    }

    @Override
    public void onAttach(JalnorioMediaPlayerCommonFragment attachMediaFragment) {

        // The guide is hidden once either fragment attaches.
        if (guideView != null && guideView.getVisibility() != View.GONE) {
            guideView.setVisibility(View.GONE);
        }


        layoutFragment(attachMediaFragment, (Double) sizeRatios.get(attachMediaFragment.getBufferPercent()));
    }

    /**
     * In full screen the video shrinks to a 180 x 135 dp window on top with its controls off and
     * next enabled, while the slides fill the whole screen with their BELOW rule cleared and a 450
     * dp drawer. Otherwise both take the screen width and a height from the ratio. The slides sit
     * below the video with controls off, and the drawer fills the space under the video.
     */
    public void layoutFragment(JalnorioMediaPlayerCommonFragment attachMediaFragment, Double ratio) {
        int dScreenHeight;
        int dScreenWidth;


        dScreenHeight = DisplayScale.getInstance(this).getRealScreenHeight(this);
        dScreenWidth = DisplayScale.getInstance(this).getScreenWidth(this);


        Logger.debug(getActivityName(), "三分屏切换视图 ： " + attachMediaFragment.getBufferPercent() + "->" + attachMediaFragment.isFullScreen());
        View fragmentView = attachMediaFragment.getView();


        RelativeLayout.LayoutParams fmParams = (RelativeLayout.LayoutParams) fragmentView
                .getLayoutParams();

        RelativeLayout.LayoutParams drawerParams = (RelativeLayout.LayoutParams) nodeDrawer
                .getLayoutParams();


        if (attachMediaFragment.isFullScreen()) {//如果媒体播放器是全屏
            if (attachMediaFragment.getBufferPercent() == ResourceIds.fm_video_screen) {// 是否视频

                fmParams.height = (int) getResources().getDimension(Dimens.mooc_135_dp);

                fmParams.width = (int) getResources().getDimension(Dimens.mooc_180_dp);

                //隐藏播放控制器。
                attachMediaFragment.hideController();
                attachMediaFragment.setControlsEnabled(false);
                attachMediaFragment.setNextEnabled(true);
                attachMediaFragment.getView().bringToFront();


            } else {//如果是PPT，占满屏幕
                fmParams.height = dScreenHeight;
                fmParams.width = dScreenWidth;
                attachMediaFragment.setControlsEnabled(true);

                fmParams.addRule(RelativeLayout.BELOW, 0);
                //目录栏
                drawerParams.width = (int) getResources().getDimension(Dimens.mooc_450_dp);

            }
            // In full screen the drawer's bottom touch offset leaves room for the controller plus
            // 20 px.
            nodeDrawer.setBottomTouchOffset(attachMediaFragment.getControllerHeight() + 20);
        } else {


            fmParams.width = dScreenWidth;

            // A ratio under 0.1 (the PPT's 0 in the no-thumb variant) gives half of screen height
            // minus status bar; otherwise height = width × ratio, e.g. 1080 × 10/14 = 771.
            if (ratio < 0.1) {
                fmParams.height = (dScreenHeight - DisplayScale.getInstance(this).getStatusBarHeight(this)) / 2;
                Logger.debug("MCScormSFPScreenBaseActivity", "宽高为：" + fmParams.width + " - " + fmParams.height);
            } else {
                fmParams.height = (int) (fmParams.width * ratio);
            }
            if (attachMediaFragment.getBufferPercent() == ResourceIds.fm_video_ppt) {
                attachMediaFragment.hideController();

                attachMediaFragment.setControlsEnabled(false);
                fmParams.addRule(RelativeLayout.BELOW, ResourceIds.fm_video_screen);

            } else {
                fmParams.leftMargin = 0;
                fmParams.topMargin = 0;
                fmParams.bottomMargin = 0;
                fmParams.rightMargin = 0;
                attachMediaFragment.setControlsEnabled(true);
                attachMediaFragment.setNextEnabled(false);
                drawerParams.width = dScreenWidth;
                // Example: on a 1920 px tall screen with a 771 px video, the drawer gets 1149 px
                // below it.
                drawerParams.height = dScreenHeight - fmParams.height;
                drawerParams.addRule(RelativeLayout.BELOW, ResourceIds.fm_video_screen);

            }

            nodeDrawer.setBottomTouchOffset(0);

        }

        // Called before setLayoutParams so a subclass's changes to fmParams take effect.
        adjustLayout(dScreenWidth, dScreenHeight, fmParams);

        fragmentView.setLayoutParams(fmParams);


        if (attachMediaFragment.getPlayer().getSurfaceView() != null) {
            attachMediaFragment.getPlayer().getSurfaceView().invalidate();
        }

        fragmentView.invalidate();
        nodeDrawer.setLayoutParams(drawerParams);
        // The drawer is brought to front last so it stays above the fragment that was just raised.
        nodeDrawer.bringToFront();

    }

    /**
     * Hook that initViews calls before any view lookup; empty here.
     */
    public void setupViews() {

    }

    /**
     * Hook called after each seek made here (node jump, restore, start time, pending seek); empty
     * here.
     */
    @Override
    public void onSeekTo(int value) {

    }

    /**
     * Must be called before super.onCreate, which passes layoutId to setContentView.
     */
    public void setLayoutId(int id) {
        this.layoutId = id;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_search) {
            // Filters on the search text as it stands, then hides the keyboard from the clicked
            // view's window.
            filterNodes(searchEdit.getText().toString());

            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (id == ResourceIds.iv_test_know) {// 进行状态保存。
            guideView.setVisibility(View.GONE);
            // Storing "1" makes initViews skip the guide on later launches.
            PreferenceReader.write(this, "videoFistGuide", "videoFistGuide", "1");
            View rvBottom = findViewById(ResourceIds.rv_bottom);
            if(rvBottom != null) {
                rvBottom.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window mode and portrait orientation are set before super.onCreate and the content
        // view.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        initViews();
        recordDao = new StudyPositionDao(this);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, section, bundleMode and skipStartTime stay null.
        if (bundle != null) {
            section = (CourseSection) bundle.getSerializable("section");
            bundleMode = (CourseNode) bundle.getSerializable("bundleMode");
            skipStartTime = bundle.getString("startTime");
        }

        //侧边栏
        nodeDrawer = (MySlidingDrawer) findViewById(ResourceIds.sd_node_drawer);
        sectionList = (ListView) findViewById(ResourceIds.section_list);
        // 小节选择列表适配器

        sectionAdapter = new NodeNameAdapter(this, this, LayoutIds.sfp_item_layout);

        sectionList.setAdapter(sectionAdapter);

        sectionList.setOnItemClickListener(this);

        loader = new CourseDetailPresenter();


        // 是否本地播放
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        // Local playback takes its ids from the intent. Otherwise section is required, and the
        // course id comes from the section, the record tree (bundleMode) or the course.
        if (isLocal) {
            courseId = getIntent().getStringExtra("courseId");
            sectionId = getIntent().getStringExtra("sectionId");
        } else {
            sectionId = section.getId();
            courseId = section.getExtraInfo();
            // The first top-level node of the record tree supplies the course id when the section
            // has none.
            if (TextUtils.isEmpty(courseId) && bundleMode != null) {
                courseId = ((CourseNode) bundleMode.getChildren().get(0)).getCid();
            } else if (TextUtils.isEmpty(courseId)) {
                // courseware sections come without a record tree
                courseId = ((CourseModel) bundle.getSerializable("course")).getId();
            }
        }
        // A courseware section starts from the progress of the first record with this id. With no
        // record the pending seek is 0, so onControlsChanged still seeks and saves once.
        if (bundleMode == null) {
            List<CourseNode> records = CourseRecordDao.queryRecordsByUser("id=?", new String[]{sectionId}, this);
            lastPosition = records == null || records.size() == 0 ? 0 : ChineseNumberUtils.parseIntOrZero(records.get(0).getProgress());
        }
        // Posted after a 300 ms delay.
        handler.sendEmptyMessageDelayed(0, 300);

        // Initial layout for both fragments; the subclass must have put both ratio keys, since the
        // non-full-screen branch reads the ratio as a number.
        layoutFragment(screenFragment, (Double) sizeRatios.get(ResourceIds.fm_video_screen));
        layoutFragment(pptFragment, (Double) sizeRatios.get(ResourceIds.fm_video_ppt));
    }


    @Override
    protected void onDestroy() {
        // All three timers are stopped here. The exit save below does not restart the save
        // timer.
        if (screenTimer != null) {
            screenTimer.cancel();
            screenTimer = null;

        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (saveTimer != null) {
            saveTimer.cancel();
            saveTimer = null;


        }


        Logger.error("scoRecord", "################退出时提交#################");
        if (bundleMode != null) {
            submitRecord(firstNode, "exit");
        }

        // 释放播放器。
        screenFragment.release();
        pptFragment.release();
        super.onDestroy();


    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The item comes from the adapter, so a filtered list maps the click to the right node.
        seekToNode((CategoryNode) l.getAdapter().getItem(position));
        if (nodeDrawer.isOpened()) {
            nodeDrawer.close();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandle = false;

        // Back in full screen returns to portrait, takes both fragments out of full screen, sets
        // result 100 and consumes the key; any other key, or Back outside full screen, goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenFragment != null && screenFragment.isFullScreen()) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                pptFragment.toggleFullScreen();
                screenFragment.toggleFullScreen();
                this.setResult(100);
                isHandle = true;
            } else {


                isHandle = super.onKeyUp(keyCode, event);
            }

        } else {
            isHandle = super.onKeyUp(keyCode, event);
        }
        return isHandle;
    }


    @Override
    protected void onPause() {

        // Saves the video position (ms, as text) per course. The last row's course id decides
        // between an update and an insert, so a course with rows is updated and one without gets a
        // new row.
        if (section != null && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(section.getId())) {
            List<StudyPositionModel> cPositions = recordDao.queryPositions(
                    courseId);
            String CourseId = null;
            for (StudyPositionModel model : cPositions) {
                CourseId = model.getCourseId();
            }

            if (!TextUtils.isEmpty(CourseId) && courseId.equals(CourseId)) {
                recordDao.updatePosition(courseId, section.getId(), screenFragment.getPlayer().getCurrentPosition() + "");
            } else {
                recordDao.insertPosition(courseId, section.getId(), screenFragment.getPlayer().getCurrentPosition() + "");
            }


        }


        if (bundleMode == null) {
            // While a stored position is still pending, saving the player's position would
            // overwrite it, so progress is saved only after the seek was applied.
            if (lastPosition < 0) {
                RecordManager.saveProgress(sectionId, courseId, screenFragment.getPlayer());
            }
            RecordManager.pauseRecord(sectionId);
        }
        // Only the video fragment is checked and paused here.
        if (screenFragment.getPlayer().isPlaying()) {
            screenFragment.pausePlayback();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bundleMode == null) {
            // Starts the courseware study record as kind "sfp", with the section title or null
            // when there is no section.
            RecordManager.startRecord(sectionId, section == null ? null : section.getTitle(), "sfp", this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger.error("MCScormSFPScreenBaseActivity", "MCScormSFPScreenBaseActivity***height = " + screenFragment.getView().getMeasuredHeight());
        // Read here because the video view's measured height exists only after layout; the drawer
        // ignores touches within that height.
        nodeDrawer.setNoTouchScope(screenFragment.getView().getMeasuredHeight());
    }

    @Override
    public void playNext(View v) {

        List<CategoryNode> adapterList = (List<CategoryNode>) sectionAdapter.getData();

        // The index is taken in the adapter's current data, so after a search "next" means the
        // next match, not the next node in nodeList.
        int index = adapterList.indexOf(currentNode);

        if (index < 0) {
            ToastUtil.show(this, "当前节点不存在？");
        } else if (index == sectionAdapter.getData().size() - 1) {
            ToastUtil.show(this, "已经是最后一个了呢~");
        } else {

            List<CategoryNode> temp = sectionAdapter.getData();
            CategoryNode next = temp.get(index + 1);
            seekToNode(next);
            ToastUtil.show(this, "开始播放下一节点 ： " + next.getCode());
        }

    }

    @Override
    public void onResult(McTestResult result, List rows) {

        // A single row is only shown as a toast and never played. Selected nodes are skipped.
        // Titles (codes) that are null (hidden slides) or the text "null" are kept out of
        // nodeList, while nodes with a link still go to pptNodes. Both lists are appended to.
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {

            if (rows != null && rows.size() > 0) {
                if (rows.size() == 1) {
                    ToastUtil.show(this, ((CategoryNode) rows.get(0)).getName());
                } else {
                    for (CategoryNode node : (List<CategoryNode>) rows) {
                        if (!node.isSelected()) {
                            if (node.getCode() != null && !"null".equals(node.getCode())) {
                                nodeList.add(node);
                            }
                            if (!TextUtils.isEmpty(node.getLink())) {
                                pptNodes.add(node);
                            }
                        }
                    }
                    // nodeList is passed as it stands, so the adapter shows the same list
                    // filterNodes restores on an empty search.
                    sectionAdapter.setData(nodeList);
                    if (pptAdapter != null) {
                        pptAdapter.setData(pptNodes);
                    }
                    if (nodeList.size() > 0) {
                        // The first listed node starts playing, which sets currentNode for
                        // playNext and seekToNode.
                        playNode((CategoryNode) nodeList.get(0));
                    } else {
                        ToastUtil.show(this, "节点数量为空");
                    }

                }

            } else {
                ToastUtil.show(this, "没有节点信息");
            }
        } else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
            ToastUtil.show(this, "节点信息不存在！");


        } else {
            ToastUtil.show(this, "未知错误！");
        }
    }
}

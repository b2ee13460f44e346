/*
 * Shows a course's chapters and sections as a pinned list and starts playback in the hosting
 * ShowMoocActivity when a section is tapped. onActivityCreated wires the views, creates
 * ChapterAdapter over the shared items list and asks a CourseDetailPresenter for the chapter list.
 * The result comes back through onResult into showResult, which toggles the loading, reload and
 * empty views and, on success, flattens the chapters into items with buildItems. currentSection
 * tracks the section last chosen for play, and switching to another section restores the previous
 * one's status from its saved target status. On mobile data, a tap must pass a preference check
 * and a cost confirmation dialog before playItem runs.
 */
package com.zaldevo.imooc.ui.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceAnims;
import app.res.ResourceIds;
import app.res.ResourceStrings;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.DataLoader;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McSectionState;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.Chapter;
import com.zaldevo.imooc.ui.base.BaseFragment;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.showmooc.ShowMoocActivity;
import com.zaldevo.imooc.ui.view.CommonDialog;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.pinnedlistview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChapterFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, DataCallback {

    private PinnedSectionListView listView;
    private ChapterAdapter chapterAdapter;
    /**
     * Flattened rows shared by reference with ChapterAdapter. buildItems refills this list in
     * place, so the list object itself must not be replaced.
     */
    private List items;
    private View rootView;
    private String accountId;

    private DataLoader dataLoader;

    private CourseModel currentCourse;

    /**
     * Section last chosen for play. buildItems sets it to the first section it sees when it is
     * null, and playItem, playFirstVideo and highlightPlaying read it.
     */
    public CourseSection currentSection;

    private boolean autoPlay;

    public ProgressBar progressBar;
    LinearLayout reloadLayout;
    private ImageView reloadIcon;
    ImageView loadingIcon;
    private TextView loadingText;
    Animation loadingAnim;
    private TextView emptyView;
    private DialogHelper dialogHelper = new DialogHelper();

    /**
     * Set by showError so that ReloadClickListener acts only while the reload prompt is showing.
     */
    Boolean isReloading = false;
    private List placeholderList;
    private boolean flagT;
    /**
     * Set once a successful chapter load has been built into items.
     */
    private boolean dataLoaded;

    public ChapterFragment() {
        super();
        placeholderList = new ArrayList();
        chapters = new ArrayList();
        flagT = false;
        dataLoaded = false;
        items = new ArrayList();
    }

    /**
     * Chapter list from the last successful load; playFirstVideo takes its own list argument
     * instead of reading this one.
     */
    public List chapters;

    /**
     * Plays the tapped section row; header rows carry no section and are ignored. Offline, the URL
     * from getOfflineUrl is played unless it equals "notNet", in which case the player is told
     * there is no network and a toast is shown. Online, the previous current section leaves its
     * playing state: if its saved target status was UNPLAY it becomes PLAYED, otherwise it goes
     * back to its target status.
     */
    private void playItem(AdapterView adapterview, int i) {
        final ChapterItem item = (ChapterItem) adapterview
                .getAdapter().getItem(i);

        if (item == null || item.getSection() == null) {
            return;
        }

        final String url = ((ShowMoocActivity) getActivity()).getOfflineUrl(item.getSection());

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if (url.equals("notNet")) {
                ((ShowMoocActivity) getActivity()).player.onNoNetwork();


                ToastUtil.show(
                        getActivity(),
                        getResources()
                                .getString(ResourceStrings.download_nonetwork_label));
            } else {
                ((ShowMoocActivity) getActivity()).player.playUrl(url);
            }
        } else {
            if(item.getSection() !=null){
                CourseSection temp = item.getSection();
                if(currentSection!=null &&currentSection.getTargetStatus() == McSectionState.MC_SECTION_UNPLAY){
                    currentSection.setStatus(McSectionState.MC_SECTION_PLAYED);
                }else {
                    currentSection.setStatus(currentSection.getTargetStatus());
                }
                currentSection = temp;
            }

            ((ShowMoocActivity) getActivity()).playSection(item.getSection());
        }
    }

    /**
     * Swaps the spinner for the reload prompt; a null message keeps the existing loading text.
     * Setting isReloading arms the reload click.
     */
    private void showError(String str) {
        loadingIcon.clearAnimation();

        loadingIcon.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (str != null)
            loadingText.setText(str);
        isReloading = true;
    }

    /**
     * A SUCCESS or EMPTY code hides the loading and reload views, and an empty list shows the
     * empty view whatever the code. Only SUCCESS stores the chapters and rebuilds the rows. For
     * other codes, a server message wins and is only toasted. Without one, a network failure shows
     * the reload prompt with a network hint, and any other non-EMPTY failure shows the prompt plus
     * a failure toast.
     */
    private void showResult(McTestResult result2, List<Chapter> result) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (result2.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS
                || result2.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
            reloadLayout.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
        }

        if (result.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (result2.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            this.chapters = result;
            dataLoaded = true;
            buildItems();
        } else if (result2.getCode() != ResultCode.MC_RESULT_CODE_EMPTY
                && result2.hasMessage()) {
            ToastUtil.show(getActivity(), result2.getMessage());
        } else if (result2.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
            showError("请检查您的网络");
        } else if (result2.getCode() != ResultCode.MC_RESULT_CODE_EMPTY) {
            // an empty result keeps the empty view instead of the reload prompt
            showError(null);
            ToastUtil.show(getActivity(),
                    "加载失败");
        }
    }

    /**
     * Flattens the chapters into rows in order: one header row per non-null chapter (type 1 if
     * top-level, else 2), followed by one type 0 row per section. For example, two chapters with 2
     * and 3 sections give 7 rows. A section with a null status gets UNPLAY, and its status is
     * copied into the target status that later restores it once it stops being current. SCORM
     * sections are marked SCORM and all other sections SFP.
     */
    private void buildItems() {
        items.clear();
        List itemsTemp = new ArrayList();
        new HashMap();
        int position  =0;
        for (Iterator itorT = chapters.iterator(); itorT.hasNext(); ) {
            Chapter chapterT = (Chapter) itorT.next();
            if (chapterT == null)
                continue;
            ChapterItem itemChapter = new ChapterItem();

            List temp = chapterT.getSections();
            if (chapterT.isTopLevel()) {
                itemChapter.setItemType(1);
            } else {
                itemChapter.setItemType(2);
            }
            itemChapter.setChapter(chapterT);
            itemsTemp.add(itemChapter);
            for (Iterator it = temp.iterator(); it.hasNext(); ) {
                CourseSection cst = (CourseSection) it.next();
                if(currentSection==null){
                    currentSection = cst;
                }
                ChapterItem i = new ChapterItem();
                i.setItemType(0);
                i.setChapter(chapterT);
                if (cst.getStatus() == null)
                    cst.setStatus(McSectionState.MC_SECTION_UNPLAY);

                if (cst.getType() == SectionType.MC_SCORM_TYPE)
                    i.setCourseType(CourseType.MC_SCORM_TYPE);
                else
                    i.setCourseType(CourseType.MC_SFP_TYPE);

                cst.setTargetStatus(cst.getStatus());

                // Each section takes its chapter's played time.
                cst.setPlayedTime(chapterT.getPlayedTime());

                i.setSection(cst);

                itemsTemp.add(i);
                position++;
            }
        }

        items.addAll(itemsTemp);

        // The adapter holds this same items list, so notifying it is enough to redraw.
        chapterAdapter.notifyDataSetChanged();
    }


    /**
     * Needs rootView from onCreateView to be set. The progress bar starts visible, and the reload
     * layout gets its click handler here.
     */
    private void initViews() {
        loadingAnim = AnimationUtils.loadAnimation(MoocApplication.getContext(),
                ResourceAnims.dialog_loading_anim);
        progressBar = (ProgressBar) rootView
                .findViewById(ResourceIds.pb_loading);
        loadingText = (TextView) rootView
                .findViewById(ResourceIds.tv_loading);
        reloadLayout = (LinearLayout) rootView
                .findViewById(ResourceIds.ll_reloading);
        reloadIcon = (ImageView) rootView
                .findViewById(ResourceIds.iv_reloading);
        emptyView = (TextView) rootView
                .findViewById(ResourceIds.empty_data);
        progressBar.setVisibility(View.VISIBLE);
        loadingIcon = (ImageView) rootView
                .findViewById(ResourceIds.iv_cloading);

        reloadLayout.setOnClickListener(new ReloadClickListener(this));

    }

    /**
     * Results come back through onResult. dataLoader and currentCourse are set in
     * onActivityCreated, so this only works after that point.
     */
    final void loadChapters() {
        dataLoader.loadChapterList(currentCourse.getId(),
                accountId, this, getActivity());
    }

    @Override
    public void onResult(McTestResult testResult, List list) {
        showResult(testResult, list);
    }

    public void openChapter(ChapterItem item) {
        ScoRecordHelper.openItem(item, dialogHelper, getActivity(), true);
    }

    /**
     * Reloads only when a course was already loaded and the new one has a different id. The course
     * used is read back from the activity, and chapter rows are rebuilt when the result arrives
     * through onResult.
     */
    public void onCourseChanged(CourseModel newCourse) {
        if (currentCourse != null && currentCourse.getId() != newCourse.getId()) {
            currentCourse = ((ShowMoocActivity) getActivity()).getCourseModel();
            dataLoader.loadChapterList(currentCourse.getId(), accountId, this, getActivity());
        }
    }

    public void openSection(CourseSection cst) {
        ScoRecordHelper.openSection(cst, dialogHelper, getActivity(), true);
    }

    /**
     * Plays the first video section found across the chapters in order, skipping null chapters and
     * sections, and returns after that one. If no section is a video, nothing happens. The
     * previous current section is restored as in playItem, with a null guard here.
     */
    public void playFirstVideo(List chapters1) {
        Iterator nextChapter = chapters1.iterator();
        while (nextChapter.hasNext()) {
            Chapter chapter = (Chapter) nextChapter.next();
            if (chapter == null) {
                continue;
            }
            Iterator nextSection = chapter.getSections().iterator();
            while (nextSection.hasNext()) {
                CourseSection section = (CourseSection) nextSection.next();
                if (section != null &&
                        section.getType() == SectionType.MC_VIDEO_TYPE) {
                    if(currentSection!=null &&currentSection.getTargetStatus() == McSectionState.MC_SECTION_UNPLAY){
                        currentSection.setStatus(McSectionState.MC_SECTION_PLAYED);
                    }else if (currentSection != null) {
                        currentSection.setStatus(currentSection.getTargetStatus());
                    }
                    currentSection = section;

                    ((ShowMoocActivity) getActivity()).playSection(section);
                    chapterAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Stores the flag that isAutoPlay returns.
     */
    public void setAutoPlay(boolean autoPlay) {
        int section_page_name = ResourceStrings.section_page_name;
        this.autoPlay = autoPlay;

        if (getActivity() != null && isAdded() && autoPlay) {
        }
    }

    /**
     * Marks as PLAYING the row of the section the activity reports as playing, or of
     * currentSection when the activity reports none. It matches by id and stops at the first
     * match. If that row is off screen, the list jumps so the row lands two rows below the top;
     * for example, row 10 selects position 8.
     */
    public void highlightPlaying() {
        if (getActivity() == null)
            return;
        CourseSection cp = ((ShowMoocActivity) getActivity()).getPlayingSection();
        if (cp == null) {
            cp = currentSection;
        }
        if (cp != null) {
            for (int i = 0; i < items.size(); i++) {
                ChapterItem it = (ChapterItem) items.get(i);
                if (it.getSection() != null
                        && it.getSection().getId() == cp.getId()) {
                    it.getSection()
                            .setStatus(
                                    McSectionState.MC_SECTION_PLAYING
                            );
                    chapterAdapter.notifyDataSetChanged();
                    if (i < listView.getFirstVisiblePosition()
                            || i > listView.getLastVisiblePosition()) {
                        listView.setSelection(i - 2);
                    }
                    break;
                }

            }

        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public List getItems() {
        return items;
    }

    /**
     * Order matters here: accountId is read first and stays null if reading fails, and initViews
     * needs rootView. The adapter must exist before loadChapters because buildItems notifies it,
     * and currentCourse must be set before loadChapters reads its id. The list view is looked up
     * in the activity's view tree, not in rootView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            accountId = PreferenceReader.read(AppConstants.ACCOUNT_ID,
                    getActivity()).toString();
        } catch (Exception e) {
        }
        initViews();

        ShowMoocActivity activity = (ShowMoocActivity) getActivity();
        dataLoader = new CourseDetailPresenter();

        listView = (PinnedSectionListView) getActivity().findViewById(
                ResourceIds.pinnedListview);

        chapterAdapter = new ChapterAdapter(this, this,
                getActivity(), items);

        listView.setAdapter(chapterAdapter);
        listView.setShadowVisible(false);
        listView.setOnItemClickListener(this);


        currentCourse = activity.getCourseModel();
        loadChapters();


        new LearningRecordService();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root parameters are not resolved against a
        // container.
        rootView = inflater.inflate(LayoutIds.chapter_listview_layout,
                null);
        return rootView;
    }

    /**
     * On mobile data, playback is refused with a dialog when ALLOW_MOBILE_PLAY is off. When it is
     * on, a non-cancelable dialog warns about data charges: only its button 1 plays the row, and
     * button 0 just closes it. Any other network status, including none, plays at once and leaves
     * the offline case to playItem.
     */
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, long id) {
        final NetworkStatus networkStatus = NetworkUtils
                .getNetworkStatus(getActivity());
        if (networkStatus == NetworkStatus.MC_NETWORK_STATUS_WWAN) {
            if (!PreferenceStore
                    .create(getActivity(), AppConstants.SETTINGS_FILE)
                    .getBoolean(AppConstants.ALLOW_MOBILE_PLAY)) {
                new DialogHelper().showOkDialog(
                        getActivity(),
                        getActivity().getResources().getString(
                                ResourceStrings.wifi_not_use_alert)
                );
            } else {

                if (PreferenceStore
                        .create(getActivity(), AppConstants.SETTINGS_FILE)
                        .getBoolean(AppConstants.ALLOW_MOBILE_PLAY)) {
                    final CommonDialog dialog = new CommonDialog(getActivity(), 1, "您在使用非wifi网络，播放将产生流量费用");
                    dialog.setCancelable(false);
                    dialog.setButtonListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            playItem(adapterView, position);
                            dialog.dismiss();
                        }

                    }, 1);

                    dialog.setButtonListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }

                    }, 0);
                    dialog.show();
                }
            }
        } else {
            playItem(adapterView, position);
        }
    }

}

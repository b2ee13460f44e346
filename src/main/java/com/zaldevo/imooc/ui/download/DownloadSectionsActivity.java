/*
 * Shows the downloaded and downloading sections of one course, and lets the user play, start,
 * pause, cancel or delete them. onCreate reads courseId and courseName from the intent, builds the
 * views and SectionAdapter, then asks LocalCourseDataSource for the course's sections; onResult
 * filters and sorts them into the adapter. In normal mode a tap either opens the matching player
 * for a finished download or drives DownloadRegistry according to the row's control drawable
 * level. In edit mode a tap toggles selectedItems, which the check-all and delete buttons act on.
 * A broadcast receiver for download progress, finish and state lives from onCreate to onDestroy,
 * and the back key returns RESULT_OK so the course list reloads.
 */
package com.zaldevo.imooc.ui.download;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.plugin.values.StringIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDataSource;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.LocalCourseDataSource;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.SectionInfo;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.scorm.MCScormSFPScreenActivity;
import com.zaldevo.imooc.ui.scorm.MCScormScreenNoThumbActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.dialog.CommonDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadSectionsActivity extends MCBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, DataCallback {
    static String TAG = DownloadSectionsActivity.class.getSimpleName();
    ListView listView;
    BaseTitleView titleView;
    LinearLayout bottomLayout;
    String courseId;
    BaseListAdapter adapter;
    CourseDataSource courseLoader;
    DownloadRegistry downloadManager;
    TextView checkAllView;
    private TextView deleteView;
    private String courseName;
    /**
     * Dialog helper passed to ScoRecordHelper when a section is played.
     */
    private DialogHelper tipHelper = new DialogHelper();
    /**
     * editMode decides whether a row tap toggles selection or plays and downloads. selectedItems
     * holds the rows picked in edit mode and is matched with equals.
     */
    boolean editMode = false;
    List<DownloadTask> selectedItems = new ArrayList<DownloadTask>();
    Handler handler = new ProgressHandler(this);
    private BroadcastReceiver receiver = new DownloadReceiver(this);


    /**
     * Builds a CourseSection from a download task and hands it to ScoRecordHelper. SCORM sections
     * go through syncSco; every other section is wrapped, together with the course name, in a
     * CourseItem and shown through showStudyRecord.
     */
    final void playSection(DownloadTask task)
    {
        final CourseSection section = new CourseSection();
        section.setId(task.getSectionId());
        section.setExtraInfo(task.getCourseId());
        section.setTitle(task.getSectionName());
        section.setUrl(task.getUrl());
        section.setDisplayTitle(courseName);
        // Type codes 5, 0 and 2 map to the type names "scorm", "video" and "courseware"; any other
        // code leaves setType uncalled.
        if (task.getType().getCode() == 5)
        {
            section.setType(section.parseType("scorm"));
        } else if (task.getType().getCode() == 0)
        {
            section.setType(section.parseType("video"));
        } else if (task.getType().getCode() == 2)
        {
            section.setType(section.parseType("courseware"));
        }

        // The chapter sequence travels in the note field, and the section sequence is passed to
        // parseStatus.
        section.setNote(task.getChapterSeq());
        section.parseStatus(task.getSeq());

        if (section.getType() == SectionType.MC_SCORM_TYPE)
        {
            ScoRecordHelper.syncSco(section, this.tipHelper, this, false);
        } else
        {
            SectionInfo info = new SectionInfo();
            info.setCourseName(this.courseName);
            CourseItem sr = new CourseItem();
            sr.setSection(section);
            sr.setSectionInfo(info);

            ScoRecordHelper.showStudyRecord(sr, this.tipHelper, this, true);
        }
    }

    private void selectAll() {
        // Copies the adapter's current rows; rows loaded later are not added.
        this.selectedItems.clear();
        this.selectedItems.addAll(adapter.getData());
    }

    private void bindListeners() {
        this.titleView.setRigTextListener(new EditModeListener(this));
        this.checkAllView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
    }

    /**
     * Scans the adapter rows in order, skipping null entries, and returns the first task whose id
     * equals the argument, or null when none does. The argument must not be null, since equals is
     * called on it.
     */
    public DownloadTask findItemById(String id) {
        for (Object item : this.adapter.getData()) {
            DownloadTask task = (DownloadTask) item;
            if (task != null) {
                if (id.equals(task.getId()))
                    return task;
            }
        }
        return null;
    }

    public void initViews() {
        this.titleView = (BaseTitleView) findViewById(ResourceIds.rl_titile);
        this.listView = (ListView) findViewById(ResourceIds.mListView);
        this.listView.setOnItemClickListener(this);
        this.bottomLayout = (LinearLayout) findViewById(ResourceIds.bottom_layout);
        this.checkAllView = (TextView) findViewById(ResourceIds.checkedAll_tv);
        this.deleteView = (TextView) findViewById(ResourceIds.delete_tv);
        // A null or empty course name keeps the title that comes from the layout.
        if (this.courseName != null && !this.courseName.isEmpty()) {
            this.titleView.setTitle(this.courseName + " ");
        }
        // The right-hand text starts as the edit label; EditModeListener, bound in bindListeners,
        // handles taps on it.
        this.titleView.setRightText(getString(StringIds.download_edit_label));
        this.titleView.findViewById(ResourceIds.left_img).setOnClickListener(new SectionsFinishClickListener(this));
    }

    public void addDownloadRecord (DownloadTask task) {
        // A record is inserted only when none with this task id exists, so playing the same
        // section again does not duplicate it. The new record starts at progress "0", which
        // OfflinePlayerActivity parses as its starting position.
        List<CourseNode> list = CourseRecordDao.queryRecordsByUser("id=?", new String[]{task.getId()}, this);
        if (list == null || list.size() == 0) {
            CourseNode record = new CourseNode();
            record.setId(task.getId());
            record.setParentId("0");
            record.setProgress(String.valueOf("0"));
            // Only the video type is stored as "video"; every other type, SCORM included, is
            // stored as "sfp".
            if (task.getType() == CourseType.MC_VIDEO_TYPE) {
                record.setType("video");
            } else {
                record.setType ("sfp");
            }
            record.setCid(task.getCourseId());
            RecordManager.insertRecord(record, true, this);

        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK and -1 is RESULT_OK; DownloadCourseFragment reloads its list
        // when it receives this result for request code 10.
        if (keyCode == 4) {
            setResult(-1);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DownloadTask task = (DownloadTask) parent.getAdapter().getItem(position);
        if (this.editMode) {
            // Selection uses List.contains, so a task equal to one already selected counts as
            // selected. The check drawable's level, 0 or 1, shows the state.
            if (this.selectedItems.contains(task)) {
                this.selectedItems.remove(task);
                view.findViewById(ResourceIds.check).getBackground().setLevel(0);
            } else {
                this.selectedItems.add(task);
                view.findViewById(ResourceIds.check).getBackground().setLevel(1);
            }

            // When every row is selected the button offers uncheck-all, otherwise check-all;
            // onClick reads this label to decide what a press does.
            if (this.selectedItems.size() == ((List<?>) this.adapter.getData()).size())
                this.checkAllView.setText(getResources().getString(StringIds.chapter_download_uncheckedall));
            else
                this.checkAllView.setText(getResources().getString(StringIds.chapter_download_checkedall));
        } else {
            // The live request for this row, or null when the registry has none. A null request
            // skips the network checks and the playback branch and goes straight to the download
            // controls.
            DownloadTaskRequest req = (DownloadTaskRequest) DownloadRegistry.tasks.get(task.getId());
            NetworkStatus status = NetworkUtils.getNetworkStatus(this);
            // An unfinished download with no network shows a toast and does nothing else.
            if ((req != null) && (!req.getTask().isDownloaded()) && (status == NetworkStatus.MC_NETWORK_STATUS_NONE)) {
                ToastUtil.show(this, "请检查当前网络，稍后重试!");
                return;
            }

            if ((req != null) && (!req.getTask().isDownloaded())) {
                // On mobile data, with mobile data not allowed, an alert is shown and the tap
                // does nothing else.
                if ((status == NetworkStatus.MC_NETWORK_STATUS_WWAN) &&
                        (!PreferenceStore.create(this, AppConstants.PREF_NAME).getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK))) {
                    new DialogHelper().showOkDialog(this, getResources().getString(StringIds.wifi_not_use_alert));
                    return;
                }
            }
            if ((req != null) && (req.getTask().isDownloaded())) {
                //判断是否SCORM文件
                if (req.getTask().getType() == CourseType.MC_SCORM_TYPE) {
                    Intent intent = new Intent(this, MCScormSFPScreenActivity.class);
                    // With no local SCORM record, one is requested and ScormItemCallback opens the
                    // player when it arrives; otherwise the stored record is passed as bundleMode.
                    CourseNode cn = ScoRecordHelper.ScormLauncher.findLocalRecord(this, task.getSectionId());
                    if (cn == null) {
                        ScoRecordHelper.ScormLauncher.requestRecord(new ScormItemCallback(this, task), this, task.getSectionId());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundleMode", cn);
                        bundle.putString("courseId", task.getCourseId());
                        bundle.putBoolean("isLocal", true);
                        bundle.putSerializable("sectionId", task.getSectionId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else if (req.getTask().moduleType == CourseType.MC_SFP_TYPE) {
                    // SFP and video playback first make sure a progress record exists. A section
                    // name containing "FLASH" opens the no-thumbnail screen instead of the SFP
                    // screen.
                    addDownloadRecord(task);
                    Intent intent;
                    if (task.getSectionName().contains("FLASH")) {
                        intent = new Intent(this, MCScormScreenNoThumbActivity.class);
                    } else {
                        intent = new Intent(this, MCScormSFPScreenActivity.class);
                    }
                    intent.putExtra("courseId", task.getCourseId());
                    intent.putExtra("isLocal", true);
                    intent.putExtra("sectionId", task.getSectionId());
                    startActivity(intent);
                } else if (req.getTask().moduleType == CourseType.MC_VIDEO_TYPE) {
                    addDownloadRecord(task);
                    Intent intent = new Intent(this, OfflinePlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // The local file name is the task id plus the URL's extension from its last
                    // dot: id "s1" with a URL ending in "intro.mp4" gives "s1.mp4".
                    // OfflinePlayerActivity turns it into a full path with buildFilePath.
                    String name = task.getId() + task.getUrl().substring(task.getUrl().lastIndexOf('.'));
                    bundle.putString("filename", name);
                    bundle.putString("sectionName",task.getSectionName());
                    bundle.putString("courseTitle", courseName);
                    intent.putExtras(bundle);
                    intent.putExtra("userid", AppConstants.CURRENT_USER_ID);
                    intent.putExtra("courseid", task.getCourseId());
                    intent.putExtra("sectionseq", task.getSeq());
                    // sectionid carries the task id, the same id addDownloadRecord used, so the
                    // player finds that record's progress.
                    intent.putExtra("sectionid", task.getId());
                    intent.putExtra("chapterseq", task.getChapterSeq());
                    startActivityForResult(intent, 11);
                } else {
                    ToastUtil.show(this, "暂未支持的离线缓存播放类型……");
                }
            } else {

                // Copies the registry's file size onto the row task before the action runs.
                if ((req != null) && (req.getTask() != null))
                    task.fileSize = req.getTask().fileSize;
                // The control drawable's level holds the item's current download state. Level 0
                // starts, 1 pauses, and 2 or 3 cancel; other levels do nothing. A slide section
                // ("SFP" row) is downloaded through its files.
                Drawable d = view.findViewById(ResourceIds.download_controll).getBackground();
                int imgState = d.getLevel();
                // An available task acts on the file path of each child request from
                // DownloadScheduler; otherwise only the task id is used. One tap can therefore
                // start or stop several files with the same action.
                List<String> paths = new ArrayList<String>();
                if (task.isAvailable()) {
                    for (DownloadTaskRequest file : DownloadScheduler.children(this, task.getSectionId())) {
                        paths.add(file.getTask().getPath());
                    }
                } else {
                    paths.add(task.getId());
                }
                for (String sectionId : paths) {
                    switch (imgState) {
                        case 0:
                            this.downloadManager.startDownload(sectionId);
                            // startService is called once per path on start; repeated calls reach
                            // the one running service.
                            startService(new Intent(this, DownloadNetworkSevice.class));
                            break;
                        case 1:
                            this.downloadManager.pauseDownload(sectionId);
                            break;
                        case 2:
                            this.downloadManager.cancelDownload(sectionId);
                            break;
                        case 3:
                            this.downloadManager.cancelDownload(sectionId);
                    }
                }
                // Message 4 reaches ProgressHandler 300 ms after the registry calls above.
                this.handler.sendEmptyMessageDelayed(4, 300L);
            }
        }
    }

    @Override
    public void onResult(McTestResult result, List data) {
        // Cleared before the code is checked, so a non-success result leaves an empty list.
        this.adapter.clear();
        List<DownloadTask> items = new ArrayList<DownloadTask>();
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            for (DownloadTask task : (List<DownloadTask>) data) {
                // SFP and SCORM rows appear only when available. Other rows appear while not yet
                // downloaded, or when downloaded and their file still passes isFileValid, so a
                // finished download whose file is gone is left out.
                if ((task.moduleType == CourseType.MC_SFP_TYPE) || (task.moduleType == CourseType.MC_SCORM_TYPE)) {
                    if (task.isAvailable())
                        items.add(task);
                } else if (!task.isDownloaded() ||
                        (FileSizeUtils.isFileValid(task.fileName, this)))
                    items.add(task);
            }


            // Rows are sorted with SectionComparator before they reach the adapter.
            Collections.sort(items, new SectionComparator(this));
            this.adapter.setData(items);
        }
    }

    @Override
    public void onClick(View v) {
        String checkedAll = getResources().getString(StringIds.chapter_download_checkedall);
        String unCheckedAll = getResources().getString(StringIds.chapter_download_uncheckedall);
        int id = v.getId();
        if (id == ResourceIds.checkedAll_tv) {
            // The current label decides the action: the uncheck-all label clears the selection,
            // and any other label selects every row. notifyDataSetChanged then redraws the rows
            // with the new selection.
            if (this.checkAllView.getText().equals(unCheckedAll)) {
                this.selectedItems.clear();
                this.adapter.notifyDataSetChanged();
                this.checkAllView.setText(checkedAll);
            } else {
                selectAll();
                this.adapter.notifyDataSetChanged();
                this.checkAllView.setText(unCheckedAll);
            }
        } else if (id == ResourceIds.delete_tv) {
            if (this.selectedItems.size() > 0) {
                // The selection count goes into the confirmation message. The dialog is shown now,
                // and ConfirmDeleteRunnable runs on the handler 200 ms later with that same
                // dialog.
                String msg = getString(StringIds.delete_download_label, this.selectedItems.size());
                final CommonDialogFragment dialog = new CommonDialogFragment(getString(StringIds.download_network_title), msg, LayoutIds.network_dialog_layout);
                this.handler.postDelayed(new ConfirmDeleteRunnable(this, dialog), 200L);
                dialog.show(DialogHelper.beginTransaction(this), "删除");
            } else {
                // With nothing selected, the delete button just leaves edit mode.
                this.editMode = false;
                this.titleView.setRightText(getString(StringIds.download_edit_label));
                this.bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.download_section_layout);
        // courseId is read with getSerializable and courseName with getString;
        // DownloadCourseFragment puts both as strings. courseName must be set before initViews,
        // which uses it for the title.
        this.courseId = ((String) getIntent().getExtras().getSerializable("courseId"));
        this.courseName = ((String) getIntent().getExtras().getString("courseName"));
        initViews();
        bindListeners();
        this.downloadManager = DownloadRegistry.getInstance();
        // The adapter must exist before loadCourseSections, because onResult clears and fills it.
        this.adapter = new SectionAdapter(this, this, LayoutIds.download_sections_item_layout);
        this.listView.setAdapter(this.adapter);
        this.courseLoader = new LocalCourseDataSource();
        // Results arrive in onResult, which fills and sorts the adapter.
        this.courseLoader.loadCourseSections(CourseType.MC_SFP_AND_VIDEO_TYPE, this.courseId, this, this);
        // The three actions cover progress, completion and state changes; onDestroy unregisters
        // the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_DOWNLOAD_PROGRESS);
        filter.addAction(AppConstants.ACTION_DOWNLOAD_FINISHED);
        filter.addAction(AppConstants.ACTION_DOWNLOAD_STATE);
        registerReceiver(this.receiver, filter);
    }
}

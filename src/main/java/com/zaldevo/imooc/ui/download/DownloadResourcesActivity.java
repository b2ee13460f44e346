/*
 * Asks CourseDetailPresenter for the section's files, and the reply arrives in onResult. There
 * each file becomes a DownloadTask keyed by its path, downloads already running go into tasks, and
 * DownloadMergeCallback merges the locally recorded downloads into the list. Row taps come back
 * from the adapter to onTaskAction, which reports, pauses or starts a download through
 * DownloadRegistry and then sends the progress handler a redraw message. Tasks are matched by path
 * everywhere, so a task rebuilt from the server list finds the request registered earlier for the
 * same file.
 */
package com.zaldevo.imooc.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.res.LayoutIds;
import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.coursedata.LocalCourseDataSource;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.model.ResourceItem;
import com.zaldevo.imooc.logic.model.ResourceSection;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The files of a resource section (extras "section", "course"): each downloads on a tap into the
 * download directory, pauses on a tap while it runs, continues on the next. tasks holds the
 * downloads started here, whose rows show progress.
 */
public class DownloadResourcesActivity extends MCBaseActivity implements DataCallback {
    /**
     * An untyped list of the DownloadTask objects whose rows show progress; indexOfTask compares
     * its entries by path.
     */
    List tasks = new ArrayList();
    DownloadPresenter adapter;
    ListView listView;
    /**
     * Message 0 is sent here after each start or pause.
     */
    Handler handler = new DownloadProgressHandler(this);
    private CourseSection section;
    private CourseModel course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.download_resource_layout);
        // Both extras must be present, because section is read right away for the title and the
        // load.
        section = (CourseSection) getIntent().getSerializableExtra("section");
        course = (CourseModel) getIntent().getSerializableExtra("course");
        BaseTitleView titleView = (BaseTitleView) findViewById(R.id.rl_titile);
        titleView.setTitle(section.getTitle());
        titleView.findViewById(R.id.left_img).setOnClickListener(new FinishClickListener(this));
        listView = (ListView) findViewById(R.id.mListView);
        adapter = new DownloadPresenter(this, LayoutIds.download_resource_item_layout);
        listView.setAdapter(adapter);
        // The activity is both the context and the DataCallback, so the reply comes back in
        // onResult.
        new CourseDetailPresenter().loadSection(section.getId(), this, this);
    }

    /**
     * The section's files from the server, merged with the downloads recorded for them.
     */
    @Override
    public void onResult(McTestResult result, List data) {
        // A failed code, an empty list or a first section without items ends with a toast,
        // preferring the server's message over the no-network text.
        if (result.getCode() != ResultCode.MC_RESULT_CODE_SUCCESS || data.isEmpty()
                || ((ResourceSection) data.get(0)).getItems() == null) {
            ToastUtil.show(this, result.hasMessage() ? result.getMessage() : getString(R.string.no_network_label));
            return;
        }
        // LinkedHashMap keeps the server's order; a later file with the same path replaces the
        // earlier one but keeps its first position.
        Map files = new LinkedHashMap();
        for (ResourceItem item : ((ResourceSection) data.get(0)).getItems()) {
            DownloadTask task = new DownloadTask(this);
            task.setCourseId(course.getId());
            task.setCourseName(course.getName());
            task.setCourseImageUrl(course.getImageUrl());
            task.setSectionId(item.getResourceId());
            task.setSectionName(item.getDescription());
            task.setResourceSection(section.getId());
            task.setType(CourseType.MC_RESOURCE_TYPE);
            task.mUrl = item.getResourceLink();
            task.setSize(item.getSize());
            files.put(task.getPath(), task);
            DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(task.getPath());
            // Only running downloads go into tasks; paused ones stay out until tapped again.
            if (request != null && DownloadRegistry.getInstance().isRunning(request)) {
                tasks.add(request.getTask());
            }
        }
        new LocalCourseDataSource().loadResourcesBySection(section.getId(), new DownloadMergeCallback(this, files), this);
    }

    /**
     * A row's tap: a finished file says where it is, a running one pauses, any other starts or
     * continues when the network allows.
     */
    void onTaskAction(DownloadTask task) {
        DownloadRegistry registry = DownloadRegistry.getInstance();
        // The lookup is by path, so the row's fresh task finds a request registered earlier for
        // the same file.
        DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(task.getPath());
        if (request != null && request.getTask().isFinished()) {
            ToastUtil.show(this, getString(R.string.resource_saved, FileSizeUtils.buildFilePath(request.getTask().fileName)));
            return;
        }
        if (request != null && registry.isRunning(request)) {
            // The registry's own task object is removed, the same one that was added to tasks.
            registry.pauseDownload(task.getPath());
            tasks.remove(request.getTask());
            handler.sendEmptyMessage(0);
            return;
        }
        NetworkStatus status = NetworkUtils.getNetworkStatus(this);
        if (status == NetworkStatus.MC_NETWORK_STATUS_NONE) {
            ToastUtil.show(this, getString(R.string.download_check_network));
            return;
        }
        // On mobile data, a download starts only when the setting allows it; otherwise an alert
        // dialog is shown.
        if (status == NetworkStatus.MC_NETWORK_STATUS_WWAN
                && !PreferenceStore.create(this, AppConstants.SETTINGS_PREFS).getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK)) {
            new DialogHelper().showOkDialog(this, getString(R.string.wifi_not_use_alert));
            return;
        }
        // Only the first tap registers the task; later taps reuse the paused request.
        if (request == null) {
            request = registry.add(task);
        }
        // The listener is set before startDownload, so the first progress report already reaches
        // this activity.
        request.setListener(new DownloadTaskListener(this));
        tasks.add(request.getTask());
        registry.startDownload(task.getPath());
        // A start per download is harmless: starting an already running service creates no second
        // instance.
        startService(new Intent(this, DownloadNetworkSevice.class));
        handler.sendEmptyMessage(0);
    }

    /**
     * A linear search by path, giving -1 when no entry has this path.
     */
    int indexOfTask(DownloadTask task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (((DownloadTask) tasks.get(i)).getPath().equals(task.getPath())) {
                return i;
            }
        }
        return -1;
    }

    boolean shouldShowProgress(DownloadTask task) {
        return indexOfTask(task) >= 0;
    }
}

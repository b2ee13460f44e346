/*
 * Lists the courses that have downloaded content and shows how much of the download storage is
 * used. LocalCourseDataSource.loadAllCourses delivers results to onResult, which keeps a course
 * only when hasDownloads is true after a section load for that course, then fills the adapter or
 * shows the empty view. Tapping a row opens DownloadSectionsActivity with request code 10, and a
 * RESULT_OK reply reloads the list and the storage bar. onActivityCreated sets up a content
 * observer on the download table, a download-state broadcast receiver and two delayed handler
 * messages, and onDestroy tears them all down.
 */
package com.zaldevo.imooc.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.plugin.values.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.plugin.values.StringIds;

import com.zaldevo.base.define.CourseType;
import com.zaldevo.base.download.DownloadTask;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDataSource;
import com.zaldevo.imooc.logic.coursedata.LocalCourseDataSource;
import com.zaldevo.imooc.logic.db.DownloadContract;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.ArrayList;
import java.util.List;

public class DownloadCourseFragment extends MCBaseV4ListFragment {
    private static String TAG = DownloadCourseFragment.class.getSimpleName();
    private List<DownloadTask> items = new ArrayList<DownloadTask>();
    CourseDataSource courseLoader = null;
    /**
     * onResult reads this flag right after each loadCourseSections call, and resets it to false
     * before each call so one course's answer does not carry into the next.
     */
    boolean hasDownloads = false;
    /**
     * The handler, observer and receiver are created here but only registered in
     * onActivityCreated; onDestroy unregisters them and clears handler messages 0 and 1.
     */
    private Handler handler = new RefreshHandler(this);
    private ContentObserver observer = new DownloadDataObserver(this, this.handler);
    private BroadcastReceiver receiver = new DownloadStateReceiver(this);
    private TextView sdcardSpaceView;
    private ImageView usedImage;

    final void updateStorageInfo()
    {

        long totalSize = 0L;
        long availableSize = 0L;

        // The user-chosen storage path is used when one is set, and primary external storage
        // otherwise. Both sizes come from the same path, so used space is total minus available.
        if(FileSizeUtils.hasCustomStorage(getActivity()))
        {
            totalSize = FileSizeUtils.getTotalSize(PreferenceReader.getStoragePath(getActivity()));
            availableSize = FileSizeUtils.getAvailableSize(PreferenceReader.getStoragePath(getActivity()));
        }else{
            totalSize = FileSizeUtils.getTotalSize(Environment.getExternalStorageDirectory().getPath());
            availableSize = FileSizeUtils.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
        }

        try {
            // The label receives used space first and available space second, both formatted by
            // formatSize.
            this.sdcardSpaceView.setText(getActivity().getString(StringIds.space_label, new Object[]{FileSizeUtils.formatSize(totalSize - availableSize), FileSizeUtils.formatSize(availableSize)}));
            ViewGroup.LayoutParams params = usedImage.getLayoutParams();
            // the used-space bar takes the used share of the screen width
            params.width = (int) ((totalSize - availableSize) * DisplayScale.getInstance(getActivity()).getScreenWidth(getActivity()) / totalSize);
            usedImage.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Download rows changed: reloaded only while the fragment is on screen.
     */
    boolean shouldRefresh() {
        return isAdded() && getActivity() != null;
    }

    @Override
    public void loadData() {
        // Loads every course of the combined SFP-and-video type; results come back through
        // onResult because this fragment is the callback.
        this.courseLoader.loadAllCourses(CourseType.MC_SFP_AND_VIDEO_TYPE, this, getActivity());
    }

    @Override
    public void createAdapter() {
        this.adapter = new DownloadItemAdapter(this, getActivity(), LayoutIds.download_course_item_layout);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.download_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the request code used to open DownloadSectionsActivity, and -1 is RESULT_OK, which
        // that activity sets when closed with the back key. Only that reply refreshes the list and
        // the storage bar.
        if ((requestCode == 10) && (resultCode == -1)) {
            this.courseLoader.loadAllCourses(CourseType.MC_SFP_AND_VIDEO_TYPE, this, getActivity());
            updateStorageInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(McTestResult result, List data) {
        // The adapter is cleared before any branch, so a failure code other than EMPTY leaves an
        // empty list with the hint view dismissed.
        this.adapter.clear();
        dismissHintView();
        List<DownloadTask> filter = new ArrayList<DownloadTask>();
        if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
            this.refreshView.onHeaderRefreshComplete();

            for (DownloadTask task : (List<DownloadTask>) data) {
                // A task is kept only if hasDownloads is true once loadCourseSections returns, so
                // anything that sets the flag must do so within that call.
                this.hasDownloads = false;
                this.courseLoader.loadCourseSections(CourseType.MC_SFP_AND_VIDEO_TYPE, task.getCourseId(), new DownloadListCallback(this), getActivity());
                if (this.hasDownloads)
                    filter.add(task);
            }
            this.adapter.setData(filter);
            // A successful result whose courses were all filtered out still shows the empty view.
            if (filter.isEmpty()) {
                this.refreshView.showEmptyView(DrawableIds.no_download_icon, StringIds.no_download_label);
            } else {
                this.refreshView.showContentView();
            }
        } else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY){
            this.refreshView.showEmptyView(DrawableIds.no_download_icon,
                                StringIds.no_download_label);
        }
    }

    @Override
    public void onItemClicked(Object item) {
        // Both click paths pass the courseId and courseName extras that DownloadSectionsActivity
        // reads in onCreate, and both use request code 10, which onActivityResult checks.
        DownloadTask section = (DownloadTask) item;
        Intent intent = new Intent(getActivity(), DownloadSectionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", section.getCourseId());
        bundle.putString("courseName", section.getCourseName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The data source and the two storage views must exist before updateStorageInfo runs. The
        // views are found through the activity's view tree, not the fragment's root.
        this.courseLoader = new LocalCourseDataSource();
        this.usedImage = (ImageView) getActivity().findViewById(ResourceIds.used_img);
        this.sdcardSpaceView = (TextView) getActivity().findViewById(ResourceIds.sdcard_space);

        updateStorageInfo();
        // Passing true also matches descendant URIs, so a change to any row under the download
        // content URI notifies the observer.
        getActivity().getContentResolver().registerContentObserver(DownloadContract.CONTENT_URI, true, this.observer);
        // Messages 0 and 1 are each posted once, 5 seconds later; onDestroy removes both.
        this.handler.sendEmptyMessageDelayed(0, 5000L);
        this.handler.sendEmptyMessageDelayed(1, 5000L);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_DOWNLOAD_STATE);
        getActivity().registerReceiver(this.receiver, filter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onActivityCreated; getActivity() must still be non-null
        // here.
        getActivity().getContentResolver().unregisterContentObserver(this.observer);
        getActivity().unregisterReceiver(this.receiver);
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadTask section =  (DownloadTask) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), DownloadSectionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", section.getCourseId());
        bundle.putString("courseName", section.getCourseName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }
}

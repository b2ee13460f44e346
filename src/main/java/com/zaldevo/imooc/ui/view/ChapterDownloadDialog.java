/*
 * Lets the user pick downloadable sections of a course and queue them. The constructor marks
 * sections already in DownloadRegistry as pending: videos are keyed by section id and courseware
 * or SCORM by id plus "SFP". canDownload gates both single taps and "check all", so selected only
 * ever holds rows it accepted. Start checks in turn for an empty selection, no network, and mobile
 * data against the settings, then startDownload splits the selection, queues it through the
 * presenter, starts DownloadNetworkSevice and closes the popup. selected and pending are
 * package-visible and shared with ChapterDownloadAdapter, which is given this popup.
 */
package com.zaldevo.imooc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.res.LayoutIds;
import cn.com.jalnorio.henanmuq.R;

import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.download.DownloadRegistry;
import com.zaldevo.base.download.DownloadTaskRequest;
import com.zaldevo.base.network.NetworkStatus;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.storage.PreferenceStore;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.model.ChapterItem;
import com.zaldevo.imooc.logic.model.CourseItem;
import com.zaldevo.imooc.logic.model.CourseModel;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.download.DownloadNetworkSevice;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The course page's download popup: the chapter rows with a check box on each section that can be
 * downloaded (videos, courseware, SCORM). Start queues the checked ones (selected) through
 * CourseDetailPresenter.queueDownloads, on Wi-Fi at once, on mobile data after a confirmation when
 * the settings allow it; sections already queued (pending) show checked.
 */
public class ChapterDownloadDialog extends PopupWindow implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    final Context context;
    /**
     * LinkedHashSet keeps rows unique and in the order they were checked, and startDownload queues
     * them in that order.
     */
    final Collection selected = new LinkedHashSet();
    final Collection pending = new LinkedHashSet();
    private final Activity activity;
    private final CourseModel course;
    private final List items;
    private final ChapterDownloadAdapter adapter;
    private final TextView checkAllView;
    private final DialogHelper dialogHelper = new DialogHelper();
    private final Handler handler = new Handler();

    public ChapterDownloadDialog(Activity activity, CourseModel course, List items) {
        super(LayoutInflater.from(activity).inflate(LayoutIds.chapter_download_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        this.activity = activity;
        this.context = activity;
        this.course = course;
        this.items = items;
        for (Object item : items) {
            CourseSection section = ((ChapterItem) item).getSection();
            // Only item type 0 rows with a section are checked; other rows are never pending.
            if (((ChapterItem) item).getItemType() == 0 && section != null
                    && (DownloadRegistry.tasks.containsKey(section.getId())
                    || DownloadRegistry.tasks.containsKey(section.getId() + "SFP"))) {
                pending.add(item);
            }
        }
        // A transparent background is set together with setOutsideTouchable, so a touch outside
        // the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        adapter = new ChapterDownloadAdapter(this, this, activity, items);
        ListView list = (ListView) view.findViewById(R.id.chapter_download_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        checkAllView = (TextView) view.findViewById(R.id.checkedAll_tv);
        checkAllView.setOnClickListener(this);
        view.findViewById(R.id.chapter_download_start).setOnClickListener(this);
        view.findViewById(R.id.chapter_download_close).setOnClickListener(this);
    }

    /**
     * A section that is not queued yet, or a video whose finished file is gone.
     */
    boolean canDownload(ChapterItem item) {
        CourseSection section = item.getSection();
        if (item.getItemType() != 0 || section == null) {
            return false;
        }
        // Video example: no registry task gives true; a finished task whose file FileSizeUtils no
        // longer finds gives true; a running task, or a finished one with its file present, gives
        // false.
        if (section.getType() == SectionType.MC_VIDEO_TYPE) {
            DownloadTaskRequest request = (DownloadTaskRequest) DownloadRegistry.tasks.get(section.getId());
            return request == null
                    || request.getTask().isFinished() && !FileSizeUtils.isDownloaded(request.getTask().getUrl(), context);
        }
        // Courseware and SCORM count only while no id+"SFP" task exists; every other section type
        // is never downloadable.
        return (section.getType() == SectionType.MC_COURSEWARE_TYPE || section.getType() == SectionType.MC_SCORM_TYPE)
                && !DownloadRegistry.tasks.containsKey(section.getId() + "SFP");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChapterItem item = (ChapterItem) items.get(position);
        if (!canDownload(item)) {
            return;
        }
        // remove returns false when the row was not selected, so one tap toggles the row either
        // way.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkedAll_tv) {
            // The label itself holds the state: while it reads "check all", every downloadable row
            // is selected; otherwise the selection is just cleared. The label then swaps.
            boolean all = checkAllView.getText().equals(context.getString(R.string.chapter_download_checkedall));
            selected.clear();
            if (all) {
                for (Object item : items) {
                    if (canDownload((ChapterItem) item)) {
                        selected.add(item);
                    }
                }
            }
            checkAllView.setText(all ? R.string.chapter_download_uncheckedall : R.string.chapter_download_checkedall);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.chapter_download_close) {
            dismiss();
        } else if (id == R.id.chapter_download_start) {
            NetworkStatus status = NetworkUtils.getNetworkStatus(context);
            // Order of checks: an empty selection, then no network, then mobile data. Any other
            // status starts at once.
            if (selected.isEmpty()) {
                ToastUtil.show(context, context.getString(R.string.chapter_download_none));
            } else if (status == NetworkStatus.MC_NETWORK_STATUS_NONE) {
                ToastUtil.show(context, context.getString(R.string.download_check_network));
            } else if (status == NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                // With mobile downloads allowed, the confirm dialog is shown and
                // DialogShowRunnable runs 200 ms later; when they are not allowed, only an alert
                // appears and nothing is queued.
                if (PreferenceStore.create(context, AppConstants.SETTINGS_PREFS).getBoolean(AppConstants.KEY_ALLOW_MOBILE_NETWORK)) {
                    CommonDialogFragment dialog = dialogHelper.showOkCancelDialog(activity,
                            context.getString(R.string.download_mobile_confirm));
                    handler.postDelayed(new DialogShowRunnable(this, dialog), 200);
                } else {
                    dialogHelper.showOkDialog(activity, context.getString(R.string.wifi_not_use_alert));
                }
            } else {
                startDownload();
            }
        }
    }

    /**
     * Queues the selected sections: videos as they are, courseware and SCORM with their course type.
     */
    void startDownload() {
        List videos = new ArrayList();
        List courseItems = new ArrayList();
        for (Object value : selected) {
            ChapterItem item = (ChapterItem) value;
            if (item.getSection().getType() == SectionType.MC_VIDEO_TYPE) {
                // a finished video whose file is gone is fetched again
                DownloadRegistry.getInstance().remove(item.getSection().getId());
                videos.add(item.getSection());
            } else {
                CourseItem courseItem = new CourseItem();
                courseItem.setSection(item.getSection());
                // Non-video rows carry the chapter item's course type so the presenter can tell
                // courseware from SCORM.
                courseItem.setCourseType(item.getCourseType());
                courseItems.add(courseItem);
            }
        }
        CommonDialogFragment loading = dialogHelper.showLoadingDialog(activity, context.getString(R.string.download_adding), 1);
        // Queuing and its result go to ActionResultCallback together with the loading dialog.
        new CourseDetailPresenter().queueDownloads(course, videos, courseItems, new ActionResultCallback(this, loading), context);
        // The service is started and the popup dismissed right after the request, without waiting
        // for its result.
        context.startService(new Intent(context, DownloadNetworkSevice.class));
        dismiss();
    }
}

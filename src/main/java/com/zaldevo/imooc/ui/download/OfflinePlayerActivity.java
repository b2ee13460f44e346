/*
 * Plays a downloaded video file full screen in landscape and resumes it where the learner last
 * stopped. onCreate builds the file path from the filename extra, loads it, and reads the
 * section's stored progress into lastPosition. lastPosition acts as a one-shot flag:
 * onControlsChanged seeks to it once and sets it to -1, and only after that does onPause save the
 * player's progress. onResume and onPause start and pause the section's study record, and leaving
 * full screen closes the activity.
 */
package com.zaldevo.imooc.ui.download;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.jalnorio.media.OnAttachListener;
import com.jalnorio.media.OnControlsListener;
import com.jalnorio.media.JalnorioMediaPlayerCommonFragment;
import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.utils.FileSizeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.showmooc.RecordManager;
import com.zaldevo.uikit.screen.DisplayScale;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlayerActivity extends MCBaseActivity
        implements OnAttachListener, OnControlsListener {
    private JalnorioMediaPlayerCommonFragment playerFragment;
    /**
     * Position to seek to the next time the controls change; -1 means the seek has already
     * happened and progress may now be saved.
     */
    private int lastPosition;
    private String courseId;
    private String userId;
    private String sectionId;
    private String courseTitle;
    List<CourseNode> records = new ArrayList<>();
    /**
     * 播放文件地址
     */
    private String fileName = "";


    @Override
    public void onControlsChanged() {
        if (lastPosition >= 0) {
            playerFragment.seekTo(lastPosition);
            RecordManager.saveProgress(sectionId, courseId, playerFragment.getPlayer());
            lastPosition = -1;
        }
    }

    @Override
    public void onAttach(JalnorioMediaPlayerCommonFragment f) {
        int height = DisplayScale.getInstance(this).getRealScreenHeight(this);
        int width = DisplayScale.getInstance(this).getScreenWidth(this);
        View view = f.getView();
        RelativeLayout.LayoutParams lyp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // In full screen the player is sized to the real screen height and the screen width; in
        // any other state the activity finishes, so leaving full screen closes the player.
        if (f.isFullScreen()) {
            lyp.height = height;
            lyp.width = width;
            view.setLayoutParams(lyp);
            view.invalidate();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.offline_player_layout);

        playerFragment = (JalnorioMediaPlayerCommonFragment) getFragmentManager().findFragmentById(ResourceIds.fm_video_screen);
        playerFragment.setStateListener(this);

        fileName = FileSizeUtils.buildFilePath(getIntent().getStringExtra("filename"));

        Intent intent = getIntent();
        userId = intent.getStringExtra("userid");
        courseId = intent.getStringExtra("courseid");
        sectionId = intent.getStringExtra("sectionid");
        courseTitle = intent.getStringExtra("courseTitle");
        playerFragment.setVisibilityCallback(this);
        // Starts at 0, so playback begins at the start when no stored progress is found.
        lastPosition = 0;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerFragment.toggleFullScreen();
        playerFragment.loadUrl(fileName);
        playerFragment.showReady();

        try {
            // This is the record DownloadSectionsActivity inserts with progress "0". A missing
            // record, a failed query or a non-numeric progress leaves lastPosition at 0, because
            // the exception is swallowed.
            records = CourseRecordDao.queryRecordsByUser("id=?", new String[]{sectionId}, this);
            if (records.size() > 0) {
                CourseNode record = records.get(0);
                Logger.debug("studyTime", record.getParentId());
                lastPosition = Integer.parseInt(record.getProgress());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        playerFragment.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (playerFragment != null) {
            // Once at the stored position, the place left off is stored for the next time.
            if (lastPosition < 0) {
                RecordManager.saveProgress(sectionId, courseId, playerFragment.getPlayer());
            }
            if (playerFragment.isPlaying()) {
                playerFragment.pausePlayback();
            }
        }
        RecordManager.pauseRecord(sectionId);
        super.onPause();
    }

    @Override
    protected void onResume() {
        playerFragment.showReady();
        RecordManager.startRecord(sectionId, courseTitle, "video", this);
        super.onResume();
    }
}

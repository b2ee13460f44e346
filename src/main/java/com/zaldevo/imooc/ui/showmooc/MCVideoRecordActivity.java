/*
 * Shows a course's study records as a three-level, pull-to-refresh tree list. onCreate sets the
 * layout, and initView reads the section, the CourseNode tree and the offline flag from the
 * intent; buildRecordItems then flattens the tree into RecordItems that back a TreeListAdapter. A
 * pull refresh either redraws from the cached tree when offline or resyncs the section's records
 * through VideoRecordCallback. updateBundle swaps in a new tree and rebuilds both the items and
 * the adapter. When request code 100 returns, VideoRecordHandler receives message 0 or 1 a second
 * later, depending on connectivity.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.tree.RecordItem;
import com.zaldevo.imooc.ui.tree.TreeListAdapter;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MCVideoRecordActivity extends MCBaseActivity implements OnHeaderRefreshListener {
  @SuppressWarnings("unused")
  private static final String TAG =MCVideoRecordActivity.class.getName(); 
  /**
   * Passed unchanged to every TreeListAdapter this activity builds.
   */
  private int displayMode = 2;

  @SuppressWarnings("rawtypes")
  private List recordItems;

  TreeListAdapter recordAdapter;

  MCPullToRefreshView recordListView;

  private BaseTitleView ll_back;
  
  @SuppressLint("HandlerLeak")
  Handler handler = new VideoRecordHandler(MCVideoRecordActivity.this);
  
  CourseNode recordBundle;
  
  CourseSection section;
  
  boolean offLine;
  
  private void initView() {
    // Expects extras under "section", "bundleMode" and "isOffLine"; buildRecordItems needs the
    // "bundleMode" tree.
    Bundle bundle = this.getIntent().getExtras();
    this.section = (CourseSection) bundle.getSerializable("section");
    this.recordBundle = (CourseNode) bundle.getSerializable("bundleMode");
    this.offLine= bundle.getBoolean("isOffLine");
    ll_back = (BaseTitleView) this.findViewById(ResourceIds.rl_titile);
    this.recordListView = (MCPullToRefreshView) this.findViewById(ResourceIds.synrecord_listV);
    recordListView.setOnHeaderRefreshListener(this);
    buildRecordItems();
    try {
      // The adapter is created only after recordItems is built, because it is given that list.
      this.recordAdapter = new TreeListAdapter(this.recordListView, this, this.recordItems, this.displayMode, section, recordBundle, offLine);
      this.recordListView.setDataAdapter(recordAdapter);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    
  }
  
  void updateBundle(CourseNode node){
    // A null or childless tree is ignored, so the list keeps its current items.
    if (node == null || node.getChildren() == null || node.getChildren().size() == 0) {
      return;
    }
      // Clears the list the current adapter was given, before a new list and adapter replace it.
      this.recordItems.clear();
      this.recordBundle = node;
      buildRecordItems();
      try {
        this.recordAdapter = new TreeListAdapter(this.recordListView, this, this.recordItems, this.displayMode, section, recordBundle, offLine);
        this.recordListView.setDataAdapter(recordAdapter);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
  }

  private void buildRecordItems() {
    // Three levels are emitted: each top node as (1, 0); then, for each second-level node, its
    // leaves as (3, 2) followed by that node's own entry as (2, 1). A group row therefore comes
    // after its own leaves in the list.
    this.recordItems = new ArrayList();
    DecimalFormat df = new DecimalFormat("##.##");
    for (CourseNode node : (List<CourseNode>) recordBundle.getChildren()) {
      RecordItem recordItem = new RecordItem(1, 0, node.getTitle(), null, null, null, node.getTotalTime(), TimeUtils.formatDuration(0L));
      recordItems.add(recordItem);
      for (CourseNode children : (List<CourseNode>) node.getChildren()) {
        String recordSum = TimeUtils.formatDuration(0L);
        RecordItem firstRecord = new RecordItem(2, 1, children.getTitle(), null, null, null, children.getTotalTime(), recordSum);
        long second = 0;
        long sectionSeconds = 0;
        for (CourseNode child : (List<CourseNode>) children.getChildren()) {
          // Study seconds are the stored total plus the parentId value; StudyRecordTask fills
          // parentId with seconds not yet confirmed by the server, and SaveRecordCallback resets
          // it to "0".
          int secondNew = ChineseNumberUtils.parseIntOrZero(child.getTotalStudyTime()) + ChineseNumberUtils.parseIntOrZero(child.getParentId());
          RecordItem scoRecord = new RecordItem(3, 2, child.getTitle(), null, null, child.getStartTime(), child.getTotalTime(), TimeUtils.formatDuration(secondNew * 1000));
          second += secondNew;
          // Status is "0" when completed or above 80% of the total time: for a total of 600 s, 481
          // s qualifies and 480 s does not. It is "1" when incomplete or after any study, and "2"
          // otherwise.
          if ("completed".equals(child.getStatus()) || secondNew > (TimeUtils.parseTimeToSeconds(child
            .getTotalTime()) * 0.8D)) {
            scoRecord.setStatus("0");
          } else if ("incomplete".equals(child.getStatus()) || secondNew > 0) {
            scoRecord.setStatus("1");
          } else {
            scoRecord.setStatus("2");
          }
          recordItems.add(scoRecord);
          // The group row's time and progress are rewritten after every leaf, so they end as
          // totals over all its leaves.
          firstRecord.setStudyTime(TimeUtils.formatDuration(1000 * second));
          // The running sum is divided by the running total time of the section's items. For
          // example, 300 s of 600 s gives "50". "##.##" keeps at most two decimals, and values above
          // 100 are shown as "100". With no total time yet, any study shows "100", none shows "0".
          sectionSeconds += TimeUtils.parseTimeToSeconds(child.getTotalTime());
          if (sectionSeconds <= 0) {
            firstRecord.setProgress(second > 0 ? "100" : "0");
          } else {
          String percent = df.format((second * 1.0D) / sectionSeconds * 100.0D);
          if (Float.parseFloat(percent) > 100)
            firstRecord.setProgress("100");
          else {
            firstRecord.setProgress(percent);
          }
          }
        }
        recordItems.add(firstRecord);
      }
    }
  }
  
  public void openSection (CourseSection section){
    // Fetches the section's records by its id; VideoRecordCallback handles the result.
    ScoRecordHelper.recordDao.syncByParentId(new VideoRecordCallback(this,section),this,section.getId());
  }

  /**
   * With a section present, an offline refresh redraws from the cached recordBundle and an online
   * one reloads the records (VideoRecordCallback ends the refresh).
   */
  @Override
  public void onHeaderRefresh(MCPullToRefreshView view) {
    if (section != null) {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      this.updateBundle(this.recordBundle);
      this.recordListView.onHeaderRefreshComplete();
    } else {
      openSection(this.section);
    }
    }else{
      // Without a section there is nothing to reload, so the refresh indicator is simply stopped.
      this.recordListView.onHeaderRefreshComplete();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 100 schedules a reload: message 0 is sent when offline and 1 when online,
    // each after 1000 ms.
    if (requestCode == 100) {
      if (!NetworkUtils.isNetworkAvailable(this)) {
        handler.sendEmptyMessageDelayed(0, 1000l);
      } else {
        handler.sendEmptyMessageDelayed(1, 1000l);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView, which looks up its views.
    setContentView(LayoutIds.activity_synrecord_layout);

    initView();
  }

}

/*
 * Displays a section's study record as a flat three-level list of chapters, sub-items and videos
 * in a pull-to-refresh view, with the sub-item rows summing time and progress over their videos.
 * initViews, run from onCreate after the layout is set, reads "section", "bundleMode" and
 * "isOffLine" from the extras, builds the items and attaches a TreeListAdapter. updateBundle
 * rebuilds both from a new tree. A header pull feeds it the local record when offline, or requests
 * the record through a StudyRecordCallback when online.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.type.SectionType;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.logic.utils.TimeUtils;
import app.res.LayoutIds;
import app.res.ResourceIds;
import com.zaldevo.imooc.ui.tree.RecordItem;
import com.zaldevo.imooc.ui.tree.TreeListAdapter;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.scorm.ScoRecordHelper;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;
import com.zaldevo.uikit.toast.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the study record tree of a section.
 */
public class MCStudyRecordActivity extends MCBaseActivity implements OnHeaderRefreshListener {
    private static final String TAG = MCStudyRecordActivity.class.getName();
    private BaseTitleView titleView;
    private int displayMode = 2;

    private List items;
    CourseNode bundleMode;
    CourseSection section;
    MCPullToRefreshView listView;
    TreeListAdapter adapter;
    
    boolean offLine;
	Handler handler = new StudyRecordHandler(this);

	/**
	 * Must follow setContentView because the views are looked up here. buildItems walks bundleMode
	 * at once, so the "bundleMode" extra is required.
	 */
	private void initViews() {
		Bundle extras = this.getIntent().getExtras();
		section = (CourseSection) extras.getSerializable("section");
		bundleMode = (CourseNode) extras.getSerializable("bundleMode");
		offLine = extras.getBoolean("isOffLine");
		this.titleView = (BaseTitleView) this.findViewById(ResourceIds.rl_titile);
		
		listView = (MCPullToRefreshView) this.findViewById(ResourceIds.synrecord_listV);
		listView.setOnHeaderRefreshListener(this);
		
		buildItems();
		try {
			adapter = new TreeListAdapter(listView, MCStudyRecordActivity.this, items, displayMode, section, bundleMode,offLine);
			listView.setDataAdapter(adapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 构造目录树
	 * 
	 */
	private void buildItems() {
		// A sub-item's row is appended after all of its video rows, once t, td and te hold its
		// totals.
		items = new ArrayList();
		DecimalFormat numFormat = new DecimalFormat("##.##");
		for (CourseNode chapter : (List<CourseNode>) bundleMode.getChildren()) {
			RecordItem groupItem = new RecordItem(1, 0, chapter.getTitle(), null, null,
					null, chapter.getTotalTime(), TimeUtils.formatDuration(0L));
			items.add(groupItem);
			for (CourseNode second : (List<CourseNode>) chapter.getChildren()) {
				RecordItem secondItem = new RecordItem(2, 1,
						second.getTitle(), null, null, null, second.getTotalTime(), TimeUtils.formatDuration(0L));
				// t sums the seconds studied, td sums the videos' durations in seconds, and te
				// counts the completed videos.
				long t = 0;
				double td = 0;
				double te = 0;
				for(CourseNode video: (List<CourseNode>) second.getChildren()){
					// Seconds watched are the stored total plus the pending local time (parentId);
					// getTotalStudyTime must be an integer string for Integer.parseInt.
					int ct = Integer.parseInt(video.getTotalStudyTime()) + ChineseNumberUtils.parseIntOrZero(video.getParentId());
					RecordItem item = new RecordItem(3, 2, video.getTitle(),
							null, null, video.getStartTime(), video.getTotalTime(), TimeUtils.formatDuration(ct * 1000));
					t += ct;
					td += TimeUtils.parseTimeToSeconds(video.getTotalTime());
                    // With a 600 s video the bar is 480 s: 481 s marks status "0", the same as
                    // "completed". 480 s gives "1", like an "incomplete" status or any positive
                    // time. "2" is left for no recorded time.
                    if ("completed".equals(video.getStatus()) 
                        || (double)ct > TimeUtils.parseTimeToSeconds(video.getTotalTime())*0.8) { //观看课程视频大于80%视为完成
                        te += 1;
                        item.setStatus("0");
                    } else {
                        if ("incomplete".equals(video.getStatus()) || ct > 0) {
                            item.setStatus("1");
                        } else {
                            item.setStatus("2");
                        }
                    }
					items.add(item);
					// Outside SCORM sections the parent's time and progress are rewritten after
					// every video. What remains is the running total t against the summed duration
					// of its videos, capped at "100": 450 s against 300 s gives 150, shown as 100.
					if(section.getType() != SectionType.MC_SCORM_TYPE){
						secondItem.setStudyTime(TimeUtils.formatDuration(t*1000));
						double progress = (t*1.0 /td)*100;
						String flowerCount=numFormat.format(progress);
						if(progress>100){
							secondItem.setProgress("100");
						}else{
							secondItem.setProgress(flowerCount);
						}
					}
				}
				// SCORM rows use the completed count over the video count instead: 1 of 4 gives
				// 25. A video past the 80% bar counts fully and a partly watched one counts not at
				// all.
				if(section.getType() == SectionType.MC_SCORM_TYPE){
					secondItem.setStudyTime(TimeUtils.formatDuration(t*1000));
					secondItem.setProgress(numFormat.format((te/second.getChildren().size())*100));
				}
				items.add(secondItem);
			}
		}
	}
	/**
	 * A null tree, or one with no chapters, is ignored and the current list stays. Otherwise the
	 * old list is emptied, bundleMode is replaced, the items are rebuilt and a new adapter is
	 * installed.
	 */
	final void updateBundle(CourseNode mode) {
		if (mode == null || mode.getChildren() == null || mode.getChildren().size() == 0) {
			return;
		}
		items.clear();
		bundleMode = mode;
		buildItems();

		try {
			adapter = new TreeListAdapter(listView, MCStudyRecordActivity.this, items, displayMode, section,bundleMode, offLine);
			listView.setDataAdapter(adapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

    public void loadSection(CourseSection section) {
    	ScoRecordHelper.ScormLauncher.requestRecord(new StudyRecordCallback(this, section), this, section.getId());
    }
    
    /**
     * Returns the type of the first child of the first chapter that has children, or null when no
     * chapter has any.
     */
    String findFirstItemId(CourseNode bundleModel) {
        for (CourseNode node : (List<CourseNode>) bundleModel.getChildren()) {
            for (CourseNode course : (List<CourseNode>) node.getChildren()) {
                return course.getType();
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only request code 100 queues a message, sent after one second. Other codes only reach
        // the superclass.
        if (requestCode == 100) {
            // message 0 when offline, 1 when online
            if (!NetworkUtils.isNetworkAvailable(this)) {
                handler.sendEmptyMessageDelayed(0, 1 * 1000);
            } else {
                handler.sendEmptyMessageDelayed(1, 1 * 1000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_synrecord_layout);
        initViews();
    }

	@Override
	public void onHeaderRefresh(MCPullToRefreshView refreshTask) {
		
		if(section != null){
			// Offline, the stored record for the section id goes through updateBundle and the
			// header is closed here. Online, the header is left for the request path. When section
			// is null, nothing runs.
			if(!NetworkUtils.isNetworkAvailable(this)){
				updateBundle(ScoRecordHelper.ScormLauncher.findLocalRecord(this, section.getId()));	
				listView.onHeaderRefreshComplete();
				ToastUtil.showToast(this, "网络连接失败");
			}else{
				loadSection(section);
			}
			
		}
	}

}

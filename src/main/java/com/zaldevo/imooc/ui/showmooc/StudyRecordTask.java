/*
 * Timer task that turns a PlaybackTracker's elapsed time into a study record. Each run checks the
 * section and duration, then measures the seconds since the tracker's last recorded time. When
 * that value falls within the allowed limit, the task builds a CourseNode, passes it to
 * RecordManager.saveRecord and moves the tracker's recorded time to now. The elapsed seconds
 * travel in the node's parentId, which MCVideoRecordActivity adds to the stored study time.
 */
package com.zaldevo.imooc.ui.showmooc;

import android.content.Context;
import android.text.TextUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.utils.TimeUtils;

import java.util.TimerTask;

    final class StudyRecordTask extends TimerTask {
        final PlaybackTracker source;
        final String recordId;
        /**
         * Upper bound in milliseconds for one interval; run accepts up to limitMs/1000 + 10
         * seconds.
         */
        final long limitMs;
        final String title;
        final String parentId;
        final Context context;

        StudyRecordTask(PlaybackTracker source, String recordId, long limitMs, String title,
                        String parentId, Context context) {
            this.source = source;
            this.recordId = recordId;
            this.limitMs = limitMs;
            this.title = title;
            this.parentId = parentId;
            this.context = context;
        }
        
      
        
        @Override
        public void run() {
            final long duration = source.getDuration();
            // Without a section id or a positive duration, nothing is saved and the recorded time
            // does not move.
            if (TextUtils.isEmpty(source.getSectionId()) || duration <= 0) {
              Logger.debug("ShowMoocCommon", "保存学习记录的时候发现参数不正确！" + recordId + " -> " + source.getSectionId() + " - " + duration);
              
              return;
            }
            
            // Kept in RecordManager's static field, where other code can see it, even when the
            // interval is rejected below.
            RecordManager.elapsedTime = 
                TimeUtils.formatElapsedSeconds(source.getRecordedTime(), source.now());
            
            // Example: limitMs 60000 allows 1 to 70 seconds, while 0 or 71 seconds saves nothing.
            if (Long.valueOf(RecordManager.elapsedTime) > 0 && Long.valueOf(RecordManager.elapsedTime) <= ((limitMs / 1000) + 10)) {
              final CourseNode node = new CourseNode();
              node.setId(recordId);
              // parentId carries the elapsed seconds, type carries the title and title carries the
              // parentId field.
              node.setParentId(RecordManager.elapsedTime);
              node.setTotalTime(TimeUtils.formatDuration(duration));
              node.setProgress(String.valueOf(source.getCurrentPosition()));
              node.setType(title);    
              node.setCid(source.getSectionId());
              node.setTitle(parentId);
              
              RecordManager.saveRecord(node, context);
              // Reset only after a save, so the next run measures from this point.
              source.setRecordedTime(System.currentTimeMillis());
            
              Logger.debug("ShowMoocCommon", "更新学习记录：" +  
                  RecordManager.elapsedTime  + 
                  " of " + 
                  (duration / 1000));
            }
            
          }
      };

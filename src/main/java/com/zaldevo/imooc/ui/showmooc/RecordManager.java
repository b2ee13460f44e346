package com.zaldevo.imooc.ui.showmooc;

import android.content.ContentValues;
import android.content.Context;

import com.jalnorio.player.MediaPlayerBase;
import com.zaldevo.base.scorm.DateUtil;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.HomeworkDraftDao;
import com.zaldevo.imooc.logic.coursedata.LearningRecordService;
import com.zaldevo.imooc.logic.db.dao.CourseRecordDao;
import com.zaldevo.imooc.logic.model.CourseNode;
import com.zaldevo.imooc.logic.model.PlaybackTracker;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.ChineseNumberUtils;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Study records of played sections (the study record table, one row per section id and user) and
 * the timer that counts study time while a section plays. A row's study_time (a node's parentId)
 * holds the seconds not uploaded yet.
 */
public class RecordManager {

	/** Whether the last upload of the timer was accepted. */
	public static boolean saved;
	/** Seconds counted by the last timer run, as text. */
	public static String elapsedTime = "0";
	public static HomeworkDraftDao homework = new HomeworkDraftDao();

	// The server takes at most this many seconds in one upload.
	static final int MAX_UPLOAD_SECONDS = 600;

	// section id -> tracker of its playback
	private static final Map trackers = new HashMap();

	/**
	 * The timer path: adds the node's seconds to those still pending for the section, stores them,
	 * then uploads them; SaveRecordCallback stores the outcome.
	 */
	public static void saveRecord(CourseNode node, Context context) {
		List stored = CourseRecordDao.queryRecordsByUser("id=?", new String[] { node.getId() }, context);
		if (stored != null && stored.size() > 0) {
			int pending = ChineseNumberUtils.parseIntOrZero(((CourseNode) stored.get(0)).getParentId())
					+ ChineseNumberUtils.parseIntOrZero(node.getParentId());
			node.setParentId(String.valueOf(Math.min(pending, MAX_UPLOAD_SECONDS)));
		}
		saveRecord(node, stored == null || stored.size() == 0, context);
		new LearningRecordService().reportRecord(node, new SaveRecordCallback(node, stored, context), context);
	}

	/**
	 * Stores the node's record: as a new row when isNew, else into the stored row.
	 */
	public static void saveRecord(CourseNode node, boolean isNew, Context context) {
		if (isNew) {
			insertRecord(node, true, context);
		} else {
			refreshRecord(node, true, context);
		}
	}

	/**
	 * Adds the node's row; with orUpdate a row already stored for its id is updated instead.
	 */
	public static void insertRecord(CourseNode node, boolean orUpdate, Context context) {
		if (!orUpdate || update(node, context) == 0) {
			CourseRecordDao.insertRecord(node, context);
		}
	}

	/**
	 * Writes the node's set fields into its stored row; with orInsert a missing row is added.
	 */
	public static void refreshRecord(CourseNode node, boolean orInsert, Context context) {
		if (update(node, context) == 0 && orInsert) {
			CourseRecordDao.insertRecord(node, context);
		}
	}

	private static int update(CourseNode node, Context context) {
		Map where = new HashMap();
		where.put("id", node.getId());
		where.put("user_id", PreferenceReader.read(AppConstants.USER_ID_KEY, context).toString());
		where.put("site_code", PreferenceReader.read(AppConstants.SITE_CODE_KEY, context).toString());
		ContentValues values = new ContentValues();
		putIfSet(values, "courseId", node.getCid());
		putIfSet(values, "title", node.getTitle());
		putIfSet(values, "record_time", node.getProgress());
		putIfSet(values, "study_time", node.getParentId());
		putIfSet(values, "total_time", node.getTotalTime());
		putIfSet(values, "total_study_time", node.getTotalStudyTime());
		putIfSet(values, "type", node.getType());
		values.put("update_time", DateUtil.formatNow(DateUtil.SECOND_DASH));
		return CourseRecordDao.updateByConditions(where, values, context);
	}

	private static void putIfSet(ContentValues values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}

	/**
	 * Gives the section's tracker its player and the course its rows are filed under (the
	 * tracker's id, which StudyRecordTask writes as cid), and stores the play position.
	 */
	public static void saveProgress(String sectionId, String courseId, MediaPlayerBase player) {
		PlaybackTracker tracker = tracker(sectionId);
		tracker.setPlayer(player);
		tracker.setSectionId(courseId);
		CourseNode node = new CourseNode();
		node.setId(sectionId);
		node.setCid(courseId);
		node.setProgress(String.valueOf(player.getCurrentPosition()));
		refreshRecord(node, true, MoocApplication.getContext());
	}

	/**
	 * Counts study time of the section from now on: every minute StudyRecordTask saves the
	 * seconds played. type and title go into the rows (as their type and title).
	 */
	public static void startRecord(String sectionId, String title, String type, Context context) {
		pauseRecord(sectionId);
		PlaybackTracker tracker = tracker(sectionId);
		tracker.setRecordedTime(System.currentTimeMillis());
		StudyRecordTask task = new StudyRecordTask(tracker, sectionId, tracker.getIntervalMillis(), type, title,
				context.getApplicationContext());
		Timer timer = new Timer(true);
		tracker.setTimer(timer);
		tracker.setTimerTask(task);
		timer.schedule(task, tracker.getIntervalMillis(), tracker.getIntervalMillis());
	}

	/**
	 * Saves the time since the timer's last run, then stops counting for the section; the tracker
	 * keeps its player for a later startRecord.
	 */
	public static void pauseRecord(String sectionId) {
		PlaybackTracker tracker = (PlaybackTracker) trackers.get(sectionId);
		if (tracker != null && tracker.getTimer() != null) {
			tracker.getTimerTask().run();
			stopRecord(tracker);
		}
	}

	/**
	 * Stops every count, without saving, and clears the last upload's state.
	 */
	public static void reset() {
		for (Iterator it = trackers.values().iterator(); it.hasNext();) {
			stopRecord((PlaybackTracker) it.next());
		}
		saved = false;
		elapsedTime = "0";
	}

	private static void stopRecord(PlaybackTracker tracker) {
		if (tracker.getTimer() != null) {
			tracker.getTimer().cancel();
			tracker.setTimer(null);
			tracker.setTimerTask(null);
		}
	}

	private static PlaybackTracker tracker(String sectionId) {
		PlaybackTracker tracker = (PlaybackTracker) trackers.get(sectionId);
		if (tracker == null) {
			tracker = new PlaybackTracker();
			trackers.put(sectionId, tracker);
		}
		return tracker;
	}
}

package com.zaldevo.imooc.ui.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a study record tree, read by TreeBuilder through its annotated fields.
 */
public class RecordItem {
	// Every row gets its own id. Callers name levels (1 top, 2 below it, 3 leaves), so a row's
	// parent is the row made last on the parent level: rows must be made parent first.
	private static int lastId = 0;
	private static final Map lastIdOfLevel = new HashMap();

	@NodeId
	private int id;
	@ParentId
	private int parentId;
	@NodeName
	private String name;
	@NodeStatus
	private String status;
	@CompletionPercent
	private String percent;
	@StartTime
	private String startTime;
	@ExtraInfo
	private String extra;
	@StudyTime
	private String studyTime;

	/**
	 * level and parentLevel in place of ids: parentLevel 0 makes a top row.
	 */
	public RecordItem(int level, int parentLevel, String name, String status, String percent,
			String startTime, String extra, String studyTime) {
		this.id = ++lastId;
		lastIdOfLevel.put(level, id);
		Integer parent = (Integer) lastIdOfLevel.get(parentLevel);
		this.parentId = parentLevel == 0 || parent == null ? 0 : parent;
		this.name = name;
		this.status = status;
		this.percent = percent;
		this.startTime = startTime;
		this.extra = extra;
		this.studyTime = studyTime;
	}

	/**
	 * "0" done, "1" started, "2" not started.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public void setProgress(String percent) {
		this.percent = percent;
	}
}

/*
 * Turns one JSON record into a three-level chapter tree and hangs it under the node that convert
 * is called on. convert reads the course fields, then the single object under "sections", then
 * every entry of that section's "scos" array. Each level is linked to the one below through its
 * children list. The course cid is copied down to every child node.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

public class CourseNode extends Converter implements Serializable{
	private String id;
	
	private String cid;
	
	private String level;//级数
	private String seq ; //目录顺序
	private String title;//标题
	private String totalTime;//课程总时长
	private String totalStudyTime;//课程总学习时长
	private String clickNum;//课程点击次数
	private String type;
	private boolean expanded = false;
	private String parentId;
	private String startTime;
	private String tag;
	private String summary;
	private List<CourseNode> children;
	private String extra;
	private String remark;
	
	@Override
	public Converter convert(Object data) {
		JSONObject jsonObject = null;
		String dataTemp = data.toString();
		// Only non-empty text is parsed; an empty string returns this unchanged.
		if(dataTemp!=null &&dataTemp.length()>0) {
			try {
				jsonObject = new JSONObject(dataTemp);
				//一级
				CourseNode courseNode = new CourseNode();
				// getString throws for a missing key, which jumps to the catch below, so any
				// absent required field leaves this node without children.
				courseNode.setCid(jsonObject.getString("cid"));
				courseNode.setId(jsonObject.getString("id"));
				courseNode.setLevel(jsonObject.getString("level"));
				courseNode.setSeq(jsonObject.getString("seq"));
				courseNode.setTitle(jsonObject.getString("title"));
				courseNode.setType(jsonObject.getString("type"));
				
				//二级
				JSONObject  sectionObject  =  jsonObject.getJSONObject("sections");
				CourseNode sectionNode = new CourseNode();
				sectionNode.setClickNum(sectionObject.getString("click_num"));
				sectionNode.setId(sectionObject.getString("id"));
				// Section and sco entries are not read for a cid, so they take the course's value.
				sectionNode.setCid(courseNode.getCid());
				sectionNode.setLevel(sectionObject.getString("level"));
				sectionNode.setTitle(sectionObject.getString("sectionTitle"));
				sectionNode.setSeq(sectionObject.getString("seq"));
				sectionNode.setType(sectionObject.getString("type"));
				// percent is optional and read only when present, unlike the other section fields.
				if(sectionObject.has("percent")){
					sectionNode.setPercent(sectionObject.getString("percent"));
				}
				//二级就一个Node节点 
				List<CourseNode> sectionNodeList = new ArrayList<CourseNode>();
				sectionNodeList.add(sectionNode);
				courseNode.setChildren(sectionNodeList);
				//三级
				List<CourseNode> scosNodeList = new ArrayList<CourseNode>();
				 JSONArray array = sectionObject.getJSONArray("scos");
				 for(int i=0;i<array.length();i++){
					 CourseNode scosNode = new CourseNode();
					 // Each array entry is rendered to text and parsed again as its own object, so
					 // an entry that is not an object throws and ends the whole conversion.
					 JSONObject  json = new JSONObject(array.get(i).toString());
					 scosNode.setId(json.getString("id"));
					 scosNode.setCid(courseNode.getCid());
					 scosNode.setLevel(json.getString("level"));
					 scosNode.setSeq(json.getString("seq"));
					 scosNode.setStartTime(json.getString("start_time")); 
					 scosNode.setTitle(json.getString("title"));
					 String  ts = json.getString("total_study_time");
					 // An empty total_study_time is stored as "0".
					 if(ts==null || "".equals(ts)) {
						 ts = "0";
					 }
					 scosNode.setTotalStudyTime(ts);
					 String time = json.getString("total_time");
					
					 // Everything from the first dot on is dropped, so "00:12:34.56" becomes
					 // "00:12:34"; a dot at index 0 is kept because the test needs an index above
					 // zero.
					 if(time != null && time.indexOf(".")>0){
						 time = time.substring(0,time.indexOf("."));
					 }
					 
					 // The literal text "null" is replaced by "00:00:01", in the same shape as the
					 // trimmed example above.
					 if(time == null || "null".equals(time)){
						 time = "00:00:01";
					 }
					 scosNode.setTotalTime(time);  
					 scosNode.setType(json.getString("type"));   
					 scosNode.setStatus(json.getString("status"));           
					 scosNodeList.add(scosNode);
					 // The same list is set on each pass, so after the loop the section holds all
					 // sco nodes; if "scos" is empty the loop never runs and the section's
					 // children stay null rather than empty.
					 sectionNode.setChildren(scosNodeList);
				 }
				 //设置Item的Node
				 List<CourseNode> nodeList = new ArrayList<CourseNode>();
				 nodeList.add(courseNode);
				 // This node changes only here, after every level has parsed: its children become
				 // a one-element list holding the course node.
				 this.setChildren(nodeList);
			} catch (Exception e) {
				// Errors are only printed and this is still returned, so a failed parse shows up
				// only as children left unset.
				e.printStackTrace();
			}
		}
		return this;
	}

	@Override
	public String describe() {
		// convert sets ids on the nodes it creates, not on this node, so describe yields whatever
		// id was set separately.
		return this.id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getTotalStudyTime() {
		return totalStudyTime;
	}

	public void setTotalStudyTime(String totalStudyTime) {
		this.totalStudyTime = totalStudyTime;
	}

	public List<CourseNode> getChildren() {
		return children;
	}

	public void setChildren(List<CourseNode> children) {
		this.children = children;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * convert fills percent only on section nodes, and only when the key exists.
	 */
	private String percent;
	
	private String status;
	
	public String getStatus() {
		return status;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProgress() {
		return progress;
	}

	private String progress;

	public void setProgress(String progress) {
		this.progress = progress;
	}
	
}

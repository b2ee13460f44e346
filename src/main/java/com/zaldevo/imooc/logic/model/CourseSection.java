/*
 * Holds one course section's data and builds it from server JSON. The fromJson method, also
 * reached through convert, parses either a JSONObject or its string form into a new CourseSection.
 * It maps the status and type strings through parseStatus and parseType and rewrites the link
 * against ServerConfig's domain_url. The type has to be parsed before the link, because video and
 * non-video links are rewritten differently. Sort order, level, position and extra info are never
 * set by fromJson and are left for callers to fill in through setters.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.zaldevo.base.type.SectionType;
import com.zaldevo.base.model.Converter;
import com.zaldevo.base.time.Duration;
import com.zaldevo.imooc.logic.utils.ServerConfig;

/**
 * CourseSection is a sub unit in course. 
 *
 */
public class CourseSection extends Converter implements Serializable {
	
	private String id;
	private String url;
	private String fullUrl;
    private String extraInfo;
	private String title;
	private String displayTitle;
	private String note;
	private int level;
	private long timestamp;
	private int sortOrder;
	private SectionType type;
	private int position;
	private Duration totalDuration;
	private Duration playedTime;
	/**
	 * Progress state read from the server; fromJson copies it into targetStatus so the two start
	 * out equal.
	 */
	private McSectionState status;
	private McSectionState targetStatus;
	private String launch;
	
    @Override
    public Converter convert(Object jsonObject) {
        // Delegates to fromJson, which fills a new instance and leaves this one untouched.
        return fromJson(jsonObject);
    }

    @Override
    public String describe() {
        // Uses the id alone as the description, so sections without an id describe as null.
        return this.id;
    }
   
    public void setSortOrder(int sortIndex) {
        this.sortOrder = sortIndex;
    }
	
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setType(SectionType type) {
        this.type = type;
    }
    
    public void setTotalDuration(Duration totalDuration) {
        this.totalDuration = totalDuration;
    }
    
    public void setStatus(McSectionState status) {
        this.status = status;
    }
    
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    public void setTargetStatus(McSectionState status) {
        this.targetStatus = status;
    }
    
    public void setPlayedTime(Duration playedTime) {
        this.playedTime = playedTime;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public int getPosition() {
        return this.position;
    }
    
    /**
     * Maps "untouch" to MC_SECTION_UNPLAY, "incomplete" to PLAYED and "completed" to FINISH; null
     * and unknown strings also fall back to UNPLAY.
     */
    public McSectionState parseStatus(String status) {
        McSectionState sectionStatus =  McSectionState.MC_SECTION_UNPLAY;
        if ("untouch".equals(status)) {
            sectionStatus =  McSectionState.MC_SECTION_UNPLAY;
        } else if ("incomplete".equals(status)) {
            sectionStatus =  McSectionState.MC_SECTION_PLAYED;
        } else if ("completed".equals(status)) {
           sectionStatus =  McSectionState.MC_SECTION_FINISH;
        } else {
           sectionStatus =  McSectionState.MC_SECTION_UNPLAY;
        }
        
        return sectionStatus;
    }
	public CourseSection fromJson(Object jsonObject) {
		// Stays null until parsing succeeds, so malformed JSON text yields null, while a later
		// failure returns a partly filled section.
		CourseSection section = null;
		if (jsonObject == null) {
			return null;
		}
		try {
			// Going through toString lets this accept a JSONObject or a JSON string alike; a parse
			// error lands in the catch below.
			JSONObject jsonObj = new JSONObject(jsonObject.toString());

			section = new CourseSection();
			if (jsonObj.has("id")) {
			    section.setId(jsonObj.getString("id"));
			}

			if (jsonObj.has("title")) {
				// The display title starts as a copy of the raw title, so callers can change it
				// without losing the original.
				section.setTitle(jsonObj.getString("title"));
				section.setDisplayTitle(jsonObj.getString("title"));
			}

			if (jsonObj.has("status")) {
			    section.setStatus(parseStatus(jsonObj.optString("status")));
			}
			
			//type
			if (jsonObj.has("type")) {
				// parseType returns null for unknown strings, and a null type sends the link
				// through the non-video branch below.
				section.setType(parseType((jsonObj.getString("type"))));
			}
			
            if (jsonObj.has("launch")) {
                section.setLaunch(jsonObj.getString("launch"));
            }
			
			//拼URL
			if (jsonObj.has("link")) {
				String url = jsonObj.getString("link");
				// Relies on the type set above; a section whose "type" key is missing is treated
				// as non-video.
				if (section.getType() != SectionType.MC_VIDEO_TYPE) { // not video type
					// Links not starting with "http:" or "https:" get domain_url prepended.
					if(!url.startsWith("http:") && !url.startsWith("https:")) {
						// Relative links get the server domain prepended, e.g. "/page.html"
						// becomes domain_url + "/page.html".
						url = ServerConfig.getInstance().domain_url + url;
					} else {
						// Absolute links on one fixed host get an extra path segment inserted
						// after that host; other absolute links are kept as they are.
						if(url.contains("http://www.webtrn.cn")) {
							url = url.replace("http://www.webtrn.cn","http://www.webtrn.cn/learning");
						}
					}
					section.setUrl(url);
				    section.setFullUrl(url);
				}else {
				      // Video links lose one leading slash, e.g. "/v/a.mp4" becomes "v/a.mp4",
				      // before the domain is prefixed; fullUrl is left unset for video sections.
				      if(url.startsWith("/")) {
				          url = url.substring(1,url.length());
				      }
				      
				     if(url.endsWith(".mp4") && !url.startsWith("http:")) {
				         section.setUrl(ServerConfig.getInstance().domain_url + url);
				     } else {
				         section.setUrl(url);
				     }
				}			
				
			}
			
			// The isNull check skips a JSON null, so a literal null note does not end up stored as
			// text.
			if (jsonObj.has("note") && !jsonObj.isNull("note")) {
                section.setNote(jsonObj.getString("note"));
			}
			
			if (section.getType() == SectionType.MC_COURSEWARE_TYPE && section.getTitle() != null && section.getTitle().contains("FLASH")) {
			}
			
			// Runs whether or not "status" exists; a missing key gives optString's empty string,
			// which parseStatus maps to MC_SECTION_UNPLAY.
			section.setStatus(this.parseStatus(jsonObj.optString("status")));
			section.setTargetStatus(section.getStatus());
			if(section.getType() == SectionType.MC_VIDEO_TYPE) {
				// The "time" value is multiplied by 1000 before Duration.of, e.g. 90 becomes
				// 90000; a missing value gives a zero duration.
				int videoTime = jsonObj.has("time") ? jsonObj.getInt("time") : 0;
				section.setTotalDuration(Duration.of(videoTime * 1000));
				section.setPlayedTime(Duration.of(0L));
				section.setTimestamp(1);
			}

		} catch (Exception e) {
			// Errors are only printed, so the caller gets null or a partly filled section instead
			// of an exception.
			e.printStackTrace();
		}

		return section;
	}    
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public long getTimestamp() {
	    return this.timestamp;
	}
	
	public SectionType parseType(String type) {
	    SectionType csType = null;
	    if ("video".equals(type)) {
	        csType = SectionType.MC_VIDEO_TYPE;
	    } else if ("text".equals(type)) {
	       	csType = SectionType.MC_PROGRAMME_TYPE;
	    } else if ("doc".equals(type)) {
            csType = SectionType.MC_DOC_TYPE;
        } else if ("resource".equals(type)) {
            csType = SectionType.MC_RESOURCE_TYPE;
        } else if ("courseware".equals(type)) {
            csType = SectionType.MC_COURSEWARE_TYPE;
        } else if ("homework".equals(type)) {
            csType = SectionType.MC_HOMEWORK_TYPE;
        } else if ("topic".equals(type)) {
            csType = SectionType.MC_TOPIC_TYPE;
        } else if ("test".equals(type)) {
            csType = SectionType.MC_EVALUATION_TYPE;
        } else if ("link".equals(type)) {
            csType = SectionType.MC_LINK_TYPE;
        } else if ("scorm".equals(type)) {
            csType = SectionType.MC_SCORM_TYPE;
        } else if ("live".equals(type)) {
            csType = SectionType.MC_LIVE_TYPE;
        }
	    
	    return csType;
	}

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public McSectionState getStatus() {
        return status;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public SectionType getType() {
        return type;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public McSectionState getTargetStatus() {
        return targetStatus;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getLaunch() {
        return launch;
    }
}

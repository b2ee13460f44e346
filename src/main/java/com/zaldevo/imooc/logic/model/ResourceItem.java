/*
 * Builds a ResourceItem from one JSON object: an optional description plus fields taken from a
 * nested "metadata" object. After those fields are read, the file type is chosen from the link's
 * extension. fromJson returns a new item rather than filling this one, and convert hands back that
 * new item. classifyByExtension reads the link already stored on the item, so it must run after
 * the link is set.
 */
package com.zaldevo.imooc.logic.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.zaldevo.base.model.Converter;
import com.zaldevo.base.type.FileType;
import com.zaldevo.imooc.logic.utils.AppSettings;

public class ResourceItem extends Converter implements Serializable {
	private String description;
	
	private String resourceId;
	
	private String resourceLink;
	
	private String label;
	
	private FileType type;
	
	private int size;
	
	private String itemId;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setType(FileType type) {
		this.type = type;
	}

	public FileType getType() {
		return this.type;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceLink() {
		return resourceLink;
	}

	public void setResourceLink(String resourceLink) {
		this.resourceLink = resourceLink;
	}

	public ResourceItem fromJson(Object data) {
		// Stays null when data is null or its text is not valid JSON; once the object parses, a
		// later failure still returns the partly filled item.
		ResourceItem resourceItem = null;
		if(data != null) {
			try {
				JSONObject objectDate = new JSONObject(data.toString());
				resourceItem = new ResourceItem();
				if(objectDate.has("description")) {
					resourceItem.setDescription(objectDate.getString("description"));
				}
				if(objectDate.has("metadata")) {
					// The metadata value is read as text and parsed again as its own object.
					JSONObject metaData = new JSONObject(objectDate.getString("metadata"));
					// isNull is true both for an absent key and for JSON null, so each field below
					// is skipped in either case.
					if(!metaData.isNull("resourceId")) {
						resourceItem.setResourceId(metaData.getString("resourceId"));
					}
					if(!metaData.isNull("resourceLink")) {
						// The stored link is resourceLink prefixed with AppSettings.baseUrl, the
						// schoolId and a slash, so the extension check below sees the full URL.
						resourceItem.setResourceLink(AppSettings.baseUrl+AppSettings.schoolId+"/"+metaData.getString("resourceLink"));
					}
					if(!metaData.isNull("itemId")) {
						resourceItem.setItemId(metaData.getString("itemId"));
					}
					if(!metaData.isNull("size")) {
						// The incoming size is multiplied by 1024, so 5 is stored as 5120.
						resourceItem.setSize(metaData.getInt("size")*1024);
					}
					// Only items that have metadata get a type; without it type stays null.
					classifyByExtension(resourceItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resourceItem;
	}
	
	private void classifyByExtension(ResourceItem item) {
		String fileURL = item.getResourceLink();
		if(TextUtils.isEmpty(fileURL)) {
			item.setType(FileType.MC_OTHER_TYPE);
			return;
		}
		// Lower-casing makes the match ignore case, so "Notes.PDF" is classed as PDF. Only the end
		// of the URL is compared, so a query string after the extension falls through to
		// MC_OTHER_TYPE.
		fileURL = fileURL.toLowerCase();
		if(fileURL.endsWith(".ppt") || fileURL.endsWith(".pptx")) {
			item.setType(FileType.MC_PPT_TYPE);
		} else if(fileURL.endsWith(".txt")) {
			item.setType(FileType.MC_TXT_TYPE);
		} else if(fileURL.endsWith(".pdf")) {
			item.setType(FileType.MC_PDF_TYPE);
		} else if(fileURL.endsWith(".doc") || fileURL.endsWith(".docx")) {
			item.setType(FileType.MC_DOC_TYPE);
		} else if(fileURL.endsWith(".mp3") || fileURL.endsWith(".wav")) {
			item.setType(FileType.MC_MUSIC_TYPE);
		} else if(fileURL.endsWith(".mp4") || fileURL.endsWith(".avi") || fileURL.endsWith(".wmv")) {
			item.setType(FileType.MC_VIDEO_TYPE);
		} else if(fileURL.endsWith(".exe")) {
			item.setType(FileType.MC_EXE_TYPE);
		} else if(fileURL.endsWith(".xls") || fileURL.endsWith(".xlsx")) {
			item.setType(FileType.MC_XLS_TYPE);
		} else if(fileURL.endsWith(".jpg") || fileURL.endsWith(".png")) {
			item.setType(FileType.MC_IMG_TYPE);
		} else {
			item.setType(FileType.MC_OTHER_TYPE);
		}
	}

	@Override
	public Converter convert(Object data) {
		// Returns a different object from this, so callers must use the return value.
		return fromJson(data);
	}

	@Override
	public String describe() {
		return label;
	}
}

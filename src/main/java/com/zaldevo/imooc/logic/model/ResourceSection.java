/*
 * Builds a section from one JSON object and, when its "type" is "resource", turns each element of
 * the "content" array into a ResourceItem through ResourceItem.fromJson. As in ResourceItem,
 * fromJson returns a fresh object and convert passes it straight back.
 */
package com.zaldevo.imooc.logic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

public class ResourceSection extends Converter implements Serializable {
	private String title;
	
	private List<ResourceItem> items;
	
	private String description;
	
	private String content;
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setItems(List<ResourceItem> items) {
		this.items = items;
	}
	
	public ResourceSection fromJson(Object data) {
		ResourceSection resourceSection = null;
		if(data != null) {
			try {
				JSONObject objectDate = new JSONObject(data.toString());
				resourceSection = new ResourceSection();
				if(objectDate.has("content")) {
					// content is stored as text when present; for resource sections it is also
					// parsed into items below.
					resourceSection.setContent(objectDate.getString("content"));
				}
				if(objectDate.has("description")) {
					resourceSection.setDescription(objectDate.getString("description"));
				}
				String resourceType = null;
				if(objectDate.has("type")) {
					resourceType = objectDate.getString("type");
				}
				// The literal is compared first, so a missing type (null) just fails the test; a
				// non-resource section keeps items null.
				if("resource".equals(resourceType) && !objectDate.isNull("content")) {
					JSONArray array = objectDate.getJSONArray("content");
					List<ResourceItem> items = new ArrayList<ResourceItem>();
					for(int i=0; i<array.length(); i++) {
						// getJSONObject throws if an element is not an object, which ends the loop
						// and leaves items unset.
						items.add(new ResourceItem().fromJson(array.getJSONObject(i)));
					}
					resourceSection.setItems(items);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resourceSection;
	}
	

	@Override
	public Converter convert(Object data) {
		return fromJson(data);
	}

	@Override
	public String describe() {
		return title;
	}

	public List<ResourceItem> getItems() {
		return items;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}
	
	
}

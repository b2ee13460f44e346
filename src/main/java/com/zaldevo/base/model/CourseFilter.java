/*
 * Parses a JSON course filter into two option lists, one from "courseCategoryIds" and one from
 * "coursePropertyIds", each led by an "all" entry. The list items are CourseFilter objects that
 * use only id and name.
 */
package com.zaldevo.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFilter extends Converter implements Serializable {
    public String id;
    public String name;

    JSONObject json;
    JSONArray categoryIds = null;
    JSONArray propertyIds = null;

    List categories = null;
    List properties = null;

    @Override
    public Converter convert(Object object) {
        // The filter returned is a new object, while the parsed JSON and both arrays are stored on
        // the receiver.
        CourseFilter courseFilter = new CourseFilter();
        try {
            String json = object.toString();
            this.json = new JSONObject(json);


            // If either key is missing or is not an array, an exception is thrown before either
            // list is set, so the caught exception leaves both lists null in the result.
            categoryIds = this.json.getJSONArray("courseCategoryIds");
            propertyIds = this.json.getJSONArray("coursePropertyIds");

            courseFilter.setCategories(buildItems("课程", categoryIds));
            courseFilter.setProperties(buildItems("班级", propertyIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseFilter;
    }

    @Override
    public String describe() {
        return null;
    }


    /**
     * 通过json数据构建目录信息
     */
    public List buildItems(String rootName, JSONArray jsonArray) {
        // The first entry has a null id and the name "所有", followed by one entry per array element
        // in order; [{"id":"7","name":"Java"}] gives ["所有", "Java"]. If an element lacks id or
        // name, the entries built before it are kept and the rest are dropped. A null array yields
        // only the first entry.
        List rootList = new ArrayList();
        try {
            CourseFilter all = new CourseFilter();
            all.setId(null);
            all.setName("所有");
            rootList.add(all);
            //构建各项目录
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                CourseFilter item = new CourseFilter();
                item.setId(itemJson.getString("id"));
                item.setName(itemJson.getString("name"));
                rootList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootList;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setCategories(List categories) {
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProperties(List properties) {
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public List getCategories() {
        return categories;
    }

    public List getProperties() {
        return properties;
    }
}

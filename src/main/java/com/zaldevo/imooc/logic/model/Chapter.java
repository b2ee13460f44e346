/*
 * Converts one chapter's JSON into a new Chapter with its name, topLevel flag, played time and
 * sections, each section built by CourseSection.fromJson. convert fills a fresh object and leaves
 * the receiver untouched, so callers use its return value. If the text is not a JSON object, the
 * result keeps its defaults: a null name and playedTime and an empty section list.
 */
package com.zaldevo.imooc.logic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;
import com.zaldevo.base.time.Duration;

/**
 * A chapter of a course with its sections (CourseSection JSON). topLevel marks a chapter,
 * otherwise it is a lesson inside one; playedTime is in milliseconds.
 */
public class Chapter extends Converter {

    private String name;
    private boolean topLevel;
    private Duration playedTime;
    private List<CourseSection> sections = new ArrayList<CourseSection>();

    @Override
    public Converter convert(Object object) {
        Chapter model = new Chapter();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.name = json.optString("name");
            model.topLevel = json.optBoolean("topLevel");
            // optLong reads a missing key as 0, so a parsed chapter gets a zero duration rather
            // than null.
            model.playedTime = Duration.of(json.optLong("playedTime"));
            JSONArray sections = json.optJSONArray("sections");
            // A missing sections array leaves the list empty. A section for which fromJson returns
            // null is skipped, so list positions can differ from those in the JSON.
            for (int i = 0; sections != null && i < sections.length(); i++) {
                CourseSection section = new CourseSection().fromJson(sections.get(i));
                if (section != null) {
                    model.sections.add(section);
                }
            }
        } catch (JSONException e) {
            // An exception partway through keeps the fields and sections read before it.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return name;
    }

    public String getName() {
        return name;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public Duration getPlayedTime() {
        return playedTime;
    }

    public List<CourseSection> getSections() {
        return sections;
    }
}

/*
 * Holds one notice, filled either by convert from JSON or field by field through the setters, and
 * travels between screens as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order, and CREATOR rebuilds a notice through MCNoticeCreator.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * A course notice, also the detail screen's copy of a public notice. isTop is "1" for a pinned
 * notice; content is HTML.
 */
public class MCNotice extends Converter implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String time;
    private String publisher;
    private String isTop;
    private int lookCount;

    /**
     * Empty notice for convert to fill, or for the setters.
     */
    public MCNotice() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, six strings and then lookCount; reordering
     * either side shifts every later value.
     */
    public MCNotice(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.time = parcel.readString();
        this.publisher = parcel.readString();
        this.isTop = parcel.readString();
        this.lookCount = parcel.readInt();
    }

    @Override
    public Converter convert(Object object) {
        MCNotice model = new MCNotice();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.title = json.optString("title");
            model.content = json.optString("content");
            model.time = json.optString("time");
            model.publisher = json.optString("publisher");
            // Kept as the raw string: "1" marks a pinned notice, and a missing key gives "".
            model.isTop = json.optString("isTop");
            // A missing lookCount reads as 0.
            model.lookCount = json.optInt("lookCount");
        } catch (JSONException e) {
            // If the text is not a JSON object, every string stays null and lookCount stays 0.
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        return id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(publisher);
        dest.writeString(isTop);
        dest.writeInt(lookCount);
    }

    /**
     * Parcel looks up a public static field named CREATOR when it rebuilds a Parcelable, so this
     * field's name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator CREATOR = new MCNoticeCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsTop() {
        return isTop;
    }

    /**
     * Sets isTop to the same raw string that convert reads, "1" for pinned.
     */
    public void setTop(String isTop) {
        this.isTop = isTop;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }
}

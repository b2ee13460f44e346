/*
 * Holds one self-test, parsed from JSON by convert, passed between screens as a Parcelable and
 * updated in place. convert fills every field except answers, which only setCourse and the Parcel
 * set; setScore overwrites status, and formatTime cuts the start and end times to the requested
 * precision. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, with testInfo as a nested Parcelable.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.date.DateUnit;
import com.zaldevo.base.model.Converter;

/**
 * A self-test of a course. status is a state label ("已过期", "进行中", "尚未开始") or the score
 * reached; times is the number of attempts left; timeLimit is in milliseconds, 0 for untimed.
 * startTime and endTime read "yyyy-MM-dd HH:mm".
 */
public class MCTestModel extends Converter implements Parcelable {

    private String id;
    private String title;
    private String status;
    private String courseId;
    private String paperId;
    private int times;
    private long timeLimit;
    private String startTime;
    private String endTime;
    private MCTestInfo testInfo;
    // the answer text of the last submission
    private String answers;

    public MCTestModel() {
    }

    public MCTestModel(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.status = parcel.readString();
        this.courseId = parcel.readString();
        this.paperId = parcel.readString();
        this.times = parcel.readInt();
        this.timeLimit = parcel.readLong();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        // testInfo is null when the JSON had no testInfo object; writeParcelable and
        // readParcelable carry that null across, and MCTestInfo's loader finds its CREATOR.
        this.testInfo = (MCTestInfo) parcel.readParcelable(MCTestInfo.class.getClassLoader());
        this.answers = parcel.readString();
    }

    @Override
    public Converter convert(Object object) {
        MCTestModel model = new MCTestModel();
        try {
            JSONObject json = new JSONObject(object.toString());
            model.id = json.optString("id");
            model.title = json.optString("title");
            model.status = json.optString("status");
            model.courseId = json.optString("courseId");
            model.paperId = json.optString("paperId");
            model.times = json.optInt("times");
            // A missing timeLimit reads as 0, the untimed case, and a missing times reads as 0
            // attempts left.
            model.timeLimit = json.optLong("timeLimit");
            model.startTime = json.optString("startTime");
            model.endTime = json.optString("endTime");
            JSONObject info = json.optJSONObject("testInfo");
            // Only an object value is parsed; a missing or differently typed testInfo leaves the
            // field null, so getTestInfo may return null.
            if (info != null) {
                model.testInfo = MCTestInfo.fromJson(info);
            }
        } catch (JSONException e) {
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(courseId);
        dest.writeString(paperId);
        dest.writeInt(times);
        dest.writeLong(timeLimit);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeParcelable(testInfo, flags);
        dest.writeString(answers);
    }

    public static final Parcelable.Creator CREATOR = new MCTestModelCreator();

    /**
     * "start - end", the times shortened to the given unit: M drops the year, D the year and month.
     */
    public String formatTime(DateUnit unit) {
        return shorten(startTime, unit) + " - " + shorten(endTime, unit);
    }

    private static String shorten(String time, DateUnit unit) {
        // The number of characters to drop from the front of "yyyy-MM-dd HH:mm": 5 for M leaves
        // "MM-dd HH:mm", 8 for D leaves "dd HH:mm", and any other unit keeps the whole text.
        int skip = unit == DateUnit.M ? 5 : unit == DateUnit.D ? 8 : 0;
        // A null time becomes "", and a text no longer than the cut is returned whole, so
        // substring never throws; with both times null, formatTime returns " - ".
        if (time == null || time.length() <= skip) {
            return time == null ? "" : time;
        }
        return time.substring(skip);
    }

    public boolean isNotStarted() {
        // Compares with the exact label, so once setScore has put a score into status, the test no
        // longer counts as not started.
        return "尚未开始".equals(status);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A score from the result screen replaces the state label shown in the list.
     */
    public void setScore(String score) {
        // From then on, getStatus returns the score in place of the state label.
        this.status = score;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Keeps the answer text just submitted (SubmitCallback), for the result screen.
     */
    public void setCourse(String answers) {
        this.answers = answers;
    }

    public String getAnswers() {
        return answers;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public MCTestInfo getTestInfo() {
        return testInfo;
    }
}

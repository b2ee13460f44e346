/*
 * Wraps a single score string as a result that can travel in a Parcel; the Parcel constructor
 * reads back the one string that writeToParcel writes, and no setter changes the score once the
 * object is built.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldevo.base.model.BaseResult;

/**
 * What a test submission reports beside the per-question verdicts: the score reached.
 */
public class MCTestAdditionalData extends BaseResult implements Parcelable {

    private String score;

    public MCTestAdditionalData(String score) {
        this.score = score;
    }

    public MCTestAdditionalData(Parcel parcel) {
        this.score = parcel.readString();
    }

    public String getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
    }

    /**
     * Parcel looks up this public static field by name when it rebuilds the object.
     */
    public static final Parcelable.Creator CREATOR = new MCTestAdditionalDataCreator();
}

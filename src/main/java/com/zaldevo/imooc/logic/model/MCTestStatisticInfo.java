package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Number of questions of one type in a test and the score of each.
 */
public class MCTestStatisticInfo implements Parcelable {

    public int count;
    public int score;

    public MCTestStatisticInfo() {
    }

    public MCTestStatisticInfo(Parcel parcel) {
        this.count = parcel.readInt();
        this.score = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(score);
    }

    public static final Parcelable.Creator CREATOR = new MCTestStatisticInfoCreator();
}

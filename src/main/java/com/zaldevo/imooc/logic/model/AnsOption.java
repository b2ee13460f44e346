package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a test question. MCTestQuesModel fills id, content and isAnswer; selected is the
 * learner's pick while the test runs.
 */
public class AnsOption implements Parcelable {

    public String id;
    public String content;
    public boolean isAnswer;
    public boolean selected;

    public AnsOption() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public AnsOption(Parcel parcel) {
        this.id = parcel.readString();
        this.content = parcel.readString();
        this.isAnswer = parcel.readInt() == 1;
        this.selected = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.isAnswer ? 1 : 0);
        dest.writeInt(this.selected ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new AnsOptionCreator();
}

/*
 * Parcelable creator for MCTestQuesModel; the raw interface methods delegate to typed helpers that
 * call the Parcel constructor or allocate an all-null array.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MCTestQuesModelCreator implements Parcelable.Creator {
    public MCTestQuesModel fromParcel(Parcel source){
        return new MCTestQuesModel(source);
    }
    public MCTestQuesModel[] newQuesArray(int size){
        return new MCTestQuesModel[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newQuesArray(size);
    }
}

/*
 * Rebuilds AnsOption objects from an Android Parcel for the raw Parcelable.Creator interface; each
 * overridden method forwards to a typed helper, and arrays come back filled with nulls.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnsOptionCreator implements Parcelable.Creator {
    public AnsOption fromParcel(Parcel source){
        return new AnsOption(source);
    }
    public AnsOption[] newOptionArray(int size){
        return new AnsOption[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newOptionArray(size);
    }
}

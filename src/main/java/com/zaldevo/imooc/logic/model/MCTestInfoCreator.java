/*
 * Parcelable creator for MCTestInfo: the overridden raw-typed methods forward to typed helpers,
 * which call the Parcel constructor or allocate an all-null array of the requested size.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MCTestInfoCreator implements Parcelable.Creator{
    public MCTestInfo fromParcel(Parcel source){
        return new MCTestInfo(source);
    }

    public MCTestInfo[] newInfoArray(int size){
        return new MCTestInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

}

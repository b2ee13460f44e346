/*
 * Parcelable creator for MCTestStatisticInfo; createFromParcel and newArray forward to typed
 * helpers that run the Parcel constructor or make an all-null array of the given size.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MCTestStatisticInfoCreator implements Parcelable.Creator{
    public MCTestStatisticInfo fromParcel(Parcel source){
        return new MCTestStatisticInfo(source);
    }

    public MCTestStatisticInfo[] newStatisticArray(int size){
        return new MCTestStatisticInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newStatisticArray(size);
    }

}

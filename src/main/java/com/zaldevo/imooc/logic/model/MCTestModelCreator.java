/*
 * Parcelable creator for MCTestModel that hands it back through the Converter base type;
 * createFromParcel calls the Parcel constructor, and newArray allocates a Converter array whose
 * slots are all null.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldevo.base.model.Converter;

final class MCTestModelCreator implements Parcelable.Creator {
    public Converter fromParcel(Parcel source){
        return new MCTestModel(source);
    }
    public Converter[] newModelArray(int size){
        return new Converter[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }
}

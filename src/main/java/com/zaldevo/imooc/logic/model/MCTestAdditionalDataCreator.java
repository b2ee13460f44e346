/*
 * Parcelable creator that rebuilds an MCTestAdditionalData through its Parcel constructor;
 * newArray returns an array typed as BaseResult, with every slot null.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldevo.base.model.BaseResult;

final class MCTestAdditionalDataCreator implements Parcelable.Creator{
	@Override
	public BaseResult createFromParcel(Parcel parcel) {
		return new MCTestAdditionalData(parcel);
	}

	@Override
	public BaseResult[] newArray(int i) {
		return new BaseResult[i];
	}
}

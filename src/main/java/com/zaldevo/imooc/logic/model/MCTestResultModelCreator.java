/*
 * Parcelable creator that rebuilds MCTestResultModel through its Parcel constructor and allocates
 * typed, all-null arrays of the given size.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MCTestResultModelCreator implements Parcelable.Creator{
	@Override
	public MCTestResultModel createFromParcel(Parcel parcel) {
		return new MCTestResultModel(parcel);
	}

	@Override
	public MCTestResultModel[] newArray(int i) {
		return new MCTestResultModel[i];
	}
}

/*
 * Lets Parcel rebuild MCNotice objects through the MCNotice(Parcel) constructor and make arrays of
 * the requested size.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MCNotice from a Parcel.
 */
final class MCNoticeCreator implements Parcelable.Creator {
	@Override
	public MCNotice createFromParcel(Parcel parcel) {
		return new MCNotice(parcel);
	}

	@Override
	public MCNotice[] newArray(int i) {
		return new MCNotice[i];
	}
}

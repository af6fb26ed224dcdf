/*
 * Abstract base for a parcelable venue that exposes its info object and an integer id. This
 * writeToParcel writes nothing unless a subclass overrides it.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;

public abstract class WsVenue implements Parcelable {
	public abstract WsVenueInfo getInfo();
	public abstract int getId();

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {}
}

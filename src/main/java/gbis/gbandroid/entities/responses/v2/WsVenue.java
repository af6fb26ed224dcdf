package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.entities.responses.v3.WsVenueInfo;

/**
 * Base for venue responses. This writeToParcel writes nothing, so subclasses write their own
 * fields.
 */
public abstract class WsVenue implements Parcelable {
	public abstract WsVenueInfo getVenueInfo();
	public abstract int getVenueId();

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {}
}

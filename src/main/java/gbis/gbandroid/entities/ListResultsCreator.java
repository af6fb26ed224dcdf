/*
 * Rebuilds a ListResults through its Parcel constructor and makes empty typed arrays for the
 * platform's parcel reading.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** ListResults' parcel creator (written from ListResults.CREATOR). */
class ListResultsCreator implements Parcelable.Creator<ListResults> {
	public ListResults createFromParcel(Parcel in) {
		return new ListResults(in);
	}

	public ListResults[] newArray(int size) {
		return new ListResults[size];
	}
}

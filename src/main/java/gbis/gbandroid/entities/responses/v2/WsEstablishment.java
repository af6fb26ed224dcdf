/*
 * Abstract Parcelable base that exposes an id and an establishment info object; concrete
 * subclasses must supply both, plus describeContents, which this class does not implement.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.entities.responses.v3.WsEstablishmentInfo;

public abstract class WsEstablishment implements Parcelable {

    public abstract int getId();

    public abstract WsEstablishmentInfo getEstablishmentInfo();

    //////////////////////////////////////////////////////////////////////////////////
    // Parcelable/Parcel implementation
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

/*
 * Ad station pin that adds a brand id to the parcel data and defines equality and hashing by the
 * station id alone. Its parcel layout is the four base fields followed by brandId, which is read
 * back through the overridden readFromParcel that the base Parcel constructor calls.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;

public class AdStationPin extends AdStation {

    private int brandId;

    public AdStationPin(AdStation station) {
        // Copies the click URL, HTML and tracking URL only. The id has no setter, so the id and
        // brand id both stay 0.
        setClickUrl(station.getClickUrl());
        setHtml(station.getHtml());
        setTrackUrl(station.getTrackUrl());
    }

    public AdStationPin(){}

    private AdStationPin(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(brandId);
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        brandId = parcel.readInt();
    }

    /**
     * Unparceling through this creator uses the private Parcel constructor, so brandId is read as
     * well.
     */
    public static final Creator<AdStationPin> CREATOR = new Creator<AdStationPin>() {
        @Override
        public AdStationPin createFromParcel(Parcel in) {
            return new AdStationPin(in);
        }

        @Override
        public AdStationPin[] newArray(int size) {
            return new AdStationPin[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two pins are equal when their ids match, whatever their other fields hold. For any other
        // object, the comparison falls back to Object identity, since AdStation does not override
        // equals.
        return obj instanceof AdStationPin ? this.isSamePin((AdStationPin) obj) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the id's decimal string, so pins that are equal by id share a hash code; for
        // example, id 12 hashes as "12".
        return String.valueOf(getId()).hashCode();
    }

    /**
     * Checks whether the given pin has the same id as this one.
     *
     * @param adStationPin the pin to compare with
     * @return true if both ids are equal
     */
    public boolean isSamePin(AdStationPin adStationPin) {
        // A null pin never counts as the same pin.
        return adStationPin != null && getId() == adStationPin.getId();
    }
}

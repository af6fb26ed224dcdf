/*
 * Holds one station's details as parsed by Gson, adding station fields on top of the venue info it
 * extends. Those fields are the cross street, brand id and version, intersection and enterprise
 * flags, station id, status and a top-tier flag. The parcel constructor and writeToParcel move
 * these fields after the superclass data, in one shared order. getFullAddress builds a display
 * address from the street address and the cross street. equals compares field by field against an
 * EditStation or a WsStation, and falls back to the superclass for any other object.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.EditStation;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;

public class WsStationInformation extends WsVenueInfo {
    @SerializedName("IsEnterprise")
    private boolean enterprise;

    @SerializedName("CrossSt")
    private String addressCross = "";

    @SerializedName("GasBrandId")
    private int gasBrandId = 0;

    @SerializedName("GasBrandVersion")
    private int gasBrandVersion = 0;

    /**
     * Stored inverted; isIntersection and setIntersection flip it. Because the class has a no-arg
     * constructor, Gson keeps the initializer when the key is missing, so a station defaults to
     * not being an intersection.
     */
    @SerializedName("NotIntersection")
    private boolean notIntersection = true;

    @SerializedName("SmId")
    private int stationId = 0;

    /**
     * Defaults to StationStatus.UNKNOWN (Integer.MIN_VALUE), so a missing status cannot be
     * confused with OPEN (0).
     */
    @SerializedName("Status")
    private int status = StationStatus.UNKNOWN;

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled exactly like the field;
     * otherwise it comes from setTopTier or the parcel.
     */
    private boolean isTopTier;

    // details: the latest report of each emergency status (gas, power, diesel)
    @SerializedName("EmergencyStatusLatestOfEach")
    private com.solbetor.mobile.common.entities.EmergencyStatusLatestOfEach emergencyStatusLatestOfEach;

    public com.solbetor.mobile.common.entities.EmergencyStatusLatestOfEach getEmergencyStatusLatestOfEach() {
        return emergencyStatusLatestOfEach;
    }

    /**
     * Must read in exactly the order writeToParcel writes: superclass data first, then cross
     * street, brand id, brand version, the three flag bytes and ints as written. A nonzero byte
     * means true.
     */
    @SuppressWarnings("unused") protected WsStationInformation(android.os.Parcel in) {
        super(in);
        this.addressCross = in.readString();
        this.gasBrandId = in.readInt();
        this.gasBrandVersion = in.readInt();
        this.notIntersection = in.readByte() != 0;
        this.enterprise = in.readByte() != 0;
        this.stationId = in.readInt();
        this.status = in.readInt();
        this.isTopTier = in.readByte() != 0;
    }

    public WsStationInformation() {
    }

    public boolean isIntersection() {
        return !notIntersection;
    }

    public int getGasBrandId() {
        return gasBrandId;
    }

    public int getGasBrandVersion() {
        return gasBrandVersion;
    }

    public int getStationId() {
        return stationId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public String getAddressCross() {
        return addressCross;
    }

    public boolean isTopTier() {
        return this.isTopTier;
    }

    protected void setStationId(int stationId) {
        this.stationId = stationId;
    }

    protected void setAddressCross(String addressCross) {
        this.addressCross = addressCross;
    }

    protected void setIntersection(boolean intersection) {
        this.notIntersection = !intersection;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    public void setTopTier(boolean isTopTier) {
        this.isTopTier = isTopTier;
    }

    /**
     * With a non-empty cross street, the intersection flag picks the string resource, and the
     * resource is formatted with the address and the cross street. With an empty or null cross
     * street, only getAddress() is returned.
     */
    @Override public String getFullAddress(Context context) {
        if(!TextUtils.isEmpty(this.addressCross)) {
            return this.isIntersection() ? context.getString(R.string.label_crossIntersection, this.getAddress(), this.addressCross)
                    : context.getString(R.string.label_crossNotIntersection, this.getAddress(), this.addressCross);
        }
        return this.getAddress();
    }

    /**
     * EditStation is checked before WsStation, so an object of both types goes through
     * matchesEditStation.
     */
    @Override public boolean equals(Object object) {
        if(object instanceof EditStation) {
            return matchesEditStation((EditStation) object);
        }
        if(object instanceof WsStation) {
            return matchesStation((WsStation) object);
        }
        return super.equals(object);
    }

    public boolean matchesEditStation(EditStation station) {
        // Every condition is evaluated up front into the array. A null cross street on the
        // EditStation counts as "", which matches this field's "" default. Coordinates and ids are
        // compared with exact ==.
        boolean[] conditions = new boolean[]{
                this.getAddress().equals(station.getAddress()),
                this.getCity().equals(station.getCity()),
                this.getCountry().equals(station.getCountry()),
                this.getAddressCross().equals(station.getAddressCross() == null ? "" : station.getAddressCross()),
                this.getGasBrandId() == station.getGasBrandId(),
                this.getGasBrandVersion() == station.getGasBrandVersion(),
                this.getLatitude() == station.getLatitude(),
                this.getLongitude() == station.getLongitude(),
                this.getName().equals(station.getName()),
                this.isIntersection() == station.isIntersection(),
                this.getPhone().equals(station.getPhone()),
                this.getStationId() == station.getStationId(),
                this.getState().equals(station.getState()),
                this.getStatus() == station.getStatus(),
                this.isEnterprise() == station.isEnterprise(),
                this.getZip().equals(station.getZip())
        };

        // ANDs the conditions together, so a single false entry makes the stations unequal.
        boolean result = true;
        for (boolean condition : conditions) {
            result &= condition;
        }
        return result;
    }

    public boolean matchesStation(WsStation station) {
        // Most values come from the station's info object, but the station id is checked against
        // station.getId(). Unlike matchesEditStation, country and status are not compared.
        WsStationInformation stationInfo = station.getInfo();

        boolean[] conditions = new boolean[]{
                this.getAddress().equals(stationInfo.getAddress()),
                this.getCity().equals(stationInfo.getCity()),
                this.getAddressCross().equals(stationInfo.getAddressCross()),
                this.getGasBrandId() == stationInfo.getGasBrandId(),
                this.getGasBrandVersion() == stationInfo.getGasBrandVersion(),
                this.getLatitude() == stationInfo.getLatitude(),
                this.getLongitude() == stationInfo.getLongitude(),
                this.getName().equals(stationInfo.getName()),
                this.getPhone().equals(stationInfo.getPhone()),
                this.getStationId() == station.getId(),
                this.getState().equals(stationInfo.getState()),
                this.getZip().equals(stationInfo.getZip()),
                this.isIntersection() == stationInfo.isIntersection(),
                this.isEnterprise() == stationInfo.isEnterprise()
        };

        boolean result = true;
        for (boolean condition : conditions) {
            result &= condition;
        }
        return result;
    }

    @SuppressWarnings("unused") public static final Creator<WsStationInformation> CREATOR = new Creator<WsStationInformation>() {
        @Override public WsStationInformation createFromParcel(android.os.Parcel in) {
            return new WsStationInformation(in);
        }

        @Override public WsStationInformation[] newArray(int size) {
            return new WsStationInformation[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order here must mirror the parcel constructor field for field. Reordering one side
     * would read fields into the wrong members.
     */
    @Override public void writeToParcel(android.os.Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.addressCross);
        out.writeInt(this.gasBrandId);
        out.writeInt(this.gasBrandVersion);
        out.writeByte((byte) (this.notIntersection ? 0x01 : 0x00));
        out.writeByte((byte) (this.enterprise ? 0x01 : 0x00));
        out.writeInt(this.stationId);
        out.writeInt(this.status);
        out.writeByte((byte) (this.isTopTier ? 0x01 : 0x00));
    }
    /**
     * OPEN is 0, and UNKNOWN uses Integer.MIN_VALUE as a sentinel that lies outside ordinary
     * status codes.
     */
    public static class StationStatus {
        public static final int OPEN = 0;
        public static final int UNKNOWN = Integer.MIN_VALUE;
    }
}

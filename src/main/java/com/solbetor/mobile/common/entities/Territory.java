package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.di.MappingsManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import unnamed.Coordinate;
import unnamed.Polygon;

public class Territory implements Parcelable, Comparable<Territory> {
    private int countryId;
    @SerializedName("Abbreviation")
    private String abbreviation;
    @SerializedName("Name")
    private String stateName;
    @SerializedName("Country")
    private String country;
    @SerializedName("Coordinates")
    private List<Coordinate> coordinates;
    private Polygon polygon;

    public Territory(int countryId, String abbreviation, String state) {
        this.countryId = countryId;
        this.abbreviation = abbreviation;
        this.stateName = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Territory territory = (Territory) o;
        return countryId == territory.countryId &&
                Objects.equals(abbreviation, territory.abbreviation) &&
                Objects.equals(stateName, territory.stateName);
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getCountryCode() {
        return countryId;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public String getStateName() {
        return stateName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryId, abbreviation, stateName);
    }

    public void processData(MappingsManager mappingsManager) {
        // Overwrites countryId on every call, including one passed to the public constructor, with
        // the id looked up for the country name.
        countryId = mappingsManager.getCountryId(country);

        final Polygon.PolygonBuilder builder = new Polygon.PolygonBuilder();
        // The coordinates are dropped once the polygon is built, so a second call leaves the
        // polygon as it is and only repeats the country lookup.
        if (coordinates != null) {
            for (Coordinate coordinate : coordinates) {
                builder.addCoordinate(coordinate);
            }

            polygon = builder.build();
            coordinates = null;
        }
    }

    @Override
    public String toString() {
        return stateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countryId);
        dest.writeString(this.abbreviation);
        dest.writeString(this.stateName);
    }

    @Override
    public int compareTo(Territory o) {
        // Orders by name through toString, so two territories with the same name in different
        // countries compare as 0 even though equals says they differ.
        return this.toString().compareTo(o.toString());
    }

    protected Territory(Parcel in) {
        this.countryId = in.readInt();
        this.abbreviation = in.readString();
        this.stateName = in.readString();
    }

    public static final Creator<Territory> CREATOR = new Creator<Territory>() {
        @Override
        public Territory createFromParcel(Parcel source) {
            return new Territory(source);
        }

        @Override
        public Territory[] newArray(int size) {
            return new Territory[size];
        }
    };
}

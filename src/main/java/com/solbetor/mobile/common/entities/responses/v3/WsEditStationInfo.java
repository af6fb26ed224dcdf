/*
 * Carries a station's editable details, such as name, address parts, coordinates, phone, open
 * status, intersection data and brand, as Gson maps them from JSON. Objects are built from address
 * parts and coordinates alone, from the thirteen core fields, or by copying a WsStation's info; a
 * protected constructor rebuilds one from a Parcel. getFullAddress joins the street address and
 * the cross street into one display string through Android string resources. The alias,
 * addressAlias, directionalCity, crossStreetAlias, site and comments fields have no accessors.
 * Only Gson or the Parcel constructor fills them, and writeToParcel still carries them.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solbetor.mobile.common.StringResources;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.google.gson.annotations.SerializedName;

public class WsEditStationInfo implements Parcelable
{
    @SerializedName("Id")
    private int     id;
    @SerializedName("Name")
    private String  name;
    @SerializedName("Address")
    private String  address;
    @SerializedName("City")
    private String  city;
    @SerializedName("State")
    private String  state;
    @SerializedName("Country")
    private String  country;
    @SerializedName("PostalCode")
    private String  postalCode;
    @SerializedName("Latitude")
    private double  latitude;
    @SerializedName("Longitude")
    private double  longitude;
    @SerializedName("PhoneNumber")
    private String  phoneNumber;
    @SerializedName("OpenStatus")
    private int     openStatus;
    @SerializedName("AtIntersection")
    private boolean atIntersection;
    /**
     * getFullAddress reads this field directly and treats null or empty as no cross street.
     */
    @SerializedName("CrossStreet")
    private String  crossSreet;
    @SerializedName("Alias")
    private String  alias;
    @SerializedName("AddressAlias")
    private String  addressAlias;
    @SerializedName("DirectionalCity")
    private String  directionalCity;
    @SerializedName("BrandId")
    private int     brandId;
    @SerializedName("BrandVersion")
    private int     brandVersion;
    @SerializedName("CrossStreetAlias")
    private String  crossStreetAlias;
    @SerializedName("NearStreet")
    private String  nearStreet;
    @SerializedName("Site")
    private String  site;
    @SerializedName("Comments")
    private String  comments;

    /**
     * Delegates to the full constructor with id 0, an empty name, phone and cross street, open
     * status 0 and atIntersection false; the brand fields stay 0 and the other strings stay null.
     * Because the cross street is "", getFullAddress returns only the address until setCrossSreet
     * is called.
     */
    public WsEditStationInfo(String address, String city,
                             String state, String country,
                             String postalCode, double latitude,
                             double longitude)
    {
        this(0, "", address, city, state, country,
                postalCode, latitude, longitude, "", 0,
                false, "");
    }

    public String getAddress()
    {
        return address;
    }

    public int getBrandId()
    {
        return brandId;
    }

    public int getBrandVersion()
    {
        return brandVersion;
    }

    public String getCity()
    {
        return city;
    }

    public String getCountry()
    {
        return country;
    }

    public String getCrossSreet()
    {
        return crossSreet;
    }

    /**
     * Needs a Context to format strings. When crossSreet is null or empty, TextUtils.isEmpty is
     * true and the bare address comes back. Otherwise the address and the cross street are passed,
     * in that order, to the intersection format if atIntersection is true, or to the cross-street
     * format if it is false. For example, address "Main St", cross street "Elm" and atIntersection
     * true give intersectionAddress formatted with ("Main St", "Elm").
     */
    public String getFullAddress(Context ctx)
    {
        if (!TextUtils.isEmpty(crossSreet))
        {
            if (isAtIntersection())
            {
                return ctx
                        .getString(StringResources.intersectionAddress,
                                getAddress(), crossSreet);
            }
            else
            {
                return ctx
                        .getString(StringResources.crossStreetAddress,
                                getAddress(), crossSreet);
            }
        }
        else
        {
            return getAddress();
        }
    }

    public int getId()
    {
        return id;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    public String getNearStreet()
    {
        return nearStreet;
    }

    public int getOpenStatus()
    {
        return openStatus;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public String getState()
    {
        return state;
    }

    public boolean isAtIntersection()
    {
        return atIntersection;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * Matters to getFullAddress only when crossSreet is non-empty, where it chooses the
     * intersection wording over the cross-street wording.
     */
    public void setAtIntersection(boolean atIntersection)
    {
        this.atIntersection = atIntersection;
    }

    public void setBrandId(int brandId)
    {
        this.brandId = brandId;
    }

    public void setBrandVersion(int brandVersion)
    {
        this.brandVersion = brandVersion;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Setting a non-empty value switches getFullAddress from the bare address to one of the two
     * combined formats.
     */
    public void setCrossSreet(String crossSreet)
    {
        this.crossSreet = crossSreet;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Takes a float and widens it into the double field, so a value set here keeps only float
     * precision, about seven significant digits.
     */
    public void setLatitude(float latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude)
    {
        this.longitude = longitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNearStreet(String nearStreet)
    {
        this.nearStreet = nearStreet;
    }

    public void setOpenStatus(int openStatus)
    {
        this.openStatus = openStatus;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes in a fixed order that interleaves the fields without accessors with the rest, for
     * example alias right after name and directionalCity right after city. The Parcel constructor
     * reads in this same order, so a field moved here must move there too. The boolean goes as one
     * byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.address);
        dest.writeString(this.addressAlias);
        dest.writeString(this.city);
        dest.writeString(this.directionalCity);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.postalCode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.brandId);
        dest.writeInt(this.brandVersion);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.openStatus);
        dest.writeByte(this.atIntersection ? (byte)1 : (byte)0);
        dest.writeString(this.crossSreet);
        dest.writeString(this.crossStreetAlias);
        dest.writeString(this.nearStreet);
        dest.writeString(this.site);
        dest.writeString(this.comments);
    }

    /**
     * Sets the thirteen core fields as given; brandId and brandVersion stay 0, and the alias,
     * near-street, site and comment strings stay null.
     */
    public WsEditStationInfo(int id, String name, String address,
                             String city, String state, String country,
                             String postalCode, double latitude,
                             double longitude, String phoneNumber,
                             int openStatus, boolean atIntersection,
                             String crossSreet)
    {
        this.id = id;
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phoneNumber = phoneNumber;
        this.openStatus = openStatus;
        this.atIntersection = atIntersection;
        this.crossSreet = crossSreet;
    }

    /**
     * Copies everything from station.getInfo(), so a null station, or a null result from
     * getInfo(), throws a NullPointerException. getZip maps to postalCode, getStatus to
     * openStatus, isIntersection to atIntersection and getAddressCross to crossSreet.
     */
    public WsEditStationInfo(WsStation station)
    {
        this(station.getInfo().getStationId(),
                station.getInfo().getName(),
                station.getInfo().getAddress(),
                station.getInfo().getCity(),
                station.getInfo().getState(),
                station.getInfo().getCountry(),
                station.getInfo().getZip(),
                station.getInfo().getLatitude(),
                station.getInfo().getLongitude(),
                station.getInfo().getPhone(),
                station.getInfo().getStatus(),
                station.getInfo().isIntersection(),
                station.getInfo().getAddressCross());
    }

    /**
     * Reads back exactly what writeToParcel wrote, including the fields without accessors, so a
     * round trip keeps them; a nonzero byte restores atIntersection as true.
     */
    protected WsEditStationInfo(Parcel in)
    {
        this.id = in.readInt();
        this.name = in.readString();
        this.alias = in.readString();
        this.address = in.readString();
        this.addressAlias = in.readString();
        this.city = in.readString();
        this.directionalCity = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.postalCode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.brandId = in.readInt();
        this.brandVersion = in.readInt();
        this.phoneNumber = in.readString();
        this.openStatus = in.readInt();
        this.atIntersection = in.readByte() != 0;
        this.crossSreet = in.readString();
        this.crossStreetAlias = in.readString();
        this.nearStreet = in.readString();
        this.site = in.readString();
        this.comments = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild the object from a Parcel, and newArray supplies
     * typed arrays.
     */
    public static final Creator<WsEditStationInfo> CREATOR = new Creator<WsEditStationInfo>()
    {
        @Override
        public WsEditStationInfo createFromParcel(Parcel source)
        {
            return new WsEditStationInfo(source);
        }

        @Override
        public WsEditStationInfo[] newArray(int size)
        {
            return new WsEditStationInfo[size];
        }
    };
}

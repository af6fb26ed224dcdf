/*
 * Holds a station's identity, brand, address, coordinates, phone, open status and street details,
 * decoded from JSON or built from local values through two constructors. getDisplayAddress
 * combines the address and cross street through string resources, picking a format by the
 * intersection flag. The aliases, near street, site and comments are set only by Gson or from a
 * parcel. All 22 fields are parceled, with each alias written next to its base field, and the
 * Parcel constructor must read them in exactly the writeToParcel order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.R;

public class WsStationInfo implements Parcelable {
	
    @SerializedName("Id")
	private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("BrandId")
    private int brandId;
    @SerializedName("BrandVersion")
    private int brandVersion;
    @SerializedName("Address")
    private String address;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("Country")
    private String country;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("OpenStatus")
    private int openStatus;
    @SerializedName("AtIntersection")
    private boolean atIntersection;
    /**
     * JSON "CrossStreet"; the field name crossSreet is used as it stands by getCrossStreet and
     * getDisplayAddress, where null or empty means no cross street.
     */
    @SerializedName("CrossStreet")
    private String crossSreet;
    @SerializedName("Alias")
    private String alias;
    @SerializedName("AddressAlias")
    private String addressAlias;
    @SerializedName("DirectionalCity")
    private String directionalCity;
    @SerializedName("CrossStreetAlias")
    private String crossStreetAlias;
    @SerializedName("NearStreet")
    private String nearStreet;
    @SerializedName("Site")
    private String site;
    @SerializedName("Comments")
    private String comments;
    
    /**
     * Address-only form: delegates with id 0, name "", brand id and version 0, phone "", open
     * status 0, atIntersection false and cross street "", so getDisplayAddress returns the bare
     * address.
     */
    public WsStationInfo(String address, String city, String state,
            String country, String postalCode, double latitude, double longitude) {
        this(0, "", 0, 0, address, city, state, country, postalCode, latitude, longitude, "", 0, false, "");
    }
    
    /**
     * Sets 15 fields; alias, addressAlias, directionalCity, crossStreetAlias, nearStreet, site and
     * comments stay null.
     */
    public WsStationInfo(int station_id, String station_name, int brand_id, int brand_version,
            String address, String city, String state, String country, String postalCode,
            double latitude, double longitude, String phone, int open_24hour, boolean at_intersection,
            String cross_street) {
        this.id = station_id;
        this.name = station_name;
        this.brandId = brand_id;
        this.brandVersion = brand_version;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phoneNumber = phone;
        this.openStatus = open_24hour;
        this.atIntersection = at_intersection;
        this.crossSreet = cross_street;
    }
    
    /**
     * Reads all 22 fields in writeToParcel's order; moving or adding a read without the matching
     * write shifts every later field.
     */
    protected WsStationInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        alias = in.readString();
        brandId = in.readInt();
        brandVersion = in.readInt();
        address = in.readString();
        addressAlias = in.readString();
        city = in.readString();
        directionalCity = in.readString();
        state = in.readString();
        country = in.readString();
        postalCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        phoneNumber = in.readString();
        openStatus = in.readInt();
        // The boolean is stored as byte 1 or 0 and read back as "not 0".
        atIntersection = in.readByte() != 0;
        crossSreet = in.readString();
        crossStreetAlias = in.readString();
        nearStreet = in.readString();
        site = in.readString();
        comments = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel.
     */
    public static final Creator<WsStationInfo> CREATOR = new Creator<WsStationInfo>() {
        @Override
        public WsStationInfo createFromParcel(Parcel in) {
            return new WsStationInfo(in);
        }

        @Override
        public WsStationInfo[] newArray(int size) {
            return new WsStationInfo[size];
        }
    };

    public String getAddress() {
		return address;
	}

	/**
	 * Passes the address and then the cross street as format arguments. With crossSreet null or
	 * "", only the address is returned. Otherwise label_crossIntersection is used when
	 * atIntersection is true, and label_crossNotIntersection when it is false.
	 */
	public String getDisplayAddress(Context context) {
		// TextUtils.isEmpty treats null and "" alike, so both skip the resource lookup.
		if (TextUtils.isEmpty(crossSreet)) {
			return getAddress();
		}
		else {
			if (isAtIntersection()) {
				return context.getString(R.string.label_crossIntersection, getAddress(), crossSreet);
			}
			else {
				return context.getString(R.string.label_crossNotIntersection, getAddress(), crossSreet);
			}
		}
	}
	
	public boolean isAtIntersection() {
		return atIntersection;
	}

	public int getBrandId() {
		return brandId;
	}

	public int getBrandVersion() {
		return brandVersion;
	}

	public String getCity() {
		return city;
	}

	public String getCrossStreet() {
		return crossSreet;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The only setter, so the name can be replaced after decoding or construction.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getOpenStatus() {
		return openStatus;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getState() {
		return state;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must keep its position relative to the reads in the Parcel constructor; the
        // aliases sit right after name, address, city and cross street.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeInt(brandId);
        dest.writeInt(brandVersion);
        dest.writeString(address);
        dest.writeString(addressAlias);
        dest.writeString(city);
        dest.writeString(directionalCity);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(phoneNumber);
        dest.writeInt(openStatus);
        // Encodes the intersection flag as byte 1 or 0 for the "not 0" read.
        dest.writeByte((byte) (atIntersection ? 1 : 0));
        dest.writeString(crossSreet);
        dest.writeString(crossStreetAlias);
        dest.writeString(nearStreet);
        dest.writeString(site);
        dest.writeString(comments);
    }
}

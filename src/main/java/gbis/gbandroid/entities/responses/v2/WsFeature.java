/*
 * Holds one station feature as read by Gson from the annotated JSON fields, and lets it move
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel copy the
 * same fields in one fixed order, so the two must change together. Getters return the raw values,
 * and the list getters return an empty list in place of a null one. getLocalizedName picks a
 * per-country name from the local-name list and falls back to the plain name.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.responses.v3.WsLocalName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Sortable;

public class WsFeature implements Parcelable, Sortable {
	/**
	 * Named values for smartPromptCategory, matching the 1/2/3 mapping noted at its getter.
	 */
	public static final int SMART_PROMPT_CATEGORY_FEATURE = 3;
	public static final int SMART_PROMPT_CATEGORY_FUEL = 2;
	public static final int SMART_PROMPT_CATEGORY_PRICE = 1;

	@SerializedName("Id") private int id;
	@SerializedName("Name") private String name;
	@SerializedName("IsAmenity") private boolean isAmenity;
	@SerializedName("IsEditable") private boolean isEditable;
	@SerializedName("ImageName") private String imageName;
	@SerializedName("SmartPromptCategory") private int smartPromptCategory;
	@SerializedName("SmartPromptQuestion") private String smartPromptQuestion;
	@SerializedName("Description") private String description = "";
	@SerializedName("Countries") private List<String> countries;
	@SerializedName("LocalNames") private List<WsLocalName> localNames;
	@SerializedName("LocalDescriptions") private List<WsLocalName> localDescription;
	@SerializedName("AltName") private String altName;
	@SerializedName("LocalAltNames") private List<WsLocalName> localAltNames;
	@SerializedName("LocalSmartPromptQuestions") private List<WsLocalName> localSmartPromptQuestions;
	@SerializedName("SortOrder") private int sortOrder;

	
	
	/**
	 * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
	 * an empty array of the requested size.
	 */
	public static final Creator<WsFeature> CREATOR = new Creator<WsFeature>() {
		@Override
		public WsFeature createFromParcel(Parcel source) {
			return new WsFeature(source);
		}

		@Override
		public WsFeature[] newArray(int size) {
			return new WsFeature[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them, and a mismatch shifts every
	 * later read. Each list is allocated before readList fills it, so the restored list fields are
	 * non-null.
	 */
	protected WsFeature(Parcel in) {
		this.imageName = in.readString();
		this.id = in.readInt();
		this.name = in.readString();
		this.altName = in.readString();
		this.isAmenity = in.readByte() != 0;
		this.isEditable = in.readByte() != 0;
		this.smartPromptCategory = in.readInt();
		this.smartPromptQuestion = in.readString();
		this.description = in.readString();
		this.countries = new ArrayList<String>();
		// The loader passed only matters for Parcelable elements; countries holds Strings, which
		// Parcel reads natively.
		in.readList(countries, countries.getClass().getClassLoader());
		this.localNames = new ArrayList<WsLocalName>();
		in.readList(localNames, WsLocalName.class.getClassLoader());
		this.localDescription = new ArrayList<WsLocalName>();
		in.readList(localDescription, WsLocalName.class.getClassLoader());
		this.localAltNames = new ArrayList<WsLocalName>();
		in.readList(localAltNames, WsLocalName.class.getClassLoader());
		this.localSmartPromptQuestions = new ArrayList<WsLocalName>();
		in.readList(localSmartPromptQuestions, WsLocalName.class.getClassLoader());
		this.sortOrder = in.readInt();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isAmenity() {
		return isAmenity;
	}
    
    
    public boolean isEditable() {
        return isEditable;
    }
	
	// mapping is 1 -> price location, 2 -> fuel type, 3 -> amenity
	public int getSmartPromptCategory() {
		return smartPromptCategory;
	}
	
	@NonNull
	public  List<String> getCountries() {
		// Falls back to the shared immutable empty list so callers can iterate without a null
		// check; otherwise the field itself is returned, so changes made through it reach this
		// object.
		return (countries == null) ? Collections.<String>emptyList() : countries;
	}

	@NonNull
	public List<WsLocalName> getLocalNames() {
		return (localNames == null) ? Collections.<WsLocalName>emptyList() : localNames;
	}

	/**
	 * Returns the value of the first local name whose country code equals countryCode, ignoring
	 * case, else getName(). Example: with local names (US, "Car Wash") and (CA, "Lave-auto"), "ca"
	 * gives "Lave-auto", while "MX", a null countryCode or a null list gives the plain name.
	 */
	public String getLocalizedName(String countryCode) {
		for (WsLocalName lcName : getLocalNames()) {
			if (lcName.getCountryCode().equalsIgnoreCase(countryCode)) {
				return lcName.getValue();
			}
		}

		return getName();
	}

    /**
     * Sort key from the SortOrder JSON field, required by Sortable.
     */
    @Override
    public int getSortOrder() {
        return sortOrder;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageName);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.altName);
        dest.writeByte((byte) (isAmenity ? 1 : 0));
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeInt(this.smartPromptCategory);
        dest.writeString(this.smartPromptQuestion);
        dest.writeString(this.description);
        dest.writeList(this.countries);
        dest.writeList(this.localNames);
        dest.writeList(this.localDescription);
        dest.writeList(this.localAltNames);
        dest.writeList(this.localSmartPromptQuestions);
        dest.writeInt(this.sortOrder);
    }
}

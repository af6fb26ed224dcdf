/*
 * Describes a feature as delivered in the payload: its SmartPrompt category and question,
 * applicable countries, image name, sort order and per-country localized text. Any list field read
 * through its getter comes back as an empty list rather than null. getLocalName and
 * getLocalDescription return the entry whose country code matches, falling back to the default
 * text. The class implements SortOrdered through getSortOrder and moves between components as a
 * Parcelable, with writeToParcel and the Parcel constructor sharing one field order.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.SortOrdered;
import com.solbetor.mobile.common.entities.WsLocalImageMacro;
import com.solbetor.mobile.common.entities.responses.v3.WsLocalName;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsFeature implements Parcelable, SortOrdered
{
	public static final int SMART_PROMPT_CATEGORY_PRICE = 1;
	public static final int SMART_PROMPT_CATEGORY_FUEL = 2;
	public static final int SMART_PROMPT_CATEGORY_FEATURE = 3;

	/**
	 * Description of the feature
	 */
	@SerializedName("Description")
	private String description = "";

	/**
	 * Feature image name
	 */
	@SerializedName("ImageName")
	private String imageName;

	/**
	 * Feature identifier
	 */
	@SerializedName("Id")
	private int id;

	/**
	 * Feature name
	 */
	@SerializedName("Name")
	private String name;

	/**
	 * Alternate name for the feature
	 */
	@SerializedName("AltName")
	private String altName;

	/**
	 * Is this feature an amenity
	 */
	@SerializedName("IsAmenity")
	private boolean isAmenity;

	/**
	 * Is this feature modifiable
	 */
	@SerializedName("IsEditable")
	private boolean isEditable;

	/**
	 * SmartPrompt category.
	 * 1: Price
	 * 2: Fuel
	 * 3: Feature
	 */
	@SerializedName("SmartPromptCategory")
	private int smartPromptCategory;

	/**
	 * SmartPrompt question
	 */
	@SerializedName("SmartPromptQuestion")
	private String smartPromptQuestion;

	/**
	 * Countries where this feature is applicable
	 */
	@SerializedName("Countries")
	private List<String> countries;

	/**
	 * Localized names for this feature
	 */
	@SerializedName("LocalNames")
	private List<WsLocalName> localNames;

	/**
	 * Localized descriptions for this feature
	 */
	@SerializedName("LocalDescriptions")
	private List<WsLocalName> localDescription;

	/**
	 * Localized alternative names for this feature
	 */
	@SerializedName("LocalAltNames")
	private List<WsLocalName> localAltNames;

	/**
	 * Localized SmartPrompt questions for this feature
	 */
	@SerializedName("LocalSmartPromptQuestions")
	private List<WsLocalName> localSmartPromptQuestions;

	/**
	 * Localized icon images for this feature
	 */
	@SerializedName("LocalImageMacro")
	private List<WsLocalImageMacro> localImageMacros;

	/**
	 * Sort order for features
	 */
	@SerializedName("SortOrder")
	private int sortOrder;

	/**
	 * Assigns all sixteen fields directly. The lists are stored by reference, so later changes to
	 * a caller's list show through the getters.
	 */
	public WsFeature(final int id, final String name, final String altName, final String description, final boolean isAmenity, final boolean isEditable, final String imageName,
					 final int smartPromptCategory, final String smartPromptQuestion, final List<String> countries,
					 final List<WsLocalName> localNames, final List<WsLocalName> localDescription, final List<WsLocalName> localAltNames,
					 final List<WsLocalName> localSmartPromptQuestions, final List<WsLocalImageMacro> localImageMacros, final int sortOrder) {

		this.id = id;
		this.name = name;
		this.altName = altName;
		this.description = description;
		this.isAmenity = isAmenity;
		this.isEditable = isEditable;
		this.imageName = imageName;
		this.smartPromptCategory = smartPromptCategory;
		this.smartPromptQuestion = smartPromptQuestion;
		this.countries = countries;
		this.localNames = localNames;
		this.localDescription = localDescription;
		this.localAltNames = localAltNames;
		this.localSmartPromptQuestions = localSmartPromptQuestions;
		this.localImageMacros = localImageMacros;
		this.sortOrder = sortOrder;
	}

	public String getAltName()
	{
		return altName;
	}

	public List<String> getCountries()
	{
		// When the field is null, an immutable empty list is returned, so callers can iterate
		// without a null check but cannot add to the result in that case.
		return countries == null ? Collections.<String>emptyList() : countries;
	}

	public String getDescription()
	{
		return description;
	}

	public int getId()
	{
		return id;
	}

	public String getImageName()
	{
		return imageName;
	}

	public List<WsLocalName> getLocalAltNames()
	{
		return localAltNames == null ? Collections.<WsLocalName>emptyList() : localAltNames;
	}

	public List<WsLocalName> getLocalDescription()
	{
		return localDescription == null ? Collections.<WsLocalName>emptyList() : localDescription;
	}

	public List<WsLocalImageMacro> getLocalImageMacros()
	{
		return localImageMacros == null ? Collections.<WsLocalImageMacro>emptyList() : localImageMacros;
	}

	/**
	 * Scans localNames in order and returns the value of the first entry whose country code equals
	 * countryCode, ignoring case; for example, "us" matches an entry coded "US". With no match or
	 * an empty list, it falls back to getName, which may be null.
	 */
	public String getLocalName(String countryCode)
	{
		for(WsLocalName localName : getLocalNames())
		{
			if(localName.getCountryCode().equalsIgnoreCase(countryCode))
			{
				return localName.getValue();
			}
		}
		return getName();
	}

	public List<WsLocalName> getLocalNames()
	{
		return localNames == null ? Collections.<WsLocalName>emptyList() : localNames;
	}

	public List<WsLocalName> getLocalSmartPromptQuestions()
	{
		return localSmartPromptQuestions == null ? Collections.<WsLocalName>emptyList() : localSmartPromptQuestions;
	}

	public String getName()
	{
		return name;
	}

	public int getSmartPromptCategory()
	{
		return smartPromptCategory;
	}

	public String getSmartPromptQuestion()
	{
		return smartPromptQuestion;
	}

	/**
	 * Satisfies SortOrdered by returning the raw SortOrder value.
	 */
	@Override
	public int getSortOrder()
	{
		return sortOrder;
	}

	public boolean isAmenity()
	{
		return isAmenity;
	}

	public boolean isEditable()
	{
		return isEditable;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order starts with imageName rather than id and differs from the declaration
		// order. The Parcel constructor mirrors this exact sequence, so any new field must be
		// added at the same position in both.
		dest.writeString(this.imageName);
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.altName);
		dest.writeString(this.description);
		// Booleans are written as byte 1 or 0 and restored as true for any nonzero byte.
		dest.writeByte(this.isAmenity ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isEditable ? (byte) 1 : (byte) 0);
		dest.writeInt(this.smartPromptCategory);
		dest.writeString(this.smartPromptQuestion);
		// writeList writes each element with writeValue, so every element type in these lists must
		// be one a Parcel can write.
		dest.writeList(this.countries);
		dest.writeList(this.localNames);
		dest.writeList(this.localDescription);
		dest.writeList(this.localAltNames);
		dest.writeList(this.localSmartPromptQuestions);
		dest.writeList(this.localImageMacros);
		dest.writeInt(this.sortOrder);
	}

	/**
	 * Applies the same lookup as getLocalName to localDescription: the first case-insensitive
	 * country-code match wins, and otherwise the default description is returned.
	 */
	public String getLocalDescription(String countryCode)
	{
		for(WsLocalName localDescription : getLocalDescription())
		{
			if(localDescription.getCountryCode().equalsIgnoreCase(countryCode))
			{
				return localDescription.getValue();
			}
		}
		return getDescription();
	}

	protected WsFeature(Parcel in)
	{
		this.imageName = in.readString();
		this.id = in.readInt();
		this.name = in.readString();
		this.altName = in.readString();
		this.description = in.readString();
		this.isAmenity = in.readByte() != 0;
		this.isEditable = in.readByte() != 0;
		this.smartPromptCategory = in.readInt();
		this.smartPromptQuestion = in.readString();
		// Each list is created empty before readList fills it, so after a round trip the list
		// fields hold ArrayLists. The class loader argument lets the Parcel resolve the element
		// types.
		this.countries = new ArrayList<String>();
		in.readList(this.countries, String.class.getClassLoader());
		this.localNames = new ArrayList<WsLocalName>();
		in.readList(this.localNames, WsLocalName.class.getClassLoader());
		this.localDescription = new ArrayList<WsLocalName>();
		in.readList(this.localDescription, WsLocalName.class.getClassLoader());
		this.localAltNames = new ArrayList<WsLocalName>();
		in.readList(this.localAltNames, WsLocalName.class.getClassLoader());
		this.localSmartPromptQuestions = new ArrayList<WsLocalName>();
		in.readList(this.localSmartPromptQuestions, WsLocalName.class.getClassLoader());
		this.localImageMacros = new ArrayList<WsLocalImageMacro>();
		in.readList(this.localImageMacros, WsLocalImageMacro.class.getClassLoader());
		this.sortOrder = in.readInt();
	}

	public static final Parcelable.Creator<WsFeature> CREATOR = new Parcelable.Creator<WsFeature>()
	{
		@Override
		public WsFeature createFromParcel(Parcel source)
		{
			return new WsFeature(source);
		}

		@Override
		public WsFeature[] newArray(int size)
		{
			return new WsFeature[size];
		}
	};
}

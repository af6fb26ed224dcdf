/*
 * Models a list advert tied to index ids, filled by Gson from JSON or by its constructor and
 * carried between components as a Parcelable. The colour arrives as text, is parsed on the first
 * getColour call, and is then cached in colour. writeToParcel and the Parcel constructor move
 * fourteen values in one shared order, mostly with writeValue so that null strings and the
 * nullable isAlwaysShown survive. The cached colour travels too, so it is not parsed again after
 * unparcelling.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsListIndexAd extends WsListAd implements Parcelable {

    @SerializedName("ClickUrl")
    private String clickUrl;

    /**
     * Cache for the parsed colour; null means getColour has not run yet.
     */
    private Integer colour = null;

    @SerializedName("Color")
    private String colourString;

    @SerializedName("Id")
    private int id;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("Title")
    private String title;

    @SerializedName("Type")
    private int type;

    @SerializedName("Html")
    private String html;

    @SerializedName("OpenExternalBrowser")
    private boolean openExternalBrowser;

    @SerializedName("IndexIds")
    private ArrayList<Integer> indexIds;

    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;

    @SerializedName("ImpressionTrackingUrls")
    private List<String> impressionTrackingUrls;

    @SerializedName("ShowOnRibbon")
    private boolean showOnRibbon;

    /**
     * Boxed so that an absent AlwaysShow key stays null instead of false.
     */
    @SerializedName("AlwaysShow")
    private Boolean isAlwaysShown;

    /**
     * Sets the nine given fields; title, html, isAlwaysShown and openExternalBrowser keep their
     * defaults of null or false, and colour stays unparsed.
     */
    public WsListIndexAd(final String clickUrl, final String colour,
                         final int id, final String imageUrl, final ArrayList<Integer> indexIds, final int type,
                         final String clickTrackingUrl, final List<String> impressionTrackingUrls, final boolean showOnRibbon) {
        this.clickUrl = clickUrl;
        this.colourString = colour;
        this.id = id;
        this.imageUrl = imageUrl;
        this.indexIds = indexIds;
        this.type = type;
        this.clickTrackingUrl = clickTrackingUrl;
        this.impressionTrackingUrls = impressionTrackingUrls;
        this.showOnRibbon = showOnRibbon;
    }

    @Override
    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public int getColour() {
        // A failed or empty parse yields 0, which is cached like any other colour, so parseColor
        // runs at most once per object.
        if (colour == null) {
            colour = parseColor(colourString);
        }

        return colour;
    }

    @Override
    public String getHtml() {
        return html;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public ArrayList<Integer> getIndexIds() {
        return indexIds;
    }

    @Override
    public List<Integer> getPositions() {
        // This class has no positions list and always returns null; the index ids it holds are
        // reached through getIndexIds.
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String internalName() {
        return null;
    }

    @Override
    public Boolean isAlwaysShown() {
        return isAlwaysShown;
    }

    @Override
    public boolean isOpenExternalBrowser() {
        return openExternalBrowser;
    }

    @Override
    public boolean isShowOnRibbon() {
        return showOnRibbon;
    }

    @Override
    public Boolean isShownOnRibbon() {
        // Boxed form of the same showOnRibbon flag that isShowOnRibbon returns.
        return showOnRibbon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.clickUrl);
        dest.writeValue(this.colourString);
        // id and type are boxed by writeValue, and the Parcel constructor unboxes them after a
        // cast.
        dest.writeValue(this.id);
        dest.writeValue(this.imageUrl);
        dest.writeValue(this.type);
        dest.writeValue(this.openExternalBrowser);
        dest.writeValue(this.html);
        dest.writeList(this.indexIds);
        dest.writeValue(this.clickTrackingUrl);
        dest.writeList(this.impressionTrackingUrls);
        dest.writeValue(this.showOnRibbon);
        dest.writeValue(this.isAlwaysShown);
        dest.writeValue(this.title);
        dest.writeValue(this.colour);
    }

    protected WsListIndexAd(Parcel in) {
        this.clickUrl = (String) in.readValue(String.class.getClassLoader());
        this.colourString = (String) in.readValue(String.class.getClassLoader());
        // The cast and unboxing need a non-null Integer, which holds because writeToParcel writes
        // the primitive id.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.openExternalBrowser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.html = (String) in.readValue(String.class.getClassLoader());
        this.indexIds = new ArrayList<>();
        // Both lists are read into fresh ArrayLists, so after unparcelling indexIds and
        // impressionTrackingUrls are never null.
        in.readList(this.indexIds, Integer.class.getClassLoader());
        this.clickTrackingUrl = (String) in.readValue(String.class.getClassLoader());
        this.impressionTrackingUrls = new ArrayList<>();
        in.readList(this.impressionTrackingUrls, String.class.getClassLoader());
        this.showOnRibbon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isAlwaysShown = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        // Restores the cached colour, or null if getColour had not run before writing, in which
        // case the next call parses colourString.
        this.colour = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<WsListIndexAd> CREATOR = new Parcelable.Creator<WsListIndexAd>() {
        @Override
        public WsListIndexAd createFromParcel(Parcel source) {
            return new WsListIndexAd(source);
        }

        @Override
        public WsListIndexAd[] newArray(int size) {
            return new WsListIndexAd[size];
        }
    };
}

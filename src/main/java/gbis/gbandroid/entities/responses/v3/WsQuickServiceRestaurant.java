/*
 * Describes a restaurant venue decoded from JSON as a WsVenue subclass, with a link, an image, a
 * position, venue info, promotions and tracking URLs. getVenueId and getVenueInfo override the
 * base class to return this class's own id and info fields. createStation turns the venue into a
 * Station holding one placeholder price, so it can be handled like a fuel station. Promotions are
 * parceled through WsPromotion's own Parcelable code.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.Station;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v2.WsVenue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WsQuickServiceRestaurant extends WsVenue {

    /**
     * JSON "Id"; getVenueId returns this value.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("StoreReferenceId")
    private String storeReferenceId;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("LinkText")
    private String linkText;

    @SerializedName("LinkUrl")
    private String linkUrl;

    @SerializedName("LinkIsWebsite")
    private boolean linkIsWebsite;

    @SerializedName("Position")
    private int position;

    /**
     * Venue details; createStation reads its LatLng, so it must be non-null before that call.
     */
    @SerializedName("Info")
    private WsVenueInfo info;

    /**
     * Promotions are written with writeTypedList and rebuilt with WsPromotion.CREATOR.
     */
    @SerializedName("Promotions")
    private ArrayList<WsPromotion> promotions;

    @SerializedName("PrimaryPromotion")
    private WsPromotion primaryPromotion;

    @SerializedName("ImpressionTrackingUrls")
    private List<String> impressionTrackingUrls;

    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;

    /**
     * Returns this class's decoded Id instead of any id kept by WsVenue.
     */
    @Override
    public int getVenueId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isLinkToWebsite() {
        return linkIsWebsite;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<WsPromotion> getPromotions() {
        return promotions;
    }

    public WsPromotion getPrimaryPromotion() {
        return primaryPromotion;
    }

    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    @Override
    public WsVenueInfo getVenueInfo() {
        return info;
    }

    /**
     * Builds a station that reuses the venue id, is flagged near and top tier, has sort order 1,
     * and carries one fuel product. Throws NullPointerException when getVenueInfo() returns null.
     */
    public Station createStation(int fuelProductId) {
        WsStation wsStation = new WsStation();
        wsStation.setId(getVenueId());
        wsStation.setNear(true);
        wsStation.setSortOrder(1);
        WsStationInformation wsStationInfo = new WsStationInformation();
        wsStationInfo.setTopTier(true);
        wsStationInfo.setLatLng(getVenueInfo().getLatLng());
        wsStation.setInfo(wsStationInfo);
        WsPrice wsPrice = new WsPrice();
        // An amount of Double.MAX_VALUE is greater than 0, so isPriceMissing reports false for
        // this placeholder.
        wsPrice.setValue(Double.MAX_VALUE);
        wsPrice.setPriceTypeId(WsPrice.TYPE_ID_CREDIT);
        // The single argument fills both the fuel group id and the fuel product id.
        wsPrice.setFuelGroupId(fuelProductId);
        wsPrice.setFuelProductId(fuelProductId);
        wsPrice.setPrimaryFuelProduct(true);
        // With datetime set directly and time left null, getTimeMillis returns this creation
        // instant without parsing.
        wsPrice.setDatetime(new Date());
        List<WsFuelProduct> wsFuelProducts = new ArrayList<>(1);
        // The list holds exactly one product, built from the placeholder price.
        wsFuelProducts.add(new WsFuelProduct(wsPrice));
        wsStation.setFuelProducts(wsFuelProducts);
        Station station = new Station(wsStation);
        return station;
    }

    /**
     * No-argument constructor that Gson can use when it decodes the JSON.
     */
    public WsQuickServiceRestaurant() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.storeReferenceId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkText);
        dest.writeString(this.linkUrl);
        dest.writeByte(this.linkIsWebsite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        // info and primaryPromotion are written as Parcelables, which records their class so
        // readParcelable can find it through the given class loader.
        dest.writeParcelable(this.info, flags);
        dest.writeTypedList(this.promotions);
        dest.writeParcelable(this.primaryPromotion, flags);
        dest.writeStringList(this.impressionTrackingUrls);
        dest.writeString(this.clickTrackingUrl);
    }

    /**
     * Reads this class's fields in the order writeToParcel writes them after the super call.
     */
    protected WsQuickServiceRestaurant(Parcel in) {
        this.id = in.readInt();
        this.storeReferenceId = in.readString();
        this.imageUrl = in.readString();
        this.linkText = in.readString();
        this.linkUrl = in.readString();
        this.linkIsWebsite = in.readByte() != 0;
        this.position = in.readInt();
        this.info = in.readParcelable(WsVenueInfo.class.getClassLoader());
        // A null promotions list written with writeTypedList comes back as null from
        // createTypedArrayList.
        this.promotions = in.createTypedArrayList(WsPromotion.CREATOR);
        this.primaryPromotion = in.readParcelable(WsPromotion.class.getClassLoader());
        this.impressionTrackingUrls = in.createStringArrayList();
        this.clickTrackingUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<WsQuickServiceRestaurant> CREATOR = new Parcelable.Creator<WsQuickServiceRestaurant>() {
        @Override
        public WsQuickServiceRestaurant createFromParcel(Parcel source) {
            return new WsQuickServiceRestaurant(source);
        }

        @Override
        public WsQuickServiceRestaurant[] newArray(int size) {
            return new WsQuickServiceRestaurant[size];
        }
    };
}

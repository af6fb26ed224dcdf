package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.stitchedads.StitchedAd;

import java.util.ArrayList;
import java.util.Objects;

@SuppressWarnings({"ParcelableWriteReturnValueNotChecked", "SimplifiableIfStatement"})
public class Station extends Venue implements Parcelable {
    private WsStation wsStation;
    private boolean hasQuickReportRow;
    private boolean hasStationBeenReportedByUserThisSession;
    private boolean stationOutOfService;
    private boolean shouldShowQuickEdit;
    private StitchedAd stitchedAd;
    private ArrayList<SponsoredStation> sponsoredStations;
    private boolean showReportPrices;
    private boolean showStitchedAd;
    private boolean showSponsoredStation;
    private SponsoredStation selectedSponsorderStation;
    /** the older station map marks the stations it is handed anew, so their markers are drawn again. */
    private boolean updated;

    // Venue computes the distance from gpsLocation; every UI flag starts false and the sponsored
    // list starts empty rather than null, so the campaign lookups can run at once.
    public Station(WsStation station, GPSLocation gpsLocation) {
        super(station, gpsLocation);

        hasQuickReportRow = false;
        hasStationBeenReportedByUserThisSession = false;
        stationOutOfService = false;
        shouldShowQuickEdit = false;
        showStitchedAd = false;
        showSponsoredStation = false;
        sponsoredStations = new ArrayList<>();
        wsStation = station;
    }

    /** FavoriteManager: a reply's stations, measured from the app's last location. */
    public static java.util.List<Station> fromWsStations(java.util.List<WsStation> stations) {
        // A null input yields an empty list rather than null.
        java.util.List<Station> wrapped = new ArrayList<>();
        if (stations != null) {
            for (WsStation station : stations) wrapped.add(new Station(station, unnamed.App.getInstance().getLocationProvider().getLastLocation()));
        }
        return wrapped;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    // Sets a flag that takes part in equals and hashCode, so toggling it or its counterpart
    // changes a Station's hash while it sits in a hash-based collection.
    public void disableQuickReport() {
        hasStationBeenReportedByUserThisSession = true;
    }

    public void enableQuickReport() {
        hasStationBeenReportedByUserThisSession = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Station station = (Station) o;
        // Only these three fields count: two Stations with the same WsStation and quick-report
        // flags are equal even if their out-of-service, ad or sponsored state differs.
        return hasQuickReportRow == station.hasQuickReportRow &&
                hasStationBeenReportedByUserThisSession == station.hasStationBeenReportedByUserThisSession &&
                Objects.equals(wsStation, station.wsStation);
    }

    @Override
    public int getId() {
        // Uses the wrapped WsStation rather than Venue's venue, so setWsStation changes the id
        // this returns.
        return wsStation.getId();
    }

    public long getPriceHistID(int fuelGroupId, int priceTypeId) {
        return wsStation.getFuelProduct(fuelGroupId).getPrice(priceTypeId).getPriceHistId();
    }

    public SponsoredStation getSelectedSponsorderStation() {
        return selectedSponsorderStation;
    }

    public ArrayList<SponsoredStation> getSponsoredStation() {
        return sponsoredStations;
    }

    public SponsoredStation getSponsoredStationWithCampaignId(String campaignId) {
        // Linear scan returning the first campaign whose id equals campaignId, or null; every
        // stored campaign needs a non-null campaign id, since equals is called on it.
        for (SponsoredStation ss : sponsoredStations) {
            if (ss.getCampaignId().equals(campaignId)) {
                return ss;
            }
        }

        return null;
    }

    public WsStation getStation() {
        return wsStation;
    }

    public StitchedAd getStitchedAd() {
        return stitchedAd;
    }

    public boolean hasFeature(int featureId) {
        // Delegates to the wrapped station's feature id list; featureId is boxed to Integer for
        // the contains check.
        return wsStation.getFeatureIds().contains(featureId);
    }

    public boolean hasQuickReportRow() {
        return hasQuickReportRow;
    }

    public boolean hasStationBeenReportedByUserThisSession() {
        return hasStationBeenReportedByUserThisSession;
    }

    public boolean hasStitchedAd() {
        return stitchedAd != null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing the same three fields, keeping equal stations on equal hashes.
        return Objects.hash(wsStation, hasQuickReportRow, hasStationBeenReportedByUserThisSession);
    }

    public boolean isNear() {
        return wsStation.isNear();
    }

    public boolean isShouldShowQuickEdit() {
        return shouldShowQuickEdit;
    }

    public boolean isShowReportPrices() {
        return showReportPrices;
    }

    public boolean isShowSponsoredStation() {
        return showSponsoredStation;
    }

    public boolean isShowStitchedAd() {
        return showStitchedAd;
    }

    // Example: if campaign "A" targets fuel products that map to groups 1 and 4, then itemsGroup 4
    // with "A" gives true, itemsGroup 2 gives false, and any campaign id not in the list gives
    // false.
    public boolean isSponsoredStationMatchTargetFuelType(int itemsGroup, String campaignId) {
        SponsoredStation ss = getSponsoredStationWithCampaignId(campaignId);
        if (ss != null) {
            return ss.getFuelGroupIdFromFilterTarget().contains(Integer.valueOf(itemsGroup));
        } else {
            return false;
        }
    }

    public boolean isStationOutOfService() {
        return stationOutOfService;
    }

    // Uses the same match rule as getSponsoredStationWithCampaignId and stops at the first
    // matching campaign.
    public boolean isStationSponsoredWithCampaignId(String campaignId) {
        boolean isSponsoedStation = false;
        for (SponsoredStation ss : sponsoredStations) {
            if (ss.getCampaignId().equals(campaignId)) {
                isSponsoedStation = true;
                break;
            }
        }

        return isSponsoedStation;
    }

    public void setHasQuickReportRow(boolean hasQuickReportRow) {
        this.hasQuickReportRow = hasQuickReportRow;
    }

    public void setSelectedSponsorderStation(SponsoredStation selectedSponsorderStation) {
        this.selectedSponsorderStation = selectedSponsorderStation;
    }

    public void setShouldShowQuickEdit(boolean shouldShowQuickEdit) {
        this.shouldShowQuickEdit = shouldShowQuickEdit;
    }

    public void setShowReportPrices(boolean showReportPrices) {
        this.showReportPrices = showReportPrices;
    }

    public void setShowSponsoredStation(boolean showSponsoredStation) {
        this.showSponsoredStation = showSponsoredStation;
    }

    public void setShowStitchedAd(boolean showStitchedAd) {
        this.showStitchedAd = showStitchedAd;
    }

    // Keeps the given list itself, not a copy, so later changes by the caller show here; the
    // campaign lookups iterate it and need it non-null.
    public void setSponsoredStation(ArrayList<SponsoredStation> sponsoredStations) {
        this.sponsoredStations = sponsoredStations;
    }

    public void setStationOutOfService(boolean stationOutOfService) {
        this.stationOutOfService = stationOutOfService;
    }

    public void setStitchedAd(StitchedAd stitchedAd) {
        this.stitchedAd = stitchedAd;
    }

    public void setWsStation(WsStation wsStation) {
        this.wsStation = wsStation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Venue's fields go first, then the station, then five flags as single bytes; the Parcel
        // constructor reads in this same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(wsStation, flags);
        dest.writeByte(this.hasQuickReportRow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasStationBeenReportedByUserThisSession ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stationOutOfService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldShowQuickEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showReportPrices ? (byte) 1 : (byte) 0);
    }

    // super(in) must run first to consume the Venue fields; fields absent from the parcel get
    // their defaults before the parcelled ones are read.
    protected Station(Parcel in) {
        super(in);
        this.hasQuickReportRow = false;
        this.hasStationBeenReportedByUserThisSession = false;
        this.stationOutOfService = false;
        this.shouldShowQuickEdit = false;
        this.showStitchedAd = false;
        this.showSponsoredStation = false;
        this.sponsoredStations = new ArrayList<>();
        this.wsStation = in.readParcelable(WsStation.class.getClassLoader());
        this.hasQuickReportRow = in.readByte() != 0;
        this.hasStationBeenReportedByUserThisSession = in.readByte() != 0;
        this.stationOutOfService = in.readByte() != 0;
        this.shouldShowQuickEdit = in.readByte() != 0;
        this.showReportPrices = in.readByte() != 0;
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

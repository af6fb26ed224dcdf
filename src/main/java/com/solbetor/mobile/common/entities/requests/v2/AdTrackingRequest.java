/*
 * Builds payloads that record one ad tracking event. newRequest stamps the current time through
 * DateParser and copies the user's coordinates. It then maps the event type code to one of four
 * detail objects (standard ad, native ad, enterprise ad or instant win), leaves the other three
 * null, and returns null for codes it does not know. The adId and stationId arguments land in
 * different fields depending on the group. generateHash turns the event type and the detail
 * objects into a text key.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.utils.DateParser;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AdTrackingRequest extends BaseRequestPayload {
    /**
     * Standard ad details, used for event types 1 to 5, 51, 52, 101 and 102.
     */
    private static class AdDetails {
        @SerializedName("AdId")
        Integer adId;

        @SerializedName("StationId")
        Integer stationId;

        @Override
        public String toString() {
            return "AdDetails{" +
                    "id=" + adId +
                    ", stationId=" + stationId +
                    '}';
        }
    }

    /**
     * Enterprise details, used for event types 31, 32, 41 and 42.
     */
    private static class EnterpriseDetails {
        @SerializedName("StationId")
        Integer stationId;

        @SerializedName("PromotionId")
        Integer promotionId;

        @Override
        public String toString() {
            return "EnterpriseDetails{" +
                    "id=" + promotionId +
                    ", stationId=" + stationId +
                    "}";
        }
    }

    /**
     * Native ad details, used for event types 11 to 15, 21 and 22.
     */
    private static class NativeAdDetails {
        @SerializedName("StoreId")
        Integer storeId;

        @SerializedName("PromotionId")
        Integer promotionId;

        @Override
        public String toString() {
            return "NativeAdDetails{" +
                    "storeId=" + storeId +
                    ", id=" + promotionId +
                    "}";
        }
    }

    /**
     * Instant win details, used for event types 111 to 119.
     */
    private static class InstantWinDetails {
        @SerializedName("StationId")
        Integer stationId;

        @SerializedName("CampaignId")
        Integer campaignId;

        @Override
        public String toString() {
            return "NativeAdDetails{" +
                    "stationId=" + stationId +
                    ", campaignId=" + campaignId +
                    "}";
        }
    }

    /**
     * Set by newRequest to the moment the request was built, formatted by DateParser.
     */
    @SerializedName("EventDateUTC")
    private String eventDateUTC;

    @SerializedName("EventType")
    private int eventType;

    @SerializedName("UserLat")
    private double userLat;

    @SerializedName("UserLng")
    private double userLng;

    @SerializedName("Ad")
    private AdDetails ad;

    @SerializedName("EnterpriseAd")
    private EnterpriseDetails enterpriseAd;

    @SerializedName("NativeAd")
    private NativeAdDetails nativeAd;

    @SerializedName("InstantWin")
    private InstantWinDetails instantWin;

    /**
     * Built from the detail objects' toString output, so a null ad, enterprise or native one
     * appears as "null"; the instant-win part is appended only when it is set. For
     * example, event 1 with adId 7 and stationId 9 gives "1_AdDetails{id=7,
     * stationId=9}_null_null". Editing any of those toString methods changes the hash.
     */
    public String generateHash() {
        String hash = eventType + "_" + ad + "_" + enterpriseAd + "_" + nativeAd;
        return instantWin == null ? hash : hash + "_" + instantWin;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventDateUTC(String eventDateUTC) {
        this.eventDateUTC = eventDateUTC;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }

    /*
    Builds a request for the given event type; returns null for unknown event types
     */
    public static AdTrackingRequest newRequest(int eventType, int adId, int stationId, GPSLocation userLocation) {
        AdTrackingRequest r = new AdTrackingRequest();

        r.setEventType(eventType);
        r.setEventDateUTC(DateParser.format(new Date()));
        // userLocation must not be null; a null location throws NullPointerException here, before
        // the event type is checked.
        r.setUserLng(userLocation.getLongitude());
        r.setUserLat(userLocation.getLatitude());

        // For example, newRequest(41, 7, 9, loc) yields enterpriseAd with stationId 9 and
        // promotionId 7. newRequest(31, 7, 9, loc) yields stationId 9 with a null promotionId,
        // dropping the 7.
        switch (eventType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 51:
            case 52:
            case 101:
            case 102:

                r.enterpriseAd = null;
                r.nativeAd = null;

                // Both arguments map straight across: adId to adId and stationId to stationId.
                r.ad = new AdDetails();
                r.ad.adId = adId;
                r.ad.stationId = stationId;

                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 21:
            case 22:
                r.enterpriseAd = null;
                r.ad = null;
                r.instantWin = null;

                // For native ads, the stationId argument becomes storeId and adId becomes
                // promotionId.
                r.nativeAd = new NativeAdDetails();
                r.nativeAd.storeId = stationId;
                r.nativeAd.promotionId = adId;

                break;

            case 31:
            case 32:
                // No promotionId when we might have one:
                r.ad = null;
                r.nativeAd = null;
                r.instantWin = null;

                r.enterpriseAd = new EnterpriseDetails();
                r.enterpriseAd.stationId = stationId;
                // The adId argument is ignored for types 31 and 32.
                r.enterpriseAd.promotionId = null;

                break;

            case 41:
            case 42:
                // This one does have a promotionId
                r.ad = null;
                r.nativeAd = null;
                r.instantWin = null;

                r.enterpriseAd = new EnterpriseDetails();
                r.enterpriseAd.stationId = stationId;
                r.enterpriseAd.promotionId = adId;

                break;

            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
                r.ad = null;
                r.nativeAd = null;
                r.enterpriseAd = null;

                // stationId carries over and adId becomes the campaignId.
                r.instantWin = new InstantWinDetails();
                r.instantWin.stationId = stationId;
                r.instantWin.campaignId = adId;

                break;

            // Unknown codes such as 6 or 120 return null even though the date and location were
            // already set, so callers must check the result before use.
            default:
                return null;
        }

        return r;
    }
}

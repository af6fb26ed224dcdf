/*
 * Builds the payload for one ad-tracking event. create stamps the event type, the current UTC time
 * and the user's coordinates, then picks which single detail object to fill from the event id; the
 * other three stay null. The four nested detail types each carry two ids under their own JSON
 * keys. buildKey joins the event type with the details' toString output into a string that
 * identifies the event.
 */
package gbis.gbandroid.entities.requests.v2;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import unnamed.DeviceInfo;

public class AdTrackingRequest extends BaseRequestPayload {

    @SerializedName("UserLng")
    private double userLng;
    @SerializedName("UserLat")
    private double userLat;
    @SerializedName("EventDateUTC")
    private String eventDateUTC;
    @SerializedName("EventType")
    private int eventType;
    @SerializedName("Ad")
    private AdDetails ad;
    @SerializedName("EnterpriseAd")
    private EnterpriseDetails enterpriseAd;
    @SerializedName("InstantWin")
    private InstantWinDetails instantWin;
    @SerializedName("NativeAd")
    private NativeAdDetails nativeAd;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventDateUTC(String dateUtcString) {
        this.eventDateUTC = dateUtcString;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }

    /**
     * Builds a string to represent the instance of the tracking request
     */
    public String buildKey() {
        // Key joins the event type with the details' toString output. instantWin is appended only
        // when set, so keys for the other event types keep their existing form.
        return this.eventType + "_" + ad + "_" + enterpriseAd + "_" + nativeAd
                + (instantWin != null ? "_" + instantWin : "");
    }

    /**
     * Creates a tracking request for the given event type, or returns null for an unsupported event type.
     */
    public static AdTrackingRequest create(int eventId, int id, int stationId, Location location) {
        AdTrackingRequest request = new AdTrackingRequest();
        request.setEventType(eventId);
        // The timestamp is taken when the request is created, not when it is sent.
        request.setEventDateUTC(DeviceInfo.formatUtcDate(new Date()));
        // location is dereferenced here, so a null Location throws NullPointerException before the
        // event id is checked.
        request.setUserLng(location.getLongitude());
        request.setUserLat(location.getLatitude());
        // The event id alone selects the detail object; for example eventId 12 with id 7 and
        // stationId 3 yields nativeAd with storeId 3 and promotionId 7.
        switch (eventId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 51:
            case 52:
            case 101:
            case 102:
                // This group does not clear instantWin, but on a freshly built request it is still
                // null, so only ad is set.
                request.enterpriseAd = null;
                request.nativeAd = null;
                request.ad = new AdDetails();
                request.ad.adId = id;
                request.ad.stationId = stationId;
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 21:
            case 22:
                request.ad = null;
                request.enterpriseAd = null;
                request.instantWin = null;
                // The stationId argument goes into storeId and the id argument into promotionId.
                request.nativeAd = new NativeAdDetails();
                request.nativeAd.storeId = stationId;
                request.nativeAd.promotionId = id;
                break;

            case 31:
            case 32:
                request.ad = null;
                request.nativeAd = null;
                request.instantWin = null;
                request.enterpriseAd = new EnterpriseDetails();
                request.enterpriseAd.stationId = stationId;
                // Events 31 and 32 send a null promotion id; the id argument is ignored.
                request.enterpriseAd.promotionId = null;
                break;

            // Same as 31 and 32, except the promotion id is taken from the id argument.
            case 41:
            case 42:
                request.ad = null;
                request.nativeAd = null;
                request.instantWin = null;
                request.enterpriseAd = new EnterpriseDetails();
                request.enterpriseAd.stationId = stationId;
                request.enterpriseAd.promotionId = id;
                break;

            // Instant-win events: the id argument becomes the campaign id.
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
                request.ad = null;
                request.nativeAd = null;
                request.enterpriseAd = null;
                request.instantWin = new InstantWinDetails();
                request.instantWin.stationId = stationId;
                request.instantWin.campaignId = id;
                break;

            // Any other event id drops the built request and returns null, so callers must check
            // the result before use.
            default:
                request = null;
                break;
        }
        return request;
    }

    /**
     * Ids are Integer rather than int so an unset id stays null; the private constructor lets only
     * code inside AdTrackingRequest create instances.
     */
    static class AdDetails {

        @SerializedName("AdId")
        Integer adId;
        @SerializedName("StationId")
        Integer stationId;

        private AdDetails() {
        }

        /**
         * This text is part of the buildKey result, so changing its format changes every generated
         * key.
         */
        @Override
        public String toString() {
            return "AdDetails{" +
                    "id=" + adId +
                    ", stationId=" + stationId +
                    '}';
        }
    }

    /**
     * Shared by events 31, 32, 41 and 42; promotionId is null for the first two.
     */
    static class EnterpriseDetails {

        @SerializedName("PromotionId")
        Integer promotionId;
        @SerializedName("StationId")
        Integer stationId;

        private EnterpriseDetails() {
        }

        @Override
        public String toString() {
            return "EnterpriseDetails{" +
                    "id=" + promotionId +
                    ", stationId=" + stationId +
                    '}';
        }
    }

    /**
     * Sent with keys PromotionId and StoreId, unlike the StationId key used by the other detail
     * types.
     */
    static class NativeAdDetails {

        @SerializedName("PromotionId")
        Integer promotionId;
        @SerializedName("StoreId")
        Integer storeId;

        private NativeAdDetails() {
        }

        @Override
        public String toString() {
            return "NativeAdDetails{" +
                    "storeId=" + storeId +
                    ", id=" + promotionId +
                    '}';
        }
    }

    /**
     * Filled only for events 111 to 119, with campaignId taken from the id argument.
     */
    static class InstantWinDetails {

        @SerializedName("CampaignId")
        Integer campaignId;
        @SerializedName("StationId")
        Integer stationId;

        private InstantWinDetails() {
        }

        @Override
        public String toString() {
            return "NativeAdDetails{" +
                    "stationId=" + stationId +
                    ", campaignId=" + campaignId +
                    '}';
        }
    }
}

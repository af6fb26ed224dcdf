/*
 * Envelope wrapped around each request: shared app, device, member, date and location fields plus
 * a typed payload in parameters. Callers fill it through setters; Gson annotations set the JSON
 * key where it differs from the field name. Fields without setters (award list, broadcast id,
 * challenge ids, dateEastern aside) keep their defaults unless assigned by other means.
 */
package gbis.gbandroid.entities.requests;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.GbLocation;
import gbis.gbandroid.entities.Viewport;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.util.List;

/**
 * REQUEST_PAYLOAD is bound to the v2 BaseRequestPayload imported here, so parameters accepts only
 * subclasses of that exact type.
 */
public class RequestObject<REQUEST_PAYLOAD extends BaseRequestPayload> extends BaseRequestObject {

    private String dateDevice;
    private int appSource;
    private boolean debug;
    private String key;
    private String country;
    private int webServiceVersion;
    private String appVersion;
    private List<Award> awardCollection;
    private int broadcastId;
    private String dateEastern;
    private int source;
    private GbLocation userLocation;
    private String memberId;
    private String authId;
    private String locale;
    private REQUEST_PAYLOAD parameters;
    private Viewport viewport;

    /**
     * Gson reads and writes this list under the key ChallengeCollection instead of the field name.
     */
    @SerializedName("ChallengeCollection")
    private List<Integer> challengeIDCollection;

    /**
     * Every field starts at its Java default (null, 0 or false) until a setter runs.
     */
    public RequestObject() {

    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setWebServiceVersion(int webServiceVersion) {
        this.webServiceVersion = webServiceVersion;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Stores the date string as given; no formatting or parsing happens here.
     */
    public void setDateDevice(String date) {
        dateDevice = date;
    }

    public String getDateEastern() {
        return dateEastern;
    }

    public void setDateEastern(String dateEastern) {
        this.dateEastern = dateEastern;
    }

    /**
     * Wraps the given Location in a new GbLocation on each call, replacing any earlier value.
     */
    public void setUserLocation(Location userLocation) {
        this.userLocation = new GbLocation(userLocation);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAppSource(int appSource) {
        this.appSource = appSource;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Holds the request-specific body; its static type is the class's type argument.
     */
    public void setParameters(REQUEST_PAYLOAD params) {
        this.parameters = params;
    }

    /**
     * Non-static inner type whose instances are the entries of awardCollection, each an award id
     * with a level.
     */
    public class Award {
        private int awardId;
        private int level;
    }
}

/*
 * Wraps any API call: a typed payload in parameters plus shared envelope values such as app
 * version, member and auth ids, source codes, locale, country, viewport, dates, key, user
 * location, broadcast id and a debug flag. Callers fill it through setters, and the Gson
 * annotation renames the challenge list when it is serialized. Awards are the one collection that
 * is built up piecewise, through addAward.
 */
package com.solbetor.mobile.common.entities.requests;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.GbLocation;
import com.solbetor.mobile.common.entities.Viewport;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic object for sending to the API
 */
public class RequestObject<REQUEST_PAYLOAD extends BaseRequestPayload> extends BaseRequestObject {
    /**
     * Stays null until the first addAward call creates it.
     */
    private List<Award> awardCollection;
    /**
     * Serialized as ChallengeCollection. setChallengeCollection stores the caller's list
     * reference, so later changes to that list show up here.
     */
    @SerializedName("ChallengeCollection")
    private List<Integer> challengeIDCollection;
    /**
     * Call-specific payload; the type bound limits it to BaseRequestPayload subclasses.
     */
    private REQUEST_PAYLOAD parameters;
    private String appVersion;
    private String memberId;
    private int appSource;
    private String authId;
    private int source;
    private String locale;
    private Viewport viewport;
    private String country;
    private int webServiceVersion;
    private String dateEastern;
    private String dateDevice;
    private String key;
    private GbLocation userLocation;
    private int broadcastId;
    private boolean debug;

    public RequestObject() {
    }

    /**
     * Appends without checking for repeats. Calling addAward(3, 2) twice gives two equal entries,
     * while addAward(3, 2) then addAward(3, 4) gives two entries for award 3, at levels 2 and 4.
     */
    public void addAward(int id, int level) {
        Award award = new Award();
        award.setAwardId(id);
        award.setLevel(level);
        if (awardCollection == null) {
            awardCollection = new ArrayList<>();
        }
        awardCollection.add(award);
    }

    public int getAppSource() {
        return appSource;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthId() {
        return authId;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public String getDateDevice() {
        return dateDevice;
    }

    public String getDateEastern() {
        return dateEastern;
    }

    public String getKey() {
        return key;
    }

    public String getMemberId() {
        return memberId;
    }

    public REQUEST_PAYLOAD getParameters() {
        return parameters;
    }

    public int getSource() {
        return source;
    }

    public GbLocation getUserLocation() {
        return userLocation;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public int getWebServiceVersion() {
        return webServiceVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppSource(int appSource) {
        this.appSource = appSource;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setChallengeCollection(List<Integer> challengeCollection) {
        this.challengeIDCollection = challengeCollection;
    }

    /**
     * country and locale have setters but no getters, so they are written but never read within
     * this class.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateDevice(String dateDevice) {
        this.dateDevice = dateDevice;
    }

    public void setDateEastern(String dateEastern) {
        this.dateEastern = dateEastern;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setParameters(REQUEST_PAYLOAD parameters) {
        this.parameters = parameters;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Stores a new GbLocation built from the given GPSLocation rather than the GPSLocation itself.
     */
    public void setUserLocation(GPSLocation location) {
        this.userLocation = new GbLocation(location);
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    public void setWebServiceVersion(int webServiceVersion) {
        this.webServiceVersion = webServiceVersion;
    }

    /**
     * One award entry, created by addAward. As a non-static inner class, each instance is tied to
     * its enclosing RequestObject.
     */
    protected class Award {
        private int awardId;
        private int level;

        public Award() {
        }

        public int getAwardId() {
            return awardId;
        }

        public int getLevel() {
            return level;
        }

        public void setAwardId(int awardId) {
            this.awardId = awardId;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}

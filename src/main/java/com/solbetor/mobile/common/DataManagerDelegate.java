package com.solbetor.mobile.common;

import com.solbetor.mobile.common.entities.CuebiqConsent;
import java.util.List;

/**
 * The app's stored settings and state (written by the start part with only the members init and the main screen
 * use, and the data part with those of the web services; the shared part owns it).
 */
public interface DataManagerDelegate {
    /** The web-service hosts from the last init web service answer; empty before the first. */
    List<String> getHostRecords();

    String getCountry();

    void setCountry(String country);

    boolean isProduction();

    void isProduction(boolean production);

    /** Stores the environment chosen with isProduction(boolean). */
    void commitEnvironment();

    boolean shouldShowOnboarding();

    boolean canShowFavorites();

    /** Garage: whether the fuel-efficiency info modal was shown. */
    boolean getInfoModalShown();

    void setInfoModalShown(boolean shown);

    /** Host (and port) of the v2/v3 web services: the "api_host" setting. */
    String getApiHost();

    String getAuthId();

    String getMemberId();

    boolean isLoggedIn();

    /** The distance unit setting ("km", "miles"), or the given default. */
    String getDistanceUnit(String defaultValue);

    /** While on, queries answer with the fake responses chosen in the debug chooser. */
    boolean isFakeServerEnabled();

    void setFakeServerEnabled(boolean enabled);

    boolean useProductionDomain();

    /** What the user did with the location-sharing (Cuebiq) terms; NO_ACTION until asked. */
    CuebiqConsent getCuebiqConsent();

    void setCuebiqConsent(CuebiqConsent consent);

    /** Records that the win-gas first-time modal was shown (account). */
    void setWinGasFirstTimeModalShown(boolean shown);

    /** The server's configured texts (win gas and others), as last stored from the config (account). */
    com.solbetor.mobile.common.entities.responses.v3.ConfigStrings getConfigStrings();
    /** The pay programme's status from the last wallet answer; 0 while pay is not enabled. */
    int getPayStatus();

    // details: the instant-win contest won at a station (the main screen reads it too) and upside eligibility
    com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest getInstantWinContest();
    void saveContest(com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest contest);
    void clearContest();
    void clearEntryState();
    boolean isUpsideEligible();
}

package com.solbetor.mobile.common;

import java.util.List;

/**
 * The app's stored settings and state (written by the start part with only the members init and the main screen
 * use; the shared part owns it).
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

    /** Records that the win-gas first-time modal was shown (account). */
    void setWinGasFirstTimeModalShown(boolean shown);
}

package com.solbetor.mobile.common;

import com.solbetor.mobile.common.entities.CuebiqConsent;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup;
import com.solbetor.mobile.common.utils.IdLookupCache;
import java.util.List;
import java.util.Set;

/**
 * The app's stored settings and state (the members init, the main screen and the web services use).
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

    /** Garage home: the GasBack popup (once, after a few garage visits) and overview, the newest vehicle's specs. */
    boolean hasShownGasBackPopup();

    void setGasBackPopupShown(boolean shown);

    int getGarageVisitCount();

    /** Wallet: the ids of the banners the member hid (the wallet status's banners and toast without them). */
    Set<String> getHiddenBannerIds();

    boolean hasSeenGasBackOverview();

    void setGasBackOverviewSeen();

    void setNewestVehicleYear(int year);

    void setNewestVehicleMake(String make);

    void setNewestVehicleModel(String model);

    /** The version of a vehicle's uploaded photo (0 before any upload). */
    int getVehicleImageVersion(String vehicleId);

    void setVehicleImageVersion(String vehicleId, int version);

    /** stations map: the map style chosen with the map's style switch (0 the map's own, 1 day, 2 night). */
    int getMapStyle();

    void setMapStyle(int mapStyle);

    /** Host (and port) of the v2/v3 web services: the "api_host" setting. */
    String getApiHost();

    /** Host of the app's web pages (the MillerCoors offer): the web services' host. */
    default String getWebHost() { return getApiHost(); }

    /** The app's web pages' base url, on the web services' scheme. */
    default String getWebBaseUrl() { return unnamed.WebServiceConfig.getScheme() + "://" + getWebHost(); }

    String getAuthId();

    /** The member's session with the web services, from the sign-in's answer (as the older DataManager.setAuthId). */
    void setAuthId(String authId);

    String getMemberId();

    boolean isLoggedIn();

    /** Details: the member's favourites were changed (a station added to or taken off a list). */
    void setFavouritesChanged(boolean changed);

    /** Details: the venue directions were last opened to. */
    void setLastDirectionsVenueId(int venueId);

    /** Details: where a finished directions session went (the venue, and the route search it was on). */
    void setDirectionData(com.solbetor.mobile.common.entities.DirectionData directionData);

    /** Account: the member who signed in; their id is kept and the app counts as signed in. */
    void setMember(com.solbetor.mobile.common.entities.responses.v3.WsMember member);

    /** Account: the id of the last login link requested (sent again on a resend), or null. */
    String getLoginMagicLinkRequestId();

    void saveLoginMagicLinkRequestId(String requestId);

    /** Account: the social network a login link will link to the member once claimed. */
    void saveMagicLinkSocialNetworkId(int socialNetworkId);

    void saveMagicLinkSocialNetworkToken(String token);

    /** Account: the signed-in member's id from their general info. */
    void setMemberGeneralInfo(com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo generalInfo);

    // details: a member signed in with a primary account; writes are applied as they are made (nothing left to persist)
    default boolean hasPrimaryAccount() {
        return isLoggedIn();
    }

    default void persist() {
    }

    // details: coach marks shown once per type, and the fuel-offer education once
    boolean shouldShowCoachmark(int type);

    // The home challenges' intro was shown
    void setChallengesIntroShown(boolean shown);

    void setCoachmarkShown(int type);

    boolean hasSeenFuelOfferEducation();

    void setFuelOfferEducationShown(boolean shown);
    /** Trips: the trip service's driver id for the member (TripsAuthenticationHandler); null until known. */
    String getGallevoDriverId();

    void setGallevoDriverId(String driverId);

    /** The distance unit setting ("km", "miles"), or the given default. */
    String getDistanceUnit(String defaultValue);

    /** The unit station searches ask for: "default", "miles" or "km" (account: find-gas settings). */
    void setDistanceUnit(String distanceUnit);

    /** While on, queries answer with the fake responses chosen in the debug chooser. */
    boolean isFakeServerEnabled();

    void setFakeServerEnabled(boolean enabled);

    boolean useProductionDomain();

    /** What the user did with the location-sharing (Cuebiq) terms; NO_ACTION until asked. */
    CuebiqConsent getCuebiqConsent();

    void setCuebiqConsent(CuebiqConsent consent);

    /** The signed-in member's access token for the bridged web pages (data); empty when signed out. */
    String getAuthAccessToken();

    /** The advertising id, when known (data). */
    String getIdfa();

    /** This install's own id (data). */
    String getDeviceId();

    /** Pay at the pump (wallet): whether a pay flow was started before (the first one opens the pay tutorial). */
    boolean hasStartedPayFlow();

    /** Pay at the pump: the member declined keeping the driver id behind the fingerprint; whether to offer it at the end. */
    boolean hasDeclinedBiometricAuth();

    boolean shouldEnrollBiometricAuth();

    /** Ads init (IdfaInitTask): the advertising id ("" when unknown) and whether its user limits ad tracking. */
    void setAdvertisingId(String advertisingId, boolean limitAdTracking);

    /** Stations (the config at start): whether the advertising id's user limits ad tracking. */
    boolean isLimitAdTrackingEnabled();

    /** Stations (the config at start, InitWebServiceInitTask): keeps the config's fuel groups, fuel products, price types,
     *  feature types and texts (those it holds) for the getters above. */
    void saveConfig(com.solbetor.mobile.common.entities.responses.v3.WsConfig config);

    /** UI kit (badge ad): whom the app's own ad events count for, the advertising id when known, else this install's id. */
    default String getAdEventIdentifier() {
        String idfa = getIdfa();
        return idfa == null || idfa.isEmpty() ? getDeviceId() : idfa;
    }

    /** Records that the win-gas first-time modal was shown (account). */
    void setWinGasFirstTimeModalShown(boolean shown);
    /** The member's fuel rewards id the loyalty service gave last (the profile's membership), null when none. */
    void setFuelRewardsMemberId(String memberId);

    /** Stations: the fuel groups of the last config (stored as JSON under "fuel_groups"), by id; null before any. */
    IdLookupCache<WsFuelGroup> getFuelGroupLookup();

    /** Stations: the feature types of the last config (stored as JSON under "features"), by id; null before any. */
    IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature> getFeatureLookup();

    /** Stations: the fuel products and price types of the last config (JSON under "fuel_products", "price_types"), by id; null before any. */
    IdLookupCache<com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct> getFuelProductLookup();
    IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsPriceType> getPriceTypeLookup();
    /** Stations: the fuel groups (fuel types) by id, as getFuelGroupLookup; reports go under a name the app assigned (no member name). */
    default IdLookupCache<WsFuelGroup> getFuelTypes() {
        return getFuelGroupLookup();
    }
    /** Stations (the list's ad rows): the config's Moat settings for ad impressions; none are configured. */
    default com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking getMoatTracking() {
        return null;
    }
    /** Stations (the filter ribbon): the list shows only stations that take pay with the app (the stored filter). */
    default boolean isPwgbOnly() {
        return new unnamed.PwGBFilter(this).isEnabled();
    }
    default boolean isUsernameDefaultAssigned() {
        return getUsername() == null;
    }
    /** Stations: records that the fuel groups were offered in the station list's first-time modal. */
    void setFuelGroupsPublished(boolean published);

    /** Stations: the ids a saved station-list filter holds (empty until set). */
    Set<Integer> getFilterIds(String filter);

    void setFilterIds(String filter, Set<Integer> ids);

    /** Stations: a saved station-list filter's value, or the default until set. */
    int getFilterValue(String filter, int defaultValue);

    void setFilterValue(String filter, int value);
    /** The server's configured texts (win gas and others), as last stored from the config (account). */
    com.solbetor.mobile.common.entities.responses.v3.ConfigStrings getConfigStrings();

    /** The debug station prompt's geofence: whether it counts as entered, and its station (-1: none) (account). */
    boolean isGeofenceEntered();

    void setGeofenceEntered(boolean entered);

    int getGeofenceStationId();

    void setGeofenceStationId(int stationId);
    /** Geofences (parking): the geofence last entered (-1: none), the station picked, the station visited and when. */
    void setEnteredGeofenceId(int geofenceId);

    int getSelectedStationId();

    void setVisitedStationId(int stationId);

    void setVisitedStationTimestamp(long timestamp);
    /** The pay programme's status from the last wallet answer; 0 while pay is not enabled. */
    int getPayStatus();

    // details: the instant-win contest won at a station (the main screen reads it too) and upside eligibility
    com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest getInstantWinContest();
    void saveContest(com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest contest);
    void clearContest();
    void clearEntryState();
    boolean isUpsideEligible();

    /** details (banner ad): the ad slot of a screen's ad origin (5 = station details); the config's placement's ad unit, none without one. */
    default com.solbetor.mobile.common.entities.Ad getAd(int origin) {
        return new com.solbetor.mobile.common.entities.Ad(origin, null, com.google.android.gms.ads.AdSize.BANNER);
    }

    /** Push: the messaging token of this install, kept when the push service hands out a new one. */
    String getInstanceIdToken();

    void setInstanceIdToken(String token);

    // Pushes: the broadcast last received, whether pushes are shown, whether discount pushes may be
    void saveBroadcast(com.solbetor.mobile.common.entities.Broadcast broadcast);

    // The broadcast banner's stored broadcast and the modals already shown
    /** The broadcast stored last (a push or a web-service answer), or null. */
    com.solbetor.mobile.common.entities.Broadcast getBroadcast();

    void clearBroadcast();

    void markBroadcastModalShown(int broadcastId);

    boolean isBroadcastModalShown(int broadcastId);

    /** Instant win: a prize claimed from a deep link spends the stored contest and its entry; its broadcast goes. */
    default void refreshContestEntries() {
        clearContest();
        clearEntryState();
        updateInstantWinBroadcast();
    }

    /** The member's instant-win contests changed: a stored instant-win broadcast goes once no contest is stored. */
    default void updateInstantWinBroadcast() {
        com.solbetor.mobile.common.entities.Broadcast broadcast = getBroadcast();
        if (broadcast != null && broadcast.isInstantWin() && getInstantWinContest() == null) clearBroadcast();
    }

    boolean isPushEnabled();

    boolean isDiscountAllowed();

    // The safety dialog's answers (the user drives, the check box)
    void setDriverConfirmed(boolean confirmed);

    void setSafetyCheckboxChecked(boolean checked);

    // When the coupon tutorial was last finished (ms)
    void setCouponTutorialTime(long timeMs);

    // The push registration id (GcmManager), "" when none is stored for this SDK level and app version
    String getGcmRegistrationId();

    void setGcmRegistrationId(String registrationId);

    void registerOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener);

    // The main screen's nag screens: how often and when each was counted, and the debug switches that force them.
    boolean isSignedUp();

    /** Account: nobody has signed up or in on this install yet. */
    default boolean isNewUser() {
        return !isSignedUp();
    }

    boolean isSignUpNagForced();

    int getSignUpNagCount();

    long getSignUpNagLastCountTime();

    void setSignUpNagCount(int count, long time);

    boolean isShareAppNagForced();

    int getShareAppNagCount();

    long getShareAppNagLastCountTime();

    void setShareAppNagCount(int count, long time);

    // The rate-us prompt: whether the user rated the app, the days counted and when, the snooze, the last prompt.
    boolean hasRatedApp();

    int getRateUsNagCount();

    long getLastRateUsNagTime();

    long getRateUsSnoozeTime();

    void setRateUsNagCount(int count, long time);

    void setLastRateUsPromptTime(long time);

    /** The home trends: the price trends of the areas around, as init's TrendsTask stored them (JSON), or null before. */
    String getPriceTrends();

    void setPriceTrends(String trends);

    /** How many times the app was launched. */
    int getLaunchCount();

    boolean isNotificationNagEnabled();

    boolean isNotificationNagShown();

    void setNotificationNagShown();

    boolean isCuebiqPromptDismissed();

    // Location primer: its close button dismissed the location-sharing prompt
    void setCuebiqPromptDismissed(boolean dismissed);
    /** Wallet: the pay services' access token from the last wallet status; null when signed out. */
    String getWalletAccessToken();
    void setWalletAccessToken(String token);

    /** Stations: the signed-in member's user name (the "username" setting), null for a visitor. */
    String getUsername();

    /** Details: the spotter under this member name is the signed-in member (the top spotters open their own profile). */
    default boolean isMemberRegistered(String memberName) {
        return memberName != null && memberName.equalsIgnoreCase(getUsername());
    }
    // The bottom bar: savings tab, wallet tabs the user has opened, the drives tab's one-time badge.
    boolean isSavingsEnabled();

    List<String> getDismissedTabs();

    void dismissTab(String tab);

    boolean hasDrivesOptInDismissed();

    boolean isDrivesNotificationEnabled();

    /** Whether the app has been launched on enough sessions and days for [threshold]. */
    boolean isDrivesEnabledFor(com.solbetor.mobile.common.feature.DrivesSessionThreshold threshold);

    void setDrivesBadgeSeen(boolean seen);
    /** Wallet: the referral code the member claimed last; null before any. */
    String getReferralCode();
    void saveReferralCode(String code);
    /** Main screen: whether the member has the insurer's profile incentive (the root quote). */
    boolean getRootQuoteInfo();
    void setRootQuoteRedirectUrl(String url);
    /** Main screen: bottom bar badges waiting to be shown, and the time of the last shown. */
    void setBottomBarNotificationPending(boolean pending);
    long getLastNotificationTimestamp();
    void setLastNotificationTimestamp(long timestamp);
    /** Main screen: whether the station prompt was switched on or off by its feature's variant. */
    boolean isStationPromptConfigured();
    void setStationPromptEnabled(boolean enabled);
    // The drawer (shell): the signed-in member as last loaded, the wallet enrolment and referral, the insurer's incentive.
    com.solbetor.mobile.common.entities.responses.v3.WsMember getCurrentMember();
    void setCurrentMember(com.solbetor.mobile.common.entities.responses.v3.WsMember member);
    boolean isEnrolledInWallet();
    boolean isReferralShown();
    boolean isPayFreeTier();
    void setHasRootProfileIncentive(boolean hasIncentive);
    String getRootIncentiveAmount();
    void setRootIncentiveAmount(String amount);
    void setRootIncentiveEnd(String end);
    /** Init (shell): the identity service has registered this install. */
    boolean isDeviceRegistered();
    void setDeviceRegistered(boolean registered);
    // The automated prompts (shell): the app lock, the station prompts' stored station, drive-to-savings, trips.
    boolean isAppLocked();
    boolean isStationDetailsPromptEnabled();
    boolean shouldShowStationDetailsPrompt();
    void setShouldShowStationDetailsPrompt(boolean show);
    int getStationDetailsPromptStationId();
    int getReviewPromptStationId();
    long getReviewPromptStationLastVisitedDate();
    void clearReviewPromptStationId();
    void clearReviewPromptStationLastVisitedDate();
    boolean isDriveToSavingsPromptEnabled();
    boolean isDriveToSavingsPromptPending();
    void setDriveToSavingsPromptShown();
    boolean hasDrivesAcceptedTerms();
    boolean isDrivesOptInAvailable();
    boolean hasCompletedOnboarding();
    boolean hasDismissedDrivesPrompt();
    void setPromptShown(boolean shown);
    /** parking (drives prompt): the drives onboarding began from a station's get-directions button. */
    boolean isUserOnboardingFromDirections();
    /** parking: the parking introduction was shown. */
    void setHasSeenParkingIntroduction(boolean seen);
    /** The parking introduction (the search's onboarding) was shown. */
    boolean hasSeenParkingOnboarding();
    /** The license plate the member gave for a parking booking (offered again next time); null until given. */
    String getLicensePlate();
    void saveLicensePlate(String licensePlate);
    /** The consent worker (shell): the legal choices the user made, null while none was (Cuebiq's so far). */
    default ConsentState getConsentState() {
        CuebiqConsent consent = getCuebiqConsent();
        return consent == null || consent == CuebiqConsent.NO_ACTION ? null : new ConsentState(consent);
    }
    /** Tells the screens that read the consents that they changed (none in the build listens yet). */
    default void notifyConsentChanged() {
    }
    final class ConsentState {
        private final CuebiqConsent cuebiqConsent;
        public ConsentState(CuebiqConsent cuebiqConsent) {
            this.cuebiqConsent = cuebiqConsent;
        }
        public CuebiqConsent getCuebiqConsent() {
            return cuebiqConsent;
        }
    }

    /** Win tab: whether the app has asked for the location permission (a later refusal is then for good unless a rationale is due). */
    boolean isLocationPermissionRequested();
    void setLocationPermissionRequested(boolean requested);
    /** The drives primer's button label: the location permission asked for before (the stations' stored flag); the
     * background-location and motion permissions are asked only by the drives permission screen, which is out: never asked. */
    default boolean hasRequestedLocationPermission() { return isLocationPermissionRequested(); }
    default boolean hasRequestedBackgroundLocationPermission() { return false; }
    default boolean hasRequestedActivityRecognitionPermission() { return false; }
    /** The drives permission screen asked for background location / motion (the two above then answer true). */
    void setRequestedBackgroundLocationPermission();
    void setRequestedActivityRecognitionPermission();

    /** Account (edit profile): whether opening the screen points a member without the camera permission at the settings (signed in only). */
    default boolean shouldRequestCameraPermission() {
        return isLoggedIn();
    }

    /** Account (customize username): the member's new member name, which is also the id the member signs in with. */
    void saveUsername(String username);

    /** Account (customize username): whether the member name is still to be chosen (false once the member chose one). */
    void setUsernameChanged(boolean changed);

    // Account (login link claim): the member a claimed link signed in, and the link's pending request and social network
    /** The member [memberName] signed in with the identity service's tokens. */
    void saveLogin(String memberName, String accessToken, String refreshToken);

    /** The login link's request is done: its id is dropped. */
    void clearLoginMagicLink();

    /** Who the pending login link went to (an email or a member name), or null. */
    String getLoginMagicLinkRequestingUserId();

    void saveLoginMagicLinkRequestingUserId(String userId);

    /** The social network to link after a login link (its id, 0 for none) and its token. */
    int getMagicLinkSocialNetworkType();

    String getMagicLinkSocialNetworkToken();

    void clearMagicLinkSocialNetworkType();

    void clearMagicLinkSocialNetworkToken();

    /** Stations (suggest): the territories of the country (three-letter code) in the last config (JSON under "territories"). */
    java.util.List<com.solbetor.mobile.common.entities.Territory> getTerritories(String country);

    default com.solbetor.mobile.common.entities.Territory findTerritoryByName(java.util.List<com.solbetor.mobile.common.entities.Territory> territories, String name) {
        for (com.solbetor.mobile.common.entities.Territory t : territories) if (t.getStateName() != null && t.getStateName().equalsIgnoreCase(name)) return t;
        return null;
    }

    default com.solbetor.mobile.common.entities.Territory findTerritoryByCode(java.util.List<com.solbetor.mobile.common.entities.Territory> territories, String code) {
        for (com.solbetor.mobile.common.entities.Territory t : territories) if (t.getAbbreviation() != null && t.getAbbreviation().equalsIgnoreCase(code)) return t;
        return null;
    }

    /** The saveable cards saved to the home screen (their ids). */
    java.util.List<Integer> getSavedSaveableIds();

    void addSavedSaveableId(int id);

    void removeSavedSaveableId(int id);

    /** The floating ad's unit of a slot ("HomeAnchorPortrait", ...): no ad units of a slot are configured here. */
    default com.solbetor.mobile.common.entities.Ad getAd(String slot) {
        return new com.solbetor.mobile.common.entities.Ad(0, null, com.google.android.gms.ads.AdSize.BANNER);
    }

    /** An ad reset asked for and not yet done (the floating ad drops its request on resume), or null. */
    String getPendingAdReset();

    /** Whether ads are hidden for the user (the banners make no ad then; nothing in the first commit sets it). */
    boolean shouldHideAds();
    /** The trips consent worker: the drives opt-in choice waiting to be recorded with the trip service (a PendingTripsConsent as JSON), null when none waits. */
    String getPendingTripsConsent();
    void setPendingTripsConsent(String json);
    /** No trips consent waits, so the worker has nothing to upload. */
    boolean shouldSkipTripsConsentUpload();
    /** When the waiting consent was given, and whether it accepts trip tracking. */
    org.threeten.bp.OffsetDateTime getTripsOptInDate();
    boolean isTripTrackingEnabled();
    /** Whether the last trips consent reached the trip service. */
    void setTripsConsentUploaded(boolean uploaded);
    /** CleanUpInitTask: the stored data the older version's own migration removed (its bulk mappings cache). */
    void cleanUpStoredData();
    /** CleanUpInitTask: the obsolete settings the older version's own migration removed (radius, custom keyboard). */
    void cleanUpStoredPreferences();
    /** FavoritesInitTask: favourites load for a member who may be shown them. */
    default boolean shouldLoadFavorites() { return canShowFavorites(); }
    /** FavoritesInitTask: whether the member's favourites were loaded once. */
    boolean isFavoritesInitialized();
    /** After an app update (the upgrade receiver): the start's stored config goes, then the web-service hosts it
     *  named, so the next start asks for both again; the launch count starts again from the value given; the update is
     *  marked handled. */
    void clearCache();
    void refreshData();
    void resetData(int launchCount);
    void setInitialized(boolean initialized);
    void setFavoritesInitialized();
    /** FavoritesInitTask: whether one of the member's favourite lists holds stations. */
    void setHasFavorites(boolean hasFavorites);
    /** ImagePrecacheTask: the host the v3 queries are formed on (empty before one is set). */
    default String getBaseUrl() { return getApiHost(); }
    /** Onboarding gone through (its fuel picked): it is not shown again. */
    void setOnboardingComplete(boolean complete);
    /** The search's fuel type, as the station filters keep it (FuelTypeFilter's "fuel_type"). */
    default void setFuelType(int fuelTypeId, String fuelName) {
        setFilterValue("fuel_type", fuelTypeId);
    }

    /** Edit a station: the brands a station may name; no brand list is stored in this version (StationUtilsDelegate.getBrand knows none either). */
    default java.util.List<com.solbetor.mobile.common.entities.Brand> getBrands() {
        return null;
    }
    /** DebugToolsActivity: the debug tools' switches, each kept in its own setting (the sign-up and share ones are the nag screens' forcing switches). */
    boolean isVisualAnalyticsEnabled();
    void setVisualAnalyticsEnabled(boolean enabled);
    boolean isRecordEventAnalyticsEnabled();
    void setRecordEventAnalyticsEnabled(boolean enabled);
    boolean isRecordScreenAnalyticsEnabled();
    void setRecordScreenAnalyticsEnabled(boolean enabled);
    boolean isRateDialogDebugEnabled();
    void setRateDialogDebugEnabled(boolean enabled);
    default boolean isSignUpDialogDebugEnabled() { return isSignUpNagForced(); }
    void setSignUpDialogDebugEnabled(boolean enabled);
    default boolean isShareDialogDebugEnabled() { return isShareAppNagForced(); }
    void setShareDialogDebugEnabled(boolean enabled);
    boolean isHomeScreenDebugEnabled();
    void setHomeScreenDebugEnabled(boolean enabled);
    /** The home screen's card limit the debug tools set (-1: none set, 200: unlimited). */
    int getHomeMaxCards();
    void setHomeMaxCards(int maxCards);
    boolean isMockBroadcastsEnabled();
    void setMockBroadcastsEnabled(boolean enabled);
    boolean isWalletEnabled();
    void setWalletEnabled(boolean enabled);
    boolean isWalletDebugMenuEnabled();
    void setWalletDebugMenuEnabled(boolean enabled);
    boolean isAdsDebugEnabled();
    void setAdsDebugEnabled(boolean enabled);
    /** HomeScreenDebugSettingsActivity: the home screen's cards as the debug tools order them, kept while the home-screen switch is on. */
    default boolean isHomeScreenCardsOverrideEnabled() { return isHomeScreenDebugEnabled(); }
    java.util.List<com.solbetor.mobile.common.entities.HomeScreenCard> getHomeScreenCards();
    void setHomeScreenCards(java.util.List<com.solbetor.mobile.common.entities.HomeScreenCard> cards);
    /** InAppUpdateManager: whether an available update may still start the immediate update flow (on until the user cancels one). */
    boolean isInAppUpdatePromptEnabled();
    void setInAppUpdatePromptEnabled(boolean enabled);
    /** The ad networks' configs the older DataManager kept (its saveAdConfig is out; nothing in the build stores them): none. */
    default java.util.List<com.solbetor.mobile.common.entities.responses.v3.WsAdNetworkConfig> getAdNetworkConfigs() {
        return java.util.Collections.emptyList();
    }
    /** Receipt verification: the fuel-discount offer claimed last, with its station; null before one or once its receipt went up. */
    com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId getClaimedOffer();
    void setClaimedFuelDiscountOffer(com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId offer);
    /** The claimed offer's receipt went up: the claim is done with. */
    default void onReceiptUploaded() { setClaimedFuelDiscountOffer(null); }
    /** Receipt re-upload: the fuel-discount (loyalty) offers are open to the member: the details screen offers them to a member with a primary account. */
    default boolean isLoyaltyEnabled() { return hasPrimaryAccount(); }
    /** The member who signed in (AuthenticationReceiver's login broadcast); clearMemberData forgets them (its logout). */
    void setMemberId(String memberId);
    void clearMemberData();
    /** Challenges list: the device's info went to the server, i.e. the device is registered (init's SDK registration). */
    default boolean isDeviceInfoSubmitted() { return isDeviceRegistered(); }
    /** The terms were accepted, which the onboarding asks for before the app is used. */
    default boolean isEulaAccepted() { return hasCompletedOnboarding(); }
    /** The app's own settings store (the challenges list keeps when each challenge was last seen there). */
    android.content.SharedPreferences localSettings();
    /** An onboarding (the get-upside one, the station experience's) was shown; kept in the app's settings. */
    default boolean isOnboardingShown() { return localSettings().getBoolean("onboarding_shown", false); }
    default void setOnboardingShown(boolean shown) { localSettings().edit().putBoolean("onboarding_shown", shown).apply(); }
    /** The get-upside onboarding's first showing sent its record (nothing else marks it). */
    default boolean hasRecordedOnboarding() { return isOnboardingShown(); }
    default boolean isSignedIn() { return isLoggedIn(); }
    /** The station experience left last (its station, when, the cards done), kept in the app's settings; null for none. */
    default com.solbetor.mobile.common.entities.StationExperienceState getStationExperienceState() {
        return com.solbetor.mobile.common.json.GsonInstances.GENERIC.fromJson(localSettings().getString("station_experience_state", null),
                com.solbetor.mobile.common.entities.StationExperienceState.class);
    }
    default void saveStationExperienceState(com.solbetor.mobile.common.entities.StationExperienceState state) {
        localSettings().edit().putString("station_experience_state", com.solbetor.mobile.common.json.GsonInstances.GENERIC.toJson(state)).apply();
    }
    /** How it works: the member has earned GasBack (the last wallet status's lifetime GasBack is above nothing). */
    default boolean hasEarned() {
        return com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApiExtensionsKt.hasEarnedGasBack(
                com.solbetor.mobile.common.di.AppComponent.getInstance().getWalletDataHolder().getWalletStatus());
    }
}

/*
 * Stores the app's settings, counters and cached server data in one private shared-preferences
 * file and serves them through the DataManager methods. Most getters read one key with a default
 * for when it is absent, and most setters write one key with apply, which changes the in-memory
 * copy at once and saves to disk in the background. Structured values such as the config's lists,
 * the member, the contest and broadcasts are kept as Gson JSON and parsed again on each read. The
 * production switch and the claimed offer live in fields, and the two clean-up methods edit the
 * default shared preferences instead.
 */
package com.solbetor.mobile.common

import android.content.Context
import com.solbetor.mobile.ads.banners.views.Banner
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.entities.Ads
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.DrivesSessionThreshold
import java.util.concurrent.TimeUnit
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsPriceType
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.entities.responses.v3.ConfigStrings
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import javax.inject.Inject
import javax.inject.Singleton

/** DataManagerDelegate over the app's shared preferences. */
@Singleton
class PreferencesDataManager @Inject constructor(context: Context) : DataManager {
    /**
     * The one file behind every key in the companion object; MODE_PRIVATE keeps it to this app.
     * Only olderSettings reaches a different file.
     */
    private val prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    /**
     * The application context when there is one, else the given context; olderSettings and the
     * registration packet methods use it rather than the constructor argument.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * Read once at construction, defaulting to production. isProduction(Boolean) changes only this
     * field, so the choice reaches the file only when commitEnvironment runs; without that call,
     * the next process start reads the old value back.
     */
    private var production = prefs.getBoolean(PRODUCTION, true)

    /**
     * A string set has no order, so the hosts are sorted to give callers a stable list; it is
     * empty before the first saveConfig that names a host and after refreshData.
     */
    override fun getHostRecords() = prefs.getStringSet(HOST_RECORDS, emptySet())!!.sorted()

    override fun getCountry(): String? = prefs.getString(COUNTRY, null)

    override fun setCountry(country: String?) = prefs.edit().putString(COUNTRY, country).apply()

    override fun isProduction() = production

    /**
     * Changes the in-memory switch that isProduction and useProductionDomain both return at once;
     * persisting it is left to commitEnvironment.
     */
    override fun isProduction(production: Boolean) {
        this.production = production
    }

    /**
     * Writes the switch as it stands now, so call it after isProduction(Boolean) has set the value
     * to keep.
     */
    override fun commitEnvironment() {
        prefs.edit().putBoolean(PRODUCTION, production).apply()
    }

    /**
     * The stored flag means onboarding is still to show, so it defaults to true on a new install.
     */
    override fun shouldShowOnboarding() = prefs.getBoolean(SHOW_ONBOARDING, true)
    /**
     * Stores the inverse of complete: setOnboardingComplete(true) writes false, so
     * shouldShowOnboarding then returns false and hasCompletedOnboarding returns true.
     */
    override fun setOnboardingComplete(complete: Boolean) = prefs.edit().putBoolean(SHOW_ONBOARDING, !complete).apply()

    /**
     * Reads the same signed-in flag as isLoggedIn and isSignedUp; setMember and saveLogin set it
     * true and clearMemberData sets it false.
     */
    override fun canShowFavorites() = prefs.getBoolean(SIGNED_IN, false)

    override fun getInfoModalShown() = prefs.getBoolean(INFO_MODAL_SHOWN, false)

    override fun setInfoModalShown(shown: Boolean) = prefs.edit().putBoolean(INFO_MODAL_SHOWN, shown).apply()

    override fun hasShownGasBackPopup() = prefs.getBoolean("garage_gas_back_popup_shown", false)

    override fun setGasBackPopupShown(shown: Boolean) = prefs.edit().putBoolean("garage_gas_back_popup_shown", shown).apply()

    // asked once each time the garage shows its vehicles: that visit is counted
    override fun getGarageVisitCount() = (prefs.getInt("garage_visit_count", 0) + 1).also { prefs.edit().putInt("garage_visit_count", it).apply() }

    /**
     * An absent set gives an empty set rather than null.
     */
    override fun getHiddenBannerIds(): Set<String> = prefs.getStringSet("hidden_banner_ids", null) ?: emptySet()

    override fun hasSeenGasBackOverview() = prefs.getBoolean("gas_back_overview_seen", false)

    override fun setGasBackOverviewSeen() = prefs.edit().putBoolean("gas_back_overview_seen", true).apply()

    override fun setNewestVehicleYear(year: Int) = prefs.edit().putInt("newest_vehicle_year", year).apply()

    override fun setNewestVehicleMake(make: String?) = prefs.edit().putString("newest_vehicle_make", make).apply()

    override fun setNewestVehicleModel(model: String?) = prefs.edit().putString("newest_vehicle_model", model).apply()

    /**
     * Each vehicle has its own key made from its id; a null id is written into the key as the text
     * null, so all null ids share one version. An absent key gives version 0.
     */
    override fun getVehicleImageVersion(vehicleId: String?) = prefs.getInt("vehicle_image_version_$vehicleId", 0)

    override fun setVehicleImageVersion(vehicleId: String?, version: Int) = prefs.edit().putInt("vehicle_image_version_$vehicleId", version).apply()

    override fun getMapStyle() = prefs.getInt("map_style", 0)

    /** the claimed offer is kept while the app runs (its dates are not stored). */
    private var claimedOffer: com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId? = null
    override fun getClaimedOffer() = claimedOffer
    /**
     * Replaces the offer held in memory; passing null clears it, and nothing is written to the
     * file.
     */
    override fun setClaimedFuelDiscountOffer(offer: com.solbetor.mobile.common.webservices.apis.ClaimedFuelDiscountOfferWithStationId?) {
        claimedOffer = offer
    }

    override fun setMapStyle(mapStyle: Int) = prefs.edit().putInt("map_style", mapStyle).apply()

    /**
     * An absent host comes back as an empty string; with a non-null default getString does not
     * return null here.
     */
    override fun getApiHost() = prefs.getString(API_HOST, "")!!

    /**
     * Returns 0 when no list id has been stored.
     */
    override fun getDefaultFavListId() = prefs.getInt("FAVOURITE_LIST_ID", 0)

    override fun setDefaultFavListId(listId: Int) = prefs.edit().putInt("FAVOURITE_LIST_ID", listId).apply()

    override fun getAuthId(): String? = prefs.getString(AUTH_ID, null)

    // an empty id is ignored, so the stored one is never overwritten with nothing (as the older setAuthId)
    override fun setAuthId(authId: String?) {
        // Written with commit, so the id is on disk before the call returns, unlike the apply
        // writes elsewhere; a null id is skipped the same way as an empty one.
        authId?.takeIf { it.isNotEmpty() }?.let { prefs.edit().putString(AUTH_ID, it).commit() }
    }

    override fun getMemberId(): String? = prefs.getString(MEMBER_ID, null)

    override fun isLoggedIn() = prefs.getBoolean(SIGNED_IN, false)

    override fun setFavouritesChanged(changed: Boolean) = prefs.edit().putBoolean("favourites_changed", changed).apply()

    /**
     * Writes the key getSelectedStationId reads, so that call returns this venue id afterwards
     * instead of -1.
     */
    override fun setLastDirectionsVenueId(venueId: Int) = prefs.edit().putInt(SELECTED_STATION_ID, venueId).apply()

    override fun setDirectionData(directionData: com.solbetor.mobile.common.entities.DirectionData) =
        prefs.edit().putString("direction_data", com.google.gson.Gson().toJson(directionData)).apply()

    /**
     * Saves a signed-in member in three separate edits: the member id from its general info, the
     * whole member as JSON, then the signed-in flag.
     */
    override fun setMember(member: com.solbetor.mobile.common.entities.responses.v3.WsMember) {
        setMemberGeneralInfo(member.generalInfo)
        setCurrentMember(member)
        // Set last, so the flag turns true only after the id and member are stored; isLoggedIn,
        // canShowFavorites and isSignedUp read it.
        prefs.edit().putBoolean(SIGNED_IN, true).apply()
    }

    override fun getLoginMagicLinkRequestId(): String? = prefs.getString("login_magic_link_request_id", null)

    override fun saveLoginMagicLinkRequestId(requestId: String) = prefs.edit().putString("login_magic_link_request_id", requestId).apply()

    override fun saveMagicLinkSocialNetworkId(socialNetworkId: Int) = prefs.edit().putInt("magic_link_social_network_id", socialNetworkId).apply()

    override fun saveMagicLinkSocialNetworkToken(token: String) = prefs.edit().putString("magic_link_social_network_token", token).apply()

    override fun setMemberGeneralInfo(generalInfo: com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo) =
        prefs.edit().putString(MEMBER_ID, generalInfo.memberId).apply()

    override fun getGallevoDriverId(): String? = prefs.getString(GALLEVO_DRIVER_ID, null)

    override fun setGallevoDriverId(driverId: String?) = prefs.edit().putString(GALLEVO_DRIVER_ID, driverId).apply()

    /**
     * The caller supplies the default, returned when no unit has been stored.
     */
    override fun getDistanceUnit(defaultValue: String?): String? = prefs.getString(DISTANCE_UNIT, defaultValue)

    override fun setDistanceUnit(distanceUnit: String?) = prefs.edit().putString(DISTANCE_UNIT, distanceUnit).apply()

    override fun isFakeServerEnabled() = prefs.getBoolean(FAKE_SERVER, false)

    override fun setFakeServerEnabled(enabled: Boolean) = prefs.edit().putBoolean(FAKE_SERVER, enabled).apply()

    override fun useProductionDomain() = production

    /**
     * Maps the stored enum name back to the consent value, giving NO_ACTION when nothing is
     * stored; a stored name that the enum lacks makes valueOf throw IllegalArgumentException.
     */
    override fun getCuebiqConsent() = CuebiqConsent.valueOf(prefs.getString(CUEBIQ_CONSENT, null) ?: CuebiqConsent.NO_ACTION.name)

    override fun setCuebiqConsent(consent: CuebiqConsent) = prefs.edit().putString(CUEBIQ_CONSENT, consent.name).apply()

    override fun setWinGasFirstTimeModalShown(shown: Boolean) =
        prefs.edit().putBoolean(WIN_GAS_FIRST_TIME_MODAL_SHOWN, shown).apply()

    override fun setFuelRewardsMemberId(memberId: String?) = prefs.edit().putString(FUEL_REWARDS_MEMBER_ID, memberId).apply()

    /**
     * An absent token gives an empty string rather than null.
     */
    override fun getAuthAccessToken() = prefs.getString(AUTH_ACCESS_TOKEN, "")!!

    override fun getIdfa(): String? = prefs.getString(IDFA, null)

    override fun setAdvertisingId(advertisingId: String?, limitAdTracking: Boolean) =
        prefs.edit().putString(IDFA, advertisingId).putBoolean("limit_ad_tracking", limitAdTracking).apply()

    /**
     * Written together with the advertising id by setAdvertisingId; false until that has run once.
     */
    override fun isLimitAdTrackingEnabled() = prefs.getBoolean("limit_ad_tracking", false)

    // the config at start; a part the config leaves out keeps what was stored
    override fun saveConfig(config: com.solbetor.mobile.common.entities.responses.v3.WsConfig) {
        // One Gson and one editor serve the whole save, so every part below reaches the file in
        // the single commit at the end.
        val gson = Gson()
        val editor = prefs.edit()
        // Writes a part as JSON only when it is non-null; a null part leaves that key's earlier
        // JSON in place. For example, a config with no price types keeps the price types saved by
        // an earlier config.
        fun keep(key: String, value: Any?) = value?.let { editor.putString(key, gson.toJson(it)) }
        // A missing fuel group config and a null list inside it both reach keep as null, so either
        // keeps the stored fuel groups.
        keep(FUEL_GROUPS, config.fuelGroupConfig?.fuelGroups)
        keep(FUEL_PRODUCTS, config.fuelProductConfig?.fuelProducts)
        keep(PRICE_TYPES, config.priceTypes)
        keep(FEATURES, config.featureTypes)
        keep(CONFIG_STRINGS, config.configStrings)
        // the ads part's placements, the ad units getAd gives the screens
        keep(AD_PLACEMENTS, config.adsConfig?.ads)
        // the territories getTerritories reads, the beacon UUIDs the older settings' getBeaconUuids reads
        keep("territories", config.territories)
        // The UUID list under its own literal key; keep skips it when the config has none.
        keep("beaconsUuids", config.uuids)
        // the config's auth id is the app's session with the web services (the trip service's token); none keeps the one stored
        setAuthId(config.authId)
        // the hosts the answer names are the host records the fire-and-forget init queue waits for
        listOfNotNull(config.host, config.apiHost, config.imageHost, config.imageHostV2).filter { it.isNotEmpty() }.toSet()
            .takeIf { it.isNotEmpty() }?.let { editor.putStringSet(HOST_RECORDS, it) }
        // commit writes synchronously, so the config parts and host records are on disk when
        // saveConfig returns; setAuthId above has already committed through its own editor. For
        // host records, hosts x, x, empty and null give the set {x}; if all four are null or
        // empty, the stored records stay.
        editor.commit()
    }

    // what the older version's own settings migration removed from its settings (the default shared
    // preferences), taken off again by the clean-up init task: its bulk mappings cache and two obsolete settings
    override fun cleanUpStoredData() = olderSettings().edit().remove("bulkMappingsCache").apply()

    /**
     * Removing keys that are not there leaves the file unchanged, so a repeat call has no effect.
     */
    override fun cleanUpStoredPreferences() = olderSettings().edit().remove("radiusPreference").remove("customKeyboardPreference").apply()

    /**
     * The default shared preferences of the application context, a different file from prefs; only
     * the two clean-up methods use it.
     */
    private fun olderSettings() = android.preference.PreferenceManager.getDefaultSharedPreferences(appContext)

    override fun isFavoritesInitialized() = prefs.getBoolean("favorites_initialized", false)

    override fun setFavoritesInitialized() = prefs.edit().putBoolean("favorites_initialized", true).apply()

    // the drives permission screen's requests
    override fun hasRequestedBackgroundLocationPermission() = prefs.getBoolean("background_location_requested", false)

    override fun hasRequestedActivityRecognitionPermission() = prefs.getBoolean("activity_recognition_requested", false)

    override fun setRequestedBackgroundLocationPermission() = prefs.edit().putBoolean("background_location_requested", true).apply()

    override fun setRequestedActivityRecognitionPermission() = prefs.edit().putBoolean("activity_recognition_requested", true).apply()

    /** The ad slot of a screen's ad origin: the ad unit and size of its placement in the config kept, else no ad unit. */
    override fun getAd(origin: Int): Ad = Gson().fromJson(prefs.getString(AD_PLACEMENTS, null), Ads::class.java)?.getPlacement(origin)
        ?.let { Ad(origin, it.adUnitId, Banner.getAdSize(it.adSize)) } ?: Ad(origin)

    // the upgrade receiver's steps
    override fun clearCache() = prefs.edit().remove(FUEL_GROUPS).remove(FUEL_PRODUCTS).remove(PRICE_TYPES).remove(FEATURES)
        .remove(CONFIG_STRINGS).apply()

    /**
     * Drops the host records, so getHostRecords returns an empty list until a later saveConfig
     * names hosts again.
     */
    override fun refreshData() = prefs.edit().remove(HOST_RECORDS).apply()

    // the launches counted; the first one's time is kept (the drives thresholds count days from it)
    override fun resetData(launchCount: Int) = prefs.edit().putInt(LAUNCH_COUNT, launchCount)
        .apply { if (!prefs.contains(FIRST_LAUNCH_TIME)) putLong(FIRST_LAUNCH_TIME, System.currentTimeMillis()) }.apply()

    override fun setInitialized(initialized: Boolean) = prefs.edit().putBoolean("upgrade_initialized", initialized).apply()

    override fun setHasFavorites(hasFavorites: Boolean) = prefs.edit().putBoolean("has_favorites", hasFavorites).apply()

    // Made once per install and kept.
    override fun getDeviceId(): String = prefs.getString(DEVICE_ID, null)
        ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString(DEVICE_ID, it).apply() }
    /**
     * Null when no fuel groups have been saved; otherwise the stored JSON array is parsed anew on
     * each call and each group is put under its id.
     */
    override fun getFuelGroupLookup() = prefs.getString(FUEL_GROUPS, null)?.let { json ->
        IdLookupCache<WsFuelGroup>().apply {
            com.google.gson.Gson().fromJson(json, Array<WsFuelGroup>::class.java).forEach { put(it.id, it) }
        }
    }

    /**
     * Same pattern as the fuel groups, keyed by each feature's id.
     */
    override fun getFeatureLookup() = prefs.getString(FEATURES, null)?.let { json ->
        IdLookupCache<WsFeature>().apply { Gson().fromJson(json, Array<WsFeature>::class.java).forEach { put(it.id, it) } }
    }

    /**
     * Same pattern for fuel products, keyed by each product's id.
     */
    override fun getFuelProductLookup() = prefs.getString(FUEL_PRODUCTS, null)?.let { json ->
        IdLookupCache<WsFuelProduct>().apply { Gson().fromJson(json, Array<WsFuelProduct>::class.java).forEach { put(it.id, it) } }
    }

    /**
     * Territories of one country: the stored list filtered by the id that the stored mappings give
     * for the country code.
     */
    override fun getTerritories(country: String?): List<com.solbetor.mobile.common.entities.Territory> {
        // No saved territories gives an empty list before any mapping is built.
        val json = prefs.getString("territories", null) ?: return emptyList()
        // Built over this same manager, so the mappings come from data stored here.
        val mappings = com.solbetor.mobile.station.di.StoredMappings(this)
        // A country code with no match in the mappings gives an empty list.
        val countryId = mappings.getCountryByCode(country)?.id ?: return emptyList()
        // processData runs on every territory before the filter, which keeps those whose
        // countryCode equals the resolved country id.
        return Gson().fromJson(json, Array<com.solbetor.mobile.common.entities.Territory>::class.java)
            .onEach { it.processData(mappings) }.filter { it.countryCode == countryId }
    }

    /**
     * Keyed by priceId rather than id, unlike the other lookups.
     */
    override fun getPriceTypeLookup() = prefs.getString(PRICE_TYPES, null)?.let { json ->
        IdLookupCache<WsPriceType>().apply { Gson().fromJson(json, Array<WsPriceType>::class.java).forEach { put(it.priceId, it) } }
    }

    override fun setFuelGroupsPublished(published: Boolean) = prefs.edit().putBoolean(FUEL_GROUPS_PUBLISHED, published).apply()

    /**
     * Set preferences hold only strings, so ids are stored as text and each is parsed back with
     * toInt; an entry that is not a number throws NumberFormatException. The filter_ prefix is
     * shared with getFilterValue, so one filter name holds either an id set or an int, and reading
     * it as the other type throws ClassCastException.
     */
    override fun getFilterIds(filter: String) = prefs.getStringSet("filter_$filter", emptySet())!!.map { it.toInt() }.toSet()

    /**
     * Replaces the whole set; an empty set stores an empty set rather than removing the key.
     */
    override fun setFilterIds(filter: String, ids: Set<Int>) = prefs.edit().putStringSet("filter_$filter", ids.map { it.toString() }.toSet()).apply()

    override fun getFilterValue(filter: String, defaultValue: Int) = prefs.getInt("filter_$filter", defaultValue)

    override fun setFilterValue(filter: String, value: Int) = prefs.edit().putInt("filter_$filter", value).apply()

    /**
     * Gson returns null for a null string, so an absent entry gives a default ConfigStrings
     * instead of null.
     */
    override fun getConfigStrings(): ConfigStrings =
        Gson().fromJson(prefs.getString(CONFIG_STRINGS, null), ConfigStrings::class.java) ?: ConfigStrings()

    override fun getPayStatus() = prefs.getInt(PAY_STATUS, 0)

    /**
     * Null when no contest is stored, since Gson parses a null string to null.
     */
    override fun getInstantWinContest(): WsInstantWinContest? =
        Gson().fromJson(prefs.getString(INSTANT_WIN_CONTEST, null), WsInstantWinContest::class.java)

    /**
     * A null contest is stored as the JSON text null, which getInstantWinContest reads back as
     * null; clearContest removes the key instead.
     */
    override fun saveContest(contest: WsInstantWinContest?) =
        prefs.edit().putString(INSTANT_WIN_CONTEST, Gson().toJson(contest)).apply()

    override fun clearContest() = prefs.edit().remove(INSTANT_WIN_CONTEST).apply()

    override fun clearEntryState() = prefs.edit().remove(CONTEST_ENTRY_STATE).apply()

    override fun isUpsideEligible() = prefs.getBoolean(UPSIDE_ELIGIBLE, false)

    override fun getInstanceIdToken(): String? = prefs.getString(INSTANCE_ID_TOKEN, null)

    override fun setInstanceIdToken(token: String?) = prefs.edit().putString(INSTANCE_ID_TOKEN, token).apply()

    override fun isSignedUp() = prefs.getBoolean(SIGNED_IN, false)

    override fun isSignUpNagForced() = prefs.getBoolean(SIGN_UP_NAG_FORCED, false)

    override fun getSignUpNagCount() = prefs.getInt(SIGN_UP_NAG_COUNT, 0)

    override fun getSignUpNagLastCountTime() = prefs.getLong(SIGN_UP_NAG_TIME, 0L)

    /**
     * Count and time go in one edit, so both change together.
     */
    override fun setSignUpNagCount(count: Int, time: Long) =
        prefs.edit().putInt(SIGN_UP_NAG_COUNT, count).putLong(SIGN_UP_NAG_TIME, time).apply()

    override fun isShareAppNagForced() = prefs.getBoolean(SHARE_APP_NAG_FORCED, false)

    override fun getShareAppNagCount() = prefs.getInt(SHARE_APP_NAG_COUNT, 0)

    override fun getShareAppNagLastCountTime() = prefs.getLong(SHARE_APP_NAG_TIME, 0L)

    override fun setShareAppNagCount(count: Int, time: Long) =
        prefs.edit().putInt(SHARE_APP_NAG_COUNT, count).putLong(SHARE_APP_NAG_TIME, time).apply()

    /**
     * The key is the prefix plus the type number, so type 3 uses coachmark_shown_3; a coachmark
     * shows until setCoachmarkShown has marked that type.
     */
    override fun shouldShowCoachmark(type: Int) = !prefs.getBoolean(COACHMARK_SHOWN + type, false)

    override fun setChallengesIntroShown(shown: Boolean) = prefs.edit().putBoolean("challenges_intro_shown", shown).apply()

    override fun setCoachmarkShown(type: Int) = prefs.edit().putBoolean(COACHMARK_SHOWN + type, true).apply()

    override fun hasSeenFuelOfferEducation() = prefs.getBoolean(FUEL_OFFER_EDUCATION_SHOWN, false)

    // asked once at the start of each pay flow: the answer is whether one was started before this one
    override fun hasStartedPayFlow() = prefs.getBoolean(PAY_FLOW_STARTED, false).also { prefs.edit().putBoolean(PAY_FLOW_STARTED, true).apply() }

    override fun hasDeclinedBiometricAuth() = prefs.getBoolean(BIOMETRIC_DECLINED, false)

    override fun shouldEnrollBiometricAuth() = prefs.getBoolean(BIOMETRIC_ENROLL, false)

    override fun setFuelOfferEducationShown(shown: Boolean) = prefs.edit().putBoolean(FUEL_OFFER_EDUCATION_SHOWN, shown).apply()

    override fun hasRatedApp() = prefs.getBoolean(RATED_APP, false)

    override fun getRateUsNagCount() = prefs.getInt(RATE_US_NAG_COUNT, 0)

    override fun getLastRateUsNagTime() = prefs.getLong(RATE_US_NAG_TIME, 0L)

    override fun getRateUsSnoozeTime() = prefs.getLong(RATE_US_SNOOZE_TIME, 0L)

    override fun setRateUsNagCount(count: Int, time: Long) =
        prefs.edit().putInt(RATE_US_NAG_COUNT, count).putLong(RATE_US_NAG_TIME, time).apply()

    /**
     * Writes the snooze key that getRateUsSnoozeTime reads, not the nag time set by
     * setRateUsNagCount.
     */
    override fun setLastRateUsPromptTime(time: Long) = prefs.edit().putLong(RATE_US_SNOOZE_TIME, time).apply()

    override fun isInAppUpdatePromptEnabled() = prefs.getBoolean("in_app_update_prompt_enabled", true)

    override fun setInAppUpdatePromptEnabled(enabled: Boolean) = prefs.edit().putBoolean("in_app_update_prompt_enabled", enabled).apply()

    override fun getPriceTrends(): String? = prefs.getString(PRICE_TRENDS, null)

    override fun setPriceTrends(trends: String?) = prefs.edit().putString(PRICE_TRENDS, trends).apply()

    override fun getLaunchCount() = prefs.getInt(LAUNCH_COUNT, 0)

    override fun isNotificationNagEnabled() = prefs.getBoolean(NOTIFICATION_NAG_ENABLED, true)

    override fun isNotificationNagShown() = prefs.getBoolean(NOTIFICATION_NAG_SHOWN, false)

    override fun setNotificationNagShown() = prefs.edit().putBoolean(NOTIFICATION_NAG_SHOWN, true).apply()

    override fun isCuebiqPromptDismissed() = prefs.getBoolean(CUEBIQ_PROMPT_DISMISSED, false)

    override fun setCuebiqPromptDismissed(dismissed: Boolean) = prefs.edit().putBoolean(CUEBIQ_PROMPT_DISMISSED, dismissed).apply()

    override fun isSavingsEnabled() = prefs.getBoolean(SAVINGS_ENABLED, false)

    /**
     * Ids are stored as strings and parsed back with toInt; the list order follows the set and is
     * not fixed.
     */
    override fun getSavedSaveableIds() = prefs.getStringSet("saved_saveable_ids", emptySet())!!.map { it.toInt() }

    /**
     * Reads the current set, adds the id's text and writes the whole set back; adding an id
     * already there leaves the set the same, since sets hold no duplicates.
     */
    override fun addSavedSaveableId(id: Int) = prefs.edit().putStringSet("saved_saveable_ids", getSavedSaveableIds().map { it.toString() }.toSet() + id.toString()).apply()

    /**
     * Same read-and-rewrite with the id's text removed; an id that is not there leaves the set
     * unchanged.
     */
    override fun removeSavedSaveableId(id: Int) = prefs.edit().putStringSet("saved_saveable_ids", getSavedSaveableIds().map { it.toString() }.toSet() - id.toString()).apply()

    override fun getPendingAdReset(): String? = prefs.getString("pending_ad_reset", null)

    override fun shouldHideAds() = prefs.getBoolean("hide_ads", false)

    override fun getDismissedTabs() = prefs.getStringSet(DISMISSED_TABS, emptySet())!!.toList()

    /**
     * Rewrites the whole dismissed set with the tab added; a tab dismissed twice is kept once.
     */
    override fun dismissTab(tab: String) = prefs.edit().putStringSet(DISMISSED_TABS, getDismissedTabs().toSet() + tab).apply()

    override fun hasDrivesOptInDismissed() = prefs.getBoolean(DRIVES_OPT_IN_DISMISSED, false)

    override fun isDrivesNotificationEnabled() = prefs.getBoolean(DRIVES_NOTIFICATION_ENABLED, true)

    /**
     * Both limits must be met: at least threshold.sessions launches and at least threshold.days
     * days since the first launch. For sessions 3 and days 7, five launches with the first one
     * eight days ago gives true, while five launches two days in gives false.
     */
    override fun isDrivesEnabledFor(threshold: DrivesSessionThreshold): Boolean {
        // resetData stores the first launch time; until then the default is now, so the elapsed
        // time is zero and only a threshold of zero days can pass.
        val firstLaunch = prefs.getLong(FIRST_LAUNCH_TIME, System.currentTimeMillis())
        return getLaunchCount() >= threshold.sessions &&
            System.currentTimeMillis() - firstLaunch >= TimeUnit.DAYS.toMillis(threshold.days.toLong())
    }

    override fun setDrivesBadgeSeen(seen: Boolean) = prefs.edit().putBoolean(DRIVES_OPT_IN_DISMISSED, seen).apply()

    override fun isGeofenceEntered() = prefs.getBoolean(GEOFENCE_ENTERED, false)

    override fun setGeofenceEntered(entered: Boolean) = prefs.edit().putBoolean(GEOFENCE_ENTERED, entered).apply()

    /**
     * Returns -1 when no station id has been stored.
     */
    override fun getGeofenceStationId() = prefs.getInt(GEOFENCE_STATION_ID, -1)

    override fun setGeofenceStationId(stationId: Int) = prefs.edit().putInt(GEOFENCE_STATION_ID, stationId).apply()

    override fun setEnteredGeofenceId(geofenceId: Int) = prefs.edit().putInt(GEOFENCE_STATION_ID, geofenceId).apply()

    override fun getSelectedStationId() = prefs.getInt(SELECTED_STATION_ID, -1)

    override fun setVisitedStationId(stationId: Int) = prefs.edit().putInt(REVIEW_PROMPT_STATION_ID, stationId).apply()

    override fun setVisitedStationTimestamp(timestamp: Long) = prefs.edit().putLong(REVIEW_PROMPT_VISITED_DATE, timestamp).apply()

    override fun getWalletAccessToken(): String? = prefs.getString(WALLET_ACCESS_TOKEN, null)

    override fun setWalletAccessToken(token: String?) = prefs.edit().putString(WALLET_ACCESS_TOKEN, token).apply()

    // pushes
    override fun saveBroadcast(broadcast: com.solbetor.mobile.common.entities.Broadcast?) =
        prefs.edit().putString(BROADCAST, com.solbetor.mobile.common.json.GsonInstances.gson.toJson(broadcast)).apply()

    // the broadcast banner
    override fun getBroadcast(): com.solbetor.mobile.common.entities.Broadcast? = prefs.getString(BROADCAST, null)?.let {
        // Uses the shared GsonInstances instance, as saveBroadcast does, so both sides use the
        // same Gson setup; null when nothing is stored.
        com.solbetor.mobile.common.json.GsonInstances.gson.fromJson(it, com.solbetor.mobile.common.entities.Broadcast::class.java)
    }

    override fun clearBroadcast() = prefs.edit().remove(BROADCAST).apply()

    /**
     * Adds the broadcast id's text to the stored set of shown modals; marking the same id twice
     * stores it once.
     */
    override fun markBroadcastModalShown(broadcastId: Int) =
        prefs.edit().putStringSet("broadcast_modals_shown", prefs.getStringSet("broadcast_modals_shown", emptySet())!! + broadcastId.toString()).apply()

    /**
     * True once markBroadcastModalShown has run for this id, compared as text.
     */
    override fun isBroadcastModalShown(broadcastId: Int) =
        prefs.getStringSet("broadcast_modals_shown", emptySet())!!.contains(broadcastId.toString())

    override fun isPushEnabled() = prefs.getBoolean(PUSH_ENABLED, true)

    override fun isDiscountAllowed() = prefs.getBoolean(DISCOUNT_ALLOWED, true)

    override fun setDriverConfirmed(confirmed: Boolean) = prefs.edit().putBoolean("driver_confirmed", confirmed).apply()
    // win tab: whether the location permission was asked for
    override fun isLocationPermissionRequested() = prefs.getBoolean("location_permission_requested", false)
    override fun setLocationPermissionRequested(requested: Boolean) = prefs.edit().putBoolean("location_permission_requested", requested).apply()

    override fun setSafetyCheckboxChecked(checked: Boolean) = prefs.edit().putBoolean("safety_checkbox_checked", checked).apply()

    override fun setCouponTutorialTime(timeMs: Long) = prefs.edit().putLong("coupon_tutorial_time", timeMs).apply()

    /**
     * An empty string both when nothing is stored and when the stored packet fails isValid for
     * this app context.
     */
    override fun getGcmRegistrationId(): String {
        val packet = com.solbetor.mobile.common.entities.GcmRegistrationPacket.fromJson(prefs.getString("gcmRegistrationId", ""))
        return if (packet.isValid(appContext)) packet.registrationId else ""
    }

    /**
     * Wraps the id in a packet built with the application context and stores its JSON;
     * getGcmRegistrationId unpacks it.
     */
    override fun setGcmRegistrationId(registrationId: String?) =
        prefs.edit().putString("gcmRegistrationId", com.solbetor.mobile.common.entities.GcmRegistrationPacket(appContext, registrationId).toJson()).apply()

    /**
     * Listeners hear changes to any key in this file, including those made through localSettings.
     * SharedPreferences keeps listeners only weakly, so the caller must hold its own reference for
     * it to keep firing.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: android.content.SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    override fun getUsername(): String? = prefs.getString("username", null)
    override fun getReferralCode(): String? = prefs.getString(REFERRAL_CODE, null)

    override fun saveReferralCode(code: String?) = prefs.edit().putString(REFERRAL_CODE, code).apply()

    override fun getRootQuoteInfo() = prefs.getBoolean(ROOT_PROFILE_INCENTIVE, false)
    override fun setRootQuoteRedirectUrl(url: String?) = prefs.edit().putString(ROOT_QUOTE_REDIRECT_URL, url).apply()
    override fun setBottomBarNotificationPending(pending: Boolean) = prefs.edit().putBoolean(BOTTOM_BAR_NOTIFICATION_PENDING, pending).apply()
    override fun getLastNotificationTimestamp() = prefs.getLong(LAST_NOTIFICATION_TIMESTAMP, 0)
    override fun setLastNotificationTimestamp(timestamp: Long) = prefs.edit().putLong(LAST_NOTIFICATION_TIMESTAMP, timestamp).apply()
    /**
     * Checks presence only, so an explicit false from setStationPromptEnabled still counts as
     * configured.
     */
    override fun isStationPromptConfigured() = prefs.contains(STATION_PROMPT_ENABLED)
    override fun setStationPromptEnabled(enabled: Boolean) = prefs.edit().putBoolean(STATION_PROMPT_ENABLED, enabled).apply()
    /**
     * Null when no member is stored, since Gson parses a null string to null.
     */
    override fun getCurrentMember(): WsMember? = Gson().fromJson(prefs.getString(CURRENT_MEMBER, null), WsMember::class.java)
    /**
     * A null member passes null to putString, which removes the key, so getCurrentMember then
     * returns null.
     */
    override fun setCurrentMember(member: WsMember?) = prefs.edit().putString(CURRENT_MEMBER, member?.let { Gson().toJson(it) }).apply()

    // account (login link claim)
    override fun saveLogin(memberName: String?, accessToken: String?, refreshToken: String?) = prefs.edit().putString(MEMBER_ID, memberName)
        .putString(AUTH_ACCESS_TOKEN, accessToken).putString("auth_refresh_token", refreshToken).putBoolean(SIGNED_IN, true).apply()

    /**
     * Removes only the request id; the requesting user id is kept.
     */
    override fun clearLoginMagicLink() = prefs.edit().remove("login_magic_link_request_id").apply()

    override fun getLoginMagicLinkRequestingUserId(): String? = prefs.getString("login_magic_link_requesting_user", null)

    override fun saveLoginMagicLinkRequestingUserId(userId: String) = prefs.edit().putString("login_magic_link_requesting_user", userId).apply()

    /**
     * Returns 0 when no social network id has been saved.
     */
    override fun getMagicLinkSocialNetworkType() = prefs.getInt("magic_link_social_network_id", 0)

    override fun getMagicLinkSocialNetworkToken(): String? = prefs.getString("magic_link_social_network_token", null)

    override fun clearMagicLinkSocialNetworkType() = prefs.edit().remove("magic_link_social_network_id").apply()

    override fun clearMagicLinkSocialNetworkToken() = prefs.edit().remove("magic_link_social_network_token").apply()

    // account (customize username)
    override fun saveUsername(username: String) = prefs.edit().putString("username", username).putString(MEMBER_ID, username).apply()

    override fun setUsernameChanged(changed: Boolean) = prefs.edit().putBoolean("username_change_pending", changed).apply()
    /**
     * Any pay status other than 0 counts as enrolled, and 0 is also what an absent status reads
     * as.
     */
    override fun isEnrolledInWallet() = getPayStatus() != 0
    override fun isAppLocked() = prefs.getBoolean("app_locked", false)
    override fun isDeviceRegistered() = prefs.getBoolean("device_registered", false)
    /**
     * Hands out the same preferences file, so writes made through it share keys with this class
     * and reach its change listeners.
     */
    override fun localSettings() = prefs
    override fun setDeviceRegistered(registered: Boolean) = prefs.edit().putBoolean("device_registered", registered).apply()

    /**
     * Writes the key that setMemberGeneralInfo, saveLogin and saveUsername also write, so the last
     * call wins.
     */
    override fun setMemberId(memberId: String?) = prefs.edit().putString(MEMBER_ID, memberId).apply()

    /**
     * Removes the member's id, stored member, auth id and tokens in one edit, and writes the
     * signed-in flag as false rather than removing it, which reads the same because its default is
     * false.
     */
    override fun clearMemberData() = prefs.edit().remove(MEMBER_ID).remove(CURRENT_MEMBER).remove(AUTH_ID)
        .remove(AUTH_ACCESS_TOKEN).remove("auth_refresh_token").putBoolean(SIGNED_IN, false).apply()
    /**
     * Defaults to false when unset, unlike isStationPromptConfigured, which only asks whether the
     * key exists.
     */
    override fun isStationDetailsPromptEnabled() = prefs.getBoolean(STATION_PROMPT_ENABLED, false)
    /**
     * The station details prompt reuses the geofence entry flag and station id, so these three
     * methods read and write the geofence keys.
     */
    override fun shouldShowStationDetailsPrompt() = isGeofenceEntered()
    override fun setShouldShowStationDetailsPrompt(show: Boolean) = setGeofenceEntered(show)
    override fun getStationDetailsPromptStationId() = getGeofenceStationId()
    override fun getReviewPromptStationId() = prefs.getInt(REVIEW_PROMPT_STATION_ID, 0)
    override fun getReviewPromptStationLastVisitedDate() = prefs.getLong(REVIEW_PROMPT_VISITED_DATE, 0)
    override fun clearReviewPromptStationId() = prefs.edit().remove(REVIEW_PROMPT_STATION_ID).apply()
    override fun clearReviewPromptStationLastVisitedDate() = prefs.edit().remove(REVIEW_PROMPT_VISITED_DATE).apply()
    override fun isDriveToSavingsPromptEnabled() = prefs.getBoolean("drive_to_savings_prompt_enabled", true)
    /**
     * The stored flag means shown, so the prompt is pending until setDriveToSavingsPromptShown
     * runs.
     */
    override fun isDriveToSavingsPromptPending() = !prefs.getBoolean("drive_to_savings_prompt_shown", false)
    override fun setDriveToSavingsPromptShown() = prefs.edit().putBoolean("drive_to_savings_prompt_shown", true).apply()
    override fun hasDrivesAcceptedTerms() = prefs.getBoolean("drives_terms_accepted", false)
    override fun isDrivesOptInAvailable() = prefs.getBoolean("drives_opt_in_available", false)
    /**
     * Negates shouldShowOnboarding, whose stored flag is itself the inverse of completion.
     */
    override fun hasCompletedOnboarding() = !shouldShowOnboarding()
    override fun hasDismissedDrivesPrompt() = prefs.getBoolean("drives_prompt_shown", false)
    override fun setPromptShown(shown: Boolean) = prefs.edit().putBoolean("drives_prompt_shown", shown).apply()
    override fun isUserOnboardingFromDirections() = prefs.getBoolean("user_onboarding_from_directions", false)
    override fun setHasSeenParkingIntroduction(seen: Boolean) = prefs.edit().putBoolean("has_seen_parking_introduction", seen).apply()
    /**
     * Reads the key setHasSeenParkingIntroduction writes.
     */
    override fun hasSeenParkingOnboarding() = prefs.getBoolean("has_seen_parking_introduction", false)
    override fun getLicensePlate(): String? = prefs.getString("parking_license_plate", null)
    override fun saveLicensePlate(licensePlate: String) = prefs.edit().putString("parking_license_plate", licensePlate).apply()
    override fun isReferralShown() = prefs.getBoolean("referral_shown", false)
    override fun isPayFreeTier() = prefs.getBoolean("pay_free_tier", false)
    override fun setHasRootProfileIncentive(hasIncentive: Boolean) = prefs.edit().putBoolean(ROOT_PROFILE_INCENTIVE, hasIncentive).apply()
    override fun getRootIncentiveAmount(): String? = prefs.getString("root_incentive_amount", null)
    override fun setRootIncentiveAmount(amount: String?) = prefs.edit().putString("root_incentive_amount", amount).apply()
    override fun setRootIncentiveEnd(end: String?) = prefs.edit().putString("root_incentive_end", end).apply()

    // the drives consent waiting for TripsConsentWorker, read as the PendingTripsConsent it holds
    override fun getPendingTripsConsent(): String? = prefs.getString("pending_trips_consent", null)
    override fun setPendingTripsConsent(json: String?) = prefs.edit().putString("pending_trips_consent", json).apply()
    /**
     * True only when no consent JSON is stored; any stored text means there is a consent to
     * upload.
     */
    override fun shouldSkipTripsConsentUpload() = getPendingTripsConsent() == null
    /**
     * Parses the pending consent afresh on each call with the shared GsonInstances; null when none
     * is stored.
     */
    private fun pendingTripsConsent() = getPendingTripsConsent()?.let {
        com.solbetor.mobile.common.json.GsonInstances.gson.fromJson(it, com.solbetor.mobile.common.entities.PendingTripsConsent::class.java)
    }
    /**
     * Null when no consent is pending or it carries no opt-in date.
     */
    override fun getTripsOptInDate(): org.threeten.bp.OffsetDateTime? = pendingTripsConsent()?.tripsOptinDate
    /**
     * True only when a pending consent exists and its consent equals ACCEPTED; no pending consent
     * reads as disabled.
     */
    override fun isTripTrackingEnabled() = pendingTripsConsent()?.tripsConsent == com.solbetor.mobile.common.entities.TripsConsent.ACCEPTED
    override fun setTripsConsentUploaded(uploaded: Boolean) = prefs.edit().putBoolean("trips_consent_uploaded", uploaded).apply()

    // the debug tools' switches (the sign-up and share dialogs force the nag screens) and the home screen's cards
    override fun isVisualAnalyticsEnabled() = prefs.getBoolean("debug_visual_analytics", false)
    override fun setVisualAnalyticsEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_visual_analytics", enabled).apply()
    override fun isRecordEventAnalyticsEnabled() = prefs.getBoolean("debug_record_event_analytics", false)
    override fun setRecordEventAnalyticsEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_record_event_analytics", enabled).apply()
    override fun isRecordScreenAnalyticsEnabled() = prefs.getBoolean("debug_record_screen_analytics", false)
    override fun setRecordScreenAnalyticsEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_record_screen_analytics", enabled).apply()
    override fun isRateDialogDebugEnabled() = prefs.getBoolean("debug_rate_dialog", false)
    override fun setRateDialogDebugEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_rate_dialog", enabled).apply()
    /**
     * These two write the keys isSignUpNagForced and isShareAppNagForced read.
     */
    override fun setSignUpDialogDebugEnabled(enabled: Boolean) = prefs.edit().putBoolean(SIGN_UP_NAG_FORCED, enabled).apply()
    override fun setShareDialogDebugEnabled(enabled: Boolean) = prefs.edit().putBoolean(SHARE_APP_NAG_FORCED, enabled).apply()
    override fun isHomeScreenDebugEnabled() = prefs.getBoolean("debug_home_screen", false)
    override fun setHomeScreenDebugEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_home_screen", enabled).apply()
    /**
     * Returns -1 when no maximum has been set.
     */
    override fun getHomeMaxCards() = prefs.getInt("debug_home_max_cards", -1)
    override fun setHomeMaxCards(maxCards: Int) = prefs.edit().putInt("debug_home_max_cards", maxCards).apply()
    override fun isMockBroadcastsEnabled() = prefs.getBoolean("debug_mock_broadcasts", false)
    override fun setMockBroadcastsEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_mock_broadcasts", enabled).apply()
    override fun isWalletEnabled() = prefs.getBoolean("debug_wallet_on", false)
    override fun setWalletEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_wallet_on", enabled).apply()
    override fun isWalletDebugMenuEnabled() = prefs.getBoolean("debug_wallet_menu", false)
    override fun setWalletDebugMenuEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_wallet_menu", enabled).apply()
    override fun isAdsDebugEnabled() = prefs.getBoolean("debug_ads", false)
    override fun setAdsDebugEnabled(enabled: Boolean) = prefs.edit().putBoolean("debug_ads", enabled).apply()
    /**
     * Stored as one comma-joined string of card names; empty pieces are dropped, so an empty
     * stored string and an absent key both give an empty list.
     */
    override fun getHomeScreenCards(): MutableList<com.solbetor.mobile.common.entities.HomeScreenCard> =
        prefs.getString("debug_home_screen_cards", null)?.split(",")?.filter { it.isNotEmpty() }
            ?.mapTo(ArrayList()) { com.solbetor.mobile.common.entities.HomeScreenCard(it) } ?: ArrayList()
    /**
     * A null list is stored as an empty string, which getHomeScreenCards reads back as an empty
     * list.
     */
    override fun setHomeScreenCards(cards: MutableList<com.solbetor.mobile.common.entities.HomeScreenCard>?) =
        prefs.edit().putString("debug_home_screen_cards", cards.orEmpty().joinToString(",") { it.name }).apply()

    /**
     * Key names for this file; several are shared by more than one method, such as SIGNED_IN,
     * MEMBER_ID and GEOFENCE_STATION_ID.
     */
    private companion object {
        const val INSTANT_WIN_CONTEST = "instant_win_contest"
        const val AD_PLACEMENTS = "ad_placements"
        const val CONTEST_ENTRY_STATE = "contest_entry_state"
        const val UPSIDE_ELIGIBLE = "upside_eligible"
        const val SIGN_UP_NAG_FORCED = "sign_up_nag_forced"
        const val SIGN_UP_NAG_COUNT = "sign_up_nag_count"
        const val SIGN_UP_NAG_TIME = "sign_up_nag_time"
        const val SHARE_APP_NAG_FORCED = "share_app_nag_forced"
        const val SHARE_APP_NAG_COUNT = "share_app_nag_count"
        const val SHARE_APP_NAG_TIME = "share_app_nag_time"
        const val RATED_APP = "rated_app"
        const val RATE_US_NAG_COUNT = "rate_us_nag_count"
        const val PRICE_TRENDS = "price_trends"
        const val RATE_US_NAG_TIME = "rate_us_nag_time"
        const val RATE_US_SNOOZE_TIME = "rate_us_snooze_time"
        const val LAUNCH_COUNT = "launch_count"
        const val NOTIFICATION_NAG_ENABLED = "notification_nag_enabled"
        const val NOTIFICATION_NAG_SHOWN = "notification_nag_shown"
        const val CUEBIQ_PROMPT_DISMISSED = "cuebiq_prompt_dismissed"
        const val SAVINGS_ENABLED = "savings_enabled"
        const val DISMISSED_TABS = "dismissed_tabs"
        const val DRIVES_OPT_IN_DISMISSED = "drives_opt_in_dismissed"
        const val DRIVES_NOTIFICATION_ENABLED = "drives_notification_enabled"
        const val FIRST_LAUNCH_TIME = "first_launch_time"
        const val AUTH_ACCESS_TOKEN = "auth_access_token"
        const val IDFA = "idfa"
        const val DEVICE_ID = "device_id"
        const val FUEL_GROUPS = "fuel_groups"
        const val FEATURES = "features"
        const val FUEL_PRODUCTS = "fuel_products"
        const val PRICE_TYPES = "price_types"
        const val FUEL_GROUPS_PUBLISHED = "fuel_groups_published"
        const val GEOFENCE_ENTERED = "geofence_entered"
        const val GEOFENCE_STATION_ID = "geofence_station_id"
        const val SELECTED_STATION_ID = "selected_station_id"
        const val CONFIG_STRINGS = "config_strings"
        const val PAY_STATUS = "pay_status"
        const val INSTANCE_ID_TOKEN = "instance_id_token"
        const val BROADCAST = "broadcast"
        const val PUSH_ENABLED = "push_enabled"
        const val DISCOUNT_ALLOWED = "discount_allowed"
        const val WALLET_ACCESS_TOKEN = "wallet_access_token"
        const val REFERRAL_CODE = "referral_code"
        const val CUEBIQ_CONSENT = "cuebiq_consent"
        const val WIN_GAS_FIRST_TIME_MODAL_SHOWN = "win_gas_first_time_modal_shown"
        const val FUEL_REWARDS_MEMBER_ID = "fuel_rewards_member_id"
        const val INFO_MODAL_SHOWN = "garage_info_modal_shown"
        const val PRODUCTION = "production"
        const val HOST_RECORDS = "host_records"
        const val COUNTRY = "country"
        const val SHOW_ONBOARDING = "show_onboarding"
        const val SIGNED_IN = "signed_in"
        const val API_HOST = "api_host"
        const val AUTH_ID = "auth_id"
        const val MEMBER_ID = "member_id"
        const val DISTANCE_UNIT = "distance_unit"
        const val FAKE_SERVER = "fake_server"
        // A prefix, completed by the coachmark type number rather than used alone.
        const val COACHMARK_SHOWN = "coachmark_shown_"
        const val FUEL_OFFER_EDUCATION_SHOWN = "fuel_offer_education_shown"
        const val PAY_FLOW_STARTED = "pay_flow_started"
        const val BIOMETRIC_DECLINED = "biometric_declined"
        const val BIOMETRIC_ENROLL = "biometric_enroll"
        const val GALLEVO_DRIVER_ID = "gallevo_driver_id"
        const val ROOT_PROFILE_INCENTIVE = "root_profile_incentive"
        const val ROOT_QUOTE_REDIRECT_URL = "root_quote_redirect_url"
        const val BOTTOM_BAR_NOTIFICATION_PENDING = "bottom_bar_notification_pending"
        const val LAST_NOTIFICATION_TIMESTAMP = "last_notification_timestamp"
        const val STATION_PROMPT_ENABLED = "station_prompt_enabled"
        const val CURRENT_MEMBER = "current_member"
        const val REVIEW_PROMPT_STATION_ID = "review_prompt_station_id"
        const val REVIEW_PROMPT_VISITED_DATE = "review_prompt_station_visited_date"
    }
}

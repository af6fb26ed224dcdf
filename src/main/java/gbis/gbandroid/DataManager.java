/*
 * Keeps the app's settings and cached server data in the default SharedPreferences. It covers user
 * settings, hosts and the auth id from the init response, member login state, ad spot setup, GCM
 * registration, mapping tables, station score settings, and reminder counters and timestamps.
 * Simple values are stored as primitives, and objects as JSON strings made by the Gson instances
 * in JsonHelper. All writes go through one Editor created in the constructor, so a value put
 * without a commit is written by the next commit from any method. Readers fall back to defaults,
 * null or fresh objects when a key is missing; most of the JSON readers also fall back this way
 * when the stored text fails to parse.
 */
package gbis.gbandroid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.AdListInsidePosition;
import gbis.gbandroid.entities.Ads;
import gbis.gbandroid.entities.AdsGSA;
import gbis.gbandroid.entities.BaseBroadcast;
import gbis.gbandroid.entities.Brand;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.entities.GcmRegistrationPacket;
import gbis.gbandroid.entities.InitializeMessage;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.responses.v2.WsBeaconsConfiguration;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.entities.responses.v2.WsFuelType;
import gbis.gbandroid.entities.responses.v2.WsInitialStrings;
import gbis.gbandroid.entities.responses.v2.WsPriceType;
import gbis.gbandroid.entities.responses.v3.WsAdNetworkConfig;
import gbis.gbandroid.entities.responses.v3.WsAdUnit;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.entities.responses.v3.WsStationScoreConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.AdHelper;
import unnamed.AdSettings;
import unnamed.AdYextHelper;
import unnamed.Analytics;
import unnamed.ConstantCodec;
import unnamed.DeviceIdGenerator;
import unnamed.DistanceFormatter;
import unnamed.FileUtils;
import unnamed.FuelTypeRegistry;
import unnamed.JsonHelper;
import unnamed.MappingTable;
import unnamed.PlatformInfo;
import unnamed.ReportingUtils;
import unnamed.SessionHelper;

/**
 * One instance wraps one Context; the Context supplies both the preference store and the string
 * resources that several keys and default hosts are read from.
 */
public class DataManager {

	private static final String className = DataManager.class.getCanonicalName();

	/**
	 * Backing store for every getter here; the keys are either literal strings or resolved from
	 * string resource ids.
	 */
	private SharedPreferences prefs;
	/**
	 * Shared by every setter; puts stay pending until some commit() runs, so helpers that only put
	 * rely on their caller's commit.
	 */
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Created lazily by getAdHelper and kept for the life of this instance.
	 */
	private AdHelper adHelper;
	
	private Context context;
	
	/**
	 * Held only in memory: it is never written to preferences, so a new DataManager starts with
	 * null.
	 */
	private AdsGSA adsGsa;
	/**
	 * In-memory copy of the "auth_id" preference; empty means it has not been loaded, so getAuthId
	 * reads preferences again.
	 */
	private String authId = "";

	public DataManager(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The single editor reused by all writes, so pending puts from different methods share one
		// commit.
		prefsEditor = prefs.edit();
	}

	public final Context getContext() {
		return context;
	}

	public final SharedPreferences getPrefs() {
		return prefs;
	}

	public final SharedPreferences.Editor getPrefsEditor() {
		return prefsEditor;
	}

	/**
	 * Resolves the key from a string resource, so the key matches the one used by the preference
	 * screens.
	 */
	private boolean getPrefBoolean(int resId, boolean defValue) {
		return prefs.getBoolean(context.getString(resId), defValue);
	}

	private int readFavouriteSortType() {
		// A sort type of 300 is returned until setFavouriteSortType stores another value.
		return prefs.getInt(context.getString(R.string.preference_selected_favourite_sort_type), 300);
	}

	private String getPrefString(int resId, String defValue) {
		return prefs.getString(context.getString(resId), defValue);
	}

	private SharedPreferences.Editor putPrefBoolean(int resId, boolean value) {
		return prefsEditor.putBoolean(context.getString(resId), value);
	}

	private SharedPreferences.Editor putFavouriteSortType(int value) {
		return prefsEditor.putInt(context.getString(R.string.preference_selected_favourite_sort_type), value);
	}

	private SharedPreferences.Editor putPrefString(int resId, String value) {
		return prefsEditor.putString(context.getString(resId), value);
	}

	private boolean hasPref(int resId) {
		return prefs.contains(context.getString(resId));
	}

	/* =======================================================================
	 * Preferences get/set 
	 * ======================================================================= */
	
	public final int getFuelType() {

		// The fuel type is stored as a string, so it is parsed here. A value that is not a number,
		// such as a letter left from an older install before migrateSettings runs, throws, is
		// caught, and yields 1.
		try {
			return Integer.valueOf(this.getPrefString(R.string.preference_selected_fuel_type, "1"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return 1;
	}

	public final void setFuelType(int fuelType) {
		// Written as a string so getFuelType and migrateSettings read it back the same way.
		this.putPrefString(R.string.preference_selected_fuel_type, String.valueOf(fuelType)).commit();
		return;
	}

	public final void setFavouriteSortType(int sortType) {
		putFavouriteSortType(sortType).commit();
	}

	public final int getSortType() {
		return this.readFavouriteSortType();
	}

	public final String getDistanceUnit() {
		return this.getPrefString(R.string.preference_selected_distance_unit, "default");
	}

	public final String getStartupScreen() {
		return this.getPrefString(R.string.preference_selected_startup_screen, "home");
	}

	public final boolean isShowAllStations() {
		return this.getPrefBoolean(R.string.preference_show_all_stations, true);
	}

	/* Returns the screen orientation for the lock preference:
	 * -1 SCREEN_ORIENTATION_UNSPECIFIED
	 * 0 SCREEN_ORIENTATION_LANDSCAPE
	 * 1 SCREEN_ORIENTATION_PORTRAIT
	 * */
	public final int getOrientationLock() {
	
		// Any stored value other than the three known ones leaves the result at -1.
		int orient = -1;
		String lockPreference = this.getPrefString(R.string.preference_lock_orientation,"unlocked");

		if ("unlocked".equals(lockPreference)) {
			orient = -1;
		} else if ("portrait".equals(lockPreference)) {
			orient = 1;
		} else if ("landscape".equals(lockPreference)) {
			orient = 0;
		}
	
		return orient;
	}

	public final String getAuthId() {
		// Loads lazily; if the stored id is also empty, every call reads preferences again.
		if (TextUtils.isEmpty(authId)) {
			loadAuthId();
		}
		return authId;
	}

	private void loadAuthId() {
		this.authId = prefs.getString("auth_id", "");
	}

	public final void saveAuthIdFromInit(InitializeMessage response) {
		// A null response leaves the stored auth id unchanged.
		if (response != null) {
			setAuthId(response.b());
		}
	}

	public final void setAuthId(String authId) {
		// An empty id is ignored, so a blank value in a response never clears an id that is
		// already stored.
		if (TextUtils.isEmpty(authId)) {
			return;
		}

		this.authId = authId;
		prefsEditor.putString("auth_id", authId).commit();
	}

	public static String getEncodedConstant() {
		String encodedConst;
		try {
			// Encodes the constant twice in a row; any exception is printed and the method returns
			// null.
			encodedConst = ConstantCodec.encode(ConstantCodec.encode("-11"));
		} catch (Exception e) {
			e.printStackTrace();
			encodedConst = null;
		}
		return encodedConst;
	}

	public final void saveHost(InitializeMessage response) {
		// Falls back to the built-in init host when the response has no host; the response itself
		// must not be null.
		String host = !TextUtils.isEmpty(response.c()) ? response.c() : getDefaultHost();
		prefsEditor.putString("host", host).commit();
	}

	public final void saveApiHost(InitializeMessage response) {
		// An empty value in the response stores the init host from getDefaultHost, not the
		// host_api resource that getApiHost falls back to when nothing has been saved.
		String apiHost = !TextUtils.isEmpty(response.a()) ? response.a() : getDefaultHost();
		prefsEditor.putString("api_host", apiHost).commit();
	}

	public final String getHost() {
		return prefs.getString("host", getDefaultHost());
	}

	public final String getApiHost() {
		// Returns the host_api resource only while no "api_host" has been stored.
		return prefs.getString("api_host", context.getString(R.string.host_api));
	}

	public final String getDefaultHost() {
		return context.getString(R.string.host_init);
	}

	public final void saveImageHost(InitializeMessage response) {
		// Same fallback pattern as saveHost, but with the images host resource as the default.
		String imageHost = !TextUtils.isEmpty(response.d()) ? response.d() : context.getString(R.string.host_images);
		prefsEditor.putString("image_host", imageHost).commit();
	}

	private String getImageHost() {
		// The returned host goes directly before the path in buildLogoUrl.
		return prefs.getString("image_host", context.getString(R.string.host_images));
	}

	public final void saveInitialStrings(InitializeMessage response) {
		// A null response or null strings object leaves the previous cached JSON in place.
		if (response != null && response.h() != null) {
			final String json = JsonHelper.typedGson.toJson(response.h());
			prefsEditor.putString("initial_strings", json);
			prefsEditor.commit();
		}
	}

	public final WsInitialStrings getInitialStrings() {
		// Written with JsonHelper.typedGson but read back with a plain Gson using
		// WsInitialStrings.GSON_TYPE. It returns null when nothing is stored or parsing fails.
		final String jsonStrings = prefs.getString("initial_strings", null);
		final WsInitialStrings initialStrings;

		if (TextUtils.isEmpty(jsonStrings)) {
			initialStrings = null;
		} else {
			try {
				final Gson gson = new Gson();
				initialStrings = gson.fromJson(jsonStrings, WsInitialStrings.GSON_TYPE);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return initialStrings;
	}

	public final boolean isLoggedIn() {
		// Login state depends only on a non-empty "member_id"; "is_member" is not consulted.
		return !TextUtils.isEmpty(getMemberId());
	}

	public final void saveMemberGeneralInfoId(WsMemberGeneralInfo memberGeneralInfo) {
		setMemberId(memberGeneralInfo.a());
	}

	public final void saveLogin(LoginMessage loginMessage) {
		// A null message stores an empty id, which makes isLoggedIn false. It does not clear the
		// other member data that logout removes.
		final String memberId = (loginMessage != null) ? loginMessage.b() : "";
		setMemberId(memberId);
	}

	/**
	 * A non-empty id first sets "is_member" and resets Analytics. Then the id is stored even if
	 * empty, FavouriteManager is called, the Crashlytics user is updated, and "memberUpdate" is
	 * set to true.
	 */
	public final void setMemberId(String memberId) {
		if (!TextUtils.isEmpty(memberId)) {
			setMember();
			Analytics.reset();
		}
		prefsEditor.putString("member_id", memberId).commit();
		FavouriteManager.a().d();
		Crashlytics.setUserName(memberId);
		markMemberUpdated();
	}

	public final void logout() {
		// Clears the car, member id, badge, favourites and profile in a single commit.
		// "is_member", "auth_id" and "memberGeneralInfo" are left as they are.
		prefsEditor
		.putString("car", "")
		.putInt("car_icon_id", 0)
		.putString("member_id", "")
		.putBoolean("awards_badge", false)
		.putStringSet("FavouriteList", new HashSet<String>())
		.putInt("FAVOURITE_LIST_ID", 0)
		.putString("memberProfile", "")
		.commit();

		FavouriteManager.e();
		Analytics.reset();
		Crashlytics.setUserName(null);
		SessionHelper.clear();
	}

	public final String getMemberId() {
		return prefs.getString("member_id", "");
	}

	public final void updateLastInit() {
		// Stores epoch milliseconds; getLastInit returns 0 until the first call.
		prefsEditor.putLong("lastInit", System.currentTimeMillis()).commit();
	}

	public final long getLastInit() {
		return prefs.getLong("lastInit", 0);
	}

	private void saveUpdateCode(int code) {
		prefsEditor.putInt("lastupdatecode", code).commit();
	}

	public final int getUpdateCode() {
		// -1 means no update code has ever been saved; migrateSettings treats it as older than any
		// version.
		return prefs.getInt("lastupdatecode", -1);
	}

	public final String getAndroidId() {
		final ContentResolver cr = context.getContentResolver();
		final String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		// When the system has no ANDROID_ID, the value comes from DeviceIdGenerator instead.
		return androidId == null ? DeviceIdGenerator.generate() : androidId;
	}

	public final void saveLocation(Location location) {
		// Stored as "latitude;longitude" text, for example "40.5;-74.25", and split on ';' by
		// getLocation.
		final String s = Double.toString(location.getLatitude()) + ';' + Double.toString(location.getLongitude());
		prefsEditor.putString("initableLocation", s).commit();
	}

	public final Location getLocation() {
		// With nothing stored, the returned Location keeps latitude 0, longitude 0 and no
		// accuracy; callers can't tell this apart from a real point without checking.
		final Location location = new Location("cached");
		final String s = prefs.getString("initableLocation", null);
		if (!TextUtils.isEmpty(s)) {
			final String[] parts = s.split(";");
			try {
				// Cached points are given a fixed 1000 m accuracy because no real accuracy is
				// stored with them.
				final double defaultAccuracy = 1000.0; // 1 KM resolution
				location.setLatitude(Double.valueOf(parts[0]));
				location.setLongitude(Double.valueOf(parts[1]));
				location.setAccuracy((float)defaultAccuracy);

			} catch (NumberFormatException e) {
				// If a part fails to parse, any fields already set stay on the returned Location.
				e.printStackTrace();
			}
		}
		return location;
	}

	public final void setQuickReportRange(double miles) {
		// The result of DistanceFormatter.convert is multiplied by 1000 and truncated to a long
		// before it is stored; getQuickReportRange returns that stored value.
		final double meters = DistanceFormatter.convert(miles)*1000; // must save in meters
		prefs.edit().putLong("quickreportRangeMeters",(long)meters).commit();
	}

	public final long getQuickReportRange() {
		// 0 means no range has been set.
		return prefs.getLong("quickreportRangeMeters", 0);
	}

	public final boolean hasReportedPrices() {
		return prefs.getBoolean("hasReportedPrices", false);
	}

	public final void setReportedPrices() {
		prefsEditor.putBoolean("hasReportedPrices", true).commit();
	}

	/**
	 * @return the ad helper, created on first use
	 */
	public final AdHelper getAdHelper() {
		// The first call creates the helper and later calls return the same object.
		if (adHelper == null) {
			adHelper = new AdHelper(this);
		}
		return adHelper;
	}

	/** Format the 'logo' URL based on the brand id and logo version.
	 * */
	public final String getBrandLogoUrl(Brand brand) {
		return buildLogoUrl(brand.a(), brand.b());
	}

	/** Build the logo URL from a logo id and version.
	 * */
	public final String buildLogoUrl(int logoId, int version) {
		// The parts are joined with nothing in between, so the image host must end with a
		// separator. For example, logo id 42 at version 3 gives host + "1/42/android/" + platform
		// code + "/logo.png?v=3".
		return context.getString(R.string.protocol) + getImageHost() + "1/" + logoId + "/android/" + PlatformInfo.getPlatformCode(context) + "/logo.png?v=" + version;
	}

	public final void migrateSettings(int lastUpdate) {
		// Migrates in two stages, each gated on the last saved code. From 15000 with fuel "C",
		// both stages run and 16280 is saved. From 16100, only the second stage runs. From 17000,
		// nothing changes and 17000 is saved again.
		final int updateCode = 16280;

		if (lastUpdate < 16000) {

			// Only an existing fuel type is converted; a fresh install keeps the value from
			// initDefaultPreferences.
			if (hasPref(R.string.preference_selected_fuel_type)) {
				final String oldFuelType = getPrefString(R.string.preference_selected_fuel_type, "A");
				// Letters A to D map to 1 to 4. Any other stored value, including one that is
				// already numeric, becomes 1.
				int newFuelType = 1;

				if ("A".equals(oldFuelType)) {
					newFuelType = 1;
				} else if ("B".equals(oldFuelType)) {
					newFuelType = 2;
				} else if ("C".equals(oldFuelType)) {
					newFuelType = 3;
				} else if ("D".equals(oldFuelType)) {
					newFuelType = 4;
				}

				setFuelType(newFuelType);
			}

			/*Set to default if distance type isn't set*/
			if (getPrefString(R.string.preference_selected_distance_unit, "" ).isEmpty()) {
				// This put is only pending; the commit below writes it together with the removals.
				putPrefString(R.string.preference_selected_distance_unit, "default");
			}

			/*Remove obsolete preferences*/
			if (prefs.contains("radiusPreference")) {
				prefsEditor.remove("radiusPreference");
			}

			if (prefs.contains("customKeyboardPreference")) {
				prefsEditor.remove("customKeyboardPreference");
			}

			prefsEditor.commit();

			final File file;
			// The old folder is looked for in the external storage root when it is mounted, and
			// otherwise in the app's external cache directory.
			if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = Environment.getExternalStorageDirectory();
			} else {
				file = context.getExternalCacheDir();
			}

			FileUtils.deleteRecursively(new File(file, context.getString(R.string.old_external_file_dir)));

			// Raising the code to 16000 lets the second stage run in the same call.
			lastUpdate = 16000;
		}

		// Drops the old "bulkMappingsCache" entry for any install older than 16280.
		if (lastUpdate < updateCode) {
			if (prefs.contains("bulkMappingsCache")) {
				prefsEditor.remove("bulkMappingsCache");
			}

			prefsEditor.commit();
			lastUpdate = updateCode;
		}

		// The saved code ends up at the highest stage reached, or at the input if it was already
		// newer.
		saveUpdateCode(lastUpdate);
	}

	public final void initDefaultPreferences() {

		// Only missing keys are filled, so values the user already chose are never overwritten;
		// everything is written by the single commit at the end.
		if (!hasPref(R.string.preference_selected_fuel_type)) {
			putPrefString(R.string.preference_selected_fuel_type, "1");
		}
		if (!hasPref(R.string.preference_show_all_stations)) {
			putPrefBoolean(R.string.preference_show_all_stations, true);
		}
		if (!hasPref(R.string.preference_selected_startup_screen)) {
			putPrefString(R.string.preference_selected_startup_screen, "home");
		}

		if (!hasPref(R.string.preference_pushnotification_enabled)) {
			putPrefBoolean(R.string.preference_pushnotification_enabled, true);
		}

		if (!hasPref(R.string.preference_pushnotification_vibration_enabled)) {
			putPrefBoolean(R.string.preference_pushnotification_vibration_enabled, true);
		}

		if (!hasPref(R.string.preference_pushnotification_sound_enabled)) {
			putPrefBoolean(R.string.preference_pushnotification_sound_enabled, true);
		}

		if (!prefs.contains("auth_id")) {
			prefsEditor.putString("auth_id", "");
		}

		if (!prefs.contains("is_member")) {
			prefsEditor.putBoolean("is_member", false);
		}

		if (!prefs.contains("initial_screen_date")) {
			prefsEditor.putLong("initial_screen_date", 0);
		}

		if (!prefs.contains("lastInit")) {
			prefsEditor.putLong("lastInit", 0);
		}

		prefsEditor.commit();

	}

	public final Ad getAd(int topAd) {
		// Uses detail 0. Spots 1 and 4 ignore the detail, spots 2 and 5 then give an empty Ad, and
		// spot 3 gives null.
		return getAdForSpot(topAd, 0);
	}

	public final Ad getAdForSpot(int adSpot, int spotDetail) {
		final Ad ad;
		// Callers must handle null: spot 3 with any detail other than 3, and any unknown spot,
		// return null. Spots 2 and 5 with an unknown detail return an empty Ad instead.
		switch (adSpot) {
			case 1:
				ad = loadAd("adSpotMain");
				break;
			case 2:
				switch(spotDetail) {
					case 1:
						ad = loadAd("adSpotListTop");
						break;
					case 2:
						ad = loadAd("adSpotListBottom");
						break;
					case 3:
						ad = loadAd("adSpotList");
						break;
					case 4:
						ad = loadAd("adSpotListInside");
						break;
					default:
						ad = new Ad();
						break;
				}
				break;
			case 3:
				switch (spotDetail) {
					case 3:
						ad = loadAd("adSpotFavorites");
						break;
					default:
						ad = null;
						break;
				}
				break;
			case 4:
				ad = loadAd("adSpotMapBottom");
				break;
			case 5:
				switch (spotDetail) {
					case 2:
						ad = loadAd("adSpotStationBottom");
						break;
					case 3:
						ad = loadAd("adSpotStation");
						break;
					default:
						ad = new Ad();
						break;
				}
				break;
			default:
				ad = null;
				break;
		}
		return ad;
	}

	private Ad loadAd(String adSpot) {
		Ad ad = null;
		final String prefsSavedAd = prefs.getString(adSpot, null);
		// A missing spot gives an empty Ad, so callers get an object even before saveAds has run.
		if (TextUtils.isEmpty(prefsSavedAd)) {
			ad = new Ad();
		} else {
			try {
				ad = JsonHelper.plainGson.fromJson(prefsSavedAd, Ad.class);
			} catch (Exception e) {
				ReportingUtils.logException(e);
				ad = new Ad();
			}
		}
		return ad;
	}

	public final ArrayList<AdListInsidePosition> getAdListInsidePositions() {
		final String prefsSavedAdPositions = prefs.getString("adSpotListInsidePositions", null);
		ArrayList<AdListInsidePosition> adListInsidePositions = null;
		// A missing value gives an empty list; a parse failure is logged and also gives an empty
		// list.
		if (TextUtils.isEmpty(prefsSavedAdPositions)) {
			adListInsidePositions = new ArrayList<AdListInsidePosition>();
		} else {
			try {
				// The TypeToken keeps the element type, so Gson builds AdListInsidePosition
				// objects and not generic maps.
				final Type objectsListType = new TypeToken<List<AdListInsidePosition>>(){}.getType();
				adListInsidePositions = JsonHelper.plainGson.fromJson(prefsSavedAdPositions, objectsListType);
			} catch (Exception e) {
				ReportingUtils.logException(e);
				adListInsidePositions = new ArrayList<AdListInsidePosition>();
			}
		}
		return adListInsidePositions;
	}

	public final void saveAds(Ads ads) {
		// The saveAdSpot calls only put values; the commit at the end writes all spots and timings
		// together.
		saveAdSpot("adSpotInit", ads.getInit());
		saveAdSpot("adSpotMain", ads.getMain());
		saveAdSpot("adSpotList", ads.getList());
		saveAdSpot("adSpotListTop", ads.getListTop());
		saveAdSpot("adSpotListBottom", ads.getListBottom());
		saveAdSpot("adSpotListInside", ads.getListInside());
		saveAdSpot("adSpotStation", ads.getStation());
		saveAdSpot("adSpotStationBottom", ads.getStationBottom());
		saveAdSpot("adSpotProfile", ads.getProfile());
		saveAdSpot("adSpotFavorites", ads.getFavorites());
		saveAdSpot("adSpotMapBottom", ads.getMapBottom());
		saveAdListInsidePositions("adSpotListInsidePositions", ads.getListInsidePositions());
		prefsEditor.putInt("adInitTime", ads.getInitTime());
		prefsEditor.putInt("adListScrollTime", ads.getListScrollTime());
		prefsEditor.putInt("adListWaitTime", ads.getListWaitTime());
		prefsEditor.putBoolean("adListInsideShouldOverridePosition", ads.shouldOverrideListInsidePosition());
		prefsEditor.commit();
	}

	private void saveAdSpot(String adSpot, Ad ad) {
		// When ads are disabled, the caller's Ad object is changed to type 0 before it is
		// serialized.
		if (!AdSettings.isAdsEnabled()) {
			ad.setAdType(0);
		}
		final String json = JsonHelper.plainGson.toJson(ad);
		prefsEditor.putString(adSpot, json);
	}

	private void saveAdListInsidePositions(String adSpot, ArrayList<AdListInsidePosition> adListInsidePositions) {
		final String json = JsonHelper.plainGson.toJson(adListInsidePositions);
		prefsEditor.putString(adSpot, json);
	}

	public final boolean shouldOverrideAdListInsidePosition() {
		return prefs.getBoolean("adListInsideShouldOverridePosition", false);
	}

	public final void saveAdConfig(List<WsAdNetworkConfig> adNetworkConfigs, List<WsAdUnit> adUnits) {
		new StringBuilder("storeV3AdConfig: ").append(adNetworkConfigs).append(" ").append(adUnits);
		// Explicit list types let typedGson serialize the generic elements as the declared ad
		// classes.
		final Type adNetworkConfigsType = new TypeToken<List<WsAdNetworkConfig>>(){}.getType();
		final String adNetworkConfigsJson = JsonHelper.typedGson.toJson(adNetworkConfigs, adNetworkConfigsType);

		final Type adUnitsType = new TypeToken<List<WsAdUnit>>(){}.getType();
		final String adUnitJson = JsonHelper.typedGson.toJson(adUnits, adUnitsType);

		prefsEditor.putString("adNetworkConfigs", adNetworkConfigsJson);
		prefsEditor.putString("adUnits", adUnitJson);
		prefsEditor.commit();
	}

	public final List<WsAdNetworkConfig> getAdNetworkConfigs() {
		final Type adNetworkConfigsType = new TypeToken<List<WsAdNetworkConfig>>(){}.getType();
		// Returns null when nothing is stored; unlike loadAd, a parse failure here is not caught.
		final String json = prefs.getString("adNetworkConfigs", "");
		List<WsAdNetworkConfig> adNetworkConfigs = null;
		if (!TextUtils.isEmpty(json)) {
			adNetworkConfigs = JsonHelper.typedGson.fromJson(json, adNetworkConfigsType);
		}
		return adNetworkConfigs;
	}

	public final void setAdsGsa(AdsGSA adsGsa) { this.adsGsa = adsGsa; }

	public final AdsGSA getAdsGsa() { return adsGsa; }

	public final void setAdYextEnabled(boolean adYextEnabled) {
		prefsEditor.putBoolean("adIsYextEnabled", adYextEnabled).commit();
	}

	public final boolean isAdYextEnabled() {
		// True only when the stored flag is set and AdYextHelper reports that it is available.
		return prefs.getBoolean("adIsYextEnabled", false) && AdYextHelper.isAvailable();
	}

	public final void saveIdfa(String idfa, boolean idfaLimitEnabled) {
		final String saveIdfa;
		// A null id is stored as "", which is also what getIdfaAdId returns when nothing is saved.
		if (idfa == null) {
			saveIdfa = "";
		} else {
			saveIdfa = idfa;
		}
		prefsEditor.putString("idfaAdId", saveIdfa).putBoolean("idfaLimitEnabled", idfaLimitEnabled).commit();
	}

	public final String getIdfaAdId() {
		return prefs.getString("idfaAdId", "");
	}

	public final boolean isIdfaLimitEnabled() {
		return prefs.getBoolean("idfaLimitEnabled", false);
	}

	public final void saveMemberProfile(WsMember memberProfile) {
		final String json = JsonHelper.plainGson.toJson(memberProfile);
		prefsEditor.putString("memberProfile", json);
		prefsEditor.commit();
	}

	public final void setMemberGeneralInfo(WsMemberGeneralInfo info) {
		final String json = JsonHelper.plainGson.toJson(info);
		prefsEditor.putString("memberGeneralInfo", json);
		prefsEditor.commit();
	}

	public final WsMember getMemberProfile() {
		final String prefsSavedMemberProfile = prefs.getString("memberProfile", null);
		final WsMember memberProfile;
		// logout stores "" here, and that is read back as null, the same as never saved.
		if (TextUtils.isEmpty(prefsSavedMemberProfile)) {
			memberProfile = null;
		} else {
			try {
				memberProfile = JsonHelper.plainGson.fromJson(prefsSavedMemberProfile, WsMember.class);
			} catch (Exception e) {
				ReportingUtils.logException(e);
				return null;
			}
		}
		return memberProfile;
	}

	public final WsMemberGeneralInfo getMemberGeneralInfo() {
		final String prefsSavedMemberGeneralInfo = prefs.getString("memberGeneralInfo", null);
		final WsMemberGeneralInfo memberGeneralInfo;
		if (TextUtils.isEmpty(prefsSavedMemberGeneralInfo)) {
			memberGeneralInfo = null;
		} else {
			try {
				memberGeneralInfo = JsonHelper.plainGson.fromJson(prefsSavedMemberGeneralInfo, WsMemberGeneralInfo.class);
			} catch (Exception e) {
				ReportingUtils.logException(e);
				return null;
			}
		}
		return memberGeneralInfo;
	}

	public final void markMemberUpdated() {
		prefsEditor.putBoolean("memberUpdate", true);
		prefsEditor.commit();
	}

	public final boolean isMemberUpdated() {
		return prefs.getBoolean("memberUpdate", false);
	}

	public final String getGcmRegistrationId() {
		// The value is stored as a serialized packet; the id is returned only when the packet is
		// valid for this Context, and "" otherwise.
		final GcmRegistrationPacket packet = GcmRegistrationPacket.parse(prefs.getString("gcmRegistrationId",""));
		return packet.isValidFor(getContext()) ? packet.getRegistrationId() : "";
	}

	public final void setGcmRegistrationId(String regid) {
		saveGcmRegistrationId(regid);
	}

	private void saveGcmRegistrationId(String regId) {
		// The packet is built with the current Context, so getGcmRegistrationId can check it later
		// against the same Context.
		final String grip = new GcmRegistrationPacket(getContext(),regId).serialize();
		prefsEditor.putString("gcmRegistrationId",grip);
		prefsEditor.commit();
	}

	public final void setPushNotificationsEnabled(boolean enabled) {
		// All three flags change together and are written by one commit.
		putPrefBoolean(R.string.preference_pushnotification_enabled, enabled);
		putPrefBoolean(R.string.preference_pushnotification_sound_enabled, enabled);
		putPrefBoolean(R.string.preference_pushnotification_vibration_enabled, enabled);
		prefsEditor.commit();
	}

	public final boolean isSoundEnabled() {
		// The false default matters only until initDefaultPreferences has seeded this flag with
		// true.
		return getPrefBoolean(R.string.preference_pushnotification_sound_enabled, false);
	}

	public final boolean isVibrationEnabled() {
		return getPrefBoolean(R.string.preference_pushnotification_vibration_enabled, false);
	}

	public final void saveBroadcast(Broadcast broadcast) {
		prefsEditor.putString("broadcast", JsonHelper.plainGson.toJson(broadcast));
		prefsEditor.commit();
	}

	public final boolean isPushNotificationEnabled() {
		// Unlike sound and vibration, this flag defaults to true when unset.
		return getPrefBoolean(R.string.preference_pushnotification_enabled, true);
	}

	public final Broadcast getBroadcast() {
		// Saved and read back as a Broadcast. With nothing stored, Gson
		// returns null for the empty string.
		return (Broadcast) JsonHelper.plainGson.fromJson(prefs.getString("broadcast", ""), Broadcast.class);
	}

	public final void clearBroadcast() {
		prefsEditor.remove("broadcast");
		prefsEditor.commit();
	}

	public final long getInitialScreenDate() {
		return prefs.getLong("initial_screen_date", 0);
	}

	public final boolean isMember() {
		return prefs.getBoolean("is_member", false);
	}

	public final void setMember() {
		prefsEditor.putBoolean("is_member", true);
		prefsEditor.commit();
	}

	public final void saveInitialScreenDate() {
		Calendar now = Calendar.getInstance();
		// Stores the current time as epoch milliseconds.
		prefsEditor.putLong("initial_screen_date", now.getTimeInMillis());
		prefsEditor.commit();
	}

	public final int getLikeAppCount() {
		return prefs.getInt("like_app", 0);
	}

	public final void markLikeApp() {
		// Records a like-app count of 5 and the current time through saveLikeApp.
		saveLikeApp(5, System.currentTimeMillis());
	}

	public final long getLikeAppDate() {
		return prefs.getLong("like_app_date", 0);
	}

	public final int getShareAppCount() {
		return prefs.getInt("share_app", 0);
	}

	public final long getShareAppDate() {
		return prefs.getLong("share_app_date", 0);
	}

	public final long getSignUpReminderDate() {
		return prefs.getLong("sign_up_reminder_date", 0);
	}

	private void saveSignUpReminderDate(long date) {
		prefsEditor.putLong("sign_up_reminder_date", date);
		prefsEditor.commit();
	}

	public final int getSignUpReminderCount() {
		return prefs.getInt("sign_up_reminder_count", 0);
	}

	private void saveSignUpReminderCount(int count) {
		prefsEditor.putInt("sign_up_reminder_count", count);
		prefsEditor.commit();
	}

	public final void saveSignUpReminder(int signUpReminderCount, long signUpReminderDate) {
		// Each helper commits on its own, so the count and the date are written as two separate
		// commits.
		saveSignUpReminderCount(signUpReminderCount);
		saveSignUpReminderDate(signUpReminderDate);
	}

	public final void saveShareApp(int signUpReminderCount, long signUpReminderDate) {
		// The first argument is stored as the share count and the second as its date, whatever the
		// parameter names say.
		prefsEditor.putInt("share_app", signUpReminderCount);
		prefsEditor.putLong("share_app_date", signUpReminderDate);
		prefsEditor.commit();
	}

	public final void saveLikeApp(int signUpReminderCount, long signUpReminderDate) {
		// Same layout as saveShareApp, but under the like-app keys.
		prefsEditor.putInt("like_app", signUpReminderCount);
		prefsEditor.putLong("like_app_date", signUpReminderDate);
		prefsEditor.commit();
	}

	public final boolean hasCouponsActivated() {
		// Only the presence of the key is checked; its stored value is never read.
		return prefs.contains("has_coupons_activated");
	}

	public final boolean shouldShowCoupons() {
		return prefs.getBoolean("should_show_coupons", false);
	}

	public final void setShouldShowCoupons(boolean showCoupons) {
		prefsEditor.putBoolean("should_show_coupons", showCoupons);
		prefsEditor.commit();
	}

	public final boolean hasCoupons() {
		return prefs.getBoolean("has_coupons", false);
	}

	public final void setHasCoupons(boolean hasCoupons) {
		// The activated marker is written the first time coupons are reported present and is never
		// removed here. For example, false, then true, then false leaves hasCouponsActivated true
		// while hasCoupons is false.
		if (!hasCouponsActivated() && hasCoupons) {
			prefsEditor.putBoolean("has_coupons_activated", true);
		}
		prefsEditor.putBoolean("has_coupons", hasCoupons);
		prefsEditor.commit();
	}

	public final void saveMemberFromInit(InitializeMessage response) {
		// The init login replaces the stored id only when that id is empty or contains '@'. The
		// response must not be null, and an empty login id leaves the stored one unchanged.
		if (!hasNonEmailMemberId()) {
			LoginMessage memberLoginMsg = response.f();
			if (memberLoginMsg != null && !TextUtils.isEmpty(memberLoginMsg.b())) {
				setMemberId(memberLoginMsg.b());
			}
		}
	}

	private boolean hasNonEmailMemberId() {
		String memberId = getMemberId();
		return !TextUtils.isEmpty(memberId) && !memberId.contains("@");
	}

	public final void saveBeaconsUuids(InitializeMessage response) {
		// Serialized with mappingGson through saveToPrefs and read back with the same Gson.
		saveToPrefs("beaconsUuids", response.l());
	}

	public final ArrayList<String> getBeaconsUuids() {
		final Type type = new TypeToken<ArrayList<String>>(){}.getType();
		ArrayList<String> object;

		try {
			// With no stored value this gives null rather than an empty list; only a parse failure
			// falls back to an empty list.
			object = (ArrayList<String>) loadFromPrefs("beaconsUuids", type);
		} catch (Exception e) {
			ReportingUtils.logException(e);
			object = new ArrayList<String>();
		}

		return object;
	}

	public final void saveBeaconsConfiguration(InitializeMessage response) {
		saveToPrefs("beaconsConfiguration", response.m());
	}

	public final WsBeaconsConfiguration getBeaconsConfiguration() {
		final Type type = new TypeToken<WsBeaconsConfiguration>(){}.getType();
		WsBeaconsConfiguration object;

		try {
			// Missing data gives null; a parse error is logged and gives a new default
			// configuration.
			object = (WsBeaconsConfiguration) loadFromPrefs("beaconsConfiguration", type);
		} catch (Exception e) {
			ReportingUtils.logException(e);
			object = new WsBeaconsConfiguration();
		}

		return object;
	}

	public final long getCouponsTutorialTimestamp() {
		return prefs.getLong("TUTORIAL_OVERLAY_COUPONS_TIMESTAMP", 0L);
	}

	public final void setCouponsTutorialTimestamp(long now) {
		prefsEditor.putLong("TUTORIAL_OVERLAY_COUPONS_TIMESTAMP", now).commit();
	}

	public final long getListTutorialTimestamp() {
		// Reads through getPrefs(), which returns the same store as prefs.
		return getPrefs().getLong("TUTORIAL_OVERLAY_LIST_TIMESTAMP", 0L);

	}

	public final void setListTutorialTimestamp(long now) {
		prefsEditor.putLong("TUTORIAL_OVERLAY_LIST_TIMESTAMP", now).commit();
	}

	public final boolean shouldShowNotificationNag() {
		// Defaults to true, so the nag shows until dismissNotificationNag stores false.
		return prefs.getBoolean("NOTIFICATION_NAG", true);
	}

	public final void dismissNotificationNag() {
		prefsEditor.putBoolean("NOTIFICATION_NAG", false).commit();
	}
	
	public final void setBrandsResponseCache(String commaList) {
		// The text is stored exactly as given; getBrandsResponseCache returns "" until it is set.
		prefsEditor.putString("brandsResponseCache", commaList).commit();
	}
	
	public final String getBrandsResponseCache() {
		return prefs.getString("brandsResponseCache","");
	}

	public final void setBulkMappingsVersion(int version) {
		prefsEditor.putInt("bulkMappingsVersion", version).commit();
	}

	public final void saveFuelTypeMappings(List<WsFuelType> fuelTypes) {
		final MappingTable<WsFuelType> table = new MappingTable<WsFuelType>();
		for (WsFuelType fuelType : fuelTypes) {
			// Each entry is keyed by the fuel type's c() value.
			table.put(fuelType.c(), fuelType);
		}

		saveToPrefs("mappingsFuelTypes", table);
	}

	public final MappingTable<WsFeature> getFeatureMappings() {
		final Type type = new TypeToken<MappingTable<WsFeature>>(){}.getType();
		MappingTable<WsFeature> object;

		try {
			// The key must stay identical to the one written in saveFeatureMappings, including its
			// spelling.
			object = (MappingTable<WsFeature>) loadFromPrefs("mappingsFuetures", type);
		} catch (Exception e) {
			ReportingUtils.logException(e);
			// Built-in defaults are used only when loading throws; a missing key gives null.
			object = FuelTypeRegistry.defaultFeatures();
		}

		return object;
	}

	public final MappingTable<WsFuelType> getFuelTypeMappings() {
		final Type type = new TypeToken<MappingTable<WsFuelType>>(){}.getType();
		MappingTable<WsFuelType> object;

		try {
			object = (MappingTable<WsFuelType>) loadFromPrefs("mappingsFuelTypes", type);
		} catch (Exception e) {
			ReportingUtils.logException(e);
			// As with features, the registry defaults are used only when loading throws.
			object = FuelTypeRegistry.defaultFuelTypes();
		}

		return object;
	}

	public final MappingTable<WsPriceType> getPriceTypeMappings() {
		final Type type = new TypeToken<MappingTable<WsPriceType>>(){}.getType();
		MappingTable<WsPriceType> object;

		try {
			object = (MappingTable<WsPriceType>) loadFromPrefs("mappingsPriceTypes", type);
		} catch (Exception e) {
			ReportingUtils.logException(e);
			object = FuelTypeRegistry.defaultPriceTypes();
		}

		return object;
	}

	private Object loadFromPrefs(String key, Type type) {
		final String json = prefs.getString(key, null);
		// A missing key passes null to Gson, which returns null, so callers get null; parse
		// exceptions reach the callers' catch blocks.
		return JsonHelper.mappingGson.fromJson(json, type);
	}

	private void saveToPrefs(String key, Object value) {
		// Commits immediately, which also writes any other puts still pending on the shared
		// editor.
		final String json = JsonHelper.mappingGson.toJson(value);
		prefsEditor.putString(key, json);
		prefsEditor.commit();
	}

	public final int getBulkMappingsVersionValue() {
		// 0 means no bulk mappings version has been recorded.
		return prefs.getInt("bulkMappingsVersion", 0);
	}

	public final void saveFeatureMappings(List<WsFeature> mappings) {
		final MappingTable<WsFeature> table = new MappingTable<WsFeature>();
		for (WsFeature feature : mappings) {
			// Features are keyed by a(), and the table is stored under the same key that
			// getFeatureMappings reads.
			table.put(feature.a(), feature);
		}

		saveToPrefs("mappingsFuetures", table);
	}

	public final void savePriceTypeMappings(List<WsPriceType> priceTypes) {
		final MappingTable<WsPriceType> table = new MappingTable<WsPriceType>();
		for (WsPriceType priceType : priceTypes) {
			// Price types are keyed by a() before the table is serialized.
			table.put(priceType.a(), priceType);
		}
		saveToPrefs("mappingsPriceTypes", table);
	}

	public final boolean isAppInForeground() {
		return prefs.getBoolean("appInForeground", false);
	}

	public final void setAppInForeground(boolean appInForeground) {
		// Persisted rather than held in memory, so the last stored value is still there after the
		// process restarts.
		prefsEditor.putBoolean("appInForeground", appInForeground).commit();
	}

	public final void saveStationScoreConfig(@NonNull WsStationScoreConfig stationScoreConfig) {
		final Map<Integer, String> imageUrlMap = stationScoreConfig.getImageUrlMap();
		final Map<Integer, Integer> tierPointsMap = stationScoreConfig.getTierPointsMap();

		final Gson gson = JsonHelper.typedGson;
		// Explicit map types tell typedGson the Integer keys and value types when it writes the
		// JSON.
		final String imageUrlMapJson = gson.toJson(imageUrlMap, new TypeToken<Map<Integer, String>>(){}.getType());
		final String tierPointsMapJson = gson.toJson(tierPointsMap, new TypeToken<Map<Integer, Integer>>(){}.getType());

		// The limit is stored as a float; getStationScoreDistanceLimit reads it back and applies
		// the same convert-times-1000 step as the quick report range.
		prefsEditor.putFloat("stationScoreDistanceLimit", stationScoreConfig.getDistanceLimit());
		prefsEditor.putBoolean("stationScoreIsEnabled", stationScoreConfig.isEnabled());
		prefsEditor.putString("stationScoreImageUrlMap", imageUrlMapJson);
		prefsEditor.putString("stationScoreTierPointsMap", tierPointsMapJson);
		prefsEditor.commit();
	}

	public final double getStationScoreDistanceLimit() {
		double limit = 0.0;
		try {
			// A ClassCastException, raised when the key holds a non-float value, is ignored and
			// the limit stays at 0.0.
			limit = DistanceFormatter.convert(prefs.getFloat("stationScoreDistanceLimit", 0.0f))*1000;
		} catch (ClassCastException e) {
			/* ignore */
		}
		return limit;
	}

	public final boolean isStationScoreEnabled() {
		final boolean isEnabled = prefs.getBoolean("stationScoreIsEnabled", false);
		return isEnabled;
	}

	public final String getStationScoreImageUrl(int tier) {
		// Parsed from JSON on every call; returns null when no map is stored or the tier has no
		// entry.
		final String imageUrlMapJson = prefs.getString("stationScoreImageUrlMap", null);
		if (imageUrlMapJson == null)
			return null;
		// The TypeToken makes Gson build Integer keys, so the boxed int tier matches them in the
		// lookup.
		final Type type = new TypeToken<Map<Integer, String>>(){}.getType();
		final Map<Integer, String> imageUrlMap = JsonHelper.typedGson.fromJson(imageUrlMapJson, type);
		return imageUrlMap == null ? null : imageUrlMap.get(tier);
	}
}

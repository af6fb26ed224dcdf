/*
 * Maps a beacon to its region and venue using two disk-backed caches. On a miss it asks the server
 * through Mothership's lookupBeacons request and fills both caches from the reply. Region entries
 * are keyed by beacon and hold a venue ID, which keys the venue entries. CallbackUpdater walks
 * from beacon to region to venue: it reports the region once and reports the venue when it has
 * content. A config listener keeps the cache capacities current, and expired entries are removed
 * when read.
 */
package com.pelvera.internal;

import android.location.Location;

import com.pelvera.internal.utilities.DebugLog;
import com.pelvera.internal.utilities.Json;
import com.pelvera.internal.utilities.SerializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * VenueCache handles the movement of data going to the Xone API and local location
 * context.  It persists venue information to disk after retrieving from its API
 * and purges data to maintain configured limits
 */
class VenueCache {

	private static final String TAG = "VenueCache";
	/**
	 * File name prefix and suffix shared by both caches; each cache uses its own subdirectory.
	 */
	private static final String DISK_CACHE_PREFIX = "com_yext_xone";
	private static final String DISK_CACHE_SUFFIX = ".xvc";
	private static final String DISK_VENUE_CACHE_SUBDIRECTORY = "XoneVenues";
	private static final String DISK_REGION_CACHE_SUBDIRECTORY = "XoneRegions";

	/**
	 * Beacon to region, including entries that mark a beacon as suppressed.
	 */
	private DiskBackedCache<Beacon, CachedRegion> mRegionCache;
	/**
	 * Venue ID to location context.
	 */
	private DiskBackedCache<String, CachedContext> mVenueCache;

	// Singleton
	public static VenueCache getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Capacities come from the config at construction; later changes arrive through the listener
	 * below. An init failure is logged and rethrown, so the holder's class initialization fails
	 * and getInstance throws an error.
	 */
	private VenueCache() {
		mRegionCache = new DiskBackedCache<>(CachedRegion.class, DISK_REGION_CACHE_SUBDIRECTORY, DISK_CACHE_PREFIX, DISK_CACHE_SUFFIX,
                ConfigManager.getInstance().maxMemoryBeacons, ConfigManager.getInstance().maxDiskBeacons);
		mVenueCache = new DiskBackedCache<>(CachedContext.class, DISK_VENUE_CACHE_SUBDIRECTORY, DISK_CACHE_PREFIX, DISK_CACHE_SUFFIX,
                ConfigManager.getInstance().maxMemoryVenues, ConfigManager.getInstance().maxDiskVenues);

		try {
			mRegionCache.init();
			mVenueCache.init();
		} catch (RuntimeException exception) {
			DebugLog.e(TAG, "Could not initialize caches", exception);
			throw exception;
		}

		// Only limits whose values changed are pushed to the caches.
		ConfigManager.getInstance().addListener(new ConfigManager.ConfigListener() {
			@Override
			public void onChange(ConfigManager oldConfigManager,
								 ConfigManager newConfigManager) {
				if (oldConfigManager.maxMemoryVenues != newConfigManager.maxMemoryVenues) {
					mVenueCache.setInMemoryCapacity(
							newConfigManager.maxMemoryVenues);
				}

				if (oldConfigManager.maxDiskVenues != newConfigManager.maxDiskVenues) {
					mVenueCache.setDiskCapacity(newConfigManager.maxDiskVenues);
				}

				if (oldConfigManager.maxMemoryBeacons != newConfigManager.maxMemoryBeacons) {
					mRegionCache.setInMemoryCapacity(
							newConfigManager.maxMemoryBeacons);
				}

				if (oldConfigManager.maxDiskBeacons != newConfigManager.maxDiskBeacons) {
					mRegionCache.setDiskCapacity(
							newConfigManager.maxDiskBeacons);
				}
			}
		});

	}

	/**
	 * There are two possible callbacks in success case.
	 * First: Region when the region has been found.
	 * Second: loaded when the venue has been retrieved or updated
	 * @param beacon
	 * @param location
	 * @param callback
	 */
	public void load(final Beacon beacon, Location location, final Callback callback) {
		// A cache hit, a suppressed beacon or a null callback returns here without a request.
		// Otherwise the one-beacon list and the optional location are sent as JSON strings. After
		// the reply fills the caches, the same updater runs again, so a region callback from the
		// first pass is not repeated.
		final CallbackUpdater updater = new CallbackUpdater(beacon, callback);
		if (updater.update()) {
			return;
		}

		Map<String, String> params = new HashMap<>();

		try {
			List<Beacon> list = new ArrayList<>();
			list.add(beacon);
			params.put("beacons", Json.serialize(list).toString());
		} catch (SerializationException exception) {
			// Serializing a single beacon is not expected to fail
			throw new RuntimeException(exception);
		}

		if (location != null) {
			params.put("location", Json.serializeLocation(location).toString());
		}

		Mothership.getInstance().sendRequest("lookupBeacons", params, new Mothership.MothershipCallbacks() {
			@Override
			public void onRequestComplete(JSONObject response){
				try {
					VenueResponse venueResponse = Json.deserialize(VenueResponse.class, response);
					update(venueResponse);
					// If the venue is still not cached after the update, this returns false and no
					// further callback is made.
					updater.update();
				} catch (SerializationException exception) {
					// The reply could not be mapped to VenueResponse. Mothership has already
					// called back, and it may still apply any config in the reply.
					callback.error(exception);
				}
			}

			@Override
			public void onRequestFailure(Exception exception) {
				callback.error(exception);
			}
		});
	}

	/**
	 * Expiry is checked on read: an expired entry is removed and treated as a miss.
	 */
	private <K, V extends CachedObject<K>> V get(DiskBackedCache<K, V> cache,
												 K key) {
		V result = cache.get(key);
		if (result != null) {
			if (result.isExpired()) {
				cache.remove(key);
				return null;
			}
		}

		return result;
	}

	public void update(LocationContextImpl context) {
		// Replaces any entry with the same identifier.
		mVenueCache.put(context.getIdentifier(), new CachedContext(context));
	}

	/**
	 * Each non-null venue is stored as a context: in full when a description is present, otherwise
	 * with only its ID. Either way the venue then has a cache entry, so a later
	 * CallbackUpdater.update finds it. Suppressed beacons get entries that stop lookups until
	 * beaconSuppressTime passes.
	 */
	public void update(VenueResponse venueResponse) {
		if (venueResponse.venues != null) {
			for (VenueResponse.Venue venue : venueResponse.venues) {
				if (venue == null) {
					continue;
				}
				DebugLog.d(TAG, "Adding venue to cache: " + venue);
				if (venue.description != null) {
					LocationContextImpl context = new LocationContextImpl(
							venue.id,
							venue.description.yextLocationId,
							null,
							venue.description.name,
							venue.description.listingUrl,
							venue.description.updateUrl);
					update(context);
				} else {
					LocationContextImpl context = new LocationContextImpl(venue.id);
					update(context);
				}

				if (venue.regions != null) {
					for (VenueResponse.RegionInfo region : venue.regions) {
						// A region without a beacon has no cache key and is skipped.
						if (region.beacon != null) {
							mRegionCache.put(region.beacon,
									new CachedRegion(region.beacon, region.id, venue.id, region.proximityCondition));
						}
					}
				}
			}
		}

		if (venueResponse.suppress != null) {
			for (Beacon beacon : venueResponse.suppress) {
				DebugLog.d(TAG, "Adding suppressed beacon to cache: " + beacon);
				mRegionCache.put(beacon, CachedRegion.suppressed(beacon));
			}
		}
	}

	/**
	 * Cache entry for a venue's context, keyed by its identifier. It expires after contextMaxAge
	 * seconds, which is read from the live config on each check.
	 */
	static class CachedContext extends CachedObject<String> {

		private LocationContextImpl mContext;

		public CachedContext() {

		}

		public CachedContext(LocationContextImpl context) {
			mContext = context;
		}

		public LocationContextImpl getContext() {
			return mContext;
		}

		@Override
		public String getCacheKey() {
			return mContext.getIdentifier();
		}

		@Override
		public int getMaxAgeSeconds() {
			return ConfigManager.getInstance().contextMaxAge;
		}
	}

	/**
	 * Cache entry for a beacon's region, or a marker that the beacon is suppressed.
	 */
	static class CachedRegion extends CachedObject<Beacon> {

		private Beacon mBeacon;

		private String mRegionIdentifier;

		private ProximityCondition mProximityCondition;

		// The maxAge is dependent on this being suppressed or not
		private boolean mSuppressed = false;

		/**
		 * Venue the region belongs to; null for suppressed entries.
		 */
		private String mVenueId;

		public CachedRegion() {

		}

		public CachedRegion(Beacon beacon, String regionIdentifier, String venueId, ProximityCondition proximityCondition) {
			mRegionIdentifier = regionIdentifier;
			mBeacon = beacon;
			mVenueId = venueId;
			mProximityCondition = proximityCondition;
		}

		/**
		 * Falls back to the beacon's identifier when no region identifier is stored, as with
		 * suppressed entries.
		 */
		public RegionInfo getRegionInfo() {
			RegionInfo regionInfo = new RegionInfo();
			regionInfo.identifier = mRegionIdentifier;
			if (regionInfo.identifier == null && mBeacon != null) {
				regionInfo.identifier = mBeacon.getIdentifier();
			}
			regionInfo.beaconRegion = mBeacon;
			regionInfo.proximityCondition = mProximityCondition;
			return regionInfo;
		}

		public String getVenueId() {
			return mVenueId;
		}

		/**
		 * Holds only the beacon, so it has no region, venue or proximity condition.
		 */
		public static CachedRegion suppressed(Beacon beacon) {
			CachedRegion result = new CachedRegion();
			result.mBeacon = beacon;
			result.mSuppressed = true;
			return result;
		}

		@Override
		public Beacon getCacheKey() {
			return mBeacon;
		}

		/**
		 * Suppression is checked first. Suppressed entries use beaconSuppressTime, entries with a
		 * proximity condition use provisionalRegionMaxAge, and all others use regionMaxAge.
		 */
		@Override
		public int getMaxAgeSeconds() {
			if (mSuppressed) {
				return ConfigManager.getInstance().beaconSuppressTime;
			} else if (mProximityCondition != null) {
				return ConfigManager.getInstance().provisionalRegionMaxAge;
			} else {
				return ConfigManager.getInstance().regionMaxAge;
			}
		}

		public boolean isSuppressed() {
			return mSuppressed;
		}
	}

	/**
	 * Per-load state. mRegionCallbackSent keeps the region callback to at most one call across the
	 * check before the request and the one after it.
	 */
	class CallbackUpdater {
		private boolean mRegionCallbackSent = false;
		private Beacon mBeacon;
		private Callback mCallback;

		public CallbackUpdater(Beacon beacon, Callback callback) {
			mBeacon = beacon;
			mCallback = callback;
		}

		/**
		 * If there is a venue for the region, it will invoke the region and loaded callbacks
		 * @return false if the region is unknown or if the venue is unknown
		 */
		public boolean update() {
			// With no callback there is nothing to report, so the lookup counts as done.
			if (mCallback == null) {
				return true;
			}

			// An expired region is removed here and treated as unknown.
			CachedRegion region = get(mRegionCache, mBeacon);
			if (region != null) {
				if (region.isSuppressed()) {
					// Suppressed beacons are not looked up
					return true;
				}

				if (!mRegionCallbackSent) {
					mCallback.region(region.getRegionInfo());
					mRegionCallbackSent = true;
				}
			} else {
				return false;
			}

			// When the region is known but the venue is missing or expired, this returns false so
			// load asks the server.
			CachedContext context = get(mVenueCache, region.getVenueId());
			if (context != null) {
				// A context whose isEmpty() is true still ends the lookup, but loaded is not
				// called.
				if (!context.getContext().isEmpty()) {
					mCallback.loaded(context.getContext());
				}
				return true;
			}

			return false;
		}
	}

	static class SingletonHolder {
		/**
		 * Built on the first getInstance call; construction reads the config and initializes both
		 * disk caches.
		 */
		public static final VenueCache INSTANCE = new VenueCache();

		private SingletonHolder() {}
	}

	public interface Callback {
		/**
		 * Invoked once a beacon has been retrieved
		 * @param regionInfo
		 */
		public void region(RegionInfo regionInfo);

		public void error(Exception exception);

		/**
		 * Invoked once the venue has been retrieved
		 * @param locationContext
		 */
		public void loaded(LocationContextImpl locationContext);
	}
}

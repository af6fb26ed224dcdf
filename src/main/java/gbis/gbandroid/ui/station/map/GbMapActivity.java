/*
 * Shows gas stations and quick-service restaurants as markers on a Google Map, and reloads them
 * from a map query each time the camera settles somewhere new. Once the map fragment has been
 * measured and the map is available, the camera moves to the stations passed in the intent, to the
 * last known location, or to a country default. After that, each camera change posts a delayed
 * idle task that enqueues a StationsMapQuery for the visible region. Its result is split into
 * featured and regular stations and compared by venue id with the markers already on the map.
 * Marker snippets hold a type and a venue id so that taps reach the right station or restaurant,
 * and one shared highlight marker stands in for the tapped marker while its icon reloads.
 * Subclasses react to selections, loading start and app bar updates through empty protected hooks.
 */
package gbis.gbandroid.ui.station.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.responses.v2.WsLocationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v2.WsVenue;
import gbis.gbandroid.entities.responses.v3.WsPrice;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.queries.v3.station.StationsMapQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.station.details.StationDetailsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import unnamed.App;
import unnamed.BaseSparseArray;
import unnamed.BrandLogoUrls;
import unnamed.DeviceIdProvider;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.IconBuilder;
import unnamed.LocationProvider;
import unnamed.MapCallback;
import unnamed.MapFragment;
import unnamed.MarkerIcons;
import unnamed.MessageHelper;
import unnamed.PinTapEvent;
import unnamed.QueryManager;
import unnamed.SavedState;
import unnamed.SessionUtils;
import unnamed.StationDetailTapEvent;
import unnamed.StationTapEvent;
import unnamed.TrackingSource;

/**
 * Base class providing reusable Google Map functionality to the map screens.
 */
public abstract class GbMapActivity extends GbActivity implements MapCallback, QueryManager.ResultListener, MapFragment.Listener,
		LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
	
	/** Should be one of {@link GoogleMap#MAP_TYPE_NONE}, {@link GoogleMap#MAP_TYPE_NORMAL}, etc. */
	private int mapType = GoogleMap.MAP_TYPE_NORMAL;
	/** The alpha channel of station markers. */
	private float markerAlpha = 1.0f;
	/** Whether selected venues get the highlight marker and info window or not. */
	private boolean infoWindowEnabled = false;
	/**
	 * When true, onMarkerClick returns false for tagged markers, so the map's default click
	 * handling runs instead of being consumed.
	 */
	private boolean suppressMarkerClick = false;
	private boolean reserved = false;
	/**
	 * Markers of featured stations, keyed by venue id. Like the other marker arrays, it is created
	 * empty in onStateReady and refilled from the station lists in onMapAvailable.
	 */
	BaseSparseArray<Marker> primaryStationMarkers;
	private BaseSparseArray<Marker> secondaryStationMarkers;
	/**
	 * Icon requests keyed by venue id. A highlight request for a venue replaces its normal request
	 * under the same key.
	 */
	@SavedState.Field BaseSparseArray<ImageRequest> stationImageRequests;
	@SavedState.Field private BaseSparseArray<WsQuickServiceRestaurant> quickServiceRestaurants;
	BaseSparseArray<Marker> quickServiceMarkers;
	@SavedState.Field BaseSparseArray<ImageRequest> quickServiceImageRequests;
	/**
	 * Type and venue id of the marker hidden behind the highlight marker. An index of -1 means no
	 * marker is hidden.
	 */
	@SavedState.Field private MarkerTag selectedTag;
	@SavedState.Field Marker highlightMarker;
	@SavedState.Field private BaseSparseArray<WsLocationAd> locationAds;
	@SavedState.Field private BaseSparseArray<Marker> locationAdMarkers;
	@SavedState.Field private BaseSparseArray<ImageRequest> locationAdImageRequests;
	@SavedState.Field private boolean loading;
	@BindDimen int brandSize;
	/**
	 * Set once the camera has made its first move. Refreshes, idle tasks and location following
	 * all wait for it.
	 */
	@SavedState.Field protected boolean cameraInitialized;
	/**
	 * Camera position when the last refresh was sent; isCameraMovedEnough compares new positions
	 * against it.
	 */
	@SavedState.Field protected CameraPosition lastCameraPosition;
	protected MapFragment mapFragment;
	public GoogleMap googleMap;
	protected View pinView;
	@BindDimen int nativeAdLogoSize;
	@SavedState.Field private BaseSparseArray<WsStation> stationsById;
	@SavedState.Field private List<WsStation> featuredStations;
	@SavedState.Field private List<WsStation> regularStations;
	@SavedState.Field private List<WsQuickServiceRestaurant> quickServiceRestaurantList;
	/**
	 * When true, each location update animates the camera to the new fix.
	 */
	@SavedState.Field private boolean followingLocation = false;
	/**
	 * Id of the map query in flight, or null when there is none; onStop, onResume and
	 * refreshStations pass it to QueryManager.
	 */
	@SavedState.Field private String requestId;
	/**
	 * Center and zoom read from the saved state in onStateReady; onMapAvailable applies them once
	 * and then clears the center.
	 */
	private LatLng savedCenter;
	private float savedZoom;
	private LocationProvider locationProvider = App.getInstance().getLocationProvider();
	/**
	 * A single reusable task, so removeCallbacks can drop the pending refresh before each new
	 * post.
	 */
	private CameraIdleTask cameraIdleTask = new CameraIdleTask();
	/**
	 * The first camera move needs a non-zero container size, so this waits for a measured layout
	 * and then unregisters itself.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// Ensure you call it only once :
			View mapContainer = mapFragment.getView();
			if (mapContainer != null) {
				int height = mapContainer.getMeasuredHeight();
				int width = mapContainer.getMeasuredWidth();
				if (height > 0 && width > 0) {
					if (googleMap != null) {
						moveToInitialPosition();
					}

					// The removal method was renamed in API 16; older platforms only have the
					// deprecated name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else
						mapContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				}
			}
		}
	};

	/**
	 * Creates the data collections and an empty selected tag. The tag's type of -1 matches none of
	 * the marker switch cases.
	 */
	@Override
	protected void onFirstStart() {
		stationsById = new BaseSparseArray<WsStation>();
		quickServiceRestaurants = new BaseSparseArray<WsQuickServiceRestaurant>();
		locationAds = new BaseSparseArray<WsLocationAd>();
		locationAdMarkers = new BaseSparseArray<Marker>();
		locationAdImageRequests = new BaseSparseArray<ImageRequest>();
		featuredStations = new ArrayList<WsStation>();
		regularStations = new ArrayList<WsStation>();
		quickServiceRestaurantList = new ArrayList<WsQuickServiceRestaurant>();
		quickServiceImageRequests = new BaseSparseArray<ImageRequest>();
		stationImageRequests = new BaseSparseArray<ImageRequest>();
		selectedTag = new MarkerTag();
	}
	
	/**
	 * Looks up the fragment by its tag first, so a fragment the manager still holds is reused
	 * rather than a second map being added. Only a newly created fragment receives the map
	 * options.
	 */
	@Override
	public void initData() {
		// init the map:
		mapFragment = (MapFragment) getFragmentManager().findFragmentByTag("MapActivityMapFragment");
		if (mapFragment == null) {
			GoogleMapOptions options = new GoogleMapOptions()
					.mapType(mapType)
					.compassEnabled(false)
					.tiltGesturesEnabled(false)
					.rotateGesturesEnabled(false);
			mapFragment = MapFragment.newInstance(options);
			getFragmentManager().beginTransaction().replace(R.id.stationsmap_mapfragment, mapFragment, "MapActivityMapFragment").commit();
		}
		// Both this layout listener and onMapAvailable call moveToInitialPosition, because either
		// the measured size or the map may arrive last.
		findViewById(R.id.stationsmap_mapfragment).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		mapFragment.setMapListener(this);
	}

	@Override
	public void onQueryFailed(QueryManager.Result result) {
		// Clearing requestId means onStop, onResume and the next refresh no longer pass the id of
		// a request that has already ended.
		requestId = null;
		setLoading(false);
	}

	@Override
	public void onQueryCancelled(QueryManager.Result result) {
		requestId = null;
		setLoading(false);
	}

	@Override
	public QueryManager.Callback getQueryCallback() {
		return null;
	}
	
	@Override
	public void onQueryCompleted(QueryManager.Result result) {
		requestId = null;
		setLoading(false);
		// The payload is cast without a check, so any result delivered to this listener must come
		// from a StationsMapQuery.
		StationsMapQuery.ResponsePayload payload = (StationsMapQuery.ResponsePayload) result.response.getPayload();
		showStations(payload);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		pinView = LayoutInflater.from(this).inflate(R.layout.component_mappin, null);
		pinView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	protected void onReady() {
		super.onReady();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0xde, 0xd7, 0xd6)));
		actionBar.setDisplayShowCustomEnabled(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with removeListener in onStop, so location updates are delivered only between
		// start and stop.
		locationProvider.addListener((LocationListener) this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with QueryManager.stop in onStop for the same requestId.
		QueryManager.resume(requestId, this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		locationProvider.removeListener(this);
		QueryManager.stop(requestId);
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the listeners registered in onMapAvailable before dropping the map reference.
		if(googleMap != null) {
			googleMap.setOnMarkerClickListener(null);
			googleMap.setOnMapClickListener(null);
			googleMap.setOnMyLocationButtonClickListener(null);
			googleMap.setInfoWindowAdapter(null);
			googleMap = null;
		}
		mapFragment = null;
		// Removing the pending idle task keeps it from calling refreshStations after the map has
		// been released.
		if (handler != null) {
			handler.removeCallbacks(cameraIdleTask);
		}
		super.onDestroy();
	}
	
	
	/**
	 * Sends the map query for the visible region. It passes two corners, one pairing the north
	 * latitude with the west longitude and the other the south latitude with the east longitude,
	 * together with the map size in pixels and the screen density. The returned id is kept in
	 * requestId.
	 */
	private void setupLayoutListener() {
		if (googleMap != null) {
			LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			DisplayMetrics metrics = DeviceIdProvider.getDisplayMetrics(this);

			LatLng northEast = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
			LatLng southWest = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

			int mapWidth = mapFragment.getView().getMeasuredWidth();
			int mapHeight = mapFragment.getView().getMeasuredHeight();
			int dpi = metrics.densityDpi;
			requestId = QueryManager.enqueue(new StationsMapQuery(locationProvider.getLastLocation(), (float) northEast.latitude, (float) northEast.longitude, (float) southWest.latitude, (float) southWest.longitude, mapWidth, mapHeight, dpi, 10), this);
		}
	}
	
	/**
	 * Does nothing until the camera is initialized and the fragment, its view and the map all
	 * exist. It cancels the earlier request before enqueuing a new one, and records the current
	 * camera as the new baseline for isCameraMovedEnough.
	 */
	public void refreshStations() {
		if (cameraInitialized && mapFragment != null && mapFragment.getView() != null && googleMap != null) {
			setLoading(true);
			QueryManager.cancel(requestId);
			lastCameraPosition = googleMap.getCameraPosition();
			setupLayoutListener();
		}
	}

	/**
	 * Creates any null list before clearing, because showStations may have replaced
	 * quickServiceRestaurantList with the payload's own list.
	 */
	private void resetStationLists() {
		if (featuredStations == null) featuredStations = new ArrayList<WsStation>();
		if (regularStations == null) regularStations = new ArrayList<WsStation>();
		if (quickServiceRestaurantList == null) quickServiceRestaurantList = new ArrayList<WsQuickServiceRestaurant>();
		featuredStations.clear();
		regularStations.clear();
		quickServiceRestaurantList.clear();
	}
	
	/**
	 * Shows the stations and restaurants of a map query response on the map.
	 * @param payload
	 */
	public void showStations(StationsMapQuery.ResponsePayload payload) {
		// Without a map the payload is dropped and the current lists stay as they were.
		if (googleMap != null) {
			resetStationLists();
			if (payload != null) {
				List<WsStation> stations = payload.getStations();
				if (stations != null && !stations.isEmpty()) {
					for (WsStation station : stations) {
						// Stations without info are skipped, because their marker position is read
						// from getInfo().
						if (station.getInfo() != null) {
							if (station.isPrimary()) {
								featuredStations.add(station);
							} else {
								regularStations.add(station);
							}
						}
					}
				}
				// The payload's restaurant list replaces the field as it is, with no filtering.
				quickServiceRestaurantList = payload.getQuickServiceRestaurants();
			}

			updateStationMarkers(featuredStations, regularStations);
			updateRestaurantMarkers(quickServiceRestaurantList);
		}
	}
	
	/**
	 * Packs a type and a venue id into a marker snippet as "type_id". Type 0 is a featured
	 * station, 1 a regular station and 3 a restaurant. For example, stationSnippet(42, true) gives
	 * "0_42", and parse turns that back into type 0 with index 42.
	 */
	static class MarkerTag {
		private int type = -1;
		private int index;

		private MarkerTag() {}
		
		public static String stationSnippet(int venueId, boolean isPrimary) {
			return formatSnippet(isPrimary ? 0 : 1, venueId);
		}
		
		public static String restaurantSnippet(int venueId) {
			return formatSnippet(3, venueId);
		}
		
		/**
		 * Returns null for an empty snippet or one with no underscore. The highlight marker has no
		 * snippet, so it parses to null.
		 */
		public static MarkerTag parse(String markerTitle) {
			MarkerTag returnTag = null;
			if (!TextUtils.isEmpty(markerTitle)) {
				String[] values = markerTitle.split("_");
				if (values.length != 1) {
					returnTag = new MarkerTag();
					returnTag.type = Integer.valueOf(values[0]);
					returnTag.index = Integer.valueOf(values[1]);
				}
			}
			return returnTag;
		}
		
		public int getType() {
			return type;
		}
		
		public void setIndex(int index) {
			this.index = index;
		}
		
		public int getIndex() {
			return index;
		}
		
		@Override
		public String toString() {
			return formatSnippet(type, index);
		}
		
		private static String formatSnippet(int type, int index) {
			return type + "_" + index;
		}
	}
	
	/**
	 * Refills stationsById from the new lists and adds markers only for venue ids not yet on the
	 * map, then removes markers whose ids are missing from the response. A station that moves from
	 * featured to regular loses its primary marker and gains a secondary one.
	 */
	private void updateStationMarkers(List<WsStation> featuredStations, List<WsStation> regularStations) {
		final HashSet<Integer> primaryStationVenueIds = new HashSet<Integer>(featuredStations.size());
		final HashSet<Integer> secondaryStationVenueIds = new HashSet<Integer>(regularStations.size());
		stationsById.clear();
		for (WsStation station : featuredStations) {
			addStationMarker(station, primaryStationMarkers, true);
			primaryStationVenueIds.add(station.getVenueId());
		}
		
		for (WsStation station : regularStations) {
			addStationMarker(station, secondaryStationMarkers, false);
			secondaryStationVenueIds.add(station.getVenueId());
		}
		removeStaleMarkers(primaryStationMarkers, primaryStationVenueIds);
		removeStaleMarkers(secondaryStationMarkers, secondaryStationVenueIds);
	}
	
	private void updateRestaurantMarkers(Collection<WsQuickServiceRestaurant> quickServiceList) {
		final HashSet<Integer> quickServiceRestaurantIds = new HashSet<Integer>(quickServiceList.size());
		quickServiceRestaurants.clear();
		for (WsQuickServiceRestaurant restaurant : quickServiceList) {
			addRestaurantMarker(restaurant, quickServiceMarkers);
			quickServiceRestaurantIds.add(restaurant.getVenueId());
		}
		removeStaleMarkers(quickServiceMarkers, quickServiceRestaurantIds);
	}
	
	/**
	 * Updates stationsById even when the marker already exists, so icon callbacks read the latest
	 * station data; the existing marker itself is left as it is. Returns true only when a new
	 * marker was added, and only featured stations get an image request.
	 */
	private boolean addStationMarker(WsStation station, BaseSparseArray<Marker> markers, boolean isPrimary) {
		boolean markerMoved = false;
		if (station != null) {
			stationsById.put(station.getVenueId(), station); // for finding the station object by id
			if (markers.get(station.getVenueId()) == null && googleMap != null) {
				MarkerOptions markerOptions = buildStationMarkerOptions(station, isPrimary);
				Marker marker = googleMap.addMarker(markerOptions);
				markers.put(station.getVenueId(), marker);
				if(isPrimary) loadStationImage(station);
				markerMoved = true;
			}
		}
		return markerMoved;
	}
	
	/**
	 * Same pattern as addStationMarker. Every new restaurant marker gets an image request.
	 */
	private boolean addRestaurantMarker(WsQuickServiceRestaurant restaurant, BaseSparseArray<Marker> markers) {
		boolean markerChanged = false;
		if (restaurant != null) {
			quickServiceRestaurants.put(restaurant.getVenueId(), restaurant);
			if (markers.get(restaurant.getVenueId()) == null && googleMap != null) {
				MarkerOptions markerOptions = buildRestaurantMarkerOptions(restaurant);
				Marker marker = googleMap.addMarker(markerOptions);
				markers.put(restaurant.getVenueId(), marker);
				loadRestaurantImage(restaurant);
				markerChanged = true;
			}
		}
		return markerChanged;
	}
	
	private MarkerOptions buildStationMarkerOptions(WsStation station, boolean primary) {
		LatLng latLng = station.getInfo().getLatLng();
		MarkerOptions markerOptions = new MarkerOptions()
			.position(latLng)
			.alpha(markerAlpha)
			.snippet(MarkerTag.stationSnippet(station.getVenueId(), primary));
		// Regular stations anchor their info window at the centre of their icon.
		if (primary) {
			markerOptions.icon(MarkerIcons.getPrimaryIcon(this));
		} else {
			markerOptions.icon(MarkerIcons.getSecondaryIcon(this));
			markerOptions.infoWindowAnchor(0.5f, 0.5f);
		}
		return markerOptions;
	}
	
	private MarkerOptions buildRestaurantMarkerOptions(WsQuickServiceRestaurant restaurant) {
		LatLng latLng = restaurant.getVenueInfo().getLatLng();
		MarkerOptions markerOptions = new MarkerOptions().position(latLng)
				.alpha(markerAlpha).snippet(MarkerTag.restaurantSnippet(restaurant.getVenueId()));
		// Restaurants start with the primary icon, and a loaded image later replaces it.
		markerOptions.icon(MarkerIcons.getPrimaryIcon(this));
		return markerOptions;
	}
	
	/**
	 * Removes markers whose venue id is not in targetKeys. For example, with keys [3, 5, 8] and
	 * targets {5}: key 3 is removed at position 0, key 5 then moves to position 0 and is kept, and
	 * key 8 at position 1 is removed, leaving [5].
	 */
	private void removeStaleMarkers(BaseSparseArray<Marker> markers, Collection<Integer> targetKeys) {
		// only advance when the current key is kept, removal shifts the following keys down
		for (int count = 0, size = markers.size(); count < size; ) {
			int markerVenueId = markers.keyAt(count);
			if (!targetKeys.contains(markerVenueId)) {
				Marker marker = markers.get(markerVenueId);
				if (marker != null) {
					marker.remove();
				}
				markers.remove(markerVenueId);
				size = markers.size();
			} else {
				count++;
			}
		}
	}
	
	/**
	 * Returns true when there is no baseline yet, on any zoom change, or when the centre moved
	 * more than 15% of the visible span on either axis. For example, with a latitude span of 0.2
	 * degrees, a shift of 0.02 gives 0.1 and no refresh, while a shift of 0.04 gives 0.2 and a
	 * refresh.
	 */
	private boolean isCameraMovedEnough(CameraPosition position) {
		boolean moveEnough = true;
		if (lastCameraPosition != null) {
			final double newCenterLat = position.target.latitude;
			final double newCenterLon = position.target.longitude;
			final double newZoom = position.zoom;
			final LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			final double spanLat = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
			final double spanLon = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
			final double spanLatPercent = Math.abs(newCenterLat - lastCameraPosition.target.latitude) / spanLat;
			final double spanLonPercent = Math.abs(newCenterLon - lastCameraPosition.target.longitude) / spanLon;
			moveEnough = (spanLatPercent > 0.15 || spanLonPercent > 0.15 || newZoom != lastCameraPosition.zoom);
		}
		return moveEnough;
	}

	/**
	 * Supplies the featured-station marker for a venue id. Its removeMarker drops only the request
	 * entry, and the marker stays on the map.
	 */
	ImageRequest.Callback stationImageCallback = new StationIconProvider() {
		@Override
		public Marker getMarker(int markerId) {
			return primaryStationMarkers.get(markerId);
		}

		@Override
		public void removeMarker(int markerId) {
			stationImageRequests.remove(markerId);
		}
	};

	/**
	 * The highlight callbacks always return the shared highlight marker and set highlighted, so
	 * icons they build afterwards are highlighted. Their removeMarker makes the highlight marker
	 * visible instead of removing anything.
	 */
	ImageRequest.Callback restaurantHighlightCallback = new RestaurantIconProvider() {
		@Override
		public Marker getMarker(int markerId) {
			highlighted = true;
			return highlightMarker;
		}

		@Override
		public void removeMarker(int markerId) {
			highlightMarker.setVisible(true);
		}
	};

	ImageRequest.Callback restaurantImageCallback = new RestaurantIconProvider() {
		@Override
		public Marker getMarker(int markerId) {
			return quickServiceMarkers.get(markerId);
		}

		@Override
		public void removeMarker(int markerId) {
			quickServiceImageRequests.remove(markerId);
		}
	};

	ImageRequest.Callback stationHighlightCallback = new StationIconProvider() {
		@Override
		public Marker getMarker(int markerId) {
			highlighted = true;
			return highlightMarker;
		}

		@Override
		public void removeMarker(int markerId) {
			highlightMarker.setVisible(true);
		}
	};

	/**
	 * Builds a restaurant icon from the loaded bitmap. It returns null when the venue id is no
	 * longer in quickServiceRestaurants, for example after a refresh dropped it.
	 */
	abstract class RestaurantIconProvider implements ImageRequest.Callback {
		protected boolean highlighted = false;

		@Override
		public BitmapDescriptor createIcon(int markerId, Bitmap image) {
			WsQuickServiceRestaurant restaurant = quickServiceRestaurants.get(markerId);
			return restaurant == null ? null :
					new IconBuilder(restaurant)
					.setBitmap(image)
					.setHighlighted(highlighted)
					.setPinView(pinView)
					.build();
		}
	}

	/**
	 * Builds a station icon showing the price for the fuel product currently selected on the event
	 * bus. It returns null when the station has left stationsById.
	 */
	abstract class StationIconProvider implements ImageRequest.Callback {
		protected boolean highlighted = false;

		@Override
		public BitmapDescriptor createIcon(int markerId, Bitmap image) {
			WsStation station = stationsById.get(markerId);
			if (station == null) {
				return null;
			}

			WsPrice fuelPrice = station.getPriceForFuel(eventBus.getSelectedFuelProductId());
			return new IconBuilder(station, fuelPrice)
					.setBitmap(image)
					.setHighlighted(highlighted)
					.setPinView(pinView)
					.build();
		}
	}

	/**
	 * Location ad icons use the bitmap alone, and only while the ad is still in locationAds.
	 */
	ImageRequest.Callback locationAdCallback = new ImageRequest.Callback() {
		@Override
		public BitmapDescriptor createIcon(int markerId, Bitmap image) {
			WsLocationAd locationAd = locationAds.get(markerId);
			if (locationAd == null) {
				return null;
			}

			return new IconBuilder()
					.setBitmap(image)
					.build();
		}

		@Override
		public Marker getMarker(int markerId) {
			return locationAdMarkers.get(markerId);
		}

		@Override
		public void removeMarker(int markerId) {
			locationAdImageRequests.remove(markerId);
		}
	};
	
	private void loadStationImage(WsStation station) {
		final ImageRequest req = new ImageRequest(station.getVenueId(), stationImageCallback);
		// The request is stored under the venue id before loading starts.
		stationImageRequests.put(station.getVenueId(), req);
		setStationIcon(station, req);
	}
	
	private void loadRestaurantImage(WsQuickServiceRestaurant restaurant) {
		final ImageRequest req = new ImageRequest(restaurant.getVenueId(), restaurantImageCallback);
		quickServiceImageRequests.put(restaurant.getVenueId(), req);
		setRestaurantIcon(restaurant, req);
	}

	/**
	 * Reloads the icon for the highlight marker through a highlight callback. The request replaces
	 * the normal one under the same venue id, and any venue that is not a WsStation is cast to a
	 * restaurant.
	 */
	private void loadVenueImage(WsVenue venue) {
		if(venue instanceof WsStation) {
			final ImageRequest req = new ImageRequest(venue.getVenueId(), stationHighlightCallback);
			stationImageRequests.put(venue.getVenueId(), req);
			setStationIcon((WsStation) venue, req);
		} else {
			final ImageRequest req = new ImageRequest(venue.getVenueId(), restaurantHighlightCallback);
			quickServiceImageRequests.put(venue.getVenueId(), req);
			setRestaurantIcon((WsQuickServiceRestaurant) venue, req);
		}
	}

	private void setStationIcon(WsStation station, ImageRequest req) {
		final WsStationInformation info = station.getInfo();
		// the brand logo when the station has a brand, the generic icon otherwise
		(info.getGasBrandId() != 0
				? ImageLoader
						.with(GBApplication.getAppContext())
						.load(BrandLogoUrls.getBrandLogoUrl(new BrandLogo.Builder()
								.setId(info.getGasBrandId())
								.setVersion(info.getGasBrandVersion()).build()))
				: ImageLoader
						.with(GBApplication.getAppContext())
						.load(R.drawable.icon_generic))
				.asBitmap()
				.override(brandSize, brandSize)
				.into(req);
	}
	
	private void setRestaurantIcon(WsQuickServiceRestaurant restaurant, ImageRequest req) {
		// A restaurant with no image URL gets no request and keeps its default icon.
		if (TextUtils.isEmpty(restaurant.getImageUrl())) {
			return;
		}

		ImageLoader.with(GBApplication.getAppContext())
				.load(restaurant.getImageUrl())
				.asBitmap()
				.override(nativeAdLogoSize, nativeAdLogoSize)
				.crossFade()
				.transition(R.anim.fade_in)
				.into(req);
	}

	@Override
	public void onCameraChange(GoogleMap googleMap, CameraPosition cameraPosition) {
		// Each camera change hides the highlight and restarts a 300 ms wait, so a refresh happens
		// only after the camera stops changing.
		clearHighlight();
		handler.removeCallbacks(cameraIdleTask);
		cameraIdleTask.setTarget(cameraPosition);
		handler.postDelayed(cameraIdleTask, 300);
	}

	/** Refreshes the stations once the camera has stayed at the same position. */
	class CameraIdleTask implements Runnable {
		private CameraPosition target;

		private CameraIdleTask() {}
		
		@Override
		public void run() {
			if (cameraInitialized && googleMap != null && target != null) {
				CameraPosition currentCameraPosition = googleMap.getCameraPosition();
				// Exact equality with the current camera confirms nothing has moved since this
				// target was posted. The move must also pass isCameraMovedEnough before a refresh
				// is sent.
				if (target.zoom == currentCameraPosition.zoom
						&& target.target.latitude == currentCameraPosition.target.latitude
						&& target.target.longitude == currentCameraPosition.target.longitude
						&& isCameraMovedEnough(target)) {
					refreshStations();
				}
			}
		}
		
		public void setTarget(CameraPosition position) {
			target = position;
		}
		
	}

	@Override
	public void onMapLoaded(GoogleMap googleMap) {
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean showInfoWindow = false;
		// Routes the tap by snippet type. Tagged markers consume the click unless
		// suppressMarkerClick is set. Untagged markers, such as the highlight marker, return false
		// and get the map's default handling.
		MarkerTag tag = MarkerTag.parse(marker.getSnippet());
		if(tag != null) {
			switch (tag.getType()) {
				case 0:
					selectStationMarker(marker, tag.getIndex(), true);
					break;
				case 1:
					selectStationMarker(marker, tag.getIndex(), false);
					break;
				case 3:
					selectRestaurantMarker(marker, tag.getIndex());
					break;
			}

			showInfoWindow = !suppressMarkerClick;
		}
		return showInfoWindow;
	}
	
	/**
	 * Tracks the tap as enterprise or plain station, highlights the station when info windows are
	 * enabled, and then passes it to the subclass hook.
	 */
	private void selectStationMarker(Marker marker, int venueId, boolean isPrimary) {
		WsStation stationselected = stationsById.get(venueId);
		App.getInstance().getAnalyticsTracker().track(new StationTapEvent(this, "Map", isPrimary,
				stationselected.getInfo().isEnterprise() ? StationTapEvent.Category.ENTERPRISE : StationTapEvent.Category.STATION));
		if (infoWindowEnabled) {
			highlightVenue(stationselected, marker);
		}
		if (stationselected != null && marker != null) {
			onStationMarkerSelected(marker, stationselected);
		}
	}

	private void selectRestaurantMarker(Marker marker, int venueId) {
		App.getInstance().getAnalyticsTracker().track(new PinTapEvent(this, "Map_Pin" , venueId, true));
		// Finds the restaurant by venue id in the latest list and stops at the first match.
		// Nothing is selected when the marker is null.
		for (WsQuickServiceRestaurant restaurant : quickServiceRestaurantList) {
			if (restaurant.getVenueId() != venueId || marker == null) {
				continue;
			}
			if (infoWindowEnabled) {
				highlightVenue(restaurant, marker);
			}
			onRestaurantMarkerSelected(marker, restaurant);
			break;
		}
	}
	
	/**
	 * Shows the previously hidden marker again, hides the tapped one, and moves the single shared
	 * highlight marker to the venue with its info window open. The highlight marker is created on
	 * first use and reused after that. Tapping the highlight marker itself does nothing here.
	 */
	private void highlightVenue(WsVenue stationData, Marker marker) {
		if (stationData != null && marker != null && marker != highlightMarker && googleMap != null) {
			// un-hide the old marker
			if (selectedTag != null) {
				Marker hiddenMarker = null;
				switch (selectedTag.getType()) {
				case 0:
					hiddenMarker = primaryStationMarkers.get(selectedTag.getIndex());
					break;
				case 1:
					hiddenMarker = secondaryStationMarkers.get(selectedTag.getIndex());
					break;
				case 3:
					hiddenMarker = quickServiceMarkers.get(selectedTag.getIndex());
					break;
				}
				if (hiddenMarker != null) {
					hiddenMarker.setVisible(true);
				}
			}
			selectedTag = MarkerTag.parse(marker.getSnippet());
			marker.setVisible(false);
			LatLng latLng = stationData.getVenueInfo().getLatLng();
			if (highlightMarker == null) {
				MarkerOptions markerOptions = new MarkerOptions().position(latLng)
						.icon(MarkerIcons.getHighlightIcon(this));
				highlightMarker = googleMap.addMarker(markerOptions);
			}
			loadVenueImage(stationData);
			highlightMarker.setPosition(latLng);
			highlightMarker.showInfoWindow();
		}
	}
	
	/**
	 * Hides the highlight, shows the marker it replaced, and sets the index to -1, so a second
	 * call only hides the highlight again.
	 */
	private void clearHighlight() {
		if (highlightMarker != null) highlightMarker.setVisible(false);
		if (selectedTag != null && selectedTag.getIndex() >= 0) {
			Marker hiddenMarker = null;
			switch (selectedTag.getType()) {
			case 0:
				hiddenMarker = primaryStationMarkers.get(selectedTag.getIndex());
				break;
			case 1:
				hiddenMarker = secondaryStationMarkers.get(selectedTag.getIndex());
				break;
			case 3:
				hiddenMarker = quickServiceMarkers.get(selectedTag.getIndex());
				break;
			}
			if (hiddenMarker != null) hiddenMarker.setVisible(true);
			selectedTag.setIndex(-1);
		}
	}
	
	protected void onStationMarkerSelected(Marker marker, WsStation selectedStation) {}
	
	protected void onRestaurantMarkerSelected(Marker marker,
			WsQuickServiceRestaurant selectedRestaurant) {}

	/**
	 * Starting a load calls onLoadingStarted, and ending one, whether it succeeded, failed or was
	 * cancelled, calls initAppBar.
	 */
	private void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			onLoadingStarted();
		} else {
			initAppBar();
		}
	}
	
	protected void onLoadingStarted() {
	}

	protected void initAppBar() {
	}

	@Override
	public void onMapClick(LatLng point) {
		clearHighlight();
	}

	@Override
    public void onBackPressed() {
           // While a tag with a positive index is selected, back only clears the highlight and
           // stays on the screen.
           if (selectedTag != null && selectedTag.getIndex() > 0) {
			clearHighlight();
           } else
        	   super.onBackPressed();
    }
	
	@Override
	public void onMapAvailable(GoogleMap googleMap) {
		if(googleMap != null) {
			this.googleMap = googleMap;
			moveToInitialPosition();
			// A check result other than -1 (PERMISSION_DENIED) means the permission is granted.
			// The my-location layer is enabled only when both location permissions are granted.
			if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != -1)
					&& (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != -1)) {
				googleMap.setMyLocationEnabled(true);
			} else {
				googleMap.setMyLocationEnabled(false);
			}
			googleMap.setOnMapClickListener(this);
			googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

				@Override
				public boolean onMyLocationButtonClick() {
					// When location is off, the tap is consumed after a toast. Returning false
					// lets the map move to the user's location.
					boolean consumeEvent = true;
					if(!App.getInstance().getLocationProvider().isLocationEnabled()) {
						MessageHelper.INSTANCE.showToast(GbMapActivity.this,
								R.string.messageError_locationUnavailable,
								Toast.LENGTH_LONG);
					} else {
						consumeEvent = false;
					}

					return consumeEvent;
				}
			});
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					// Every marker gets the same inflated info window layout. Because a view is
					// returned here, getInfoContents is not used.
					return getLayoutInflater().inflate(R.layout.component_map_infowindow, null);
				}

				@Override public View getInfoContents(Marker marker) {
					return null;
				}
			});
			// Applies the saved camera after moveToInitialPosition, so the restored position wins.
			// A saved zoom of 0 falls back to 12.5.
			if(savedCenter != null) {
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				boundsBuilder.include(savedCenter);
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedCenter, savedZoom > 0 ? savedZoom : 12.5f));
				savedCenter = null;
			}
			// Markers are rebuilt from the retained lists, since the marker arrays start empty
			// after onStateReady.
			updateStationMarkers(featuredStations, regularStations);
			updateRestaurantMarkers(quickServiceRestaurantList);
		}
	}
	
	/**
	 * Picks the first camera target in this order: the stations in the intent, unless "mylocation"
	 * is set; then the last location when its accuracy is non-zero, at zoom 12.5; otherwise fixed
	 * coordinates chosen by whether the country code is "AUS", at zoom 3.5.
	 */
	private void moveToInitialPosition() {
		if (!cameraInitialized) {
			View mapContainer = mapFragment.getView();
			if (mapContainer != null) {
				int width = mapContainer.getMeasuredWidth();
				int height = mapContainer.getMeasuredHeight();
				if (height > 0 && width > 0) {
					// Marked as initialized as soon as the container is measured, before the map
					// is checked, so this block runs at most once.
					cameraInitialized = true;
					CameraUpdate target = null;
					boolean forceMyLocation = false;
					Bundle bundle = getIntent().getExtras();
					ArrayList<WsStation> loadIds = null;
					if (bundle != null) {
						forceMyLocation = bundle.getBoolean("mylocation");
						loadIds = bundle.getParcelableArrayList("stations");
					}
					Location location = locationProvider.getLastLocation();
					if (!forceMyLocation && loadIds != null && loadIds.size() > 0) {
						LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
						for (WsStation station : loadIds) {
							boundsBuilder.include(station.getInfo().getLatLng());
						}
						// Zero padding fits the bounds of all the passed stations exactly to the
						// map's edges.
						target = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0);
					} else if (location.getAccuracy() != 0) {
						target = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.5F);
					} else {
						String countryCode = App.getInstance().getConfig().getCountryCode();
						target = CameraUpdateFactory.newLatLngZoom(countryCode.equalsIgnoreCase("AUS") ? new LatLng(-27.8221508,133.9958895) : new LatLng(43.388999938964844, -101.33779907226562), 3.5F);
					}
					if (googleMap != null && target != null) {
						googleMap.moveCamera(target);
						googleMap.getUiSettings().setZoomControlsEnabled(true);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result for request code 1 shows a toast.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			Toast.makeText(this, getString(R.string.messageError_contestDetailsComingSoon), Toast.LENGTH_LONG).show();
		}
	}

	@Override public void onLocationChanged(Location newLocation) {
		if (followingLocation) {
			animateToLocation(newLocation);
		}
	}
	
	private void animateToLocation(Location location) {
		// Follows only fixes that have an accuracy, once the camera is initialized. newLatLng
		// keeps the current zoom.
		if (followingLocation && location.hasAccuracy() && googleMap != null && cameraInitialized) {
			CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			googleMap.animateCamera(update);
		}
	}

	@Override
	public void onStationInfoClicked(WsStation station, int stationListIndex) {
		// Tracks the detail tap with the station list index and the camera centre before opening
		// the details screen.
		App.getInstance().getAnalyticsTracker().track(new StationDetailTapEvent(this, "Map",
				station.getVenueId(),
				station.getInfo().isEnterprise(),
				TrackingSource.Kind.of(SessionUtils.getSessionId(eventBus)), formatCameraPosition())
				.withPosition(stationListIndex));
		this.startActivity(StationDetailsActivity.createIntentForStation(this, station, 5));
	}

	@NonNull
	private String formatCameraPosition() {
		return googleMap.getCameraPosition().target.latitude + "," + googleMap.getCameraPosition().target.longitude;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (googleMap != null) {
			// This local variable shadows the savedCenter field. Only savedZoom is written to the
			// field, and both values go into the bundle that onStateReady reads.
			LatLng savedCenter = googleMap.getCameraPosition().target;
			savedZoom = googleMap.getCameraPosition().zoom;
			outState.putParcelable("keyCameraPosition", savedCenter);
			outState.putFloat("keyCameraZoomLevel", savedZoom);
		}
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStateReady(Bundle arguments, Bundle savedInstance) {
		super.onStateReady(arguments, savedInstance);
		// Markers belong to a single map, so all marker arrays start empty and the highlight
		// marker is cleared; onMapAvailable and highlightVenue then create them again on the
		// current map.
		primaryStationMarkers = new BaseSparseArray<Marker>();
		secondaryStationMarkers = new BaseSparseArray<Marker>();
		quickServiceMarkers = new BaseSparseArray<Marker>();
		highlightMarker = null;

		if (savedInstance != null) {
			savedCenter = savedInstance.getParcelable("keyCameraPosition");
			savedZoom = savedInstance.getFloat("keyCameraZoomLevel");
		}
	}

	@Override
	public String getAnalyticsContext() {
		return "Map";
	}
}

/*
 * Base screen for establishment details, split between a station map and a scrolling details list.
 * Subclasses supply the establishment, layouts, promotions, brand icon and menu setup through the
 * abstract methods. setupMap reuses or creates a tagged map fragment whose ready callback stores
 * the map and calls tryShowMap. Once per map, tryShowMap clears it, adds the station marker and
 * applies the saved expanded or collapsed state. expandMap and collapseMap switch the list, map
 * gestures and the directions action, then post a runnable that sets map padding and recentres the
 * camera after layout. Location moves refresh both info views, and any query result hides the
 * loading view.
 */
package gbis.gbandroid.ui.details;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;
import gbis.gbandroid.entities.responses.v3.WsEstablishmentInfo;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.ui.GbActivity;

import java.util.List;

import unnamed.Analytics;
import unnamed.QueryDispatcher;
import unnamed.ReportingUtils;
import unnamed.SavedState;
import unnamed.AdManager;
import unnamed.DensityUtils;
import unnamed.FuelGradeFormatter;
import unnamed.AppMapFragment;
import unnamed.MarkerIconTarget;
import unnamed.AnimatorHelpers;

public abstract class EstablishmentDetailsActivity extends GbActivity
		implements QueryDispatcher.QueryResultListener {

	private LinearLayout containerLayout;
	private FrameLayout mapContainer;
	private ScrollView scrollView;
	private AppMapFragment mapFragment;

	private LinearLayout specificDetailsContainer;
	private StationInfoView mapInfoView;
	private MenuItem directionsItem;
	private PromotionsView promotionsView;
	private Location lastLocation;
	private GoogleMap googleMap;
	private StationInfoView topInfoView;
	private Marker stationMarker;
	/**
	 * Both fields are kept across recreation. mapReady gates expandMap, collapseMap and
	 * updateMapPadding, so those do nothing until a map has been set up.
	 */
	@SavedState.Saved private boolean mapExpanded;
	@SavedState.Saved private boolean mapReady;
	private Menu menu;
	private View loadingView;
	private View mapSpacer;

	/**
	 * Posted to the map view's queue so it runs after layout, when container heights are measured.
	 * It skips the work if no map has arrived.
	 */
	private Runnable layoutRunnable = new Runnable() {

		@Override
		public final void run() {
			if (googleMap != null) {
				updateMapPadding();
				moveCameraToStation();
			}
		}
	};

	private LocationListener locationListener = new LocationListener() {

		@Override
		public final void onLocationChanged(Location newLocation) {
			// Refresh only after a move of more than 10 meters.
			if ((lastLocation == null) || (lastLocation.distanceTo(newLocation) > 10.0F)) {
				lastLocation = newLocation;
				// Both info views are redrawn from the subclass's current establishment with the
				// new location.
				showStation(getEstablishment());
			}
		}
	};

	private AppMapFragment.MapCallback mapCallback = new AppMapFragment.MapCallback() {

		@Override
		public final void onMapLoaded(GoogleMap googleMap) {}

		@Override
		public final void onMapReady(GoogleMap googleMap) {
			EstablishmentDetailsActivity.this.googleMap = googleMap;
			// A new map needs the marker and the expanded or collapsed state applied again.
			mapReady = false;

			// The my-location layer is on, but its button stays off until the map is expanded.
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			tryShowMap();
		}

		@Override
		public final void onCameraChanged(GoogleMap googleMap, CameraPosition cameraPosition) {
		}
	};

	/**
	 * There is only one marker, so the index is ignored: the marker is always stationMarker and
	 * its icon is built by the subclass.
	 */
	MarkerIconTarget.Callback markerCallback = new MarkerIconTarget.Callback() {

		@Override
		public final BitmapDescriptor createIcon(int index, Bitmap placeholder) {
			return EstablishmentDetailsActivity.this.createBrandIcon(placeholder);
		}

		@Override
		public final Marker getMarker(int index) {
			return EstablishmentDetailsActivity.this.stationMarker;
		}

		@Override
		public final void onIconLoadFailed(int index) {}
	};

	MarkerIconTarget markerIconLoader =
			new MarkerIconTarget(0, markerCallback);

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_establishment_details;
	}

	@Override
	protected final void setupMap() {
		// Grab map if it was already created, or create a new one if not.
		mapFragment =
				(AppMapFragment) getFragmentManager().findFragmentByTag("StationDetails_Map");
		// A new map starts centred at 0,0 with zoom 14 and no zoom controls or scroll gestures,
		// matching the collapsed state until the marker is placed.
		if (mapFragment == null) {
			// Create the map from scratch, with proper properties.
			mapFragment =
					AppMapFragment.newInstance(new GoogleMapOptions().zoomControlsEnabled(false).scrollGesturesEnabled(false)
							.camera(new CameraPosition(new LatLng(0, 0), 14f, 0, 0)));
			// The tag must match the one looked up above, so a recreated activity finds and reuses
			// this fragment.
			getFragmentManager().beginTransaction()
			.replace(R.id.establishment_details_mapcontainer, mapFragment, "StationDetails_Map")
			.commit();
		}
		// Set on reused fragments as well, so the ready callback always reaches this instance.
		mapFragment.setMapCallback(mapCallback);
	}

	@Override
	protected void initViews() {
		scrollView =
				(ScrollView) findViewById(R.id.establishment_details_scrollview);
		mapContainer =
				(FrameLayout) findViewById(R.id.establishment_details_mapcontainer);
		mapInfoView =
				(StationInfoView) findViewById(R.id.establishment_details_infoview_map);
		topInfoView =
				(StationInfoView) findViewById(R.id.establishment_details_infoview_top);
		mapSpacer =
				findViewById(R.id.establishment_details_mapspacer);
		containerLayout =
				(LinearLayout) findViewById(R.id.establishment_details_container);
		specificDetailsContainer =
				(LinearLayout) findViewById(R.id.establishment_especific_details_container);
		// inflate with attachToRoot true returns the root it was given, so this field still points
		// at the container, now holding the subclass's details layout.
		specificDetailsContainer =
				(LinearLayout) getLayoutInflater().inflate(getDetailsLayoutId(),
						specificDetailsContainer, true);
		// The subclass may return null; showPromotions checks for that.
		promotionsView = createPromotionsView();
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();

		// The loading view exists only when the establishment is not available yet. hideLoading
		// does nothing when it was never inflated.
		if (getEstablishment() == null) {
			ViewStub loadingStub =
					(ViewStub) findViewById(R.id.establishment_details_loading_viewstub);
			loadingView = loadingStub.inflate();
		}

		mapInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				Analytics.trackEvent(
						"UI",
						getString(R.string.analytics_event_map_contract),
						getString(R.string.analytics_label_details));
				collapseMap();
			}
		});
		mapSpacer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.trackEvent(
						"UI",
						getString(R.string.analytics_event_map_expand),
						getString(R.string.analytics_label_map));
				expandMap();
			}
		});
	}

	@Override
	protected void onStartLocation() {
		super.onStartLocation();
		// The listener is added and removed together with the base class's location updates.
		locationProvider.addLocationListener(locationListener);
	}

	@Override
	protected final void onStopLocation() {
		super.onStopLocation();
		locationProvider.removeLocationListener(locationListener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After recreation the saved layout is applied at once. The list is hidden without a fade,
		// and the map is made opaque so tryShowMap later skips its fade-in. A newly delivered map
		// resets mapReady in onMapReady, so its marker is still added.
		if (mapReady) {
			if (mapExpanded) {
				scrollView.setVisibility(View.GONE);
				expandMap();
			}
			else {
				collapseMap();
			}
			mapContainer.setAlpha(1f);
		}
	}

	@Override
	public void onBackPressed() {
		// A hidden list means the map is expanded, so back collapses it instead of leaving.
		if (scrollView.getVisibility() == View.GONE) {
			collapseMap();
			Analytics.trackEvent(
					"UI",
					getString(R.string.analytics_event_map_contract),
					"Phone Button");
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onQueryResult(QueryDispatcher.QueryResult queryResult) {
		// Every query result hides the loading view, whatever its request code.
		this.hideLoading();
	}

	public final boolean createOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_details, menu);
		// The menu is kept so setMenuItemsVisibility can show its items once loading ends.
		this.menu = menu;

		this.directionsItem = menu.findItem(R.id.action_directions);
		// The directions item's placement follows the current map state.
		setDirectionsAsAction(mapExpanded);

		configureMenu(menu);

		return super.createOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.action_directions:
			openDirections(getEstablishment().getEstablishmentInfo(), "Button");
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	protected final void tryShowMap() {
		// The guard makes the marker and layout setup run once for each map delivered by
		// onMapReady.
		if (!mapReady && googleMap != null) {
			mapReady = true;

			// Configure Map.
			googleMap.clear();

			addStationMarker();

			// Show Map depending on Expanded/Contracted.
			if (mapExpanded) {
				expandMap();
			}
			else {
				collapseMap();
			}

			// Show Map by animating it and updating the details.
			if (mapContainer.getAlpha() == 0f) {
				// Fades in over 1000 ms only when the container is still transparent, as on a
				// first show.
				mapContainer.animate().alpha(1f).setDuration(1000L);
			}
		}
	}

	private void expandMap() {
		if (mapReady) {
			// Hide details list if needed.
			if ((scrollView.getVisibility() != View.GONE)) {
				// The list fades out and is set to GONE when the fade ends; collapseMap cancels
				// this fade if it is still running.
				scrollView.animate().alpha(0f).setListener(new AnimatorHelpers.SimpleAnimatorListener() {
					
					public final void onAnimationEnd(Animator animator) {
						scrollView.setVisibility(View.GONE);
					}
				});
			}

			// Update map and listeners.
			mapExpanded = true;
			// Padding and camera are updated after the layout pass, through layoutRunnable.
			postLayoutUpdate();

			if (googleMap != null) {
				googleMap.setMyLocationEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setScrollGesturesEnabled(true);
			}

			setDirectionsAsAction(mapExpanded);
		}
	}

	private void collapseMap() {
		if (mapReady) {
			// Show details list.
			scrollView.animate().cancel();
			scrollView.setVisibility(View.VISIBLE);
			// A cancelled fade may have left alpha near 0.
			scrollView.setAlpha(1f);
			scrollView.scrollTo(0, 0);

			// Update map and listeners.
			mapExpanded = false;
			postLayoutUpdate();

			if (googleMap != null) {
				googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				googleMap.getUiSettings().setZoomControlsEnabled(false);
				googleMap.getUiSettings().setScrollGesturesEnabled(false);
			}

			setDirectionsAsAction(mapExpanded);
		}
	}

	private void moveCameraToStation() {

		// Move camera to station coordinates, with a fixed zoom.
		CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(14f);
		googleMap.moveCamera(zoomUpdate);

		LatLng stationLatLng = getStationLatLng();
		if (stationLatLng != null) {
			Projection projection = googleMap.getProjection();
			Point stationPoint = projection.toScreenLocation(stationLatLng);

			// Moving the target point 39dp up on screen and centring there places the station 39dp
			// below the camera's centre.
			stationPoint.y -= DensityUtils.dpToPx(this, 39f);

			CameraUpdate newPositionUpdate =
					CameraUpdateFactory.newLatLng(projection.fromScreenLocation(stationPoint));
			googleMap.moveCamera(newPositionUpdate);
		}
	}

	private void updateMapPadding() {
		if (mapReady) {
			if (mapExpanded) {
				googleMap.setPadding(0, 0, 0, 0);
			}
			else {
				// When collapsed, the bottom padding covers everything below the details
				// container's top margin. For example, a 600px map with a 200px margin gets 400px
				// of padding, so the camera centres within the top 200px strip.
				int margin =
						((FrameLayout.LayoutParams) containerLayout.getLayoutParams()).topMargin;
				googleMap.setPadding(
						0,
						0,
						0,
						mapContainer.getHeight() - margin);
			}
		}
	}

	private void postLayoutUpdate() {
		// Needs the map fragment's view, which exists once the map has been delivered.
		mapFragment.getView().post(layoutRunnable);
	}

	private void addStationMarker() {
		LatLng stationLatLng = getStationLatLng();
		// With no establishment there is no position, so no marker is added and stationMarker
		// stays as it was.
		if (stationLatLng != null) {
			MarkerOptions markerOptions =
					new MarkerOptions().position(stationLatLng).icon(
							FuelGradeFormatter.getDefaultMarkerIcon(this));
			// The marker first gets the default icon. A brand logo, when present, is then loaded
			// through markerIconLoader, whose callback supplies this marker and builds the icon
			// with createBrandIcon.
			stationMarker =
					googleMap.addMarker(markerOptions);

			String brandLogoUrl = getBrandLogoUrl();
			if (!TextUtils.isEmpty(brandLogoUrl)) {
				GBApplication.getImageLoader(this)
				.a(brandLogoUrl)
				.a(R.dimen.stationlist_brand_size, R.dimen.stationlist_brand_size)
				.a(markerIconLoader);
			}
		}
	}

	private LatLng getStationLatLng() {
		WsEstablishment establishment = getEstablishment();
		// Returns null while the establishment is not loaded, which makes marker placement and
		// camera centring skip the station.
		return establishment == null ? null : establishment.getEstablishmentInfo().getLatLng();
	}

	private void hideLoading() {
		if (loadingView != null) {
			// Menu items are shown again once loading ends.
			setMenuItemsVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	protected final void showPromotions() {
		final List<WsPromotion> promotions = getPromotions();
		// Nothing is shown unless the subclass made a promotions view and there is at least one
		// promotion.
		if ((promotionsView != null) && (promotions != null) && !promotions.isEmpty()) {
			final int entityId = getEstablishment().getId();
			promotionsView.showPromotions(promotions, entityId, getEntityId());

			promotionsView.setListener(new PromotionsView.PromotionListener() {

				@Override
				public final void onPromotionSelected(WsPromotion promotion) {
					if ((promotion != null) && (promotions != null) && !promotions.isEmpty()) {
						// The click is tracked with the last known location before any navigation.
						AdManager.getInstance().trackPromotionClick(PromotionsView.getClickCode(getEntityId()), promotion.getId(), entityId, GBApplication.getInstance().getLocationProvider().getLastLocation());

						// A single promotion with a link opens the link directly.
						if ((promotions.size() == 1) && (promotion.getUrl() != null) && !TextUtils.isEmpty(promotion.getUrl())) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(promotion.getUrl()));
							startActivity(intent);
						}
						else {
							// Several promotions, or one without a URL, open the promotions list
							// with the establishment and entity ids.
							final Intent intent = PromotionsListActivity.createIntent(EstablishmentDetailsActivity.this, promotions, entityId, getEntityId());
							startActivity(intent);
						}
					}
				}
			});
		}
	}

	protected final void showStation(WsEstablishment establishment) {
		if (establishment != null) {
			topInfoView.showEstablishment(establishment, preferences, locationProvider);
			mapInfoView.showEstablishment(establishment, preferences, locationProvider);
		}
	}

	private void openDirections(WsEstablishmentInfo establishment, 
			String source) {
		Analytics.trackEvent(
				"UI", 
				getString(R.string.analytics_event_directions),
				source);
		ReportingUtils.showDirections(establishment, this);
	}

	protected void setDirectionsAsAction(boolean expanded) {
		if (directionsItem != null) {
			// Expanded maps show directions in the action bar if there is room; collapsed ones
			// keep it in the overflow.
			directionsItem.setShowAsAction(expanded
					? MenuItem.SHOW_AS_ACTION_IF_ROOM
							: MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	protected void setMenuItemsVisibility(int visibility) {
		if (menu != null) {
			final int size = menu.size();
			for (int i = 0; i < size; ++i) {
				// Only View.VISIBLE shows the items; any other value hides them all.
				menu.getItem(i).setVisible(visibility == View.VISIBLE);
			}
		}
	}

	protected abstract WsEstablishment getEstablishment();
	protected abstract int getEntityId();
	protected abstract String getBrandLogoUrl();
	protected abstract List<WsPromotion> getPromotions();
	protected abstract int getDetailsLayoutId();
	protected abstract void configureMenu(Menu menu);
	protected abstract PromotionsView createPromotionsView();
	protected abstract BitmapDescriptor createBrandIcon(Bitmap placeholder);
}

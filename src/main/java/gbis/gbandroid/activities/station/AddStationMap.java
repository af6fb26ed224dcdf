/*
 * Guides the user through adding a gas station as a chain of dialogs over the map activity: an
 * address form, a satellite map on which the user centers a pin, and a details form with name,
 * pump count and feature toggles. With a usable starting location the flow opens on the map;
 * otherwise it opens on the address form, whose entries are geocoded before the map is shown
 * centered on the result. Leaving the map starts a reverse geocode of the map center that fills
 * the shared address fields, and submitting the details sends name, address, feature flags, pumps
 * and map center in one query. Network and geocoder work runs in CustomAsyncTask subclasses whose
 * queryWebService does the lookup and whose onPostExecute updates the dialogs. When the server
 * answers with matching stations the user picks one from a list; otherwise the activity finishes.
 */
package gbis.gbandroid.activities.station;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.GBApplication;
import com.solbetor.mobile.common.entities.requests.RequestAutocomplete;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivityMap;
import gbis.gbandroid.activities.map.MapStationsBase;
import gbis.gbandroid.activities.map.MyOwnLocationOverlay;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;
import gbis.gbandroid.entities.BrandAutoCompMessage;
import gbis.gbandroid.entities.GeocodeMessage;
import gbis.gbandroid.entities.StationMessage;
import gbis.gbandroid.queries.AddStationQuery;
import gbis.gbandroid.queries.AutoCompleteBrandQuery;
import gbis.gbandroid.queries.AutoCompleteCityQuery;
import gbis.gbandroid.queries.GeocoderQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.StationsMapView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddStationMap extends MapStationsBase implements DialogInterface.OnClickListener,
		DialogInterface.OnKeyListener {

	/**
	 * Search type codes; the value read from the "search type" extra is passed unchanged to the
	 * add-station query.
	 */
	public static final int SEARCH_TYPE_NEARME = 1;
	public static final int SEARCH_TYPE_CITY = 2;
	public static final int SEARCH_TYPE_ZIP = 3;

	/**
	 * Built once by sortMessagesByPrice and afterwards only shown or dismissed, so the map
	 * position and overlays survive moving back and forth between steps.
	 */
	Dialog mapDialog;
	/**
	 * Created on the first Next from the map and reused on later visits, so typed name, pumps and
	 * feature checks are kept.
	 */
	private Dialog detailsDialog;
	/**
	 * Stays null when the activity opens straight on the map; several branches test it for null to
	 * decide whether there is an address step to return to.
	 */
	Dialog addressDialog;
	/**
	 * Reassigned by each dialog builder to the layout it inflated last.
	 */
	private View dialogView;
	/**
	 * Shown or hidden by MapPinsTask according to zoomLevelFlag after each pin load.
	 */
	private TextView zoomMessageLabel;
	/**
	 * The latest pin-loading task, kept so loadMapPins can cancel it before starting another.
	 */
	private AsyncTask<Object, Object, Boolean> mapPinsTask;
	/**
	 * Position sent with the new station; replaced by the overlay's last fix when one exists,
	 * otherwise filled by the geocode of the address form.
	 */
	private Location location;
	/**
	 * True when the activity began without a usable location; sendAddStationQuery then sends zero
	 * coordinates unless the overlay has a fix.
	 */
	private boolean useFallbackLocation;
	private String searchTerms;
	private int searchType;

	// fields for address dialog
	private EditText addressField;
	private EditText crossStreetField;
	AutoCompleteTextView cityField;

	AutoCompleteTextView stationNameField;
	private EditText pumpsField;
	Spinner stateSpinner;

	/**
	 * Address parts start empty and hold whichever ran last: readFormFields from the address form
	 * or ReverseGeocodeTask from the map center; fetchGeocode and sendAddStationQuery read them as
	 * they stand.
	 */
	private String streetAddress = "";
	private String crossStreet = "";
	private String city = "";
	private String state = "";
	private String zipCode = "";
	private String county = "";

	private TableLayout featuresLayout;
	/**
	 * Built once and reused across layout rebuilds so checked states survive rotation; its order
	 * fixes the order of flags in getFeatureFlags.
	 */
	private List<CheckedTextView> featureViews;

	/**
	 * Filled by sendAddStationQuery inside AddStationTask and read once that task ends, to choose
	 * between the match list and finishing.
	 */
	List<StationMessage> matchStations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing extras are handled the same way as an unusable location: the fallback location
		// and the address form.
		Bundle parameters = getIntent().getExtras();

		// With a usable location the map is shown first; otherwise the
		// user is asked for the address.
		if (parameters != null) {
			location = (Location) parameters.getParcelable("my location");
			// Both coordinates must be nonzero to open on the map; latitude 0.0 with longitude
			// 12.5 still sends the user to the address form.
			if (location != null && location.getLatitude() != 0.0
					&& location.getLongitude() != 0.0) {
				sortMessagesByPrice();
			} else {
				useFallbackLocation = true;
				// The provider name is only a label; GeocodeLookupTask writes the real coordinates
				// into this object later.
				location = new Location("reverseGeocoded");
				showAddressDialog();
			}

			// Read after the first dialog is already open; they are used only when the station is
			// sent.
			searchTerms = parameters.getString("search terms");
			searchType = parameters.getInt("search type");
		} else {
			useFallbackLocation = true;
			location = new Location("reverseGeocoded");
			showAddressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the map dialog is showing, make sure the location overlay
		// exists and is tracking again.
		if (mapDialog != null && mapDialog.isShowing()) {
			if (myLocationOverlay == null) {
				myLocationOverlay = new MyOwnLocationOverlay(this, mapView);
				mapView.getOverlays().add(myLocationOverlay);
			}
			myLocationOverlay.enableMyLocation();

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only rebuild the feature grid while the details dialog is showing
		if (detailsDialog != null && detailsDialog.isShowing()) {
			// Remove TableRows from the parent layout
			int rowCount = featuresLayout.getChildCount();
			// Each feature view has to leave its old TableRow before populateFeatures can add it
			// to a new row, because Android refuses to add a view that already has a parent.
			for (int i = 0; i < rowCount; i++) {
				ViewGroup row = (ViewGroup) featuresLayout.getChildAt(i);
				// Remove TextViews from each TableRow
				row.removeAllViews();
			}
			featuresLayout.removeAllViews();
			// Lays the same feature views out again using the per-row count for the new
			// orientation, keeping their checked states.
			populateFeatures();
		}
	}

	@Override
	public void loadMapPins() {
		// Records the current map center before the pin query runs.
		center = mapView.getMapCenter();

		// Cancelling the previous task stops a slower, older response from overwriting pins loaded
		// for the newer map position.
		if (mapPinsTask != null) {
			mapPinsTask.cancel(true);
		}

		mapPinsTask = new MapPinsTask(this);
		mapPinsTask.execute();
	}

	/**
	 * Builds the map step only on the first call; every call then shows it and reloads the pins.
	 */
	private void sortMessagesByPrice() {
		if (mapDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			dialogView = mInflater.inflate(R.layout.add_station_map, null);
			ImageView mappinView = (ImageView) dialogView
					.findViewById(R.id.add_station_mappin);

			mapView = (StationsMapView) dialogView
					.findViewById(R.id.map_mapview);
			mapView.setControl(this);

			zoomMessageLabel = (TextView) dialogView
					.findViewById(R.id.map_zoom_message_label);

			builder.setTitle(getString(R.string.dialog_title_add_station_map));
			builder.setContentView(dialogView);

			// The negative slot carries Next and the positive slot Previous, and onClick relies on
			// that pairing.
			builder.setNegativeButton(getString(R.string.button_photo_next),
					this);
			builder.setPositiveButton(
					getString(R.string.button_photo_previous), this);

			// Build.VERSION.SDK is the API level as a string; levels above 4 get
			// MappinIconDrawable with resources, older ones the legacy drawable.
			if (Integer.parseInt(Build.VERSION.SDK) > 4) {
				mappinView.setImageDrawable(new MappinIconDrawable(this, mRes,
						mappinPress));
			} else {
				mappinView.setImageDrawable(new MappinIconLegacyDrawable(this,
						mappinPress));
			}
			// Bottom padding equal to the pin height lifts the pin image by its own height within
			// its view.
			mappinView.setPadding(0, 0, 0, mappinPress.getHeight());

			mapDialog = builder.create(true);

			// When the flow began on the map there is no address step to go back to, so Previous
			// is hidden.
			if (addressDialog == null) {
				mapDialog.findViewById(R.id.dialog_positiveButton)
						.setVisibility(View.INVISIBLE);
			}

			mapDialog.setOnCancelListener(new DetailsCancelListener(this));
			mapDialog.setOnKeyListener(this);

			// This overlay is also read by centerMapOnLocation and, for its last fix, by
			// sendAddStationQuery.
			myLocationOverlay = new MyOwnLocationOverlay(this, mapView);
			mapOverlays = mapView.getOverlays();
			mapOverlays.add(myLocationOverlay);

			mapView.getController().setZoom(17);
			mapView.setBuiltInZoomControls(true);
			mapView.setSatellite(true);
			centerMapOnLocation();
		}
		mapDialog.show();
		loadMapPins();
	}

	/**
	 * Called only while detailsDialog is null; later visits just show the existing dialog again.
	 */
	private void showDetailsDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		dialogView = mInflater.inflate(R.layout.add_station_details, null);

		stationNameField = (AutoCompleteTextView) dialogView
				.findViewById(R.id.add_station_name);

		pumpsField = (EditText) dialogView.findViewById(R.id.add_station_pumps);

		featuresLayout = (TableLayout) dialogView
				.findViewById(R.id.add_station_features_layout);

		builder.setTitle(getString(R.string.dialog_title_add_station_details));
		builder.setContentView(dialogView);

		builder.setNegativeButton(getString(R.string.button_photo_next), this);
		builder.setPositiveButton(getString(R.string.button_photo_previous),
				this);

		detailsDialog = builder.create();
		detailsDialog.setOnCancelListener(new DetailsCancelListener2(this));
		detailsDialog.setOnKeyListener(this);

		setupNameAutocomplete();

		populateFeatures();

		detailsDialog.show();
	}

	private void showAddressDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this,
				mTracker);

		dialogView = mInflater.inflate(R.layout.add_station_address, null);

		addressField = (EditText) dialogView
				.findViewById(R.id.add_station_address);

		crossStreetField = (EditText) dialogView
				.findViewById(R.id.add_station_cross_street);

		cityField = (AutoCompleteTextView) dialogView
				.findViewById(R.id.add_station_city);
		stateSpinner = (Spinner) dialogView
				.findViewById(R.id.add_station_state);

		builder.setTitle(getString(R.string.dialog_title_add_station_address));
		builder.setContentView(dialogView);

		builder.setNegativeButton(getString(R.string.button_photo_next), this);
		builder.setPositiveButton(getString(R.string.button_photo_previous),
				this);

		// The spinner shows statesNames; position 0 is what validateAddress treats as no state
		// chosen.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.gb_spinner_item, getResources().getStringArray(
						R.array.statesNames));
		adapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
		stateSpinner.setAdapter(adapter);

		addressDialog = builder.create();
		// The address form is the first step, so it has no Previous.
		addressDialog.findViewById(R.id.dialog_positiveButton).setVisibility(
				View.INVISIBLE);
		addressDialog.setOnCancelListener(new AddressCancelListener(this));

		setupCityAutocomplete();

		addressDialog.show();
	}

	/**
	 * Prefers the overlay's current fix; otherwise converts the stored location to microdegrees,
	 * so 40.5 becomes 40500000 and -74.25 becomes -74250000, with the cast truncating any finer
	 * digits.
	 */
	private void centerMapOnLocation() {
		myLocationOverlay.enableMyLocation();
		if (myLocationOverlay != null
				&& myLocationOverlay.getMyLocation() != null) {
			mapView.getController().animateTo(
					myLocationOverlay.getMyLocation());
		} else {
			mapView.getController().animateTo(
					new GeoPoint((int) (location.getLatitude() * 1E6),
							(int) (location.getLongitude() * 1E6)));
		}
	}

	private void setupCityAutocomplete() {
		// Suggestions are fetched from two typed characters on; the empty adapter keeps earlier
		// suggestions from showing before the first fetch.
		cityField.setThreshold(2);
		cityField.addTextChangedListener(new CityTextWatcher(this));
		cityField.setOnItemClickListener(new CityItemClickListener(this));
		clearAdapter(cityField);
	}

	private void setupNameAutocomplete() {
		// Brand suggestions start from the first character.
		stationNameField.setThreshold(1);
		stationNameField.addTextChangedListener(new NameTextWatcher(this));
		clearAdapter(stationNameField);
	}

	/**
	 * Starts a background lookup of brand suggestions for the station name
	 * field.
	 */
	final void fetchBrandSuggestions() {
		BrandAutoCompleteTask task = new BrandAutoCompleteTask(this);
		task.execute();
	}

	private CustomAsyncTask reverseGeocodeTask;
	private CustomAsyncTask geocodeLookupTask;

	/**
	 * Only the newest task writes the address fields, because ReverseGeocodeTask checks
	 * isCancelled before writing.
	 */
	private void startReverseGeocode() {
		if (reverseGeocodeTask != null) {
			reverseGeocodeTask.cancel(true);
		}

		reverseGeocodeTask = new ReverseGeocodeTask(this);
		reverseGeocodeTask.execute();

	}

	private void startGeocodeLookup() {
		if (geocodeLookupTask != null) {
			geocodeLookupTask.cancel(true);
		}

		geocodeLookupTask = new GeocodeLookupTask(this);
		geocodeLookupTask.execute();

		// The progress dialog is bound to the task and closed in its onPostExecute.
		loadDialog(getString(R.string.dialog_message_loading),
				geocodeLookupTask);
	}

	/**
	 * The order of this array fixes the order of the flags that getFeatureFlags sends.
	 */
	private void populateFeatures() {
		String[] features = { getString(R.string.station_features_regular),
				getString(R.string.station_features_midgrade),
				getString(R.string.station_features_premium),
				getString(R.string.station_features_diesel),
				getString(R.string.station_features_ethanol),
				getString(R.string.station_features_propane),
				getString(R.string.station_features_convenience_store),
				getString(R.string.station_features_service_station),
				getString(R.string.station_features_pay_at_pump),
				getString(R.string.station_features_restaurant),
				getString(R.string.station_features_restrooms),
				getString(R.string.station_features_air_hose),
				getString(R.string.station_features_pay_phone),
				getString(R.string.station_features_atm),
				getString(R.string.station_features_open_24_7),
				getString(R.string.station_features_truck_stop),
				getString(R.string.station_features_car_wash) };

		FeatureToggleListener toggleListener = new FeatureToggleListener();

		// Views are inflated only on the first call; later calls only lay them out again.
		if (featureViews == null) {
			featureViews = new ArrayList<CheckedTextView>();
			for (String feature : features) {
				CheckedTextView featureView = (CheckedTextView) mInflater
						.inflate(R.layout.checkbox_with_text, null);

				featureView.setOnClickListener(toggleListener);
				featureView.setText(feature);
				featureView.setFocusable(true);
				featureViews.add(featureView);
			}
		}
		TableRow row;
		int i = 0;
		// features per row
		int numRows = 3;

		// Orientation value 1 is portrait, where two features fit per row instead of three.
		if (mRes.getConfiguration().orientation == 1) { // Vertical
			numRows = 2;
		}

		// Weight 1 on every cell splits each row's width equally among its features.
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT, 1f);
		// Counting from 1 makes i % numRows == 1 mark the first feature of each row: with three
		// per row, rows start at 1, 4, 7, so 17 features give six rows with two in the last; with
		// two per row, rows start at 1, 3, 5, giving nine rows with one in the last.
		for (i = 1; i <= featureViews.size(); i++) {
			// Start a new row every numRows features
			if (i == 1 || i % numRows == 1) {
				row = new TableRow(this);
				featuresLayout.addView(row);
				row.setGravity(Gravity.CENTER);
				featureViews.get(i - 1).setLayoutParams(params);
				row.addView(featureViews.get(i - 1));
			} else {
				// Any other feature is appended to the row added last.
				row = (TableRow) featuresLayout.getChildAt(featuresLayout
						.getChildCount() - 1);
				featureViews.get(i - 1).setLayoutParams(params);
				row.addView(featureViews.get(i - 1));
			}
		}
	}

	/**
	 * Runs inside AddStationTask.queryWebService and stores the server's matches in matchStations.
	 */
	private void sendAddStationQuery(boolean forceAddEdit) {
		// A last GPS fix wins over the stored location; in the fallback case without a fix the
		// coordinates are set to 0.0, while the map center is still sent in its own arguments.
		if (myLocationOverlay != null && myLocationOverlay.getLastFix() != null) {
			location = myLocationOverlay.getLastFix();
		} else if (useFallbackLocation) {
			location.setLatitude(0.0);
			location.setLongitude(0.0);
		}
		final Type listType = new StationTypeToken(this).getType();
		mResponseObject = new AddStationQuery<StationMessage>(this, mPrefs,
				listType).getResponseObject(
				location, stationNameField.getText().toString(), streetAddress,
				crossStreet, city, state, zipCode, county, getFeatureFlags(),
				pumpsField.getText().toString(), mapView.getMapCenter()
						.getLatitudeE6() / 1E6, mapView.getMapCenter()
						.getLongitudeE6() / 1E6, searchTerms, searchType,
				forceAddEdit);

		// AddStationTask reads the size of this list to choose the next step.
		matchStations = (List<StationMessage>) mResponseObject.getPayload();
	}

	/**
	 * Queries the server for cities matching the text in the city field.
	 * 
	 * @return the matching cities
	 */
	private List<AutoCompMessage> fetchCitySuggestions() {
		final Type listType = new CityListTypeToken(this)
				.getType();
		AutoCompleteCityQuery query = new AutoCompleteCityQuery(this, getLastKnownLocation());
		query.setRequest(new RequestAutocomplete(cityField.getText().toString(), 10));
		try {
			// Any failure of the query is rethrown unchecked, so it leaves
			// CityAutoCompleteTask.queryWebService as an exception instead of producing an empty
			// list.
			mResponseObject = query.execute();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (List<AutoCompMessage>) mResponseObject.getPayload();
	}

	/**
	 * Geocodes streetAddress, crossStreet, city and state as last stored by readFormFields;
	 * GeocodeLookupTask handles a null payload.
	 */
	private GeocodeMessage fetchGeocode() {
		final Type listType = new GeocodeTypeToken(this).getType();
		mResponseObject = new GeocoderQuery<GeocodeMessage>(this, mPrefs,
				listType).getResponseObject(streetAddress, crossStreet,
				city, state);
		return (GeocodeMessage) mResponseObject.getPayload();
	}

	/**
	 * Queries the server for brands matching the text in the station name
	 * field.
	 * 
	 * @return the matching brands
	 */
	private List<BrandAutoCompMessage> fetchBrandList() {
		final Type listType = new BrandListTypeToken(this)
				.getType();
		// The name field's current text is the search term.
		return (List<BrandAutoCompMessage>) new AutoCompleteBrandQuery<BrandAutoCompMessage>(
				this, mPrefs, listType).getResponseObject(
				stationNameField.getText().toString()).getPayload();
	}

	/**
	 * Clears all previous data from the AutoCompleteTextView adapter (aka
	 * dropdown list)
	 */
	private void clearAdapter(AutoCompleteTextView textField) {
		// Replacing the adapter, rather than clearing the old one, leaves the field with a fresh
		// empty list.
		ArrayList<String> clearList = new ArrayList<String>();
		ArrayAdapter<String> clearAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.searchitem, clearList);
		textField.setAdapter(clearAdapter);
	}

	/**
	 * Appends "|true" or "|false" per feature in featureViews order, each with a leading bar; with
	 * three features and only the first two checked the result is "|true|true|false".
	 */
	private String getFeatureFlags() {
		CheckedTextView feature;
		int size = featureViews.size();

		String flags = "";

		for (int i = 0; i < size; i++) {
			feature = featureViews.get(i);
			flags += "|" + feature.isChecked();
		}
		return flags;
	}

	/**
	 * An empty name shows a message and keeps the details dialog open.
	 */
	private boolean validateName() {
		if (stationNameField.getText().toString().equals("")) {
			showMessage(getString(R.string.add_station_no_name));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks address, city and state in that order; only the first missing one is reported, and
	 * true is returned only when all three are present.
	 */
	private boolean validateAddress() {
		if (addressField.getText().toString().equals("")) {
			showMessage(getString(R.string.add_station_no_address));
		} else if (cityField.getText().toString().equals("")) {
			showMessage(getString(R.string.add_station_no_city));
		} else if (stateSpinner.getSelectedItemPosition() == 0) {
			showMessage(getString(R.string.add_station_no_state));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * forceAddEdit is passed through unchanged to the query; Submit on the details form passes
	 * false.
	 */
	void submitStation(boolean forceAddEdit) {
		AddStationTask addStationTask = new AddStationTask(this, forceAddEdit);
		addStationTask.execute();

		loadDialog(getString(R.string.dialog_message_loading), addStationTask);
	}

	void openStationDetails(StationMessage stationMessage) {
		Intent intent = new Intent(this, StationDetails.class);
		intent.putExtra("station", stationMessage);
		// Opens the chosen station's details with request code 4.
		startActivityForResult(intent, 4);
	}

	/**
	 * Shows the stations returned by the server so the user can pick one of
	 * them.
	 */
	public void showMatchStationDialog() {
		// Lists matchStations with single choice; the confirm listener is given the list so it can
		// read the selection.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		View contentView = mInflater.inflate(R.layout.dialog_list_with_title, null);
		builder.setTitle(getString(R.string.match_station_title));
		builder.setContentView(contentView);

		TextView titleText = (TextView) contentView.findViewById(R.id.dialog_list_title);
		titleText.setText(getString(R.string.match_station_instructions));

		ListView stationList = (ListView) contentView.findViewById(R.id.dialog_list);
		stationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		stationList
				.setAdapter(new MatchStationAdapter(this, matchStations));

		builder.setPositiveButton(R.string.button_dialog_yes,
				new MatchStationConfirmListener(this, stationList));
		builder.setNegativeButton(R.string.button_dialog_no,
				new MatchStationCancelListener(this));

		CustomDialog dialog = builder.create();

		stationList.setOnItemClickListener(new MatchStationItemListener(this));

		dialog.show();
	}

	private final class FeatureToggleListener implements View.OnClickListener {
		@Override
		public final void onClick(View feature) {
			CheckedTextView checkBox = (CheckedTextView) feature;
			// A CheckedTextView does not toggle itself on click, so the listener flips its state.
			checkBox.setChecked(!checkBox.isChecked());
		}
	}

	private final class ReverseGeocodeTask extends CustomAsyncTask {
		private Address address;

		public ReverseGeocodeTask(GBActivityMap activity) {
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {
				// startReverseGeocode does not call loadDialog, so a failing dismiss is ignored
				// here.
				AddStationMap.this.progress.dismiss();
			} catch (Exception e) {
			}

			// A cancelled or failed lookup leaves the address fields as they were.
			if (result && !isCancelled()) {
				streetAddress = getFirstAddressLine(address);
				city = getCityFromAddress(address);
				state = getStateFromAddress(address);
				zipCode = getZipFromAddress(address);
			}
		}

		@Override
		protected final boolean queryWebService() {
			// Looks up at most one address for the map center, converted from microdegrees to
			// degrees.
			Geocoder geocoder = new Geocoder(getBaseContext());
			try {
				List<Address> addresses = geocoder.getFromLocation(mapView
						.getMapCenter().getLatitudeE6() / 1E6, mapView
						.getMapCenter().getLongitudeE6() / 1E6, 1);

				// An empty result and an IOException from the geocoder both set a message and end
				// with false.
				if (addresses.size() > 0) {
					address = addresses.get(0);
					return true;
				} else {
					AddStationMap.this.setMessage(getString(R.string.add_station_gps_no_address));
				}
			} catch (IOException e) {
				// Setting error message
				AddStationMap.this.setMessage(getString(R.string.add_station_geocoder_error));
			}
			return false;
		}
	}

	private final class GeocodeLookupTask extends CustomAsyncTask {
		private GeocodeMessage geocodeResult;

		public GeocodeLookupTask(GBActivityMap activity) {
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				AddStationMap.this.progress.dismiss();
			} catch (Exception e) {
			}

			// On success the geocoded point becomes the station location and the user moves from
			// the address form to the map.
			if (result) {
				location.setLatitude(geocodeResult.getLatitude());
				location.setLongitude(geocodeResult.getLongitude());
				addressDialog.dismiss();
				// The first arrival from the address form builds the map; later arrivals re-center
				// the existing map on the new location.
				if (mapDialog == null) {
					sortMessagesByPrice();
				} else {
					mapDialog.show();
					centerMapOnLocation();
				}
			} else {
				AddStationMap.this.showMessage(getString(R.string.add_station_geocoder_error));
			}
		}

		@Override
		protected final boolean queryWebService() {
			geocodeResult = fetchGeocode();

			// A latitude of exactly 0.0 counts as no result.
			if (geocodeResult == null || geocodeResult.getLatitude() == 0.0) {
				return false;
			}
			return true;
		}
	}

	private final class AddStationTask extends CustomAsyncTask {
		private boolean forceAddEdit;

		public AddStationTask(GBActivityMap activity, boolean forceAddEdit) {
			super(activity);
			this.forceAddEdit = forceAddEdit;
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				AddStationMap.this.progress.dismiss();
			} catch (Exception e) {
			}

			if (result) {
				// Matches from the server let the user choose an existing station; with none the
				// activity finishes.
				if (matchStations.size() > 0) {
					showMatchStationDialog();
				} else {
					finish();
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			// Always reports success; the outcome is judged afterwards from matchStations.
			sendAddStationQuery(forceAddEdit);
			return true;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		which = which == 0 ? Dialog.BUTTON_POSITIVE : which == 2 ? Dialog.BUTTON_NEGATIVE : which; // Views.CustomDialog hands 0 and 2
		// Each dialog is told apart by identity, so a dialog built anew must be stored in its
		// field before its buttons are used.
		if (dialog == addressDialog) {
			if (which == Dialog.BUTTON_NEGATIVE) { // "Next" button
				if (validateAddress()) {
					readFormFields();
					startGeocodeLookup();
				} else {
					showMessage();
				}
			}
		} else if (dialog == mapDialog) {
			if (which == Dialog.BUTTON_NEGATIVE) { // "Next" button
				// Reverse geocoding runs while the details form opens; when it succeeds, the
				// address fields are replaced with the address found at the map center.
				startReverseGeocode();
				if (detailsDialog == null) {
					showDetailsDialog();
				} else {
					detailsDialog.show();
				}
			} else if (which == Dialog.BUTTON_POSITIVE) { // "Previous" button
				// Without an address step, Previous on the map ends the activity.
				if (addressDialog == null) {
					finish();
				} else {
					addressDialog.show();
				}
			}
		} else if (dialog == detailsDialog) {
			if (which == Dialog.BUTTON_NEGATIVE) { // "Submit" button
				if (validateName()) {
					submitStation(false);
				}
			} else if (which == Dialog.BUTTON_POSITIVE) { // "Previous" button
				detailsDialog.dismiss();
				if (mapDialog == null) {
					sortMessagesByPrice();
				} else {
					mapDialog.show();
				}
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the back key's down event is handled, so it fires once per press; returning true
		// stops the dialog's default back handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the details form returns to the map.
			if (dialog == detailsDialog) {
				mapDialog.show();
				detailsDialog.dismiss();
				return true;
			} else if (dialog == mapDialog) {
				// Back on the map returns to the address form, or ends the activity when the flow
				// began on the map.
				mapDialog.dismiss();
				if (addressDialog != null) {
					addressDialog.show();
					return true;
				} else {
					finish();
					return true;
				}
			}
		}
		return false;
	}

	private final class BrandAutoCompleteTask extends CustomAsyncTask {
		private List<BrandAutoCompMessage> brands;

		public BrandAutoCompleteTask(GBActivityMap activity) {
			super(activity, false);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Brand names keep the server's order and any duplicates, unlike the city list.
				List<BrandAutoCompMessage> listItems = brands;
				List<String> items = new ArrayList<String>();
				String brandName;

				int count = listItems.size();

				for (int i = 0; i < count; i++) {
					brandName = listItems.get(i).getBrand();
					items.add(brandName);
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.searchitem, items);
				stationNameField.setAdapter(adapter);

				// A failing showDropDown is ignored; the suggestions stay in the adapter.
				try {
					stationNameField.showDropDown();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			brands = fetchBrandList();
			return true;
		}
	}

	private final class MatchStationAdapter extends
			ArrayAdapter<StationMessage> {
		private List<StationMessage> stations;

		private int layoutResId;

		public MatchStationAdapter(Context context,
				List<StationMessage> stations) {
			super(context, R.layout.listrow_match_station, stations);
			this.stations = stations;

			layoutResId = R.layout.listrow_match_station;
		}

		@Override
		public final View getView(int index, View convertView,
				ViewGroup parentView) {
			MatchStationViewHolder viewHolder;

			// A new row gets a holder with its looked-up views stored in its tag; a recycled row
			// reuses that holder instead of searching its views again.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResId, null);

				viewHolder = new MatchStationViewHolder();
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.match_station_name);
				viewHolder.addressView = (TextView) convertView
						.findViewById(R.id.match_station_address);
				viewHolder.cityView = (TextView) convertView
						.findViewById(R.id.match_station_city);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.match_station_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MatchStationViewHolder) convertView.getTag();
			}

			StationMessage message = stations.get(index);

			if (message != null) {
				viewHolder.nameView.setText(message.getStationName());
				viewHolder.addressView.setText(message.getAddress());
				viewHolder.cityView.setText(message.getCity());

				// Logos are looked up by brand id, with the generic logo when none is available.
				Bitmap bitmap = GBApplication.getInstance().getLogo(
						message.getGasBrandId());
				if (bitmap != null) {
					viewHolder.iconView.setImageBitmap(bitmap);
				} else {
					viewHolder.iconView.setImageDrawable(mRes
							.getDrawable(R.drawable.logo_generic));
				}
			}

			return convertView;
		}
	}

	/**
	 * Holds the looked-up views of one match row so recycled rows skip findViewById.
	 */
	static final class MatchStationViewHolder {
		TextView cityView;
		TextView addressView;
		TextView nameView;
		ImageView iconView;
	}

	final class CityAutoCompleteTask extends CustomAsyncTask {

		private List<AutoCompMessage> cities;

		public CityAutoCompleteTask(GBActivityMap activity) {
			super(activity, false);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				List<AutoCompMessage> listItems = cities;
				List<String> items = new ArrayList<String>();
				String cityName;
				String stateName;

				// Each suggestion is shown as city and state: "Springfield" and "IL" give
				// "Springfield, IL", and a repeat of that pair is dropped.
				int count = listItems.size();

				for (int i = 0; i < count; i++) {
					cityName = listItems.get(i).getCity();
					stateName = listItems.get(i).getState();

					String cityState = cityName + ", " + stateName;

					if (!items.contains(cityState)) {
						items.add(cityState);
					}
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.searchitem, items);

				cityField.setAdapter(adapter);

				try {
					cityField.showDropDown();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			cities = fetchCitySuggestions();
			return true;
		}
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_suggest_station_map);
	}

	private final class MapPinsTask extends CustomAsyncTask {
		public MapPinsTask(GBActivityMap activity) {
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// After placing the pins, the zoom message is shown when zoomLevelFlag is set and
				// hidden otherwise.
				locateOnMap(false);
				if (!zoomLevelFlag) {
					zoomMessageLabel.setVisibility(View.INVISIBLE);
				} else {
					zoomMessageLabel.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			try {
				// The exception's class is compared by name; that one exception still counts as
				// success, while any other RuntimeException gives false.
				queryMapWebService();
			} catch (RuntimeException e) {
				if (e.getClass().toString()
						.equals("class android.view.ViewRoot$CalledFromWrongThreadException")) {
					return true;
				} else {
					return false;
				}
			}

			return true;
		}
	}

	private static String getFirstAddressLine(Address address) {
		String streetAddress = "";
		if (address.getAddressLine(0) != null) {
			streetAddress = address.getAddressLine(0);
		}
		return streetAddress;
	}

	/**
	 * From "Springfield, IL 62701" takes "Springfield"; a line with no comma makes substring throw
	 * after city already holds the whole line, so the whole line is returned.
	 */
	private static String getCityFromAddress(Address address) {
		String city = "";
		try {
			if (address.getAddressLine(1) != null) {
				city = address.getAddressLine(1);
				city = city.substring(0, city.indexOf(","));
			}
		} catch (Exception e) {
		}
		return city;
	}

	/**
	 * From "Springfield, IL 62701" stripCityPrefix leaves "IL 62701" and the text before the first
	 * space gives "IL"; a null line or no space leaves the empty string.
	 */
	private static String getStateFromAddress(Address address) {
		String state = "";
		try {
			String cityState = stripCityPrefix(address.getAddressLine(1));
			state = cityState.substring(0, cityState.indexOf(" "));
		} catch (Exception e) {
		}
		return state;
	}

	private static String getZipFromAddress(Address address) {
		String zip = "";
		if (address.getPostalCode() != null) {
			zip = address.getPostalCode();
		}
		return zip;
	}

	/**
	 * Skips the comma and the one character after it.
	 */
	private static String stripCityPrefix(String address) {
		return address.substring(address.indexOf(",") + 2, address.length());
	}

	/**
	 * Linear search of statesValues; a value at index 5 gives 5, and an unknown value gives 0, the
	 * position validateAddress treats as no state.
	 */
	final int findStateIndex(String state) {
		boolean found = false;
		int position = 0;

		String[] states = getResources().getStringArray(R.array.statesValues);

		while (position < states.length && !found) {
			if (states[position].equals(state)) {
				found = true;
			} else {
				position++;
			}
		}
		if (!found) {
			position = 0;
		}
		return position;
	}

	/**
	 * The spinner position indexes statesNames and is used here on statesValues at the same index.
	 */
	private String loadLogo(int listPosition) {
		String[] names = getResources().getStringArray(R.array.statesValues);
		return names[listPosition];
	}

	/**
	 * Called only after validateAddress passes; overwrites the address, cross street, city and
	 * state read by fetchGeocode and the final query, leaving zipCode and county unchanged.
	 */
	private void readFormFields() {
		streetAddress = addressField.getText().toString();
		crossStreet = crossStreetField.getText().toString();
		city = cityField.getText().toString();
		state = loadLogo(stateSpinner.getSelectedItemPosition());
	}
}

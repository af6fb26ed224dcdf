package gbis.gbandroid.activities.station;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityAds;
import gbis.gbandroid.activities.report.ReportPrices;
import gbis.gbandroid.entities.AdInLine;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.entities.StationMessage;
import gbis.gbandroid.listeners.ScrollViewListener;
import gbis.gbandroid.queries.StationDetailsQuery;
import gbis.gbandroid.utils.CommonThreads;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.layouts.CustomScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that shows the current station (full details) the user has selected.
 * 
 */
public class StationDetails extends GBActivityAds implements ScrollViewListener
{
	private int stationId;
	StationMessage stationMessage;
	/** The user's member id. If the member is not log in this is blank. */
	private String memberId;
	/** The user's currently fuel preference. */
	private String fuelPreference;
	/** Reloads the station when the member id preference changes. */
	private PrefsListener prefsListener;
	/** Scale applied to the gallery thumbnails, based on the screen density. */
	private int densityScale;
	/** Object that is used to start threads to retrieve the station's photos. */
	private CommonThreads threads;
	private int favouriteId;
	private int amenityCount;
	private TableLayout amenitiesLayout;
	private TableRow amenityRow;
	private ViewGroup regularPriceRow;
	private ViewGroup midgradePriceRow;
	private ViewGroup premiumPriceRow;
	private ViewGroup dieselPriceRow;
	private TextView distanceView;
	private SensorManager sensorManager;
	private Sensor sensor;
	private SensorChangeListener sensorListener;
	private float lastSensorValue;
	
	/**
	 * Broadcast receiver used to receive the screen off intent.
	 */
    BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
    
	/**
	 * Handler passed to the thread that loads the station photo.
	 */
    final Handler photoHandler = new PhotoHandler(this);
	/**
	 * Handler passed to the thread that loads the gallery of station photos.
	 */
    final Handler galleryHandler = new GalleryHandler(this);

    /**
	 * Initialize this activity with the given parameters. Since this is the only
	 * way to display this activity, we make sure to get a station object thats
	 * is packages in the extras of the intent.
	 * 
	 * @param icicle
	 *            Contains data supplied from the creating activity.
	 */
    @Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		threads = new CommonThreads(this);

		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// The receiver is registered before the extras check, so every run of onCreate has the
		// matching unregisterReceiver in onDestroy.
		registerReceiver(screenOffReceiver, screenOffFilter);    
		
		prefsListener = new PrefsListener();

		// Must run before populateStation, which reads fuelPreference to pick the price row to
		// fill.
		loadPreferences();

		float density = getDensity();
		
		// Each screen density maps to a fixed multiplier for the gallery thumbnails, used in
		// ImageAdapter.getView. For example, a 30-pixel-wide thumbnail at density 1.5 is laid out
		// 120 pixels wide. These are exact float comparisons, so only these four densities set a
		// scale.
		if (density == 2f)
		{
			densityScale = 8;
		}
		else if (density == 1.5f)
		{
			densityScale = 4;
		}
		else if (density == 1f)
		{
			densityScale = 2;
		}
		else if (density == .75f)
		{
			densityScale = 1;
		}		

		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			// The database has to be open before populateStation, because loadBrandLogo reads and
			// writes the brand table.
			openDB();
			setContentView(R.layout.station);
			// When extras exist, a "station" parcelable is required; its id is read straight away.
			Station station = extras.getParcelable("station");
			stationId = station.getStationId();
			favouriteId = extras.getInt("favourite id");
			// Shows the data already carried by the list entry at once. startStationLoad then
			// replaces it with the full server details.
			populateStation(station);
			startStationLoad();
		}
		else
		{
			// Without extras there is no station to show, so the screen closes.
			finish();
		}
	}

	/**
	 * Reopens the database and reloads the member preferences.
	 */
    @Override
	protected void onResume()
	{
		super.onResume();
		openDB();		
		// The member id and fuel preference can change while another screen, such as login or
		// settings, is on top.
		loadPreferences();
	}

	/**
	 * Registers the listener for preference changes.
	 */
    @Override
	public void onStart()
	{
		super.onStart();
		// A change to member_id reloads the station. The listener stays registered until
		// onDestroy.
		mPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}
	
	@Override
    public void onPause()
	{
		super.onPause();
		unregisterSensors();
	}
	
	/**
	 * Releases the sensor listener and clears the references. Once sensorManager is null, later
	 * calls do nothing.
	 */
	void unregisterSensors()
	{
		if (sensorManager != null)
		{
			if (sensorListener != null)
			{
				sensorManager.unregisterListener(sensorListener);
				sensorListener = null;
			}
			
			sensor = null;
			sensorManager = null;
		}
	}

	/**
	 * fuelPreference is matched against the fuelValues array by position: 0 regular, 1 midgrade, 2
	 * premium, 3 diesel. A value that matches none of them, such as the "" default, fills no row.
	 */
	private void showPriceForFuel(double price, String when, String country, String who)
	{
		if (fuelPreference.equals(mRes.getStringArray(R.array.fuelValues)[0]))
		{
			bindPriceRow(regularPriceRow, price, country, when, who, getString(R.string.report_regular));
		}
		else if (fuelPreference.equals(mRes.getStringArray(R.array.fuelValues)[1]))
		{
			bindPriceRow(midgradePriceRow, price, country, when, who, getString(R.string.report_midgrade));
		}
		else if (fuelPreference.equals(mRes.getStringArray(R.array.fuelValues)[2]))
		{
			bindPriceRow(premiumPriceRow, price, country, when, who, getString(R.string.report_premium));
		}
		else if (fuelPreference.equals(mRes.getStringArray(R.array.fuelValues)[3]))
		{
			bindPriceRow(dieselPriceRow, price, country, when, who, getString(R.string.report_diesel));
		}		
	}
	
	private void bindPriceRow(ViewGroup row, double price, String country, String when,
	                          String member, String label)
	{
		TextView priceView = (TextView)row.findViewById(R.id.station_price_row_price);
		TextView priceTenthCentView = (TextView)row.findViewById(R.id.station_price_row_price_tenth_cent);
		TextView timeView = (TextView)row.findViewById(R.id.station_price_row_time);
		TextView memberView = (TextView)row.findViewById(R.id.station_price_row_memeber);
		TextView buttonView = (TextView)row.findViewById(R.id.station_price_row_update);
		TextView fuelTypeView = (TextView)row.findViewById(R.id.station_price_row_fuel_type);
		
		// Only the regular row is drawn in bold; the other rows keep the layout's typeface.
		if (row.getId() == R.id.selected_station_price_regular)
		{
			fuelTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			priceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			priceTenthCentView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		}
		
		fuelTypeView.setText(label);
		
		// A price of zero or less counts as no report. The row shows dashes, hides the member and
		// the tenth-cent view, and the button asks for a report instead of an update.
		if (price > 0)
		{
			// USA prices use two decimals plus the separate tenth-cent view; any other country
			// uses one decimal with the tenth-cent view hidden. country must not be null here.
			if (country.equals("USA"))
			{
				priceView.setText("" + VerifyFields.doubleToScale(price, 2));
				priceTenthCentView.setVisibility(View.VISIBLE);
			}
			else
			{
				priceView.setText("" + VerifyFields.doubleToScale(price, 1));
				priceTenthCentView.setVisibility(View.GONE);
			}
			// A null or empty time leaves the text already in the view.
			if (when != null && !when.equals(""))
			{
				timeView.setText(when);
			}
			memberView.setText(member);
			memberView.setVisibility(View.VISIBLE);
			buttonView.setText(getString(R.string.list_update));
		}
		else
		{
			priceView.setText("---");
			timeView.setText("---");
			memberView.setVisibility(View.GONE);
			priceTenthCentView.setVisibility(View.GONE);
			buttonView.setText(getString(R.string.list_report));			
		}
	}

	/**
	 * Unregisters the screen off receiver and the preferences listener.
	 */
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		try {
			// Any exception from removing the preference listener is ignored, so onDestroy always
			// finishes.
			mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		} catch (Exception e) {}
	}

	/**
	 * Shows the basic details of the station passed in the intent.
	 * 
	 * @param station
	 *            Station object that was selected from the list.
	 */
	private void populateStation(Station station)
	{
		// These rows are cached for showPriceForFuel, setClickListeners and getAdInsertIndex, so
		// they must be looked up before any of those run.
		regularPriceRow = ((ViewGroup)findViewById(R.id.selected_station_price_regular));
		midgradePriceRow = ((ViewGroup)findViewById(R.id.selected_station_price_midgrade));
		premiumPriceRow = ((ViewGroup)findViewById(R.id.selected_station_price_premium));
		dieselPriceRow = ((ViewGroup)findViewById(R.id.selected_station_price_diesel));
		
		((CustomScrollView)findViewById(R.id.selected_station_scroll_view)).setOnScrollViewListener(this);
		
		TextView view = (TextView)findViewById(R.id.selected_station_name);
		view.setText(station.getStationName());
		view = (TextView)findViewById(R.id.selected_station_address);
		view.setText(station.getAddress());
		view = (TextView)findViewById(R.id.selected_station_city);
		view.setText(station.getCity());
		distanceView = (TextView)findViewById(R.id.selected_station_distance);
		
		// Some stations don't have postal codes.
		if (station.getPostalCode() != null)
		{
			view = (TextView)findViewById(R.id.selected_station_postal_cd);
			view.setText(station.getPostalCode());
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view = (TextView)findViewById(R.id.selected_station_postal_cd);
			view.setVisibility(View.GONE);
		}
		
		loadBrandLogo(station);
		
		// A price of 0 means the list entry had no price for the preferred fuel, and the rows keep
		// their layout defaults. The member is passed as "" because the list data names no
		// reporter.
		double price = station.getPrice(this, fuelPreference);
		
		if (price != 0)
		{
			showPriceForFuel(price, station.getTimeSpottedConverted(this, fuelPreference),
			                 station.getCountry(), "");
		}
		
		// Only ListMessage entries carry a precomputed distance.
		if (station instanceof ListMessage)
		{
			showDistance(station, ((ListMessage)station).getDistance());			
		}
	}

	private void loadBrandLogo(Station station)
	{
		ImageView imageView = ((ImageView)findViewById(R.id.selected_station_logo));
		ImageLoader imgLoader = new ImageLoader(this, R.drawable.logo_generic, "/Android/data/gbis.gbandroid/cache/Brands");
		String imageUrl = GBApplication.getInstance().getImageUrl(station.getGasBrandId(),
		                                                          getDensity());
		imageView.setTag(String.valueOf(station.getGasBrandId()));
		
		try
		{
			// A brand id of 0 or less has no logo of its own, so the generic one is used.
			if (station.getGasBrandId() > 0)
			{
				Cursor cursor = getBrand(station.getGasBrandId());
				int version;
				
				try
				{
					// Add this brand if it's not present in the DB.
					if (cursor.getCount() == 0)
					{
						addBrand(station.getGasBrandId(), station.getGasBrandVersion());
						cursor.close();
						cursor = getBrand(station.getGasBrandId());
					}
					
					cursor.moveToFirst();
					version = cursor.getInt(cursor.getColumnIndex("version"));
				}
				finally
				{
					cursor.close();
				}
				boolean nullImageDetected = false;
				
				// A newer brand version from the server flags the cached logo as outdated for
				// displayImage. The stored version is raised so the next visit does not flag it
				// again.
				if (station.getGasBrandVersion() > version)
				{
					nullImageDetected = true;
					updateBrandVersion(station.getGasBrandId(), station.getGasBrandVersion());					
				}
				
				imgLoader.displayImage(imageUrl,
				                       this,
				                       imageView,
				                       nullImageDetected,
				                       0,
				                       String.valueOf(station.getGasBrandId()));				
			}
			else
			{
				imageView.setImageDrawable(mRes.getDrawable(R.drawable.logo_generic));
			}
		}
		catch (Exception e)
		{
			// On any failure the logo view keeps whatever it already showed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Performs a basic bindings to the listener methods.
	 */
	private void setClickListeners()
	{
		// This is only called after a successful load, because every listener here reaches
		// stationMessage, which is null before then.
		RelativeLayout reportButton = (RelativeLayout)findViewById(R.id.selected_station_button_report_price);
		RelativeLayout uploadButton = (RelativeLayout)findViewById(R.id.selected_station_button_upload_picture);
		RelativeLayout showMapButton = (RelativeLayout)findViewById(R.id.selected_station_button_center_map);
		Button reportMainButton = (Button)findViewById(R.id.selected_station_button_report);

		reportMainButton.setOnClickListener(new ReportMainButtonClickListener(this, reportMainButton));
		reportButton.setOnClickListener(new ReportPriceButtonClickListener(this));
		showMapButton.setOnClickListener(new ShowMapButtonClickListener(this));
		uploadButton.setOnClickListener(new UploadPictureButtonClickListener(this));
		
		ReportPriceClickListener listener = new ReportPriceClickListener();
		
		regularPriceRow.setOnClickListener(listener);
		midgradePriceRow.setOnClickListener(listener);
		premiumPriceRow.setOnClickListener(listener);
		dieselPriceRow.setOnClickListener(listener);
	}
	
	private void showDistance(Station station, double distance)
	{
		// Display the distance to the station only when we have a valid
		// location fix.
		if (distance != 0 && myLocation != null && !(myLocation.getLatitude() == 0 &&
			myLocation.getLongitude() == 0))
		{
			// A "miles" preference shows miles, and any other non-empty value shows kilometres.
			// With no preference, USA stations use miles and all others use kilometres. Distances
			// arrive in miles and are multiplied by 1.609344 km per mile, so 3 mi becomes 4.828 km
			// before rounding.
			String pref = mPrefs.getString("distancePreference", "");

			try
			{
				if (!pref.equals(""))
				{
					if (pref.equals("miles"))
					{
						distanceView.setText(VerifyFields.roundTwoDecimals(distance) + " mi");
					}
					else
					{
						distanceView.setText(VerifyFields.roundTwoDecimals(distance * 1.609344)
						                     + " km");
					}
				}
				else
				{
					if (station.getCountry().equals("USA"))
					{
						distanceView.setText(VerifyFields.roundTwoDecimals(distance) + " mi");
					}
					else
					{
						distanceView.setText(VerifyFields.roundTwoDecimals(distance * 1.609344)
								             + " km");
					}
				}				
			}
			catch (Exception e)
			{}
		}
	}
	
	/**
	 * Creates the options menu (the Android one) that shows up when the user
	 * presses the menu button.
	 * 
	 * @param menu
	 *            Options menu object that holds the options button containers.
	 * @return true if successful in loading the menu options.
	 */
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.stationoptionmenu, menu);
		return true;
	}
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Returning false keeps the menu from showing until the full details have loaded.
		boolean hasStation = stationMessage != null;
		
		if (hasStation)
		{
			// The fourth item of stationoptionmenu is treated as the favourites entry. Reordering
			// the menu resource changes which item receives these titles and icons.
			menu.getItem(3).setVisible(true);
			menu.getItem(3).setEnabled(true);
			
			// isIsFav 0 offers "add". Any other value offers managing favourites.
			if (stationMessage.isIsFav() == 0)
			{
				menu.getItem(3).setTitle(getString(R.string.button_fav_add_station));
				menu.getItem(3).setIcon(R.drawable.menu_icon_add_fav);				
			}
			else
			{
				menu.getItem(3).setTitle(getString(R.string.button_fav_manage_favorites));
				menu.getItem(3).setIcon(R.drawable.menu_icon_remove_fav);				
			}
		}
		
		return hasStation;
	}
	
	/**
	 * Perform an action for the selected item from the menu.
	 * 
	 * @param item
	 *            The menu item that was selected.
	 * 
	 * @return true if the selection was handled.
	 */
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
			case R.id.option_menu_station_report_prices:
				openReportPrices();
				break;
			case R.id.option_menu_station_upload_photo:
				uploadPicture();
				break;
			case R.id.option_menu_station_show_map:
				showOnMap();
				break;				
			case R.id.option_menu_station_fav:
				// The title set in onPrepareOptionsMenu carries the favourite state. The
				// preferences are reloaded because a login may have happened since they were last
				// read.
				if (item.getTitle().equals(getString(R.string.button_fav_add_station)))
				{
					loadPreferences();
					
					// An empty member id means no one is logged in.
					if (memberId.equals(""))
					{
						showMessage(getString(R.string.station_fav_login_required));
						showLogin();
					}
					else
					{
						addFavourite();
					}
					
					// This break sits inside the "add" branch. Without it, control falls through
					// to showFavourites.
					break;
				}
				
				showFavourites();
				break;
			case R.id.option_menu_station_settings:
				launchSettings();
				break;
			case R.id.option_menu_station_search:
				showCityZipSearch();
				break;
			default:
				// Unhandled items return false so they can be handled elsewhere.
				return false;
		}
		
		return true;
	}
	
	/**
	 * Handles the results of the report prices and add favourite activities.
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			// Request code 3 comes from openReportPrices. Its result code 3 is forwarded with the
			// data to this screen's caller, and then the screen closes.
			case 3:
				// Pass the result on and close this activity.
				if (resultCode != Activity.RESULT_CANCELED)
				{
					if (resultCode == 3)
					{
						setResult(3, data);
						finish();
					}
				}
				break;
			// On RESULT_OK, success is passed up and this screen closes.
			case 4:
				// Close this activity on success.
				if (resultCode != Activity.RESULT_CANCELED)
				{
					if (resultCode == Activity.RESULT_OK)
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
				}

				break;
			// Request code 5 comes from addFavourite.
			case 5:
				if (resultCode != Activity.RESULT_CANCELED)
				{
					if (resultCode == Activity.RESULT_OK)
					{
						// The station is marked as a favourite locally, so the menu offers
						// "manage" next time without a reload.
						ImageView imageView = ((ImageView)findViewById(R.id.selected_station_is_fav));
						imageView.setVisibility(View.VISIBLE);
						stationMessage.setIsFav(1);
					}
				}
				break;
		}
	}

	/**
	 * Called by the system when the device configuration changes while your
	 * activity is running. It's overriden to rebuild the amenities table, as
	 * the number of amenities per row depends on the screen width.
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Before the details load there are no amenities to rebuild.
		if (stationMessage != null)
		{
			showAmenities();
		}
	}

	/**
	 * Starts the task that loads the station details from the server.
	 */
	private void startStationLoad()
	{
		// Each call starts a new task; it runs on creation and whenever member_id changes.
		new LoadStationTask(this).execute();
	}

	/**
	 * Called by the execution of the <code>showStationDetails()</code> method.
	 * Starts the thread that loads the first station photo.
	 */
	private void startPhotoThread()
	{
		// Callers must make sure the photo list is not empty. The first photo's medium image
		// becomes the main picture.
		threads.startPhotoProgressThread(photoHandler,
		                                 stationMessage.getStationPhotos().get(0).getMediumPath());
	}

	/**
	 * Called by the execution of the <code>showStationDetails()</code> method.
	 * Starts the thread that loads the small station photos shown in the
	 * gallery.
	 */
	private void startGalleryThread()
	{
		// Get the image URLs to the small images.
		String[] imageUrls = getSmallPhotoPaths();
		threads.startGalleryProgressThread(galleryHandler, imageUrls);
	}
	
	/**
	 * Loop through the photos that the station has and
	 * extract the thumnail path for each photo in the
	 * photo collection.
	 * 
	 * @return a string array with the paths to the thumnaiils.
	 */
	private String[] getSmallPhotoPaths()
	{
		// Get the image URLs to the small images.
		String[] imageUrls = new String[stationMessage.getStationPhotos().size()];
		int i = 0, max = stationMessage.getStationPhotos().size();

		for (; i < max; i++)
		{
			imageUrls[i] = stationMessage.getStationPhotos().get(i).getSmallPath();
		}		
		
		return imageUrls;
	}

	private void queryStation()
	{
		Type responseType = new StationTypeToken(this).getType();
		// Runs from LoadStationTask.queryWebService. The first entry of the payload list is taken
		// as this station.
		mResponseObject = new StationDetailsQuery<>(this, mPrefs, responseType).getResponseObject(stationId);
		List<StationMessage> stations = (List<StationMessage>)mResponseObject.getPayload();
		stationMessage = stations.get(0);
	}

	private void showStationDetails()
	{
		TextView view = (TextView)findViewById(R.id.selected_station_name);
		TextView addressView = (TextView)findViewById(R.id.selected_station_address);
		TextView cityView = (TextView)findViewById(R.id.selected_station_city);
		TextView postalCodeView = (TextView)findViewById(R.id.selected_station_postal_cd);
		TextView phoneView = (TextView)findViewById(R.id.selected_station_phone);
		ImageView favView = (ImageView)findViewById(R.id.selected_station_is_fav);
		
		view.setText(stationMessage.getStationName());
		
		// Stations that aren't at an intersection are described as near the
		// cross street.
		String crossFilter = ((stationMessage.isNotIntersection()) ? "near" : "&");
		
		// Gives "Main St near Oak Ave" when the station is not at the intersection, and "Main St &
		// Oak Ave" otherwise.
		addressView.setText(stationMessage.getAddress() + " " + crossFilter + " "
		              + stationMessage.getCrossStreet());
		cityView.setText(stationMessage.getCity() + ", " + stationMessage.getState());
		postalCodeView.setText(stationMessage.getPostalCode());
		postalCodeView.setVisibility(View.VISIBLE);
		
		// getPhone must not be null. An empty phone leaves the phone view as the layout set it.
		if (!stationMessage.getPhone().equals(""))
		{
			phoneView.setVisibility(View.VISIBLE);
			phoneView.setText(stationMessage.getPhone());
			phoneView.setOnClickListener(new PhoneClickListener(this));
		}
		
		if (stationMessage.isIsFav() == 1)
		{
			favView.setVisibility(View.VISIBLE);
		}
		else
		{
			favView.setVisibility(View.GONE);
		}
		
		showPrices();
		showAmenities();
		showPriceComments();

		// With photos, the main photo and the gallery thumbnails load on separate threads. Without
		// them, the placeholder is shown.
		if (stationMessage.getStationPhotos().size() > 0)
		{
			view = (TextView)findViewById(R.id.selected_station_gallery_loading);
			view.setVisibility(View.VISIBLE);
			view = (TextView)findViewById(R.id.selected_station_photo_collection_title);
			view.setVisibility(View.VISIBLE);
			startPhotoThread();
			startGalleryThread();
		}
		else
		{
			showNoPhotos();
		}
		
		// Ads are placed relative to the price rows, so this comes after showPrices.
		showInlineAds();
		
		StationMessage station = stationMessage;
	}

	private void showPrices()
	{
		bindPriceRow(regularPriceRow, stationMessage.getRegPrice(),
		             stationMessage.getCountry(),
		             stationMessage.getTimeSpottedConverted(this,
			                                                getString(R.string.regular_type)),
		             stationMessage.getRegMemberId(), getString(R.string.report_regular));
		bindPriceRow(midgradePriceRow, stationMessage.getMidPrice(),
		             stationMessage.getCountry(),
		             stationMessage.getTimeSpottedConverted(this,
			                                                getString(R.string.midgrade_type)),
		             stationMessage.getMidMemberId(), getString(R.string.report_midgrade));
		bindPriceRow(premiumPriceRow, stationMessage.getPremPrice(),
		             stationMessage.getCountry(),
		             stationMessage.getTimeSpottedConverted(this,
			                                                getString(R.string.premium_type)),
		             stationMessage.getPremMemberId(), getString(R.string.report_premium));
		bindPriceRow(dieselPriceRow, stationMessage.getDieselPrice(),
		             stationMessage.getCountry(),
		             stationMessage.getTimeSpottedConverted(this,
			                                                getString(R.string.diesel_type)),
		             stationMessage.getDieselMemberId(), getString(R.string.report_diesel));
	}
	
	private void showAmenities()
	{
		// Resetting the count and clearing the table lets onConfigurationChanged rebuild from
		// scratch.
		amenityCount = 0;
		amenitiesLayout = (TableLayout)findViewById(R.id.selected_station_layout_ammenities);
		amenitiesLayout.removeAllViews();
		amenitiesLayout.setStretchAllColumns(true);
		amenityRow = new TableRow(this);
		
		if (stationMessage.hasRegularGas())
		{
			addAmenity(getString(R.string.station_features_regular), R.drawable.regular_gas);
		}
		if (stationMessage.hasMidgradeGas())
		{
			addAmenity(getString(R.string.station_features_midgrade), R.drawable.midgrade_gas);
		}
		if (stationMessage.hasPremiumGas())
		{
			addAmenity(getString(R.string.station_features_premium), R.drawable.premium_gas);
		}
		if (stationMessage.hasDiesel())
		{
			addAmenity(getString(R.string.station_features_diesel), R.drawable.diesel);
		}
		if (stationMessage.hasE85())
		{
			addAmenity(getString(R.string.station_features_ethanol), R.drawable.e85);
		}
		if (stationMessage.hasPropane())
		{
			addAmenity(getString(R.string.station_features_propane), R.drawable.propane);
		}
		if (stationMessage.hasCStore())
		{
			addAmenity(getString(R.string.station_features_convenience_store), R.drawable.c_store);
		}
		if (stationMessage.hasServiceStation())
		{
			addAmenity(getString(R.string.station_features_service_station), R.drawable.service_station);	
		}
		if (stationMessage.hasPayAtPump())
		{
			addAmenity(getString(R.string.station_features_pay_at_pump), R.drawable.pay_at_pump);
		}
		if (stationMessage.hasRestaurant())
		{
			addAmenity(getString(R.string.station_features_restaurant), R.drawable.restaurant);
		}
		if (stationMessage.hasRestrooms())
		{
			addAmenity(getString(R.string.station_features_restrooms), R.drawable.restrooms);
		}
		if (stationMessage.hasAir())
		{
			addAmenity(getString(R.string.station_features_air_hose), R.drawable.air);
		}
		if (stationMessage.hasPayphone())
		{
			addAmenity(getString(R.string.station_features_pay_phone), R.drawable.payphone);
		}
		if (stationMessage.hasAtm())
		{
			addAmenity(getString(R.string.station_features_atm), R.drawable.atm);
		}
		if (stationMessage.hasOpen247())
		{
			addAmenity(getString(R.string.station_features_open_24_7), R.drawable.open_247);
		}
		if (stationMessage.hasTruckStop())
		{
			addAmenity(getString(R.string.station_features_truck_stop), R.drawable.truckstop);
		}
		if (stationMessage.hasCarWash())
		{
			addAmenity(getString(R.string.station_features_car_wash), R.drawable.carwash);
		}	
		
		// With no amenities, the table holds only a message.
		if (amenitiesLayout.getChildCount() == 0)
		{
			TextView txt = new TextView(this);
			
			txt.setText(mRes.getString(R.string.station_no_features));
			txt.setTextColor(mRes.getColor(R.color.black));
			txt.setTextSize(16f);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			
			amenitiesLayout.addView(txt);
		}
	}
	
	private void addAmenity(String name, int drawableId)
	{
		// A count of 1 opens a new row. The count returns to 0 when a row is full, so the next
		// amenity starts another row.
		amenityCount++;
		if (amenityCount == 1)
		{
			amenityRow = new TableRow(this);
			amenitiesLayout.addView(amenityRow);
		}
		
		RelativeLayout amenity = (RelativeLayout)mInflater.inflate(R.layout.amenity, null);
		ImageView icon = (ImageView)amenity.findViewById(R.id.amenity_icon);
		icon.setImageResource(drawableId);
		TextView title = (TextView)amenity.findViewById(R.id.amenity_legend);
		title.setText(name);
		
		amenityRow.addView(amenity);
		
		// A row holds the screen width divided by 100 density-independent pixels. For example, 480
		// px at density 1.5 gives 3.2, so the row closes once the count reaches 4, giving 4 per
		// row.
		if (amenityCount >= (mRes.getDisplayMetrics().widthPixels / (100f * getDensity())))
		{
			amenityCount = 0;
		}
	}
	
	/**
	 * The list is never empty when it comes from addComment. ["Regular", "Premium"] gives
	 * "Regular, Premium: ".
	 */
	private static String formatCommentGroup(List<String> list)
	{
		String commentGroup = list.get(0);
		
		for (int i = 1, max = list.size(); i < max; i++)
		{
			commentGroup += ", " + list.get(i);
		}
		
		return commentGroup + ": ";
	}
	
	private void showPriceComments()
	{
		TextView comments = (TextView)findViewById(R.id.selected_station_price_comments);
		// The map is keyed by comment text, and each value lists the grades that share that text.
		// LinkedHashMap keeps the first-seen order: regular, midgrade, premium, diesel.
		Map<String, List<String>> priceComments = new LinkedHashMap<String, List<String>>();
		
		addComment(priceComments, stationMessage.getRegComments(), getString(R.string.report_regular));
		addComment(priceComments, stationMessage.getMidComments(), getString(R.string.report_midgrade));
		addComment(priceComments, stationMessage.getPremComments(), getString(R.string.report_premium));
		addComment(priceComments, stationMessage.getDieselComments(), getString(R.string.report_diesel));
		
		if (!priceComments.isEmpty())
		{
			// If the map is empty, then no comment will be shown.
			Set<String> set = priceComments.keySet();
			Iterator<String> iterator = set.iterator();
			
			// A single distinct comment is shown without any grade prefix, even when several
			// grades share it.
			if (priceComments.size() == 1)
			{
				// If there is only one comment, then just display it.
				String comment = iterator.next();
				comments.setText(comment);
			}
			else
			{
				// If there is more than one comment, then execute this code
				// block.
				String totalComment = "";
				
				while (iterator.hasNext())
				{
					String key = iterator.next();
					// Lines are joined without a trailing newline, for example "Regular, Midgrade:
					// Cash only\nDiesel: Closed".
					totalComment += formatCommentGroup(priceComments.get(key)) + key
					                + ((iterator.hasNext()) ? "\n" : "");
				}
				
				comments.setText(totalComment);
			}
			
			comments.setVisibility(View.VISIBLE);
		}
		else
		{
			comments.setVisibility(View.GONE);
		}
	}
	
	private static void addComment(Map<String, List<String>> priceComments,
	                               String price, String gradeString)
	{
		// Null or empty comments are skipped. Identical texts collapse into one entry.
		if (price != null && !price.equals(""))
		{
			List<String> values = priceComments.get(price);
			
			if (values == null)
			{
				values = new ArrayList<String>();
				priceComments.put(price, values);
			}
			
			values.add(gradeString);
		}		
	}

	/**
	 * Opens the camera dialog for the station, asking the user to log in
	 * first if there is no member id.
	 */
	final void uploadPicture()
	{
		// The preferences are reread so that a login made since the last read is seen.
		loadPreferences();
		
		// If we don't have the memberId, then force a login.
		if (memberId.equals(""))
		{
			showMessage(getString(R.string.station_login_required));
			showLogin();
		}
		// Else take a station picture.
		else
		{
			showCameraDialog(stationMessage);
		}
	}

	/**
	 * Shows the placeholder image when the station has no photos.
	 */
	final void showNoPhotos()
	{
		// The progress bar is hidden, and tapping the placeholder is wired to
		// NoPhotosClickListener.
		ImageView imageView = ((ImageView)findViewById(R.id.selected_station_picture));
		((ProgressBar)findViewById(R.id.selected_station_picture_loading_progress)).setVisibility(View.GONE);
		imageView.setImageDrawable(mRes.getDrawable(R.drawable.no_station_photos));
		((TextView)findViewById(R.id.selected_station_picture_upload_label)).setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new NoPhotosClickListener(this));
	}

	private void showInlineAds()
	{
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.selected_station_layout);
		ViewGroup viewGroup = null;
		float density = getDensity();
		List<AdInLine> ads = stationMessage.getAdsInLine();
		
		for (int i = 0, total = ads.size(); i < total; i++)
		{
			AdInLine ad = ads.get(i);
			
			// Only positions 1 to 5 are placed; other ads are ignored.
			if (ad.getPosition() > 0 && ad.getPosition() < 6)
			{
				viewGroup = new LinearLayout(this);
				ViewGroup afterView[] = new ViewGroup[1];
				// afterView receives the price row the ad is placed against, and its margins are
				// copied below.
				int index = getAdInsertIndex(ad.getPosition(), rootLayout, afterView);
				
				rootLayout.addView(viewGroup, index);
				
				// LinearLayout creates the params during addView, so they are read only after the
				// ad has been added.
				LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams)viewGroup.getLayoutParams();
				LinearLayout.LayoutParams afterParams = (LinearLayout.LayoutParams)afterView[0].getLayoutParams();
				
				if (ad.getHeight() > 0)
				{
					// The ad height is in density-independent units: 50 at density 1.5 becomes 75
					// px.
					rootParams.height = (int)(ad.getHeight() * getDensity());
				}
				else
				{
					rootParams.height = afterView[0].getHeight();
				}
				
				rootParams.setMargins(afterParams.leftMargin, afterParams.topMargin,
				                      afterParams.rightMargin, afterParams.bottomMargin);
				
				WebView webView = new WebView(this);
				webView.loadData(ad.getHtml(), "text/html", "utf-8");
				// Make the html content view to be on top of the background
				// drawable.
				webView.setBackgroundColor(0);
				
				// 2 dp of padding, which is 3 px at density 1.5.
				viewGroup.setPadding((int)(2 * density), (int)(2 * density),
				                     (int)(2 * density), (int)(2 * density));
				viewGroup.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				                                                         ViewGroup.LayoutParams.FILL_PARENT));		
				viewGroup.setBackgroundDrawable(new ShapeDrawable(new AdBackgroundShape(this,
				                                                                        ad,
				                                                                        viewGroup)));

				// getUrl must not be null. An empty URL leaves the ad without click or touch
				// handling.
				if (!ad.getUrl().equals(""))
				{
					viewGroup.setFocusable(true);
					viewGroup.setOnClickListener(new AdClickListener(this, ad));
					webView.setOnTouchListener(new AdTouchListener(this, ad));
				}
			}
		}
	}

	private int getAdInsertIndex(int position, LinearLayout rootLayout,
			ViewGroup[] afterView)
	{
		ViewGroup afterGroup = null;
		int index = 0;
		
		switch (position)
		{
			// Position 1 skips the search, returns the fixed child index 3, and uses the regular
			// row for sizing. Positions 2 to 5 go directly after their price row. If that row is
			// not a direct child, the index stays 0, which is the top.
			case 1:
				afterGroup = regularPriceRow;
				afterView[0] = afterGroup;
				return 3;
			case 2:
				afterGroup = regularPriceRow;
				break;
			case 3:
				afterGroup = midgradePriceRow;
				break;
			case 4:
				afterGroup = premiumPriceRow;
				break;
			case 5:
				afterGroup = dieselPriceRow;
				break;
			// Only positions 1 to 5 reach here from showAds.
			default:
				afterView[0] = null;
		}
		
		for (int i = 0, total = rootLayout.getChildCount(); i < total; i++)
		{
			if (afterGroup == rootLayout.getChildAt(i))
			{
				index = i + 1;
				break;
			}
		}
		
		afterView[0] = afterGroup;
		return index;
	}
	
	/**
	 * Load the following member specific preferences.
	 * 
	 * <li>member_id</li> <li>fuelPreference</li>
	 */
	private void loadPreferences()
	{
		// Both default to "", never null. An empty member_id means logged out.
		memberId = mPrefs.getString("member_id", "");
		fuelPreference = mPrefs.getString("fuelPreference", "");
	}
	
	/**
	 * Starts the add favourite activity for this station.
	 */
	private void addFavourite()
	{
		Intent intent = new Intent(this, FavAddStation.class);
		intent.putExtra("station", stationMessage);
		// Request code 5 is matched in onActivityResult.
		startActivityForResult(intent, 5);
	}
	
	/**
	 * Opens the given url in a viewer activity.
	 * 
	 * @param url
	 *            The web address to go to.
	 */
	void openUrl(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * Uses the Android phone dialer and dials the phone number shown on the
	 * details screen.
	 * 
	 * @param phone
	 *            Phone number of the station.
	 */
	void dialNumber(String phone)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	/**
	 * Shows the Report Prices activity.
	 */
	final void openReportPrices()
	{
		// Launch the Report Prices.
		Intent i = new Intent(this, ReportPrices.class);
		i.putExtra("station", stationMessage);
		i.putExtra("my location", myLocation);
		i.putExtra("time offset", stationMessage.getTimeOffset());
		i.putExtra("fuel regular", stationMessage.getRegPrice());
		i.putExtra("time spotted regular", stationMessage.getRegTimeSpotted());
		i.putExtra("fuel midgrade", stationMessage.getMidPrice());
		i.putExtra("time spotted midgrade", stationMessage.getMidTimeSpotted());
		i.putExtra("fuel premium", stationMessage.getPremPrice());
		i.putExtra("time spotted premium", stationMessage.getPremTimeSpotted());
		i.putExtra("fuel diesel", stationMessage.getDieselPrice());
		i.putExtra("time spotted diesel", stationMessage.getDieselTimeSpotted());
		i.putExtra("favourite id", favouriteId);
		// Request code 3 is matched in onActivityResult.
		startActivityForResult(i, 3);
	}

	/**
	 * Launches maps, passing it the coordinates to the current station.
	 */
	final void showOnMap()
	{
		// Directions need a starting point, so check for a last known
		// location first.
		Location currLocation = getLastKnownLocation();
		
		// If there's no location, show the station only on the map.
		if (currLocation != null)
		{
			showDirections(stationMessage.getLatitude(), stationMessage.getLongitude(), currLocation);
		}
		else
		{
			// First tell the user that there is no location.
			showMessage(getString(R.string.station_gps_error));
			// Then show the station on the map.
			showStationOnMap(stationMessage);
		}		
	}

	/**
	 * Launch the picture viewer.
	 */
	void openPhotoViewer(int initialPosition)
	{
		Intent intent = new Intent(this, PictureView.class);
		intent.putExtra("station", stationMessage);
		intent.putExtra("station photos position", initialPosition);
		startActivity(intent);
	}
	
	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy)
	{
		// Any vertical scroll hides the ads. Changes that are horizontal only are ignored.
		if (y != oldy)
		{
			hideAds();
		}
	}
	
	private void updateDistance()
	{
		// Both the station and a location fix are needed.
		if (stationMessage != null && myLocation != null)
		{
			Location locationA = new Location("Station");
			locationA.setLatitude(stationMessage.getLatitude());
			locationA.setLongitude(stationMessage.getLongitude());
			float metersDistance = myLocation.distanceTo(locationA);
			// Converts metres to miles, because showDistance expects miles: 5000 m is 5 km, which
			// is about 3.107 mi.
			double milesDistance = (metersDistance/1000f)/1.609344;
			
			showDistance(stationMessage, milesDistance);
		}
	}
	
	@Override
	public void onMyLocationChanged(Location location)
	{
		super.onMyLocationChanged(location);
		updateDistance();
	}
	
    @Override
	protected void setAdsAfterGPSServiceConnected()
	{
		// The refresh time defaults to 0 when the preference is absent.
		int refreshTime = mPrefs.getInt("adStation", 0);
		setAdConfiguration(getString(R.string.google_admob_ads_station_screen), refreshTime);
		// Location updates, and with them distance updates, start only once the GPS service is
		// connected.
		registerMyLocationChangedListener(this);
	}
    
    @Override
    protected String setAnalyticsPageName()
    {
    	return getString(R.string.google_analytics_page_station_details);
    }

	/**
	 * imageview adapter object used to draw the user added images for the current station selected by the user.
	 * 
	 */
	public class ImageAdapter extends BaseAdapter
	{
		/** Context used to create the image views. */
		private Context context;
		/** Current res id of the background drawable. */
		int backgroundResId;
		/** Collection of drawables used by the gallery widget. */
		private BitmapDrawable[] drawables;

		/**
		 * Constructor that builds the drawables for the given bitmaps.
		 * 
		 * @param context
		 *            Context object, representing this instance of the station
		 *            details.
		 */
		public ImageAdapter(Context context, Bitmap[] bitmapThumnails)
		{
			this.context = context;
			// The thumbnail background is 0 when unset. The TypedArray must be recycled after it
			// is read.
			TypedArray attr = obtainStyledAttributes(R.styleable.ShowStation);
			backgroundResId = attr.getResourceId(R.styleable.ShowStation_android_galleryItemBackground, 0);
			attr.recycle();
			
			int i = 0;
			
			// Populate the drawable array.
			drawables = new BitmapDrawable[bitmapThumnails.length];
			// One drawable per bitmap, in order, so a gallery position matches the thumbnail's
			// index.
			for (Bitmap bitmap : bitmapThumnails) 
			{
				drawables[i] = new BitmapDrawable(bitmap);
				i++;		    	
		    }
		}

		/**
		 * Returns the position that points to an image.
		 * 
		 * @return position Use this to locate an image.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		/**
		 * Return the unique id for the position in the gallery.
		 * 
		 * @return position.
		 */
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Return the view that represents this specific view (in the gallery) that
		 * points to this specific image.
		 * 
		 * @param position
		 *            Position in the gallery.
		 * @param convertView
		 *            Reused view that is return to the caller of this method.
		 * @param parent
		 *            Collecton of views in the Gallery view.
		 * 
		 * @return ImageView object pointing to a gallery bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView i = new ImageView(context);

			i.setImageDrawable(drawables[position]);
			// Set the layout parameters for the view.
			i.setLayoutParams(new Gallery.LayoutParams((drawables[position].getIntrinsicWidth()*densityScale),
			                                           (drawables[position].getIntrinsicHeight()*densityScale)));
			// Set the background from the styled attribute.
			i.setBackgroundResource(backgroundResId);

			return i;
		}

		/**
		 * Returns the number of images in this adapter.
		 * 
		 * @return The number of images in the data array in this adapter.
		 */
		public int getCount()
		{
			return drawables.length;
		}
	}

	/**
	 * Class used as the implemented method for when the <code>SharePrefs</code>
	 * class changes a value in the preferences.
	 * 
	 */
	private final class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		/**
		 * Reloads the station when the member id changes.
		 * 
		 * @param sharedPreferences
		 *            Data object containing individual items of stored data.
		 * @param key
		 *            The name of the specific preference that changed.
		 */
		public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
		                                            String key)
		{
			// Other keys are ignored; only a member change reloads member-specific data such as
			// the favourite state.
			if (key.equals("member_id"))
			{
				startStationLoad();
			}
		}
	}
	
	/**
	 * Listener class that processes the sensor events as they happen.
	 * 
	 */
	private final class SensorChangeListener implements SensorEventListener
	{
		StationDetails activity;

		/**
		 * Receives the sensor values as they change and keeps the first value.
		 * 
		 * @param event
		 *            Set of values for each sensor axis.
		 */
		public final void onSensorChanged(SensorEvent event)
		{
			// Events from sensors other than the one this activity holds are ignored.
			if (event.sensor == activity.sensor)
			{
				// Every reading is stored, so each comparison is against the latest value, not
				// against the last one that exceeded the tolerance of 2.
				float previousValue = activity.lastSensorValue;
				activity.lastSensorValue = event.values[0];

				// Only react when the value changed by more than the tolerance.
				if (Math.abs(previousValue - activity.lastSensorValue) > 2f &&
				    activity.stationMessage != null)
				{
					StationDetails details = activity;
					StationMessage station = activity.stationMessage;
				}
			}
		}

		/**
		 * Override the abstract method that is called when the sensor accuracy
		 * values change. We'll do nothing here.
		 * 
		 * @param sensor
		 *            Sensor type that changed.
		 * @param accuracy
		 *            The new accuracy value for the sensor type.
		 */
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
	}
	
	/**
	 * Listener class that process when the user presses down on any price row
	 * on the screen.
	 *
	 */
	private final class ReportPriceClickListener implements View.OnClickListener
	{
		public final void onClick(View v)
		{
			// The " Row" suffix keeps row taps apart from the report button in analytics.
			setAnalyticsTrackEventScreenButton(getString(R.string.button_station_report_price) +
			                                   " Row");
			openReportPrices();
		}
	}
	
	/**
     * Async task that loads the station details from the web service.
     */
	private final class LoadStationTask extends CustomAsyncTask
	{
		/**
		 * Set the handle to the station activity when we instantiate this object.
		 * 
		 * @param activity Object that represents the station activity.
		 */
		public LoadStationTask(GBActivity activity)
		{
			super(activity);
		}
		
		/**
		 * Method that will be run in the background.
		 */
		protected boolean queryWebService()
		{
			queryStation();
			
			// Reports success whenever queryStation returns without throwing.
			return true;
		}
		
		/**
		 * Shows the station details, or the unavailable message when the
		 * query failed.
		 * 
		 *  @param success Flag that indicates the query was successful.
		 */
		protected final void onPostExecute(Boolean success)
		{
			super.onPostExecute(success);

			if (success)
			{
				TextView view = (TextView)findViewById(R.id.selected_station_features_loading);
				view.setVisibility(View.GONE);
				// Set the listeners for the buttons and price rows.
				setClickListeners();
		        showStationDetails();
			}
			else
			{
				// Show the unavailable message and the no photos image.
				((TextView)findViewById(R.id.selected_station_features_loading)).setText(getString(R.string.station_features_unavailable));
				// On failure, the placeholder replaces the photo area so it does not stay in its
				// loading state.
				showNoPhotos();
			}
		}
	}
}

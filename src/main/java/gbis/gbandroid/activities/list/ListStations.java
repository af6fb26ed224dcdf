/*
 * Shows the stations from a search as a scrollable list, with one tab per fuel grade, sorting by
 * price or distance, a filter screen, pull-to-refresh, paging and ad rows placed among the
 * stations. The results arrive as a parcel in the launching intent. Each fuel grade's stations,
 * page, filter and sort order live in a ListStationTab, and getCurrentTab picks the tab that
 * matches the saved fuel preference. Redraws go through refreshAdapter, which refilters the tab,
 * strips and re-adds marker rows (negative station ids for headings, messages and ads) and hands
 * StationListAdapter the resulting list. Network work runs in CustomAsyncTask subclasses that
 * replace results in the background and rebuild the tab when they complete, while a timer thread
 * posts to a handler once an ad delay has passed.
 */
package gbis.gbandroid.activities.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.searchads.SearchAdRequest;
import com.google.android.maps.GeoPoint;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityAds;
import gbis.gbandroid.activities.map.MapStations;
import gbis.gbandroid.activities.report.ReportPrices;
import gbis.gbandroid.activities.station.FavAddStation;
import gbis.gbandroid.activities.station.StationDetails;
import gbis.gbandroid.entities.AdsGSA;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.ListStationFilter;
import gbis.gbandroid.entities.ListStationTab;
import gbis.gbandroid.entities.MapResults;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.listeners.MyLocationChangedListener;
import gbis.gbandroid.queries.ListQuery;
import gbis.gbandroid.queries.MapQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.CustomTooltipDialog;
import gbis.gbandroid.views.layouts.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Listens to its own list for scrolling (paging and the ad timer), to location updates (distance
 * recalculation) and to pull-to-refresh.
 */
public class ListStations extends GBActivityAds implements AbsListView.OnScrollListener, MyLocationChangedListener, CustomListView.OnRefreshListener {
	
	/**
	 * Set in onStop and cleared in onResume; a fuel preference change triggers a reload only while
	 * this is true.
	 */
	private boolean					stopped;
	/**
	 * Seconds, read from preferences, before the ad timer fires after the first scroll away from
	 * the top; AdRefreshTimer multiplies the value by 1000.
	 */
	private int						adScrollTime;
	/**
	 * Seconds before the ad timer fires; the timer is restarted with this value on each onResume.
	 */
	private int						adWaitTime;
	/**
	 * Ad type code for the row at the top of the list, as handled by fillAdGroup; 0 means no top
	 * ad row is built.
	 */
	private int						adTopPosition;
	private int						adBottomPosition;
	/**
	 * Set on the first scroll away from the top, so the scroll-triggered ad timer starts only
	 * once.
	 */
	private boolean 				adTimerStarted;
	private AdRefreshTimer 			adRefreshTimer;
	/**
	 * One view is reused by getView for every ROW_TOP_ADVIEW row, and likewise for the bottom;
	 * when it is null, addAdRows inserts no matching row.
	 */
	private View 					topAdView;
	private View 					bottomAdView;
	
	private SensorManager			sensorManager;
	private Sensor					compassSensor;
	private CompassListener			sensorListener;
	/**
	 * Last compass reading in degrees, compared with each new reading so that small turns cause no
	 * redraw.
	 */
	private float					lastHeading;
	
	/**
	 * One entry per fuel grade loaded so far; getCurrentTab finds the one whose fuel type equals
	 * fuelType, and reloadTabs clears the list.
	 */
	private List<ListStationTab>	tabs;
	/**
	 * Latest search response; queryStations replaces it on a background thread, and the task
	 * copies it into the current tab when it completes.
	 */
	ListResults						results;
	private String					fuelType;
	private String					distanceUnit;
	private boolean					noPrices;
	/**
	 * Empty when nobody is signed in; addDividers, onReportPriceClicked and getView rows depend on
	 * that.
	 */
	String							memberId;
	/**
	 * Search center in microdegrees from the intent; getSearchPoint uses it only when both
	 * coordinates are non-zero.
	 */
	private GeoPoint				centerPoint;
	private String					city;
	private String					state;
	private String					zip;
	TextView						sortLabel;	
	private ImageView				sortIcon;
	View							extraView;
	private RelativeLayout[]		tabViews;
	CustomListView					listView;	
	private View					moreItemsFooter;
	private View					noItemsFooter;
	
	Dialog							dialog;
	StationListAdapter				adapter;
	private PreferencesListener		prefsListener;
	private MapStationsTask			mapTask;	
	private CustomAsyncTask			currentTask;
	/**
	 * Sort state of the current tab: 0 means the list is sorted by distance and the label shows
	 * price, 1 means sorted by price and the label shows distance, 2 means no sort is applied.
	 */
	private int						sortOrder;
	/**
	 * Code read by applySortOrder: 3 records state 2 without sorting, 1 sorts by distance, any
	 * other non-zero value recomputes distances, and 0 leaves the list in received order.
	 */
	private int						listSortOrder;
	/**
	 * Keeps onScroll from starting a second paging task; it is cleared when a paging
	 * ReloadStationsTask succeeds.
	 */
	private boolean					loadingMore;

	
	/**
	 * Receives the empty message that AdRefreshTimer sends once its delay has passed.
	 */
	final Handler handler = new AdRefreshHandler(this);
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		// fuelType is loaded by loadPreferences below before setupFuelTabs highlights a tab and
		// before updateTab tags the first tab with it.
		super.onCreate(icicle);
		
		prefsListener = new PreferencesListener();
		loadPreferences();
		
		Bundle b = getIntent().getExtras();
		
		// Without extras, or without a parcelled result list, there is nothing to show, so the
		// activity closes itself.
		if (b != null) {
			
			tabs = new ArrayList<ListStationTab>();
			results = b.getParcelable("list");
			
			if (results != null) {
				
				openDB();
				
				setContentView(R.layout.list);
				
				loadAdSettings();
	
				// The views and tabs must exist before setResults and refreshListView draw into
				// them.
				setupFuelTabs();
				
				// tabs is empty at this point, so getCurrentTab returns null and updateTab creates
				// the tab for the current fuel.
				setResults(results, 1);
				
				centerPoint = new GeoPoint(b.getInt("center latitude"), b.getInt("center longitude"));
				city = b.getString("city");
				state = b.getString("state");
				zip = b.getString("zip");
				
				if ((Location)b.getParcelable("my location") != null) {
					myLocation = new Location((Location)b.getParcelable("my location"));
				}
				
				refreshListView();
				
				// The report-price tooltip appears only while the stored flag is false;
				// showReportTooltip sets the same key to true, so it is shown once.
				if (results.getTotalStations() > 0 && !shouldShowPriceDialog())
					showReportTooltip();
				
				listSortOrder = b.getInt("list sort order");
				
				// A sort code from the caller reapplies that order; otherwise distances are
				// recomputed from the current location.
				if (listSortOrder != 0)
					applySortOrder();
				else
					updateDistances();
				
				// A dialog that was showing before a configuration change is handed over by
				// onRetainNonConfigurationInstance and shown again here.
				Dialog d = (Dialog) getLastNonConfigurationInstance();
				
				if (d != null) {
					dialog = d;
					dialog.show();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
    }
	
	/**
	 * results can still be null if onCreate ended early, so it is read again from the intent
	 * before the activity gives up.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		
		openDB();
		
		if (results == null) {

			Bundle b = getIntent().getExtras();

			if (b != null) {
				results = b.getParcelable("list");
			}
		}
		
		if (results == null) {
			finish();
		} else {
			loadPreferences();
			stopped = false;
			// Registered again on every resume because opening the report, details or map screens
			// unregisters it.
			mPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
			
			// Ads are shown only in portrait; the ad timer then restarts with adWaitTime seconds.
			if (mRes.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
				showAds();
			
			startRefreshTimer(adWaitTime);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopSensors();
	}
	
	/**
	 * The flag lets PreferencesListener tell that another screen is in front.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}
	
	/**
	 * Ads are hidden after a configuration change only when the ad timer thread exists and has
	 * already finished.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		if (adRefreshTimer != null && adRefreshTimer.isAlive() == false) {
			hideAds();
		}
    }

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		registerMyLocationChangedListener(this);
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_stations_list);
	}
	
	/**
	 * Unregisters the compass listener and drops the sensor references; it does nothing when
	 * sensorManager is null.
	 */
	private void stopSensors() {
		if (sensorManager != null) {
			if (sensorListener != null) {
				sensorManager.unregisterListener(sensorListener);
				sensorListener = null;
			}
			
			compassSensor = null;
			sensorManager = null;
		}
	}
	
	/**
	 * Builds a dialog for one station; item clicks go to ContextMenuItemClickListener, which also
	 * receives the item labels.
	 */
	void showContextMenu(ListMessage station) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker, "ContextMenu");
		
		View v = mInflater.inflate(R.layout.contextmenu_list, null);
		
		builder.setTitle(station.getStationName());
		builder.setStationLogo(station.getGasBrandId());
		
		builder.setContentView(v);
		
		dialog = builder.create();
		
		ListView contextMenuList = (ListView) v.findViewById(R.id.contextmenu_list);
		
		String[] items = mRes.getStringArray(R.array.contextMenuListItems);
		
		// With no location fix, or a fix at 0,0, the third item is relabelled to show the station
		// on the map.
		if (myLocation == null || (myLocation.getLatitude() == 0 && myLocation.getLongitude() == 0)) {
			items[2] = getString(R.string.context_menu_list_show_on_map);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this,
				R.layout.contextmenuitem_list,
				items);
		
		contextMenuList.setAdapter(adapter);
		
		contextMenuList.setOnItemClickListener(new ContextMenuItemClickListener(this, station, items));
		
		dialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
        getMenuInflater().inflate(R.menu.listoptionmenu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Items handled here return true; only unhandled items return the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean goodCall = true;
		
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
			case R.id.option_menu_list_settings:
				launchSettings();
				break;
			
			case R.id.option_menu_list_home:
				showHome();
				break;
				
			case R.id.option_menu_list_search:
				showCityZipSearch();
				break;
				
			case R.id.option_menu_list_to_map:
				startMapLoad();
				break;
				
			case R.id.option_menu_list_places:
				
				// Offers to save the search as a place unless the database already holds a place
				// under these search terms; a search with no terms always gets the dialog.
				if (openDB()) {
					String placeName = results.getSearchTerms();
					
					if (placeName != null && !placeName.equals("")) {
						Cursor place = getPlaceFromCityZip(placeName);
						
						if (place.getCount() == 0) {
							showPlacesDialog();
						} else {
							showMessage(getString(R.string.dialog_message_places_exists));
						}
						
						place.close();
					} else {
						showPlacesDialog();
					}
				} else {
					showMessage(getString(R.string.db_error));
				}
				break;
				
			case R.id.option_menu_list_filter:
				openFilter();
				break;
				
			default:
				goodCall = super.onOptionsItemSelected(item);
				break;
		}
		
		return goodCall;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes match the callers: 3 from openReportPrices, 4 from openStationDetails and
		// openMap, and 5 from openFilter.
		switch (requestCode) {
			
			case 3:
				if (resultCode != RESULT_CANCELED) {
					// Result code 3 carries the new prices in the extras.
					if (resultCode == 3) {
						applyPriceUpdate(data.getExtras());
					}
				}
				break;
			case 4:
				if (resultCode != RESULT_CANCELED) {
					// RESULT_OK from the station or map screen also closes this list, and result
					// code 9 reports a network error.
					if (resultCode == RESULT_OK) {
						finish();
					} else if (resultCode == 9) {
						showMessage(mRes.getString(R.string.internet_error));
					} else if (resultCode == 3) {
						applyPriceUpdate(data.getExtras());
					}
				}
				break;
			case 5:
				if (resultCode == RESULT_OK) {
					// The filter screen returns a whole tab, but only its filtered list and its
					// filter are copied into the current tab before the redraw.
					ListStationTab filterResult = null;
					if (data != null)
						filterResult = data.getExtras().getParcelable("list");
					if (filterResult != null) {
						ListStationTab currentTab = getCurrentTab(); 
						currentTab.setListStationsFiltered(filterResult.getListStationsFiltered());
						currentTab.setStationFilter(filterResult.getStationFilter());
						refreshAdapter();
					} else {
						showMessage(getString(R.string.list_filter_error));
					}
				}
				break;
		}
	}
	
	/**
	 * Picks the price extra for the selected fuel by its index in the fuelValues array (0 regular
	 * to 3 diesel), then writes it, with the spotted time, into the first station of the current
	 * tab whose id matches. A fuel type outside the array, or a price of 0 or less, changes
	 * nothing.
	 */
	private void applyPriceUpdate(Bundle b) {
		
		int stationId = b.getInt("sm_id");
		double newPrice;
		
		if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[0]))
			newPrice =  b.getDouble("fuel regular");
		else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[1]))
			newPrice =  b.getDouble("fuel midgrade");
		else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[2]))
			newPrice =  b.getDouble("fuel premium");
		else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[3]))
			newPrice =  b.getDouble("fuel diesel");
		else
			newPrice = 0;
		
		if (newPrice > 0) {
			
			List<ListMessage> stations = getCurrentTab().getListStations();
			
			if (stations != null) {
				
				ListMessage place;
				int stationsSize = stations.size();

				for (int i = 0; i < stationsSize; i++) {
					place = stations.get(i);
					
					if (place.getStationId() == stationId) {
						place.setPrice(newPrice);
						place.setTimeSpotted(b.getString("time spotted"));
						place.setTimeOffset(DateUtils.getNowOffset());
						break;
					}
				}
				
				adapter.notifyDataSetChanged();
				
			}
		}
	}
	
	/**
	 * Dismisses a showing dialog so it is not left on the old window, and returns it so that the
	 * next instance can show it again in onCreate.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Dialog d = null;
		
		if (dialog != null && dialog.isShowing()) {
	        d = dialog;
	        dialog.dismiss();
		}
		
		return d;
	}
	
	/**
	 * Returns the tab whose fuel type equals fuelType, or null when there is none yet; if fuelType
	 * is still null it is first read from preferences, with an empty default.
	 */
	private ListStationTab getCurrentTab() {
		int tabsSize = tabs.size();
		
		if (fuelType == null) {
			if (mPrefs == null) {
				mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			}
			
			fuelType = mPrefs.getString("fuelPreference", "");
		}
		
		ListStationTab tab;
		
		for (int i = 0; i < tabsSize; i++) {
			tab = tabs.get(i);
			
			if (tab.getFuelType().equals(fuelType))
				return tab;
		}
		
		return null;
	}
	
	/**
	 * Copies a response into the current tab, creating the tab on first use, then recomputes
	 * distances. The filtered list is seeded with the positive-id rows only when updateFilter is
	 * set and the tab has no filtered list yet. A filter is created only when the tab has none, so
	 * an existing filter survives later updates.
	 */
	private void updateTab(ListResults l, int page, boolean updateFilter) {
		ListStationTab tab = getCurrentTab();
		
		if (tab == null) {
			tab = new ListStationTab();
			tabs.add(tab);
		}
		
		tab.setListStations(l.getListMessages());
		tab.setPage(page);
		tab.setTotalStations(l.getTotalStations());
		tab.setTotalNear(l.getTotalNear());
		tab.setFuelType(fuelType);
		tab.setSortOrder(sortOrder);
		
		updateDistances();
		
		if (updateFilter && tab.getListStationsFiltered() == null) {
			List<ListMessage> lms = tab.getListStations();
			int lmsSize = lms.size();
			ListMessage lm;
			List<ListMessage> lms2 = new ArrayList<ListMessage>();
			
			for (int i = 0; i < lmsSize; i++) {
				lm = lms.get(i);
				
				if (lm.getStationId() > 0)
					lms2.add(lm);
			}
			tab.setListStationsFiltered(lms2);
		}
		
		if (tab.getStationFilter() == null)
			tab.setStationFilter(FilterStations.createFilter(tab, noPrices));
	}
	
	/**
	 * Always stores page 1 and seeds the filtered list when it is missing.
	 */
	private void setResults(ListResults l, int page) {
		updateTab(l, 1, true);
	}
	
	/**
	 * Rebuilds the tabs from fresh results while keeping the current tab's filter and sort order;
	 * tabs for other fuels are discarded. When a filter existed, the seed step is skipped and
	 * filterStations rebuilds the filtered list under the restored filter.
	 */
	private void reloadTabs() {
		ListStationTab tab = getCurrentTab();
		ListStationFilter filter = tab.getStationFilter();
		int order = tab.getSortOrder();
		
		tabs.clear();
		
		updateTab(results, 1, (filter == null));
		tab = getCurrentTab();
		tab.setStationFilter(filter);
		tab.setSortOrder(order);
		tab.setListStationsFiltered(FilterStations.filterStations(tab));
	}
	
	/**
	 * Turns the caller's code into sortOrder. Code 3 records 2 and leaves the order alone, code 1
	 * sorts by distance (comparator mode 1) and records 0, and any other code recomputes distances
	 * and records 1 without sorting. The label and icon then follow the recorded value.
	 */
	private void applySortOrder() {
		if (listSortOrder == 3)
			sortOrder = 2;
		else if (listSortOrder == 1) {
			StationComparator c = new StationComparator(1);
			
			adapter.sort(c);
			
			sortOrder = 0;
		} else {
			updateDistances();
			sortOrder = 1;
		}
			
		getCurrentTab().setSortOrder(sortOrder);
		setSortLabel(sortOrder);
	}
	
	private void setupFuelTabs() {
		
		// Activity buttons
		RelativeLayout sortButton = (RelativeLayout) findViewById(R.id.near_me_list_sort);
		RelativeLayout refreshButton = (RelativeLayout) findViewById(R.id.near_me_list_refresh);
		RelativeLayout mapButton = (RelativeLayout) findViewById(R.id.near_me_list_to_map);
				
		// Fuel tabs
		RelativeLayout regularTab = (RelativeLayout) View.inflate(this, R.layout.tab_list, null);
		RelativeLayout midgradeTab = (RelativeLayout) View.inflate(this, R.layout.tab_list, null);
		RelativeLayout premiumTab = (RelativeLayout) View.inflate(this, R.layout.tab_list, null);
		RelativeLayout dieselTab = (RelativeLayout) View.inflate(this, R.layout.tab_list, null);
		
		LinearLayout tabsLayout = (LinearLayout) findViewById(R.id.list_tabs_layout);
		
		sortLabel = (TextView)findViewById(R.id.list_button_sort_label);
		sortIcon = (ImageView)findViewById(R.id.list_button_sort_icon);
		
		// Each tab gets an equal share of the row width (weight 1) and a height of 40dp; at
		// density 1.5 that is 60 pixels.
		LinearLayout.LayoutParams params = 
			new LinearLayout.LayoutParams(-1, (int)(40*mRes.getDisplayMetrics().density));
		params.weight = 1;
		
		// Text
		TextView textView = (TextView) regularTab.findViewById(R.id.tab_text);
		textView.setText(getString(R.string.regular_name));
		regularTab.setClickable(true);
		regularTab.setFocusable(true);
		
		textView = (TextView) midgradeTab.findViewById(R.id.tab_text);
		textView.setText(getString(R.string.midgrade_name));
		midgradeTab.setClickable(true);
		midgradeTab.setFocusable(true);
		
		textView = (TextView) premiumTab.findViewById(R.id.tab_text);
		textView.setText(getString(R.string.premium_name));
		premiumTab.setClickable(true);
		premiumTab.setFocusable(true);
		
		textView = (TextView) dieselTab.findViewById(R.id.tab_text);
		textView.setText(getString(R.string.diesel_name));
		dieselTab.setClickable(true);
		dieselTab.setFocusable(true);
		
		// The index order here (regular, midgrade, premium, diesel) matches the fuelValues indices
		// that highlightSelectedTab uses.
		tabViews = new RelativeLayout[]{regularTab, midgradeTab, premiumTab, dieselTab};
		
		// Dividers
		View view = new View(this);
		// Divider sizes are raw pixels: 7x2 between tabs and 5x2 at the two ends, all aligned to
		// the bottom.
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(7, 2);
		divParams.gravity = Gravity.BOTTOM;
		view.setBackgroundColor(mRes.getColor(R.color.gray_division));
		
		View view2 = new View(this);
		view2.setBackgroundColor(mRes.getColor(R.color.gray_division));
		
		View view3 = new View(this);
		view3.setBackgroundColor(mRes.getColor(R.color.gray_division));
		
		View view4 = new View(this);
		LinearLayout.LayoutParams divParams2 = new LinearLayout.LayoutParams(5, 2);
		view4.setBackgroundColor(mRes.getColor(R.color.tab_gray_division));
		
		View view5 = new View(this);
		divParams2.gravity = Gravity.BOTTOM;
		view5.setBackgroundColor(mRes.getColor(R.color.tab_gray_division));
		
		// Layout order: edge divider, then the four tabs with dividers between them, then the
		// other edge divider.
		tabsLayout.addView(view4, divParams2);
		tabsLayout.addView(regularTab, params);
		tabsLayout.addView(view, divParams);
		tabsLayout.addView(midgradeTab, params);
		tabsLayout.addView(view2, divParams);
		tabsLayout.addView(premiumTab, params);
		tabsLayout.addView(view3, divParams);
		tabsLayout.addView(dieselTab, params);
		tabsLayout.addView(view5, divParams2);
		
		highlightSelectedTab();
		
		sortButton.setOnClickListener(new SortButtonClickListener(this));
		sortButton.setOnFocusChangeListener(new SortButtonFocusListener(this));
		
		refreshButton.setOnClickListener(new RefreshButtonClickListener(this));
		
		mapButton.setOnClickListener(new MapButtonClickListener(this));
		
		regularTab.setOnClickListener(new RegularTabClickListener(this, regularTab));
		
		midgradeTab.setOnClickListener(new MidgradeTabClickListener(this, midgradeTab));
		
		premiumTab.setOnClickListener(new PremiumTabClickListener(this, premiumTab));
		
		dieselTab.setOnClickListener(new DieselTabClickListener(this, dieselTab));
		
		// The action buttons get TopAdFocusListener and the fuel tabs get BottomAdFocusListener;
		// both move keypad focus into the list.
		TopAdFocusListener ad = new TopAdFocusListener();
		BottomAdFocusListener uad = new BottomAdFocusListener();

		sortButton.setOnFocusChangeListener(ad);
		refreshButton.setOnFocusChangeListener(ad);
		mapButton.setOnFocusChangeListener(ad);
		
		regularTab.setOnFocusChangeListener(uad);
		midgradeTab.setOnFocusChangeListener(uad);
		premiumTab.setOnFocusChangeListener(uad);
		dieselTab.setOnFocusChangeListener(uad);
	}
	
	/**
	 * Marks only the given tab as selected and hides its divider; every other tab is unselected
	 * and gets its divider back.
	 */
	void selectTab(RelativeLayout tab) {
		RelativeLayout currentTab;
		RelativeLayout[] fuelTabs = tabViews;
		
		for (RelativeLayout t : fuelTabs) {
			currentTab = t;
			
			if (currentTab.equals(tab)) {
				currentTab.findViewById(R.id.tab_division).setVisibility(View.GONE);
				currentTab.setSelected(true);
			} else {
				currentTab.findViewById(R.id.tab_division).setVisibility(View.VISIBLE);
				currentTab.setSelected(false);
			}
		}
	}
	
	/**
	 * No tab is selected when fuelType matches none of the four fuelValues, for example the empty
	 * default.
	 */
	private void highlightSelectedTab() {
		if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[0])) {
			selectTab(tabViews[0]);
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[1])) {
			selectTab(tabViews[1]);
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[2])) {
			selectTab(tabViews[2]);
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[3])) {
			selectTab(tabViews[3]);
		}
	}
	
	/**
	 * commit writes the value synchronously, and the change also reaches the registered
	 * PreferencesListener.
	 */
	void saveFuelPreference(String fuel) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString("fuelPreference", fuel);
		edit.commit();
	}
	
	/**
	 * With no tab for the current fuel yet, fetches stations from the server; otherwise it redraws
	 * the existing tab and reapplies its sort.
	 */
	final void refreshList() {
		if (getCurrentTab() == null)
			reloadStations();
		else {
			refreshListView();
			updateSortLabel();
			reapplySort();
		}
	}
	
	/**
	 * Errors, such as a missing tab, are only logged.
	 */
	private void updateSortLabel() {
		try {
			setSortLabel(getCurrentTab().getSortOrder());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 0 shows the price label and icon; any other value shows the distance pair.
	 */
	private void setSortLabel(int sortOrder) {
		if (sortOrder == 0) {
			sortLabel.setText(getString(R.string.button_sort_by_price));
			sortIcon.setImageDrawable(mRes.getDrawable(R.drawable.button_sort_by_price));
		} else {
			sortLabel.setText(getString(R.string.button_sort_by_distance));
			sortIcon.setImageDrawable(mRes.getDrawable(R.drawable.button_sort_by_distance));
		}
	}
	
	/**
	 * Replaces the paging footer with the message footer; a message footer that is already
	 * attached is kept, because a new one is added only when the footer count is zero.
	 */
	private void showNoItemsFooter(ListView lv) {
		
		if (moreItemsFooter != null) {
			lv.removeFooterView(moreItemsFooter);
			moreItemsFooter = null;
		}
		
		if (lv.getFooterViewsCount() == 0) {
			noItemsFooter = mInflater.inflate(R.layout.listrow_no_items, lv, false);
			lv.addFooterView(noItemsFooter, null, true);
		}
	}
	
	/**
	 * Both footer fields are cleared only when some footer is attached.
	 */
	private void removeFooters(ListView lv) {
		if (lv.getFooterViewsCount() != 0) {
			lv.removeFooterView(moreItemsFooter);
			lv.removeFooterView(noItemsFooter);
			moreItemsFooter = null;
			noItemsFooter = null;
		}
	}
	
	/**
	 * Picks the footer by comparing the filtered list with the full list. When the filter hides
	 * nothing, fewer than 10 stations gets a plain end message, and a longer list gets a paging
	 * footer while more pages remain. When the filter hides stations and fewer than 10 remain, the
	 * message footer gets a click listener.
	 */
	private void updateFooter(ListView lv) {
		ListStationTab tab = getCurrentTab();
		
		List<ListMessage> lms = tab.getListStationsFiltered();
		List<ListMessage> mainLms = tab.getListStations();
		TextView message;
		TextView clickMessage;
		
		if (lms.size() >= mainLms.size()) {
			if (mainLms.size() < 10) {
				showNoItemsFooter(lv);

				message = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_click);
				message.setVisibility(View.GONE);
				
				noItemsFooter.setOnClickListener(null);

				if (mainLms.size() == 0) {
					message = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_message);
					message.setText(R.string.list_no_stations_near_by);
				} else {
					message = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_message);
					message.setText(R.string.list_no_more_stations_found_message);
				}
			} else if (((float)results.getTotalStations()/(tab.getPage() * 100) > 1 ) && (tab.getPage() < 5) ) {

				// Reached when the total stations divided by page times 100 exceeds 1 and the page
				// is below 5. With 250 stations on page 1, 2.5 > 1 and the paging footer shows; on
				// page 3, 250/300 ≈ 0.83 and the footers are removed.
				if (noItemsFooter != null) {
					lv.removeFooterView(noItemsFooter);
					noItemsFooter = null;
				}

				if (lv.getFooterViewsCount() == 0) {
					moreItemsFooter = mInflater.inflate(R.layout.listrow_more_items, lv, false);
					lv.addFooterView(moreItemsFooter, null, true);
				}
			} else {
				removeFooters(lv);
			}
		} else {
			// In this branch the filter is hiding some stations.
			if (lms.size() < 10) {
				showNoItemsFooter(lv);
				
				noItemsFooter.setOnClickListener(new FilterFooterClickListener(this));

				clickMessage = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_click);
				clickMessage.setVisibility(View.VISIBLE);

				if (lms.size() == 0) {
					message = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_message);
					message.setText(R.string.list_no_stations_filter_click);
					clickMessage = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_click);
					clickMessage.setText(R.string.list_no_stations_filter_message);
				} else {
					message = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_message);
					message.setText(R.string.list_no_more_stations_found_message);
					clickMessage = (TextView) noItemsFooter.findViewById(R.id.list_row_no_items_click);
					clickMessage.setText(R.string.list_no_stations_filter_message);
				}
			} else {
				removeFooters(lv);
			}
		}
	}

	/**
	 * Connects the list's refresh, click, long-click, selection and scroll callbacks;
	 * refreshListView calls it only while listView is still null.
	 */
	private void initListView() {
		
		listView = (CustomListView) findViewById(android.R.id.list);
		
		listView.setOnRefreshListener(this);
		
		listView.setOnItemLongClickListener(new StationLongClickListener(this));
		
		listView.setTextFilterEnabled(true);
		
		listView.setOnItemSelectedListener(new StationSelectedListener(this));

		listView.setOnItemClickListener(new StationClickListener(this));
		
		listView.setOnScrollListener(this);
	}
	
	private void refreshListView() {
		
		if (listView == null)
			initListView();
			
		refreshAdapter();
	}
	
	/**
	 * Switches the current tab's sort. From state 0 it sorts by price and records 1. From state 1
	 * or 2 it sorts by distance and records 0, but only with a location fix that is not 0,0;
	 * otherwise it shows a GPS error and keeps the order. Marker rows are stripped before sorting,
	 * and only the ad rows are put back afterwards.
	 */
	final void cycleSort() {
		
		StationComparator comparer;
		int sortMode;
		
		removeSpecialRows();
		
		sortMode = getCurrentTab().getSortOrder();

		if (sortMode != 1 && sortMode != 2) {
			comparer = new StationComparator(2);
			getCurrentTab().setSortOrder(1);
			setSortLabel(1);
			adapter.sort(comparer);
		} else if (myLocation != null && (myLocation.getLatitude() != 0 || myLocation.getLongitude() != 0)) {
			comparer = new StationComparator(1);
			getCurrentTab().setSortOrder(0);
			setSortLabel(0);
			adapter.sort(comparer);
		} else {
			showMessage(getString(R.string.main_screen_gps_error), false);
		}
		
		addAdRows();
	}
	
	/**
	 * Sorts again in the order the tab already records (0 distance, 1 price) and resets the label;
	 * a tab in state 2 is left untouched.
	 */
	private void reapplySort() {
		
		StationComparator comparer;
		int sortMode;
		
		sortMode = getCurrentTab().getSortOrder();
		
		if (sortMode != 2) {
			removeSpecialRows();
			
			if (sortMode != 1 && sortMode != 2) {
				comparer = new StationComparator(1);
			} else {
				comparer = new StationComparator(2);
			}
			
			setSortLabel(sortMode);
			adapter.sort(comparer);
			
			addAdRows();
		}
	}
	
	/**
	 * Like reapplySort but without touching the label: state 1 sorts by price, and any other state
	 * except 2 sorts by distance.
	 */
	private void toggleSort() {
		
		StationComparator comparer;
		int sortOrder;
		
		sortOrder = getCurrentTab().getSortOrder();
		
		if (sortOrder != 2) {
			removeSpecialRows();
			
			if (sortOrder == 1) {
				comparer = new StationComparator(2);
			} else {
				comparer = new StationComparator(1);
			}
			
			adapter.sort(comparer);
			
			addAdRows();
		}
	}
	
	/**
	 * Inserts the placeholder rows that getView renders with topAdView and bottomAdView; the top
	 * one goes first.
	 */
	private void addAdRows() {
		List<ListMessage> list = getCurrentTab().getListStationsFiltered();
		ListMessage aux = null;
		
		if (topAdView != null) {
			aux = new ListMessage();
			aux.setStationId(StationListAdapter.ROW_TOP_ADVIEW);
			list.add(0, aux);
		}
		
		if (bottomAdView != null) {
			aux = new ListMessage();
			aux.setStationId(StationListAdapter.ROW_BOTTOM_ADVIEW);
			// The bottom ad is inserted before the current last row, not after it. An empty list
			// takes it at index 0.
			list.add(Math.max(list.size()-1, 0), aux);
		}
	}
	
	/**
	 * Returns 2 when the search had a city, otherwise 3 when it had a zip, otherwise 1; city is
	 * checked first, so a search with both returns 2.
	 */
	final int getAdType() {
		if (!city.equals(""))
			return 2;
		else if (!zip.equals(""))
			return 3;
		
		return 1; 
	}
	
	/**
	 * City and state of the first result, joined by a space; empty when there are no results.
	 */
	private String getCityState() {
		StringBuilder sb = new StringBuilder();
		
		if (results != null) {
			List<ListMessage> lms = results.getListMessages();
			
			if (lms != null && lms.size() > 0) {
				Station s = lms.get(0);
				
				sb.append(s.getCity());
				sb.append(" ");
				sb.append(s.getState());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Reads the ad settings stored in preferences, with defaults of 0 for the types and 1 second
	 * for both delays. Ad rows are built only when the stored ratio is at least getAdRatio(), and
	 * a position of 0 skips that row.
	 */
	void loadAdSettings() {
		int adType = mPrefs.getInt("adList", 0);
		adTopPosition = mPrefs.getInt("adListTop", 0);
		adBottomPosition = mPrefs.getInt("adListBottom", 0);
		adScrollTime = mPrefs.getInt("adListScrollTime", 1);
		adWaitTime = mPrefs.getInt("adListWaitTime", 1);
		
		setAdConfiguration(getString(R.string.google_admob_ads_list_screen), adType, getCityState());
		
		if (mPrefs.getFloat("adRatio", 0f) >= getAdRatio()) {
			if (adTopPosition > 0) {
				topAdView = createAdView(adTopPosition, getString(R.string.google_admob_ads_list_screen_top));
			}
			
			if (adBottomPosition > 0) {
				bottomAdView = createAdView(adBottomPosition, getString(R.string.google_admob_ads_list_screen_bottom));
			}
		}
	}
	
	/**
	 * Wraps an ad in a full-width row 50dp tall, which is 100 pixels at density 2.
	 */
	private View createAdView(int position, String googleAdId) {
		View v = mInflater.inflate(R.layout.ad_bar, null);
		v.setLayoutParams(new AbsListView.LayoutParams(-1, (int)(50 * getDensity())));
		
		fillAdGroup(googleAdId, position, (ViewGroup) v);
		
		return v;
	}

	/**
	 * Adds one ad view to group according to the type code. 1 and 2 are banners: 1 uses an id
	 * built from a shared prefix and the row-specific suffix, 2 a mediation id. 5 and 8 are
	 * WebViews, 6 is a search ad, 7 picks 1 or 6 at random, and any other code adds an invisible
	 * empty view. The last known location is attached when there is one.
	 */
	private void fillAdGroup(String googleAdId, int type, ViewGroup group) {
		String gAdId = null;
		
		if (type == 1)
			gAdId = getString(R.string.google_admob_ads_id) + googleAdId;
		else if (type == 2)
			gAdId = getString(R.string.admob_mediation_id);
		
		Location loc = getLastKnownLocation();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View adView;
		
		switch (type) {
		case 1:
		case 2:
			
			AdSize adSize = AdSize.BANNER; 
			
			adView = new AdView(this, adSize, gAdId);
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        group.addView(adView, params);
			
			// The request carries the location when one is known, and BannerAdListener receives
			// both the request and the row.
			AdRequest req = new AdRequest();
			
			if (loc != null)
				req.setLocation(loc);
			
			((AdView)adView).loadAd(req);
			((AdView)adView).setAdListener(new BannerAdListener(this, req, group));
	        
	        break;
	        
		case 5:
			adView = new WebView(this);
			
			// The query string carries the size and, when known, the coordinates.
			StringBuilder path = new StringBuilder();
			
			path.append(getString(R.string.xad_production_url));
			path.append("?v=1.1");
			path.append("&k=" + getString(R.string.xad_production_key));
			path.append("&uid=1234567890");
			path.append("&size=320x50");
			
			if (loc != null) {
				path.append("&lat=" + loc.getLatitude());
				path.append("&log=" + loc.getLongitude());
			}
	        
	        ((WebView)adView).loadUrl(path.toString());
	        
	        adView.setBackgroundColor(0);
	        
	        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        group.addView(adView, params);
	        
			break;
		
		case 6:
			String gsaAdId = getString(R.string.google_admob_search_ads_id);
			AdsGSA gsaAd = GBApplication.getInstance().getAdsGSA();
			SearchAdRequest searchAd = new SearchAdRequest();
			
			fillGSAAdRequestUIParameteres(searchAd, gsaAd);
			
			String query = getGSAQuery(searchAd, gsaAd, getCityState());
			
			searchAd.setQuery(query);
			
			adView = new AdView(this, new AdSize(320, 60), gsaAdId);
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        group.addView(adView, params);
	        
	        // The search ad is 60dp tall, so the row that createAdView made 50dp tall is enlarged
	        // to fit it.
	        group.getLayoutParams().height = (int)(60 * getDensity());
			
			if (loc != null)
				searchAd.setLocation(loc);
			
			((AdView)adView).loadAd(searchAd);
			((AdView)adView).setAdListener(this);
	        
	        break;
		case 7:
			Random rnd = new Random();
			
			// nextInt(100)/100.0 yields 0.00 to 0.99 in steps of 0.01, so the stored ratio acts as
			// the chance of a banner: the default of 1 always picks type 1, and 0 picks it only on
			// a draw of 0.00.
			double randomNum = rnd.nextInt(100) / 100.0;
			float aRatio = mPrefs.getFloat("adListRatio", 1f);

			if (aRatio >= randomNum) {
				fillAdGroup(googleAdId, 1, group);
			} else {
				fillAdGroup(googleAdId, 6, group);
			}
			
			break;
		case 8:
			// Loads an inline HTML snippet into a WebView with JavaScript enabled, sized 320x50dp.
			adView = new WebView(this);
			((WebView)adView).getSettings().setJavaScriptEnabled(true);
			
			String pontiflexScript = 
				"javascript:<script type=\"text/javascript\">\n" +
		    	"pontiflex_data = {};\n" +
		    	"pontiflex_ad = {pid: 3425, options: {}};\n" +
		    	"pontiflex_ad.options.view = \"320x50\";\n" +
		    	"pontiflex_ad.options.appName = \"Sample App\";\n" +
		    	"</script>\n" +
		    	"<script type=\"text/javascript\" src=\"http://hhymxdkkdt5c.pflexads.com/html-sdk/mobilewebAds.js\"></script>";
			
			((WebView)adView).loadData(pontiflexScript, "text/html", null);
			adView.setBackgroundColor(0);
			
			params = new RelativeLayout.LayoutParams((int)(320 * getDensity()), (int)(50 * getDensity()));
			group.addView(adView, params);
			
			break;
		default:
			adView = new View(this);
			params = new RelativeLayout.LayoutParams(0, 0);
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        adView.setVisibility(View.INVISIBLE);
	        group.addView(adView, params);
		}
	}

	/**
	 * Removes heading, message and ad rows (id 0 or below) from the current filtered list,
	 * checking each row before the last. After a removal, i steps back so the row that moved into
	 * that index is checked too.
	 */
	private void removeSpecialRows() {
		List<ListMessage> list = getCurrentTab().getListStationsFiltered();
		
		if (list == null || list.size() == 0)
			return;
		
		ListMessage lm;
		
		for (int i = 0; i < list.size() - 1; i++) {
			lm = list.get(i);
			
			if (lm.getStationId() <= 0) {
				list.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Matches by station id, not by object identity.
	 */
	private static boolean containsStation(List<ListMessage> lms, ListMessage station) {
		for (ListMessage lm : lms) {
			if (lm.getStationId() == station.getStationId())
				return true;
		}
		return false;
	}
	
	/**
	 * Counts the run of near stations at the head of the list and stops at the first station that
	 * is not near; for near, near, far, near it returns 2.
	 */
	private static int countNear(List<ListMessage> lms) {
		int nearStations = 0;
		int lmsSize = lms.size();
		for (int i = 0; i < lmsSize; i++) {
			if (lms.get(i).isNear())
				nearStations++;
			else
				break;
		}
		return nearStations;
	}
	
	/**
	 * Each redraw starts from the tab's full station list: filtering replaces the filtered list,
	 * leftover marker rows are removed, headings and ad rows are added, and a new adapter is
	 * built. updateFooter runs before setAdapter, because older Android versions require
	 * addFooterView to be called before setAdapter.
	 */
	void refreshAdapter() {

		getCurrentTab().setListStationsFiltered(FilterStations.filterStations(getCurrentTab()));
		
		removeSpecialRows();
		
		addDividers();

		adapter = new StationListAdapter(ListStations.this, getCurrentTab().getListStationsFiltered());
		
		updateFooter(listView);
		
		listView.setAdapter(adapter);
	}
	
	private void setNoPricesFilter(boolean filter) {
		getCurrentTab().getStationFilter().setHasPrices(filter);
	}
	
	/**
	 * Stores each station's straight-line distance from myLocation in miles. With no fix, or with
	 * either coordinate exactly 0, the stored distances stay as they were.
	 */
	private void updateDistances() {
		
		if (getCurrentTab() == null)
			return;
		
		List<ListMessage> lms = getCurrentTab().getListStations();
		
		if (lms == null)
			return;
			
		ListMessage lm;
		Location loc;
		
		int lmSize = lms.size();
		
		for (int i = 0; i < lmSize; i++) {
			lm = lms.get(i);
			
			if (lm != null) {
				if (myLocation != null && myLocation.getLatitude() != 0 && myLocation.getLongitude() != 0) {
					// For 3218.688 metres, the formula below gives 3.218688 km and then exactly 2
					// miles.
					loc = new Location("Station");
					
					loc.setLatitude(lm.getLatitude());
					loc.setLongitude(lm.getLongitude());
					// distance from device to the station, converted to miles
					lm.setDistance((myLocation.distanceTo(loc)/1000)/1.609344);
				}
			}
		}
	}
	
	/**
	 * Adds marker rows to the filtered list. When the last row is not near, a search-terms heading
	 * goes first and an "other" heading goes after the near run, with a message row before it if
	 * the filter hid stations or a member is signed in. Signed-in members also get a message row
	 * at the end, and then the ad rows are added.
	 */
	private void addDividers() {
		ListStationTab tab = getCurrentTab();
		List<ListMessage> lms = tab.getListStationsFiltered();
		// countNear runs before any heading is inserted, so it counts the near stations at the top
		// of the filtered list.
		results.setTotalNear(countNear(lms));
		
		if (lms.size() != 0) {
			ListMessage aux = new ListMessage();
			
			if ((lms.size() < tab.getListStations().size())) {
				aux.setStationId(StationListAdapter.ROW_NO_STATIONS_FILTER_AD);
			} else {
				aux.setStationId(StationListAdapter.ROW_NO_STATIONS_FOUND_AD);
			}
			
			aux.setDistance(9999);
			

			if (!lms.get(lms.size() - 1).isNear()) {
				ListMessage group3 = new ListMessage();
				group3.setStationId(StationListAdapter.ROW_DIVISION);
				group3.setStationName(String.format(getString(R.string.list_division_search_terms), results.getSearchTerms()));
				lms.add(0, group3);

				ListMessage group4 = new ListMessage();
				group4.setStationId(StationListAdapter.ROW_DIVISION);
				group4.setStationName(getString(R.string.list_division_other));

				// With no near stations, the extra row goes at index 1, directly under the search
				// heading, and the second heading follows it.
				if (results.getTotalNear() == 0) {
					if ((aux.getStationId() == StationListAdapter.ROW_NO_STATIONS_FOUND_AD && !memberId.equals("")) || aux.getStationId() == StationListAdapter.ROW_NO_STATIONS_FILTER_AD) {
						lms.add(1, aux);
						lms.add(2, group4);
					} else
						lms.add(1, group4);
				} else {
					// With 3 near stations, the heading at index 0 shifts them to indices 1 to 3,
					// so index totalNear+1 = 4 is right after them: the message row goes to 4 and
					// the heading to 5, or the heading alone goes to 4.
					if ((aux.getStationId() == StationListAdapter.ROW_NO_STATIONS_FOUND_AD && !memberId.equals("")) || aux.getStationId() == StationListAdapter.ROW_NO_STATIONS_FILTER_AD) {
						lms.add(results.getTotalNear()+1, aux);
						lms.add(results.getTotalNear()+2, group4);
					} else
						lms.add(results.getTotalNear()+1, group4);
				}
			}
			
			if (!memberId.equals("")) {
				ListMessage favAux = new ListMessage();	
				favAux.setStationId(StationListAdapter.ROW_NO_STATIONS_FOUND_AD);
				favAux.setDistance(9999);
				lms.add(favAux);
			}
			
			addAdRows();
		}
	}

	/**
	 * Empty strings mean no choice has been made; noPrices defaults to true.
	 */
	final void loadPreferences() {
		
		fuelType = mPrefs.getString("fuelPreference", "");
		distanceUnit = mPrefs.getString("distancePreference", "");
		noPrices = mPrefs.getBoolean("noPricesPreference", true);
		memberId = mPrefs.getString("member_id", "");
	}

	/**
	 * Fetches with loadMore false, so on success the list is rebuilt for the current fuel instead
	 * of being appended to.
	 */
	private void reloadStations() {
		currentTask = new ReloadStationsTask(this, false);
		currentTask.execute();
		loadDialog(getString(R.string.dialog_message_reloading_stations), currentTask);
	}
	
	final void startRefresh() {
		currentTask = new RefreshStationsTask(this);
		currentTask.execute();
		loadDialog(getString(R.string.dialog_message_reloading_stations), currentTask);
	}
	
	/**
	 * mapTask is assigned before execute because queryMapStations reads it to check for
	 * cancellation.
	 */
	final void startMapLoad() {
		mapTask = new MapStationsTask(getActivity());
		mapTask.execute();
		loadDialog(getString(R.string.dialog_message_loading), mapTask);
	}
	
	/**
	 * A timer that is still running is interrupted before the new one starts, so only the latest
	 * delay posts to the handler.
	 */
	private void startRefreshTimer(int delay) {
		
		if (adRefreshTimer != null && adRefreshTimer.isAlive()) {
			adRefreshTimer.interrupt();
		}
		
		adRefreshTimer = new AdRefreshTimer(handler, delay);
		adRefreshTimer.start();
	}
	
	/**
	 * Runs on the task's thread: picks the first station row as the map center, queries stations
	 * for the span from span_level, and opens the map unless the task was cancelled.
	 */
	private void queryMapStations() {
		
		int latitude = getResources().getIntArray(R.array.span_level)[0];
		int longitude = getResources().getIntArray(R.array.span_level)[1];
		List<ListMessage> lms = getCurrentTab().getListStationsFiltered();
		ListMessage lm;
		
		// Steps past up to three leading marker rows; each branch reads the list position one past
		// the index it checked, so filtered rows [heading, station] read position 2.
		if (lms.size() == 0 || lms.get(0).getStationId() > 0)
			lm = (ListMessage)listView.getItemAtPosition(1);
		else if (lms.size() == 1 || lms.get(1).getStationId() > 0)
			lm = (ListMessage)listView.getItemAtPosition(2);
		else if (lms.size() == 2 || lms.get(2).getStationId() > 0)
			lm = (ListMessage)listView.getItemAtPosition(3);
		else
			lm = (ListMessage)listView.getItemAtPosition(4);
		
		GeoPoint center;
		
		// Degrees become microdegrees, so 40.7128 gives 40712800; when no row was found, the
		// search point is used.
		if (lm != null)
			center = new GeoPoint((int)(lm.getLatitude()*1E6), (int)(lm.getLongitude()*1E6));
		else
			center = getSearchPoint();
		
		Type responseType = new MapResultsTypeToken(this).getType();
		
		mResponseObject = 
			new MapQuery<MapResults>(this, mPrefs, responseType).getResponseObject(center, latitude, longitude);
		
		if (!mapTask.isCancelled())
			openMap((MapResults)mResponseObject.getPayload(), center);
	}
	
	/**
	 * Runs on the task's thread and queries with the stored city, state and zip plus the search
	 * point; results is replaced only if the task was not cancelled.
	 */
	private void queryStations() {
		
		GeoPoint pt = getSearchPoint();
		loadPreferences();
		
		myLocation = getLastKnownLocation();
		
		Type responseType = new ListResultsTypeToken(this).getType();

		mResponseObject = 
			new ListQuery<ListResults>(this, mPrefs, responseType).getResponseObject(city, state, zip, pt);
		
		if (!currentTask.isCancelled())
			results = (ListResults)mResponseObject.getPayload();
	}
	
	/**
	 * Prefers the original search center, then the current fix, then (0,0); it also refreshes
	 * myLocation on the way.
	 */
	private GeoPoint getSearchPoint() {
		GeoPoint pt;
		
		myLocation = getLastKnownLocation();
		
		if (centerPoint != null && centerPoint.getLatitudeE6() != 0 && centerPoint.getLongitudeE6() != 0)
			pt = centerPoint;
		else {
			if (myLocation != null) 
				pt = new GeoPoint((int)(myLocation.getLatitude()*1E6), (int)(myLocation.getLongitude()*1E6));
			else 
				pt = new GeoPoint(0, 0);
		}
		
		return pt;
	}
	
	/**
	 * A search with terms is saved by name with 0,0 coordinates; a search without terms is saved
	 * by its coordinates, converted from microdegrees (40712800 gives 40.7128).
	 */
	boolean saveSearchPlace(String placeName) {
		
		String searchTerms = results.getSearchTerms();
		GeoPoint pt = getSearchPoint();
		
		boolean saved;
		
		if (searchTerms == null || searchTerms.equals(""))
			saved = addPlace(placeName, null, (double)pt.getLatitudeE6()/1E6, (double)pt.getLongitudeE6()/1E6);
		else
			saved = addPlace(placeName, searchTerms, 0, 0);
		
		return saved;
	}
	
	private boolean shouldShowPriceDialog() {
		return mPrefs.getBoolean("showUpdatePriceDialog", false);
	}
	
	/**
	 * Preferences are reloaded so that a sign-in made on another screen counts.
	 */
	void onReportPriceClicked(ListMessage station) {
		loadPreferences();
		
		if (memberId.equals("")) {
			showMessage(getString(R.string.station_login_required));
			showLogin();
		} else {
			showCameraDialog(station);
		}
	}
	
	/**
	 * Places the tooltip beside the first real station row: y is that row's adapter position plus
	 * one, times 58dp. For a station at adapter index 1 on a density-2 screen, y = 2 × 58 × 2 =
	 * 232 pixels, and x is 66dp.
	 */
	private void showReportTooltip() {
		
		CustomTooltipDialog.Builder builder = new CustomTooltipDialog.Builder(this);
		
		builder.setMessage(getString(R.string.list_tooltip_report_prices));
		
		Dialog dialog = builder.create();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		List<ListMessage> lms = getCurrentTab().getListStations();
		
		int lmSize = lms.size();
		int i;
		
		// first station with a non-zero id
		for (i = 0; i < lmSize && lms.get(i).getStationId() == 0; i++) {}
		
		int position = adapter.getPosition(lms.get(i)) + 1;
		
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		
		params.x = (int)(66*scale);
		params.y = (int)(position*58*scale);
		params.height = (int)(100*scale);
		params.width = (int)(200*scale);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		
		RelativeLayout v = (RelativeLayout) dialog.findViewById(R.id.dialog_tooltip_layout);
		
		v.setPadding(25, 10, 10, 10);
		
		dialog.show();
		
		// Stored as true so that onCreate does not show the tooltip again.
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("showUpdatePriceDialog", true);
		edit.commit();
	}
	
	/**********************
	 * Activity Methods	*
	 **********************/
	
	final void openFilter() {
		// Sends the whole current tab; request 5 in onActivityResult copies back its filtered list
		// and filter.
		Intent intent = new Intent(ListStations.this, FilterStations.class);
		
		intent.putExtra("list", getCurrentTab());
		
		startActivityForResult(intent, 5);
	}
	
	/**
	 * Names are limited to 30 characters and are prefilled with the search terms when there are
	 * any.
	 */
	private void showPlacesDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		
		View v = mInflater.inflate(R.layout.dialog_edittext, null);
		
		TextView dialogLabel = (TextView)v.findViewById(R.id.dialog_label);
		final EditText et = (EditText)v.findViewById(R.id.dialog_edittext);
		
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		builder.setTitle(getString(R.string.dialog_title_places));
		
		builder.setContentView(v);
		dialogLabel.setText(getString(R.string.dialog_places_label));
		
		String searchTerms = results.getSearchTerms();
		
		if (searchTerms != null && !searchTerms.equals("")) {
			et.setText(searchTerms);
		}
		
		builder.setPositiveButton(getString(R.string.button_dialog_places), new PlacesDialogClickListener(this, et));
		
		builder.create().show();
	}
	
	/**
	 * Passes only the selected fuel's price and spotted time, under keys named for that fuel;
	 * applyPriceUpdate reads the price back under the same fuel key.
	 */
	private void openReportPrices(ListMessage station) {
		Intent intent = new Intent(ListStations.this, ReportPrices.class);
		
		intent.putExtra("station", station);
		intent.putExtra("my location", myLocation);
		intent.putExtra("time offset", station.getTimeOffset());
		
		if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[0])) {
			intent.putExtra("fuel regular", station.getPrice());
			intent.putExtra("time spotted regular", station.getTimeSpotted());
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[1])) {
			intent.putExtra("fuel midgrade", station.getPrice());
			intent.putExtra("time spotted midgrade", station.getTimeSpotted());
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[2])) {
			intent.putExtra("fuel premium", station.getPrice());
			intent.putExtra("time spotted premium", station.getTimeSpotted());
		} else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[3])) {
			intent.putExtra("fuel diesel", station.getPrice());
			intent.putExtra("time spotted diesel", station.getTimeSpotted());
		}
		
		// The preference listener stays off while the other screen is in front; onResume registers
		// it again.
		mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		startActivityForResult(intent, 3);
	}
	
	final void openStationDetails(ListMessage station) {
		Intent intent = new Intent(ListStations.this, StationDetails.class);
		
		intent.putExtra("station", station);
		intent.putExtra("my location", myLocation);
		
		mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Passes the center, the current fix (0,0 when there is none) and a sort code taken from the
	 * label text: 2 when the label reads sort by distance, otherwise 1, both codes that
	 * applySortOrder accepts.
	 */
	private void openMap(MapResults result, GeoPoint center) {
		double latitude, longitude;
		
		if (myLocation == null) {
			latitude = 0;
			longitude = 0;
		} else {
			latitude = myLocation.getLatitude();
			longitude = myLocation.getLongitude();
		}
		
		Intent intent = new Intent(ListStations.this, MapStations.class);
		
		intent.putExtra("map", result);
		intent.putExtra("center latitude", center.getLatitudeE6());
		intent.putExtra("center longitude", center.getLongitudeE6());
		intent.putExtra("my latitude", latitude);
		intent.putExtra("my longitude", longitude);
		
		if (((TextView) findViewById(R.id.list_button_sort_label)).getText().equals(getString(R.string.button_sort_by_distance)))
			intent.putExtra("list sort order", 2);
		else
			intent.putExtra("list sort order", 1);
					
		mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		startActivityForResult(intent, 4);
	}
	
	void openAddFavorite(Station station) {
		Intent intent = new Intent(ListStations.this, FavAddStation.class);
		
		intent.putExtra("station", station);
		
		startActivity(intent);
	}
	
	/********************
	 * Helper Methods	*
	 ********************/
	
	private void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	/**********************
	 * Listeners Methods	*
	 **********************/
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When the paging footer is attached and the last item comes into view, one paging reload
		// starts; loadingMore blocks further reloads until one succeeds.
		if (moreItemsFooter != null) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				
				if (!loadingMore) {
					loadingMore = true;
					currentTask = new ReloadStationsTask(this);
					currentTask.execute();
				}
			}
		}
		
		// The first scroll away from the top starts the ad timer with adScrollTime seconds.
		if (firstVisibleItem != 0 && !adTimerStarted) {
			adTimerStarted = true;
			startRefreshTimer(adScrollTime);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	/**
	 * Reloads all preferences on any change, then acts by key. A fuel change refetches only while
	 * the activity is stopped. A distance unit change redraws, the no-prices option updates the
	 * filter, and a sign-in change redraws because the marker rows depend on memberId.
	 */
	private final class PreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
		{
			loadPreferences();
			
			if (key.equals("fuelPreference") && stopped) {
				reloadStations();
			} else if (key.equals("distancePreference")) {
				refreshListView();
			} else if (key.equals("noPricesPreference")) {
				setNoPricesFilter(noPrices);
				refreshAdapter();
			} else if (key.equals("member_id")) {
				refreshAdapter();
			}
		}
	}
	
	private final class CompassListener implements SensorEventListener {
		
		ListStations activity;
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor == activity.compassSensor) {
				// The old heading is read before the field is overwritten, so that both values can
				// be compared.
				float lastHeading = activity.lastHeading;
				activity.lastHeading = event.values[0];
				
				// Redraw list only if the heading changed by more than 2 degrees
				if (Math.abs(lastHeading - activity.lastHeading) > 2) {
					activity.notifyAdapter();
				}
			}
		}
	}
	
	/**
	 * Recomputes distances for the new fix and redraws the rows; the order of the list is not
	 * changed.
	 */
	@Override
	public void onMyLocationChanged(Location loc) {
		super.onMyLocationChanged(loc);
		
		updateDistances();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A pull on the list starts the same refresh task as the reload path and records the event.
	 */
	@Override
	public void onRefresh() {
		setAnalyticsTrackEventScreenButton(getString(R.string.button_reload) + " Pull-to-refresh");
		startRefresh();
	}
	
	/******************
	 *Helper Classes	 *
	 ******************/
	
	static final class RowHolder {
		/**
		 * Views of a station row, looked up once and kept in the row's tag so that recycled rows
		 * skip findViewById.
		 */
		TextView		priceText;
		TextView		priceTenthText;
		TextView		timeText;
		TextView 		fuelUpdateText;
		TextView		brandNameText;
		TextView		addressText;
		TextView		cityText;
		TextView 		distanceText;
		ImageView		stationIcon;
		RelativeLayout	priceLayout;
		RelativeLayout.LayoutParams fuelUpdateParams;
	}
	
	/**
	 * Renders station rows and marker rows from the same list. Rows with a negative id are markers
	 * and are inflated again on every call, while station rows reuse convertView through
	 * RowHolder.
	 */
	final class StationListAdapter extends ArrayAdapter<ListMessage> {

		/**
		 * Negative ids mark non-station rows; updateTab's seed keeps only positive ids, and
		 * removeSpecialRows drops ids of 0 and below.
		 */
		public static final int			ROW_DIVISION = -1;
		public static final int			ROW_NO_STATIONS_FILTER_AD = -2;
		public static final int 		ROW_NO_STATIONS_FOUND_AD = -3;
		public static final int			ROW_TOP_ADVIEW = -4;
		public static final int			ROW_BOTTOM_ADVIEW = -5;
		
		private List<ListMessage> 		items;
		private int 					rowLayout;
		private ReportPriceClickListener clickListener;
		
		private ImageLoader 			imageLoader;
	 
		public StationListAdapter(Context context, List<ListMessage> items) {
			super(context, R.layout.listrow, items);
			this.items = items;
			this.rowLayout = R.layout.listrow;
			
			// Loads brand logos, with the generic logo as the placeholder and a cache folder path.
			imageLoader = new ImageLoader(ListStations.this, R.drawable.logo_generic, "/Android/data/gbis.gbandroid/cache/Brands");
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			
			if (items.get(position).getStationId() < 0) {
				
				if (items.get(position).getStationId() == ROW_DIVISION) {
					v = mInflater.inflate(R.layout.listrow_divider, null);
					TextView listRowDivider = (TextView)v.findViewById(R.id.list_row_divider);
					listRowDivider.setText(items.get(position).getStationName());
				} else if (items.get(position).getStationId() == ROW_TOP_ADVIEW) {
					// Every top-ad row returns the same ad view instance.
					v = topAdView;
				} else if (items.get(position).getStationId() == ROW_BOTTOM_ADVIEW) {
					v = bottomAdView;
				} else {
					v = mInflater.inflate(R.layout.listrow_no_items, null);
					TextView message = (TextView)v.findViewById(R.id.list_row_no_items_message);
					TextView message2 = (TextView)v.findViewById(R.id.list_row_no_items_click);
					
					if (items.get(position).getStationId() == ROW_NO_STATIONS_FILTER_AD) {
						message.setText(getString(R.string.list_no_stations_filter_click));
						message2.setText(getString(R.string.list_no_stations_filter_message));							
					} else {
						message.setText(getString(R.string.list_no_stations_found_add_message));
						message2.setText(getString(R.string.list_no_stations_found_add_click));
					}
				}
			} else {
				RowHolder holder;
				
				// A recycled marker row carries no RowHolder tag, so a station row is inflated
				// fresh in that case.
				if (v == null || (RowHolder) v.getTag() == null) {
					
					v = mInflater.inflate(rowLayout, null);
					 
					holder = new RowHolder();
					
					holder.priceText = (TextView)v.findViewById(R.id.near_me_row_price);
					holder.priceTenthText  = (TextView)v.findViewById(R.id.near_me_row_price_tenth_cent);
					holder.timeText = (TextView)v.findViewById(R.id.near_me_row_time);
					holder.fuelUpdateText = (TextView)v.findViewById(R.id.near_me_row_fuel_update);
					holder.fuelUpdateParams = (RelativeLayout.LayoutParams)holder.fuelUpdateText.getLayoutParams();
					holder.brandNameText = (TextView)v.findViewById(R.id.near_me_row_brand_name);
					holder.priceLayout = (RelativeLayout)v.findViewById(R.id.near_me_row_price_layout);
					holder.addressText = (TextView)v.findViewById(R.id.near_me_row_address);
					holder.cityText = (TextView)v.findViewById(R.id.near_me_row_city);
					holder.distanceText = (TextView)v.findViewById(R.id.near_me_row_distance);
					holder.stationIcon = (ImageView)v.findViewById(R.id.near_me_station_icon);
					
					v.setTag(holder);
				} else { 
					holder = (RowHolder)v.getTag();
				}
				
				ListMessage station = items.get(position);
				
				if (station != null) {
					String address;					
					String at = "near";
					clickListener = new ReportPriceClickListener(station);
					
					holder.brandNameText.setText(station.getStationName());
					
					// A price of 0 means none has been reported: the row shows dashes, hides the
					// time and moves the update text below another view.
					if (station.getPrice() != 0) {
						// USA prices show two decimals plus the separate tenth-cent view; prices
						// elsewhere show one decimal and hide that view.
						if (station.getCountry().equals("USA")) {
							holder.priceText.setText(""+VerifyFields.doubleToScale(station.getPrice(), 2));
							holder.priceTenthText.setVisibility(View.VISIBLE);
						} else {
							holder.priceText.setText(""+VerifyFields.doubleToScale(station.getPrice(), 1));
							holder.priceTenthText.setVisibility(View.GONE);
						}
						
						holder.timeText.setText(station.getTimeSpottedConverted(ListStations.this, fuelType));
						holder.timeText.setVisibility(View.VISIBLE);
						holder.fuelUpdateText.setText(getString(R.string.list_update));
						
						holder.fuelUpdateParams.addRule(RelativeLayout.BELOW, R.id.near_me_row_time);
						holder.fuelUpdateText.setLayoutParams(holder.fuelUpdateParams);
					} else {
						holder.priceText.setText("--");
						holder.priceTenthText.setVisibility(View.GONE);
						holder.fuelUpdateText.setText(getString(R.string.list_no_prices));
						holder.timeText.setVisibility(View.INVISIBLE);
						
						holder.fuelUpdateParams.addRule(RelativeLayout.BELOW, R.id.near_me_row_price_layout2);
						holder.fuelUpdateText.setLayoutParams(holder.fuelUpdateParams);
					}
					
					holder.priceLayout.setOnClickListener(clickListener);
					
					if (station.isNotIntersection()) {
						at = "near";
					} else {
						at = "&";
					}
					
					address = station.getAddress() + " " + at + " " + station.getCrossStreet();
					holder.addressText.setText(address);
					
					holder.cityText.setText(station.getCity() + 
							((station.getState() != null && !station.getState().equals("")) ? (", " + station.getState()) : ""));
					 
					try {
						
						// Distances are stored in miles, and without a unit preference the
						// station's country picks the unit. For 2 miles the km text is 2 ×
						// 1.609344 = 3.218688, rounded to two decimals.
						if (station.getDistance() == 0 || myLocation == null || 
								myLocation.getLatitude() == 0 || myLocation.getLongitude() == 0) {
							holder.distanceText.setVisibility(View.GONE);
						} else {
							if (!distanceUnit.equals("")) {
								
								if (distanceUnit.equals("miles"))
									holder.distanceText.setText(VerifyFields.roundTwoDecimals(station.getDistance()) + " mi");
								else
									holder.distanceText.setText(VerifyFields.roundTwoDecimals(station.getDistance() * 1.609344) + " km");
								
							} else {
								if (station.getCountry().equals("USA"))
									holder.distanceText.setText(VerifyFields.roundTwoDecimals(station.getDistance()) + " mi");
								else
									holder.distanceText.setText(VerifyFields.roundTwoDecimals(station.getDistance() * 1.609344) + " km");
							}
						}
					} catch (Exception e) {
						holder.distanceText.setVisibility(View.GONE);
					}
	    
					String logoUrl = GBApplication.getInstance().getImageUrl(station.getGasBrandId(), getDensity());
					
					holder.stationIcon.setTag(String.valueOf(station.getGasBrandId()));
					
					try {
	
						if (station.getGasBrandId() > 0) {
							boolean hasUpdate = false;
							Cursor brand;
							
							// A brand missing from the database is added with the station's
							// version. A newer version from the server updates the stored record
							// and sets hasUpdate, which is passed to displayImage.
							if (isDBOpen()) {
								brand = getBrand(station.getGasBrandId());
								
								if (brand.getCount() == 0) {
									brand.close();
									addBrand(station.getGasBrandId(), station.getGasBrandVersion());
									brand = getBrand(station.getGasBrandId());
								}
								
								try {
									brand.moveToFirst();
								
									int updatedVersion = brand.getInt(brand.getColumnIndex("version"));
		
									if (station.getGasBrandVersion() > updatedVersion) {
										hasUpdate = true;
										updateBrandVersion(station.getGasBrandId(), station.getGasBrandVersion());
									}
								
								} finally {
									brand.close();
								}
							}
							
							imageLoader.displayImage(logoUrl, ListStations.this, holder.stationIcon, 
									hasUpdate, 0, String.valueOf(station.getGasBrandId()));
						} else {
							holder.stationIcon.setImageDrawable(mRes.getDrawable(R.drawable.logo_generic));
						}
						
					} catch (Exception exception) {
						holder.stationIcon.setImageDrawable(mRes.getDrawable(R.drawable.logo_generic));
						
						exception.printStackTrace();
					}
				}
			}
			
			return v;
		}
		
		/**
		 * Every row reports itself enabled, markers included, so clicks on them also reach the
		 * list's item listeners.
		 */
		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return true;
		}
	}
	
	/**
	 * Bound to one station each time getView fills that station's row.
	 */
	private final class ReportPriceClickListener implements View.OnClickListener {
		
		private ListMessage	station;
		
		public ReportPriceClickListener(ListMessage station) {
			this.station = station;
		}

		@Override
		public void onClick(View v) {
			setAnalyticsTrackEventScreenButton(getString(R.string.button_station_report_price));
			openReportPrices(station);
		}
	}
	
	/**
	 * Mode 1 orders by distance. Mode 2 orders by price, with unpriced stations (price 0) after
	 * priced ones: 0 against 3.19 returns 1, so 3.19 comes first. Any other mode treats stations
	 * as equal, and a left-hand row with a negative id always compares as greater.
	 */
	private final class StationComparator implements Comparator<ListMessage> {
		
		private int sortMode;
		
		public StationComparator(int sortMode) {
			this.sortMode = sortMode;
		}

		@Override
		public int compare(ListMessage lhs, ListMessage rhs) {
			return compareStations(lhs, rhs);
		}
		
		private int compareStations(ListMessage lhsStation, ListMessage rhsStation) {
			int result = 1;
			
			if (lhsStation.getStationId() >= 0) {
				if (sortMode == 1) {
					result = Double.compare(lhsStation.getDistance(), rhsStation.getDistance());
				} else if (sortMode == 2) {
					if ( lhsStation.getPrice() == 0 && rhsStation.getPrice() != 0) {
						result = 1;
					} else if (rhsStation.getPrice() == 0 && lhsStation.getPrice() != 0) {
						result = -1;
					} else {
						result = Double.compare(lhsStation.getPrice(), rhsStation.getPrice());
					}
				} else {
					result = 0;
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Used by pull-to-refresh. On success it rebuilds the tabs while keeping the filter and sort
	 * order, redraws, and sorts again. The refresh spinner is closed after every completion and on
	 * cancellation.
	 */
	private final class RefreshStationsTask extends CustomAsyncTask {
		
		public RefreshStationsTask(GBActivity activity) {
			super(activity);
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The progress dialog may already be gone, so errors from dismiss are ignored.
			try 
			{
				progress.dismiss();
			} catch (Exception e) {}
			
			if (result) {
				
				reloadTabs();
				
				if (adapter != null)
					adapter.clear();
				
				refreshListView();
				toggleSort();
			}
			
			// listView can still be null if the list was never drawn.
			if (listView == null)
				listView = (CustomListView) findViewById(android.R.id.list);
			
			listView.onRefreshComplete();
		}

		@Override
		protected final boolean queryWebService() {
			boolean result;
			
			// Any exception during the query becomes false, with the GPS error text set as the
			// message.
			try {
				queryStations();
				result = true;
			} catch (Exception e) {
				setMessage(getString(R.string.main_screen_gps_error));
				result = false;
			}
			
			return result;
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * The one-argument constructor is the paging form that onScroll uses; the two-argument form
	 * with false refetches for the current fuel and rebuilds the list.
	 */
	private final class ReloadStationsTask extends CustomAsyncTask {
		
		private boolean loadMore;
		
		public ReloadStationsTask(GBActivity activity) {
			super(activity);
			
			loadMore = true;
		}
		
		public ReloadStationsTask(GBActivity activity, boolean loadMore) {
			super(activity);
			
			this.loadMore = loadMore;
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			try 
			{
				progress.dismiss();
			} catch (Exception e) {}
			
			if (result) {
				
				setResults(results, 1);
				
				ListStationTab tab = getCurrentTab();
				
				if (loadMore) {
					// Keeps the filtered list from before refreshAdapter replaces it, then adds
					// back the old stations that the new filtered list lacks, matched by id.
					List<ListMessage> lms = tab.getListStationsFiltered();
					int lmsSize;
					
					refreshAdapter();
					
					lmsSize = lms.size();
					for (int i = 0; i < lmsSize; i++) {
						if (lms.get(i).getStationId() > 0 && !containsStation(tab.getListStationsFiltered(), lms.get(i)))
							adapter.add(lms.get(i));
					}
					
					loadingMore = false;
					
					updateFooter(listView);
				} else {
					refreshListView();
					highlightSelectedTab();
					applySortOrder();
				}
			} else {
				if (loadMore) {
					showMessage(mRes.getString(R.string.internet_error));
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			queryStations();
			return true;
		}
	}
	
	private final class MapStationsTask extends CustomAsyncTask {
		
		public MapStationsTask(GBActivity activity) {
			super(activity);
		}
		
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			try 
			{
				progress.dismiss();
			} catch (Exception e) {}
		}

		@Override
		protected final boolean queryWebService() {
			queryMapStations();
			return true;
		}
	}
	
	/**
	 * One-shot thread: it waits out its delay, then posts message 0 to the activity's handler.
	 */
	private final class AdRefreshTimer extends Thread {
		private Handler handler;
		private long startTime;
		private long delaySeconds;
		
		AdRefreshTimer(Handler handler, int delaySeconds) {
			this.handler = handler;
			this.startTime = System.currentTimeMillis();
			// Converted to milliseconds, so 5 becomes 5000.
			this.delaySeconds = delaySeconds * 1000;
		}
		
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			
			// Sleeps only for what remains of the delay since construction.
			if (currentTime - startTime < delaySeconds) {
				SystemClock.sleep(delaySeconds - (currentTime - startTime));
			}
			
			// SystemClock.sleep does not return early on interrupt; this check afterwards keeps an
			// interrupted timer from posting.
			if (!Thread.currentThread().isInterrupted()) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Attached to the fuel tabs: gaining focus makes the first visible list row focusable, and
	 * losing focus moves focus downward into the list.
	 */
	private final class BottomAdFocusListener implements View.OnFocusChangeListener {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			if (listView == null)
				listView = (CustomListView) findViewById(android.R.id.list);
			
			if (hasFocus) {
				listView.getChildAt(0).setFocusable(true);
			} else {
				listView.requestFocus(View.FOCUS_DOWN);
			}
		}
	}
	
	/**
	 * Attached to the sort, refresh and map buttons: gaining focus makes the last visible list row
	 * focusable, and losing focus hands focus to the list.
	 */
	private final class TopAdFocusListener implements View.OnFocusChangeListener {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			if (listView == null)
				listView = (CustomListView) findViewById(android.R.id.list);
			
			if (hasFocus) {
				listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).setFocusable(true);
			} else {
				listView.requestFocus();
			}
		}
	}
}

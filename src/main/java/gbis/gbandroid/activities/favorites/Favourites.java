package gbis.gbandroid.activities.favorites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.report.ReportPrices;
import gbis.gbandroid.activities.station.StationDetails;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.FavStationMessage;
import gbis.gbandroid.entities.FavStationResults;
import gbis.gbandroid.queries.FavAddListQuery;
import gbis.gbandroid.queries.FavListQuery;
import gbis.gbandroid.entities.requests.v2.RequestFavRemoveList;
import gbis.gbandroid.queries.FavRemoveListQuery;
import gbis.gbandroid.queries.FavRemoveStationQuery;
import gbis.gbandroid.queries.FavStationListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Favourites extends GBActivity implements SharedPreferences.OnSharedPreferenceChangeListener, AbsListView.OnScrollListener
{	
	// Contstants
	private static final int					RESULT_REFRESH					= 3;

	// Data
	private String								fuelType;
	List<FavListMessage>				favLists;
	private List<FavStationMessage>			stations;
	private CustomAsyncTask						task;
	private ArrayAdapter<String>				listAdapter;

	// View
	private Spinner								listSpinner;
	private ListView							stationList;
	private ListView							stationDialogList;
	int listPosition;
	int page;
	Dialog										dialog;
	int totalStations;

	// buttons
	View prevButton;
	View nextButton;
	
	Object savedState;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Check for the saved state
		savedState = getLastNonConfigurationInstance();

		// Setup screen element
		setContentView(R.layout.favlist);

		// Set up the paging buttons and the list spinner
		trackCurrentPage();

		// Get preferneces information
		loadFuelPreference();

		// The retained Bundle comes from onRetainNonConfigurationInstance(). Without it,
		// listPosition is -1, meaning no list has been chosen yet, and page keeps the 1 set by
		// resetPaging().
		if (savedState != null)
		{
			listPosition = ((Bundle)savedState).getInt("listPosition");
			page = ((Bundle)savedState).getInt("page");
		}
		else
		{
			listPosition = -1;
		}
		
		// Start getting favorites lists and setup whats necessary
		startLoadLists();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		loadFuelPreference();

		mPrefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void trackCurrentPage()
	{
		ListFocusListener focusListener = new ListFocusListener();

		nextButton = findViewById(R.id.favourite_list_next_button);
		prevButton = findViewById(R.id.favourite_list_previous_button);
		listSpinner = (Spinner) findViewById(R.id.favourite_list_spinner);

		nextButton.setOnClickListener(new NextPageClickListener(this));

		prevButton.setOnClickListener(new PreviousPageClickListener(this));

		listSpinner.setOnFocusChangeListener(focusListener);
		resetPaging();
	}
	
	/**
	 * Only the selected list index and the page survive a restart. Lists and stations are fetched
	 * again through startLoadLists().
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		Bundle out = new Bundle();
		out.putInt("listPosition", listPosition);
		out.putInt("page", page);
		return out;
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.favoptionmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (favLists == null || favLists.size() == 0)
		{
			menu.getItem(1).setEnabled(false);
			menu.getItem(2).setEnabled(false);
		}
		else
		{
			menu.getItem(1).setEnabled(true);
			menu.getItem(2).setEnabled(true);
		}

		// This check runs after the list check and overrides item 2. Station removal needs both
		// lists and loaded stations, while item 1 depends only on lists. Swapping the two blocks
		// would let item 2 follow the list state alone.
		if (stations == null || stations.size() == 0)
		{
			menu.getItem(2).setEnabled(false);
		}
		else
		{
			menu.getItem(2).setEnabled(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		super.onOptionsItemSelected(item);

		switch (item.getItemId())
		{
		case R.id.option_menu_fav_add_list:
			showAddListDialog();
			break;
		case R.id.option_menu_fav_remove_list:
			showRemoveListDialog();
			break;
		case R.id.option_menu_fav_remove_station:
			showRemoveStationDialog();
			break;
		case R.id.option_menu_list_settings:
			launchSettings();
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	// Entry points for the listeners declared outside this class
	static void showStationContextMenu(Favourites activity, FavStationMessage station)
	{
		activity.showContextMenu(station);
	}

	void showContextMenu(FavStationMessage station)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker, "ContextMenu");
		View layout = mInflater.inflate(R.layout.contextmenu_list, null);
		builder.setTitle(station.getStationName());
		builder.setStationLogo(station.getGasBrandId());
		builder.setContentView(layout);
		dialog = builder.create();
		ListView contextList = (ListView) layout.findViewById(R.id.contextmenu_list);

		// Load context menu array
		String[] contextMenuItemArray = mRes.getStringArray(R.array.contextMenuFavItems);

		station.getStationId();

		// If user doesn't have a location or has a 0 location then don't show
		// show on map
		if (myLocation == null || (myLocation.getLatitude() == 0 && myLocation.getLongitude() == 0))
		{
			// Replaces the third menu entry when there is no usable location. A fix at exactly 0,0
			// counts as no location.
			contextMenuItemArray[2] = getString(R.string.context_menu_list_show_on_map);
		}

		ArrayAdapter<String> contextMenuList = new ArrayAdapter<String>(this, R.layout.contextmenuitem_list, contextMenuItemArray);
		contextList.setAdapter(contextMenuList);
		contextList.setOnItemClickListener(new ContextMenuItemClickListener(this, station));

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// RESULT_REFRESH (3) serves as both the request code for ReportPrices and StationDetails
		// and the result code meaning a price was reported. Any other non-cancelled result is
		// ignored.
		case RESULT_REFRESH:
			if (resultCode != RESULT_CANCELED)
			{
				if (resultCode == RESULT_REFRESH)
				{
					// With no stations loaded there is nothing to patch in place, so the screen
					// closes instead.
					if (stations != null)
					{
						updateStationPrice(data.getExtras());
					}
					else
					{
						finish();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		int updateAdtime = mPrefs.getInt("adFavorites", 0);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setAdConfiguration(getString(R.string.google_admob_ads_favorites_screen), updateAdtime);
			// Refresh Ad
			showAds();
		}
		else
		{
			setAdConfiguration(getString(R.string.google_admob_ads_favorites_screen), updateAdtime);
			// Remove Ad
			hideAds();
		}

		// Capture the paging state before the layout is rebuilt, because trackCurrentPage() calls
		// resetPaging(), which sets page back to 1 and restores the default button visibility.
		int nextVisibility = nextButton.getVisibility();
		int prevVisibility = prevButton.getVisibility();
		int savedPage = page;
		setContentView(R.layout.favlist);

		// Set up the paging buttons and the list spinner
		trackCurrentPage();

		// Restore what resetPaging() just overwrote, so the user stays on the same page with the
		// same buttons after rotating.
		page = savedPage;
		nextButton.setVisibility(nextVisibility);
		prevButton.setVisibility(prevVisibility);

		if (favLists != null && favLists.size() > 0)
		{
			// Setup spinner title
			setupSpinner();

			// Setup station list, header, and adapter
			if (task != null && task instanceof LoadStationsTask && task.getStatus() == AsyncTask.Status.FINISHED)
			{
				showStations();
			}
		}
		else if (task != null && task instanceof LoadListsTask && task.getStatus() == AsyncTask.Status.FINISHED)
		{
			showNoStationsFooter();
		}
		
		// Hide/Show ads
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			showAds();
		}
		else
		{
			// In landscape the ad stays in the layout. It sits above the paging bar when that bar
			// is visible, otherwise at the bottom.
			LinearLayout layout = (LinearLayout) findViewById(R.id.favourite_list_buttons_layout);

			if (layout.getVisibility() == View.VISIBLE)
			{
				setAdPosition(1);
			}
			else
			{
				setAdPosition(0);
			}
		}
	}

	/**
	 * Updates only the matched station's price for the current fuel preference. A reported price
	 * of 0 means that grade was not reported and is skipped. The search stops at the first station
	 * with the matching id, and the list adapter is refreshed whether or not a match was found.
	 */
	private void updateStationPrice(Bundle bundle)
	{
		int stationId = bundle.getInt("sm_id");
		FavStationMessage station;
		int length = stations.size();

		for (int i = 0; i < length; i++)
		{
			station = stations.get(i);

			if (station.getStationId() == stationId)
			{
				// Get what price type was reported
				// Regular
				if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[0]))
				{
					if (bundle.getDouble("fuel regular") != 0)
					{
						station.setRegPrice(bundle.getDouble("fuel regular"));
						station.setRegTimeSpotted(bundle.getString("time spotted"));
						station.setTimeOffset(DateUtils.getNowOffset());
					}
				}
				// Midgrade
				else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[1]))
				{
					if (bundle.getDouble("fuel midgrade") != 0)
					{
						station.setMidPrice(bundle.getDouble("fuel midgrade"));
						station.setRegTimeSpotted(bundle.getString("time spotted"));
						station.setTimeOffset(DateUtils.getNowOffset());
					}
				}
				// Premium
				else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[2]))
				{
					if (bundle.getDouble("fuel premium") != 0)
					{
						station.setPremPrice(bundle.getDouble("fuel premium"));
						station.setRegTimeSpotted(bundle.getString("time spotted"));
						station.setTimeOffset(DateUtils.getNowOffset());
					}
				}
				// Diesel
				else if (fuelType.equals(mRes.getStringArray(R.array.fuelValues)[3]))
				{
					if (bundle.getDouble("fuel diesel") != 0)
					{
						station.setDieselPrice(bundle.getDouble("fuel diesel"));
						station.setRegTimeSpotted(bundle.getString("time spotted"));
						station.setTimeOffset(DateUtils.getNowOffset());
					}
				}
				break;
			}
		}

		stationList = (ListView) findViewById(android.R.id.list);
		StationListAdapter stationAdapter = (StationListAdapter) stationList.getAdapter();
		stationAdapter.notifyDataSetChanged();
	}

	/**
	 * Back to page 1: next shown, previous kept invisible so it still takes its space, and the
	 * paging bar and stroke removed along with the ad offset.
	 */
	final void resetPaging()
	{
		nextButton.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.INVISIBLE);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.favourite_list_buttons_layout);
		buttonLayout.setVisibility(View.GONE);
		findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.GONE);
		setAdPosition(0);

		page = 1;
	}

	// Calls
	/**
	 * Makes the call to the query for getting the list of favorites then saves
	 * that list to a local reference.
	 */
	@SuppressWarnings("unchecked")
	private void loadFavLists()
	{
		// Determine the type of object that should be convered from Json
		Type responseType = new FavListsTypeToken(this).getType();

		// Set the response object
		mResponseObject = new FavListQuery<List<FavListMessage>>(this, mPrefs, responseType).getResponseObject();

		// Set the favorites lists if there was some returned
		favLists = (List<FavListMessage>) mResponseObject.getPayload();
	}

	/**
	 * Calls the query that will get a list of stations for displaying in the
	 * list. Sets a local reference to the returned station list.
	 */
	@SuppressWarnings("unchecked")
	private final void loadStations()
	{
		// listPosition must be a valid index into favLists, and page is 1-based. 50 is the page
		// size that showStations() and the page arithmetic also assume.
		Type responseType = new FavStationsTypeToken(this).getType();

		// Load the favorites information
		mResponseObject = new FavStationListQuery<FavStationResults>(this, mPrefs, responseType).getResponseObject(favLists.get(listPosition).getListId(), page, 50);

		FavStationResults results = (FavStationResults) mResponseObject.getPayload();
		stations = results.getFavStationMessage();
		totalStations = results.getTotalStations();
	}

	/**
	 * Call that will add a favorites list given the name.
	 * 
	 * @param listName
	 *            the name of the list to be added that the user gave as input
	 */
	private void addList(String listName)
	{
		// Set the response object
		Type responseType = new AddListTypeToken(this).getType();

		mResponseObject = new FavAddListQuery<Integer>(this, mPrefs, responseType).getResponseObject(listName);
	}

	/**
	 * Calls to remove a favorites list given the list id.
	 * 
	 * @param listId
	 *            the identifier of the list that will be removed
	 */
	private void adSizeFor(int listId)
	{
		// Set the response object
		FavRemoveListQuery query = new FavRemoveListQuery(this, myLocation);
		RequestFavRemoveList request = new RequestFavRemoveList();
		request.setListId(listId);
		query.setRequest(request);
		try {
			mResponseObject = query.execute();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calls to remove a station from a list given the station id.
	 * 
	 * @param stationId
	 *            the identifier of the station that will be removed
	 */
	private void removeStation(int stationId)
	{
		// Set the response object
		Type responseType = new RemoveStationTypeToken(this).getType();

		mResponseObject = new FavRemoveStationQuery<Integer>(this, mPrefs, responseType).getResponseObject(stationId);
	}
	
	private void setupSpinner()
	{
		// Grab the spinner and set it up
		listSpinner = (Spinner) findViewById(R.id.favourite_list_spinner);
		listAdapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_item, getListNames());
		listAdapter.setDropDownViewResource(R.layout.gb_spinner_dropdown_item);
		listSpinner.setAdapter(listAdapter);

		// listPosition is either the saved index or -1 from a fresh start.
		listSpinner.setSelection(listPosition);

		listSpinner.setOnItemSelectedListener(new ListSpinnerSelectedListener(this));
	}

	/**
	 * Sets the fuel type label from the current fuel preference.
	 */
	private void updateFuelTypeLabel()
	{
		if (fuelType.equals(getString(R.string.regular_type)))
		{
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getString(R.string.regular_name));
		}
		else if (fuelType.equals(getString(R.string.midgrade_type)))
		{
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getString(R.string.midgrade_name));
		}
		else if (fuelType.equals(getString(R.string.premium_type)))
		{
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getString(R.string.premium_name));
		}
		else if (fuelType.equals(getString(R.string.diesel_type)))
		{
			((TextView) findViewById(R.id.favourite_list_fuel_type_label)).setText(getString(R.string.diesel_name));
		}
	}

	/**
	 * Shows the list of stations for the given list.
	 * */
	private void showStations()
	{
		// Setup the station row adapter
		StationListAdapter stationAdapter = new StationListAdapter(this, stations);
		updateFuelTypeLabel();

		// Set the station adapter
		stationList = (ListView) findViewById(android.R.id.list);
		stationList.setAdapter(stationAdapter);

		stationList.setOnItemClickListener(new StationItemClickListener(this));

		stationList.setOnItemLongClickListener(new StationItemLongClickListener(this));

		// Zero stations shows the "none" text and leaves the paging bar as resetPaging() left it.
		// Only more than 50 stations reveals the bar and moves the ad above it.
		if (totalStations != 0)
		{
			if (totalStations > 50)
			{
				// Show the buttons
				((LinearLayout) findViewById(R.id.favourite_list_buttons_layout)).setVisibility(View.VISIBLE);
				findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.VISIBLE);
				setAdPosition(1);
			}

			// Set showing values
			int start = ((page - 1) * 50) + 1;
			// Pages hold 50 stations. With 120 stations, page 2 gives start 51; 51 + 50 = 101 is
			// below 120, so end is 100. Page 3 gives start 101; 151 >= 120, so end is capped at
			// 120.
			int end = ((start + 50) >= totalStations) ? totalStations : start + 50 - 1;
			((TextView) findViewById(R.id.favourite_list_displaying_label)).setText(String.format(getString(R.string.fav_station_displaying_text), start, end, totalStations));
		}
		else
		{
			// No values set
			((TextView) findViewById(R.id.favourite_list_displaying_label)).setText(getString(R.string.fav_station_displaying_none_text));
		}

		stationList.setOnScrollListener(this);
	}

	static void resetAdPosition(Favourites activity)
	{
		activity.setAdPosition(0);
	}

	/**
	 * Position 1 anchors the ad above the paging stroke, and position 0 pins it to the bottom of
	 * the parent. A rule value of 0 removes ALIGN_PARENT_BOTTOM, and -1 (RelativeLayout.TRUE) sets
	 * it. Any other position leaves the layout params unchanged.
	 */
	private void setAdPosition(int position)
	{
		View adView = findViewById(R.id.ad_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();

		if (position == 1)
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ABOVE, R.id.favourite_list_buttons_stroke);
		}
		else if (position == 0)
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}

		// Setup parameters
		adView.setLayoutParams(params);
	}

	/**
	 * Grabs the names from the returned lists then adds them to the spinner as
	 * options.
	 */
	private String[] getListNames()
	{
		// Names keep the order of favLists, so a spinner or dialog position is also the index into
		// favLists.
		String[] listNames = new String[favLists.size()];
		int length = favLists.size();

		for (int i = 0; i < length; i++)
		{
			listNames[i] = favLists.get(i).getListName();
		}

		return listNames;
	}

	// Tasks

	/**
	 * Starts the task that will get the lists from the query object and setup
	 * the lists for displaying.
	 */
	private void startLoadLists()
	{
		task = new LoadListsTask(this);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_fav_list), task);
	}

	/**
	 * Starts the task that will get the list of new station information that
	 * were requested.
	 */
	final void startLoadStations()
	{
		task = new LoadStationsTask(this);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_favorites), task);
	}

	static void requestAddList(Favourites activity, String listName)
	{
		activity.startAddList(listName);
	}

	/**
	 * Starts the task to add the list of the given name.
	 * 
	 * @param listName
	 *            name of the list to add
	 */
	void startAddList(String listName)
	{
		task = new AddListTask(this, listName);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_fav_list), task);
	}

	/**
	 * Start the task to remove a list.
	 * 
	 * @param listId
	 *            the identifier of the list that will be removed
	 */
	final void startRemoveList(int listId)
	{
		task = new RemoveListTask(this, listId);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_fav_remove_list), task);
	}

	/**
	 * Start the task to remove a station.
	 * 
	 * @param stationId
	 *            the identifier of the station that will be removed
	 */
	final void startRemoveStation(View row, int stationId, int clickId)
	{
		// This view progress ball should be the row progress
		ProgressBar progress = (ProgressBar) row.findViewById(R.id.list_progress);
		progress.setVisibility(View.VISIBLE);
		// Unlike the other starters, this task is not stored in task and shows no loading dialog.
		// The row's own progress bar is the only indicator, and onPostExecute hides it on failure.
		new RemoveStationTask(this, stationId, clickId).execute();
	}

	// Dialogs
	/**
	 * Asks the user for a name and handles adding the list.
	 */
	private void showAddListDialog()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = mInflater.inflate(R.layout.dialog_edittext, null);
		final EditText listNameEditText = (EditText) layout.findViewById(R.id.dialog_edittext);
		// List names are capped at 30 characters as they are typed.
		listNameEditText.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(30) });
		listNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		builder.setTitle(getString(R.string.dialog_title_fav_station_add_list));
		builder.setContentView(layout);

		builder.setPositiveButton(getString(R.string.button_fav_add_station), new AddListClickListener(this, listNameEditText));

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows dialog with a list of all the lists and asks the user which one
	 * should be deleted. It will then handle the action.
	 */
	private void showRemoveListDialog()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = mInflater.inflate(R.layout.dialog_list, null);
		final ListView stationListDialog = (ListView) layout.findViewById(R.id.dialog_list);
		builder.setTitle(getString(R.string.dialog_title_fav_station_remove_list));
		builder.setContentView(layout);
		stationListDialog.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> removeListAdapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_dropdown_item, getListNames());
		stationListDialog.setAdapter(removeListAdapter);

		builder.setPositiveButton(getString(R.string.button_fav_remove_list), new RemoveListClickListener(this, stationListDialog));

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows dialog with a list of all the stations in this Favorites list and
	 * asks the user which one should be deleted. It will then handle the
	 * action.
	 */
	final void showRemoveStationDialog()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = mInflater.inflate(R.layout.dialog_list, null);
		stationDialogList = (ListView) layout.findViewById(R.id.dialog_list);
		builder.setTitle(getString(R.string.dialog_title_fav_station_remove_station));
		builder.setContentView(layout);
		stationDialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		StationDialogAdapter stationAdapter = new StationDialogAdapter(this, stations);
		stationDialogList.setAdapter(stationAdapter);

		dialog = builder.create();
		dialog.show();
		// Set after show(). RemoveStationDialogCancelListener also runs when the dialog cancels
		// itself after the last removal.
		dialog.setOnCancelListener(new RemoveStationDialogCancelListener(this));
	}

	private void showNoStationsFooter()
	{
		stationList = (ListView) findViewById(android.R.id.list);

		// The footer is added only once, guarded by the footer count. It is added before
		// setAdapter because older platform versions reject addFooterView after an adapter is set.
		// The empty adapter shows only the footer.
		if (stationList.getFooterViewsCount() == 0)
		{
			StationListAdapter stationAdapter = new StationListAdapter(this, new ArrayList<FavStationMessage>());
			View view = mInflater.inflate(R.layout.listrow_no_items, stationList, false);
			((TextView) view.findViewById(R.id.list_row_no_items_message)).setText(getString(R.string.fav_station_no_stations_footer_title));
			((TextView) view.findViewById(R.id.list_row_no_items_click)).setText(getString(R.string.fav_station_no_stations_footer_message));
			// Passing false makes the footer non-selectable.
			stationList.addFooterView(view, null, false);
			stationList.setAdapter(stationAdapter);
		}
	}

	/**
	 * Grabs the fuel preference from settings in the app.
	 */
	private void loadFuelPreference()
	{
		fuelType = mPrefs.getString("fuelPreference", "");
	}

	static void openReportPricesFor(Favourites activity, FavStationMessage station)
	{
		activity.openReportPrices(station);
	}

	/**
	 * Launches ReportPrices for result.
	 */
	void openReportPrices(FavStationMessage station)
	{
		Location myLocation = getLastKnownLocation();
		Intent myIntent = new Intent(this, ReportPrices.class);
		myIntent.putExtra("station", station);
		myIntent.putExtra("favourite id", station.getMemberFavId());
		myIntent.putExtra("my location", myLocation);
		myIntent.putExtra("fuel regular", station.getRegPrice());
		myIntent.putExtra("time spotted regular", station.getRegTimeSpotted());
		myIntent.putExtra("fuel midgrade", station.getMidPrice());
		myIntent.putExtra("time spotted midgrade", station.getMidTimeSpotted());
		myIntent.putExtra("fuel premium", station.getPremPrice());
		myIntent.putExtra("time spotted premium", station.getPremTimeSpotted());
		myIntent.putExtra("fuel diesel", station.getDieselPrice());
		myIntent.putExtra("time spotted diesel", station.getDieselTimeSpotted());
		myIntent.putExtra("time offset", station.getTimeOffset());

		startActivityForResult(myIntent, RESULT_REFRESH);
	}

	static void openStationDetailsFor(Favourites activity, FavStationMessage station)
	{
		activity.openStationDetails(station);
	}

	/**
	 * Launches StationDetails for result.
	 */
	void openStationDetails(FavStationMessage station)
	{
		Intent myIntent = new Intent(this, StationDetails.class);
		myIntent.putExtra("station", station);
		myIntent.putExtra("favourite id", station.getMemberFavId());

		startActivityForResult(myIntent, RESULT_REFRESH);
	}

	// AsyncTasks
	/**
	 * Gets the list of favorite lists for the given member.
	 * 
	 */
	private final class LoadListsTask extends CustomAsyncTask
	{
		public LoadListsTask(GBActivity activity)
		{
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// Attempt to dismiss dialog
			try
			{
				progress.dismiss();
			}
			catch (Exception e)
			{
				// Do nothing
			}

			if (result)
			{
				if (favLists != null)
				{
					// An empty result shows the message and the empty footer. setupSpinner() still
					// runs with an empty adapter.
					if (favLists.size() == 0)
					{
						showMessage(getString(R.string.fav_station_no_stations));
						showNoStationsFooter();
					}

					// Setup header for the spinner
					setupSpinner();
				}
			}
		}

		@Override
		protected final boolean queryWebService()
		{
			loadFavLists();
			return true;
		}

		/**
		 * Cancelling the initial list load leaves nothing to show, so the activity closes.
		 */
		@Override
		protected final void onCancelled()
		{
			super.onCancelled();

			Favourites.this.finish();
		}
	}

	/**
	 * Actually load the stations from the lists from the web service.
	 * 
	 */
	private final class LoadStationsTask extends CustomAsyncTask
	{
		public LoadStationsTask(GBActivity activity)
		{
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// Attempt to dismiss dialog
			try
			{
				progress.dismiss();
			}
			catch (Exception e)
			{
				// Do nothing
			}
			if (result)
			{
				showStations();

				// After a restart with saved state, onCreate ran resetPaging(), so the button
				// visibility for the restored page has to be rebuilt here. A fresh start relies on
				// showStations() and the page listeners instead.
				if (savedState != null)
				{
					if (totalStations < 50)
					{
						((LinearLayout) findViewById(R.id.favourite_list_buttons_layout)).setVisibility(View.GONE);
						findViewById(R.id.favourite_list_buttons_stroke).setVisibility(View.GONE);
						setAdPosition(0);
					}
					else
					{
						// Last page number is ((totalStations - 1) / 50) + 1. For example, 120
						// stations gives 119 / 50 = 2, plus 1, so page 3, and 100 stations gives
						// page 2. On the last page the next button is hidden.
						if (page == ((totalStations - 1) / 50) + 1)
						{
							nextButton.setVisibility(View.INVISIBLE);
						}

						if (page != 1)
						{
							prevButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

		@Override
		protected final boolean queryWebService()
		{
			loadStations();
			return true;
		}
	}

	/**
	 * Actually adds the list to the lists.
	 * 
	 */
	private final class AddListTask extends CustomAsyncTask
	{
		private String	listName;

		public AddListTask(GBActivity activity, String name)
		{
			super(activity);
			listName = name;
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// Attempt to dismiss dialog
			try
			{
				progress.dismiss();
			}
			catch (Exception e)
			{
				// Do nothing
			}
			if (result)
			{
				Integer added = (Integer) mResponseObject.getPayload();

				// If successfully added then refresh list of all lists and show
				// new list
				if (added != 0)
				{
					// Load lists again in case things got modified
					startLoadLists();

					setMessage(getString(R.string.fav_station_add_list_success));
				}
				else
				{
					setMessage(getString(R.string.fav_station_add_list_error));
				}
			}

			// The add-list dialog closes whatever the outcome, including a failed query.
			dialog.dismiss();
		}

		@Override
		protected final boolean queryWebService()
		{
			addList(listName);
			return true;
		}
	}

	/**
	 * Actually removes the list from the lists given the list id so the server
	 * knows what list is going to be removed.
	 * 
	 */
	private final class RemoveListTask extends CustomAsyncTask
	{
		private int	listId;

		public RemoveListTask(GBActivity activity, int id)
		{
			super(activity);
			listId = id;
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			if (result)
			{
				Integer removed = (Integer) mResponseObject.getPayload();

				// If successfully removed then refresh list of all lists and
				// show new list
				if (removed != 0)
				{
					// Reset spinner if an earlier list was removed
					listSpinner.setSelection(0);

					// Start showing a diffent list
					startLoadLists();

					setMessage(getString(R.string.fav_station_remove_list_success));
				}
				else
				{
					setMessage(getString(R.string.fav_station_remove_list_error));
				}
			}

			// The list chooser dialog closes on both success and failure.
			dialog.dismiss();
		}

		@Override
		protected final boolean queryWebService()
		{
			adSizeFor(listId);
			return true;
		}
	}

	/** Actually removes the station from the list. */
	private final class RemoveStationTask extends CustomAsyncTask
	{
		private int	clickId;
		private int	stationId;

		public RemoveStationTask(GBActivity activity, int id, int id2)
		{
			super(activity);
			stationId = id;
			clickId = id2;
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			StationDialogAdapter stationAdapter;
			FavStationMessage station = null;
			// The row is looked up by clickId as a child index of the dialog list. It is fetched
			// before the adapter changes so its progress bar can be hidden on failure. It may be
			// null if that child is not present.
			View row = stationDialogList.getChildAt(clickId);
			if (result)
			{
				// Station removed successfully from Favorites list
				if ((Integer) mResponseObject.getPayload() != 0)
				{
					// Should set station row to disappear

					stationAdapter = (StationDialogAdapter) stationDialogList.getAdapter();
					try
					{
						// The dialog position can go past the adapter's end once earlier rows have
						// been removed. In that case the last visible child's item is removed
						// instead.
						station = stationAdapter.getItem(clickId);
					}
					catch (IndexOutOfBoundsException ex)
					{
						int lastChild = stationDialogList.getChildCount() - 1;
						station = stationAdapter.getItem(lastChild);
					}
					stationAdapter.remove(station);

					stationAdapter.notifyDataSetChanged();

					// Since list was clear, close dialog
					if (stationAdapter.isEmpty())
					{
						dialog.cancel();
					}
				}
				else
				{
					// Display removal error
					showMessage(getString(R.string.fav_station_remove_station_error));
					if (row != null)
					{
						((ProgressBar) row.findViewById(R.id.list_progress)).setVisibility(View.INVISIBLE);
					}
				}
			}
			else
			{
				if (row != null)
				{
					((ProgressBar) row.findViewById(R.id.list_progress)).setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		protected final boolean queryWebService()
		{
			removeStation(stationId);

			return true;
		}
	}

	// Listeners classes
	/**
	 * Handles focus changes for listview and spinner.
	 * 
	 */
	private final class ListFocusListener implements View.OnFocusChangeListener
	{
		@Override
		public final void onFocusChange(View v, boolean hasFocus)
		{
			try
			{
				if (hasFocus)
				{
					// Both branches are wrapped in a catch-all because the list may be null or
					// have no child rows yet.
					stationList.getChildAt(0).setFocusable(true);
				}
				else
				{
					stationList.requestFocus();
				}
			}
			catch (Exception ie)
			{
			}
		}
	}

	/**
	 * Handles when price box is pressed for an item.
	 * 
	 */
	private final class ReportPriceClickListener implements View.OnClickListener
	{
		private FavStationMessage	station;

		public ReportPriceClickListener(FavStationMessage s)
		{
			station = s;
		}

		@Override
		public final void onClick(View v)
		{
			setAnalyticsTrackEventScreenButton(getString(R.string.button_station_report_price));
			openReportPrices(station);
		}
	}

	// Adapter classes
	/**
	 * Adapter for list view used for showing the favorites stations.
	 * 
	 */
	private final class StationListAdapter extends ArrayAdapter<FavStationMessage>
	{
		private int								layoutResId;
		private List<FavStationMessage>			stations;
		private ReportPriceClickListener		rowClickListener;

		public StationListAdapter(Context context, List<FavStationMessage> objects)
		{
			super(context, R.layout.favrowlist, objects);

			stations = objects;
			layoutResId = R.layout.favrowlist;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			StationRowHolder holder;
			View row = convertView;

			if (row == null)
			{
				row = mInflater.inflate(layoutResId, null);
				holder = new StationRowHolder();
				holder.stationName = (TextView) row.findViewById(R.id.favourite_station_name);
				holder.address = (TextView) row.findViewById(R.id.favourite_station_address);
				holder.city = (TextView) row.findViewById(R.id.favourite_station_city);
				holder.price = (TextView) row.findViewById(R.id.favourite_station_price);
				holder.priceTenthCent = (TextView) row.findViewById(R.id.favourite_station_price_tenth_cent);
				holder.fuelUpdate = (TextView) row.findViewById(R.id.favourite_station_fuel_update);
				holder.time = (TextView) row.findViewById(R.id.favourite_station_time);
				holder.mslMatchStatus = (TextView) row.findViewById(R.id.favourite_station_msl_match_status);
				holder.priceLayout = (RelativeLayout) row.findViewById(R.id.favourite_station_price_layout);
				row.setTag(holder);
			}
			else
			{
				holder = (StationRowHolder) row.getTag();
			}

			// Rows are recycled through the holder tag, so every field and the price click
			// listener are set on each bind. That keeps a reused row from showing or acting on the
			// previous station.
			FavStationMessage station = stations.get(position);

			if (station != null)
			{
				// Setup the click listener for reporting prices
				rowClickListener = new ReportPriceClickListener(station);

				holder.stationName.setText(station.getStationName());

				holder.address.setText(station.getAddress());

				// The state is appended after a comma only when it is non-null and non-empty.
				holder.city.setText(station.getCity() + ((station.getState() != null && !station.getState().equals("")) ? ", " + station.getState() : ""));

				double price = station.getPrice(Favourites.this, fuelType);

				// A price of 0 or below means no price for the chosen fuel. The row then shows
				// "--" and hides the time but keeps its space with INVISIBLE.
				if (price > 0)
				{
					// Format for US
					if (station.getCountry().equals("USA"))
					{
						holder.price.setText("" + VerifyFields.doubleToScale(price, 2));
						holder.priceTenthCent.setVisibility(View.VISIBLE);
					}
					// Format for other countries
					else
					{
						holder.price.setText("" + VerifyFields.doubleToScale(price, 1));
						holder.priceTenthCent.setVisibility(View.GONE);
					}
					holder.fuelUpdate.setText(getString(R.string.list_update));
					holder.time.setText(station.getTimeSpottedConverted(Favourites.this, fuelType));
					holder.time.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.price.setText("--");
					holder.fuelUpdate.setText(getString(R.string.list_no_prices));
					holder.priceTenthCent.setVisibility(View.GONE);
					holder.time.setVisibility(View.INVISIBLE);
				}

				// Negative codes other than -1 and the code 0 all display as not matched. 1 and 2
				// both display as matched.
				switch (station.getMslMatchStatus())
				{
				case -2:
				case -3:
				case -4:
				case 0:
					holder.mslMatchStatus.setText("Not Matched");
					break;
				case -1:
					holder.mslMatchStatus.setText("Changed");
					break;
				case 2:
				case 1:
					holder.mslMatchStatus.setText("Matched");
					break;
				}

				// Setup the click listener for reporting prices
				holder.priceLayout.setOnClickListener(rowClickListener);
			}

			return row;
		}
	}

	/**
	 * Holder for station row.
	 * 
	 */
	static final class StationRowHolder
	{
		TextView			stationName;
		TextView			address;
		TextView			city;
		TextView			price;
		TextView			priceTenthCent;
		TextView			fuelUpdate;
		TextView			time;
		TextView			mslMatchStatus;
		RelativeLayout		priceLayout;
	}

	/**
	 * Adapter to adapt station items to a dialog.
	 * 
	 */
	final class StationDialogAdapter extends ArrayAdapter<FavStationMessage>
	{
		private List<FavStationMessage>	stations;
		private int						layoutResId;

		public StationDialogAdapter(Context context, List<FavStationMessage> items)
		{
			super(context, R.layout.favrowdelete, items);
			stations = items;
			layoutResId = R.layout.favrowdelete;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent)
		{
			DialogRowHolder holder;
			View row = convertView;

			if (row == null)
			{
				row = mInflater.inflate(layoutResId, null);
				holder = new DialogRowHolder();
				holder.stationName = (TextView) row.findViewById(R.id.favourite_station_name);
				holder.address = (TextView) row.findViewById(R.id.favourite_station_address);
				holder.city = (TextView) row.findViewById(R.id.favourite_station_city);
				holder.progress = (ProgressBar) row.findViewById(R.id.list_progress);
				holder.removeButton = (Button) row.findViewById(R.id.favourite_station_remove_button);
				row.setTag(holder);
			}
			else
			{
				holder = (DialogRowHolder) row.getTag();
			}

			final FavStationMessage station = stations.get(position);

			if (station != null)
			{
				holder.stationName.setText(station.getStationName());

				holder.address.setText(station.getAddress());

				holder.city.setText(station.getCity() + ((station.getState() != null && !station.getState().equals("")) ? ", " + station.getState() : ""));

				holder.progress.setVisibility(View.INVISIBLE);

				holder.removeButton.setOnClickListener(new RemoveStationClickListener(this, row, station, position));
			}

			return row;
		}
	}

	/**
	 * Holder for dialog row.
	 * 
	 */
	static final class DialogRowHolder
	{
		TextView	stationName;
		TextView	address;
		TextView	city;
		ProgressBar	progress;
		Button		removeButton;
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		// Reloaded on every key so fuelType is current before the stations are refetched.
		loadFuelPreference();

		// If fuel type changes that means price changes so reload the list
		if (key.equals("fuelPreference"))
		{
			startLoadStations();
		}
		else if (key.equals("member_id"))
		{
			finish();
		}
	}

	@Override
	protected void setAdsAfterGPSServiceConnected()
	{
		int updateAdTime = mPrefs.getInt("adFavorites", 0);
		setAdConfiguration(getString(R.string.google_admob_ads_favorites_screen), updateAdTime);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Ads are shown only while the first row is at the top in portrait. Scrolling down or
		// turning to landscape hides them.
		if (firstVisibleItem == 0 && mRes.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			showAds();
		}
		else
		{
			hideAds();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	protected String setAnalyticsPageName()
	{
		return getString(R.string.google_analytics_page_member_favorites_list);
	}

}

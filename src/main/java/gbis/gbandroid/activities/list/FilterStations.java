package gbis.gbandroid.activities.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.ListMessage;
import gbis.gbandroid.entities.ListStationFilter;
import gbis.gbandroid.entities.ListStationTab;
import gbis.gbandroid.entities.StationNameFilter;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.FilterButton;

import java.util.ArrayList;
import java.util.List;

public class FilterStations extends GBActivity implements DialogInterface.OnDismissListener {
	private double maxDistance, minDistance, maxPrice, minPrice;
	private List<StationNameFilter> stationNameFilters;

	static final class ViewHolder {
		CheckedTextView label;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Verify data from the bundle
		Bundle data = getIntent().getExtras();
		if (data != null) {
			ListStationTab list = data.getParcelable("list");
			// There must be stations when using this activity
			if (list != null) {
				// Order matters: the range fields and the station filter must exist before the
				// dialog is built, because showFilterDialog reads list.getStationFilter() without
				// a null check.
				initFilterState(list);
				showFilterDialog(list);
			} else {
				// Exit when there are no stations
				finish();
			}
		} else {
			// Exit when there is no data in the bundle
			finish();
		}
	}

	/**
	 * Initializes the filters by adding any unique station name into the station name filters and generating the
	 * filter ranges for distance and price.
	 * 
	 * @param list
	 *            The array list of stations.
	 */
	private void initFilterState(ListStationTab list) {
		// The range fields are reset to 0 here because computeStationRanges starts its min and max
		// from the current field values.
		stationNameFilters = new ArrayList<StationNameFilter>();

		maxDistance = 0;
		minDistance = 0;
		maxPrice = 0;
		minPrice = 0;

		// Compute the min and max values for distance and price, & create the list of unique station names
		computeStationRanges(list);
		
		ensureStationFilter(list);
	}

	private void ensureStationFilter(ListStationTab list) {
		ListStationFilter filter = list.getStationFilter();
		if (filter == null) {
			boolean hasPrices = mPrefs.getBoolean("noPricesPreference", true);
			// The filter is built only when the list has none, so an existing filter keeps its own
			// name list and limits. The preference defaults to true, which keeps stations without
			// a price.
			list.setStationFilter(new ListStationFilter(maxPrice, maxDistance, hasPrices, stationNameFilters));
		}		
	}

	/**
	 * Computes the filter ranges for distance and price and creates a list of unique station names.
	 * 
	 * @param list
	 *            The list of stations.
	 */
	private void computeStationRanges(ListStationTab list) {
		List<ListMessage> stations = list.getListStations();
		int size = stations.size();
		// Works on local copies and writes them back at the end. A value of 0 means "not set yet",
		// so any later station replaces a zero minimum.
		double minDistance = this.minDistance;
		double maxDistance = this.maxDistance;
		double minPrice = this.minPrice;
		double maxPrice = this.maxPrice;
		List<StationNameFilter> stationNameFilters = this.stationNameFilters;

		for (int i = 0; i < size; i++) {
			ListMessage station = stations.get(i);

			// Get the current name from the list & verify if it is a unique name
			String currentName = station.getStationName();
			// Stations without a name are skipped for both the name list and the ranges.
			if (currentName != null) {
				if (!containsStationName(stationNameFilters, currentName)) {
					// Names are unique ignoring case, so "Shell" and "SHELL" share one entry, and
					// the first spelling seen is kept.
					stationNameFilters.add(new StationNameFilter(currentName, true));
				}

				// Get the current station distance
				double currentDistance = station.getDistance();

				// Compute the max distance
				if (currentDistance > maxDistance) {
					maxDistance = currentDistance;
				}

				// Compute the min distance
				if (currentDistance < minDistance || minDistance == 0) {
					minDistance = currentDistance;
				}

				// Get the current station price
				double currentPrice = station.getPrice();

				// Compute the max price
				if (currentPrice > maxPrice) {
					maxPrice = currentPrice;
				}

				// Compute the min price, ignoring prices of 0
				if ((currentPrice < minPrice || minPrice == 0) && currentPrice != 0) {
					minPrice = currentPrice;
				}
			}
		}

		// Set the max price when the min price is 0.
		// This is when all of the stations do not contain prices.
		if (minPrice == 0) {
			// No nonzero price was seen, so the minimum is given the maximum's value.
			minPrice = maxPrice;
		}

		// Set the computed distances and prices
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
	}
	
	/**
	 * Builds a fresh filter whose distance and price are the largest values in the list, so
	 * nothing is cut by default. Despite their names, the minDistance and minPrice locals track
	 * maximums and can only rise from the new filter's starting values.
	 */
	public static ListStationFilter createFilter(ListStationTab list, boolean hasPrices) {
		List<ListMessage> stations = list.getListStations();
		ListStationFilter filter = new ListStationFilter();
		
		List<StationNameFilter> stationNameFilters = filter.getStationNames();
		double minDistance = filter.getDistance();
		double minPrice = filter.getPrice();
		
		int size = stations.size();

		for (int i = 0; i < size; i++) {
			ListMessage station = stations.get(i);

			// Get the current name from the list & verify if it is a unique name
			String currentName = station.getStationName();
			if (currentName != null) {
				if (!containsStationName(stationNameFilters, currentName)) {
					stationNameFilters.add(new StationNameFilter(currentName, true));
				}

				// Get the current station distance
				double currentDistance = station.getDistance();

				// Compute the max distance
				if (currentDistance > minDistance) {
					minDistance = currentDistance;
				}

				// Get the current station price
				double currentPrice = station.getPrice();

				// Compute the max price
				if (currentPrice > minPrice) {
					minPrice = currentPrice;
				}
			}
		}
		
		filter.setDistance(minDistance);
		filter.setPrice(minPrice);
		filter.setHasPrices(hasPrices);		
		
		return filter;
	}

	/**
	 * Filters the list based on the rules provided from the station filter.
	 * 
	 * @param list
	 *            The list of stations.
	 */
	public static List<ListMessage> filterStations(ListStationTab list) {
		List<ListMessage> filteredList = new ArrayList<ListMessage>();
		List<ListMessage> stations = list.getListStations();
		ListStationFilter filter = list.getStationFilter();
		// A filter distance or price of 0 means no limit on that field. A station whose name is
		// not in the filter list, or is unchecked, is always dropped.
		if (filter != null) {
			List<StationNameFilter> stationNameFilters = filter.getStationNames();
			double distanceFilter = filter.getDistance();
			double priceFilter = filter.getPrice();

			int size = stations.size();
			int index;

			// Skip filtering out all of the stations that do not contain a price
			 if (filter.hasPrices()) {
				for (index = 0; index < size; index++) {
					ListMessage station = stations.get(index);

					// Verify if the current station contains a name that is in the filter list
					if (isStationIncluded(stationNameFilters, station)) {
						
						// Verify that the current station is within the filter range for distance
						if (distanceFilter != 0 ? isDistanceAtMost(distanceFilter, station) : true) {
							
							// Verify that the current station is within the filter range for price
							if (priceFilter != 0 ? isPriceAtMost(priceFilter, station) : true) {
											
								// Add the current station
								filteredList.add(station);
								
							}
							
						}
						
					}				
				}			
			} else {
				for (index = 0; index < size; index++) {
					ListMessage station = stations.get(index);
	
					// Verify if the current station contains a name that is in the filter list
					if (isStationIncluded(stationNameFilters, station)) {
						
						// Verify that the current station is within the filter range for distance
						if (distanceFilter != 0 ? isDistanceAtMost(distanceFilter, station) : true) {
							
							// Verify that the current station is within the filter range for price
							if (priceFilter != 0 ? isPriceAtMost(priceFilter, station) : true) {
								
								// Verify the current price is not 0
								if (hasPositivePrice(station)) {
									
									// Add the current station
									filteredList.add(station);
								
								}								
							}					
						}				
					}
				}					
			}
		} else {
			// Without a filter, the list's current filtered result is returned unchanged.
			filteredList = list.getListStationsFiltered();
		}

		return filteredList;

	}

	/**
	 * Verifies if the current station is contained in the filter. The filter must be marked as included.
	 * 
	 * @param stationNameFilters
	 *            The list of station names.
	 * @param station
	 *            The current station.
	 * @return true if the station is contained in the filter and required to be included, false if the station is not
	 *         contained in the filter or not marked as included
	 */
	private static boolean isStationIncluded(List<StationNameFilter> stationNameFilters, ListMessage station) {
		boolean isIncluded = false;
		int size = stationNameFilters.size();
		for (int index = 0; index < size; index++) {
			StationNameFilter filter = stationNameFilters.get(index);
			// Names are compared ignoring case, and the first matching entry decides.
			if (station.getStationName() != null
					&& filter.getStationName().toLowerCase().equals(station.getStationName().toLowerCase())) {
				isIncluded = filter.isIncluded();
				break;
			}
		}

		return isIncluded;
	}

	/**
	 * Verifies if the current station price is at most the price filter.
	 * 
	 * @param priceFilter
	 *            The filter price.
	 * @param station
	 *            The current station.
	 * @return true if the station price is at most the filter price, false if the price is greater than the price
	 *         filter
	 */
	private static boolean isPriceAtMost(double priceFilter, ListMessage station) {
		return station.getPrice() <= priceFilter;
	}

	/**
	 * Verifies if the current station distance is at most the distance filter.
	 * 
	 * @param distanceFilter
	 *            The filter distance.
	 * @param station
	 *            The current station.
	 * @return true if the station distance is at most the filter distance, false if the distance is greater than the
	 *         distance filter
	 */	
	private static boolean isDistanceAtMost(double distanceFilter, ListMessage station) {
		return station.getDistance() <= distanceFilter;
	}

	/**
	 * Verifies the station price is greater than 0.
	 * 
	 * @param station
	 *            The current station.
	 * @return true if the station price is greater than 0, false otherwise.
	 */
	private static boolean hasPositivePrice(ListMessage station) {
		return station.getPrice() > 0;
	}

	/**
	 * Verifies if the list of station names contains the current name.
	 * 
	 * @param stationNameFilters
	 *            The list of station names.
	 * @param current
	 *            The current station name.
	 * @return true if the station name list contains the current name, false if the name is not contained in the list.
	 */
	private static boolean containsStationName(List<StationNameFilter> stationNameFilters, String current) {
		boolean isContained = false;
		int size = stationNameFilters.size();
		for (int index = 0; index < size; index++) {
			StationNameFilter filter = stationNameFilters.get(index);
			if (filter.getStationName().toLowerCase().equals(current.toLowerCase())) {
				isContained = true;
				break;
			}
		}

		return isContained;
	}

	private final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		private int type;
		private ListStationFilter filter;
		private double min;
		private double factor;
		private int scaleFactor;
		private TextView value;
		private String label;
		private int scale;

		SeekBarChangeListener(int type, ListStationFilter filter, double min, double factor, int roundFactor,
				TextView value, int scale, String label) {

			this.type = type;
			this.filter = filter;
			this.min = min;
			this.factor = factor;
			this.scaleFactor = roundFactor;
			this.value = value;
			this.label = label;
			this.scale = scale;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is an offset from min in scaled units. For example, with a US price min of
			// 305 (3.05 * 100) and progress 20, the result is 325 / 100 = 3.25.
			double textValue = (progress + min) / scaleFactor;
			if (type == 0) {
				// This writes into the list's filter on every move, not only when Apply is
				// pressed.
				filter.setDistance(textValue / factor);
			} else {
				filter.setPrice(textValue);
			}

			value.setText(VerifyFields.doubleToScale(textValue, scale) + " " + label);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	final class StationNameAdapter extends ArrayAdapter<StationNameFilter> {
		private List<StationNameFilter> filters;
		private int layoutResId;

		public StationNameAdapter(Context context, List<StationNameFilter> filters) {
			super(context, R.layout.gb_list_checked_item, filters);
			this.filters = filters;
			this.layoutResId = R.layout.gb_list_checked_item;
		}

		@Override
		public final View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder;

			// A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each
			// row.
			if (view == null) {
				// The row is inflated without a parent. ListItemClickListener relies on the
				// ViewHolder tag set below.
				view = mInflater.inflate(layoutResId, null);

				// Creates a ViewHolder and stores a reference to the checked text view.
				holder = new ViewHolder();
				holder.label = (CheckedTextView) view.findViewById(R.id.gb_checked_text_view);
				view.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the checked text view.
				holder = (ViewHolder) view.getTag();
			}

			// Bind the station name filters to the view
			StationNameFilter filter = filters.get(index);
			if (filter != null) {
				holder.label.setText(filter.getStationName());
				holder.label.setChecked(filter.isIncluded());
			}

			return view;
		}

	}

	private final class ListItemClickListener implements AdapterView.OnItemClickListener {
		private StationNameAdapter adapter;

		public ListItemClickListener(StationNameAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			StationNameFilter filter = adapter.getItem(position);
			boolean isChecked = filter.isIncluded();
			isChecked = !isChecked;
			// This toggles the shared StationNameFilter, which is the same object held in the
			// list's filter, so filterStations sees the change directly.
			filter.setInclude(isChecked);

			((ViewHolder) view.getTag()).label.setChecked(isChecked);
		}
	}

	private void setupSeekBar(SeekBar seekBar, TextView value, int type, ListStationTab list) {
		// Get the max progress
		double max = 0;
		double min = 0;
		int roundFactor = 1;
		int scale = 0;
		String label = "";
		double factor = 1;
		List<ListMessage> stations = list.getListStations();
		switch (type) {
		// Setup distance seekbar
		case 0:
			label = mPrefs.getString("distancePreference","");
			if (label.equals("")){
				// Assumes the list has at least one station, because the first station's country
				// picks the units when no distance preference is stored.
				if (stations.get(0).getCountry().equals("USA")) {
					label = "miles";
				} else {
					label = "km";
				}
			}else{
				label = mPrefs.getString("distancePreference", "");
			}
			scale = 0;			
			if (label.equals("miles")) {
				factor = 1;
			} else {
				// Any label other than "miles" is treated as kilometres. For example, 3.2 miles *
				// 1.60934 = 5.15, rounded up to 6.
				factor = 1.60934;
			}
			max = Math.ceil(maxDistance * factor);
			min = Math.ceil(minDistance * factor);
			break;
		// Setup price seekbar
		case 1:
			label = "";
			if (stations.get(0).getCountry().equals("USA")) {
				scale = 2;
				// US prices move in cents. Both ends are scaled by 100 and not rounded here;
				// configureSeekBar rounds up their difference.
				roundFactor = 100;
				max = maxPrice * roundFactor;
				min = minPrice * roundFactor;
			} else {
				// Elsewhere roundFactor stays 1, so the price bounds are rounded up to whole
				// units. For example, 1.279 becomes 2.
				scale = 1;
				max = Math.ceil(maxPrice * roundFactor);
				min = Math.ceil(minPrice * roundFactor);
			}
			break;
		default:
			return;
		}

		configureSeekBar(seekBar, value, min, max, factor, roundFactor, type, label, scale, list);
	}

	private void configureSeekBar(SeekBar seekBar, TextView value, double min, double max, double factor,
			int roundFactor, int type, String label, int scale, ListStationTab list) {
		// The seekbar runs from 0 to max - min, rounded up. It starts at the full range, meaning
		// no limit.
		int range = (int) Math.ceil(max - min);
		seekBar.setMax(range);
		seekBar.setProgress(range);

		ListStationFilter filter = list.getStationFilter();

		// Apply filter values to the seekbar
		if (type == 0) {
			// Set the max filter when the filter distance is 0
			// This will occur when the list does not contain a filter or is initialized
			if (filter.getDistance() == 0) {
				filter.setDistance(max);
			} else {
				// Set the seekbar position to the current filter distance
				seekBar.setProgress((int) (Math.ceil(filter.getDistance() * factor * roundFactor) - min));
			}
		} else {
			// Set the max filter when the filter price is 0
			// This will occur when the list does not contain a filter or is initialized
			if (filter.getPrice() == 0) {
				filter.setPrice(max);
			} else {
				// Set the seekbar position to the current filter price
				seekBar.setProgress((int) (Math.ceil(filter.getPrice() * factor * roundFactor) - min));
			}
		}

		value.setText(VerifyFields.doubleToScale(((seekBar.getProgress() + min) / roundFactor), scale) + " " + label);

		// The listener is attached last so the setProgress calls above do not fire it and
		// overwrite the filter values.
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(type, filter, min, factor, roundFactor, value,
				scale, label));
	}

	private final class FilterButtonGroup {
		/**
		 * buttons and panels are parallel lists with the same index. addButton ignores a repeated
		 * button so the two lists stay aligned.
		 */
		private List<View> buttons, panels;

		public FilterButtonGroup() {
			buttons = new ArrayList<View>();
			panels = new ArrayList<View>();
		}

		public final void addButton(View button, View panel) {
			if (!buttons.contains(button)) {
				buttons.add(button);
				panels.add(panel);
			}
		}

		public final void selectButton(View selected) {
			int size = buttons.size();
			int index;
			for (index = 0; index < size; index++) {
				View current = buttons.get(index);
				View panel = panels.get(index);
				// Buttons are matched by identity; every other panel is hidden with GONE.
				if (current == selected) {
					current.setSelected(true);
					panel.setVisibility(View.VISIBLE);
				} else {
					current.setSelected(false);
					panel.setVisibility(View.GONE);
				}
			}
		}
	}

	private final class FilterButtonClickListener implements View.OnClickListener {
		private FilterButtonGroup group;

		public FilterButtonClickListener(FilterButtonGroup group) {
			this.group = group;
		}

		@Override
		public final void onClick(View v) {
			group.selectButton(v);
			setAnalyticsTrackEventScreenButton(((FilterButton) v).getText());
		}

	}
	
	private final class AllStationsClickListener implements View.OnClickListener {
		private CheckedTextView allStationsCheckBox;
		private ListStationTab list;
		
		public AllStationsClickListener(CheckedTextView allStationsCheckBox, ListStationTab list) {
			this.allStationsCheckBox = allStationsCheckBox;
			this.list = list;
		}
		
		@Override
		public final void onClick(View v) {
			// Invert the current state
			boolean check = allStationsCheckBox.isChecked();
			check = !check;
			allStationsCheckBox.setChecked(check);
			
			// Apply the current state
			list.getStationFilter().setHasPrices(check);
		}
		
	}
	
	private final class ApplyClickListener implements DialogInterface.OnClickListener {
		private ListStationTab list;
		
		public ApplyClickListener(ListStationTab list) {
			this.list = list;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			if (which == 0) { // Views.CustomDialog hands its positive button's listener 0 (not BUTTON_POSITIVE)
				// Dismissing triggers onDismiss, which also finishes the activity.
				dialog.dismiss();					
		
				// The filtered result is stored on the list only when Apply is pressed.
				list.setListStationsFiltered(filterStations(list));		
		
				setResult(RESULT_OK, new Intent().putExtra("list", list)); // The list (request 5) reads the filtered tab from the result
				finish();		
			}
		}		
	}

	private void showFilterDialog(ListStationTab list) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = mInflater.inflate(R.layout.dialog_filter, null);

		// Get the button views
		FilterButton stationButton = (FilterButton) view.findViewById(R.id.filter_button_station_name);
		FilterButton distanceButton = (FilterButton) view.findViewById(R.id.filter_button_distance);
		FilterButton priceButton = (FilterButton) view.findViewById(R.id.filter_button_price);

		// Get the station name list
		ListView stationNameList = (ListView) view.findViewById(R.id.dialog_list);

		// Get the panel views
		View stationPanel = view.findViewById(R.id.filter_distance);
		// stationPanel holds the distance layout and distancePanel the price layout. They are
		// paired with the distance and price buttons below.
		View distancePanel = view.findViewById(R.id.filter_price);

		// Get the seekbars
		SeekBar distanceSeekBar = (SeekBar) stationPanel.findViewById(R.id.preference_radius_seekbar);
		TextView distanceValue = (TextView) stationPanel.findViewById(R.id.preference_radius_seekbar_value);
		SeekBar priceSeekBar = (SeekBar) distancePanel.findViewById(R.id.preference_radius_seekbar);
		TextView priceValue = (TextView) distancePanel.findViewById(R.id.preference_radius_seekbar_value);
		
		CheckedTextView allStationsCheckBox = (CheckedTextView) view.findViewById(R.id.filter_price_all_stations);

		// Organize the buttons and their respective views
		FilterButtonGroup group = new FilterButtonGroup();
		group.addButton(stationButton, stationNameList);
		group.addButton(distanceButton, stationPanel);
		group.addButton(priceButton, distancePanel);

		// Select the default button
		group.selectButton(stationButton);

		// Create the button listener
		FilterButtonClickListener listener = new FilterButtonClickListener(group);

		// Set the listeners for each button
		stationButton.setOnClickListener(listener);
		distanceButton.setOnClickListener(listener);
		priceButton.setOnClickListener(listener);
		
		allStationsCheckBox.setOnClickListener(new AllStationsClickListener(allStationsCheckBox, list));

		// Populate the list with the station name filters
		StationNameAdapter adapter = new StationNameAdapter(this, list.getStationFilter().getStationNames());
		stationNameList.setAdapter(adapter);

		// Set the list listener
		stationNameList.setOnItemClickListener(new ListItemClickListener(adapter));

		// Setup the seekbars
		setupSeekBar(distanceSeekBar, distanceValue, 0, list);
		setupSeekBar(priceSeekBar, priceValue, 1, list);
		
		// Apply the current filter option for price
		allStationsCheckBox.setChecked(list.getStationFilter().hasPrices());

		builder.setTitle(getString(R.string.dialog_title_filter));
		builder.setContentView(view);
		builder.setPositiveButton(getString(R.string.button_filter_apply), new ApplyClickListener(list));

		Dialog dialog = builder.create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal, including back or cancel, ends the activity.
		finish();
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		// Nothing to do here
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_stations_filter);
	}

}

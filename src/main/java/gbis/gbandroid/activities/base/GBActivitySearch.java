package gbis.gbandroid.activities.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.solbetor.mobile.common.entities.requests.RequestAutocomplete;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.list.ListStations;
import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.AutoCompleteCityQuery;
import gbis.gbandroid.queries.ListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DBHelper;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The oldest screens that search for stations (written from its subclasses, the main screen, the search bar and the
 * saved places, and from the older main screen's own search): a city/zip field whose suggestions are the saved places
 * and, from two letters on, the cities the service suggests; "search" finds the stations of a zip or postal code, else
 * of "city, state", and "near me" those around the last known location; either opens the station list.
 */
public abstract class GBActivitySearch extends GBActivity {

	private static final int LIST_SORT_BY_PRICE = 1;
	private static final int LIST_SORT_BY_DISTANCE = 2;

	protected AutoCompleteTextView searchCityZip;
	protected Button buttonSearch;
	protected View buttonNearMe;
	protected String memberId = "";
	protected String screenPreference = "";
	protected boolean activityLoading;

	private List<String> quickLinks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferences();
	}

	/** The saved places (the search's suggestions, the places list) are read from the database, which GBActivity closes on each stop. */
	@Override
	protected void onResume() {
		super.onResume();
		openDB();
	}

	protected void getPreferences() {
		memberId = mPrefs.getString("member_id", "");
		screenPreference = mPrefs.getString("screenPreference", "");
	}

	/** Binds the search field and the search and near-me buttons of the current layout. */
	protected void populateButtons() {
		searchCityZip = (AutoCompleteTextView) findViewById(R.id.main_autocomplete);
		if (buttonSearch == null || buttonSearch.getParent() == null) {
			buttonSearch = (Button) findViewById(R.id.search_zip_city_button);
		}
		if (buttonSearch != null) {
			buttonSearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					launchSearch(searchCityZip, searchCityZip.getText().toString());
				}
			});
		}
		if (buttonNearMe != null) {
			buttonNearMe.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startNearMeThread();
				}
			});
		}
	}

	/** Suggestions while typing (two letters without digits ask the service) and a search on "enter". */
	protected void autoComplete() {
		setAutocompleteWithQuickLinks();
		searchCityZip.setThreshold(1);
		searchCityZip.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 2 && !Pattern.matches(".*\\p{Digit}.*", s)) {
					new CitySuggestionsTask(s.toString()).execute();
				}
			}
		});
		searchCityZip.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					launchSearch(searchCityZip, searchCityZip.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	protected void setAutocompleteWithQuickLinks() {
		setAutocompleteWithQuickLinks(false);
	}

	/** The saved places as the field's first suggestions (read again when reload is asked or none were read). */
	protected void setAutocompleteWithQuickLinks(boolean reload) {
		if (reload || quickLinks.isEmpty()) {
			quickLinks = new ArrayList<String>();
			if (openDB()) {
				Cursor places = getAllPlaces(1);
				if (places != null) {
					while (places.moveToNext()) {
						quickLinks.add(places.getString(places.getColumnIndex(DBHelper.TABLE_COLUMN_NAME)));
					}
					places.close();
				}
			}
		}
		if (searchCityZip != null) {
			searchCityZip.setAdapter(new ArrayAdapter<String>(this, R.layout.searchitem, new ArrayList<String>(quickLinks)));
		}
	}

	protected void resetFocus() {
		if (searchCityZip != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchCityZip.getWindowToken(), 0);
			searchCityZip.clearFocus();
		}
	}

	/** Searches the term typed or picked (a saved place's name stands for its city/zip). */
	protected void launchSearch(EditText field, String term) {
		String text = term == null ? "" : term.trim();
		if (text.equals("")) {
			showMessage(getString(R.string.search_city_error_empty));
			return;
		}
		if (openDB()) {
			Cursor place = getPlace(text);
			if (place != null) {
				if (place.moveToFirst()) {
					String cityZip = place.getString(place.getColumnIndex(DBHelper.TABLE_COLUMN_CITY_ZIP));
					if (cityZip != null && !cityZip.equals("")) {
						text = cityZip;
					}
				}
				place.close();
			}
		}
		String zip = VerifyFields.checkZip(text) ? text : VerifyFields.checkPostalCode(text);
		String city = "";
		String state = "";
		if (zip.equals("")) {
			int comma = text.indexOf(',');
			city = comma < 0 ? text : text.substring(0, comma).trim();
			state = comma < 0 ? "" : text.substring(comma + 1).trim();
		}
		resetFocus();
		startSearch(city, state, zip, null);
	}

	/** The stations around the last known location. */
	protected void startNearMeThread() {
		Location location = getLastKnownLocation();
		if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			showMessage(getString(R.string.search_no_location));
			return;
		}
		startSearch("", "", "", location);
	}

	private void startSearch(String city, String state, String zip, Location location) {
		activityLoading = true;
		SearchTask task = new SearchTask(city, state, zip, location);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading), task);
	}

	protected boolean deleteSearchTerm(long id) {
		DBHelper places = new DBHelper(this);
		places.openDB();
		boolean deleted = places.deleteSearchesRow(id);
		places.closeDB();
		return deleted;
	}

	protected boolean updateSearchTerm(long id, String name) {
		return openDB() && updatePlaceName(id, name);
	}

	/** Runs the list query and opens the list with its results. */
	private final class SearchTask extends CustomAsyncTask {
		private final String city;
		private final String state;
		private final String zip;
		private final Location location;
		private GeoPoint center;
		private ListResults results;

		SearchTask(String city, String state, String zip, Location location) {
			super(GBActivitySearch.this);
			this.city = city;
			this.state = state;
			this.zip = zip;
			this.location = location;
		}

		@Override
		protected boolean queryWebService() {
			center = location == null ? new GeoPoint(0, 0)
					: new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			mResponseObject = new ListQuery<ListResults>(GBActivitySearch.this, mPrefs,
					new TypeToken<ResponseMessage<ListResults>>() {}.getType()).getResponseObject(city, state, zip, center);
			results = (ListResults) mResponseObject.getPayload();
			return results != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activityLoading = false;
			try {
				progress.dismiss();
			} catch (Exception e) {
				// the dialog is gone with its window
			}
			if (!result) {
				return;
			}
			Intent intent = new Intent(GBActivitySearch.this, ListStations.class);
			intent.putExtra("list", results);
			intent.putExtra("center latitude", center.getLatitudeE6());
			intent.putExtra("center longitude", center.getLongitudeE6());
			intent.putExtra("city", city);
			intent.putExtra("state", state);
			intent.putExtra("zip", zip);
			intent.putExtra("my location", location == null ? myLocation : location);
			intent.putExtra("list sort order", location == null ? LIST_SORT_BY_PRICE : LIST_SORT_BY_DISTANCE);
			if (searchCityZip != null) {
				searchCityZip.setText("");
			}
			startActivityForResult(intent, ACTIVITY_CREATE);
		}
	}

	/** The cities the service suggests for the letters typed, after the saved places. */
	private final class CitySuggestionsTask extends android.os.AsyncTask<Void, Void, List<AutoCompMessage>> {
		private final String text;

		CitySuggestionsTask(String text) {
			this.text = text;
		}

		@Override
		protected List<AutoCompMessage> doInBackground(Void... params) {
			try {
				AutoCompleteCityQuery query = new AutoCompleteCityQuery(GBActivitySearch.this, getLastKnownLocation());
				query.setRequest(new RequestAutocomplete(text, 10));
				return query.execute().getPayload();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<AutoCompMessage> cities) {
			if (cities == null || searchCityZip == null) {
				return;
			}
			List<String> items = new ArrayList<String>(quickLinks);
			for (AutoCompMessage city : cities) {
				items.add(city.getCity() + ", " + city.getState());
			}
			searchCityZip.setAdapter(new ArrayAdapter<String>(GBActivitySearch.this, R.layout.searchitem, items));
			if (searchCityZip.hasFocus()) {
				searchCityZip.showDropDown();
			}
		}
	}
}

package gbis.gbandroid.activities.station;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.queries.FavAddStationQuery;
import gbis.gbandroid.queries.FavListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Dialog for adding the station to one of the user's favourite lists, or to a new list whose name
 * is typed into the header row. The lists are fetched once and kept across configuration changes.
 */
public class FavAddStation extends GBActivityDialog implements View.OnClickListener {
	
	private Station station;
	List<FavListMessage> favLists;
	ListView listView;
	EditText otherNameInput;
	String listName;
	int selectedListId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			// A missing extras bundle or station throws here and is handled by the catch below, so
			// no null check is needed.
			station = getIntent().getExtras().getParcelable("station");
			@SuppressWarnings("unchecked")
			List<FavListMessage> lists = (List<FavListMessage>) getLastNonConfigurationInstance();
			if (lists != null){
				favLists = lists;
				populateList();
			}
			else
				startLoadFavList();		
		}
		catch (Exception e){
			e.printStackTrace();
			// On any setup failure the caller receives result code 9 rather than RESULT_OK.
			setResult(9);
			finish();
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Null until the fetch has finished, in which case the recreated activity fetches again.
		return favLists;
	}
	
	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_list_with_title, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_fav_station_add_station));
		setGBActivityDialogPositiveButton(R.string.button_fav_add_station, this);
	}
	
	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}
	
	// Populate the list with the fav lists returned from the web service and
	// set up the other field.
	private void populateList() {
		listView = (ListView) findViewById(R.id.dialog_list);
		TextView title = (TextView) findViewById(R.id.dialog_list_title);
		View listHeader = mInflater.inflate(R.layout.dialog_list_other_item, null);
		otherNameInput = (EditText) listHeader.findViewById(R.id.dialog_list_other_item);
		final CheckBox otherCheckBox = (CheckBox) listHeader.findViewById(R.id.dialog_list_other_item_checkbox);
		TextView other = (TextView) listHeader.findViewById(R.id.dialog_list_other_item_label);
		
		setGBActivityDialogTitle(station.getStationName());
		setGBActivityDialogStationIcon(station);
		title.setText(getString(R.string.dialog_title_fav_station_add_station));
		other.setText(getString(R.string.station_fav_other));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.gb_spinner_dropdown_item, getListNames());
		otherNameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The header is list position 0, so focusing the name field marks the "other" row
				// as the choice.
				if (hasFocus){
					listView.setItemChecked(0, true);
					otherCheckBox.setChecked(true);
				}
			}
		});
		// New list names are capped at 30 characters.
		otherNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		otherNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		listHeader.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listView.setItemChecked(0, true);
				otherCheckBox.setChecked(true);
				hideVirtualKeyboard();
				return false;
			}
		});
		// The header goes in before setAdapter, which older Android versions require. It shifts
		// every list entry down one position, so favLists index i is list position i + 1.
		listView.addHeaderView(listHeader, null, true);
		listView.setAdapter(listAdapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header row, so the keyboard opens for typing a new list name.
				if (position == 0){
					otherNameInput.requestFocus();
					showVirtualKeyboard(otherNameInput);
				}
				else{
					hideVirtualKeyboard();
				}
			}
		});
	}
	
	// Starts adding the station to selected list
	private void startAddStation(){
		new AddStationTask(this).execute();
		// Unlike the list load, no task is passed to loadDialog here.
		loadDialog(getString(R.string.dialog_message_loading_fav_add_station));
	}
	
	// Starts fetching the user's lists
	private void startLoadFavList(){
		LoadFavListTask task = new LoadFavListTask(this);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading_fav_list), task);
	}
	
	// Get the list names of the user's lists
	private String[] getListNames(){
		// The names follow the order of favLists, so adapter index i refers to favLists.get(i).
		String[] names = new String[favLists.size()];
		int listSize = favLists.size();
		for (int i=0; i<listSize; i++)
			names[i] = favLists.get(i).getListName();
		return names;
	}
	
	// Fetch the user's lists from web service
	@SuppressWarnings("unchecked")
	private void fetchFavList(){
		Type responseType = new TypeToken<ResponseMessage<List<FavListMessage>>>(){}.getType();
		mResponseObject = new FavListQuery<List<FavListMessage>>(this, mPrefs, responseType).getResponseObject();
		
		favLists = mResponseObject == null ? null : (List<FavListMessage>) mResponseObject.getPayload();
	}
	
	// Add the station to the list at the web service.
	private boolean sendAddStation(){
		Type responseType = new TypeToken<ResponseMessage<Integer>>(){}.getType();
		
		mResponseObject = new FavAddStationQuery<Integer>(this, mPrefs, responseType).getResponseObject(selectedListId, station, listName);
		// True whenever any response came back; whether the add succeeded is judged from the
		// payload in AddStationTask.
		return mResponseObject != null;
	}

	@Override
	public void onClick(View v) {
		if (v == getGBActivityDialogPositiveButton()){
			// The typed name is read when no row or the header (the "other" row, 0) is checked. A name made only of
			// spaces counts as empty and keeps the dialog open, but other whitespace is accepted.
			if (listView.getCheckedItemPosition() == AdapterView.INVALID_POSITION || listView.getCheckedItemPosition() == 0){
				listName = otherNameInput.getText().toString();
				if (listName.equals("") || listName.replaceAll(" ", "").equals("")){
					showMessage(getString(R.string.fav_station_add_list_no_input));
					return;
				}
				// Id 0 is sent together with the typed listName.
				selectedListId = 0;
			}
			else selectedListId = favLists.get(listView.getCheckedItemPosition() - 1).getListId(); // The checked row's list (the header is row 0)
			startAddStation();
			
		}
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_favorites_station_add);
	}
	
	// Task for loading the user's lists from web service
	private final class LoadFavListTask extends CustomAsyncTask{

		public LoadFavListTask(GBActivity activity) {
			super(activity);
		}
		@Override
		protected boolean queryWebService() {
			fetchFavList();
			// Reports success only when fetchFavList stored the lists, so onPostExecute
			// populates from them.
			return favLists != null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancelling the list load closes the whole dialog.
			finish();
		}
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try{
				// Failures while dismissing the progress dialog are ignored so the result is still
				// handled.
				progress.dismiss();
			}
			catch(Exception e){}
			if (result)
				populateList();
			else
				finish();
		}
	}
	
	// Task for sending the add station request to the web service
	private final class AddStationTask extends CustomAsyncTask{

		public AddStationTask(GBActivity activity) {
			super(activity);
		}
		@Override
		protected boolean queryWebService() {
			return sendAddStation();
		}
		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try{
				progress.dismiss();
			}
			catch(Exception e){}
			if (result){
				// A nonzero payload means the station was added. Zero or no payload shows an error
				// and leaves the dialog open for another try.
				Integer payload = (Integer)mResponseObject.getPayload();
				if (payload != null && payload != 0){
					showMessage(getString(R.string.station_fav_added));
					setResult(RESULT_OK);
					finish();
				}
				else
					showMessage(getString(R.string.station_fav_error));
			}
		}
	}
}

/*
 * Uploads a photo of a station together with a description, filling in the hooks of PhotoDialog.
 * getIntentExtras reads the station. postPhotoTaken records the last known coordinates, or 0 and 0
 * when there are none. postPhotoResized opens a picker where the user chooses a preset description
 * or types one. The picker's upload button stores the text in the description field and calls
 * postPhotoStart. queryPhotoUploaderWebService then sends the station id, that description, the
 * coordinates and the photo bytes.
 */
package gbis.gbandroid.activities.station;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.location.Location;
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
import gbis.gbandroid.activities.base.PhotoDialog;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.queries.StationPhotoUploaderQuery;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;

public class StationPhotoUploader extends PhotoDialog{
	
	/**
	 * Written by the picker's upload button and read by queryPhotoUploaderWebService. Inside
	 * showDescriptionDialog a local ListView of the same name hides it, so it is reached as
	 * StationPhotoUploader.this.description.
	 */
	String description;

	@Override
	protected void getIntentExtras() {
		Bundle b = getIntent().getExtras();
		if (b != null){
			station = b.getParcelable("station");
		}
		else
			finish();
	}

	@Override
	protected void postPhotoResized() {
		showDescriptionDialog();
	}

	@Override
	protected void postPhotoTaken() {
		Location lastLocation = getLastKnownLocation();
		if (lastLocation != null){
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
		}
		else{
			latitude = 0;
			longitude = 0;
		}
	}

	@Override
	protected void queryPhotoUploaderWebService(byte[] photoData)
			throws CustomConnectionException, RequestParsingWSException {
		// The TypeToken keeps the generic type, so Gson can parse a response whose payload is a
		// String.
		Type responseType = new TypeToken<ResponseMessage<String>>(){}.getType();
		mResponseObject = new StationPhotoUploaderQuery<String>(this, mPrefs, responseType)
				.getResponseObject(station.getStationId(), description, latitude, longitude, photoData);
	}
	
	// Shows the dialog for choosing the photo description.
	private void showDescriptionDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View listView = mInflater.inflate(R.layout.dialog_list_with_title, null);
		final ListView description = (ListView) listView.findViewById(R.id.dialog_list);
		TextView title = (TextView) listView.findViewById(R.id.dialog_list_title);
		View listHeader = mInflater.inflate(R.layout.dialog_list_other_item, null);
		final EditText otherName = (EditText) listHeader.findViewById(R.id.dialog_list_other_item);
		final CheckBox otherCheckBox = (CheckBox) listHeader.findViewById(R.id.dialog_list_other_item_checkbox);
		TextView other = (TextView) listHeader.findViewById(R.id.dialog_list_other_item_label);
		
		String[] dialogItems = getResources().getStringArray(R.array.photoDescriptionListItems);
		
		builder.setTitle(station.getStationName());
		
		description.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		builder.setStationLogo(station.getGasBrandId());
		title.setText(getString(R.string.photo_description_title));
		other.setText(getString(R.string.photo_description_other));
		builder.setContentView(listView);
		builder.setPositiveButton(getString(R.string.button_station_upload_picture), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The checkbox, not the list selection, decides where the text comes from. Typed
				// text made only of spaces becomes empty after replaceAll and is rejected, for
				// example "   ", while a tab is accepted.
				if (otherCheckBox.isChecked()){
					StationPhotoUploader.this.description = otherName.getText().toString();
					if (StationPhotoUploader.this.description.equals("") || StationPhotoUploader.this.description.replaceAll(" ", "").equals("")){
						showMessage(getString(R.string.fav_station_add_list_no_input));
						return;
					}
				}
				else {
					if (description.getCheckedItemPosition() == ListView.INVALID_POSITION){
						showMessage(getString(R.string.fav_station_add_list_no_input));
						return;
					}
					// The footer sits after the presets, so a checked position 0 to n-1 indexes a
					// preset directly, even though getAdapter returns the wrapper that includes
					// the footer.
					StationPhotoUploader.this.description = (String)description.getAdapter().getItem(description.getCheckedItemPosition());
				}
				postPhotoStart();
			}
		});
		
		otherName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, and each time unchecks whichever preset
				// is checked.
				description.setItemChecked(description.getCheckedItemPosition(), false);
				
			}
		});
		otherName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
		otherName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Touching the custom row focuses the text, opens the keyboard, ticks the box and clears
		// the presets. Returning false lets the list handle the touch as well.
		listHeader.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				otherName.requestFocus();
				showVirtualKeyboard(otherName);
				otherCheckBox.setChecked(true);
				description.clearChoices();
				return false;
			}
		});
		// The footer is added before setAdapter, as older Android versions require.
		description.addFooterView(listHeader, null, true);
		ArrayAdapter<String> stations = new ArrayAdapter<String>(this, R.layout.gb_spinner_dropdown_item, R.id.gb_checked_text_view, dialogItems);
		description.setAdapter(stations);
		
		final Dialog setStationsDialog = builder.create();
		
		description.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a preset unticks the custom box, so the upload button then uses the
				// preset.
				otherCheckBox.setChecked(false);
			}
		});
		
		setStationsDialog.setOnCancelListener(new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the picker finishes the activity without uploading anything.
				finish();
			}
		});
		
		setStationsDialog.show();
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_station_details_upload_photo);
	}
}

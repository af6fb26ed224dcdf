package gbis.gbandroid.activities.station;

import android.text.Editable;
import android.text.TextWatcher;

/** The first letter of the station's name asks for the brands that start so (written from its caller). */
final class NameTextWatcher implements TextWatcher {
	private final AddStationMap activity;

	NameTextWatcher(AddStationMap activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 1) {
			activity.fetchBrandSuggestions();
		}
	}

	public void afterTextChanged(Editable s) {
	}
}

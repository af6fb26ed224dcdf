package gbis.gbandroid.activities.station;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/** Two letters typed in the city field ask for the cities that start so (written from its caller). */
final class CityTextWatcher implements TextWatcher {
	private final AddStationMap activity;

	CityTextWatcher(AddStationMap activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 2 && !Pattern.matches(".*\\p{Digit}.*", s)) {
			activity.new CityAutoCompleteTask(activity).execute();
		}
	}

	public void afterTextChanged(Editable s) {
	}
}

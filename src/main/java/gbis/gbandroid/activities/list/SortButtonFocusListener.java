package gbis.gbandroid.activities.list;

import android.view.View;

/** Focus on the list's sort button (written from its caller; the top-ad focus listener replaces it at once). */
final class SortButtonFocusListener implements View.OnFocusChangeListener {
	SortButtonFocusListener(ListStations activity) {
	}

	public void onFocusChange(View v, boolean hasFocus) {
	}
}

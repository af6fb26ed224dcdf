package gbis.gbandroid.activities.search;

import android.view.View;

/** A tap on the search bar's own area (outside the field and button) keeps it open (written from its caller). */
final class SearchBarClickListener implements View.OnClickListener {
	SearchBarClickListener(SearchBar activity) {
	}

	public void onClick(View v) {
	}
}

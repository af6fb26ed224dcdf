package gbis.gbandroid.activities.search;

import gbis.gbandroid.views.MainButton;
import gbis.gbandroid.views.layouts.DnDGridView;

/** A main-screen button dropped takes its new place, and the order is kept (written from its caller). */
final class MainScreenDropListener implements DnDGridView.DropListner {
	private final MainScreen activity;

	MainScreenDropListener(MainScreen activity) {
		this.activity = activity;
	}

	public void drop(int from, int to) {
		MainButton button = activity.buttonAdapter.getItem(from);
		if (from != to) {
			activity.buttonAdapter.remove(button);
			activity.buttonAdapter.insert(button, to);
		}
		activity.hiddenButtonId = 0;
		activity.buttonAdapter.notifyDataSetChanged();
		activity.saveButtonOrder();
	}
}

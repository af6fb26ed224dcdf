package gbis.gbandroid.activities.search;

import gbis.gbandroid.views.MainButton;
import gbis.gbandroid.views.layouts.DnDGridView;

/** A main-screen button being dragged moves with the finger, its place left empty (written from its caller). */
final class MainScreenDragListener implements DnDGridView.DragListener {
	private final MainScreen activity;

	MainScreenDragListener(MainScreen activity) {
		this.activity = activity;
	}

	public void drag(int from, int to) {
		MainButton button = activity.buttonAdapter.getItem(from);
		activity.hiddenButtonId = button.getButtonId();
		if (from != to) {
			activity.buttonAdapter.remove(button);
			activity.buttonAdapter.insert(button, to);
		}
	}
}

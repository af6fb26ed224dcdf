/*
 * With no row checked it shows a message and returns without dismissing; otherwise it dismisses
 * the dialog and asks Favourites to remove the list at that row, by its id.
 */
package gbis.gbandroid.activities.favorites;

import android.content.DialogInterface;
import android.widget.ListView;

import gbis.gbandroid.R;

/** Removing the favourite list picked; none picked removes nothing (written from its caller). */
final class RemoveListClickListener implements DialogInterface.OnClickListener {
	private final Favourites activity;
	private final ListView lists;

	RemoveListClickListener(Favourites activity, ListView lists) {
		this.activity = activity;
		this.lists = lists;
	}

	public void onClick(DialogInterface dialog, int which) {
		int picked = lists.getCheckedItemPosition();
		if (picked == ListView.INVALID_POSITION) {
			activity.showMessage(activity.getString(R.string.fav_station_remove_list_none_picked));
			return;
		}
		dialog.dismiss();
		// The checked row indexes favLists directly, so the dialog's rows must keep favLists
		// order.
		activity.startRemoveList(activity.favLists.get(picked).getListId());
	}
}

package gbis.gbandroid.activities.favorites;

import android.content.DialogInterface;
import android.widget.EditText;

import gbis.gbandroid.R;

/** Adding a favourite list under the name typed; an empty name is refused (written from its caller). */
final class AddListClickListener implements DialogInterface.OnClickListener {
	private final Favourites activity;
	private final EditText name;

	AddListClickListener(Favourites activity, EditText name) {
		this.activity = activity;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		String listName = name.getText().toString().trim();
		if (listName.equals("")) {
			activity.showMessage(activity.getString(R.string.fav_station_add_list_no_input));
			return;
		}
		dialog.dismiss();
		activity.startAddList(listName);
	}
}

package gbis.gbandroid.activities.members;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A suggested member name picked becomes the name, which is checked again (written from its caller). */
final class MemberSuggestionItemClickListener implements AdapterView.OnItemClickListener {
	private final MemberRegistration activity;
	private final Dialog dialog;

	MemberSuggestionItemClickListener(MemberRegistration activity, ListView list, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.usernameField.setText(String.valueOf(parent.getItemAtPosition(position)));
		dialog.dismiss();
		activity.startUsernameCheck();
	}
}

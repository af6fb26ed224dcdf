package gbis.gbandroid.activities.members;

import android.content.DialogInterface;

/** "Keep my name" on the suggested member names closes them (written from its caller). */
final class MemberSuggestionCancelListener implements DialogInterface.OnClickListener {
	MemberSuggestionCancelListener(MemberRegistration activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package gbis.gbandroid.activities.settings;

import android.view.View;

/** The about dialog's feedback button opens the feedback form (written from its caller). */
final class AboutFeedbackClickListener implements View.OnClickListener {
	private final Settings activity;

	AboutFeedbackClickListener(Settings activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.currentDialog.dismiss();
		activity.openFeedback();
	}
}

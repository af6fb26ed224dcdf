package com.syrodex.sdk.adissue;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while an ad issue is being reported.
 */
class AdIssueReportProgressDialog extends ProgressDialog {
	AdIssueReportProgressDialog(Context context, int theme) {
		super(context, theme);
		setIndeterminate(true);
	}

	AdIssueReportProgressDialog setStatusText(String text) {
		setMessage(text);
		return this;
	}

	/** The button that closes the dialog once the report ended: 2 after success, 1 after failure. */
	void setButtonStyle(int style) {
		setButton(BUTTON_NEUTRAL, style == 2 ? "OK" : "Close", (dialog, which) -> dialog.dismiss());
	}
}

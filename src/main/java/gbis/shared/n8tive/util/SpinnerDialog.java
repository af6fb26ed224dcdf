package gbis.shared.n8tive.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one spinner the JavaScript side shows and hides over the current screen. */
public class SpinnerDialog {
    private ProgressDialog dialog;

    public ProgressDialog getDialog() {
        return dialog;
    }

    /** Shows the spinner with the title (or none); a spinner already showing stays. */
    public void show(Activity activity, String title) {
        if (dialog == null && activity != null) {
            dialog = ProgressDialog.show(activity, title, null, true, false);
        }
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

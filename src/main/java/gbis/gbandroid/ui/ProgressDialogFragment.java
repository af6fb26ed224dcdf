package gbis.gbandroid.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** The older screens' spinner dialog with a message (support-library fragments; unnamed.ProgressDialogFragment is AndroidX's). */
public class ProgressDialogFragment extends DialogFragment {
    private CharSequence message;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (getDialog() instanceof ProgressDialog) ((ProgressDialog) getDialog()).setMessage(message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }
}

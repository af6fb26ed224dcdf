package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** A progress dialog with a message, shown while something is sent; dismissing one not shown does nothing. */
public class SubmissionProgressDialog extends DialogFragment {
    private String message;

    public static SubmissionProgressDialog newInstance() {
        return new SubmissionProgressDialog();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void dismiss() {
        if (isAdded()) dismissAllowingStateLoss();
    }
}

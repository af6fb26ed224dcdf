/*
 * Keeps the message in the fragment arguments so it survives the fragment being recreated; a null
 * message shows the no-results text.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import gbis.gbandroid.R;

/** The older station list's error dialog: the message given (or the general one) and an OK button. */
public class ErrorDialog extends DialogFragment {
    public static final String TAG = "ErrorDialog";
    private static final String ARG_MESSAGE = "message";

    public static ErrorDialog newInstance() {
        return newInstance(null);
    }

    /**
     * A null message is stored as is and replaced by the default when the dialog is built.
     */
    public static ErrorDialog newInstance(String message) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are null only when the fragment was made without newInstance; that also gives
        // the default text.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message != null ? message : getString(R.string.messageError_searchNoResults))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

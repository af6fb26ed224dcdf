package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import gbis.gbandroid.R;

/** The older main screen's sign-up nag: why to sign up, "sign up" (told to its listener) or "not now". */
public class NagDialogFragment extends DialogFragment {
    private NagListener listener;

    public void setListener(NagListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.nag_sign_up)
                .setPositiveButton(R.string.nag_sign_up_button, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSignUp();
                    }
                })
                .setNegativeButton(R.string.nag_not_now, null)
                .create();
    }
}

package unnamed;

import android.widget.TextView;

/** Shows or clears a form field's error (null clears it). */
public final class InputValidation {
    private InputValidation() {
    }

    public static void setError(TextView field, CharSequence error) {
        field.setError(error);
        if (error != null) field.requestFocus();
    }
}

package unnamed;

import android.widget.EditText;

/** Shows an input's error on the field and moves focus to it. */
public final class FieldErrorUtils {
    private FieldErrorUtils() {
    }

    public static void showError(EditText field, String error) {
        field.setError(error);
        field.requestFocus();
    }
}

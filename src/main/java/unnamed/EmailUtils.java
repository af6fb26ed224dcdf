/*
 * Checks addresses against Android's email pattern; null is invalid.
 */
package unnamed;

import android.util.Patterns;
import android.widget.EditText;

/** Email address checks of the older forms. */
public final class EmailUtils {
    private EmailUtils() {
    }

    public static boolean isValid(String email) {
        // Trimming lets surrounding spaces pass the check.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValid(EditText field) {
        return isValid(field.getText().toString());
    }
}

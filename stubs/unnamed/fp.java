// Stand-in for the Fyber SDK's logger (obfuscated class fp).
package unnamed;

import android.util.Log;

/**
 * a logs errors, c info, d debug.
 */
public final class fp {
    private fp() {
    }

    public static void a(String tag, String message) {
        Log.e(tag, message);
    }

    public static void a(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

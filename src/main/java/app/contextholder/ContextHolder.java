/*
 * Keeps one Android Context in a static field that setContext overwrites on each call.
 */
package app.contextholder;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    public static final void setContext(final Context ctx) {
        context = ctx;
    }
}

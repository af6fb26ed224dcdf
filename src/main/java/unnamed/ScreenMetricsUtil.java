package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's display metrics. */
public final class ScreenMetricsUtil {
    private ScreenMetricsUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

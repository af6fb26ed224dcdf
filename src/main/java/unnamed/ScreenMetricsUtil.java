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

    /** A served image's address at the size a view shows it (the image service's width and height); no url stays none. */
    public static String getScaledUrl(String url, int width, int height) {
        return url == null ? null : com.solbetor.mobile.common.utils.ImageUrlBuilder.build(url, width, height);
    }
}

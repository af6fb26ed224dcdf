package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The request dates the v2 web services take: the device's local time and US Eastern time. */
public final class DateUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    public static String getDeviceDate() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    public static String getEasternDate() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return format.format(new Date());
    }
}

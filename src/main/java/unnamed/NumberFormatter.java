package unnamed;

import com.solbetor.mobile.common.utils.TextFormatUtil;

/** A whole number for display with the locale's grouping (written from its callers; the current version's TextFormatUtil). */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(String value) {
        return TextFormatUtil.formatNumberString(Integer.parseInt(value));
    }

    /** The same for a number the caller holds as such. */
    public static String format(int value) {
        return TextFormatUtil.formatNumberString(value);
    }
}

/*
 * Declares what every list advert model supplies: click and tracking URLs, colour, content,
 * placement and ribbon flags. Subclasses keep the colour as text and turn it into an ARGB int
 * through parseColor.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.graphics.Color;
import android.text.TextUtils;

import com.solbetor.mobile.common.utils.ErrorReporter;

import java.util.List;

public abstract class WsListAd {

    /**
     * Value of getType that marks a badge advert.
     */
    public static final int TYPE_BADGE = 2;

    public abstract String getClickTrackingUrl();

    public abstract String getClickUrl();

    public abstract int getColour();

    public abstract String getHtml();

    public abstract int getId();

    public abstract String getImageUrl();

    public abstract List<String> getImpressionTrackingUrls();

    public abstract List<Integer> getPositions();

    public abstract String getTitle();

    public abstract int getType();

    public abstract String internalName();

    public abstract Boolean isAlwaysShown();

    /**
     * @return whether ad should be launched in a web browser or in-app
     */
    public abstract boolean isOpenExternalBrowser();

    public abstract boolean isShowOnRibbon();

    public abstract Boolean isShownOnRibbon();

    /**
     * Returns 0 both for a null or empty string and for one that Color.parseColor rejects, after
     * reporting the exception; "#FF0000" gives 0xFFFF0000.
     */
    protected static int parseColor(final String colour) {
        if (!TextUtils.isEmpty(colour)) {
            try {
                return Color.parseColor(colour);
            } catch (final Exception e) {
                ErrorReporter.reportException(e);
            }
        }
        return 0;
    }
}

/*
 * Ad badge for the station details screen, reusing the station list's ad row with its own
 * background and size. Each constructor loads the details badge drawable and pixel dimensions from
 * resources. loadBadge then requests the ad's image for that height and draws it, resized, into
 * this view.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.solbetor.mobile.station.ui.list.rows.station.station.StationListAdRow;

import unnamed.AppComponent;
import unnamed.GlideApp;
import unnamed.R2;
import unnamed.ScreenMetricsUtil;

public class StationDetailsAdBadge extends StationListAdRow {

    private Drawable badgeBackground;
    private int badgeWidth;
    private int badgeHeight;

    public StationDetailsAdBadge(Context context) {
        super(context);
        loadBadgeResources();
    }

    public StationDetailsAdBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBadgeResources();
    }

    public StationDetailsAdBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBadgeResources();
    }

    /**
     * Runs right after super in every constructor, so loadBadge and getBadgeBackgroundDrawable
     * have these values once construction ends.
     */
    private void loadBadgeResources() {
        badgeBackground = ContextCompat.getDrawable(getContext(), R2.drawable.badge_background_details);
        badgeWidth = getResources().getDimensionPixelSize(R2.dimen.details_ad_badge_width);
        badgeHeight = getResources().getDimensionPixelSize(R2.dimen.details_ad_badge_height);
    }

    @Override
    public final void loadBadge() {
        // Nothing is loaded until an ad is set.
        if (ad == null) {
            return;
        }
        // Picks the image URL for the badge height in pixels; Glide then resizes the result to the
        // badge's width and height.
        final String imgUrl = ScreenMetricsUtil.getImageUrlForHeight(ad.getImageUrl(), badgeHeight);
        GlideApp.with(AppComponent.getInstance().getApplication()).g().load(imgUrl).f().override(badgeWidth, badgeHeight)
                .into(this);
    }

    @Override
    protected Drawable getBadgeBackgroundDrawable() {
        return badgeBackground;
    }
}

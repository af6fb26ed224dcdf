/*
 * Badge form of the list ad row: it reports impressions through AdManager.trackListAd and loads
 * the ad image sized for a 50 by 35 dp badge.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.GBApplication;

import unnamed.AdImageUrls;
import unnamed.AdManager;
import unnamed.DensityUtils;

/**
 * Displays a list ad as a badge image.
 * 
 */
public class StationListAdBadge extends StationListAdRow {

    public StationListAdBadge(Context context) {
        super(context);
    }

    public StationListAdBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationListAdBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void trackImpression() {
        AdManager.getInstance().trackListAd(listAd, position, location);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void loadImage() {
        // Nothing is loaded until bind has stored an ad.
        if (listAd != null) {
            // The badge size in dp is converted to pixels, so the image URL asks for an image that
            // matches the screen density.
            final int height = (int) DensityUtils.dpToPx(getContext(), 35f);
            final int width = (int) DensityUtils.dpToPx(getContext(), 50f);
            final String mainPhotoUrl = AdImageUrls.build(listAd.getImageUrl(), width, height);
            GBApplication.requestImage(getContext(), mainPhotoUrl).f().a(StationListAdBadge.this);
        }
    }

}

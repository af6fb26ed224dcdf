/*
 * Concrete ad row that reports impressions to the shared ListAdTracker and loads the ad image as a
 * bitmap sized for a 48 by 20 dp badge. The base row calls both methods from bind, after storing
 * the ad, position and location that they read.
 */
package gbis.gbandroid.ui.station.list.components;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.station.list.rows.station.StationListAdRow;

import unnamed.ListAdTracker;
import unnamed.ImageLoader;
import unnamed.BitmapUtils;
import unnamed.DeviceIdProvider;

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

    @Override
    public void trackImpression() {
        ListAdTracker.getInstance().trackImpression(ad, position, location);
    }

    @Override
    public void loadBadgeImage() {
        if (ad != null) {
            // The image URL is sized by pixel height only, while width and height together bound
            // the decoded bitmap. At a screen density of 2, for example, that is 96 by 40 pixels.
            int h = (int) BitmapUtils.dpToPx(getContext(), 20F);
            int w = (int) BitmapUtils.dpToPx(getContext(), 48F);
            String url = DeviceIdProvider.getSizedImageUrl(ad.getImageUrl(), h);
            ImageLoader
                    .with(GBApplication.getInstance())
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .override(w, h)
                    .animate(R.anim.fade_in)
                    .into(this);
        }
    }
}

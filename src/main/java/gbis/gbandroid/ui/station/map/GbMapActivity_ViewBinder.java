/*
 * Fills two dimension fields on a GbMapActivity from the source view's Resources and returns
 * Unbinder.EMPTY, whose unbind does nothing.
 */
package gbis.gbandroid.ui.station.map;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class GbMapActivity_ViewBinder implements ViewBinder<GbMapActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, GbMapActivity target, Object source) {
    bindDimensions(target, finder.findView(source).getResources());
    return Unbinder.EMPTY;
  }
  public static void bindDimensions(GbMapActivity target, Resources resources){
        // getDimensionPixelSize converts each dimension to a whole number of pixels, ready for use
        // as a layout size.
        target.brandSize = resources
                .getDimensionPixelSize(R.dimen.stationlist_brand_size);
        target.nativeAdLogoSize = resources
                .getDimensionPixelSize(R.dimen.stationmap_qsr_logo_size);
    }
}

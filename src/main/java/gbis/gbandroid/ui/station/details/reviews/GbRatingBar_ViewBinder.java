/*
 * Builds the GbRatingBar unbinder from the target, finder and source. It also passes the Resources
 * and Theme of the context the finder reports for the source.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.GbRatingBarUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class GbRatingBar_ViewBinder implements ViewBinder<GbRatingBar> {
  @Override public Unbinder bind(ViewFinder finder, GbRatingBar target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new GbRatingBarUnbinder<>(target, finder, source, res, theme);
  }
}

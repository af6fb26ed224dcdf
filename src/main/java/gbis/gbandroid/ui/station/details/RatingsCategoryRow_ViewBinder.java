package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.RatingsCategoryRowUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

/**
 * Hands ButterKnife binding of a RatingsCategoryRow to its unbinder class. It also passes
 * Resources from the finder's context, so the dimension field can be resolved along with the
 * views.
 */
public final class RatingsCategoryRow_ViewBinder implements ViewBinder<RatingsCategoryRow> {
  @Override public Unbinder bind(ViewFinder finder, RatingsCategoryRow target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RatingsCategoryRowUnbinder<>(target, finder, source, res);
  }
}

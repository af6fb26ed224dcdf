/*
 * Creates the ReviewItem unbinder from the target, finder and source, along with the Resources of
 * the source's context.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ReviewItemUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ReviewItem_ViewBinder implements ViewBinder<ReviewItem> {
  @Override public Unbinder bind(ViewFinder finder, ReviewItem target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ReviewItemUnbinder<>(target, finder, source, res);
  }
}

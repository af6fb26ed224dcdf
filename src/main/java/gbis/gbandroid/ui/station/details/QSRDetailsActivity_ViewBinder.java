/*
 * Hands ButterKnife binding of a QSRDetailsActivity to its unbinder class, which receives the
 * target, the view finder and the source object.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.QSRDetailsActivityUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class QSRDetailsActivity_ViewBinder implements ViewBinder<QSRDetailsActivity> {
  @Override public Unbinder bind(ViewFinder finder, QSRDetailsActivity target, Object source) {
    return new QSRDetailsActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Handles view binding for RateUsNagActivity by returning a new RateUsNagActivity_Unbinder built
 * from the given target, finder and source.
 */
package gbis.gbandroid.ui.nag;

import butterknife.Unbinder;

import unnamed.RateUsNagActivity_Unbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class RateUsNagActivity_ViewBinder implements ViewBinder<RateUsNagActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, RateUsNagActivity target, Object source) {
    return new RateUsNagActivity_Unbinder<>(target, finder, source);
  }
}

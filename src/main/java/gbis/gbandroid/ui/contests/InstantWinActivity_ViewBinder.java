/*
 * Handles view binding for InstantWinActivity by returning an ActivityUnbinder built from the
 * target, finder and source.
 */
package gbis.gbandroid.ui.contests;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class InstantWinActivity_ViewBinder implements ViewBinder<InstantWinActivity> {
  @Override public Unbinder bind(ViewFinder finder, final InstantWinActivity target,
      Object source) {
      return new ActivityUnbinder<>(target,finder,source);
  }


}

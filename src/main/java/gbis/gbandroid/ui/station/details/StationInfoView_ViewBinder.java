/*
 * Returns a StationInfoViewUnbinder for a StationInfoView. It first takes the context from the
 * finder and source, then hands that context's Resources and Theme on along with the target,
 * finder and source.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.StationInfoViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationInfoView_ViewBinder implements ViewBinder<StationInfoView> {
  @Override
  public Unbinder bind(ViewFinder finder, StationInfoView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new StationInfoViewUnbinder<>(target, finder, source, res, theme);
  }
}

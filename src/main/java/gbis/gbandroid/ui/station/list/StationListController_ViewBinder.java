/*
 * Gets the context from the finder's source, then returns a ControllerBinding built from the
 * target, finder, source and that context's resources as the Unbinder.
 */
package gbis.gbandroid.ui.station.list;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ControllerBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationListController_ViewBinder implements ViewBinder<StationListController> {
  @Override
  public Unbinder bind(ViewFinder finder, StationListController target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ControllerBinding<>(target, finder, source, res);
  }
}

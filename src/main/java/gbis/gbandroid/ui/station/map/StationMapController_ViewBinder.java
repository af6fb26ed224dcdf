/*
 * Binds a StationMapController by reading the source's context, resources and theme and returning
 * a ControllerUnbinder built from them with the target and view finder.
 */
package gbis.gbandroid.ui.station.map;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ControllerUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationMapController_ViewBinder implements ViewBinder<StationMapController> {
    @Override public Unbinder bind(ViewFinder viewFinder, StationMapController target, Object source) {
        Context context = viewFinder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        return new ControllerUnbinder<>(target, viewFinder, source, res, theme);
    }
}

/*
 * Fills the bound fields of a SpinningGradientRoundedRectangleView from the Context that the
 * finder gets from source: two gradient colors resolved with the theme, and four sizes in whole
 * pixels. It binds no views or listeners, so there is nothing to undo and it returns
 * Unbinder.EMPTY.
 */
package gbis.gbandroid.ui.home.button;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ResourceUtils;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class SpinningGradientRoundedRectangleView_ViewBinder implements ViewBinder<SpinningGradientRoundedRectangleView> {
    @Override
    public final Unbinder bind(final ViewFinder finder, final SpinningGradientRoundedRectangleView target, final Object source) {
        Context context = finder.getContext(source);
        SpinningGradientRoundedRectangleView_ViewBinder.bindResources(target, context.getResources(), context.getTheme());
        return Unbinder.EMPTY;
    }

    /**
     * Colors go through ResourceUtils with the theme; getDimensionPixelSize rounds each size to
     * whole pixels because the view works in int pixels.
     */
    public static void bindResources(SpinningGradientRoundedRectangleView target, Resources resources, Resources.Theme theme) {
        target.startColor = ResourceUtils.getColor(resources, theme, R.color.find_gas_gradient_turquoise);
        target.endColor = ResourceUtils.getColor(resources, theme, R.color.find_gas_gradient_dark_blue);
        target.circleDiameter = resources.getDimensionPixelSize(R.dimen.find_gas_circle_diameter);
        target.roundedRectangleHeight = resources.getDimensionPixelSize(R.dimen.find_gas_outer_rounded_rectangle_height);
        target.roundedRectangleWidth = resources.getDimensionPixelSize(R.dimen.find_gas_outer_rounded_rectangle_width);
        target.kitKatRoundedRectangleRadius = resources.getDimensionPixelSize(R.dimen.find_gas_kitkat_outer_rounded_rectangle_radius);
    }
}

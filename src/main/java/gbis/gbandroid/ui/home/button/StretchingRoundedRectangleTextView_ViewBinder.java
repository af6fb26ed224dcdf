/*
 * Fills a StretchingRoundedRectangleTextView's bound fields from the resources of the Context that
 * the finder gets from source: six sizes in whole pixels, taken from the inner rectangle
 * dimensions, and the button label string. It binds no views or listeners, so there is nothing to
 * undo and it returns Unbinder.EMPTY.
 */
package gbis.gbandroid.ui.home.button;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StretchingRoundedRectangleTextView_ViewBinder implements ViewBinder<StretchingRoundedRectangleTextView> {
    @Override
    public final Unbinder bind(final ViewFinder finder, final StretchingRoundedRectangleTextView target, final Object source) {
        StretchingRoundedRectangleTextView_ViewBinder.bindResources(target, finder.getContext(source).getResources());
        return Unbinder.EMPTY;
    }

    /**
     * No theme is needed because no colors are read; getDimensionPixelSize rounds each size to
     * whole pixels.
     */
    public static void bindResources(StretchingRoundedRectangleTextView target, Resources resources) {
        target.circleDiameter = resources.getDimensionPixelSize(R.dimen.find_gas_circle_diameter);
        target.roundedRectangleHeight = resources.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_height);
        target.roundedRectangleWidth = resources.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_width);
        target.strokeThickness = resources.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_stroke);
        target.initialFillWidth = resources.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_initial_white_fill_width);
        target.kitKatRoundedRectangleRadius = resources.getDimensionPixelSize(R.dimen.find_gas_kitkat_inner_rounded_rectangle_radius);
        target.findGasNearMe = resources.getString(R.string.button_find_gas_near_me);
    }
}

/*
 * Fills the transform view's six pixel dimensions from resources. bind resolves the source through
 * the finder, takes that view's Resources, hands them to bindResources, and returns Unbinder.EMPTY
 * because only plain int fields are set.
 */
package gbis.gbandroid.ui.home.button;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class CircleAndRectangleTransformView_ViewBinder implements ViewBinder<CircleAndRectangleTransformView> {

    @Override
    public Unbinder bind(ViewFinder finder, CircleAndRectangleTransformView target, Object source) {
        bindResources(target, finder.find(source).getResources());
        return Unbinder.EMPTY;
    }

    public static void bindResources(CircleAndRectangleTransformView target, Resources res) {
        // getDimensionPixelSize rounds each dimension to whole pixels. These ints feed the view's
        // bounds and stroke maths, and they stay zero until this runs.
        target.circleDiameter = res.getDimensionPixelSize(R.dimen.find_gas_circle_diameter);
        target.roundedRectangleHeight = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_height);
        target.roundedRectangleWidth = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_width);
        target.strokeThickness = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_stroke);
        target.initialFillWidth = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_initial_white_fill_width);
        target.kitKatRoundedRectangleRadius = res.getDimensionPixelSize(R.dimen.find_gas_kitkat_inner_rounded_rectangle_radius);
    }
}

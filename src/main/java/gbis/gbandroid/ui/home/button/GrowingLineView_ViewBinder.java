/*
 * Fills the line view's width and stroke thickness, in whole pixels, from the resources of the
 * view the finder finds for source. bind returns Unbinder.EMPTY because only int fields are set.
 */
package gbis.gbandroid.ui.home.button;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class GrowingLineView_ViewBinder implements ViewBinder<GrowingLineView> {

    @Override
    public Unbinder bind(ViewFinder finder, GrowingLineView target, Object source) {
        bindResources(target, finder.find(source).getResources());
        return Unbinder.EMPTY;
    }

    /**
     * Uses the same resources as the transform view's rectangle width and stroke, so the line
     * starts exactly as wide and thick as the rounded rectangle.
     */
    public static void bindResources(GrowingLineView target, Resources res) {
        target.roundedRectangleWidth = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_width);
        target.strokeThickness = res.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_stroke);
    }
}

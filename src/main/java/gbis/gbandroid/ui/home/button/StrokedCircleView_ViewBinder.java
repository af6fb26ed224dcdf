/*
 * Sets a StrokedCircleView's diameter and stroke thickness in whole pixels from the Context that
 * the finder gets from source; the stroke reuses the inner rectangle stroke size. There is nothing
 * to undo, so it returns Unbinder.EMPTY.
 */
package gbis.gbandroid.ui.home.button;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StrokedCircleView_ViewBinder implements ViewBinder<StrokedCircleView> {
    @Override
    public final Unbinder bind(final ViewFinder finder, final StrokedCircleView target, final Object source) {
        StrokedCircleView_ViewBinder.bindResources(target, finder.getContext(source).getResources());
        return Unbinder.EMPTY;
    }

    public static void bindResources(StrokedCircleView target, Resources resources) {
        target.circleDiameter = resources.getDimensionPixelSize(R.dimen.find_gas_circle_diameter);
        target.strokeThickness = resources.getDimensionPixelSize(R.dimen.find_gas_inner_rounded_rectangle_stroke);
    }
}

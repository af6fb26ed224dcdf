/*
 * Supplies ButterKnife's binding for FeaturedAppButton by looking up the Resources of the source's
 * context and passing them, with target, finder and source, to the unbinder it returns.
 */
package gbis.gbandroid.ui.home.sections.featuredapps;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.FeaturedAppButtonUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class FeaturedAppButton_ViewBinder implements ViewBinder<FeaturedAppButton> {
    @Override
    public Unbinder bind(ViewFinder finder, FeaturedAppButton target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new FeaturedAppButtonUnbinder<>(target, finder, source, res);
    }
}

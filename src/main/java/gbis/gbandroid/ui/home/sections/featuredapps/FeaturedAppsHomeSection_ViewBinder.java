/*
 * Supplies ButterKnife's binding for FeaturedAppsHomeSection: it looks up the Resources of the
 * source's context and passes them, with target, finder and source, to the unbinder it returns.
 */
package gbis.gbandroid.ui.home.sections.featuredapps;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.FeaturedAppsHomeSectionUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class FeaturedAppsHomeSection_ViewBinder implements ViewBinder<FeaturedAppsHomeSection> {
    @Override
    public Unbinder bind(ViewFinder finder, FeaturedAppsHomeSection target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new FeaturedAppsHomeSectionUnbinder<>(target, finder, source, res);
    }
}

/*
 * Binds the views of AchievementsDetailsActivity by giving AchievementsDetailsActivityBinder the
 * target, finder and source along with the Resources of the source's context, for resource
 * bindings such as the bound dimension.
 */
package gbis.gbandroid.ui.win.achievements;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.AchievementsDetailsActivityBinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AchievementsDetailsActivity_ViewBinder implements ViewBinder<AchievementsDetailsActivity>
{
    @Override
    public Unbinder bind(ViewFinder finder, AchievementsDetailsActivity target, Object source)
    {
        Resources res = finder.getContext(source).getResources();
        return new AchievementsDetailsActivityBinder<>(target, finder, source, res);
    }
}

/*
 * Hands the view binding of AchievementsActivity to AchievementsActivityBinder, passing the
 * target, the finder that looks views up and the source to search.
 */
package gbis.gbandroid.ui.win.achievements;

import butterknife.Unbinder;

import unnamed.AchievementsActivityBinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AchievementsActivity_ViewBinder implements ViewBinder<AchievementsActivity>
{
    @Override
    public Unbinder bind(ViewFinder finder, AchievementsActivity target, Object source)
    {
        return new AchievementsActivityBinder<>(target, finder, source);
    }
}

/*
 * Creates the view binding for an achievement row holder from the finder and source, returning it
 * as the Unbinder that releases the bound views.
 */
package gbis.gbandroid.ui.win.achievements;

import butterknife.Unbinder;

import unnamed.AchievementViewHolderBinding;
import unnamed.Finder;
import unnamed.ViewBinder;

public final class AchievementsGroupAdapter$AchievementViewHolder_ViewBinder
  implements ViewBinder<AchievementsGroupAdapter.AchievementViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, AchievementsGroupAdapter.AchievementViewHolder target, Object source)
  {
    return new AchievementViewHolderBinding<>(target, finder, source);
  }
}

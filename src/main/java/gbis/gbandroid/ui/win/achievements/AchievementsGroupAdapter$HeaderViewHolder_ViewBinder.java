/*
 * Creates the view binding for a group header holder from the finder and source, returning it as
 * an Unbinder.
 */
package gbis.gbandroid.ui.win.achievements;

import butterknife.Unbinder;

import unnamed.Finder;
import unnamed.HeaderViewHolderBinding;
import unnamed.ViewBinder;

public final class AchievementsGroupAdapter$HeaderViewHolder_ViewBinder
  implements ViewBinder<AchievementsGroupAdapter.HeaderViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, AchievementsGroupAdapter.HeaderViewHolder target, Object source)
  {
    return new HeaderViewHolderBinding<>(target, finder, source);
  }
}

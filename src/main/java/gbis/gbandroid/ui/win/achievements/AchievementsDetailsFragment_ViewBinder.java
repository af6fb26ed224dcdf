/*
 * Builds the view binding for an achievements details fragment, taking the fragment's resources
 * from the context of the source object so the binding object can use them alongside the finder.
 */
package gbis.gbandroid.ui.win.achievements;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.AchievementsDetailsFragmentBinding;
import unnamed.Finder;
import unnamed.ViewBinder;

public final class AchievementsDetailsFragment_ViewBinder
  implements ViewBinder<AchievementsDetailsFragment>
{
  @Override
  public Unbinder bind(Finder finder, AchievementsDetailsFragment target, Object source)
  {
    Resources resources = finder.getContext(source).getResources();
    // The returned binding is the Unbinder the caller keeps to release the bound views later.
    return new AchievementsDetailsFragmentBinding<>(target, finder, source, resources);
  }
}

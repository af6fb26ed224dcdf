/*
 * Binds FavoritesPagerContainer's annotated views and clicks by handing target, finder and source
 * to FavoritesPagerContainerUnbinder, returning that Unbinder.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import butterknife.Unbinder;

import unnamed.FavoritesPagerContainerUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoritesPagerContainer_ViewBinder implements ViewBinder<FavoritesPagerContainer> {
  @Override
  public Unbinder bind(ViewFinder finder, FavoritesPagerContainer target, Object source) {
    return new FavoritesPagerContainerUnbinder<>(target, finder, source);
  }
}

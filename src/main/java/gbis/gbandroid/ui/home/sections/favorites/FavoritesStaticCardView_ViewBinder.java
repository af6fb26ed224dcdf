/*
 * Binds FavoritesStaticCardView's title and subtitle views and its go click by handing target,
 * finder and source to FavoritesStaticCardViewUnbinder.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import butterknife.Unbinder;

import unnamed.FavoritesStaticCardViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoritesStaticCardView_ViewBinder implements ViewBinder<FavoritesStaticCardView> {
  @Override
  public Unbinder bind(ViewFinder finder, FavoritesStaticCardView target, Object source) {
    return new FavoritesStaticCardViewUnbinder<>(target, finder, source);
  }
}

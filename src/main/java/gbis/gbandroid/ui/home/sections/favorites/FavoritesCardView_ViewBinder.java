/*
 * Binds FavoritesCardView's annotated views and clicks by handing target, finder and source to
 * FavoritesCardViewUnbinder, whose Unbinder is returned.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import butterknife.Unbinder;

import unnamed.FavoritesCardViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoritesCardView_ViewBinder implements ViewBinder<FavoritesCardView> {
  @Override
  public Unbinder bind(ViewFinder finder, FavoritesCardView target, Object source) {
    return new FavoritesCardViewUnbinder<>(target, finder, source);
  }
}

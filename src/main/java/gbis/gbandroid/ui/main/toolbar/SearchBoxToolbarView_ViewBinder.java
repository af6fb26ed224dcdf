/*
 * Sets SearchBoxToolbarView's searchHorizontalMargin in pixels from the source context's
 * resources. No views are bound, so the empty Unbinder is returned and nothing needs releasing.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.content.res.Resources;

import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class SearchBoxToolbarView_ViewBinder implements ViewBinder<SearchBoxToolbarView> {
  @Override
  public Unbinder bind(ViewFinder finder, SearchBoxToolbarView target, Object source) {
    bindDimens(target, finder.getContext(source).getResources());
    return Unbinder.EMPTY;
  }

  public static void bindDimens(SearchBoxToolbarView target, Resources res) {
    target.searchHorizontalMargin = res.getDimensionPixelSize(R.dimen.toolbar_search_horizontal_margin);
  }
}

/*
 * Binds a SearchController's views by wrapping the target, finder and source in a
 * SearchControllerUnbinder, returned for later unbinding.
 */
package gbis.gbandroid.ui.search;

import butterknife.Unbinder;

import unnamed.SearchControllerUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class SearchController_ViewBinder implements ViewBinder<SearchController> {
  @Override
  public Unbinder bind(ViewFinder finder, SearchController target, Object source) {
    return new SearchControllerUnbinder<>(target, finder, source);
  }
}

/*
 * Connects ToolbarIcon to view binding: bind wraps target, finder and source in a
 * ToolbarIconUnbinder and returns it.
 */
package gbis.gbandroid.ui.main.toolbar;

import butterknife.Unbinder;

import unnamed.ToolbarIconUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ToolbarIcon_ViewBinder implements ViewBinder<ToolbarIcon> {
  @Override
  public Unbinder bind(ViewFinder finder, ToolbarIcon target, Object source) {
    return new ToolbarIconUnbinder<>(target, finder, source);
  }
}

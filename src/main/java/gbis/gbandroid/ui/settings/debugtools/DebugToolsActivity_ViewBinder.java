/*
 * Supplies binding for DebugToolsActivity by returning a new unbinder built from the target, view
 * finder and source.
 */
package gbis.gbandroid.ui.settings.debugtools;

import butterknife.Unbinder;

import unnamed.DebugToolsActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class DebugToolsActivity_ViewBinder implements ViewBinder<DebugToolsActivity> {
  @Override public Unbinder bind(ViewFinder finder, DebugToolsActivity target, Object source) {
    return new DebugToolsActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Binding entry point for MainActivity: hands the target, finder and source to an ActivityUnbinder
 * and returns it.
 */
package gbis.gbandroid.ui.main;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, MainActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}

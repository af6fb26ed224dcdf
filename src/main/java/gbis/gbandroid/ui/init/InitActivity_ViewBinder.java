/*
 * Binds an InitActivity by wrapping the target, finder and source in an InitActivityViewBinding,
 * which is returned as its Unbinder.
 */
package gbis.gbandroid.ui.init;

import butterknife.Unbinder;

import unnamed.InitActivityViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class InitActivity_ViewBinder implements ViewBinder<InitActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, InitActivity target, Object source) {
    return new InitActivityViewBinding<>(target, finder, source);
  }
}

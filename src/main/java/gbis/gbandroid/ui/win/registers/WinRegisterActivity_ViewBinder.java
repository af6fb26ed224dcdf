/*
 * Binds WinRegisterActivity's views by returning a WinRegisterBinding built from the target, the
 * ViewFinder and the source object.
 */
package gbis.gbandroid.ui.win.registers;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.WinRegisterBinding;

public final class WinRegisterActivity_ViewBinder implements ViewBinder<WinRegisterActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, WinRegisterActivity target, Object source) {
    return new WinRegisterBinding<>(target, finder, source);
  }
}

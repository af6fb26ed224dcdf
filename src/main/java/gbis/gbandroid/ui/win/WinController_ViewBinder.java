/*
 * Creates the WinControllerBinding for a WinController, passing on the target, finder and source
 * it receives.
 */
package gbis.gbandroid.ui.win;

import butterknife.Unbinder;

import unnamed.WinControllerBinding;
import unnamed.m;
import unnamed.o;

public final class WinController_ViewBinder implements o<WinController> {
  @Override
  public Unbinder a(m finder, WinController target, Object source) {
    return new WinControllerBinding<>(target, finder, source);
  }
}

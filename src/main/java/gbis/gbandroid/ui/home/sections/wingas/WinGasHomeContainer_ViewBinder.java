/*
 * Binds a WinGasHomeContainer by wrapping the target, finder and source in a
 * WinGasHomeContainerViewBinding, which is returned as its Unbinder.
 */
package gbis.gbandroid.ui.home.sections.wingas;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.WinGasHomeContainerViewBinding;

public final class WinGasHomeContainer_ViewBinder implements ViewBinder<WinGasHomeContainer> {
  @Override
  public Unbinder bind(ViewFinder finder, WinGasHomeContainer target, Object source) {
    return new WinGasHomeContainerViewBinding<>(target, finder, source);
  }
}

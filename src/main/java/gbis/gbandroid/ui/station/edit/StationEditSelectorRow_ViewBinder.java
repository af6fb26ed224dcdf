/*
 * Binds a StationEditSelectorRow by building a SelectorRowUnbinder from the row, the finder and
 * the source; it keeps no state between calls.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.SelectorRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditSelectorRow_ViewBinder implements ViewBinder<StationEditSelectorRow> {
  @Override public Unbinder bind(ViewFinder finder, final StationEditSelectorRow target, Object source) {
    return new SelectorRowUnbinder<>(target, finder, source);
  }
}

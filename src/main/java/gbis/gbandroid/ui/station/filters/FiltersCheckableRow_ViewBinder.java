/*
 * Creates the generated binding for a FiltersCheckableRow from the target, finder and source, and
 * returns it as the Unbinder.
 */
package gbis.gbandroid.ui.station.filters;

import butterknife.Unbinder;

import unnamed.FiltersCheckableRowBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class FiltersCheckableRow_ViewBinder implements ViewBinder<FiltersCheckableRow> {
    @Override
    public Unbinder bind(ViewFinder finder, FiltersCheckableRow target, Object source) {
        return new FiltersCheckableRowBinding<>(target, finder, source);
    }
}

/*
 * Creates the generated binding for a FiltersAmenityRow from the target, finder and source, and
 * returns it as the Unbinder.
 */
package gbis.gbandroid.ui.station.filters;

import butterknife.Unbinder;

import unnamed.FiltersAmenityRowBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class FiltersAmenityRow_ViewBinder implements ViewBinder<FiltersAmenityRow> {
    @Override
    public Unbinder bind(ViewFinder finder, FiltersAmenityRow target, Object source) {
        return new FiltersAmenityRowBinding<>(target, finder, source);
    }
}

/*
 * Hands ButterKnife a binding object for ListErrorContainer. It is built from the target, the view
 * finder and the source object alone, with no resource lookup, and is returned as the Unbinder.
 */
package gbis.gbandroid.ui.station.list.components;

import butterknife.Unbinder;

import unnamed.ListErrorContainerViewBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ListErrorContainer_ViewBinder implements ViewBinder<ListErrorContainer> {
    @Override public Unbinder bind(ViewFinder finder, final ListErrorContainer target, Object source) {
        return new ListErrorContainerViewBinding<>(target, finder, source);
    }
}

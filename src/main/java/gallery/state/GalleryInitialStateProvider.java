/*
 * Supplies the starting gallery state through a singleton factory. Each create call builds a fresh
 * GalleryModelState with new common state objects, an immutable empty list, zero and false.
 */
package gallery.state;

import app.events.ModelStateFactory;

import com.caltano.platform.framework.mvi.CommonState;
import com.caltano.platform.framework.mvi.CommonViewState;

import org.jetbrains.annotations.NotNull;

public final class GalleryInitialStateProvider
implements ModelStateFactory<GalleryModelState> {
    @NotNull
    public static final GalleryInitialStateProvider INSTANCE = new GalleryInitialStateProvider();

    private GalleryInitialStateProvider() {
    }

    @Override
    @NotNull
    public GalleryModelState create() {
        return new GalleryModelState(new CommonState(), new CommonViewState(), java.util.Collections.emptyList(), 0, false);
    }
}

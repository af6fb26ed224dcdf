package gallery.state;

import app.events.ModelStateFactory;

import com.caltano.platform.framework.mvi.CommonState;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton factory. initialState builds a new GalleryModelState on every call, so callers never
 * share a state instance.
 */
public final class GalleryInitialStateProvider
implements ModelStateFactory<GalleryModelState> {
    @NotNull
    public static final GalleryInitialStateProvider INSTANCE = new GalleryInitialStateProvider();

    private GalleryInitialStateProvider() {
    }

    @Override
    @NotNull
    public GalleryModelState initialState() {
        return new GalleryModelState(new CommonState(null, null, null, null, null, false, 63, null), null, null, 0, false, 30, null);
    }
}

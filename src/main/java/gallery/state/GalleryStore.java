/*
 * Binds the generic MviStore contract to the gallery's arguments, intent, view state and external
 * event types, and adds no members of its own.
 */
package gallery.state;

import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryArguments;
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryExternalEvent;
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryIntent;
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryViewState;

import app.events.MviStore;

public interface GalleryStore
extends MviStore<GalleryArguments, GalleryIntent, GalleryViewState, GalleryExternalEvent> {
}

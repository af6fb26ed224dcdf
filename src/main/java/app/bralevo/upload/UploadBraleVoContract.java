/*
 * Declares the upload screen's store contract. It is an MviStore typed by that screen's arguments,
 * intents, view state and external events, and it adds sendIntent for pushing intents in.
 */
package app.bralevo.upload;

import app.events.MviStore;

import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoArguments;
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoExternalEvent;
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoIntent;
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoViewState;

public interface UploadBraleVoContract extends MviStore<UploadBraleVoArguments, UploadBraleVoIntent, UploadBraleVoViewState, UploadBraleVoExternalEvent> {
    void sendIntent(UploadBraleVoIntent intent);
}

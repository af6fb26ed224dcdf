/*
 * Declares the camera permission screen's view model contract by binding its arguments, intent,
 * view state and external event types to the shared ViewModel interface.
 */
package app.camerapermission;

import app.events.ViewModel;

import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionArguments;
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionExternalEvent;
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionIntent;
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionViewState;

public interface CameraPermissionFeature extends ViewModel<CameraPermissionArguments, CameraPermissionIntent, CameraPermissionViewState, CameraPermissionExternalEvent> {
    /**
     * Takes one intent at a time; how each intent changes the state is up to the implementing
     * class.
     */
    void sendIntent(CameraPermissionIntent intent);
}

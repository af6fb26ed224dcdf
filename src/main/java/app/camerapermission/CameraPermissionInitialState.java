/*
 * Supplies the camera permission screen's starting state through one shared factory instance,
 * which has a private constructor so no other instance can exist.
 */
package app.camerapermission;

import app.events.ModelStateFactory;

import com.caltano.platform.framework.mvi.CommonState;
import com.caltano.platform.resources.SwiftlyPermissionController;

import org.jetbrains.annotations.NotNull;

public final class CameraPermissionInitialState implements ModelStateFactory<CameraPermissionState> {

    @NotNull
    public static final CameraPermissionInitialState INSTANCE = new CameraPermissionInitialState();

    private CameraPermissionInitialState() {
    }

    @Override // app.events.ModelStateFactory
    @NotNull
    public CameraPermissionState create() {
        // Each call builds a new state: a fresh common state, the permission marked NotDetermined,
        // and both boolean flags false.
        return new CameraPermissionState(new CommonState(), SwiftlyPermissionController.PermissionState.NotDetermined, false, false);
    }
}

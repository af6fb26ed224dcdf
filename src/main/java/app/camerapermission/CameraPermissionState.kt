package app.camerapermission

import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.resources.SwiftlyPermissionController.PermissionState

/** The camera permission screen's model state: the last permission answer and which dialog shows. */
data class CameraPermissionState(
    override val commonState: CommonState = CommonState(),
    val permissionState: PermissionState = PermissionState.NotDetermined,
    val showPermissionDialog: Boolean = false,
    val showDeniedDialog: Boolean = false,
) : ModelState<CameraPermissionState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}

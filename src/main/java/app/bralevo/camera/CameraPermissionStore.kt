/*
 * Exposes a CameraPermissionFeature as an MviViewModel. The same instance is passed to the base
 * class and also receives every call of the feature interface by delegation.
 */
package app.bralevo.camera

import app.camerapermission.CameraPermissionFeature
import app.events.MviViewModel
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionArguments
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionExternalEvent
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionIntent
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionViewState

/**
 * Adds no members of its own; everything comes from the base class or from vm.
 */
class CameraPermissionStore(vm : CameraPermissionFeature) : MviViewModel<CameraPermissionArguments,
        CameraPermissionIntent,
        CameraPermissionViewState,
        CameraPermissionExternalEvent>(vm), CameraPermissionFeature by vm

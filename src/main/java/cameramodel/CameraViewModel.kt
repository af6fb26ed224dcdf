/*
 * Adds to the generic view model contract two entry points, one for camera intents and one for
 * shared view intents, and exposes the permission child as a property.
 */
package cameramodel

import app.camerapermission.CameraPermissionFeature
import app.events.ViewModel
import com.caltano.platform.feature.bralevo.presentation.camera.CameraArguments
import com.caltano.platform.feature.bralevo.presentation.camera.CameraExternalEvent
import com.caltano.platform.feature.bralevo.presentation.camera.CameraIntent
import com.caltano.platform.feature.bralevo.presentation.camera.CameraViewState

/** The receipt camera screen's contract; its permission child is shown over it. */
interface CameraViewModel : ViewModel<CameraArguments, CameraIntent, CameraViewState, CameraExternalEvent> {
    fun sendIntent(intent: CameraIntent)
    fun sendViewIntent(intent: app.events.ViewIntent)
    /**
     * Exposed as a property so the host can reach the permission feature's own state and intents.
     */
    val cameraPermissionViewModel: CameraPermissionFeature
}

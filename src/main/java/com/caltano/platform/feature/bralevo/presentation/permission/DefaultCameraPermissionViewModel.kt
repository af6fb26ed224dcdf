/*
 * Drives the camera permission screen: on activation it reads the camera permission through
 * SwiftlyPermissionController, stores and logs it, and, if the permission is not decided yet,
 * shows the system prompt through MobileCameraPermission and reads the state again. User intents
 * later either request the permission again or open the app settings, depending on the stored
 * permission state. Every result from SwiftlyPermissionController goes through stateListener, so
 * permissionState and showDeniedDialog change together, and createViewState turns that state into
 * the dialog flags and isPrepared.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import analytics.events.BraleVoPermission
import app.camerapermission.CameraPermissionFeature
import app.camerapermission.CameraPermissionInitialState
import app.camerapermission.CameraPermissionState
import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.SwiftlyPermissionController
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.scan.SwiftlyScanViewState
import dev.icerock.moko.permissions.PermissionsController
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Two controllers are held: SwiftlyPermissionController gives the states kept in
 * CameraPermissionState and opens settings, while the icerock PermissionsController is used only
 * through MobileCameraPermission to show the system prompt and check for a grant.
 */
class DefaultCameraPermissionViewModel internal constructor(
    private val permissionController: SwiftlyPermissionController,
    private val permissionControllerIcerock: PermissionsController,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<
    CameraPermissionState,
    CameraPermissionArguments,
    CameraPermissionIntent,
    CameraPermissionViewState,
    CameraPermissionExternalEvent,
    >(singleThreadDispatcher, CameraPermissionInitialState.INSTANCE, viewModelDependencies),
    CameraPermissionFeature {

    private val resourceProvider = viewModelDependencies.stringProvider

    /**
     * Maps a permission result onto the state: showDeniedDialog becomes true for Denied and
     * DeniedAlways and is reset to false for any other result, so a later Granted hides a denied
     * dialog that was showing. Example: Denied gives permissionState = Denied, showDeniedDialog =
     * true.
     */
    private val stateListener: (SwiftlyPermissionController.PermissionState) -> Unit = {
        updateState { state ->
            var showDeniedDialog = false
            if (it == SwiftlyPermissionController.PermissionState.Denied ||
                it == SwiftlyPermissionController.PermissionState.DeniedAlways
            ) {
                showDeniedDialog = true
            }
            state.copy(permissionState = it, showDeniedDialog = showDeniedDialog)
        }
    }

    override fun onActive() {
        super.onActive()
        // Runs in a coroutine because the check suspends; each call to onActive starts a fresh
        // check.
        launch {
            checkCameraPermission()
        }
    }

    private suspend fun checkCameraPermission() {
        val permissionState = permissionController.checkPermission(SwiftlyPermissionController.Permission.CAMERA)
        stateListener(permissionState)
        // The raw state name is logged on every check, before any prompt is shown.
        viewModelDependencies.logger.logEvent(
            BraleVoPermission(
                permissionState.name,
            ),
        )
        when (permissionState) {
            SwiftlyPermissionController.PermissionState.NotDetermined -> {
                // The system prompt is skipped while a denied dialog is shown, and
                // showPermissionDialog is then left unset, but the state is still read again
                // below.
                if (!currentState.showDeniedDialog) {
                    // The Boolean result of request is not used here; the outcome is picked up by
                    // checkCameraState.
                    createMobileCameraPermission().request()
                    updateState(ShowPermissionDialogState)
                }
                checkCameraState()
            }
            SwiftlyPermissionController.PermissionState.DeniedAlways,
            SwiftlyPermissionController.PermissionState.Denied,
            -> {
                // Denied and DeniedAlways both show the access-required dialog instead of a
                // prompt.
                updateState(ShowDeniedDialogState)
            }
            else -> {
                // Nothing to do here
            }
        }
    }

    private suspend fun checkCameraState() {
        val permissionState = permissionController.checkPermission(SwiftlyPermissionController.Permission.CAMERA)
        stateListener(permissionState)

        // The grant is confirmed through the icerock controller, apart from the state just stored;
        // only a granted result is logged, under the fixed name "Granted".
        val isAllowed = createMobileCameraPermission().checkPermission()
        println("----- isAllowed $isAllowed")
        if (isAllowed) {
            viewModelDependencies.logger.logEvent(
                BraleVoPermission(
                    "Granted",
                ),
            )
        }
    }

    /**
     * A new wrapper is built on each call; it holds nothing but the controller.
     */
    private fun createMobileCameraPermission(): MobileCameraPermission {
        return MobileCameraPermission(permissionControllerIcerock)
    }

    private fun onPermissionDialogConfirmed() {
        // Sent as an intent so the settings request is handled in handleIntent with the other user
        // actions.
        sendIntent(CameraPermissionIntent.OnSystemPreferenceRequest)
    }

    override suspend fun handleIntent(
        state: CameraPermissionState,
        intent: CameraPermissionIntent,
    ) {
        when (intent) {
            is CameraPermissionIntent.OnSystemPreferenceRequest -> permissionController.openAppSettings()

            is CameraPermissionIntent.OnPermissionRequest -> {
                // Denied and NotDetermined lead to a new permission request; DeniedAlways is sent
                // to the app settings instead; Granted needs nothing.
                when (state.permissionState) {
                    SwiftlyPermissionController.PermissionState.Denied,
                    SwiftlyPermissionController.PermissionState.NotDetermined,
                    -> requestCameraPermission()

                    SwiftlyPermissionController.PermissionState.DeniedAlways -> {
                        permissionController.openAppSettings()
                    }
                    else -> Unit
                }
            }

            is CameraPermissionIntent.OnDismissDialog -> updateState(DismissPermissionDialogState)
        }
    }

    private suspend fun requestCameraPermission() {
        // The result feeds stateListener, so a new Denied turns the denied dialog on, and a
        // Granted turns it off and makes isPrepared true.
        val permissionState = permissionController.requestPermission(SwiftlyPermissionController.Permission.CAMERA)
        stateListener(permissionState)
    }

    override fun createViewState(currentState: CameraPermissionState): CameraPermissionViewState {
        val commonViewState = CommonViewStateFactory.createCommonViewState(
            this,
            currentState,
            resourceProvider,
        )
        // The request dialog's button calls onPermissionDialogConfirmed, which ends in opening the
        // app settings, not in a new system prompt.
        val requestVS = SwiftlyScanViewState.Request(
            swiftlyHeadlineViewState = SwiftlyHeadlineViewState.Simple(
                title = resourceProvider.getString(Strings.receipt_scan_camera_permission_required_title),
            ),
            descriptionText = resourceProvider.getString(Strings.receipt_scan_camera_permission_required_message),
            swiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(resourceProvider.getString(Strings.receipt_scan_camera_permission_required_cta)),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            ),
            requestPermission = this::onPermissionDialogConfirmed,
        )
        // shouldShowDialog follows showPermissionDialog, which among the code here only
        // ShowPermissionDialogState sets; isPrepared is true only for Granted;
        // shouldShowCameraAccessRequiredDialog follows showDeniedDialog.
        return CameraPermissionViewState(
            commonViewState = commonViewState,
            cameraPermissionDialog = requestVS,
            shouldShowDialog = currentState.showPermissionDialog,
            isPrepared = currentState.permissionState == SwiftlyPermissionController.PermissionState.Granted,
            shouldShowCameraAccessRequiredDialog = currentState.showDeniedDialog,
        )
    }
}

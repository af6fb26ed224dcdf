/*
 * Connects host intents to the receipt camera view model and the camera-permission view model it
 * holds. The provider bundles a camera from viewModelProvider with that permission child.
 * loadArguments attaches empty arguments, and handleIntent picks the recipient: permission dialog
 * intents go to the permission child, back goes out as a view intent, and everything else listed
 * goes to the camera. The camera is passed into both methods rather than held, so this class keeps
 * no state.
 */
package app.coupons.viewmodel

import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import cameramodel.CameraViewModel
import com.caltano.platform.feature.bralevo.presentation.camera.CameraArguments
import com.caltano.platform.feature.bralevo.presentation.camera.CameraIntent
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionIntent
import com.caltano.platform.framework.reactnative.intent.KmpIntent

/**
 * Handler for the receipt camera's view model (the receipt scan a coupon's details open), with the camera
 * permission's view model it holds as its referenced view model.
 */
class CouponsViewModel(
    private val viewModelProvider: () -> CameraViewModel,
) : FeatureModule<CameraViewModel> {

    /**
     * A fixed string, independent of the class name.
     */
    override val name: String = "CameraViewModel"

    /**
     * Each call of the returned function calls viewModelProvider again. The referenced list holds
     * only the permission view model read from that same camera.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val viewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = viewModel,
                referencedViewModels = listOf(viewModel.cameraPermissionViewModel),
            )
        }

    /**
     * The camera's arguments have no fields; the string is not read.
     */
    override fun loadArguments(viewModel: CameraViewModel, argumentsString: String?) {
        // Attaches on every call, even when argumentsString is null or not JSON, since the string
        // is never parsed.
        viewModel.attach(CameraArguments())
    }

    /**
     * OnPictureCaptured passes the file name, width and height through unchanged. Back is the only
     * intent sent as a view intent. Any intent not listed falls to else and is dropped.
     */
    override fun handleIntent(viewModel: CameraViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnCameraReady -> viewModel.sendIntent(CameraIntent.OnCameraReady)
            is KmpIntent.OnUpdateFlashSupport -> viewModel.sendIntent(CameraIntent.OnUpdateFlashSupport(intent.isSupported))
            is KmpIntent.OnFlashLightClicked -> viewModel.sendIntent(CameraIntent.OnFlashLightPressed)
            is KmpIntent.OnTakePictureClicked -> viewModel.sendIntent(CameraIntent.OnTakePicturePressed)
            is KmpIntent.OnPictureCaptured ->
                viewModel.sendIntent(CameraIntent.OnPictureCaptured(intent.fileName, intent.width, intent.height))
            is KmpIntent.OnAnimationEnd -> viewModel.sendIntent(CameraIntent.OnAnimationEnd)
            is KmpIntent.OnGalleryPressed -> viewModel.sendIntent(CameraIntent.OnGalleryPressed)
            is KmpIntent.OnSubmitPressed -> viewModel.sendIntent(CameraIntent.OnSubmitPressed)
            is KmpIntent.OnHelpPress -> viewModel.sendIntent(CameraIntent.OnHelpPressed)
            is KmpIntent.OnSheetDismiss -> viewModel.sendIntent(CameraIntent.OnSheetDismissed)
            is KmpIntent.OnModalDiscardPress -> viewModel.sendIntent(CameraIntent.OnModalDiscardPressed)
            is KmpIntent.OnModalCancelPress -> viewModel.sendIntent(CameraIntent.OnModalCancelPressed)
            is KmpIntent.OnBackPressed -> viewModel.sendViewIntent(ViewIntent.OnBackPressed)
            // The permission dialog's intents go to the permission view model, not to the camera.
            is KmpIntent.OnPermissionRequest ->
                viewModel.cameraPermissionViewModel.sendIntent(CameraPermissionIntent.OnPermissionRequest)
            is KmpIntent.OnDismissDialog -> viewModel.cameraPermissionViewModel.sendIntent(CameraPermissionIntent.OnDismissDialog)
            is KmpIntent.OnSystemPreferenceRequest ->
                viewModel.cameraPermissionViewModel.sendIntent(CameraPermissionIntent.OnSystemPreferenceRequest)
            else -> Unit
        }
    }
}

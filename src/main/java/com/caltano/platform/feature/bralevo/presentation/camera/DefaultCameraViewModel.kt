/*
 * Runs a receipt camera screen: it turns UI callbacks into intents, copies and resizes captured
 * images between cache directories, keeps the captured list in model state, and rebuilds the view
 * state from that state. A capture moves through OnTakePicturePressed, which sets the processing
 * flag and asks the host for a picture, then OnPictureCaptured, which copies the file from
 * scanDirectory to originalScanDirectory and resizes it into uploadableDirectory. Submit reports
 * every file in uploadableDirectory. Back presses are intercepted so that a non-empty capture list
 * asks for confirmation before leaving. State flags drive timed alerts, the help sheet and the
 * discard dialog, each shown only while its flag is true.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import analytics.events.CameraDiscardCancelledEvent
import analytics.events.CameraDiscardConfirmedEvent
import analytics.events.CameraPictureCapturedEvent
import analytics.events.CameraScreenViewedEvent
import receipt.scan.BraleVoButtons
import app.receipts.ReceiptCache as CameraCache
import bralevo.camera.CameraModelState
import cameramodel.CameraViewModel
import bralevo.camera.buildCloseButtonState
import bralevo.camera.buildFlashAndHelpButtons
import bralevo.camera.buildGalleryThumbnailsState
import bralevo.camera.buildShutterButtonState
import cameramodel.InitialCameraModelState
import app.camerapermission.CameraPermissionFeature
import com.caltano.platform.feature.bralevo.presentation.permission.CameraPermissionArguments
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonType
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyInstructionListViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraTipViewState
import composite.CompositeViewModel
import app.files.storage.FileStorage
import app.files.storage.ImageCaptureData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import app.resources.StringProvider
import app.util2.logger
import outcome.Outcome
import outcome.Outcome.Success
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies

/**
 * Composite view model with exactly one child, cameraPermissionViewModel. Any child added to
 * childViewModels also needs a branch in createChildArgs, or attaching it throws.
 */
class DefaultCameraViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    override val cameraPermissionViewModel: CameraPermissionFeature,
    private val imageProcessor: FileStorage,
    private val cameraCache: CameraCache,
) : CompositeViewModel<CameraModelState, CameraArguments, CameraIntent, CameraViewState, CameraExternalEvent>(
    childViewModels = listOf(cameraPermissionViewModel),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = InitialCameraModelState,
),
    CameraViewModel { private val strings: StringProvider = viewModelDependencies.stringProvider

    /**
     * Resizes with factor 1.0, reading from originalScanDirectory and writing to
     * uploadableDirectory. A null result counts as a failure: it is only logged and the picture is
     * not recorded.
     */
    private suspend fun handlePicture(picture: ImageCaptureData) {
        logger.d("handlePicture: ${picture.path}")
        val compressedImage = imageProcessor.resizeImage(
            1.0,
            picture,
            cameraCache.originalScanDirectory,
            cameraCache.uploadableDirectory,
        )
        // Only a successfully resized image is added to capturedImages, so the list and the
        // uploadable directory should advance together.
        if (compressedImage != null) {
            updateState {
                // The added entry is the ImageCaptureData passed in, not the object resizeImage
                // returned.
                it.copy(capturedImages = it.capturedImages.apply { this.add(picture) })
            }
        } else {
            logger.d("Image failed to process")
        }
    }

    private fun onBackPressed() {
        // Back goes out as ViewIntent.OnBackPressed rather than as a CameraIntent;
        // processExternalEvent checks for that exact value.
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    /**
     * These small senders are passed as function references into createViewState, so UI taps reach
     * handleIntent only through sendIntent.
     */
    private fun onFlashLightPressed() {
        sendIntent(CameraIntent.OnFlashLightPressed)
    }

    private fun onTakePicturePressed() {
        sendIntent(CameraIntent.OnTakePicturePressed)
    }

    private fun onGalleryPressed() {
        sendIntent(CameraIntent.OnGalleryPressed)
    }

    private fun onSubmitPressed() {
        sendIntent(CameraIntent.OnSubmitPressed)
    }

    private fun onModalCancelPressed() {
        sendIntent(CameraIntent.OnModalCancelPressed)
    }

    private fun onModalDiscardPressed() {
        sendIntent(CameraIntent.OnModalDiscardPressed)
    }

    private fun onHelpPressed() {
        sendIntent(CameraIntent.OnHelpPressed)
    }

    private fun onSheetDismissed() {
        sendIntent(CameraIntent.OnSheetDismissed)
    }

    /**
     * Wraps the raw file name and its dimensions, then copies the file from scanDirectory into
     * originalScanDirectory. Returns the copy's data, or null when the copy yields none.
     */
    private suspend fun processCapturedPicture(fileName: String, width: Int, height: Int): ImageCaptureData? {
        logger.d("Cache Path: ${cameraCache.scanDirectory}")

        val imageData = ImageCaptureData(path = fileName, width = width, height = height)

        return imageProcessor.copyFile(
            cameraCache.scanDirectory,
            cameraCache.originalScanDirectory,
            imageData,
            true,
        )
    }

    // Handle events from Camera child VM
    override fun onChildEvent(event: ExternalEvent) {
        logger.d("Camera VM handleChildExternalEvent: $event")
    }

    /**
     * Maps each child to its own arguments. Only the permission child is known, and it gets
     * default CameraPermissionArguments.
     */
    override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: CameraArguments): Arguments = when (child) {
        cameraPermissionViewModel -> CameraPermissionArguments()
        else -> throw IllegalArgumentException("Unknown child $child")
    }

    /**
     * Single dispatch point for camera intents. Branches that read `state` use the snapshot taken
     * when the intent was handled, while `updateState` lambdas receive the current value.
     */
    override suspend fun handleIntent(state: CameraModelState, intent: CameraIntent) {
        when (intent) {
            is CameraIntent.OnUpdateFlashSupport ->
                updateState { it.copy(flashLightState = if (intent.isSupported) FlashLightState.Off else FlashLightState.Unsupported, ) }
            // Toggles from the snapshot's flashLightState, not from the lambda's `it`.
            CameraIntent.OnFlashLightPressed ->
                updateState { it.copy(flashLightState = state.flashLightState.toggle()) }
            CameraIntent.OnTakePicturePressed -> {
                // isProcessingImage stays true until an OnAnimationEnd intent clears it.
                // createViewState passes this flag to the submit button.
                updateState { it.copy(isProcessingImage = true) }
                sendExternalEvent(CameraExternalEvent.DidPressTakePicture)
            }
            is CameraIntent.OnPictureCaptured -> {
                // The event is logged before processing, so it is recorded even when the copy
                // fails.
                viewModelDependencies.logger.logEvent(CameraPictureCapturedEvent)
                // Copy, notify, then resize. The host learns the new path in originalScanDirectory
                // before handlePicture runs.
                val compressedImage = processCapturedPicture(intent.fileName, intent.width, intent.height)
                if (compressedImage != null) {
                    sendExternalEvent(
                        CameraExternalEvent.OnImageMoved(
                            newPath = compressedImage.path,
                        ),
                    )
                    handlePicture(compressedImage)
                }
                // Uses equality, not >=. With maxReceiptCaptures at 5, the alert fires only when
                // the checked list size is exactly 5.
                if (state.capturedImages.size == viewModelDependencies.appConfigurationProvider.scanConfig.maxReceiptCaptures.value) {
                    updateState { it.copy(shouldShowFinalImageAlert = true) }
                    // The alert hides itself after 3000 ms in a separate coroutine, so
                    // handleIntent does not wait for it.
                    launch {
                        delay(3000L)
                        updateState { it.copy(shouldShowFinalImageAlert = false) }
                    }
                }
            }
            is CameraIntent.OnAnimationEnd -> {
                updateState { it.copy(isProcessingImage = false) }
            }
            is CameraIntent.OnSubmitPressed -> {
                // Paths come from a directory listing of uploadableDirectory, not from
                // capturedImages. Any file already in that directory is included.
                val imagePaths = imageProcessor.listFiles(cameraCache.uploadableDirectory).map { it.path }
                sendExternalEvent(CameraExternalEvent.DidPressUpload(imagePaths))
                // A fresh empty list replaces the captured images after the upload event is sent.
                // The files on disk are not touched here.
                updateState { it.copy(capturedImages = mutableListOf()) }
            }
            is CameraIntent.OnGalleryPressed -> {
                // The preview receives the paths held in state, in capture order.
                sendExternalEvent(
                    CameraExternalEvent.DidPressPreview(
                        state.capturedImages.map {
                            it.path
                        },
                    ),
                )
            }
            is CameraIntent.OnCameraReady -> {
                // Passes hasActivatedPreviously as initialFetch. On a first activation that value
                // is false, so createDataLoader clears scanDirectory before listing.
                createDataLoader(state.hasActivatedPreviously)
                updateState { it.copy(shouldShowCameraTip = true) }
                // The camera tip shows for 3000 ms and then turns off, in the same way as the
                // final-image alert.
                launch {
                    delay(3000L)
                    updateState { it.copy(shouldShowCameraTip = false) }
                }
            }
            CameraIntent.OnModalCancelPressed -> {
                viewModelDependencies.logger.logEvent(CameraDiscardCancelledEvent)
                updateState { it.copy(shouldShowDiscardDialog = false) }
            }
            CameraIntent.OnModalDiscardPressed -> {
                viewModelDependencies.logger.logEvent(CameraDiscardConfirmedEvent)
                // Deletes scanDirectory before reporting back, so the exit happens only after the
                // delete call returns.
                imageProcessor.deleteFolder(cameraCache.scanDirectory)
                sendExternalEvent(CameraExternalEvent.CameraDidPressBack)
            }
            CameraIntent.OnHelpPressed -> {
                updateState { it.copy(shouldShowHelpSheet = true) }
            }
            CameraIntent.OnSheetDismissed -> {
                updateState { it.copy(shouldShowHelpSheet = false) }
            }
        }
    }

    /**
     * Rebuilds the whole screen model from the current state. Optional parts use takeIf and become
     * null whenever their flag is false.
     */
    override fun createViewState(currentState: CameraModelState): CameraViewState {
        val commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, strings)
        // Controls stay interactive only while the data load is Initialized or Loading. Any other
        // LoadState disables shutter, flash, help and close.
        val interactable = currentState.commonState.dataLoadState == LoadState.Initialized || currentState.commonState.dataLoadState is LoadState.Loading
        // Read on every rebuild, so a change in configuration applies to the next view state.
        val maxLimit = viewModelDependencies.appConfigurationProvider.scanConfig.maxReceiptCaptures.value
        val stringProvider = viewModelDependencies.stringProvider

        return CameraViewState(
            commonViewState = commonViewState,
            cameraShutterButton = currentState.buildShutterButtonState(interactable, maxLimit, ::onTakePicturePressed),
            cameraActionButton = BraleVoButtons.createSubmitButtonState(currentState.capturedImages.size, maxLimit, currentState.isProcessingImage, ::onSubmitPressed, stringProvider, currentState.shouldShowHelpSheet),
            cameraButtonStack = currentState.buildFlashAndHelpButtons(interactable, ::onFlashLightPressed, ::onHelpPressed),
            cameraThumbnails = currentState.buildGalleryThumbnailsState(::onGalleryPressed),
            cameraBackButton = currentState.buildCloseButtonState(interactable, ::onBackPressed),
            cameraTip = SwiftlyCameraTipViewState(text = stringProvider.getString(Strings.receipt_scan_camera_tip_label)).takeIf { currentState.shouldShowCameraTip },
            cameraToastAlertViewState = ToastAlertViewState.Error(
                title = stringProvider.getFormattedString(Strings.receipt_scan_camera_toast_title, maxLimit),
                subtitle = stringProvider.getString(Strings.receipt_scan_camera_toast_subtitle),
            ).takeIf { currentState.shouldShowFinalImageAlert },
            cameraDiscardCaptureDialog = SwiftlyDialogViewState.ModalNoIcon(
                title = stringProvider.getString(Strings.receipt_scan_camera_discard_dialog_title),
                message = stringProvider.getQuantityStringWithArgs(Strings.receipt_scan_camera_discard_dialog_description, currentState.capturedImages.size, currentState.capturedImages.size),
                buttons = ModalButtonViewState.createButtons(
                    negativeCtaText = stringProvider.getString(Strings.receipt_scan_camera_discard_dialog_negative_cta),
                    positiveCtaText = stringProvider.getString(Strings.receipt_scan_camera_discard_dialog_positive_cta),
                    cancelCallback = ::onModalCancelPressed,
                    actionCallback = ::onModalDiscardPressed,
                ),
                onCloseClicked = ::onModalCancelPressed,
            ).takeIf { currentState.shouldShowDiscardDialog },
            cameraHelpSheetViewState = SwiftlyBottomSheetViewState(
                id = "",
                title = stringProvider.getString(Strings.receipt_scan_camera_help_title),
                closeButton = SwiftlyCloseButtonViewState(
                    buttonType = SwiftlyCloseButtonType.OnLight,
                    clickAction = ::onSheetDismissed,
                ),
                onDismissRequest = ::onSheetDismissed,
            ).takeIf { currentState.shouldShowHelpSheet },
            cameraHelpSheetContentViewState = SwiftlyInstructionListViewState.Four(
                lineOne = SwiftlyRowViewState.Simple(icon = SemanticIcon.Sun, iconTint = SemanticColor.LayoutOnSurface, labelText = stringProvider.getString(Strings.receipt_scan_camera_help_label_1), showDivider = false, tapAction = {}),
                lineTwo = SwiftlyRowViewState.Simple(icon = SemanticIcon.ZoomOut, iconTint = SemanticColor.LayoutOnSurface, labelText = stringProvider.getString(Strings.receipt_scan_camera_help_label_2), showDivider = false, tapAction = {}),
                lineThree = SwiftlyRowViewState.Simple(icon = SemanticIcon.ViewFinder, iconTint = SemanticColor.LayoutOnSurface, labelText = stringProvider.getString(Strings.receipt_scan_camera_help_label_3), showDivider = false, tapAction = {}),
                lineFour = SwiftlyRowViewState.Simple(icon = SemanticIcon.CashBack, iconTint = SemanticColor.LayoutOnSurface, labelText = stringProvider.getString(Strings.receipt_scan_camera_help_label_4), showDivider = false, tapAction = {}),
            ).takeIf { currentState.shouldShowHelpSheet },
        )
    }

    override fun onAttached(args: CameraArguments) {
        // Calls the parent first, then logs the screen-view event.
        super.onAttached(args)
        viewModelDependencies.logger.logEvent(CameraScreenViewedEvent)
    }

    /**
     * Returns Success every time. File operations here do not produce a failure Outcome.
     */
    override suspend fun createDataLoader(initialFetch: Boolean): Outcome<*, *> {
        // When initialFetch is false, scanDirectory is wiped first. In either case capturedImages
        // is replaced by the listing of originalScanDirectory.
        if (!initialFetch) {
            imageProcessor.deleteFolder(cameraCache.scanDirectory)
        }
        val capturedImages = imageProcessor.listFiles(cameraCache.originalScanDirectory)

        updateState { it.copy(capturedImages = capturedImages.toMutableList()) }

        return Success(Unit)
    }

    override suspend fun processExternalEvent(event: ViewIntent) {
        // Intercept back press
        if (event == ViewIntent.OnBackPressed) {
            // Reads the live model state, not a snapshot. With one or more captures it opens the
            // discard dialog instead of leaving.
            if (currentModelState().capturedImages.isNotEmpty()) {
                updateState {
                    it.copy(shouldShowDiscardDialog = true)
                }
            } else {
                sendExternalEvent(CameraExternalEvent.CameraDidPressBack)
            }
            // Returning here keeps the parent handler from also processing the back press.
            return
        }
        super.processExternalEvent(event)
    }

    override fun onActive() {
        super.onActive()
        // The first activation only records the flag. Later activations reload in a coroutine so
        // that onActive returns at once.
        if (currentModelState().hasActivatedPreviously) {
            launch {
                reloadData()
            }
        } else {
            updateState { it.copy(hasActivatedPreviously = true) }
        }
    }

    companion object
}

package com.caltano.platform.feature.bralevo.presentation.gallery

import app.events.ViewIntent
import app.events.ViewModelDependencies
import app.files.storage.FileStorage
import app.receipts.ReceiptCache as CameraCache
import kotlinx.coroutines.CoroutineDispatcher
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import gallery.state.GalleryInitialStateProvider
import gallery.state.GalleryModelState
import gallery.state.GalleryStore
import outcome.Outcome
import receipt.scan.BraleVoButtons
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import com.caltano.platform.ui.componentCore.camera.SwiftlyCameraActionButtonViewState
import kotlin.math.max

/**
 * Handles the ViewModel for the Gallery view and its logic.
 *
 * @property singleThreadDispatcher CoroutineDispatcher
 * @property viewModelDependencies ViewModelDependencies for common use.
 * @property imageProcessor FileStorage holding the captured images.
 * @property cameraCache CameraCache providing the image folders.
 */
class DefaultGalleryViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val imageProcessor: FileStorage,
    private val cameraCache: CameraCache,
) : BaseSwiftlyMviModel<GalleryModelState, GalleryArguments, GalleryIntent, GalleryViewState, GalleryExternalEvent>(
    singleThreadDispatcher,
    GalleryInitialStateProvider.INSTANCE,
    viewModelDependencies
),
    GalleryStore {
    private val stringProvider = viewModelDependencies.stringProvider

    /**
     * Sends an OnSubmitPressed intent.
     *
     */
    private fun onSubmitPress() {
        sendIntent(GalleryIntent.OnSubmitPressed)
    }

    /**
     * Sends an OnDeletePressed intent.
     *
     */
    private fun onDeletePress() {
        sendIntent(GalleryIntent.OnDeletePressed)
    }


    /**
     * Sends a navigation back event.
     *
     */
    private fun onBackPress() {
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    /**
     * Lists the original scans on disk. If backIfEmpty is set and nothing is found, it asks the
     * host to go back and leaves the paths unchanged. Otherwise it replaces imagePreviewPaths with
     * the listed paths. It returns Success whenever the listing returns.
     */
    override suspend fun createDataLoader(backIfEmpty: Boolean): Outcome<*, *> {
        val images = imageProcessor.listFiles(cameraCache.originalScanDirectory)

         if (backIfEmpty && images.isEmpty()) sendExternalEvent(
                GalleryExternalEvent.OnBackPressed
            ) else updateState { it.copy(imagePreviewPaths = images.map { it.path }) }

        return Outcome.Success(Unit)
    }

/**
 * Handle any external events like onBackPressed
 *
 * @param viewIntent ViewIntent
 */
override suspend fun processExternalEvent(viewIntent: ViewIntent) {
    when (viewIntent) {
         // A back press from the view is turned into an external event, so the host performs the
         // navigation. Refresh and every other intent fall through to the base class.
         ViewIntent.OnBackPressed -> sendExternalEvent(GalleryExternalEvent.OnBackPressed)
         ViewIntent.OnRefresh -> super.processExternalEvent(viewIntent)
        else -> super.processExternalEvent(viewIntent)
    }
}

/**
 * onActive hook
 *
 */
override fun onActive() {
    super.onActive()

    // The first activation only sets the flag, because onAttached has already filled the paths.
    // Each later activation launches reloadData so that the list is rebuilt.
    if (currentModelState().hasActivatedPreviously) {
        launch {
            reloadData()
        }
    } else updateState { it.copy(hasActivatedPreviously = true) }
}

/**
 * Handles the intent we get from the view and processes it.
 *
 * @param state GalleryModelState
 * @param intent GalleryIntent
 */
override suspend fun handleIntent(state: GalleryModelState, intent: GalleryIntent) {
    when (intent) {
        is GalleryIntent.OnDeletePressed -> {
            // A negative index is clamped to the first image. The list must still hold an entry at
            // this index. The delete button is only built when the list is non-empty, so a press
            // always finds an entry.
            val index = max(0, state.currentImageIndex)
            val path = state.imagePreviewPaths.get(index)

            /* Read temp file reference from main image and delete it */
            val folderText = imageProcessor.readText(cameraCache.uploadableDirectory, path)
            // Null text means no companion file exists in the uploadable directory, so only the
            // original scan is removed.
            if (folderText != null) imageProcessor.deleteFile(cameraCache.uploadableDirectory, folderText)
            // The preview path names the original scan, so the same value serves as the file name
            // here and as the key for the companion read above.
            imageProcessor.deleteFile(cameraCache.originalScanDirectory, path)

            // Delete local path
            val currentPaths = currentModelState().imagePreviewPaths.filterIndexed { i, it -> i != index }
            updateState {
                // The selection moves one step back so that it stays in range. For example,
                // deleting index 2 of [a,b,c] leaves [a,b] with index 1. Deleting index 0 keeps
                // index 0, which now shows the next image.
                it.copy(imagePreviewPaths = currentPaths, currentImageIndex = max(0, index - 1))
            }

            // Dismiss if none remains
            if (currentPaths.isEmpty()) sendExternalEvent(GalleryExternalEvent.OnBackPressed)
        }

        is GalleryIntent.OnScrolledToItem -> {
            // The scrolled position is stored because delete and the position indicator both read
            // currentImageIndex.
            updateState { it.copy(currentImageIndex = intent.newIndex) }
        }

        is GalleryIntent.OnSubmitPressed -> {
            val files = imageProcessor.listFiles(cameraCache.uploadableDirectory)
            // Submission sends every file currently in the uploadable directory, not the preview
            // paths held in state.
            sendExternalEvent(GalleryExternalEvent.DidPressSubmit(files.map { it.path }))
        }

        else -> {}
    }
}

/**
 * Builds the ViewState from the current state.
 *
 * @param currentState GalleryModelState
 * @return GalleryViewState
 */
override fun createViewState(currentState: GalleryModelState): GalleryViewState {
    val commonState =
        CommonViewStateFactory.createCommonViewState(this, currentState, stringProvider)

    // The configured capture limit and the current image count are both passed to the submit
    // button factory.
    val maxLimit = viewModelDependencies.appConfigurationProvider.scanConfig.maxReceiptCaptures.value

    // The delete button is null when there are no images. The indicator is 1-based: index 0 of 3
    // paths shows "1/3", and an empty list shows "1/0".
    return GalleryViewState(
        commonViewState = commonState,
        imagePreviewPaths = currentState.imagePreviewPaths,
        backButtonViewState = SwiftlyIconButtonViewState(icon = SemanticIcon.ArrowBack, isEnabled = true, onPress = this::onBackPress),
        deleteButtonViewState = if (currentState.imagePreviewPaths.isEmpty()) null else SwiftlyIconButtonViewState(
            icon = SemanticIcon.Delete,
            isEnabled = true,
            onPress = this::onDeletePress
        ),
        sendActionButton = BraleVoButtons.createSubmitButtonState(
            currentState.imagePreviewPaths.size,
            maxLimit,
            false,
            this::onSubmitPress,
            viewModelDependencies.stringProvider,
        ),
        imagePositionIndicator = "${currentState.currentImageIndex + 1}/${currentState.imagePreviewPaths.size}"
    )
}

override fun onAttached(args: GalleryArguments) {
    super.onAttached(args)

    // The paths from the arguments populate the state right after attaching. A later data load may
    // replace them with the directory listing.
    updateState { it.copy(imagePreviewPaths = args.previewImagePaths) }
}

}

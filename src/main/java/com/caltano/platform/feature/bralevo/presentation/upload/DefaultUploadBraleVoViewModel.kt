/*
 * Runs a receipt upload screen: on attach it reads the given image files into bytes, uploads them
 * through the interactor, then polls the scan status until it finishes or fails. A single
 * imageSendState field moves through Reading, Uploading, Polling and Cleanup to Success or Error,
 * and both the view state and the back-press handling read it. Upload progress is collected in its
 * own launched coroutine that rewrites that same field. UI callbacks become intents, which
 * handleIntent turns into logging, state changes or external navigation events. The camera cache
 * folder is deleted when the upload ends and when the user discards.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import analytics.ReceiptScanBackPressed
import analytics.events.BraleVoFailure
import analytics.ReceiptScanModalCancelled
import analytics.ReceiptScanModalDiscarded
import analytics.events.BraleVoPhotoSubmitted
import analytics.ReceiptScanUploadCompleted
import app.receipts.ReceiptCache as CameraCache
import com.caltano.platform.domain.bralevo.models.FailureReason
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyIconButtonViewState
import com.caltano.platform.ui.componentCore.animation.SwiftlyRemoteAnimationJsonUrlViewState
import app.files.storage.FileStorage
import app.files.storage.ImageCaptureData
import app.receiptdomain.BraleVoInteractor as ReceiptScanInteractor
import kotlinx.coroutines.CoroutineDispatcher
import outcome.Outcome
import polling.poll
import selririx.FileData
import selririx.UploadStatus as UploadBraleVoStatus
import app.bralevo.upload.UploadBraleVoContract
import app.bralevo.upload.UploadBraleVoModelState
import app.events.ViewIntent
import app.events.ViewModelDependencies

/**
 * imageProcessor both reads the captured files and deletes the folder named by
 * cameraCache.scanDirectory, so the upload and the cleanup both depend on these two dependencies.
 */
internal class DefaultUploadBraleVoViewModel(
	singleThreadDispatcher: CoroutineDispatcher,
	val viewModelDependencies: ViewModelDependencies,
	val braleVoInteractor: ReceiptScanInteractor,
	private val imageProcessor: FileStorage,
	private val cameraCache: CameraCache
) : BaseSwiftlyMviModel<UploadBraleVoModelState, UploadBraleVoArguments, UploadBraleVoIntent, UploadBraleVoViewState, UploadBraleVoExternalEvent>(
	singleThreadDispatcher,
	ReceiptUploadInitialStateProvider.INSTANCE,
	viewModelDependencies
), UploadBraleVoContract {

	private val resourceProvider = viewModelDependencies.stringProvider

	/**
	 * The paths and gallery flag are written to state before the upload is launched, so later
	 * intents and back handling can read them; launch lets attach return while the upload runs.
	 */
	override fun onAttached(args: UploadBraleVoArguments) {
		super.onAttached(args)
		updateState {
			it.copy(
				uploadImagePaths = args.uploadImagePaths,
				isNavigateFromGallery = args.isNavigateFromGallery
			)
		}
		launch { startUploadSteps(args.uploadImagePaths) }
	}

	/**
	 * Loads only the progress animation URL; a failure marks commonState as Failed but does not
	 * touch imageSendState, since the upload is started separately from onAttached.
	 */
	override suspend fun createDataLoader(forceRefresh: Boolean): Outcome<*, *> {
		return braleVoInteractor.getScanAnimation(forceRefresh).doOnSuccess { data ->
			updateState {
				it.copy(animationUrl = data.animationUrl)
			}
		}.doOnError { error ->
			updateState {
				it.copy(
					commonState = CommonState(
						dataLoadState = LoadState.Failed,
						error = error
					)
				)
			}
		}
	}

	override fun createViewState(currentState: UploadBraleVoModelState): UploadBraleVoViewState {
		val commonViewState =
			CommonViewStateFactory.createCommonViewState(this, currentState, resourceProvider)

		val navigationIcon =
			SwiftlyIconButtonViewState(icon = SemanticIcon.Close,
				isEnabled = true,
				onPress = ::onBackPressed)

		val subtitle =
			currentState.subtitleFor(resourceProvider)

		val title =
			currentState.buildTitle(resourceProvider)

		// The primary button confirms a successful upload, otherwise it acts as back
		val actionButton = currentState.buildPrimaryButton(
			stringProvider = resourceProvider,
			onClick = if (currentState.imageSendState is UploadStatus.Success) ::onUploadSuccessButtonClicked else ::onBackPressed
		)

		val errorCtaButton = currentState.buildErrorButton(
			stringProvider = resourceProvider, onClick = ::onUploadErrorCloseButtonClicked
		)

		val discardDialog = currentState.buildDiscardDialog(
			stringProvider = resourceProvider,
			onModalCancelPressed = ::onModalCancelPressed,
			onModalDiscardPressed = ::onModalDiscardPressed,
			showDialog = currentState.showBackConfirmationDialog
		)

		val endState =
			currentState.buildEndState()

		val animationViewState: SwiftlyRemoteAnimationJsonUrlViewState? =
			currentState.toAnimationViewState()

		return UploadBraleVoViewState(
			commonViewState = commonViewState,
			swiftlyHeadlineViewState = title,
			descriptionText = subtitle,
			primaryButtonViewState = actionButton,
			backConfirmationDialogViewState = discardDialog,
			backButtonIconViewState = navigationIcon,
			endStateViewState = endState,
			secondaryButtonViewState = errorCtaButton,
			progressAnimationViewState = animationViewState
		)
	}

	override suspend fun handleIntent(
		state: UploadBraleVoModelState,
		intent: UploadBraleVoIntent
	) {
		when (intent) {
			UploadBraleVoIntent.AnimationLoadedIntent -> updateState { it.copy(animationLoaded = true) }
			// Forwards the gallery flag stored in onAttached so the navigation handler receives
			// the entry point.
			UploadBraleVoIntent.UploadSuccessCtaButtonClickedIntent -> sendExternalEvent(
				UploadBraleVoExternalEvent.UploadSuccessCtaGotItNavigation(
					state.isNavigateFromGallery
				)
			)

			UploadBraleVoIntent.ModalCancelPressIntent -> {
				viewModelDependencies.logger.log(ReceiptScanModalCancelled)
				updateState { it.copy(showBackConfirmationDialog = false) }
			}

			// The cache is deleted before navigating, so captured images are removed when the user
			// abandons the upload.
			UploadBraleVoIntent.ModalDiscardPressIntent -> {
				viewModelDependencies.logger.log(ReceiptScanModalDiscarded)
				clearCameraCache()
				sendExternalEvent(UploadBraleVoExternalEvent.UploadReceiptBackNavigation)
			}

			UploadBraleVoIntent.UploadErrorCloseButtonClickedIntent -> sendExternalEvent(
				UploadBraleVoExternalEvent.UploadErrorCloseCtaNavigation(state.isNavigateFromGallery)
			)
		}
	}

	override suspend fun processExternalEvent(viewIntent: ViewIntent) {
		when (viewIntent) {
			ViewIntent.OnBackPressed -> {
				viewModelDependencies.logger.log(ReceiptScanBackPressed)
				// While work is still in progress, from NotStarted through Uploading, back asks
				// for confirmation; once Cleanup has started or a result exists, it leaves
				// directly. This when lists every UploadStatus case, so a new status must be
				// placed in one of the two groups.
				when (currentModelState().imageSendState) {
					UploadStatus.NotStarted,
					UploadStatus.Reading,
					is UploadStatus.Polling,
					is UploadStatus.Uploading -> updateState { it.copy(showBackConfirmationDialog = true) }

					UploadStatus.Cleanup,
					UploadStatus.Success,
					is UploadStatus.Error -> sendExternalEvent(UploadBraleVoExternalEvent.UploadReceiptBackNavigation)
				}
			}

			else -> super.processExternalEvent(viewIntent)
		}
	}

	/**
	 * Routes through sendViewIntent so the close icon and the primary button's back role follow
	 * the same processExternalEvent path as any ViewIntent.OnBackPressed.
	 */
	private fun onBackPressed() {
		sendViewIntent(ViewIntent.OnBackPressed)
	}

	private fun onModalCancelPressed() {
		sendIntent(UploadBraleVoIntent.ModalCancelPressIntent)
	}

	private fun onModalDiscardPressed() {
		sendIntent(UploadBraleVoIntent.ModalDiscardPressIntent)
	}

	private fun onUploadErrorCloseButtonClicked() {
		sendIntent(UploadBraleVoIntent.UploadErrorCloseButtonClickedIntent)
	}

	private fun onUploadSuccessButtonClicked() {
		sendIntent(UploadBraleVoIntent.UploadSuccessCtaButtonClickedIntent)
	}

	private suspend fun startUploadSteps(images: List<String>) {
		// Only non-empty paths are counted for analytics, but every path is still passed to
		// readBytes. For example, ["/scan/r1.jpg", ""] logs "1".
		val count = images.count { it.isNotEmpty() }
		viewModelDependencies.logger.log(BraleVoPhotoSubmitted(count.toString()))

		updateState { it.copy(imageSendState = UploadStatus.Reading) }

		// Paths whose readBytes returns null are dropped without error. The filename is the text
		// after the last '/', so "/scan/r1.jpg" becomes "r1.jpg" and a path with no slash is kept
		// whole.
		val bytes = images.mapNotNull { path ->
			imageProcessor.readBytes(ImageCaptureData(path, 0, 0))?.let { bytes ->
				FileData(
					byteArray = bytes, filename = path.substringAfterLast('/')
				)
			}
		}

		// Collection starts before uploadFiles is called so progress emitted during the upload
		// reaches the state.
		observeUploadProgress()

		// The returned scan id drives the polling. Any upload error is reported as
		// UnexpectedException, whatever its cause.
		braleVoInteractor.uploadFiles(bytes).doOnSuccess { scanId ->
			updateState { it.copy(imageSendState = UploadStatus.Polling) }
			pollForStateUpdates(scanId)

		}.doOnError { error ->
			viewModelDependencies.logger.log(BraleVoFailure(error.message()))
			cleanupStep()
			updateState { it.copy(imageSendState = UploadStatus.Error(ScanFailureReason.UnexpectedException)) }
		}
	}

	/**
	 * If poll returns null, neither the success nor the error branch runs, so no cleanup happens
	 * and imageSendState stays Polling.
	 */
	private suspend fun pollForStateUpdates(braleVoId: String) {
		poll(retrieveValue = { braleVoInteractor.getUploadStatus(braleVoId) },
			// Stop polling once the scan has finished or the request failed
			proceedPredicate = { outcome ->
				when (outcome) {
					is Outcome.Success<*> -> {
						outcome.data == UploadBraleVoStatus.Completed || outcome.data is UploadBraleVoStatus.Failed
					}

					is Outcome.Failure<*> -> {
						true
					}

					else -> false
				}
			})?.doOnSuccess { status ->
			cleanupStep()
			// Every successful status except Failed, which includes Completed, is treated as a
			// successful scan.
			when (status) {
				is UploadBraleVoStatus.Failed -> {
					viewModelDependencies.logger.log(BraleVoFailure(status.reason.name))
					updateState { it.copy(imageSendState = mapToFailureState(status)) }
				}

				else -> {
					viewModelDependencies.logger.log(ReceiptScanUploadCompleted)
					updateState { it.copy(imageSendState = UploadStatus.Success) }
				}
			}
		}?.doOnError { error ->
			viewModelDependencies.logger.log(BraleVoFailure(error.message()))
			cleanupStep()
			updateState { it.copy(imageSendState = UploadStatus.Error(ScanFailureReason.UnexpectedException)) }
		}
	}

	private suspend fun observeUploadProgress() {
		launch {
			// progress is scaled by 100 but max is not. For example, 5 MB uploaded of 10 MB gives
			// progress 500f and max 10f.
			braleVoInteractor.observeProgress().collect { progress ->
				updateState {
					it.copy(
						imageSendState = UploadStatus.Uploading(
							progress = bytesToMegabytes(progress.bytesUploaded) * 100,
							max = bytesToMegabytes(progress.totalBytes)
						)
					)
				}
			}
		}
	}

	/**
	 * Cleanup is set first, so a back press during deletion navigates away instead of showing the
	 * discard dialog. Clearing uploadImagePaths afterwards drops the paths of files that were just
	 * deleted.
	 */
	private suspend fun cleanupStep() {
		updateState { it.copy(imageSendState = UploadStatus.Cleanup) }
		clearCameraCache()
		updateState { it.copy(uploadImagePaths = emptyList()) }
	}

	private suspend fun clearCameraCache() {
		imageProcessor.deleteFolder(cameraCache.scanDirectory)
	}

	/**
	 * Uses float division, so 1,572,864 bytes gives 1.5f rather than a truncated 1.
	 */
	private fun bytesToMegabytes(bytes: Long): Float = bytes / (1024f * 1024f)

	/**
	 * The when has no else branch, so adding a FailureReason value stops compilation until it is
	 * mapped here. Some names change in mapping, such as NON_PARTICIPATING_STORE to
	 * NonParticipatingLocation.
	 */
	private fun mapToFailureState(
		status: UploadBraleVoStatus.Failed
	): UploadStatus.Error {
		val reason = when (status.reason) {
			FailureReason.DUPLICATED_SCAN -> ScanFailureReason.DuplicatedScan
			FailureReason.BLURRY_IMAGE -> ScanFailureReason.BlurryImage
			FailureReason.PROVIDER_INSUFFICIENT_INFORMATION -> ScanFailureReason.ProviderInsufficientInfo
			FailureReason.PROVIDER_HTTP_ERROR -> ScanFailureReason.ProviderHttpError
			FailureReason.PROVIDER_ERROR -> ScanFailureReason.ProviderError
			FailureReason.UNEXPECTED_EXCEPTION -> ScanFailureReason.UnexpectedException
			FailureReason.NON_PARTICIPATING_STORE -> ScanFailureReason.NonParticipatingLocation
			FailureReason.OUTSIDE_SCAN_WINDOW -> ScanFailureReason.ScanWindowClosed
			FailureReason.NO_ELIGIBLE_ITEMS -> ScanFailureReason.NoEligibleItems
		}
		return UploadStatus.Error(reason)
	}
}

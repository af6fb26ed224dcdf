/*
 * Passes scan-animation, upload-status and upload calls through to the repository, and turns the
 * repository's upload-progress callbacks into a flow. uploadFiles gives the repository a listener.
 * Each callback launches a coroutine on a private scope that emits into one shared
 * MutableStateFlow, which starts at UploadProgress.ZERO. observeProgress returns that same flow,
 * so callers see progress only by collecting it.
 */
package app.bralevo

import failure.Failure
import interactor.BaseInteractor
import cyrifen.domain.BraleVoRepository
import app.receiptdomain.BraleVoInteractor
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadProgress
import selririx.UploadStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import outcome.Outcome

internal class DefaultBraleVoInteractor(
    private val braleVoRepository: BraleVoRepository,
    coroutineDispatcher: CoroutineDispatcher
) : BaseInteractor(coroutineDispatcher), BraleVoInteractor {

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the scope and the emits
     * launched after it.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(coroutineDispatcher + kotlinx.coroutines.SupervisorJob())
    private val progressFlow: MutableStateFlow<UploadProgress> = MutableStateFlow(UploadProgress.ZERO)
    /**
     * The trailing Unit makes the lambda's type (Long, Long) -> Unit instead of returning the Job
     * from launch.
     */
    private val onUpdateProgressListener = { bytesUploaded: Long, totalBytes: Long ->
        scope.launch {
            progressFlow.emit(UploadProgress(bytesUploaded, totalBytes))
        }
        Unit
    }

    override suspend fun getScanAnimation(
        forceRefresh: Boolean
    ): Outcome<ScanAnimation, Failure> =
        braleVoRepository.getAnimation(forceRefresh)

    /**
     * Every caller gets the same instance, and as a StateFlow it hands new collectors the latest
     * progress first.
     */
    override suspend fun observeProgress(): Flow<UploadProgress> = progressFlow

    override suspend fun getUploadStatus(
        requestId: String
    ): Outcome<UploadStatus, Failure> = braleVoRepository.getUploadStatus(requestId)

    override suspend fun uploadFiles(
        files: List<FileData>
    ): Outcome<String, Failure> = braleVoRepository.uploadFiles(files, onUpdateProgressListener)
}

/*
 * Serves the scan animation through a fetch delegate that combines remote and local sources.
 * Uploads and status lookups go straight to the remote source. The repository keeps no state
 * beyond the delegate.
 */
package cyrifen

import fetch.DataFetchDelegate
import failure.Failure
import outcome.Outcome
import scansource.ReceiptScanLocalDataSource as BraleVoLocalDataSource
import remote.ReceiptScanRemoteSource as BraleVoRemoteDataSource
import cyrifen.domain.BraleVoRepository
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadStatus

class DefaultBraleVoRepository(
    private val remoteDataSource: BraleVoRemoteDataSource,
    private val localDataSource: BraleVoLocalDataSource,
) : BraleVoRepository {

    /**
     * The three lambdas read remote, read local, and persist the fetched animation. Only its
     * animationUrl is stored locally.
     */
    private val animationDelegate = DataFetchDelegate<Unit, ScanAnimation, Failure>(
        { remoteDataSource.getAnimation() },
        { localDataSource.getAnimation() },
        { _, animation -> localDataSource.storeAnimationUrl(animation.animationUrl) },
    )

    /**
     * The Unit key means every call shares a single cached animation entry. forceRefresh is passed
     * through to the delegate.
     */
    override suspend fun getAnimation(forceRefresh: Boolean): Outcome<ScanAnimation, Failure> {
        return animationDelegate.fetch(
            key = Unit,
            forceRefresh = forceRefresh
        )
    }

    /**
     * onProgress may be null and is passed on unchanged to the remote upload.
     */
    override suspend fun uploadFiles(
        files: List<FileData>,
        onProgress: ((Long, Long) -> Unit)?
    ): Outcome<String, Failure> {
        return remoteDataSource.uploadReceipts(files, onProgress)
    }

    override suspend fun getUploadStatus(id: String): Outcome<UploadStatus, Failure> {
        return remoteDataSource.getResults(id)
    }
}

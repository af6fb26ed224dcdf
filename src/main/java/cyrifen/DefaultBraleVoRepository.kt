package cyrifen

import app.data.DataFetchDelegate
import failure.Failure
import outcome.Outcome
import cyrifen.data.BraleVoLocalDataSource
import cyrifen.data.BraleVoRemoteDataSource
import cyrifen.domain.BraleVoRepository
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadStatus

class DefaultBraleVoRepository(
    private val remoteDataSource: BraleVoRemoteDataSource,
    private val localDataSource: BraleVoLocalDataSource,
) : BraleVoRepository {

    /**
     * Only animationUrl is handed to local storage, so the other ScanAnimation fields from the
     * remote fetch are not persisted here.
     */
    private val animationDelegate = DataFetchDelegate<Unit, ScanAnimation, Failure>(
        remoteDataSourceCall = { remoteDataSource.fetchAnimation() },
        localDataSourceCall = { localDataSource.loadAnimation() },
        saveDataLocally = { animation -> localDataSource.saveAnimationUrl(animation.animationUrl) },
    )

    /**
     * The animation takes no input, hence Unit. forceRefresh goes to the delegate unchanged.
     */
    override suspend fun getAnimation(forceRefresh: Boolean): Outcome<ScanAnimation, Failure> {
        return animationDelegate.fetch(
            input = Unit,
            forceRefresh = forceRefresh
        )
    }

    /**
     * Uploads and status checks always go to the remote source, with no local copy. onProgress may
     * be null.
     */
    override suspend fun uploadFiles(
        files: List<FileData>,
        onProgress: ((Long, Long) -> Unit)?
    ): Outcome<String, Failure> {
        return remoteDataSource.uploadFiles(files, onProgress)
    }

    override suspend fun getUploadStatus(id: String): Outcome<UploadStatus, Failure> {
        return remoteDataSource.getUploadStatus(id)
    }
}

package app.receiptdomain

import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadProgress
import selririx.UploadStatus

/** The receipt scan's use cases (written from `DefaultBraleVoInteractor`): the waiting animation, the upload and its progress, a scan's status. */
interface BraleVoInteractor {
    suspend fun getScanAnimation(forceRefresh: Boolean): Outcome<ScanAnimation, Failure>

    suspend fun observeProgress(): Flow<UploadProgress>

    suspend fun getUploadStatus(requestId: String): Outcome<UploadStatus, Failure>

    suspend fun uploadFiles(files: List<FileData>): Outcome<String, Failure>
}

/*
 * Declares three suspend calls, each answering an Outcome: uploading scans with an optional
 * two-Long callback, a scan id's status, and the animation.
 */
package remote

import failure.Failure
import outcome.Outcome
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadStatus

/** The receipt scan service's answers decoded (written from `bralevo.BraleVoRemoteDataSource2`). */
interface ReceiptScanRemoteSource {
    suspend fun uploadReceipts(scans: List<FileData>, probe: ((Long, Long) -> Unit)?): Outcome<String, Failure>

    suspend fun getResults(scanId: String): Outcome<UploadStatus, Failure>

    suspend fun getAnimation(): Outcome<ScanAnimation, Failure>
}

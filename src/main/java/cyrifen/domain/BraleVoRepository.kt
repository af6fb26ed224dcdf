/*
 * Declares the receipt-scan operations, each suspending and resolving to a value or a Failure.
 */
package cyrifen.domain

import failure.Failure
import outcome.Outcome
import selririx.FileData
import selririx.ScanAnimation
import selririx.UploadStatus

/** The receipt scans' data (written from `DefaultBraleVoRepository`). */
interface BraleVoRepository {
    suspend fun getAnimation(forceRefresh: Boolean): Outcome<ScanAnimation, Failure>

    /**
     * When onProgress is given, it receives two Long counts, and success carries a String.
     */
    suspend fun uploadFiles(files: List<FileData>, onProgress: ((Long, Long) -> Unit)?): Outcome<String, Failure>

    suspend fun getUploadStatus(id: String): Outcome<UploadStatus, Failure>
}

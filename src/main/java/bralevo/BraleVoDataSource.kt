/*
 * Each receipt scan route hands back the raw HTTP body in an Outcome, and callers decode it.
 */
package bralevo

import app.http.HttpResponseBody
import errors.Failure
import outcome.Outcome
import selririx.FileData

/** The receipt scan routes' raw answers (written from `BraleVoRemoteDataSource`). */
interface BraleVoDataSource {
    suspend fun fetchLoadingWidget(): Outcome<HttpResponseBody, Failure>

    suspend fun fetchScan(scanId: String): Outcome<HttpResponseBody, Failure>

    /**
     * progress may be null; when given, it takes two Long values.
     */
    suspend fun uploadReceipts(files: List<FileData>, progress: ((Long, Long) -> Unit)?): Outcome<HttpResponseBody, Failure>
}

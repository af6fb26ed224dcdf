/*
 * Forwards receipt-scan requests to two API clients: the loading-widget and scan lookups go to the
 * scan-routes client, and uploads go to the receipt-scanner client. Each method returns the
 * client's Outcome unchanged.
 */
package bralevo

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.bralevo.api.ReceiptScannerApi
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import errors.Failure
import outcome.Outcome
import selririx.FileData

class BraleVoRemoteDataSource(
    private val scanReceiptApi: ReceiptScannerApi,
    private val scanRoutesApi: ScanRoutesApi,
) : BraleVoDataSource {
    override suspend fun fetchLoadingWidget(): Outcome<HttpResponseBody, Failure> {
        return scanRoutesApi.receiptScannerApiScanLoadingWidgetGet()
    }

    override suspend fun fetchScan(scanId: String): Outcome<HttpResponseBody, Failure> {
        return scanRoutesApi.receiptScannerApiScanIdGet(scanId)
    }

    override suspend fun uploadReceipts(
        files: List<FileData>,
        progress: ((Long, Long) -> Unit)?
    ): Outcome<HttpResponseBody, Failure> {
        // Files are keyed by filename, so when two files share a name only the last one's bytes
        // are uploaded.
        val map = files.associate { it.filename to it.byteArray }
        return scanReceiptApi.uploadReceiptScans(images = map, onProgress = progress)
    }
}

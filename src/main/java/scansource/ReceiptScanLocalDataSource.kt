package scansource

import errors.Failure
import outcome.Outcome
import selririx.ScanAnimation

/** The device's copy of the scan's waiting animation (written from `bralevo.DefaultBraleVoLocalDataSource`). */
interface ReceiptScanLocalDataSource {
    suspend fun storeAnimationUrl(url: String)

    suspend fun getAnimation(): Outcome<ScanAnimation, Failure>
}

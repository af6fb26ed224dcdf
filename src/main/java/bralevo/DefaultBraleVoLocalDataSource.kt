/*
 * Stores a receipt-scan animation URL in named cached settings and reads it back as an Outcome.
 * Writes run on a single-threaded context, while reads run on the caller's context.
 */
package bralevo

import app.analytics2.BaseAnalyticsCoordinator
import app.data.remote.RemoteDataSource
import app.bralevo.di3.BraleVoDispatchers
import errors.Failure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import outcome.Outcome
import scansource.ReceiptScanLocalDataSource
import selririx.ScanAnimation

class DefaultBraleVoLocalDataSource(
    private val localStorageName: String,
    private val singleThreadedContext: CoroutineContext = BraleVoDispatchers.singleThread(),
) : BaseAnalyticsCoordinator(), ReceiptScanLocalDataSource {
    companion object {
        private const val ANIMATION_URL_KEY = "receipt-scan-anim-url"
    }

    /**
     * Settings are reopened by the name given at construction on every read and write.
     */
    private fun getStorage(): RemoteDataSource {
        return openCachedSettings(name = localStorageName)
    }

    override suspend fun storeAnimationUrl(url: String) {
        withContext(singleThreadedContext) {
            runCatching { url }.onSuccess { getStorage().saveValue(ANIMATION_URL_KEY, it) }
        }
    }

    override suspend fun getAnimation(): Outcome<ScanAnimation, Failure> {
        return try {
            // A missing key and a stored empty URL both fall through to the Unknown failure.
            val url: String = getStorage().fetchByKey(ANIMATION_URL_KEY, "")
            if (url.isNotEmpty()) {
                Outcome.Success(ScanAnimation(url))
            } else {
                Outcome.Failure(failure.Failure.Unknown)
            }
        } catch (e: Exception) {
            // Any exception from reading storage becomes the same Unknown failure instead of
            // propagating.
            Outcome.Failure(failure.Failure.Unknown)
        }
    }
}

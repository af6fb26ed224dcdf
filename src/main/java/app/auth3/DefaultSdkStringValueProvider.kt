package app.auth3

import failure.Failure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import outcome.Outcome
import java.util.UUID

internal class DefaultSdkStringValueProvider(
    coroutineDispatcher: CoroutineDispatcher
) : AccessTokenHolder, SdkStringValueProvider {

    /**
     * With SupervisorJob, one failed setValue launch does not cancel the scope or later launches.
     */
    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())
    private val valueFlow = MutableSharedFlow<Pair<SdkStringValueProvider.RequestId, String>>()
    private val requestIds = MutableSharedFlow<SdkStringValueProvider.RequestId>()

    override val requestIdFlow: Flow<SdkStringValueProvider.RequestId>
        get() = requestIds

    override var value: String? = null
        private set

    override fun setValue(requestId: String, value: String) {
        scope.launch {
            // The latest value is kept even when no caller is waiting for it.
            this@DefaultSdkStringValueProvider.value = value
            valueFlow.emit(SdkStringValueProvider.RequestId(requestId) to value)
        }
    }

    // Publishes a fresh request id and waits for the value stored under that id
    override suspend fun fetchToken(): Outcome<String, Failure> {

        val requestId = UUID.randomUUID().toString()
        // Suspends until setValue is called with this id, with no time limit. Values for other ids
        // are skipped. The answer is listened for before the request goes out, and the request waits
        // for the host to listen (JavaScript subscribes once initialize has answered).
        val item = valueFlow.onSubscription {
            requestIds.subscriptionCount.first { it > 0 }
            requestIds.emit(SdkStringValueProvider.RequestId(requestId))
        }.first { it.first.value == requestId }
        // Always a success once a matching value arrives.
        return Outcome.Success(item.second)
    }
}

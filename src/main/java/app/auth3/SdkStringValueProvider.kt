/*
 * Contract for a source that publishes request ids and receives string values answered per id.
 */
package app.auth3

import kotlinx.coroutines.flow.Flow

internal interface SdkStringValueProvider {
    val requestIdFlow: Flow<RequestId>

    fun setValue(
        requestId: String,
        value: String
    )

    @kotlin.jvm.JvmInline
    value class RequestId(val value: String)
}

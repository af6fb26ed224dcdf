/*
 * Holds the single key string used to set up the Amplitude SDK.
 */
package app.config

data class AmplitudeSdkConfig(
    val key: String,
)

package app.config

/**
 * Configuration for New Relic SDK.
 *
 * @property key Application key for New Relic.
 */
public data class NewRelicSdkConfig(
    val key: String,
)

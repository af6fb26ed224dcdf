package app.config

/**
 * Bloomreach SDK credentials and configuration.
 *
 * @property authorization Authorization for the Bloomreach API
 * @property projectToken Bloomreach project token identifying the target project
 * @property baseUrl Bloomreach base URL
 * @property appGroup App group identifier
 * @property pushIconResId Res id of the notification small icon.
 * @property pushAccentColorResId Res id of the notification accent color.
 */
data class BloomreachSdkConfig(
    var authorization: String = "",
    var projectToken: String = "",
    var baseUrl: String = "",
    var appGroup: String = "",
    var pushIconResId: Int? = null,
    var pushAccentColorResId: Int? = null,
)

package app.config

/**
 * Configuration of the Airship SDK.
 *
 * @property appKey The identifier of the app.
 *
 * You can find the app key under [Settings](https://go.airship.com/projects) > API access.
 *
 * @property appSecret The master secret of the app.
 *
 * You can find the master secret under [Settings](https://go.airship.com/projects) > API access.
 *
 * @property inProduction Whether to target production or not.
 *
 * Defaults to `false` (i.e. Development).
 */
public class AirshipSdkConfig {
    /**
     * Reading appKey or appSecret before assignment throws UninitializedPropertyAccessException.
     * Only inProduction has a default.
     */
    public lateinit var appKey: String
    public lateinit var appSecret: String
    public var inProduction: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AirshipSdkConfig) return false
        if (appKey != other.appKey) return false
        if (appSecret != other.appSecret) return false
        return inProduction == other.inProduction
    }

    /**
     * Folds all three fields in a fixed order with factor 31. Like equals and toString, it throws
     * while either lateinit field is unset.
     */
    override fun hashCode(): Int =
        (appKey.hashCode() * 31 + appSecret.hashCode()) * 31 + inProduction.hashCode()

    override fun toString(): String =
        "AirshipSdkConfig(appKey=$appKey, appSecret=$appSecret, inProduction=$inProduction)"
}

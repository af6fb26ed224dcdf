package app.config

import com.caltano.platform.framework.config.NotificationLogLevel

/**
 * Configuration of the OneSignal SDK.
 *
 * @property appId
 * The identifier of the OneSignal project.
 *
 * You can find the app ID on [One Signal developer console](https://app.onesignal.com/) under Settings > Keys & IDs.
 *
 * @property notificationLogLevel The log level to use with OneSignal.
 *
 * @see NotificationLogLevel
 */
public class OneSignalSdkConfig {
    /**
     * Both fields must be assigned before use. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var appId: String
    public lateinit var notificationLogLevel: NotificationLogLevel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OneSignalSdkConfig) return false
        if (appId != other.appId) return false
        return notificationLogLevel == other.notificationLogLevel
    }

    /**
     * Like equals and toString, this reads both lateinit fields, so it throws until both are set.
     */
    override fun hashCode(): Int = appId.hashCode() * 31 + notificationLogLevel.hashCode()

    override fun toString(): String =
        "OneSignalSdkConfig(appId=$appId, notificationLogLevel=$notificationLogLevel)"
}

/*
 * Holds three string settings and gives them value semantics: two instances are equal, hash alike
 * and print alike exactly when key, appStoreAppId and oneLinkTemplateId all match.
 */
package app.config

class AppsFlyerConfig(val key: String, val appStoreAppId: String, val oneLinkTemplateId: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppsFlyerConfig) return false

        if (key != other.key) return false
        if (appStoreAppId != other.appStoreAppId) return false
        if (oneLinkTemplateId != other.oneLinkTemplateId) return false

        return true
    }

    /**
     * Combines the fields in the same order equals checks them, multiplying by 31 at each step, so
     * equal instances always share a hash code.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + appStoreAppId.hashCode()
        result = 31 * result + oneLinkTemplateId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppsFlyerConfig(key=$key, appStoreAppId=$appStoreAppId, oneLinkTemplateId=$oneLinkTemplateId)"
    }
}

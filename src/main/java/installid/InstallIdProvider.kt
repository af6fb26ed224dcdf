package installid

import analytics.events.InstallIdEvent
import analytics.events.Logger
import app.install.AppInstallIdSettings
import java.util.UUID

/**
 * Provides the app install ID, generating and storing a new one when none is stored yet.
 *
 * @param installIdStore Source of the raw install id (AppInstallIdSettings).
 */
class InstallIdProvider(
    private val installIdStore: AppInstallIdSettings,
    private val logger: Logger
) : InstallIdSource {

    override fun getInstallId(): String {
        val existing = installIdStore.getAppInstallId()
        // Only a null stored id triggers generation; any stored string, even an empty one, is
        // returned as is. A new id is stored before the Generated event is logged.
        val id = existing ?: UUID.randomUUID().toString().also { newId ->
            installIdStore.setAppInstallId(newId)
            // Analytics: a new install ID was generated
            logger.logEvent(InstallIdEvent.Generated)
        }
        // Diagnostics: report the install ID in use
        logger.log(tag = "InstallId", message = id, false)
        return id
    }
}

/*
 * Requires a site id, a banner id and a ServiceEnvironment; each default calls error, so omitting
 * any argument throws.
 */
package app.config

import com.caltano.platform.framework.config.ServiceEnvironment

public data class TenantConfiguration(
    val siteId: String = error("required"),
    val bannerId: String = error("required"),
    val serviceEnvironment: ServiceEnvironment = error("required")
)

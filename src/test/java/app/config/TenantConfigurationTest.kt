/*
 * Checks that TenantConfiguration throws IllegalStateException when built without a service
 * environment, and how the parseAppVersion string extension reads versions.
 */
package app.config

import com.caltano.platform.framework.config.ServiceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TenantConfigurationTest {
    @Test
    fun tenantTakesAllItsFields() {
        val tenant = TenantConfiguration(siteId = "site", bannerId = "banner", serviceEnvironment = ServiceEnvironment.PPE)
        assertEquals(ServiceEnvironment.PPE, tenant.serviceEnvironment)
    }

    @Test(expected = IllegalStateException::class)
    fun aMissingFieldIsRefused() {
        TenantConfiguration(siteId = "site", bannerId = "banner")
    }

    @Test
    fun appVersionParsingToleratesOnlyAMissingPatch() {
        // Two parts give patch 0, e.g. 1.2 reads as 1, 2, 0. A trailing dot or a non-numeric part
        // gives null instead.
        assertEquals(AppVersion(1, 2, 0), "1.2".parseAppVersion())
        assertEquals(AppVersion(4, 10, 3), "4.10.3".parseAppVersion())
        assertNull("1.2.".parseAppVersion())
        assertNull("x.2".parseAppVersion())
    }
}

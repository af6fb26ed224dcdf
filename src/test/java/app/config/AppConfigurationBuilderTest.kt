/*
 * Checks AppConfigurationBuilder. From the four required sections it builds a configuration with
 * defaults for the optional ones unless a setter replaces them, and the tenant's service
 * environment picks the environment configuration. builder() makes a new builder per call, so
 * setEcomm on one leaves the others on their defaults.
 */
package app.config

import com.caltano.platform.framework.config.MaxScanNumber
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigurationBuilderTest {
    private fun builder(environment: ServiceEnvironment) = AppConfigurationBuilder(
        PackageConfiguration("Groceries", "app.id", "4.2.1", 421, false),
        PlatformConfiguration(Platform.Android, "35"),
        TenantConfiguration("site-7", "banner-3", environment),
        TaxonomyConfiguration.default(),
    )

    @Test
    fun buildsTheRequiredPartsWithDefaultsForTheRest() {
        val builder = builder(ServiceEnvironment.PPE)
        builder.setEcomm(EcommConfiguration(ecommEnabled = true))
        val config = builder.build()

        assertEquals("banner-3", config.tenantConfiguration.bannerId)
        // Scan settings were never set, so this is the default of ten captures.
        assertEquals(MaxScanNumber.Ten, config.scanConfiguration.maxReceiptCaptures)
        assertEquals(true, config.ecommConfiguration.ecommEnabled)
        // A fresh PROD builder without setEcomm shows the default, ecommEnabled false.
        assertFalse(builder(ServiceEnvironment.PROD).build().ecommConfiguration.ecommEnabled)
    }

    @Test
    fun tenantEnvironmentPicksTheServiceEndpoints() {
        assertEquals("PPE", builder(ServiceEnvironment.PPE).build().getEnvironmentConfiguration().type)
        assertEquals("DEV", builder(ServiceEnvironment.DEV).build().getEnvironmentConfiguration().type)
        // PROD is compared whole against the shared prodEnvironment value rather than by its type.
        assertEquals(
            ServiceEnvironmentConfiguration.prodEnvironment,
            builder(ServiceEnvironment.PROD).build().getEnvironmentConfiguration()
        )
    }
}

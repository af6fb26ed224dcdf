/*
 * Resolves ConfigProvider from a Koin graph of RemoteValueModule over a map-backed source plus the
 * built AppConfiguration, then checks which values come from remote flags and which from the app.
 * Tests fill the remote map before calling provider(), and each provider() call starts a new Koin
 * application.
 */
package app.config

import app.remotevalues.RemoteValueModule
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The SDK graph's configuration: remote flags over the app's configuration, each falling back on its own. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigProviderTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test starts with an empty
     * map.
     */
    private val remote = mutableMapOf<String, Any>()
    private val source = object : RemoteValueSource {
        // as? gives null both for a missing key and for a value of another type, e.g. 12 stored
        // under a key read with getString returns null.
        override fun getString(key: String) = remote[key] as? String
        override fun getInt(key: String) = remote[key] as? Int
        override fun getBoolean(key: String) = remote[key] as? Boolean
    }
    private val appConfig = AppConfigurationBuilder(
        PackageConfiguration("Groceries", "app.id", "4.2.1", 421, false),
        PlatformConfiguration(Platform.Android, "35"),
        TenantConfiguration("site-7", "banner-3", ServiceEnvironment.PPE),
        TaxonomyConfiguration.default(),
    ).apply { setLoyaltyConfiguration(LoyaltyConfiguration(walletConfig = WalletConfig(barcodePrefix = "GB", explainerNarrativeCount = 3))) }.build()

    private fun provider() = koinApplication {
        modules(RemoteValueModule(source).createModules() + module { single { appConfig } })
    }.koin.get<ConfigProvider>()

    @Test
    fun remoteFlagsOverTheAppConfiguration() {
        remote["coupons_enabled"] = false
        remote["app_rating_request_delay_days"] = 12
        val config = provider()

        assertFalse(config.loyaltyConfig.couponsConfiguration.couponsEnabled)
        assertEquals(12, config.appRatingConfig.requestDelayDays)
        // No remote key is set for this count, so it keeps 7, while the delay beside it takes the
        // remote 12.
        assertEquals(7, config.appRatingConfig.clippedCouponCountForRating)
        assertEquals("banner-3", config.tenantConfig.bannerId)
        assertEquals(appConfig.getEnvironmentConfiguration(), config.serviceEnvironmentConfig)
    }

    @Test
    fun copiedSectionsKeepEveryValue() {
        remote["rewards_enabled"] = true
        remote["coupons_enabled"] = false
        val config = provider()

        assertEquals("GB", config.loyaltyConfig.walletConfig.barcodePrefix)
        assertEquals(3, config.loyaltyConfig.walletConfig.explainerNarrativeCount)
        // Sections with no remote keys, authentication and products, come through equal to the
        // app's.
        assertEquals(appConfig.authenticationConfiguration, config.authenticationConfig)
        assertEquals(appConfig.productsConfiguration, config.productsConfig)
        assertEquals(true, config.loyaltyConfig.rewardsConfiguration.rewardsEnabled)
        // the root configuration is the app's, without the remote flags
        assertSame(appConfig.loyaltyConfiguration, config.appConfig.loyaltyConfiguration)
        assertEquals(true, config.appConfig.loyaltyConfiguration.couponsConfiguration.couponsEnabled)
    }
}

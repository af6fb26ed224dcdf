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
    private val remote = mutableMapOf<String, Any>()
    private val source = object : RemoteValueSource {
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

        assertFalse(config.widgetConfig.couponsConfiguration.couponsEnabled)
        assertEquals(12, config.counterConfig.requestDelayDays)
        assertEquals(7, config.counterConfig.clippedCouponCountForRating)
        assertEquals("banner-3", config.endpointConfig.bannerId)
        assertEquals(appConfig.getEnvironmentConfiguration(), config.textConfig)
    }

    @Test
    fun copiedSectionsKeepEveryValue() {
        remote["rewards_enabled"] = true
        remote["coupons_enabled"] = false
        val config = provider()

        assertEquals("GB", config.widgetConfig.walletConfig.barcodePrefix)
        assertEquals(3, config.widgetConfig.walletConfig.explainerNarrativeCount)
        assertEquals(appConfig.authenticationConfiguration, config.entryConfig)
        assertEquals(appConfig.productsConfiguration, config.policyConfig)
        assertEquals(true, config.widgetConfig.rewardsConfiguration.rewardsEnabled)
        // the root configuration is the app's, without the remote flags
        assertSame(appConfig.loyaltyConfiguration, config.holderConfig.loyaltyConfiguration)
        assertEquals(true, config.holderConfig.loyaltyConfiguration.couponsConfiguration.couponsEnabled)
    }
}

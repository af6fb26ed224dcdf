/*
 * Checks when the coupons screen asks the shopper to rate the app. Each call to rating() builds
 * its own standalone Koin application from CommerceModules plus a test module, and resolves the
 * AppRatingInteractor from it. In that module the configuration is a proxy that swaps in the
 * test's rating settings, coupons come from the local web services for the given shopper, and
 * settings are stored on the Robolectric application. The first test shows that the prompt turns
 * on once and writes its timestamp. The second shows the cases that keep it off and leave the
 * timestamp at 0.
 */
package app.rating

import app.auth.DefaultSettingsRepository
import app.auth.SettingsLocalDataSource
import app.config.AppRatingConfiguration
import app.config.ConfigProvider
import app.coupons.CouponApi
import app.coupons.CouponsRepositoryImpl
import app.coupons.DefaultCouponsInteractor
import app.di9.Qualifiers
import app.koin.commerce.CommerceModules
import app.util2.SystemTimeProvider
import auth.DefaultSettingsInteractor
import auth.SettingsService
import auth.ShopperAccount
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.swiftlyservice.PlatformTestClients
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import coupons2.CouponApiClient
import coupons2.CouponCache
import coupons2.CouponRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rewards.AccountRepository
import servers.LocalWebServices

/** Whether the shopper is asked to rate the app after the coupons screen, through the commerce module's Koin graph. */
@RunWith(RobolectricTestRunner::class)
class AppRatingInteractorTest {
    /**
     * Starts the local web services for each test; rating() points its requester at their server.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Builds a new settings interactor on every call. The assertions read the timestamp through
     * such a fresh instance, so they see what the local data source stored, not state held inside
     * one object.
     */
    private fun settings(): SettingsService {
        // Runs the context initializer on the Robolectric application before the settings data
        // source is built.
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        return DefaultSettingsInteractor(PlatformTestClients.config, DefaultSettingsRepository(SettingsLocalDataSource(Dispatchers.IO, SystemTimeProvider)), Dispatchers.IO)
    }

    private fun rating(shopper: String, rating: AppRatingConfiguration): AppRatingInteractor {
        // Answers getAppRatingConfig with the test's AppRatingConfiguration and forwards every
        // other method to PlatformTestClients.config. A method with no arguments arrives with null
        // args, which is why an empty array is spread instead.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, args ->
            if (m.name == "getAppRatingConfig") rating else m.invoke(PlatformTestClients.config, *(args ?: emptyArray()))
        } as ConfigProvider
        // The shopper id picks whose coupons the local server returns; the tests expect
        // "shopper-2" to have fewer clipped coupons than a threshold of 1.
        val requester = ShopperRequester("http://" + services.server.host(), shopper)
        val client = CouponApiClient(TaxonomyApi(requester, httpClient, errorHandler = errorHandler), LoyaltyCouponRoutesApi(requester, httpClient, false, errorHandler))
        val account = ShopperAccount(shopper)
        // The coupon repository gets the same config proxy, so the coupons path and the interactor
        // see one configuration.
        val coupons = DefaultCouponsInteractor(Dispatchers.IO, CouponsRepositoryImpl(CouponCache(), CouponRepository(client, days, config), account), account)
        // Any method called through this proxy throws UnsupportedOperationException carrying the
        // method's name. The tests pass only while the coupon prompt path never calls the account
        // repository.
        val rewards = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountRepository::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as AccountRepository
        // koinApplication builds a graph without starting the global Koin context, so each
        // rating() call is isolated and nothing needs stopping afterwards.
        return koinApplication {
            modules(CommerceModules().modules + module {
                single { config }
                single<CouponApi> { coupons }
                single { settings() }
                single { rewards }
                single { SystemTimeProvider }
                // Binds the background dispatcher under its qualifier so definitions that ask for
                // it by qualifier get Dispatchers.IO.
                single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
            })
        }.koin.get()
    }

    @Test
    fun theCouponsPromptShowsOnceEnoughCouponsAreClippedAndNotAgainWithinTheDelay() = runBlocking {
        // Asks after 1 clipped coupon and waits 5 days before asking again.
        val rating = rating("shopper-1", AppRatingConfiguration(clippedCouponCountForRating = 1, requestDelayDays = 5))
        // Taken before the call, so a stored timestamp at or after it shows the first call wrote
        // it.
        val before = System.currentTimeMillis()
        assertTrue(rating.shouldRequestAppRatingForCoupons())
        assertTrue(settings().getAppRatingLastRequestTimestamp().data!! >= before)
        // A second call straight away falls inside the 5-day delay and must not ask again.
        assertFalse(rating.shouldRequestAppRatingForCoupons())
    }

    @Test
    fun theCouponsPromptStaysHiddenBelowTheThresholdsOrWhenRatingIsOff() = runBlocking {
        // Three ways the prompt stays off: a shopper below the clipped threshold, rating disabled,
        // and both coupon counts set to 0.
        assertFalse(rating("shopper-2", AppRatingConfiguration(clippedCouponCountForRating = 1)).shouldRequestAppRatingForCoupons())
        assertFalse(rating("shopper-1", AppRatingConfiguration(appRatingEnabled = false, clippedCouponCountForRating = 1)).shouldRequestAppRatingForCoupons())
        assertFalse(rating("shopper-1", AppRatingConfiguration(clippedCouponCountForRating = 0, redeemedCouponCountForRating = 0)).shouldRequestAppRatingForCoupons())
        // None of the refused calls stored a timestamp, so the stored value is still 0.
        assertEquals(0L, settings().getAppRatingLastRequestTimestamp().data)
    }
}

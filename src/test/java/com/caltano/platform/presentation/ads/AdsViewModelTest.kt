/*
 * Exercises the ad slot view model with fixed collaborators. The configuration proxy answers two
 * methods, and the logger records event names. The ad tracker always answers an empty ad, the
 * image fetcher answers no images, and the app lifecycle stays in the foreground. slot() attaches
 * the given arguments and activates the view model. A Request argument goes through the tracker
 * and so stays empty. An Ad argument carries its data directly, so it shows and can be tapped.
 */
package com.caltano.platform.presentation.ads

import ads.ScreenEventTracker
import ads2.SwiftlyAd
import ads2.SwiftlyAdData
import ads3.AdImpressor
import ads3.IdentifiableImageSource
import analytics.events.AnalyticsEvent
import analytics.events.Logger
import app.ads.events.AdEvent.DidSelectAd
import app.batch.IdentifiableURLString
import app.batcher.CountedKey
import app.config.ConfigProvider
import app.config.PackageConfiguration
import app.config.ServiceEnvironmentConfiguration
import app.events.testViewModelDependencies
import app.util2.AppLifecycleMonitor
import com.caltano.platform.domain.ads.models.SwiftlyAdActionType
import com.caltano.platform.domain.ads.models.SwiftlyAdSource
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.util.AppLifecycle
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import java.util.Collections
import kmp.ScreenAttributesDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome

/** An ad slot: a requested placement never fills here (the ad service answers empty); an ad given to it shows and a tap opens its action. */
@RunWith(RobolectricTestRunner::class)
class AdsViewModelTest {
    /**
     * A synchronized list, so appends and the toList() copy taken in assertions do not interleave.
     */
    private val logged = Collections.synchronizedList(mutableListOf<String>())

    /**
     * The proxy answers only the environment and package configuration and throws
     * UnsupportedOperationException, naming the method, for any other configuration call, so a
     * lookup of anything else fails the test.
     */
    private val deps = testViewModelDependencies().let { base ->
        base.copy(
            appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
                when (m.name) {
                    "getServiceEnvironmentConfig" -> ServiceEnvironmentConfiguration.prodEnvironment
                    "getPackageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
                    else -> throw UnsupportedOperationException(m.name)
                }
            } as ConfigProvider,
            logger = object : Logger by base.logger {
                // Only logEvent is overridden; `by base.logger` forwards every other logger call
                // to the base dependencies' logger.
                override fun logEvent(event: AnalyticsEvent) { logged += event.name }
            },
        )
    }

    // the ad service's answer: any failure is an empty placement, so a slot here never fills
    private val service = object : ScreenEventTracker {
        // Both tracker calls answer Success(SwiftlyAd.Empty) whatever the screen, property or
        // count key.
        override suspend fun trackEvent(reportingName: String, screenName: ScreenName, propertyId: String, countFilter: CountedKey): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
        override suspend fun trackScreen(reportingName: String, screenName: ScreenName, propertyId: String?, sponsor: String?): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
    }

    private val images = object : AdImpressor {
        // Answers an empty image list and never calls onImageFetched.
        override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any> =
            Outcome.Success(KmpList(emptyList()))
    }

    /**
     * The lifecycle flow starts in FOREGROUND and nothing here changes it.
     */
    private fun slot(args: AdsArguments) = DefaultAdsViewModel(Dispatchers.Unconfined, deps, service, images, object : AppLifecycleMonitor {
        override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
    }).apply {
        attach(args)
        activate()
    }

    @Test
    fun aRequestedPlacementNeverFills() {
        val ads = slot(AdsArguments.Request(ScreenName.ChallengeList, AdPlacement.HeroTop))
        // Loaded with a null placement means the request finished with the empty ad.
        waitFor { ads.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertNull(ads.viewState.swiftlyAdPlacementViewState)
        // the request is reported; nothing was received
        assertEquals(listOf("ad_request"), logged.toList())
    }

    @Test
    fun aGivenAdShowsAndATapOpensItsAction() = runBlocking {
        // The action type and the fifth and sixth arguments come back in DidSelectAd. The third
        // argument is the image address the placement shows.
        val data = SwiftlyAdData("img-1", "Oat milk", "https://ads.example/oat.png", SwiftlyAdActionType.NAVIGATE_URL, "Shop oat milk",
            "https://shop.example/oat", "ad-1", "inst-1", "HeroTop", "2:1", SwiftlyAdSource.CACHE, ScreenAttributesDefaults.empty())
        val ads = slot(AdsArguments.Ad(SwiftlyAd.Single(data), ScreenAttributesDefaults.empty()))
        waitFor { ads.viewState.swiftlyAdPlacementViewState != null }
        val placement = ads.viewState.swiftlyAdPlacementViewState as SwiftlyAdPlacementViewState.Single
        assertEquals("https://ads.example/oat.png", placement.ad.url)

        // Tapping with the ad's id emits DidSelectAd and logs "click".
        placement.onClick("ad-1")
        assertEquals(DidSelectAd("Shop oat milk", "https://shop.example/oat", AdActionType.NAVIGATE_URL), ads.externalEvents.first())
        // Only checks that "click" is present, so other logged events do not matter.
        assertEquals(true, "click" in logged)
    }
}

package com.caltano.platform.ui.loyalty.challenges.list

import ads.ScreenEventTracker
import ads2.SwiftlyAd
import ads3.AdImpressor
import ads3.IdentifiableImageSource
import app.batch.IdentifiableURLString
import app.batcher.CountedKey
import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.challenges.ui.ChallengeListCompositeArguments
import app.config.ConfigProvider
import app.config.LoyaltyConfiguration
import app.config.PackageConfiguration
import app.config.ServiceEnvironmentConfiguration
import app.events.testViewModelDependencies
import app.feature.ConfigRepository
import app.location.LatLong
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import app.util2.AppLifecycleMonitor
import auth.ShopperAccount
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.caltano.platform.util.AppLifecycle
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices
import store.detail.model.StoreDetail

/** The challenge list screen (composite): every challenge, then a changed current store's; the ad slots stay empty; a pressed card opens the challenge. */
@RunWith(RobolectricTestRunner::class)
class ChallengeListComponentTest {
    @get:Rule
    val services = LocalWebServices()

    private val deps = testViewModelDependencies().let { base ->
        base.copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            when (m.name) {
                "getWidgetConfig" -> LoyaltyConfiguration()
                "getTextConfig" -> ServiceEnvironmentConfiguration.prodEnvironment
                "getMessageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
                else -> throw UnsupportedOperationException(m.name)
            }
        } as ConfigProvider)
    }

    private val stores = object : ConfigRepository {
        override fun resolveValue(key: String, value: String) = key.ifEmpty { value }
        override suspend fun loadConfig(id: String): Outcome<StoreDetail, failure.Failure> =
            Outcome.Success(StoreDetail(id, "Harbor Market", LatLong(0.0, 0.0), StoreStatus.OPEN, "3 Harbor Rd", "", null, null, emptyMap(), null, emptyList(), emptyList(), false))
    }

    private fun adSlot() = DefaultAdsViewModel(Dispatchers.Unconfined, deps, object : ScreenEventTracker {
        override suspend fun trackEvent(reportingName: String, screenName: ScreenName, propertyId: String, countFilter: CountedKey): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
        override suspend fun trackScreen(reportingName: String, screenName: ScreenName, propertyId: String?, sponsor: String?): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
    }, object : AdImpressor {
        override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any> = Outcome.Success(KmpList(emptyList()))
    }, object : AppLifecycleMonitor {
        override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
    })

    @Test
    fun theListFollowsTheCurrentStoreAndAPressedCardOpensTheChallenge() = runBlocking {
        val account = ShopperAccount("shopper-1", "s-1")
        val api = DefaultChallengesApi(ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler))
        val repository = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(api, days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(auth.AuthStateMachine::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as auth.AuthStateMachine<*, *, *>
        val phone = object : phone.FeatureFlags {
            override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
            override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
        }
        val list = DefaultChallengeListViewModel(DefaultChallengesInteractor(Dispatchers.IO, repository, session, account), account, Dispatchers.Unconfined, deps, phone)
        val store = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, stores, HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, stores))
        val screen = ChallengeListComponent(list, store, adSlot(), adSlot(), Dispatchers.Unconfined, deps).apply {
            attach(ChallengeListCompositeArguments())
            activate()
        }

        fun cards() = (list.viewState.allChallengesVerticalListViewState as? SwiftlyVerticalListViewState.Challenges)
            ?.challengeCardViewStates?.list.orEmpty().filterIsInstance<SwiftlyChallengeCardViewState.Content>()
        // the screen opens on every challenge of the shopper; the ad slots stay empty
        waitFor { cards().map { it.id } == listOf("ch-1", "ch-2") }
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }

        // the shopper picks another store: the list is fetched for it
        account.accountFlow.value = ShopperAccount("shopper-1", "s-3").accountFlow.value
        waitFor { cards().map { it.id } == listOf("ch-2") }
        cards().single().onClick("ch-2")
        assertEquals(ChallengeListAction.DidSelectChallenge("ch-2"), screen.externalEvents.first())
    }
}

package app.sdk

import androidx.appcompat.app.AppCompatActivity
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.framework.reactnative.ViewModelIds
import com.caltano.platform.framework.reactnative.ViewStateUpdate
import com.caltano.sdk.SwiftlyLoyaltySdkModule
import com.caltano.sdk.mvi.ViewModelWrapperModule
import com.facebook.react.bridge.ReactApplicationContext
import com.syvinor.shake.waitFor
import auth.AuthState
import auth.AuthStateMachine
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/**
 * The grocery SDK driven as its JavaScript side drives it through the package's two native modules: the SDK started,
 * the session token asked for and answered, a screen's view model created by name, its view states and external
 * events sent back as JavaScript events.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyReactPackageTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    private val react = ReactApplicationContext(app)

    @After
    fun stop() {
        stopKoin()
        System.clearProperty("platform.base_url")
    }

    /** The data of each event named [name] JavaScript received, in order. */
    private fun received(name: String) = react.jsCalls.filter { it[0] == "emit" && it[1] == name }.map { it[2] as String }

    private val answered = mutableSetOf<String>()

    /** As the JavaScript side does: each session token request is answered with the signed-in shopper's session. */
    private fun SwiftlyLoyaltySdkModule.answerTokenRequests() {
        received("tokenRefresh").filter(answered::add).forEach { setToken(it, "session-ada") }
        received("telemetryUserIdRequest").filter(answered::add).forEach { setTelemetryUserId(it, "anon-1") }
    }

    private fun SwiftlyLoyaltySdkModule.listen() {
        subscribeToTokenRefresh()
        subscribeToTelemetryUserIdRequest()
    }

    private fun start(listen: Boolean = true): Pair<SwiftlyLoyaltySdkModule, ViewModelWrapperModule> {
        SwiftlyContextInitializer().create(app)
        System.setProperty("platform.base_url", "http://" + services.server.host())
        react.onHostResume(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val (sdk, viewModels) = LoyaltyReactPackage().createNativeModules(react)
        sdk as SwiftlyLoyaltySdkModule
        var initialized = false
        sdk.initialize("access-key", "Dev", "banner-1", "", "tenant-1", "1.0", { initialized = true })
        waitFor { initialized }
        // JavaScript listens for the SDK's requests once it is initialized
        if (listen) sdk.listen()
        return sdk to viewModels as ViewModelWrapperModule
    }

    @Test
    fun javaScriptStartsTheSdkAndTheDealsListShowsTheStoresDealsAndAPressedDealComesBack() {
        val (sdk, viewModels) = start()
        var created = ""
        viewModels.createViewModel("DealsListViewModel", { created = it[0] as String })
        val id = Json.decodeFromString(ViewModelIds.serializer(), created).viewModelId
        var subscribed = false
        viewModels.subscribeToViewStateUpdates(id, { subscribed = true })
        viewModels.subscribeToExternalEvents(id)
        viewModels.attachView(id, """{"type":"DealsListArgumentsStoreID","storeId":"s-1"}""")
        viewModels.activate(id)
        fun lastState() = Json.decodeFromString(ViewStateUpdate.serializer(), received("viewState:$id").last()).viewState
        waitFor {
            sdk.answerTokenRequests()
            received("viewState:$id").isNotEmpty() && lastState().contains("Two for five")
        }
        assertTrue(subscribed)

        viewModels.onIntent(id, """{"type":"OnDealClicked","dealId":"deal-1"}""")
        waitFor { received("externalEvent:$id").isNotEmpty() }
        assertTrue(received("externalEvent:$id").single().contains("deal-1"))
    }

    @Test
    fun aSessionRefreshAskedBeforeJavaScriptListensReachesItOnceItListens() {
        val sdk = start(listen = false).first
        val session = sdk.sdkProvider.getSdk().getKoin().get<AuthStateMachine<*, *, *>>()
        // the start itself asked nothing of the session
        assertTrue(session.getState() is AuthState.AuthStateUnauthenticated<*>)
        var cleared = false
        // the user data cleared as the SDK starts: the session is refreshed before JavaScript listens for requests
        sdk.clearUserData { cleared = true }
        waitFor { session.getState() is AuthState.AuthStateAuthenticating<*> }
        sdk.listen()
        waitFor {
            sdk.answerTokenRequests()
            cleared
        }
        assertEquals(1, received("tokenRefresh").size)
        assertEquals("shopper-1", (session.getState() as AuthState.AuthStateAuthenticated<*>).authenticationData.userId)
    }
}

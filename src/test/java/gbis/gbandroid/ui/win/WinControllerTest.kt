/*
 * Drives WinController inside a plain Robolectric activity and checks what it shows and what it
 * starts. Each test first sets the sign-in, location permission, provider and network state
 * through shadows, then attaches the controller as root of a Conductor router. It then reads the
 * RecyclerView cards and the ChallengesErrorContainer, using waitFor because the loads finish
 * asynchronously. The first load sees whatever state was set before open. Later changes reach the
 * screen only through a refresh, a pause and resume, or the error button. Started activities are
 * read from the shadow activity's queue of started intents.
 */
package gbis.gbandroid.ui.win

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.solbetor.mobile.win.ui.ChallengesErrorContainer
import gbis.gbandroid.R
import gbis.gbandroid.ui.authentication.login.LoginActivity
import gbis.gbandroid.ui.win.achievements.AchievementsActivity
import gbis.gbandroid.ui.win.registers.WinRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.App

/** The older main screen's win tab, a controller on a Conductor router (its host, the older main screen, is out). */
@RunWith(RobolectricTestRunner::class)
class WinControllerTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * setup() runs create, start and resume. JUnit makes a new instance for each test, so each
     * test gets its own host, which the location test later pauses and resumes.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = host.get()
    /**
     * The view is null until open attaches the controller, so every helper below that dereferences
     * controller.view!! works only after open.
     */
    private val controller = WinController(null)

    private fun signIn() = startAndSignIn("ann", "secret")

    /**
     * Both steps are needed for an error-free load: the permission alone, with GPS and network
     * off, gives the enable-services error checked further down.
     */
    private fun locationOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Idling the main looper runs the root transaction, so the controller's view exists when open
     * returns.
     */
    private fun open() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The list is laid out at a fixed 1080 by 4000 because RecyclerView binds holders only during
     * layout, and findViewHolderForAdapterPosition returns null for unbound positions. With two
     * challenges this yields their two titles in adapter order.
     */
    private fun cards(): List<String> {
        val list = controller.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.challengeTitle).text.toString()
        }
    }

    /**
     * Looked up on each access, so it always reads from the controller's current view.
     */
    private val error get() = controller.view!!.findViewById<ChallengesErrorContainer>(R.id.errorContainer)
    private fun errorText(id: Int) = error.findViewById<TextView>(id).text.toString()

    /**
     * The idle lets any work the click posts to the main looper run before the test asserts.
     */
    private fun clickErrorButton() {
        error.findViewById<View>(R.id.errorButton).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun aMembersChallengesShowAsCardsAndTheAwardsOpenTheirAchievements() {
        signIn()
        locationOn()
        open()
        // The load is asynchronous, so the adapter is polled until both challenges are in.
        waitFor { controller.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
        assertEquals(listOf("Report 2 prices", "Report 10 prices"), cards())
        assertEquals(View.GONE, error.visibility)

        controller.view!!.findViewById<View>(R.id.achievementsButton).performClick()
        // ButterKnife takes clicks again once the main looper has run
        shadowOf(getMainLooper()).idle()
        // nextStartedActivity removes the intent from the queue, so each call sees the next start.
        assertEquals(AchievementsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutLocationTheCardsShowUnderTheErrorWhoseButtonAsksForWhatIsMissing() {
        signIn()
        open()
        // Without the permission the challenges still load; the error is shown above them, not
        // instead of them.
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(2, cards().size)
        assertEquals(context.getString(R.string.challenges_location_perm_error_msg_with_challenges), errorText(R.id.errorSummary))
        // With challenges present, the summary uses the with-challenges message and the error
        // image stays hidden.
        assertEquals(View.GONE, error.errorImage.visibility)

        // never asked: the button asks for the permission
        clickErrorButton()
        // the controller asks through Conductor's headless fragment: the system's permission screen is started
        val ask = shadowOf(activity).nextStartedActivity
        // The permission request shows up as a started activity carrying the platform's
        // request-permissions action and extra.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.action)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
            ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!![0])
        // This flag is what the next test presets to make the controller treat the permission as
        // already asked.
        assertTrue(App.getInstance().dataManager.isLocationPermissionRequested)

        // granted, and location services on: back on the screen the challenges load again without the error
        locationOn()
        // Pausing and resuming the host makes the controller check again, and the error must then
        // disappear.
        host.pause().resume()
        waitFor { error.visibility == View.GONE }
    }

    @Test
    fun aPermissionRefusedForGoodSendsToTheSettingsAndServicesOffAskToTurnThemOn() {
        signIn()
        // Writing the flag before open makes the first ask count as done, so the button opens
        // location settings instead of asking again.
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putBoolean("location_permission_requested", true).commit()
        open()
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.mainactivity_location_perm_error_msg_title), errorText(R.id.errorMessage))
        clickErrorButton()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The permission is now granted but both providers are off, which switches the error to
        // the enable-services message.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // No lifecycle event happens here, so refresh is called directly to make the controller
        // re-read the state.
        controller.refresh()
        waitFor { errorText(R.id.errorMessage) == context.getString(R.string.challenges_enable_location_services_title) }
        clickErrorButton()
        // This time the settings screen is started for a result, and the asserted request code
        // 1936 is the one the controller uses.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(1936, settings.requestCode)
    }

    @Test
    fun aGuestIsSentToRegisterForTheAwards() {
        // No sign-in happens here, so the achievements button takes the guest path.
        locationOn()
        open()
        controller.view!!.findViewById<View>(R.id.achievementsButton).performClick()
        shadowOf(getMainLooper()).idle()
        val register = shadowOf(activity).nextStartedActivity
        assertEquals(WinRegisterActivity::class.java.name, register.component!!.className)

        // The register screen is built from the exact intent the controller started.
        val screen = Robolectric.buildActivity(WinRegisterActivity::class.java, register).setup().get()
        assertEquals(context.getString(R.string.win_challenge_register_title),
            screen.findViewById<TextView>(R.id.winChallengesRegisterTtlTxtV).text.toString())
        screen.findViewById<View>(R.id.winRegisterLoginHere).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Choosing login both starts LoginActivity and finishes the register screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun offlineTheErrorSaysSoAndTryAgainAsksOnceOnline() {
        signIn()
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // The current network info is saved before being cleared, so it can be restored before the
        // retry.
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        locationOn()
        open()
        // The error is checked right after open with no waitFor, so the offline state is shown at
        // once.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(context.getString(R.string.messageError_noResultsNetwork_Title), errorText(R.id.errorMessage))

        connectivity.setActiveNetworkInfo(network)
        clickErrorButton()
        // Only after the network is back does the retry load both cards.
        waitFor { cards().size == 2 }
        assertEquals(View.GONE, error.visibility)
    }
}

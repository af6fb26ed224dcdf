/*
 * Drives the instant-win screen under Robolectric against local web services. It opens the screen
 * in two ways: through the app's intent delegate with a contest parsed from JSON, or through the
 * campaign intent with only a campaign id and prize token. Each test starts with an empty
 * in-memory analytics log and a stored territory list. It then reads views, the claims posted to
 * the local server and the logged event names to check the won, lost, refused-address, abandoned
 * and empty paths. Only the entry token changes between contests, so the token alone picks which
 * outcome a test sees.
 */
package com.solbetor.mobile.ads.instantwin

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.solbetor.mobile.analytics.events.InstantWinAbandonClaimEvent
import com.solbetor.mobile.analytics.events.InstantWinContestLostEvent
import com.solbetor.mobile.analytics.events.InstantWinContestWonEvent
import com.solbetor.mobile.analytics.events.InstantWinSponsorOpenedEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The instant-win screen as the station details open it with a contest entered, and from a deep link's prize token. */
@RunWith(RobolectricTestRunner::class)
class InstantWinActivityTest {
    /**
     * The rule runs the local web services for each test; the claims the screen posts are read
     * back from its server.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The memory log keeps entries across tests, so clearing it first means events() sees only
        // this test's screen.
        MemoryAnalyticsLog.clear()
        // The list is committed synchronously before any screen opens, so the state field can turn
        // the member's abbreviation into a name and the claim can carry the territory's country.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("territories",
            """[{"Abbreviation":"ON","Name":"Ontario","Country":"CAN"},{"Abbreviation":"QC","Name":"Quebec","Country":"CAN"},{"Abbreviation":"TX","Name":"Texas","Country":"USA"}]""").commit()
    }

    /**
     * Campaign 31, the station and the sponsor are fixed; only the token varies. The ${'$'} escape
     * puts a literal dollar sign into the raw string instead of starting a template.
     */
    private fun contest(token: String) = Gson().fromJson("""{"CampaignId":31,"CampaignSponsorName":"Corner Fuel","Prize":"${'$'}50 gas card",
        "ContestEntryDetails":{"IsAllowedToEnterContest":true,"StationId":101,"ContestEntryToken":{"Token":"$token","CampaignId":31}}}""",
        WsInstantWinContest::class.java)

    /**
     * setup() takes the activity to resumed, so the entry's request has already started when the
     * wait begins.
     */
    private fun open(intent: Intent): InstantWinActivity {
        val activity = Robolectric.buildActivity(InstantWinActivity::class.java, intent).setup().get()
        // Loading ends either by finishing the screen or by hiding the progress bar. Without this
        // wait, the assertions would read the form before the entry's response had filled it.
        waitFor { activity.isFinishing || activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    // the station details' contest, through the app's intent delegate
    private fun openContest(token: String) = open(AppComponent.getInstance().intentDelegate.createInstantWinIntent(app, contest(token)))

    /**
     * Reads a view's current text as a plain string so it can be compared with expected literals.
     */
    private fun text(activity: InstantWinActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Keeps only analytics events, dropping other kinds of log entry, and returns their names in
     * logged order.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun aWinnerClaimsThePrizeWithTheAddressOnFile() {
        // A winning token shows the prize in the title, prefills the address form from the member
        // on file and logs the won event.
        val activity = openContest("IW-31-ANN-1")
        assertEquals("You won a \$50 gas card!", text(activity, R.id.screenTitle))
        assertEquals("Ann", text(activity, R.id.firstNameEdittext))
        // the member's state (ON) among Canada's territories; Canada's labels
        assertEquals("Ontario", text(activity, R.id.stateEdittext))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.addressForm).visibility)
        assertTrue(InstantWinContestWonEvent.EVENT_NAME in events())

        // The first click submits the claim. The card-sent layout appearing marks the claim's
        // response, and single() then fails unless exactly one claim reached the server.
        activity.findViewById<View>(R.id.actionButton).performClick()
        waitFor { activity.findViewById<View>(R.id.cardSentLayout).visibility == View.VISIBLE }
        val claim = services.server.instantWinClaims().single()
        assertEquals("IW-31-ANN-1", claim.getAsJsonObject("ClaimPrizeToken").get("Token").asString)
        assertEquals("ON", claim.getAsJsonObject("MemberInformation").get("State").asString)
        assertEquals("CAN", claim.getAsJsonObject("MemberInformation").get("Country").asString)
        // After sending, the same action button is relabelled, and a second click closes the
        // screen.
        assertEquals(app.getString(R.string.cardSentButton), text(activity, R.id.actionButton))
        activity.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLostEntryOffersTheSponsorsLink() {
        // A losing token shows the fail container, and the action button names the sponsor instead
        // of claiming.
        val activity = openContest("IW-31-ANN-2")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.failContainer).visibility)
        assertEquals("Visit Corner Fuel", text(activity, R.id.actionButton))
        assertTrue(InstantWinContestLostEvent.EVENT_NAME in events())
        activity.findViewById<View>(R.id.actionButton).performClick()
        // nextStartedActivity pops the next intent the activity started; here it is the sponsor's
        // view intent.
        assertEquals("https://sponsor.example.com/corner-fuel", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(InstantWinSponsorOpenedEvent.EVENT_NAME in events())
    }

    @Test
    fun aDeepLinkedPrizeNeedsACompleteAddressAndSpendsTheStoredContest() {
        // The contest is stored first because the campaign intent carries only id 31 and the
        // token; the stored contest supplies the prefilled form.
        AppComponent.getInstance().dataManagerDelegate.saveContest(contest("IW-31-ANN-1"))
        val activity = open(InstantWinActivity.createCampaignIntent(app, 31, "IW-31-ANN-1"))
        assertEquals("Ann", text(activity, R.id.firstNameEdittext))
        // Emptying one address field makes the address incomplete, so the claim must not be sent.
        activity.findViewById<EditText>(R.id.cityEdittext).setText("")
        activity.findViewById<View>(R.id.actionButton).performClick()
        // refused: the form is open again, nothing claimed
        waitFor { activity.findViewById<View>(R.id.actionButton).isEnabled }
        // The refusal happens before any request, so the server holds no claim while the form
        // stays visible.
        assertTrue(services.server.instantWinClaims().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.addressForm).visibility)

        activity.findViewById<EditText>(R.id.cityEdittext).setText("Toronto")
        activity.findViewById<View>(R.id.actionButton).performClick()
        // The wait covers both conditions because the claim's arrival on the server and the layout
        // change are not ordered for the test.
        waitFor { services.server.instantWinClaims().size == 1 && activity.findViewById<View>(R.id.cardSentLayout).visibility == View.VISIBLE }
        // A successful claim clears the stored contest, so a later deep link cannot reuse it.
        assertNull(AppComponent.getInstance().dataManagerDelegate.getInstantWinContest())
    }

    @Test
    fun leavingAWonPrizeAsksFirstAndAnUnknownEntryCloses() {
        val activity = openContest("IW-31-ANN-1")
        // Back on a won prize shows a confirmation dialog instead of finishing.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(!activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the positive button posted, after which the
        // activity is finishing and the abandon event is logged.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(InstantWinAbandonClaimEvent.EVENT_NAME in events())

        // A token the server does not know finishes the screen once its entry has loaded.
        assertTrue(openContest("IW-UNKNOWN").isFinishing)
    }

    @Test
    fun openedWithoutAContestOrPrizeTokenTheScreenStillCloses() {
        // A bare intent carries neither contest nor token; back must still finish the screen.
        val activity = Robolectric.buildActivity(InstantWinActivity::class.java, Intent(app, InstantWinActivity::class.java)).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

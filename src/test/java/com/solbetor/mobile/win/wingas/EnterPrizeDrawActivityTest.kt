/*
 * Tests the prize draw screens with a member set directly through setMember. tickets() reads the
 * server's stored ticket counts fresh on every call, so each check sees the server's state after a
 * submit. Covered: entering with the confirmed address, refusing more tickets than available, the
 * typed form's validation and sent address, label layout, the state picker, the good-luck modal,
 * and the winners list.
 */
package com.solbetor.mobile.win.wingas

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.PrizeDrawAddress
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.WinnersListQuery
import com.solbetor.mobile.win.wingas.enterdraw.ConfirmAddressEnterPrizeDrawActivity
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawActivity
import com.solbetor.mobile.win.wingas.enterdraw.GoodLuckModal
import com.solbetor.mobile.win.wingas.winnerslist.WinnersListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalWebServices
import servers.waitFor
import unnamed.R

/** The prize draw: the entrant's address confirmed or typed, the tickets entered on the server; the winners list. */
@RunWith(RobolectricTestRunner::class)
class EnterPrizeDrawActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A minimal member holding only the id, set without a sign-in request.
     */
    @Before
    fun signIn() = AppComponent.getInstance().dataManagerDelegate.setMember(GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"}}""", WsMember::class.java))

    private fun tickets() = services.server.member("ann").getAsJsonObject("PrizeInfo").getAsJsonObject("tickets")

    @Test
    fun theConfirmedAddressEntersTheDraw() {
        val controller = Robolectric.buildActivity(ConfirmAddressEnterPrizeDrawActivity::class.java,
            ConfirmAddressEnterPrizeDrawActivity.createIntent(app, PrizeMemberInfo(), 2)).setup()
        val activity = controller.get()
        val address = activity.findViewById<TextView>(R.id.address)
        waitFor { address.text.contains("King") }
        assertEquals("12 King St \nToronto, ON M5H 1A1", address.text.toString())
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        waitFor { activity.isFinishing }
        // Available drops from 5, the count the refusal test shows unchanged, to 3 after entering
        // 2. The result code is 29342, and the good-luck modal is started.
        assertEquals(29342, shadowOf(activity).resultCode)
        assertEquals(3, tickets().get("available").asInt)
        assertEquals(3, tickets().get("purchased").asInt)
        assertEquals(GoodLuckModal::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun moreTicketsThanAvailableAreRefused() {
        // 6 tickets against the 5 available: a toast appears, the screen stays open, and the
        // server keeps 5.
        val activity = Robolectric.buildActivity(ConfirmAddressEnterPrizeDrawActivity::class.java,
            ConfirmAddressEnterPrizeDrawActivity.createIntent(app, PrizeMemberInfo(), 6)).setup().get()
        val submit = activity.findViewById<TextView>(R.id.submitButton)
        // Submit becomes enabled only after loading, so the click waits for it.
        waitFor { submit.isEnabled }
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.enter_dialog_submit_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(5, tickets().get("available").asInt)
    }

    /**
     * A filled entrant with 5 tickets available. The lastName parameter lets a test leave that
     * field empty.
     */
    private fun form(lastName: String) = PrizeMemberInfo().apply {
        email = "ann@example.com"
        firstName = "Ann"
        this.lastName = lastName
        ticketsAvailable = 5
        address = PrizeDrawAddress().apply { country = "CAN"; address1 = "9 Bay St"; city = "Toronto"; state = "Ontario"; postalCode = "M5J 2N8" }
    }

    @Test
    fun theFormNeedsEveryFieldAndSendsTheTypedAddress() {
        val activity = Robolectric.buildActivity(EnterPrizeDrawActivity::class.java, EnterPrizeDrawActivity.createIntent(app, form(""), 1)).setup().get()
        val submit = activity.findViewById<TextView>(R.id.activity_win_gas_form_submit)
        // The button label includes the count of 1 entry.
        assertEquals("Submit 1 entry", submit.text.toString())
        // With an empty last name the field shows its error and nothing is sent; the server still
        // has 5.
        submit.performClick()
        val lastName = activity.findViewById<EditText>(R.id.activity_win_gas_form_last_name)
        assertEquals(activity.getString(R.string.enter_dialog_error_last_name), lastName.error.toString())
        assertEquals(5, tickets().get("available").asInt)

        lastName.setText("Lee")
        // The city is changed so the test can tell whether the typed form, not the passed-in info,
        // reaches the server.
        activity.findViewById<EditText>(R.id.activity_win_gas_form_city).setText("Ottawa")
        submit.performClick()
        waitFor { activity.isFinishing }
        // 5 available minus 1 entry gives 4 in the returned info. The server keeps the typed city
        // and the unchanged first address line.
        assertEquals(808, shadowOf(activity).resultCode)
        val entrant = shadowOf(activity).resultIntent.getParcelableExtra<PrizeMemberInfo>("prize_member_info")!!
        assertEquals(4, entrant.ticketsAvailable)
        val kept = services.server.member("ann").getAsJsonObject("PrizeInfo").getAsJsonObject("address")
        assertEquals("Ottawa", kept.get("city").asString)
        assertEquals("9 Bay St", kept.get("address1").asString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFormsLabelsSitAboveTheirValues() {
        val activity = Robolectric.buildActivity(EnterPrizeDrawActivity::class.java, EnterPrizeDrawActivity.createIntent(app, form("Lee"), 1)).setup().get()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // getHintCollapsedTextHeight is a private TextInputLayout method reached by reflection. If
        // the library renames it, getDeclaredMethod throws.
        val labelHeight = TextInputLayout::class.java.getDeclaredMethod("getHintCollapsedTextHeight").apply { isAccessible = true }
        for (id in listOf(R.id.activity_win_gas_form_first_name, R.id.activity_win_gas_form_last_name, R.id.activity_win_gas_form_city)) {
            val value = activity.findViewById<EditText>(id)
            // The EditText sits inside an inner frame, so the loop walks up the parents to the
            // first TextInputLayout.
            val field = generateSequence(value.parent) { it.parent }.filterIsInstance<TextInputLayout>().first()
            // the collapsed label is drawn in the space above the value's text
            assertTrue(value.compoundPaddingTop >= labelHeight.invoke(field) as Float)
        }
    }

    @Test
    fun theStateIsPickedFromTheCountrysStates() {
        val activity = Robolectric.buildActivity(EnterPrizeDrawActivity::class.java, EnterPrizeDrawActivity.createIntent(app, form("Lee"), 1)).setup().get()
        // Clicking the state field opens a single-choice dialog whose checked item is the current
        // state, Ontario.
        activity.findViewById<EditText>(R.id.activity_win_gas_form_state).performClick()
        val picker = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("Ontario", picker.listView.adapter.getItem(picker.listView.checkedItemPosition))
        // For country CAN, list item 10 is Quebec.
        shadowOf(picker).clickOnItem(10)
        assertEquals("Quebec", activity.findViewById<EditText>(R.id.activity_win_gas_form_state).text.toString())
    }

    @Test
    fun theGoodLuckModalCountsTheEntriesAndOffersGasBack() {
        // The entry count of 3 from the intent appears in the text.
        val activity = Robolectric.buildActivity(GoodLuckModal::class.java, GoodLuckModal.createIntent(app, 3)).setup().get()
        assertEquals("Good luck! You entered the draw 3 times.", activity.findViewById<TextView>(R.id.goodLuckText).text.toString())
        val banner = activity.findViewById<android.view.View>(R.id.gasBackDiscoveryView)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        // The banner click starts a screen with "Savings" as its extra, marks the overview as seen
        // and finishes the modal.
        banner.performClick()
        assertEquals("Savings", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
        assertTrue(AppComponent.getInstance().dataManagerDelegate.hasSeenGasBackOverview())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWinnersAreListed() {
        // The payload is read from the query object without executing it.
        val winners = WinnersListQuery(null).responseObject.payload
        assertNotNull(winners)
        val activity = Robolectric.buildActivity(WinnersListActivity::class.java, WinnersListActivity.createIntent(app, winners!!)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.win_gas_winners_list)
        // A zero measure spec is UNSPECIFIED. The layout then binds view holders so the first
        // row's prize can be read.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("$100 in gas", first.findViewById<TextView>(R.id.winners_list_row_prize).text.toString())
    }
}

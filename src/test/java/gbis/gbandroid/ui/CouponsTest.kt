/*
 * Robolectric tests of the coupons flow with the local web-services rule in place: the list, a
 * coupon's details with its stations, the barcode dialogs, and the tutorial. loadedList() opens
 * the list and waits for its adapter. details() builds on it: it clicks a row, takes the intent
 * the list started, builds the details activity from that intent and waits for the stations
 * fragment's list to get an adapter. pickStation() then clicks a station in that fragment, so it
 * can only be used on an activity returned by details().
 */
package gbis.gbandroid.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v2.WsCoupon
import gbis.gbandroid.R
import gbis.gbandroid.ui.coupons.CouponDetailsActivity
import gbis.gbandroid.ui.coupons.CouponsListActivity
import gbis.gbandroid.ui.coupons.CouponsTutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalWebServices
import servers.waitFor
import unnamed.CouponTutorialFragment

@RunWith(RobolectricTestRunner::class)
class CouponsTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun loadedList(): Pair<CouponsListActivity, ListView> {
        val activity = Robolectric.buildActivity(CouponsListActivity::class.java, CouponsListActivity.newIntent(context)).setup().get()
        val list = activity.findViewById<ListView>(R.id.activity_coupons_list_wrapper)
        waitFor { list.adapter != null }
        return activity to list
    }

    /**
     * The pair comes back in loadedList's order, so here list holds the activity and view holds
     * the ListView.
     */
    private fun details(couponIndex: Int): CouponDetailsActivity {
        val (list, view) = loadedList()
        view.performItemClick(null, couponIndex, 0)
        // The click queues the details intent on the list activity's shadow, and building from
        // that intent carries the coupon extra the way real navigation would.
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(CouponDetailsActivity::class.java, intent).setup().get()
        // ?.view gives null while the fragment is missing, and the is-check is false for null, so
        // polling goes on until the fragment's view is a ListView with an adapter.
        waitFor { activity.fragmentManager.findFragmentByTag("FragmentStationsList")?.view.let { it is ListView && it.adapter != null } }
        return activity
    }

    private fun pickStation(activity: CouponDetailsActivity, position: Int) {
        // The cast relies on details() having already waited for this view to be a ListView.
        val stations = activity.fragmentManager.findFragmentByTag("FragmentStationsList").view as ListView
        stations.performItemClick(null, position, 0)
    }

    @Test
    fun theCouponsComeFromTheServerAndATapOpensTheCoupon() {
        val (activity, list) = loadedList()
        // The titles come in the server's order, and \$ is a literal dollar sign in the expected
        // title.
        assertEquals(listOf("Free coffee", "Car wash \$2 off"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as WsCoupon).title })
        val row = list.adapter.getView(0, null, list)
        // Row 0 is built directly through getView so its redeemed-count text can be read.
        assertEquals("3 redeemed", row.findViewById<TextView>(R.id.coupons_list_row_redeem).text.toString())
        list.performItemClick(null, 1, 0)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CouponDetailsActivity::class.java.name, opened.component!!.className)
        // The coupon is passed as a parcelable extra under "coupon", and 8 is the id the second
        // row's coupon is expected to carry.
        assertEquals(8, opened.getParcelableExtra<WsCoupon>("coupon")!!.id)
    }

    @Test
    fun aStationWithTheCouponsStoreShowsTheBarcodeAfterConfirmingAndBackThenAsksFirst() {
        val activity = details(0)
        // on a phone's screen the coupon's row leaves the stations (and then the barcode) their room under it
        val root = activity.window.decorView
        // Measuring and laying out the decor view at 1080 by 1920 gives the views real sizes;
        // without it every height stays 0 and the 500 check below cannot pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        assertTrue(activity.findViewById<View>(R.id.activity_coupon_details_fragment_container).height > 500)
        pickStation(activity, 0)
        // Picking station 0, a station with the coupon's store, is expected to ask for
        // confirmation before it shows the barcode.
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.coupon_details_barcode_redeem_dialog_title), shadowOf(confirm).title)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the click, so the barcode fragment can be
        // found afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.fragmentManager.findFragmentByTag("FragmentBarcode"))
        // With the barcode shown, back opens a leave dialog and does not finish, which the
        // isFinishing check below confirms.
        activity.onBackPressed()
        val leave = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.coupon_details_barcode_leave_dialog_title), shadowOf(leave).title)
        assertFalse(activity.isFinishing)
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStationWithoutAStoreForTheCouponIsTooFarAway() {
        val activity = details(0)
        pickStation(activity, 1)
        val tooFar = activity.getString(R.string.coupon_details_barcode_proximity_dialog_title)
        // The proximity dialog may appear only after work that runs later, so its title is polled;
        // == true turns a missing dialog into false.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == tooFar } == true }
        assertTrue(activity.fragmentManager.findFragmentByTag("FragmentBarcode") == null)
    }

    @Test
    fun theTutorialStepsThroughItsPagesThenOpensTheCoupons() {
        val activity = Robolectric.buildActivity(CouponsTutorialActivity::class.java, CouponsTutorialActivity.newIntent(context)).setup().get()
        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.coupon_tutorial_view_pager)
        // There are three pages, 0 to 2: each pass checks that the pager is on that page and then
        // taps that page's next button.
        for (page in 0..2) {
            assertEquals(page, pager.currentItem)
            // The page's fragment is found by its "position" argument, not by its index in the
            // list, because the pager also keeps the pages next to the current one.
            val next = activity.fragmentManager.fragments.first { it is CouponTutorialFragment && it.arguments.getInt("position") == page }.view!!
                .findViewById<Button>(R.id.coupon_tutorial_next)
            next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The third tap, on the last page, finishes the tutorial and starts the coupons list.
        assertTrue(activity.isFinishing)
        assertEquals(CouponsListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

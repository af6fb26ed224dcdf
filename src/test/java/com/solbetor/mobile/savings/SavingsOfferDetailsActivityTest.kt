/*
 * Checks that the offer details screen adds an ImpressionView only for a BUTTON offer. Two offers
 * are built that are identical except for their type, with a details page served by the local web
 * server. For each, the test counts ImpressionViews among the direct children of the screen's
 * page.
 */
package com.solbetor.mobile.savings

import android.view.ViewGroup
import com.solbetor.mobile.common.entities.ButtonInfo
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.entities.SavingsOfferType
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.usebutton.sdk.impression.ImpressionView
import com.usebutton.sdk.impression.VisibleRateType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

@RunWith(RobolectricTestRunner::class)
class SavingsOfferDetailsActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The details URL uses the running server's host so the page loads locally; offerType is the
     * only field that differs between the two screens.
     */
    private fun offer(type: SavingsOfferType) = SavingsOffer("7", "", "5% back", "5%",
        detailsUrl = "http://${services.server.host()}/pages/offers", offerType = type,
        buttonInfo = ButtonInfo("https://shop.example", "", "", VisibleRateType.PERCENT, 5f, "btn-7"))

    private fun impressionViews(activity: SavingsOfferDetailsActivity): Int {
        // Only the first child of the content frame is searched, and only its direct children, so
        // an ImpressionView nested deeper would not be counted.
        val page = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return (0 until page.childCount).count { page.getChildAt(it) is ImpressionView }
    }

    @Test
    fun onlyAButtonOfferGetsAnImpressionView() {
        val button = Robolectric.buildActivity(SavingsOfferDetailsActivity::class.java,
            SavingsOfferDetailsActivity.createDetailsIntent(context, offer(SavingsOfferType.BUTTON))).setup().get()
        assertEquals(1, impressionViews(button))

        val plain = Robolectric.buildActivity(SavingsOfferDetailsActivity::class.java,
            SavingsOfferDetailsActivity.createDetailsIntent(context, offer(SavingsOfferType.DEFAULT))).setup().get()
        assertEquals(0, impressionViews(plain))
    }
}

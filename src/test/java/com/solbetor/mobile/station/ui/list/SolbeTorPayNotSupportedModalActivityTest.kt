package com.solbetor.mobile.station.ui.list

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import gbis.gbandroid.R
import io.solbetor.webservices.model.Instrument
import io.solbetor.webservices.model.InstrumentType
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pay-not-supported modal names the card the member pays with, and closes cancelled. */
@RunWith(RobolectricTestRunner::class)
class SolbeTorPayNotSupportedModalActivityTest {
    @Test
    fun namesTheMembersPayCardAndClosesCancelled() {
        ServiceLocator.getInstance().walletDataHolder.setWalletStatus(WalletStatus(instruments = listOf(
            Instrument(instrumentType = InstrumentType.CHECKING_ACCOUNT, providerName = "Savings Bank"),
            Instrument(instrumentType = InstrumentType.NETWORK_CARD, providerName = "Visa"))))
        val activity = Robolectric.buildActivity(SolbeTorPayNotSupportedModalActivity::class.java,
            SolbeTorPayNotSupportedModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

        assertEquals("Paying with Visa is not accepted at this station yet.",
            activity.findViewById<TextView>(R.id.modalDescription).text.toString())
        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}

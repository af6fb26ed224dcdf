package com.solbetor.mobile.parking

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsActivity
import org.junit.Assert.assertEquals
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
import unnamed.ViewIds

/** The member's saved parking cards: listed, and one deleted after asking. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentOptionsTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun aSavedCardIsListedAndDeletedOnceConfirmed() {
        val screen = Robolectric.buildActivity(ManagePaymentOptionsActivity::class.java,
            ManagePaymentOptionsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val rows = screen.findViewById<ViewGroup>(ViewIds.optionsContainer)
        waitFor { rows.childCount == 1 }
        assertEquals("Visa ending in 4242", rows.getChildAt(0).findViewById<TextView>(ViewIds.description).text.toString())
        assertEquals("You can also pay with Google Pay.", screen.findViewById<TextView>(ViewIds.otherOptionsText).text.toString())

        rows.getChildAt(0).findViewById<View>(ViewIds.editButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { rows.childCount == 0 && screen.findViewById<View>(ViewIds.paymentOptionsContainer).visibility == View.VISIBLE }
    }
}

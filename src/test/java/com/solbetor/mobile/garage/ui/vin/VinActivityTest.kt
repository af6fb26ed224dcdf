/*
 * Checks the manual path of the VIN introduction. The manual entry link starts VinEntryActivity
 * for a result. A cancelled result starts nothing, and an OK result with a manual_vin extra starts
 * the verification screen with that VIN under vin.
 */
package com.solbetor.mobile.garage.ui.vin

import android.app.Activity
import android.content.Intent
import android.view.View
import com.solbetor.mobile.garage.ui.vin.entry.VinEntryActivity
import com.solbetor.mobile.garage.ui.vin.introduction.VinActivity
import com.solbetor.mobile.garage.ui.vin.verification.VinVehicleVerificationActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The VIN introduction: a VIN typed goes on to its verification; a cancelled entry stays. */
@RunWith(RobolectricTestRunner::class)
class VinActivityTest {
    @Test
    fun aVinEnteredByHandGoesOnToItsVerification() {
        val activity = Robolectric.buildActivity(VinActivity::class.java, VinActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        activity.findViewById<View>(R.id.manualEntryLink).performClick()
        // The for-result record keeps the intent that receiveResult needs to route each answer
        // back to this request.
        val entry = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VinEntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_CANCELED, null)
        // After a cancel no activity has been started, so the next started one is null.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_OK, Intent().putExtra("manual_vin", "1FTFW1E50JFA00001"))
        val verification = shadowOf(activity).nextStartedActivity
        assertEquals(VinVehicleVerificationActivity::class.java.name, verification.component?.className)
        assertEquals("1FTFW1E50JFA00001", verification.getStringExtra("vin"))
    }
}

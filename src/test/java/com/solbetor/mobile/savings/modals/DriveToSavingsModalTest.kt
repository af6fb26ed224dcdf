/*
 * Checks that the main screen, for a pay member served by the local wallet server, starts the
 * drive-to-savings modal and clears the pending prompt. It also checks that the modal shows the
 * member's discount and that its button starts enrolment. setUp runs the wallet status
 * initialisation and loads the served features before the main screen opens, because the main
 * screen reads the modal's feature while it opens. tearDown clears the experiments and stops the
 * server.
 */
package com.solbetor.mobile.savings.modals

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.savings.R
import com.solbetor.mobile.savings.enrollment.EnrollmentActivity
import com.solbetor.mobile.wallet.WalletTestKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer
import servers.loadServedFeatures

/** The main screen's drive-to-savings prompt, for a pay member whose wallet the local server gives, and its modal. */
@RunWith(RobolectricTestRunner::class)
class DriveToSavingsModalTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
        WalletTestKit.runWalletStatusInit()
        // Sets the stored consent to DENIED before the main screen opens.
        AppComponent.getInstance().dataManagerDelegate.setCuebiqConsent(CuebiqConsent.DENIED)
        // the gate's answer of an earlier start: the main screen reads the modal's feature as it opens
        loadServedFeatures()
    }

    @After
    fun tearDown() {
        Experiments.instance.clear()
        WalletTestKit.stopServer(server)
    }

    @Test
    fun thePromptOpensTheModalWithTheMembersDiscountAndItsButtonStartsEnrolment() {
        val main = openMainScreen()
        val started = mutableListOf<Intent>()
        WalletTestKit.waitFor {
            // Each poll drains every start recorded so far into started, since nextStartedActivity
            // removes what it returns and yields null when none is left, which ends the sequence.
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == DriveToSavingsModal::class.java.name }
        }
        // Once the modal has been started, the prompt is no longer pending.
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isDriveToSavingsPromptPending())

        // The modal is built from the captured intent, which Robolectric recorded but did not
        // launch.
        val modal = Robolectric.buildActivity(DriveToSavingsModal::class.java,
            started.first { it.component?.className == DriveToSavingsModal::class.java.name }).setup().get()
        assertEquals("Save 5¢ a gallon", modal.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("Pay from your car and save 5¢ on every gallon.", modal.findViewById<TextView>(R.id.bodyText).text.toString())
        val button = modal.findViewById<Button>(R.id.startSavingButton)
        assertEquals("Start saving", button.text.toString())
        // The button starts enrolment and finishes the modal.
        button.performClick()
        assertEquals(EnrollmentActivity::class.java.name, shadowOf(modal).nextStartedActivity.component?.className)
        assertTrue(modal.isFinishing)
    }
}

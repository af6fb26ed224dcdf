package com.solbetor.mobile.savings.modals

import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.savings.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The drive-to-savings modal for a wallet member who signed in through the app: the discount her pay program gives. */
@RunWith(RobolectricTestRunner::class)
class DriveToSavingsModalMemberTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun theModalShowsTheDiscountOfTheMembersPayProgram() {
        startAndSignIn("cara", "secret3")
        // the main screen's init loads the served features (the modal's texts) and her wallet
        val main = openMainScreen()
        waitFor { main.backstack.currentTag == "Home" && ServiceLocator.getInstance().walletDataHolder.walletStatus != null }
        val modal = Robolectric.buildActivity(DriveToSavingsModal::class.java, DriveToSavingsModal.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertEquals("Save 5¢ a gallon", modal.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("Pay from your car and save 5¢ on every gallon.", modal.findViewById<TextView>(R.id.bodyText).text.toString())
    }
}

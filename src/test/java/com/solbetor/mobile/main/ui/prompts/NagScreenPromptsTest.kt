/*
 * Tests the home prompt managers' decisions directly against the app's data manager and its
 * "data_manager" preferences, without a main screen. Each manager gets the data manager and a
 * callback that counts its shows in shown. create stands in for the main screen: it adds the
 * manager as a lifecycle observer and moves the lifecycle to ON_CREATE. The should-show checks
 * also advance the stored counters, so the order of calls within a test matters.
 */
package com.solbetor.mobile.main.ui.prompts

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.CuebiqFeature
import com.solbetor.mobile.main.ui.prompts.cuebiq.CuebiqPromptManager
import com.solbetor.mobile.main.ui.prompts.push.NotificationNagScreenManager
import com.solbetor.mobile.main.ui.prompts.share.ShareAppNagScreenManager
import com.solbetor.mobile.main.ui.prompts.signup.SignUpNagScreenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.startAndSignIn
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NagScreenPromptsTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * This is the app-wide data manager; what it stores persists in prefs across calls within a
     * test.
     */
    private val data = AppComponent.getInstance().dataManagerDelegate
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    /**
     * A last count two days back means the next check falls on a new day and is counted.
     */
    private val twoDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
    /**
     * Each manager's show callback increments this.
     */
    private var shown = 0

    /** Shows the prompt as the main screen does: added as an observer of a screen being created. */
    private fun create(prompt: androidx.lifecycle.LifecycleObserver) {
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread check, so the test can drive
            // events directly.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(prompt)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @Test
    fun signUpNagShowsOnTheThirtiethCountedDay() {
        val nag = SignUpNagScreenManager(data) { shown++ }
        // 29 counted days plus today's count makes 30, the showing day.
        data.setSignUpNagCount(29, twoDaysAgo)
        assertTrue(nag.shouldShowSignUpNag())
        assertEquals(30, data.signUpNagCount)
        // counted today already: no second count, no nag
        assertFalse(nag.shouldShowSignUpNag())
        // With 30 already counted two days ago, the next count is 31, past the showing day, so no
        // nag.
        data.setSignUpNagCount(30, twoDaysAgo)
        assertFalse(nag.shouldShowSignUpNag())
        create(nag)
        assertEquals(1, shown)
    }

    @Test
    fun signedUpUsersAreNeverNaggedUnlessForced() {
        val nag = SignUpNagScreenManager(data) { shown++ }
        startAndSignIn("ann", "secret")
        data.setSignUpNagCount(29, twoDaysAgo)
        assertFalse(nag.shouldShowSignUpNag())
        // The count still advances for a signed-in member (29 to 31), even though no nag is due.
        assertEquals(31, data.signUpNagCount)
        // The forced flag, written straight into the preferences, overrides the signed-in rule;
        // commit writes it before the next read.
        prefs.edit().putBoolean("sign_up_nag_forced", true).commit()
        assertTrue(nag.shouldShowSignUpNag())
    }

    @Test
    fun shareNagNeedsFiveLaunchesAndTheSeventhCountedDay() {
        val nag = ShareAppNagScreenManager(data) { shown++ }
        // Six counted days plus a new day makes the seventh, yet there is no nag with fewer than
        // five launches.
        data.setShareAppNagCount(6, twoDaysAgo)
        assertFalse(nag.shouldShowShareNag())
        prefs.edit().putInt("launch_count", 5).commit()
        assertTrue(nag.shouldShowShareNag())
        assertEquals("ShareApp", nag.promptName)
    }

    @Test
    fun notificationNagShowsOnce() {
        val nag = NotificationNagScreenManager(data) { shown++ }
        // The second ON_CREATE, on a new owner, shows nothing because the first show has been
        // recorded.
        create(nag)
        create(nag)
        assertEquals(1, shown)
        assertFalse(nag.shouldShowNotificationNag())
    }

    @Test
    fun cuebiqPromptAsksUntilAnswered() {
        val prompt = CuebiqPromptManager(data, CuebiqFeature.loadFeature(), object : CuebiqPromptManager.CuebiqPromptDelegate {
            override fun showPrompt() {
                shown++
            }
        })
        // In a fresh state there is no consent answer and no dismissal, so the prompt asks.
        assertTrue(prompt.shouldShowPrompt())
        data.cuebiqConsent = CuebiqConsent.DENIED
        assertFalse(prompt.shouldShowPrompt())
        // Even with consent back at NO_ACTION, the dismissed flag alone stops the prompt.
        data.cuebiqConsent = CuebiqConsent.NO_ACTION
        prefs.edit().putBoolean("cuebiq_prompt_dismissed", true).commit()
        assertFalse(prompt.shouldShowPrompt())
    }
}

/*
 * Tests the win-gas card hosted in a profile activity, with an object that records enable and
 * disable calls as its parent section. A member's dynamic card loads the draw, enables the parent,
 * shows the title and countdown, and opens win gas on tap. Saving and restoring into a new card
 * keeps the draw. A guest's static card shows the layout's text at once, and a later dynamic load
 * leads to registration with tap index 21. The last test checks that a disabled WinGasHomeSection
 * is visible again after showStaticContent and loadIfNeeded.
 */
package gbis.gbandroid.ui.home.sections.wingas

import android.content.Context
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import com.solbetor.mobile.common.interfaces.HomeSection.ContentType
import gbis.gbandroid.R
import gbis.gbandroid.ui.profile.ProfileActivity
import gbis.gbandroid.ui.win.registers.WinRegisterActivity
import gbis.gbandroid.ui.win.wingas.WinGasActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.ViewableParent

/**
 * The older home's win-gas card, on an older screen with a section that notes whether it is enabled, and the home's
 * section that hosts it.
 */
@RunWith(RobolectricTestRunner::class)
class WinGasHomeContainerTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val section = object : ViewableParent {
        // Null until the card calls enable or disable, so tests poll for non-null to know a load
        // finished.
        var enabled: Boolean? = null
        override fun enable() { enabled = true }
        override fun disable() { enabled = false }
    }

    /** The card on ann's profile; signed in as ann on the password screen when [member], else a guest's. */
    private fun card(type: ContentType, member: Boolean = true): Pair<ProfileActivity, WinGasHomeContainer> {
        // Sign-in happens before the activity and card are built, so both see a member from the
        // start.
        if (member) startAndSignIn("ann", "secret")
        val host = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(context, true, "ann")).setup().get()
        val card = WinGasHomeContainer(host)
        // Content type and parent are set before any load, since results differ by type and are
        // reported through the parent.
        card.setContentType(type)
        card.setViewableParent(section)
        host.addContentView(card, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return host to card
    }

    @Test
    fun aMembersCardShowsTheDrawWithItsCountdownAndOpensWinGas() {
        val (host, card) = card(ContentType.Dynamic)
        card.load()
        // The progress bar shows right after load, before the draw arrives, and is gone once the
        // parent is enabled.
        assertEquals(View.VISIBLE, card.progressBar.visibility)
        waitFor { section.enabled != null }
        assertEquals(true, section.enabled)
        assertEquals(View.VISIBLE, card.homeWinContainer.visibility)
        assertEquals(View.GONE, card.progressBar.visibility)
        assertEquals("Win $100 in gas", card.homeWinTitle.text.toString())
        assertEquals(View.VISIBLE, card.countdownView.visibility)

        // A card made again (the screen restored) shows the draw it kept, without asking the service.
        val state = Bundle()
        card.saveState(state)
        val restored = WinGasHomeContainer(host)
        restored.restoreState(state)
        assertEquals("Win $100 in gas", restored.homeWinTitle.text.toString())
        assertEquals(View.VISIBLE, restored.homeWinContainer.visibility)
        assertEquals(View.GONE, restored.progressBar.visibility)

        card.findViewById<View>(R.id.goToWinGasButton).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(WinGasActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aGuestsCardShowsTheLayoutsCardAsStaticContentAndTheDrawAsDynamicAndOpensRegister() {
        val (host, card) = card(ContentType.Static, member = false)
        card.load()
        // The static load reports to the parent without waiting, so this assertion needs no poll.
        assertEquals(true, section.enabled)
        assertEquals(View.VISIBLE, card.homeWinContainer.visibility)
        assertEquals(View.GONE, card.countdownView.visibility)
        assertEquals("Win Gas", card.homeWinTitle.text.toString())

        // Cleared so that the wait below sees the dynamic load's own enable, not the static one's.
        section.enabled = null
        card.setContentType(ContentType.Dynamic)
        card.load()
        waitFor { section.enabled != null }
        assertEquals(true, section.enabled)
        assertEquals("Win \$100 in gas", card.homeWinTitle.text.toString())
        card.findViewById<View>(R.id.goToWinGasButton).performClick()
        shadowOf(getMainLooper()).idle()
        val register = shadowOf(host).nextStartedActivity
        assertEquals(WinRegisterActivity::class.java.name, register.component!!.className)
        // 21 is the value the register intent must carry; the 0 default only appears if the extra
        // is missing.
        assertEquals(21, register.getIntExtra("TAP_INDEX", 0))
        // nextStartedActivity consumed the one activity the tap started, so nothing else was
        // started.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun aSectionHiddenForADrawThatCouldNotBeHadShowsAgainWithItsCard() {
        val host = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(context, true, "ann")).setup().get()
        val winGas = WinGasHomeSection(host)
        // disable makes the section GONE; the test then calls showStaticContent and loadIfNeeded
        // and expects both the flag and the visibility restored.
        winGas.disable()
        assertEquals(View.GONE, winGas.visibility)
        winGas.showStaticContent()
        winGas.loadIfNeeded()
        assertFalse(winGas.isDisabled)
        assertEquals(View.VISIBLE, winGas.visibility)
    }
}

/*
 * Builds SampleViewModel on an unconfined dispatcher over the real DefaultSampleInteractor,
 * wrapped so that each call is counted. The tests then feed it intents and read its view state and
 * external events. The counter tells whether a tap reached the interactor, which separates the
 * view model's own field checks from the interactor's refusal.
 */
package mvi.sample

import app.events.testViewModelDependencies
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicInteger

/** The sample login over the app's own interactor: its intents turn into the states and effect the interactor's answer gives. */
@RunWith(RobolectricTestRunner::class)
class SampleViewModelTest {
    private val logins = AtomicInteger()
    /**
     * Counts each login that returns from the real interactor, so the tests can assert how many
     * taps got through.
     */
    private val interactor = object : SampleInteractor {
        private val real = DefaultSampleInteractor()
        override suspend fun login(username: String, password: String) = real.login(username, password).also { logins.incrementAndGet() }
    }

    /**
     * Returns a view model that is attached, active and holding the typed email and password,
     * ready for a login tap.
     */
    private fun login(email: String, password: String) =
        SampleViewModel(Dispatchers.Unconfined, testViewModelDependencies(), interactor).apply {
            attach(SampleArgs())
            activate()
            sendIntent(LoginEvent.OnEmailUpdated(email))
            sendIntent(LoginEvent.OnPasswordUpdated(password))
        }

    @Test
    fun aLoginShowsProgressThenSucceedsWithTheEmailAndARepeatedTapAsksOnce() = runBlocking {
        val model = login("ann@example.com", "secret")
        assertEquals(SampleState.Enabled, model.viewState.actionState)
        model.sendIntent(LoginEvent.OnLoginSelected)
        // The second tap arrives while the first login is in progress, and the count of 1 below
        // shows that it started no second call.
        model.sendIntent(LoginEvent.OnLoginSelected)
        assertEquals(SampleState.Progress, model.viewState.actionState)
        assertEquals(LoginEffect.DidLoginSucceed("ann@example.com"), model.externalEvents.first())
        waitFor { model.viewState.actionState == SampleState.Enabled }
        assertEquals(1, logins.get())
        // A success leaves no user message; the result goes out only as the DidLoginSucceed
        // effect.
        assertNull(model.viewState.userState)
    }

    @Test
    fun aRefusedLoginShowsTheInteractorsErrorAndFieldsThatFailTheChecksNeverReachIt() = runBlocking {
        val model = login("abc", "ab")
        // With abc as the email and ab as the password, the fields fail the view model's checks,
        // so the action starts disabled.
        assertEquals(SampleState.Disabled, model.viewState.actionState)
        model.sendIntent(LoginEvent.OnLoginSelected)
        // The email is checked first, so only its error shows even though the password is too
        // short as well.
        assertEquals(LoginUserState.Error("Invalid email"), model.viewState.userState)
        model.sendIntent(LoginEvent.OnEmailUpdated("invalid"))
        // Editing a field clears the shown error.
        assertNull(model.viewState.userState)
        model.sendIntent(LoginEvent.OnLoginSelected)
        assertEquals(LoginUserState.Error("Password must be greater than 3 characters"), model.viewState.userState)
        // Neither tap reached the interactor, because the view model's checks stopped both.
        assertEquals(0, logins.get())
        model.sendIntent(LoginEvent.OnPasswordUpdated("secret"))
        model.sendIntent(LoginEvent.OnLoginSelected)
        waitFor { model.viewState.userState != null }
        // The username invalid passes the view model's email check but the interactor refuses it;
        // its message is shown as given, and the action is enabled again.
        assertEquals(LoginUserState.Error("Invalid username or password"), model.viewState.userState)
        assertEquals(SampleState.Enabled, model.viewState.actionState)
    }
}

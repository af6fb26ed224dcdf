package servers

import android.view.View
import android.widget.EditText
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.init.TaskQueue
import com.urbanairship.UAirship
import gbis.gbandroid.init.tasks.InitWebServiceInitTask
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A member as the app gets one from the local services: the app's config at start (the main init queue's config task),
 * then the password screen signing in [user] (a member name or an email), whose answer brings the member's auth id.
 */
fun startAndSignIn(user: String, password: String): EnterPasswordActivity {
    UAirship.shared().namedUser.id = null
    val config = AppComponent.getInstance().initComponent().create { true }.mainInitQueueTaskSet().filterIsInstance<InitWebServiceInitTask>().single()
    val queue = TaskQueue(10_000, { }, "main")
    queue.add(config)
    queue.startTasks()
    waitFor { queue.isComplete }

    val app = RuntimeEnvironment.getApplication()
    val screen = Robolectric.buildActivity(EnterPasswordActivity::class.java, EnterPasswordActivity.createIntent(app, user, LoginState.Default)).setup().get()
    screen.findViewById<EditText>(R.id.passwordEditText).setText(password)
    // the typed password reaches the presenter after the field's 300 ms debounce
    val typed = System.currentTimeMillis() + 600
    waitFor { System.currentTimeMillis() > typed }
    screen.findViewById<View>(R.id.loginWithPasswordButton).performClick()
    waitFor { screen.isFinishing }
    assertTrue(AppComponent.getInstance().dataManagerDelegate.isLoggedIn)
    // the app's hand-off of the sign-in (AuthenticationReceiver) is through once Airship names the member: none of it
    // is left running into the next test
    waitFor { UAirship.shared().namedUser.id != null }
    return screen
}

package com.solbetor.mobile.authentication.customizeusername

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.customizeeusername.CustomizeUsernameActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.profile.edit.EditMemberActivity
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** Choosing one's own member name, from the edit-profile screen, through the identity service. */
@RunWith(RobolectricTestRunner::class)
class CustomizeUsernameActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Parsed with the app's shared Gson so the capitalised field names bind as they would from the
     * server. Only MemberId and the address are given, and the email's local part is the name the
     * first test expects to be suggested.
     */
    private val member: WsMember = GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"},
        "Address": {"Country": "USA", "State": "NY", "PostalCode": "10001", "Email": "annlee@example.com"}}""", WsMember::class.java)

    @Before
    fun signIn() {
        // blockingGet() holds the test until the login call completes, so the session exists
        // before the member is stored and the screen opens.
        MemberQueryProvider().login("ann", "secret").blockingGet()
        AppComponent.getInstance().dataManagerDelegate.setMember(member)
    }

    /**
     * Builds the username screen from the exact intent that EditMemberActivity started, so it gets
     * the extras the profile screen really passes rather than ones made up here.
     */
    private fun open(): CustomizeUsernameActivity {
        val editProfile = Robolectric.buildActivity(EditMemberActivity::class.java,
            EditMemberActivity.intentFor(RuntimeEnvironment.getApplication(), member)).setup().get()
        editProfile.findViewById<TextView>(com.solbetor.mobile.profile.R.id.memberIdTextView).performClick()
        // If the click started no activity for result, this is null and the assertion below fails
        // before any screen is built.
        val started = shadowOf(editProfile).nextStartedActivityForResult
        assertNotNull(started)
        return Robolectric.buildActivity(CustomizeUsernameActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun aFreeNameFromTheEmailIsSuggestedAndTaken() {
        val activity = open()
        val field = activity.findViewById<EditText>(R.id.usernameEditText)
        // The suggestion fills the field only after the screen's own request returns, so reading
        // the text at once could see an empty field.
        waitFor { field.text.isNotEmpty() }
        assertEquals("annlee", field.text.toString())
        activity.findViewById<TextView>(R.id.setUsernameButton).performClick()
        waitFor { activity.isFinishing }
        // A successful save finishes the screen with result code 1301, not RESULT_OK.
        assertEquals(1301, shadowOf(activity).resultCode)
        assertNotNull(services.server.member("annlee"))
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        assertEquals("annlee", dataManager.memberId)
        // Once a name has been chosen, the flag for a default-assigned name must be false.
        assertFalse(dataManager.isUsernameDefaultAssigned)
    }

    @Test
    fun aNameOfFewerThanFourCharactersIsRefused() {
        val activity = open()
        waitFor { activity.findViewById<EditText>(R.id.usernameEditText).text.isNotEmpty() }
        // The test waits for the suggestion first, so "ab" replaces a filled field instead of
        // racing the suggestion.
        activity.findViewById<EditText>(R.id.usernameEditText).setText("ab")
        activity.findViewById<TextView>(R.id.setUsernameButton).performClick()
        // No wait is needed here: "ab" has 2 characters, fewer than 4, and the error is set during
        // the click itself.
        assertEquals("A member name has at least 4 characters", activity.findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anotherMembersNameIsTaken() {
        // Registering bob through the members API creates "bobby" on the server, so that name is
        // already taken when ann tries it.
        val bob = Registration().apply { memberId = "bobby"; email = "bob@example.com"; password = "pw"; postalCode = "10001" }
        MemberQueryProvider().query(bob).blockingGet()
        // Calls signIn() again after the registration call, so that ann is again the logged-in and
        // current member when the screen opens.
        signIn()
        val activity = open()
        waitFor { activity.findViewById<EditText>(R.id.usernameEditText).text.isNotEmpty() }
        activity.findViewById<EditText>(R.id.usernameEditText).setText("bobby")
        activity.findViewById<TextView>(R.id.setUsernameButton).performClick()
        // A taken name is only known after the server answers, so the test waits for the error to
        // appear.
        waitFor { activity.findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error != null }
        assertEquals("This member name is taken", activity.findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error.toString())
        assertFalse(activity.isFinishing)
        // ann's record is still found under "ann", showing that the refused rename changed nothing
        // on the server.
        assertNotNull(services.server.member("ann"))
    }
}

/*
 * Exercises the member-profile editor, built from a member parsed from JSON, and checks saves
 * against the local members service. The form shows a state name for its code, enables save only
 * once a field differs, and sends the changes. Another test reaches the editor from the signed-in
 * profile's Edit and reopens it to read the saved city back. The remaining tests cover uploading a
 * picked photo, refusing a save without a postal code, cancelled Google and Facebook sign-ins, and
 * the discard prompt on back.
 */
package com.solbetor.mobile.profile.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.solbetor.mobile.common.di.AppComponent
import java.io.File
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.solbetor.mobile.profile.profileloggedin.openProfile
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** Editing the member's profile: the form from the member, saved to the members service. */
@RunWith(RobolectricTestRunner::class)
class EditMemberActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Only these address fields are set. State holds a code, which the form shows as its full name
     * and sends back unchanged, as the first test asserts.
     */
    private val member: WsMember = GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"}, "Address": {"FirstName": "Ann",
        "LastName": "Lee", "Address1": "1 King St", "City": "Toronto", "Country": "CAN", "State": "ON", "PostalCode": "M5V 1A1",
        "Email": "ann@example.com"}, "SocialNetworks": []}""", WsMember::class.java)

    private fun open() = Robolectric.buildActivity(EditMemberActivity::class.java,
        EditMemberActivity.intentFor(RuntimeEnvironment.getApplication(), member)).setup().get()

    @Test
    fun aChangedAddressIsSavedToTheMembersService() {
        val activity = open()
        assertEquals("Ontario", activity.findViewById<TextView>(R.id.stateInput).text.toString())
        // Save starts disabled because the form matches the member. One changed field enables it,
        // and after a successful save it is disabled again.
        assertFalse(activity.findViewById<TextView>(R.id.saveButton).isEnabled)
        activity.findViewById<EditText>(R.id.cityInput).setText("Ottawa")
        assertTrue(activity.findViewById<TextView>(R.id.saveButton).isEnabled)
        activity.findViewById<TextView>(R.id.saveButton).performClick()
        // The save request completes later, so the test polls the server's member record until
        // City exists.
        waitFor { services.server.member("ann").has("City") }
        assertEquals("Ottawa", services.server.member("ann").get("City").asString)
        assertEquals("ON", services.server.member("ann").get("State").asString)
        // The dialog appears after the save, and by then the screen has set RESULT_OK for its
        // caller.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertFalse(activity.findViewById<TextView>(R.id.saveButton).isEnabled)
    }

    /** The signed-in member's own profile: its Edit opens the editor, and what was saved is what the editor shows again. */
    @Test
    fun theProfilesEditOpensTheEditorAndASavedEditIsReadBack() {
        startAndSignIn("ann", "secret")
        val profile = openProfile(true, "")
        // Each call taps Edit and builds the editor from the intent the profile just started. The
        // second call therefore gets whatever the profile passes in after the save.
        fun editor(): EditMemberActivity {
            profile.findViewById<View>(R.id.toolbar_profile_logged_in_edit).performClick()
            return Robolectric.buildActivity(EditMemberActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        }
        val first = editor()
        first.findViewById<EditText>(R.id.cityInput).setText("Ottawa")
        first.findViewById<EditText>(R.id.postalCodeInput).setText("10001")
        first.findViewById<View>(R.id.stateInput).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        first.findViewById<TextView>(R.id.saveButton).performClick()
        waitFor { services.server.member("ann").get("City")?.asString == "Ottawa" && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The first editor is finished before reopening, and the profile's next started activity
        // becomes the new editor's intent.
        first.finish()
        assertEquals("Ottawa", editor().findViewById<EditText>(R.id.cityInput).text.toString())
    }

    @Test
    fun aPickedPhotoIsUploadedToTheMembersProfile() {
        // Unlike the other tests, this one stores the member in the data manager and grants camera
        // permission before opening the editor. As a result, the photo tap starts the chooser at
        // once.
        AppComponent.getInstance().dataManagerDelegate.setMember(member)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // An 8×8 PNG in the cache dir gives the chooser's answer a real file URI to read and
        // upload.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open()
        activity.findViewById<View>(R.id.profileImageViewContainer).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started with request code 1300, and receiveResult replies to that same
        // request.
        assertEquals(1300, chooser.requestCode)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The upload is confirmed by a PhotoKey on the server's member record. RESULT_OK is set
        // separately, so it is awaited too.
        waitFor { services.server.member("ann").has("PhotoKey") }
        waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aProfileWithoutPostalCodeIsNotSent() {
        val activity = open()
        activity.findViewById<EditText>(R.id.postalCodeInput).setText("")
        activity.findViewById<TextView>(R.id.saveButton).performClick()
        // One idle lets the toast post. Nothing is sent, so the server record still has no
        // PostalCode.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please enter your postal code", ShadowToast.getTextOfLatestToast())
        assertNull(services.server.member("ann").get("PostalCode"))
    }

    /** Social sign-in as the screen drives it: Google's sign-in opens for its answer, Facebook's answers at once; both
     *  services are stand-ins that answer cancelled, so the accounts stay unlinked. */
    @Test
    fun aCancelledSocialSignInLeavesTheAccountsUnlinked() {
        val activity = open()
        activity.findViewById<View>(R.id.googleButton).performClick()
        val google = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.action)
        // The Google sign-in's answer is returned as RESULT_CANCELED with no data intent.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
        activity.findViewById<View>(R.id.facebookButton).performClick()
        // Facebook's login locks the screen's orientation while its sign-in is open (unlocked 500 ms after the answer).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        // Idling delivers Facebook's cancelled answer, and both buttons keep their connect labels.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Connect Google", activity.findViewById<TextView>(R.id.googleButton).text.toString())
        assertEquals("Connect Facebook", activity.findViewById<TextView>(R.id.facebookButton).text.toString())
    }

    @Test
    fun backWithChangesAsksBeforeDiscarding() {
        val activity = open()
        activity.findViewById<EditText>(R.id.firstNameInput).setText("Anne")
        // A changed first name makes back show a discard dialog instead of finishing. Restoring
        // the original value makes the form match the member again, so the second back finishes at
        // once.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        activity.findViewById<EditText>(R.id.firstNameInput).setText("Ann")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

/*
 * Exercises the partner-offer activity and its presenter against the local web services. It covers
 * the WebView's first URL on the app's web base URL, the login card that follows the page
 * fragment, the login screen, rewriting a foreign page onto the web host, and the camera flow that
 * answers the page's file chooser. Most tests call the activity's own presenter with page URLs,
 * standing in for the WebView's callbacks. The last test builds a second presenter on a recording
 * view and a fresh LiveDataManager, so the login state is set by hand and only the loaded URLs are
 * checked.
 */
package com.solbetor.mobile.loyalty

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.loyalty.kouponmedia.MillerCoorsActivity
import com.solbetor.mobile.loyalty.kouponmedia.MillerCoorsPresenter
import com.solbetor.mobile.loyalty.kouponmedia.MillerCoorsView
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The MillerCoors partner offer: its pages on the app's web host, the login card, the receipt photo, the done page. */
@RunWith(RobolectricTestRunner::class)
class MillerCoorsActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Read through a getter, so each use gets the current web base URL from the service locator.
     */
    private val web get() = ServiceLocator.getComponent().getDataManagerDelegate().getWebBaseUrl()

    private fun open() = Robolectric.buildActivity(MillerCoorsActivity::class.java,
        MillerCoorsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    @Test
    fun theOfferOpensOnTheWebHostAndASignedOutMemberIsAskedToLogIn() {
        val activity = open()
        val webView = activity.findViewById<BridgedWebView>(R.id.webView).getChildAt(0) as WebView
        // The web base URL points at the local server, so the offer page is served by it.
        assertTrue(web.startsWith("http://127.0.0.1"))
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("$web/ad/miller/go", shadowOf(webView).lastLoadedUrl)

        // The age gate fragment keeps the login card hidden; the details fragment, with no member
        // signed in, shows it.
        activity.presenter.onPageFinished("$web/ad/miller/go#!/ageGate")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loginCard).visibility)
        activity.presenter.onPageFinished("$web/ad/miller/go#!/details")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginCard).visibility)

        activity.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(RegistrationEmailAddressActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A page finished on another host is reloaded on the web base URL's host over https,
        // keeping the path and query.
        activity.presenter.onPageFinished("https://elsewhere.example/ad/miller/save?x=1")
        assertEquals("https://${web.substringAfter("://")}/ad/miller/save?x=1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theReceiptPhotoIsTakenWithTheCameraAndHandedToThePage() {
        val app = RuntimeEnvironment.getApplication()
        // Registers an activity that resolves the image-capture intent, so the camera intent has a
        // target.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        val activity = open()
        var chosen: Array<Uri>? = null
        activity.presenter.onShowFileChooser(null, ValueCallback { chosen = it }, null)
        // Without the permission, the chooser first requests the camera permission alone.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant goes to the shadow application and is then reported to the activity directly,
        // as the system would after the dialog.
        activity.onRequestPermissionsResult(6, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(activity).nextStartedActivityForResult
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture output Uri comes from the app's file provider authority.
        assertEquals("gbis.gbandroid.fileprovider", output.authority)

        // The result is delivered for the intent the activity started, and the chooser callback
        // gets back the Uri that was put in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(output, chosen!!.single())
    }

    @Test
    fun aCancelledPhotoTellsThePageNoFileWasChosen() {
        // The permission is granted before opening, so the chooser starts the camera at once with
        // no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open()
        val answers = mutableListOf<Array<Uri>?>()
        activity.presenter.onShowFileChooser(null, ValueCallback { answers += it }, null)

        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A single null answer: the callback is called exactly once, with no files.
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun aSignedInMemberPastTheAgeGateIsTakenToTheDonePage() {
        val loaded = mutableListOf<String>()
        // Every view call except loadUrl does nothing, so the test sees only the URLs the
        // presenter asks to load.
        val view = object : MillerCoorsView {
            override fun loadUrl(url: String) { loaded += url }
            override fun setupWebView() = Unit
            override fun hideWebProgress() = Unit
            override fun hideCardView() = Unit
            override fun removeSaveButton() = Unit
            override fun requestCameraPermission() = Unit
            override fun openLogin() = Unit
            override fun finish() = Unit
        }
        val activity = open()
        val liveData = LiveDataManager()
        val component = ServiceLocator.getComponent()
        // The activity is passed for three of the presenter's parameters, and the other
        // dependencies come from the shared component.
        val presenter = MillerCoorsPresenter(view, component.getAnalyticsDelegate(), activity, component.getCrashReporter(), liveData,
            component.getDataManagerDelegate(), activity, activity)
        // Setting a member id marks a signed-in member before any page finishes.
        liveData.loginStateLiveData().value = "member-7"
        presenter.onPageFinished("$web/ad/miller/go#!/ageGate")
        presenter.onPageFinished("$web/ad/miller/go#!/details")
        presenter.onPageFinished("$web/ad/miller/go#!/receipt")
        presenter.onPageFinished("$web/ad/miller/go#!/done")
        // Only the last load is checked: after the done fragment, the presenter loads the done
        // path on the web base URL.
        assertEquals("$web/ad/miller/done", loaded.last())
    }
}

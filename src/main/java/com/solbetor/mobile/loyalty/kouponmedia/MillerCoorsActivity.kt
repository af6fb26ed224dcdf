/*
 * Hosts a bridged web view and implements the view interface that the presenter drives, and it
 * hands the web view's page and bridge callbacks to that presenter during setup. Taking a photo
 * runs through both classes in turn. The presenter asks for camera permission, this activity
 * launches a capture intent that writes to a FileProvider URI, and the result hands that URI back
 * to the presenter. pendingPhotoUri is the state shared between launching the capture and reading
 * its result, so the result code must match the one used at launch.
 */
package com.solbetor.mobile.loyalty.kouponmedia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import unnamed.Ids
import unnamed.Layouts
import unnamed.Strings

class MillerCoorsActivity : BaseActivity(), MillerCoorsView {

    companion object {
        fun createIntent(context: Context) = Intent(context, MillerCoorsActivity::class.java)

        /**
         * Request code that ties the capture launched in requestCameraPermission to the matching
         * branch in onActivityResult.
         */
        private const val CODE_FILE_CHOOSER_RESULT = 524
    }

    override val analyticsContext = "Koupon_Media"

    override val screenName = "Miller_Coors_Webview"

    override fun getToolbar(): Toolbar? = findViewById(Ids.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById(Ids.appBar)

    override fun getLayoutId(): Int = Layouts.activity_miller_coors

    @Inject
    lateinit var presenter: MillerCoorsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Content URI the camera was told to write to; it is null when no output file could be
     * created.
     */
    private var pendingPhotoUri: Uri? = null

    /**
     * Builds the capture intent. Only when some activity can handle it does this create a file and
     * attach its URI as EXTRA_OUTPUT; otherwise the bare intent is returned.
     */
    private fun createImageCaptureIntent(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            if (resolveActivity(packageManager) != null) {
                val imageFile = try {
                    createImageFile()
                } catch (ex: IOException) {
                    presenter.reportError(ex)
                    pendingPhotoUri = null
                    null
                }

                imageFile?.also {
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws.
                    pendingPhotoUri = FileProvider.getUriForFile(
                            this@MillerCoorsActivity,
                            "${packageName}.fileprovider",
                            it
                    )
                    putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri)
                }
            }
        }

        return intent
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = getExternalFilesDir(null)
        return File.createTempFile(
                "JPEG_${timestamp}.jpg",
                ".jpg",
                storageDir
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_FILE_CHOOSER_RESULT) {
            // The result intent is ignored because the camera writes to the EXTRA_OUTPUT URI.
            // A cancelled capture answers the web page's callback with no file.
            presenter.onFileChosen(pendingPhotoUri.takeIf { resultCode == Activity.RESULT_OK })
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        val loginButton = findViewById<Button>(Ids.loginButton)
        loginButton.onClick(null, presenter::loginButtonClicked)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // When the permission is granted, requestCameraPermission runs again and now takes the
        // capture branch; a denial or an empty result closes the activity.
        if (requestCode == 6) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission()
            } else {
                finish()
            }
        }
    }

    override fun hideCardView() {
        findViewById<CardView>(Ids.loginCard).hide()
    }

    /**
     * Shows the login card, then injects a script that checks for the save link every 250 ms and
     * hides it. The timer stops once the link is found, because the page may not have rendered the
     * link yet.
     */
    override fun removeSaveButton() {
        findViewById<CardView>(Ids.loginCard).show()
        findViewById<BridgedWebView>(Ids.webView).evaluateJavascript("""
                (function () {
                    var interval;
                    function removeButton() {
                        var e = document.querySelector('a[href="https://mobile-app.fuelapp.example/ad/miller/save"]');
                        if (e) { e.style.display = 'none'; clearInterval(interval); }
                    }
                    interval = setInterval(removeButton, 250);
                })()
        """)
    }

    override fun setupWebView() {
        findViewById<BridgedWebView>(Ids.webView).apply {
            // The presenter receives both page events and bridge method calls.
            setListener(this@MillerCoorsActivity.presenter)
            setBridgeCallback(this@MillerCoorsActivity.presenter)
        }
    }

    override fun requestCameraPermission() {
        // Without camera permission, the system prompt is requested with a rationale, and its
        // answer returns through onRequestPermissionsResult.
        if (SettingsNavigator.hasCameraPermission(this)) {
            startActivityForResult(createImageCaptureIntent(), CODE_FILE_CHOOSER_RESULT)
        } else {
            SettingsNavigator.requestCameraPermission(this, getString(Strings.permissionRationale))
        }
    }

    override fun loadUrl(url: String) {
        findViewById<BridgedWebView>(Ids.webView).load(url)
    }

    override fun openLogin() {
        startActivity(intentDelegate.getLoginIntent(this))
    }

    override fun hideWebProgress() {
        findViewById<BridgedWebView>(Ids.webView).hideProgress()
    }
}

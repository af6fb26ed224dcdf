/*
 * Introduction screen for adding a vehicle by VIN, offering two routes: scanning a barcode or
 * typing the VIN. The scan button and the manual entry link forward their clicks to the presenter.
 * The presenter answers with openBarcodeScanner or openManualEntry, and each of those launches its
 * screen for a result under its own request code. onActivityResult hands the returned string,
 * which may be null, back to the presenter. The presenter can then call openVinVerification or
 * showErrorMessage.
 */
package com.solbetor.mobile.garage.ui.vin.introduction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.vin.entry.VinEntryActivity
import com.solbetor.mobile.garage.ui.vin.scanner.BarcodeCaptureActivity
import com.solbetor.mobile.garage.ui.vin.verification.VinVehicleVerificationActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.ActionBarTitleRes
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3

internal class VinActivity : BaseActivity(), VinIntroductionView {
    @Inject
    lateinit var presenter: VinIntroductionPresenter

    override val analyticsSource: AnalyticsSource
        get() = this

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String?
        get() = "VIN_ENTRY"

    override fun getLayoutId() = LayoutIds3.activity_vin

    /**
     * Defers to the base class for the app bar, while the toolbar is looked up by id.
     */
    override fun getAppBarLayout(): AppBarLayout? = super.getAppBarLayout()

    override fun getToolbar(): Toolbar? = findViewById(ViewIds3.toolbar)

    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.setIcon(ActionBarTitleRes.action_bar_icon)
        val introductionTextView = findViewById<TypeFaceTextView>(ViewIds3.vinDescription)
        val message = getString(StringIds2.vin_description)
        introductionTextView.text = AnalyticsUtils.formatText(message)

        val manualEntryLink = findViewById<TextView>(ViewIds3.manualEntryLink)
        // Both controls only forward the click, so the choice of screen to open is made in the
        // presenter.
        ViewUtils.setClickAction(manualEntryLink, null, presenter::onManualEntryClick)
        val scanVinButton = findViewById<Button>(ViewIds3.scanVinButton)
        ViewUtils.setClickAction(scanVinButton, null, presenter::onScanVinClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These codes must match the ones used in openBarcodeScanner (7878) and openManualEntry
        // (7879). A result that is not RESULT_OK, or a result with any other code, skips the
        // presenter.
        when (requestCode) {
            // Result of the barcode scanner
            7878 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The intent or its extra can be missing, so the presenter may receive null
                    // here. "BARCODE_VALUE" must match the key set by
                    // BarcodeCaptureActivity.finishWithBarcode.
                    presenter.onBarcodeScanned(data?.getStringExtra("BARCODE_VALUE"))
                }
            }
            // Result of the manual VIN entry
            7879 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onManualVinEntered(data?.extras?.getString("manual_vin"))
                }
            }
        }

        // super runs for every request code after the VIN cases, so results for other requests
        // still reach the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun hasCameraPermission() = SettingsNavigator.hasCameraPermission(this)

    override fun openBarcodeScanner() {
        startActivityForResult(BarcodeCaptureActivity.createIntent(this), 7878)
    }

    override fun openManualEntry() {
        startActivityForResult(VinEntryActivity.createIntent(this), 7879)
    }

    /**
     * Started without a result request, so this screen stays underneath the verification screen,
     * which receives the VIN in its intent.
     */
    override fun openVinVerification(vin: String) {
        startActivity(VinVehicleVerificationActivity.createIntent(this, vin))
    }

    override fun showErrorMessage() {
        SettingsNavigator.showError(this, getString(StringIds2.vin_error_message))
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, VinActivity::class.java)
    }
}

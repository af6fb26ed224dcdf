/*
 * Lets the user either scan a driver's license with the camera or skip to manual entry, and both
 * paths end on the web view quote screen. A scan tap first checks the camera permission and asks
 * for it with request code 10 if it is missing. onRequestPermissionsResult picks up that same code
 * and either opens the scanner or shows a toast. A scanned license is handed to
 * setDriversLicenseScan before navigating, so the view model holds it when the web screen opens.
 * Each button tap is tracked by a fixed name.
 */
package com.mirefen.partnersdk.quotes.views

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.RootPartner
import com.mirefen.partnersdk.common.extensions.navigate
import com.mirefen.partnersdk.common.views.LicenseScanner
import com.mirefen.partnersdk.common.views.RootFragment

import kotlinx.android.synthetic.main.fragment_scan_license_info.*

internal class RootQuoteScanLicenseInfoFragment : RootFragment() {
    companion object {
        const val SCREEN_NAME = "Scan License Info"
    }

    // region Permissions
    private val isCameraPermissionGranted
        get() = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
    // endregion

    private fun setup() {
        setupOnClicks()
    }

    private fun setupOnClicks() {
        btnScanLicense.setOnClickListener {
            quoteFlowViewModel.trackButtonClicked("BUTTON_SCAN_LICENSE")
            if (isCameraPermissionGranted) {
                showLicenseScanner()
            } else {
                // The code 10 must match the branch in onRequestPermissionsResult, because the
                // answer arrives there asynchronously rather than here.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
            }
        }
        btnManuallyEnter.setOnClickListener {
            quoteFlowViewModel.trackButtonClicked("BUTTON_MANUALLY_ENTER")
            navigate(R.id.action_rootQuoteScanLicenseInfoFragment_to_rootQuoteWebViewFragment)
        }
        btnBack.setOnClickListener {
            onBackPressed()
        }
        btnClose.setOnClickListener { requireActivity().finish() }
    }

    private fun showLicenseScanner() {
        // The callback dismisses the dialog itself, then stores the license and navigates.
        LicenseScanner.newInstance { dialog, license ->
            dialog.dismiss()

            quoteFlowViewModel.setDriversLicenseScan(license)
            navigate(R.id.action_rootQuoteScanLicenseInfoFragment_to_rootQuoteWebViewFragment)
        }.apply {
            // Shown through childFragmentManager, so the dialog belongs to this fragment, and
            // tagged with LicenseScanner.TAG.
            show(this@RootQuoteScanLicenseInfoFragment.childFragmentManager, LicenseScanner.TAG)
        }
    }

    // region RootFragment
    override fun onBackPressed() {
        // The result of navigateUp is ignored here, unlike on the info screen, so a press with
        // nothing to pop does nothing.
        findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_scan_license_info,
            container,
            false,
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            10 -> {
                // The permission is checked again instead of reading grantResults, so a denied
                // request, or a cancelled one whose grantResults is empty, falls through to the
                // toast.
                if (isCameraPermissionGranted) {
                    showLicenseScanner()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Camera permission is required",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RootPartner.rootComponent.inject(this)

        super.onViewCreated(view, savedInstanceState)
        setup()
        quoteFlowViewModel.trackScreenViewed(SCREEN_NAME)
    }
    // endregion
}

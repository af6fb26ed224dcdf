package com.solbetor.mobile.savings.enrollment.flow.license

/**
 * The licence page of enrolment (its view is in no file of the tree): what it tells the enrolment, the member asking to
 * scan the licence's barcode.
 */
interface LicenseStepView {
    interface LicenseStepListener {
        fun onScanLicenseClicked()
    }
}

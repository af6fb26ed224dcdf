package com.solbetor.mobile.savings.enrollment.licensescanner

import com.solbetor.mobile.savings.enrollment.licensescanner.LicenseScannerViewModel.WorkflowState

/** The licence scanner's state: where the scan is, the licence read (once one is) and whether the flash is on. */
data class ScanState(
    val workflowState: WorkflowState? = null,
    val license: DriversLicense? = null,
    val flashEnabled: Boolean = false
)

package analytics

import analytics.events.AnalyticsEvent

/** The receipt upload screen's events: back pressed, the discard dialog cancelled or confirmed, the upload completed. */
data object ReceiptScanBackPressed : AnalyticsEvent(name = "receipt_scan_upload_back", parameters = emptyMap())

data object ReceiptScanModalCancelled : AnalyticsEvent(name = "receipt_scan_upload_modal_cancelled", parameters = emptyMap())

data object ReceiptScanModalDiscarded : AnalyticsEvent(name = "receipt_scan_upload_modal_discarded", parameters = emptyMap())

data object ReceiptScanUploadCompleted : AnalyticsEvent(name = "receipt_scan_upload_completed", parameters = emptyMap())

package analytics.events

/** The receipt camera's events: the screen shown, a picture taken, the discard dialog confirmed or cancelled. */
data object CameraScreenViewedEvent : AnalyticsEvent(name = "receipt_scan_camera_view", parameters = emptyMap())

data object CameraPictureCapturedEvent : AnalyticsEvent(name = "receipt_scan_picture_captured", parameters = emptyMap())

data object CameraDiscardConfirmedEvent : AnalyticsEvent(name = "receipt_scan_discard_confirmed", parameters = emptyMap())

data object CameraDiscardCancelledEvent : AnalyticsEvent(name = "receipt_scan_discard_cancelled", parameters = emptyMap())

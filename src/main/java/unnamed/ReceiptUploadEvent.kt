package unnamed

/** A receipt's photo went up for a claimed fuel-discount offer. */
class ReceiptUploadEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Receipt_Uploaded"
    }
}

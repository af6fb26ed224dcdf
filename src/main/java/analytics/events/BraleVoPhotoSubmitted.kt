/*
 * Builds a receipt_scan_photo_submitted event, with photo_count already passed as a String.
 */
package analytics.events

public data class BraleVoPhotoSubmitted(
    private val photo_count: String
) : AnalyticsEvent(
    name = "receipt_scan_photo_submitted",
    parameters = linkedMapOf(
        "photo_count" to photo_count
    )
)

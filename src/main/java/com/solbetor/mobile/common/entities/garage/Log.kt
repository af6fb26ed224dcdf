/*
 * Subclasses must override every property here; the converter in LogPOI.kt fills them from a
 * web-service log.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.LogType
import org.threeten.bp.OffsetDateTime

/** What every garage log (fuel, oil change, maintenance) holds. */
abstract class Log {
    abstract var guid: String
    abstract var transactionId: String?
    abstract var totalCost: String
    abstract var purchaseDate: OffsetDateTime
    abstract var vehicleGuid: String
    abstract var odometer: Int?
    abstract var currency: String?
    abstract var notes: String?
    abstract var poiId: Int?
    abstract var location: Location?
    abstract var logType: LogType
    /**
     * Set after construction by the converter, which uses COMPLETE when the service sends no
     * status.
     */
    abstract var status: LogStatusType
}

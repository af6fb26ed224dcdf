package com.selrator.appex.core.api.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi writes the JSON keys exactly as the property names. date is text holding Unix seconds. Its
 * default is read from the clock when the object is constructed.
 */
@JsonClass(generateAdapter = true)
class DataSaleOptOutRequest(
    @Json(name = "adId")
    val adId: String,
    @Json(name = "orgId")
    val orgId: String,
    @Json(name = "userId")
    val userId: String,
    @Json(name = "date")
    val date: String = (System.currentTimeMillis() / 1000L).toString()
) {
    /**
     * IDs default to an empty string and are never validated. date defaults to the time the
     * Builder was created, not the time build() runs. For example, 5_250 ms becomes 5.
     */
    class Builder {
        private var adId: String = ""
        private var orgId: String = ""
        private var userId: String = ""
        private var date: Long = System.currentTimeMillis() / 1000L

        /**
         * Sets the advertising identifier for device subject of the opt-Out request
         *
         * @param adId is used to identify a device
         * @return Builder
         */
        fun adId(adId: String): Builder {
            this.adId = adId
            return this
        }

        /**
         * Sets the organization identifier associated with the given device
         *
         * @param orgId is used to identify the given organization
         * @return Builder
         */
        fun orgId(orgId: String): Builder {
            this.orgId = orgId
            return this
        }

        /**
         * Sets the user identifier associated with the app experience and session
         *
         * @param userId is used to identify the current user
         * @return Builder
         */
        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }

        /**
         * Sets the date to be associated with the given request
         *
         * @param date unix time to be recorded as a string
         * @return Builder
         */
        fun date(date: Long): Builder {
            // The value is stored as given and never converted. Passing milliseconds yields a
            // value 1000 times too large.
            this.date = date
            return this
        }

        /**
         * @return a [DataSaleOptOutRequest] object with the input provided
         */
        fun build(): DataSaleOptOutRequest {
            // date becomes its decimal text, so 5L is sent as "5".
            return DataSaleOptOutRequest(
                adId = adId,
                orgId = orgId,
                userId = userId,
                date = date.toString()
            )
        }
    }
}

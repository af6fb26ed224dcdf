/*
 * Reply to a prize claim; Success stays false when the JSON omits it.
 */
package com.solbetor.mobile.webservices.entities.webapi.instantwin

import com.google.gson.annotations.SerializedName

class ClaimInstantWinPrizeResponsePayload {
    @SerializedName("Success")
    var success: Boolean = false
        private set
}

/*
 * Maps a passport error body to nullable fields and, being a Throwable, can be thrown directly.
 */
package com.solbetor.mobile.webservices.entities.passport

import com.google.gson.annotations.SerializedName

class PassportErrorResponse(
        @SerializedName("error_description")
        val description: String?,
        @SerializedName("error")
        val error: String?) : Throwable()

/*
 * Wraps the single integer that Gson reads from the immediateAppUpdateVersion JSON key.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class InAppUpdateVersionsPayload (
        @SerializedName("immediateAppUpdateVersion")
        var immediateAppUpdateVersion: Int
)

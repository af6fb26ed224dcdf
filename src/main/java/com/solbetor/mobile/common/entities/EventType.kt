/*
 * Kinds of tracked event, serialized by Gson as "impression" or "click".
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

enum class EventType {

    @SerializedName("impression")
    IMPRESSION,

    @SerializedName("click")
    CLICK

}

/*
 * Marks where a price came from, mapped by Gson to lowercase strings.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

enum class PriceSourceStamp {

    @SerializedName("datafeed")
    DATA_FEED,

    @SerializedName("owner")
    OWNER,

    @SerializedName("member")
    MEMBER,

    @SerializedName("visitor")
    VISITOR,

    /**
     * With no SerializedName, Gson reads and writes this constant by its name, "UNKNOWN".
     */
    UNKNOWN
}

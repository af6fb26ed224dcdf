/*
 * Gas brand record for Gson, where SerializedName maps the capitalized JSON keys and a missing
 * name stays null.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class Brand(@SerializedName("GasBrandId")
                 var gasBrandId: Int = 0,
                 @SerializedName("GasBrandVersion")
                 var gasBrandVersion: Int = 0,
                 @SerializedName("GasBrandName")
                 var gasBrandName: String? = null)

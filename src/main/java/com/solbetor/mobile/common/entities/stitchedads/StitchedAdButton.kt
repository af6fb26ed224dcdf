/*
 * Describes a stitched ad button: its label and its text, background and border colours, each read
 * by Gson as a string.
 */
package com.solbetor.mobile.common.entities.stitchedads

import com.google.gson.annotations.SerializedName

data class StitchedAdButton(
    @SerializedName("Text")
    val text: String,
    @SerializedName("TextColor")
    val textColor: String,
    @SerializedName("BackgroundColor")
    val backgroundColor: String,
    @SerializedName("BorderColor")
    val borderColor: String
)

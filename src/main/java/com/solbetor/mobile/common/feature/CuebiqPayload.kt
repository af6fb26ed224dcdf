package com.solbetor.mobile.common.feature

import com.google.gson.annotations.SerializedName

/** The location-sharing prompt's texts: the first prompt and the one shown again later. */
data class CuebiqPayload(
    @SerializedName("new_user_text") val primer: PromptContent,
    @SerializedName("existing_user_text") val reprompt: PromptContent
)

data class PromptContent(
    val usHtml: String,
    val caHtml: String,
    @SerializedName("button") val buttonText: String,
    val disclaimer: String
)

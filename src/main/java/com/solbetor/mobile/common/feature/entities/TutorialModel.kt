/*
 * Holds an optional title and description; since both default to null, Kotlin also generates a
 * no-argument constructor.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class TutorialModel(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null
)

/*
 * Commute path record, parcelable through Parcelize and serializable through
 * kotlinx.serialization, keeping its snake_case property names as the serialized keys.
 */
package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class CommutePath(val path_id: Int, val path_latest_trip: String, val path_count: Int, val path_probability: Double) : Parcelable

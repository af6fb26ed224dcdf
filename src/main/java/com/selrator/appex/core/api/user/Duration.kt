/*
 * Minimum, median and maximum integers, parcelable via Parcelize and serializable via
 * kotlinx.serialization.
 */
package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Duration(val minimum: Int, val median: Int, val maximum: Int) : Parcelable

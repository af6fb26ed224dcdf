/*
 * Token refresh failure exception that can also be passed in a Parcel and serialized.
 */
package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SessionTokenRefreshException(
    override val message: String,
    @Contextual override val cause: Throwable = Throwable()
) : Exception(message, cause), Parcelable

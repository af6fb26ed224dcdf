package com.selrator.appex

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.CoreArityProvider
import kotlinx.serialization.Serializable

@Serializable
data class CoreArityUser(
    val coreUserId: String,
    val coreDeviceIds: String,
    val coreOrgIds: String) : CoreArityProvider.ArityUser(coreUserId,coreDeviceIds,coreOrgIds), Parcelable {
    class Creator : Parcelable.Creator<CoreArityUser> {
        override fun createFromParcel(parcel: Parcel): CoreArityUser {
            parcel.run {
                // Read order must match writeToParcel: user, device, org. The cast throws if a
                // null string was written.
                val userId = readString() as String
                val deviceId = readString() as String
                val orgId = readString() as String
                return CoreArityUser(userId,deviceId,orgId)
            }
        }
        override fun newArray(size: Int): Array<CoreArityUser?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    override fun describeContents(): Int { return 0 }

    /**
     * Only the three ids are written; mobile and refresh tokens are not, so a copy rebuilt by
     * Creator carries neither.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(coreUserId)
        out.writeString(coreDeviceIds)
        out.writeString(coreOrgIds)
    }

    class Builder {
        private lateinit var bUserId: String
        private lateinit var bDeviceId: String
        private lateinit var bOrgId: String
        /**
         * Tokens default to null and reach the constructor unchanged when mobileToken or
         * refreshToken is never called.
         */
        private var bMobileToken: String? = null
        private var bRefreshToken: String? = null

        /**
         * String representation of user's unique identifier.
         *
         * @return Builder
         */
        fun userId(userId: String) = apply { bUserId = userId }

        /**
         * String representation of user's unique device identifier.
         *
         * @return Builder
         */
        fun deviceId(deviceId: String) = apply { bDeviceId = deviceId }

        /**
         * String representation of organization's unique identifier.
         *
         * @return Builder
         */
        fun orgId(orgId: String) = apply { bOrgId = orgId }

        /**
         * String representation of user's mobile token.
         *
         * @return Builder
         */
        internal fun mobileToken(mobileToken: String) = apply { bMobileToken = mobileToken }

        /**
         * String representation of user's refresh token.
         *
         * @return Builder
         */
        internal fun refreshToken(refreshToken: String) = apply { bRefreshToken = refreshToken }

        /**
         * Constructs a new [CoreArityUser] based upon the current values of the [Builder].
         *
         * @return CoreArityUser
         *
         * @throws [UninitializedPropertyAccessException] Throws when [userId], [deviceId] or [orgId] were not properly initialized.
         */
        fun build() = CoreArityUser(
            bUserId,
            bDeviceId,
            bOrgId,
            bMobileToken,
            bRefreshToken
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreArityUser> = Creator()
    }

    /**
     * A blueprint that defines the data that is provided to the Arity SDK.
     *
     * @property userId String unique identifier for the end user of your application.
     * @property deviceId String unique identifier for the end user's device.
     * @property orgId String unique identifier that represents your organization.
     * @property mobileToken Optional string representation of user's mobile token.
     * @property refreshToken Optional string representation of user's refresh token.
     */
    private constructor(
        userId: String,
        deviceId: String,
        orgId: String,
        mobileToken: String? = null,
        refreshToken: String? = null
    ) : this(userId, deviceId, orgId) {
        // Tokens are applied through the parent's setters after the primary constructor has stored
        // the three ids; null is passed through when unset.
        this.mobileToken = mobileToken
        this.refreshToken = refreshToken
    }

}

/*
 * Serializes to JSON as an outer object whose single "credentials" key holds a nested object with
 * the member id, authentication id and key, all required at construction.
 */
package com.solbetor.mobile.webservices.entities.passport

import com.google.gson.annotations.SerializedName

class PassportCredentials {
    constructor(credentials: Credentials) {
        this.credentials = credentials
    }

    @SerializedName("credentials")
    internal var credentials: Credentials

    class Credentials {
        constructor(memberId: String, authId: String, key: String) {
            this.memberId = memberId
            this.authId = authId
            this.key = key
        }

        @SerializedName("memberId")
        internal var memberId: String

        /**
         * The property authId is written under the JSON key authenticationId, so renaming the
         * Kotlin property does not change the JSON.
         */
        @SerializedName("authenticationId")
        internal var authId: String

        @SerializedName("key")
        internal var key: String
    }
}

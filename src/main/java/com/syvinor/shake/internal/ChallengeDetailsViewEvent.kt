package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo

/** The credentials and identity Shake.start was given. */
internal object ChallengeDetailsViewEvent {
    private var clientId = ""
    private var clientSecret = ""
    private var testMode = false

    @JvmStatic fun set(clientId: String, clientSecret: String, testMode: Boolean = false) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.testMode = testMode
    }

    @JvmStatic fun getClientId() = clientId
    @JvmStatic fun getClientSecret() = clientSecret
    /** In test mode the SDK does not fetch a token; it registers the app straight away. */
    @JvmStatic fun isTestMode() = testMode
    @JvmStatic fun getBundleId() = ApiClientFactory.getAppId()
    @JvmStatic fun getPlatformInfo(): DeviceInfo = ApiClientFactory.deviceInfo()
}

/*
 * Read-only values an implementation supplies: the app, organisation, user, SDK and engine
 * versions, and the device's carrier, make, model, OS and locale.
 */
package com.selrator.sdk.config

interface ConfigurationSetupModel {
    val appPackage: String

    val appVersion: String

    val orgId: String

    val userId: String

    val sdkVersion: String

    val drivingEngineVersion: String

    val deviceId: String

    val carrier: String

    val model: String

    val make: String

    val osVersion: String

    val locale: String

    /**
     * Only this value and the version code below may be null; every other member is a non-null
     * string.
     */
    val osApi: Int?

    val appVersionCode: Long?
}

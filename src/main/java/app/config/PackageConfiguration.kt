/*
 * Describes the app package by name, id, version and build type, and checks the version string
 * once an instance is built.
 */
package app.config

import app.util2.Logging

data class PackageConfiguration(
    val appName: String = error("required"),
    val appId: String = error("required"),
    val versionString: String = error("required"),
    val versionCode: Int = error("required"),
    val isInternalBuild: Boolean = error("required"),
    val appStoreId: String? = null,
) {
    init {
        // A version that parseAppVersion cannot read is only logged, so construction still
        // succeeds.
        if (versionString.parseAppVersion() == null) {
            Logging.logger.e { "Version string should be 3 digits delimited by . $versionString" }
        }
    }
}

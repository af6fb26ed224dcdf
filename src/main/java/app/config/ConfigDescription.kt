/*
 * Formats siteId:versionString/platform:osVersion, appending platform through its toString.
 */
package app.config

public fun AppConfiguration.describeConfiguration(): String = buildString {
    append(tenantConfiguration.siteId)
    append(":")
    append(packageConfiguration.versionString)
    append("/")
    append(platformConfiguration.platform)
    append(":")
    append(platformConfiguration.osVersion)
}

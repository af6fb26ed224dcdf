// Stand-in for moko-permissions (not served by the registry): a refused permission.
package dev.icerock.moko.permissions

open class DeniedException(val permission: Permission, message: String? = null) : Exception(message)

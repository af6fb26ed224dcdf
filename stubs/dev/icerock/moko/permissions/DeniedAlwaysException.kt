// Stand-in for moko-permissions (not served by the registry): a permission refused for good.
package dev.icerock.moko.permissions

class DeniedAlwaysException(permission: Permission, message: String? = null) : DeniedException(permission, message)

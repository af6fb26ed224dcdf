/*
 * Checks a list of required permission names synchronously, through a callback, or by returning
 * those missing.
 */
package com.selrator.appex.core.permission

interface PermissionCheck {
    val requiredPermissions: List<String>

    fun hasRequiredPermissions(): Boolean

    fun hasRequiredPermissionsAsync(onResult: (Boolean) -> Unit)

    fun missingPermmissions(): List<String>
}

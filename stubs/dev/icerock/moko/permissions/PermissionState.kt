// Stand-in for moko-permissions (not served by the registry): a permission's state.
package dev.icerock.moko.permissions

enum class PermissionState { NotDetermined, Granted, Denied, DeniedAlways }

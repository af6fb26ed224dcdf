// Stand-in for moko-permissions (not served by the registry): the permissions the code asks for.
package dev.icerock.moko.permissions

enum class Permission { CAMERA, LOCATION, COARSE_LOCATION, REMOTE_NOTIFICATION }

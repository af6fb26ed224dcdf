package unnamed

/** The screen that knows whether the app may use the location (the home header asks before it finds gas). */
fun interface PermissionsView {
    fun hasLocationPermission(): Boolean
}

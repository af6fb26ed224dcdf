package com.solbetor.mobile.onboarding.drivespermission

import kotlinx.coroutines.flow.StateFlow

/** What the drives permission screen's view model asks of its screen (written from the screen). */
sealed class DrivesPermissionEvent

/** The app's page in the system settings. */
object OpenSettings : DrivesPermissionEvent()

object CloseScreen : DrivesPermissionEvent()

/** Sign in (or up) to record drives: with the drives experiment's GasBack incentive in the title, if it has one. */
class OptIn(val gasBackIncentive: String?, val isOnboarding: Boolean) : DrivesPermissionEvent()

/** Explain a refused permission in the dialog of the type [locationData] holds (a `LocationPermDeniedDialog.PermissionViewType`). */
class PermissionDenied(val locationData: StateFlow<String>) : DrivesPermissionEvent()

/** The permission view's own steps: drop its pending requests, read its rows again, go on without the missing ones. */
object DismissView : DrivesPermissionEvent()

object RetryView : DrivesPermissionEvent()

object SkipView : DrivesPermissionEvent()

/** Back to the drives tab that opened the screen, done. */
object Done : DrivesPermissionEvent()

/** On to the main screen. */
object Proceed : DrivesPermissionEvent()

object OpenDirections : DrivesPermissionEvent()

class OpenUrl(val url: String) : DrivesPermissionEvent()

/** Ask for background location and motion, once the dialog has explained why. */
object BackgroundPermissionRequested : DrivesPermissionEvent()

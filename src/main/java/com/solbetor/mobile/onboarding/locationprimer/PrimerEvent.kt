package com.solbetor.mobile.onboarding.locationprimer

/** What the location primer's view model asks its screen to do. */
sealed class PrimerEvent

/** Close the primer. */
object DismissEvent : PrimerEvent()

/** Open a link in the browser. */
class OpenLinkEvent(val link: String) : PrimerEvent()

/** Ask for the location permission (through the view model). */
object RequestPermissionEvent : PrimerEvent()

/** The user's answer is in: go on (through the view model). */
object ProceedEvent : PrimerEvent()

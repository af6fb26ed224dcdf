package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications

/** What the discount notification permission screen's view model asks of its screen (written from the screen). */
sealed class DiscountNotificationEvent

object CloseEvent : DiscountNotificationEvent()

/** The app's notification settings (notifications are off for the whole app). */
object OpenAppSettingsEvent : DiscountNotificationEvent()

/** The app's page in the system settings (before Oreo, where the app's notifications are turned on). */
object OpenSystemPermissionEvent : DiscountNotificationEvent()

/** The deals' notification channel's settings (the app's notifications are on, the channel is blocked). */
object OpenChannelSettingsEvent : DiscountNotificationEvent()

/** Where the location permission is given. */
object OpenLocationPermissionEvent : DiscountNotificationEvent()

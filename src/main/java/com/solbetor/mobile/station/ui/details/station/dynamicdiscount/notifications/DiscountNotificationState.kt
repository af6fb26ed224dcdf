package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications

/**
 * The permission screen's look (written from the screen): which of the two checkboxes are ticked, which are
 * still shown (a permission already given has nothing to enable), and whether the change came from a tap (restyled
 * with an animation) rather than a re-read on resume.
 */
data class DiscountNotificationState(
    val locationSelected: Boolean,
    val notificationSelected: Boolean,
    val locationVisible: Boolean,
    val notificationVisible: Boolean,
    val toggled: Boolean
) {
    fun isLocationUnselected() = !locationSelected

    fun isNotificationUnselected() = !notificationSelected

    fun isLocationVisible() = locationVisible

    fun isNotificationVisible() = notificationVisible

    fun shouldUpdateCheckboxes() = toggled
}

package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.utils.EventLiveData

/**
 * The deals' notification permission screen (written from the screen): both checkboxes start ticked and show
 * only while what they stand for is missing (the app's notifications with the deals' channel [channelId], the
 * location permission). Enable opens the settings page of the first ticked one still missing, notifications first
 * (the app's notification page, before Oreo the app's page, or the blocked channel's page); with none left it closes.
 * The state is read again on each [refresh] (the screen's resume, back from a settings page).
 */
class DiscountNotificationViewModel(private val context: Context, private val channelId: String) : ViewModel() {
    val state: LiveData<DiscountNotificationState> = MutableLiveData()
    val events: LiveData<DiscountNotificationEvent> = EventLiveData()
    private var locationSelected = true
    private var notificationSelected = true

    fun refresh() = publish(false)

    fun onLocationToggled() {
        locationSelected = !locationSelected
        publish(true)
    }

    fun onNotificationToggled() {
        notificationSelected = !notificationSelected
        publish(true)
    }

    fun onCloseClicked() = emit(CloseEvent)

    fun onEnableClicked() = emit(
        when {
            notificationSelected && !appNotificationsEnabled() ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) OpenAppSettingsEvent else OpenSystemPermissionEvent
            notificationSelected && channelBlocked() -> OpenChannelSettingsEvent
            locationSelected && !locationGranted() -> OpenLocationPermissionEvent
            else -> CloseEvent
        }
    )

    private fun publish(toggled: Boolean) {
        (state as MutableLiveData).value = DiscountNotificationState(
            locationSelected, notificationSelected, !locationGranted(), !appNotificationsEnabled() || channelBlocked(), toggled
        )
    }

    private fun emit(event: DiscountNotificationEvent) {
        (events as MutableLiveData).value = event
    }

    private fun appNotificationsEnabled() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** A channel not created yet blocks nothing. */
    private fun channelBlocked() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(channelId)
            ?.importance == NotificationManager.IMPORTANCE_NONE

    private fun locationGranted() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

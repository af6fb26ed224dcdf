package com.solbetor.mobile.ads.saveables.webservices.entities

import com.google.gson.annotations.SerializedName

/** A saved card's settings, sent when it is saved (the body of the saveables service's PUT). */
data class SaveableSettings(@SerializedName("notifications_enabled") val notificationsEnabled: Boolean)

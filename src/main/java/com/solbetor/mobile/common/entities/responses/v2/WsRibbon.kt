package com.solbetor.mobile.common.entities.responses.v2

import com.google.gson.annotations.SerializedName

/** The station list's ribbon: its dynamic filters by category, as the server sends them. */
data class WsRibbon(@SerializedName("Categories") val categories: List<Category> = emptyList())

package com.solbetor.mobile.common.ui.station.map.mapmarker

/** What a map marker stands for (written into its snippet). */
enum class SnippetType { PRIMARY, SECONDARY, AD }

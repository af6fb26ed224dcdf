/*
 * Selects the finishing-step message shown in the carousel; null shows none.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.tutorial

enum class RequirementText { NO_BACKGROUND, NO_NOTIFICATION, NO_BOTH }

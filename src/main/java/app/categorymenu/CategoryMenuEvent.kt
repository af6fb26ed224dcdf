/*
 * Holds the menu's internal intents; search presses are the only one.
 */
package app.categorymenu

import app.events.EventMarker

/**
 * Internal-only [CategoryMenuViewModel] events.
 */
sealed class CategoryMenuEvent : EventMarker {
    data object OnUserPressedSearch : CategoryMenuEvent()
}

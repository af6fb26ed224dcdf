package rebateswidget

import app.events.EventMarker

/**
 * The rebates carousel widget's own intents: it has none (its host's intents go to its children, a refresh
 * arrives as `ViewIntent.OnRefresh`).
 */
sealed class RebatesWidgetAction : EventMarker

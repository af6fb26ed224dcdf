/*
 * Separates a general failure from the case of having no routes.
 */
package com.solbetor.mobile.station.ui.routeselection

enum class ViewStateErrorType {
    GENERAL,
    NO_ROUTES
}

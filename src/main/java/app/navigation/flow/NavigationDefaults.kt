package app.navigation.flow

import app.nav.context.NavigationConfig

/** The loyalty wallet's navigation context. */
data object NavigationDefaults : NavigationConfig

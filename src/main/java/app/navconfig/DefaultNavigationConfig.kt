package app.navconfig

import app.nav.context.NavigationConfig

/** The products and search navigation context. */
data object DefaultNavigationConfig : NavigationConfig

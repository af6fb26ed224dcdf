package app.nav.defaults

import app.nav.context.NavigationConfig

/** The coupons navigation context. */
data object DefaultNavigationConfig : NavigationConfig

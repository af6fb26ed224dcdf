package util

import co.touchlab.kermit.Logger

/** The platform's logger (app.util2's, reconfigured with the SDK). */
fun appLogger(): Logger = app.util2.logger

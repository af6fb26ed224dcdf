package app.util2

import co.touchlab.kermit.DefaultFormatter as d_2
import co.touchlab.kermit.LogWriter as h_2
import co.touchlab.kermit.Logger as j_2
import co.touchlab.kermit.LoggerConfig as k_2
import co.touchlab.kermit.Severity
import co.touchlab.kermit.loggerConfigInit
import co.touchlab.kermit.platformLogWriter

var logger: j_2 = j_2(
    loggerConfigInit(
        *arrayOf<h_2>(platformLogWriter(d_2)),
        minSeverity = Severity.Verbose,
    ),
    ""
)
    private set

/**
 * The receiver is ignored, and calling this on any instance replaces the shared logger.
 */
fun j_2.reconfigure(config: k_2, tag: String) {
    logger = j_2(config, tag)
}

/** The shared logger, as most callers name it. */
object Logging {
    val logger: j_2 get() = app.util2.logger
}

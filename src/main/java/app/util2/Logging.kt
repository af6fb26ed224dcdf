/*
 * Holds one shared Kermit logger that starts verbose with an empty tag.
 */
package app.util2

import co.touchlab.kermit.DefaultFormatter
import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.LoggerConfig
import co.touchlab.kermit.Severity
import co.touchlab.kermit.loggerConfigInit
import co.touchlab.kermit.platformLogWriter

var logger: Logger = Logger(
    loggerConfigInit(
        *arrayOf<LogWriter>(platformLogWriter(DefaultFormatter)),
        minSeverity = Severity.Verbose,
    ),
    ""
)
    /**
     * Only this file can replace it, through reconfigure.
     */
    private set

/**
 * The receiver is ignored, and the shared logger is swapped for a new one.
 */
fun Logger.reconfigure(config: LoggerConfig, tag: String) {
    logger = Logger(config, tag)
}

/** The shared logger, as most callers name it. */
object Logging {
    /**
     * Reads the shared logger on each access, so it sees any later reconfigure.
     */
    val logger: Logger get() = app.util2.logger
}

package app.util2

import co.touchlab.kermit.Severity
import o6.d_2
import o6.h_2
import o6.j_2
import o6.k_2
import o6.l_2
import o6.p_2

var logger: j_2 = j_2(
    l_2.a(
        arrayOf<h_2>(p_2.a(d_2.a)),
        Severity.Verbose,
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

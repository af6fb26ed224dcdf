package unnamed

import android.util.Log

/** Reports states the code should never reach. */
object ErrorReporter {
    @JvmStatic fun report(message: String) = Log.e("ErrorReporter", message)
}

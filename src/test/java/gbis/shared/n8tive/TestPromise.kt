/*
 * Records a React Native Promise's outcome in volatile fields so tests can poll it from another
 * thread. resolve stores the value, each reject overload flattens its input into one rejection
 * string, and every call sets settled.
 */
package gbis.shared.n8tive

import com.facebook.react.bridge.Promise

/** What JavaScript gets back from a module call: the value resolved, or the rejection. */
class TestPromise : Promise {
    @Volatile var settled = false
    @Volatile var value: Any? = null
    @Volatile var rejection: String? = null

    override fun resolve(value: Any?) { this.value = value; settled = true }
    override fun reject(code: String, message: String) { rejection = "$code: $message"; settled = true }
    /**
     * A throwable without a message gives the text "code: null".
     */
    override fun reject(code: String, throwable: Throwable) { rejection = "$code: ${throwable.message}"; settled = true }
    override fun reject(throwable: Throwable) { rejection = throwable.toString(); settled = true }
    override fun reject(message: String) { rejection = message; settled = true }
}

/*
 * Wraps an Int as an input mode: 1 is Touch, 2 is Keyboard; toString names them and prints Error
 * otherwise.
 */
package inputmode

@JvmInline
value class InputMode(val value: Int) {
    companion object {
        val Touch = InputMode(1)
        val Keyboard = InputMode(2)
    }

    override fun toString(): String {
        return when (this) {
            Touch -> "Touch"
            Keyboard -> "Keyboard"
            else -> {
                "Error"
            }
        }
    }
}

/*
 * Wraps an Int key action code in its own type. Any Int is accepted, not only the three constants.
 */
package keyevent

@JvmInline
value class KeyActionType(val value: Int) {
    companion object {
        val UNKNOWN: KeyActionType = KeyActionType(0)

        val RELEASE: KeyActionType = KeyActionType(1)

        val PRESS: KeyActionType = KeyActionType(2)
    }
}

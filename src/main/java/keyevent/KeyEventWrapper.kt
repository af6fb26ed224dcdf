/*
 * Wraps an Android KeyEvent in its own type. toString prints it as KeyEvent(nativeKeyEvent=...).
 */
package keyevent

import android.view.KeyEvent

@JvmInline
value class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent
) {
    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}

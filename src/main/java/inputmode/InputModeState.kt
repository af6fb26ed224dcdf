/*
 * Holds the current input mode in Compose mutable state; setInputMode writes it, and inputMode
 * reads back its raw Int, e.g. 2 for Keyboard.
 */
package inputmode

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InputModeState(
    mode: InputMode,
    private val onRequestInputModeChange: (InputMode) -> Boolean,
) : InputModeProvider {
    private val inputModeState: MutableState<InputMode> = mutableStateOf(mode)

    override val inputMode: Int
        get() = inputModeState.value.value

    fun setInputMode(mode: InputMode) {
        inputModeState.value = mode
    }
}

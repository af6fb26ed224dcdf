/*
 * Turns a stream of press actions into a Compose boolean state that stays true while any press is
 * unreleased.
 */
package app.mvi.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Represents the pressed state for the given [ActionSource].
 */
@Composable
fun ActionSource.collectIsPressedAsState(): State<Boolean> {
    val isPressed = remember { mutableStateOf(false) }
    // Keyed on the source, so a new source restarts collection with an empty list.
    LaunchedEffect(this) {
        val pressedActions = mutableListOf<PressOffset>()
        observeActions().collect { action ->
            when (action) {
                is PressOffset -> pressedActions += action
                is PressCancelInteraction -> pressedActions -= action.press
                is PressInteraction -> pressedActions -= action.press
            }
            // For example, two presses and then one release leave one entry, so the state stays
            // true.
            isPressed.value = pressedActions.isNotEmpty()
        }
    }
    return isPressed
}

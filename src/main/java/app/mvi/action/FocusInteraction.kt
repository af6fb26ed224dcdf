/*
 * Turns an interaction flow into Compose state that is true while any d_2 is still unmatched by an
 * e_2.
 */
package app.mvi.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
public fun k_2.collectIsFocusedAsState(): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // A list rather than a flag lets overlapping focus sources stack. For example, two d_2
        // events then one e_2 leaves one entry, so the state stays true.
        val focuses: MutableList<d_2> = mutableListOf<d_2>()
        c().collect { interaction: j_2 ->
            when (interaction) {
                is d_2 -> focuses.add(interaction)
                is e_2 -> {
                    focuses.remove(interaction.focus)
                }
            }
            isFocused.value = focuses.isNotEmpty()
        }
    }
    return isFocused
}

/*
 * Exposes hover as Compose state: true while some g_2 has no matching h_2 yet.
 */
package app.mvi.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
public fun k_2.collectIsHoveredAsState(): State<Boolean> {
    val isHovered = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // Two g_2 events followed by a single h_2 leave one entry, so isHovered stays true.
        val enterEvents: MutableList<g_2> = mutableListOf()
        c().collect { interaction: j_2 ->
            when (interaction) {
                is g_2 -> enterEvents.add(interaction)
                is h_2 -> enterEvents.remove(interaction.enter)
            }
            isHovered.value = enterEvents.isNotEmpty()
        }
    }
    return isHovered
}

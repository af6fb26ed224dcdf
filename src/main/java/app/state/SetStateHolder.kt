package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// Holds null until a set is provided
val LocalCachedSetStateMethods: ProvidableCompositionLocal<Set<ChallengeDetailsViewEvent>?> =
    staticCompositionLocalOf { null }

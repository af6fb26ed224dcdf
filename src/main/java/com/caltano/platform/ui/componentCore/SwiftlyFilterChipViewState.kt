/*
 * Enumerates the four display states a filter chip can take.
 */
package com.caltano.platform.ui.componentCore

public enum class SwiftlyFilterChipViewState(override val id: String = "") : Identifiable {
    Inactive(),
    Disabled(),
    Active(),
    Skeleton(),
}

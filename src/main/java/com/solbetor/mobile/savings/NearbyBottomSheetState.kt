/*
 * Three states for a nearby bottom sheet: hidden, collapsed, expanded.
 */
package com.solbetor.mobile.savings

enum class NearbyBottomSheetState {
    HIDDEN, COLLAPSED, EXPANDED
}

/*
 * Models the collapsed loyalty card as either still loading or showing a points string with its
 * label.
 */
package app.loyalty2

import com.caltano.platform.ui.componentCore.Identifiable

/**
 * Neither case passes an id, so both report the empty default.
 */
sealed class CollapsedLoyaltyCardState(
    override val id: String = "",
) : Identifiable {
    data object Loading : CollapsedLoyaltyCardState()
    data class Points(
        val points: String,
        val pointsLabel: String,
    ) : CollapsedLoyaltyCardState()
}

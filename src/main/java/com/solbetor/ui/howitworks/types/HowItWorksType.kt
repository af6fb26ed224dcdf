/*
 * Picks the title and subtitle text, the ordered steps and a fixed screen name string for each
 * how-it-works variant. Callers pass a Context to resolve the text, and they read steps and
 * screenName as properties.
 */
package com.solbetor.ui.howitworks.types

import android.content.Context
import com.solbetor.ui.StringRes

enum class HowItWorksType {
    GASBACK,
    PARKING;

    fun getSubTitle(context: Context): String {
        return when (this) {
            GASBACK -> context.getString(StringRes.how_it_works_gasback_subtitle)
            PARKING -> context.getString(StringRes.how_it_works_gasback_subtitle)
        }
    }

    fun getTitle(context: Context): String {
        return when (this) {
            GASBACK -> context.getString(StringRes.how_it_works_title)
            PARKING -> context.getString(StringRes.how_it_works_title)
        }
    }

    /**
     * Builds a new list on each read. GASBACK shows four steps, starting with EARN_FREE_GAS.
     * PARKING shows three, starting with EARN_FREE_GAS_PARKING and leaving out LINK_CARD.
     */
    val steps: List<HowItWorksStepType>
        get() = when (this) {
            GASBACK -> listOf(
                HowItWorksStepType.EARN_FREE_GAS,
                HowItWorksStepType.LINK_CARD,
                HowItWorksStepType.PAY_WITH_SOLBETOR,
                HowItWorksStepType.REDEEM_GASBACK,
            )
            PARKING -> listOf(
                HowItWorksStepType.EARN_FREE_GAS_PARKING,
                HowItWorksStepType.PAY_WITH_SOLBETOR,
                HowItWorksStepType.REDEEM_GASBACK,
            )
        }

    val screenName: String
        get() = when (this) {
            GASBACK -> "Pay_GasBack_HowitWorks"
            PARKING -> "Pay_Parking_HowitWorks"
        }
}

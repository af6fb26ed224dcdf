/*
 * Frame that inflates the offer layout into itself and, only for the BUTTON offer type, lays an
 * ImpressionView over it.
 */
package com.solbetor.mobile.savings.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solbetor.mobile.common.entities.SavingsOfferType
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.mobile.savings.LayoutIds
import com.usebutton.sdk.impression.CreativeType
import com.usebutton.sdk.impression.ImpressionView

/**
 * The offerType argument is read once in init; changing it later has no effect on an existing
 * view.
 */
class OfferView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, offerType: SavingsOfferType = SavingsOfferType.DEFAULT)
    : FrameLayout(context, attrs, defStyle) {

    private var impressionView: ImpressionView? = null

    init {
        resources.getDimensionPixelSize(DimenIds.offerViewSize)

        FrameLayout.inflate(context, LayoutIds.offerView, this)

        // Added after the inflate, so the ImpressionView is the top child and fills the whole
        // frame above the offer layout.
        if (offerType == SavingsOfferType.BUTTON) {
            impressionView = ImpressionView(context)
            impressionView!!.setCreativeType(CreativeType.GRID)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            addView(impressionView, lp)
        }
    }
}

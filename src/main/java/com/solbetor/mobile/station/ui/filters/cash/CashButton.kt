/*
 * Draws a ribbon toggle for the cash price filter. The label text comes from one of three price
 * modes, and activation switches the label's weight, colour and icon. setCashPriceType changes
 * only the text while setActivated changes only styling, icon and background, so the two can be
 * called in either order.
 */
package com.solbetor.mobile.station.ui.filters.cash

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.ui.R

class CashButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.cash_button, this, true)
    }

    /**
     * Activated keeps the label's typeface family but makes it bold and white, with a checkmark.
     * Deactivated returns to normal weight in gray with a plus icon, and sets the background to
     * layout_noborder.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (activated) {
            val cashButtonLabel: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
            // Passing a style with the current typeface derives the bold variant of the same
            // family.
            cashButtonLabel.setTypeface(cashButtonLabel.getTypeface(), Typeface.BOLD)
            val cashButtonLabel2: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
            cashButtonLabel2.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_white))
            val cashCheckLabel: ImageView = findViewById(R.id.cash_check_label)
            cashCheckLabel.setImageResource(R.drawable.ic_checkmark_green_12dp)
        } else {
            val cashButtonLabel: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
            // This keeps the current family in normal weight.
            cashButtonLabel.setTypeface(Typeface.create(cashButtonLabel.getTypeface(), Typeface.NORMAL))
            val cashButtonLabel2: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
            cashButtonLabel2.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_gray))
            val cashCheckLabel: ImageView = findViewById(R.id.cash_check_label)
            cashCheckLabel.setImageResource(R.drawable.ic_plus_gray_12dp)
            setBackgroundResource(R.drawable.layout_noborder)
        }
    }

    /**
     * Each of the three modes sets a different string resource on the same label, replacing any
     * earlier text.
     */
    fun setCashPriceType(type: CashPriceType) {
        when (type) {
            CashPriceType.SHOW_CASH_PRICE -> {
                val cashButtonLabel: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
                cashButtonLabel.text = getContext().getString(R.string.cash_discount_label)
            }
            CashPriceType.HIDE_CASH_PRICE -> {
                val cashButtonLabel: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
                cashButtonLabel.text = getContext().getString(R.string.card_discount_label)
            }
            CashPriceType.PWGB_ONLY -> {
                val cashButtonLabel: TypeFaceTextView = findViewById(R.id.componentRibbonCashButtonText)
                cashButtonLabel.text = getContext().getString(R.string.pwgb_discount_label)
            }
        }
    }

    /**
     * SHOW_CASH_PRICE, HIDE_CASH_PRICE and PWGB_ONLY select the cash, card and pwgb discount
     * labels respectively.
     */
    enum class CashPriceType {
        SHOW_CASH_PRICE, HIDE_CASH_PRICE, PWGB_ONLY
    }
}

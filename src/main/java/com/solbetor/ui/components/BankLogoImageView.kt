/*
 * An ImageView that pads all four sides equally and sets the bank-logo background drawable every
 * time one is constructed.
 */
package com.solbetor.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.solbetor.ui.DimenIds
import com.solbetor.ui.DrawableIds

class BankLogoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        // getDimension returns pixels as a float, and toInt drops the fraction, so 12.75 becomes
        // 12.
        val horizontalBuffer = resources.getDimension(DimenIds.bankLogoPadding).toInt()
        setPadding(horizontalBuffer, horizontalBuffer, horizontalBuffer, horizontalBuffer)
        setBackgroundResource(DrawableIds.bankLogoBackground)
    }
}

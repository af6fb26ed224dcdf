/*
 * Shows a fixed transactions heading as a bold text view whose text, size, color and padding are
 * all set in code, so these values replace any matching ones given in attrs.
 */
package com.solbetor.mobile.savings.transactions.list

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.mobile.savings.StringIds

class TransactionsHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        val padding = resources.getDimensionPixelSize(DimenIds.headerPadding)
        text = context.getString(StringIds.transactionsHeader)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        setTextColor(ContextCompat.getColor(context, ColorIds.headerTextColor))
        setPadding(padding, padding, padding, padding)
        // Passing the current typeface keeps its font family and only adds the bold style.
        setTypeface(typeface, Typeface.BOLD)
    }
}

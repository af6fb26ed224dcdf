/*
 * Abstract LinearLayout base whose @JvmOverloads constructor gives the one-, two- and
 * three-argument forms that layout inflation uses.
 */
package com.solbetor.mobile.common.abstractions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class BaseFiltersRibbonView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr)

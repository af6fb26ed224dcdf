package com.mirefen.partnersdk.common.views.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The quote screens' header row: back and close buttons.
 */
class ToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)

/*
 * Option entry pairing a string resource label with a click action.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

class OptionComponent(
    @StringRes val labelRes: Int,
    val onPressed: () -> Unit,
    order: Int,
    tag: String
) : TagAnchor(order, 6, tag)

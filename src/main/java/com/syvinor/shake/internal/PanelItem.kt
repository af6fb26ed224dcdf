/*
 * Describes one panel row. Each icon, title and subtitle can come as a direct value or a resource
 * id, with an optional press action.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

data class PanelItem(
    val icon: Drawable? = null,
    val iconRes: Int? = null,
    val title: String? = null,
    val titleRes: Int? = null,
    val subtitle: String? = null,
    val subtitleRes: Int? = null,
    val prefix: String = "",
    val onPressed: (() -> Unit)? = null
)

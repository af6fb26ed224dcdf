/*
 * Base view holder that takes the theme loader from the service locator once per instance;
 * subclasses implement bind.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

internal abstract class ThemedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val theme: ShakeThemeLoader? = ServiceLocator.getThemeLoader()

    abstract fun bind()
}

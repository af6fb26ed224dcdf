/*
 * Turns numeric view types into component rows and binds each row to its item. onCreateViewHolder
 * picks the holder class and layout from the view type, and onBindViewHolder reads the holder's
 * itemViewType to cast both the holder and the item from getItem before setting the component and
 * calling bind. Both methods must use the same type codes (0 text, 9 panel, 11 heading).
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter3 :
    BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        // Rows are inflated with attachToRoot false so RecyclerView attaches them itself, while
        // parent still supplies the layout params.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Any view type other than 0, 9 or 11 throws here.
            0 -> TextViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_text, parent, false
                )
            )
            9 -> PanelViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_panel, parent, false
                )
            )
            11 -> HeadingViewHolder(
                inflater.inflate(
                    R.layout.shake_sdk_component_heading, parent, false
                )
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The casts assume the item at position matches the holder's view type; a mismatch throws
        // ClassCastException.
        when (holder.itemViewType) {
            0 -> {
                holder as TextViewHolder
                holder.setComponent(getItem(position) as TextComponent)
                holder.bind()
            }
            9 -> {
                holder as PanelViewHolder
                holder.setComponent(getItem(position) as PanelComponent)
                holder.bind()
            }
            11 -> {
                holder as HeadingViewHolder
                holder.setComponent(getItem(position) as HeadingComponent)
                holder.bind()
            }
        }
    }
}

/*
 * Maps view type codes to layouts and holders for a themed component list. onCreateViewHolder
 * inflates the layout for codes 0, 3, 8, 9, 10 and 11. onBindViewHolder casts the holder and the
 * item at the position to the matching pair, assigns the item as the holder's component and calls
 * bind. Both when blocks must stay in step with the codes the base adapter reports for each item;
 * a code missing here fails at creation with a RuntimeException.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Each code selects one layout; for example, viewType 9 inflates the panel layout into a
        // PanelViewHolder. Inflating with attachToRoot false lets RecyclerView attach the view
        // itself while still using the parent's layout params.
        return when (viewType) {
            0 -> TextViewHolder(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_text,
                    parent, false
                )
            )
            3 -> ComponentViewHolder(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_logo,
                    parent, false
                )
            )
            8 -> TicketViewHolder2(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_ticket_item,
                    parent,
                    false
                )
            )
            9 -> PanelViewHolder(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_panel,
                    parent,
                    false
                )
            )
            10 -> TicketViewHolder(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_pending_item,
                    parent,
                    false
                )
            )
            11 -> HeadingViewHolder(
                layoutInflater.inflate(
                    R.layout.shake_sdk_component_heading,
                    parent,
                    false
                )
            )
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The switch is on holder.itemViewType, so the casts below rely on the item at this
        // position still matching the type the holder was created for; a mismatch throws
        // ClassCastException. An unknown code binds nothing.
        when (holder.itemViewType) {
            0 -> {
                val componentHolder = holder as TextViewHolder
                // The component is assigned before bind() so the holder renders the current item.
                componentHolder.component = getItem(position) as TextItem
                componentHolder.bind()
            }
            3 -> {
                val componentHolder = holder as ComponentViewHolder
                componentHolder.component = getItem(position) as ButtonItem2
                componentHolder.bind()
            }
            8 -> {
                val componentHolder = holder as TicketViewHolder2
                componentHolder.component = getItem(position) as PickerItem2
                componentHolder.bind()
            }
            9 -> {
                val componentHolder = holder as PanelViewHolder
                componentHolder.component = getItem(position) as ItemsSection
                componentHolder.bind()
            }
            10 -> {
                val componentHolder = holder as TicketViewHolder
                componentHolder.component = getItem(position) as TitledListItem
                componentHolder.bind()
            }
            11 -> {
                val componentHolder = holder as HeadingViewHolder
                componentHolder.component = getItem(position) as HeadingItem
                componentHolder.bind()
            }
        }
    }
}

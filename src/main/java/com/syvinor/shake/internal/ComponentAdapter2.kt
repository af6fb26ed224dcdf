/*
 * Turns component items into themed RecyclerView rows, mapping each numeric view type to one
 * layout and one holder class. onCreateViewHolder picks the layout from the type, and
 * onBindViewHolder casts the item at the position to the class that type expects. It then assigns
 * that item to the holder and calls bind. The item list and getItem come from
 * BaseComponentAdapter.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter2 : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any type not listed here throws, so a new item type needs a branch here and a matching
        // branch in onBindViewHolder.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                InputItemViewHolder(view)
            }
            5 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_input_validation, parent, false)
                InputErrorViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                HeadingViewHolder(view)
            }
            // The new ticket's form: picker, logo, attachments and the inspect button.
            2 -> PickerViewHolder(inflater.inflate(R.layout.shake_sdk_component_picker, parent, false))
            3 -> ComponentViewHolder(inflater.inflate(R.layout.shake_sdk_component_logo, parent, false))
            4 -> FilesViewHolder(inflater.inflate(R.layout.shake_sdk_component_files, parent, false))
            6 -> OptionViewHolder(inflater.inflate(R.layout.shake_sdk_component_option, parent, false))
            else -> {
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // If the item at a position is not the class its view type expects, the cast throws
        // ClassCastException. Unlisted types get no component and no bind call.
        when (holder.itemViewType) {
            1 -> {
                val holderItem = holder as InputItemViewHolder
                holderItem.component = getItem(position) as TextInputItem
                holder.bind()
            }
            5 -> {
                val errorHolder = holder as InputErrorViewHolder
                errorHolder.component = getItem(position) as ListHeaderItem
                holder.bind()
            }
            2 -> (holder as PickerViewHolder).component = getItem(position) as PickerComponent
            3 -> (holder as ComponentViewHolder).component = getItem(position) as ButtonItem2
            4 -> (holder as FilesViewHolder).component = getItem(position) as ItemListAdapter
            6 -> (holder as OptionViewHolder).component = getItem(position) as OptionComponent
            11 -> {
                val headingHolder = holder as HeadingViewHolder
                headingHolder.component = getItem(position) as HeadingItem
                holder.bind()
            }
        }
        // Types in FORM_TYPES are bound here, after their branch has set the component. For
        // example, type 4 assigns an ItemListAdapter above and then bind runs once here.
        if (holder.itemViewType in FORM_TYPES) holder.bind()
    }

    private companion object {
        val FORM_TYPES = setOf(2, 3, 4, 6)
    }
}

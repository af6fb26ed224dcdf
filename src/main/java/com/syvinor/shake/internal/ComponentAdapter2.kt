package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter2 : BaseComponentAdapter() {

    /**
     * Only view types 1, 5 and 11 are supported. Any other type throws here, before binding is
     * reached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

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
            else -> {
                throw RuntimeException("Component not found")
            }
        }
    }

    /**
     * Each item must be the class cast for its view type: TextInputItem, ListHeaderItem or
     * HeadingItem. A mismatch throws ClassCastException. The component is set before bind() reads
     * it.
     */
    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val holderItem = holder as InputItemViewHolder
                holderItem.setComponent(getItem(position) as TextInputItem)
                holder.bind()
            }
            5 -> {
                val errorHolder = holder as InputErrorViewHolder
                errorHolder.setComponent(getItem(position) as ListHeaderItem)
                holder.bind()
            }
            11 -> {
                val headingHolder = holder as HeadingViewHolder
                headingHolder.setComponent(getItem(position) as HeadingItem)
                holder.bind()
            }
        }
    }
}

/*
 * Builds the history list by turning each numeric view-type code into an inflated layout and a
 * matching view holder, then filling that holder with the component at the bound position.
 * onCreateViewHolder and onBindViewHolder must pair each code with the same holder class and
 * component class, because binding casts both the holder and getItem(position) on that pairing. An
 * item whose class does not match its code fails with a ClassCastException at bind time.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ActivityHistoryAdapter : BaseComponentAdapter() {

    /**
     * Every branch inflates with attachToRoot false, because RecyclerView attaches the returned
     * holder's view itself. Any code not listed throws, so a new component type needs a branch
     * here and one in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        when (viewType) {
            // 11 is the same code HeadingComponent passes to its TagAnchor base, so heading items
            // land here.
            11 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_heading,
                        parent,
                        false,
                    )
                return HeadingViewHolder(view)
            }

            17 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_user_actions,
                        parent,
                        false,
                    )
                return UserActionViewHolder(view)
            }

            18 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_network_traffic,
                        parent,
                        false,
                    )
                // This is the only holder that also receives the parent's context.
                return NetworkTrafficViewHolder(view, parent.context)
            }

            19 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_system_events,
                        parent,
                        false,
                    )
                return SystemEventViewHolder(view)
            }

            20 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_notifications,
                        parent,
                        false,
                    )
                return NotificationViewHolder(view)
            }

            21 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_custom_logs,
                        parent,
                        false,
                    )
                return CustomLogViewHolder(view)
            }

            22 -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.shake_sdk_component_console_logs,
                        parent,
                        false,
                    )
                return ConsoleLogViewHolder(view)
            }

            23 -> {
                val view =
                    layoutInflater.inflate(R.layout.shake_sdk_component_user_view, parent, false)
                return UserViewHolder(view)
            }

            else -> throw RuntimeException("Component not found")
        }
    }

    /**
     * The branch is chosen by holder.itemViewType, the code the holder was created for.
     * setComponent must come before bind in each branch so that bind renders the item now at this
     * position rather than one left over from a recycled use.
     */
    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // There is no else branch, so a holder whose code has no branch here is left unbound and
        // keeps its previous content.
        when (holder.itemViewType) {
            11 -> {
                (holder as HeadingViewHolder).setComponent(getItem(position) as HeadingComponent)
                holder.bind()
            }

            17 -> {
                (holder as UserActionViewHolder).setComponent(getItem(position) as UserActionComponent)
                holder.bind()
            }

            18 -> {
                (holder as NetworkTrafficViewHolder).setComponent(getItem(position) as NetworkTrafficComponent)
                holder.bind()
            }

            19 -> {
                (holder as SystemEventViewHolder).setComponent(getItem(position) as SystemEventsComponent)
                holder.bind()
            }

            20 -> {
                (holder as NotificationViewHolder).setComponent(
                    getItem(position) as NotificationsComponent,
                )
                holder.bind()
            }

            21 -> {
                (holder as CustomLogViewHolder).setComponent(getItem(position) as CustomLogsComponent)
                holder.bind()
            }

            22 -> {
                (holder as ConsoleLogViewHolder).setComponent(getItem(position) as ConsoleLogComponent)
                holder.bind()
            }

            23 -> {
                (holder as UserViewHolder).setComponent(getItem(position) as UserViewComponent)
                holder.bind()
            }
        }
    }

}

/*
 * View holder for one row of the home card debug list. It shows a card's id and sends clicks on
 * its four buttons to the click handler, tagged with that id. Each bind clears the previous
 * subscriptions before adding new ones, so the group only holds those made for the card currently
 * shown. The group is disposed in I. The holder hands itself to the lifecycle owner when it is
 * created.
 */
package com.solbetor.mobile.home.debug

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.AnalyticsEventRecord
import unnamed.HomeDebugViewIds
import unnamed.SubscriptionGroup

class HomeScreenDebugListItemViewHolder(
    private val view: View,
    private val clickHandlerDelegate: HomeScreenDebugClickHandler,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(view), DefaultLifecycleObserver {

    private val cardName = view.findViewById<TextView>(HomeDebugViewIds.cardName)
    private val refreshNowButton = view.findViewById<Button>(HomeDebugViewIds.refreshNowButton)
    private val viewedButton = view.findViewById<Button>(HomeDebugViewIds.viewedButton)
    private val deleteButton = view.findViewById<Button>(HomeDebugViewIds.deleteButton)
    private val suppressButton = view.findViewById<Button>(HomeDebugViewIds.suppressButton)

    /**
     * Holds the four click subscriptions from the latest bind, and is disposed in I.
     */
    private val disposables = SubscriptionGroup()

    fun bind(card: AnalyticsEventRecord) {
        // Captured in each click lambda at bind time, so a click always reports the id of the card
        // this holder was last bound to.
        val cardId = card.definition.id
        cardName.text = cardId
        // Clearing first means a recycled holder, for example rebound from card "x" to card "y",
        // keeps only the subscriptions reporting "y".
        disposables.clear()
        disposables.addAll(
            ViewUtils.observeClicks(refreshNowButton) {
                clickHandlerDelegate.onRefreshNowClick(cardId)
            },
            ViewUtils.observeClicks(viewedButton) {
                clickHandlerDelegate.onViewedClick(cardId)
            },
            ViewUtils.observeClicks(deleteButton) {
                clickHandlerDelegate.onDeleteClick(cardId)
            },
            ViewUtils.observeClicks(suppressButton) {
                clickHandlerDelegate.onSuppressClick(cardId)
            }
        )
    }

    init {
        lifecycleOwner.lifecycle.a(this)
    }

    /**
     * Both a and b return true exactly when the two records have equal definitions. The record's
     * other fields are not compared.
     */
    class DiffCallback : DiffUtil.ItemCallback<AnalyticsEventRecord>() {
        override fun a(oldItem: AnalyticsEventRecord, newItem: AnalyticsEventRecord): Boolean =
            oldItem.definition == newItem.definition

        override fun b(oldItem: AnalyticsEventRecord, newItem: AnalyticsEventRecord): Boolean =
            oldItem.definition == newItem.definition
    }

    /**
     * Disposes every click subscription held for this row after the superclass call.
     */
    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        disposables.dispose()
    }
}

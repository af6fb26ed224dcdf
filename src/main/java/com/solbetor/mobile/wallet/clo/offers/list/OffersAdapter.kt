/*
 * Feeds a RecyclerView from a paged list of offers. When the load state is running or failed, it
 * adds one extra row at the end. setList hands pages to the paging adapter, which diffs them with
 * DIFF. setNetworkState moves that extra row in or out and tells the RecyclerView exactly which
 * position changed. Clicks go back through the three functions given to the constructor.
 */
package com.solbetor.mobile.wallet.clo.offers.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.ui.paging.Status
import gbis.gbandroid.R

/**
 * the card-linked offers, a row each (venue, GasBack, where and how far; the row opens the offer, its button
 * activates it or, once activated, opens it too) and, while a page loads or failed to, a last row with the spinner or
 * the retry button.
 */
class OffersAdapter(private val offerClicked: (SavingsOffer) -> Unit, private val offerAction: (SavingsOffer) -> Unit,
                    private val retry: () -> Unit) : PagedListAdapter<SavingsOffer, RecyclerView.ViewHolder>(DIFF) {

    private var networkState: NetworkState? = null

    /**
     * A running or failed state shows the row; a null or success state hides it.
     */
    private fun hasStateRow() = networkState != null && networkState?.status != Status.SUCCESS

    fun setList(pagedList: PagedList<SavingsOffer>) = submitList(pagedList)

    fun setNetworkState(state: NetworkState?) {
        // This is read before the new state is stored, because the transition decides the notify
        // call. For example, with 20 offers the row sits at position 20: null to running inserts
        // it there, running to failed changes it, and failed to success removes it.
        val hadRow = hasStateRow()
        networkState = state
        val position = super.getItemCount()
        when {
            hadRow && !hasStateRow() -> notifyItemRemoved(position)
            !hadRow && hasStateRow() -> notifyItemInserted(position)
            hasStateRow() -> notifyItemChanged(position)
        }
    }

    override fun getItemCount() = super.getItemCount() + if (hasStateRow()) 1 else 0

    /**
     * The state row is always the last position, after every offer.
     */
    override fun getItemViewType(position: Int) = if (hasStateRow() && position == itemCount - 1) STATE else OFFER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(if (viewType == STATE) R.layout.transactions_state_row else R.layout.offer_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == STATE) {
            val failed = networkState?.status == Status.FAILED
            // A failed state shows only the retry button; a running state shows only the spinner.
            view.findViewById<ProgressBar>(R.id.transactionsStateProgress).visibility = if (failed) View.GONE else View.VISIBLE
            view.findViewById<Button>(R.id.transactionsStateRetry).apply {
                visibility = if (failed) View.VISIBLE else View.GONE
                setOnClickListener { retry() }
            }
            return
        }
        // A null item, as the paged list can give for a row not yet loaded, is left unbound.
        val offer = getItem(position) ?: return
        view.findViewById<TextView>(R.id.offerVenue).text = offer.title
        view.findViewById<TextView>(R.id.offerReward).text = view.context.getString(R.string.offer_reward, offer.amount)
        // Empty parts are dropped before joining, so an empty distance gives just the address with
        // no dangling separator.
        view.findViewById<TextView>(R.id.offerPlace).text = listOf(offer.address, offer.distance).filter { it.isNotEmpty() }.joinToString(" · ")
        view.findViewById<Button>(R.id.offerActionButton).apply {
            // Offers that need no activation also show the activated label.
            setText(if (offer.requiresActivation && !offer.isActivated) R.string.offer_activate else R.string.offer_list_offer_activated)
            setOnClickListener { offerAction(offer) }
        }
        view.setOnClickListener { offerClicked(offer) }
    }

    private companion object {
        const val OFFER = 0
        const val STATE = 1

        val DIFF = object : DiffUtil.ItemCallback<SavingsOffer>() {
            override fun areItemsTheSame(oldItem: SavingsOffer, newItem: SavingsOffer) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: SavingsOffer, newItem: SavingsOffer) = oldItem == newItem
        }
    }
}

/*
 * Shows a header row, then the paged transactions from an AsyncPagedListDiffer, then at most one
 * state row. Every position the differ reports is moved one place down to make room for the
 * header. setNetworkState decides whether the state row is there: it is present for any state that
 * is not null and not SUCCESS. getItemCount and getItemViewType both build on that, so the state
 * row is always the last position. Binding maps a transaction row back to differ position minus
 * one.
 */
package com.solbetor.mobile.savings.transactions.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.ui.paging.Status
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import java.util.Locale

/**
 * The transactions list: the header row, a row per transaction (its place, date and amount; a click opens it) and,
 * while a page loads or failed to, a last row with the spinner or the retry button.
 */
class TransactionsListAdapter(private val retry: () -> Unit, private val transactionClicked: (PaymentApi.Transaction) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The paged transactions, their changes told one row further down (the header comes first). */
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // The differ counts from its own index 0, which is adapter row 1. For example, a first
        // page of 20 inserted at 0 becomes notifyItemRangeInserted(1, 20), leaving row 0 for the
        // header.
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + 1, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + 1, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + 1, toPosition + 1)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + 1, count, payload)
    }, AsyncDifferConfig.Builder(DIFF).build())

    /**
     * A null value or a SUCCESS status means there is no state row; any other status adds one
     * after the last transaction.
     */
    private var networkState: NetworkState? = null

    private fun hasStateRow() = networkState != null && networkState?.status != Status.SUCCESS

    fun setNetworkState(state: NetworkState?) {
        // The row's presence is compared before and after the change, so the adapter is told of
        // exactly one insert, remove or change. With 20 transactions the header is row 0, the
        // transactions are rows 1 to 20, and the state row is row 21, which is itemCount + 1.
        val hadRow = hasStateRow()
        networkState = state
        val position = differ.itemCount + 1
        when {
            hadRow && !hasStateRow() -> notifyItemRemoved(position)
            !hadRow && hasStateRow() -> notifyItemInserted(position)
            // The row stays but its state differs, for example LOADING to FAILED, so it is rebound
            // to swap the spinner for the retry button.
            hasStateRow() -> notifyItemChanged(position)
        }
    }

    fun submitList(pagedList: PagedList<PaymentApi.Transaction>?) = differ.submitList(pagedList)

    /**
     * One header row, plus the transactions, plus the optional state row. For example, 20
     * transactions while a page loads gives 22.
     */
    override fun getItemCount() = differ.itemCount + 1 + if (hasStateRow()) 1 else 0

    override fun getItemViewType(position: Int) = when {
        position == 0 -> HEADER
        // The state row only ever sits at the last position, so a position past the header is a
        // transaction unless that row exists and this is its place.
        hasStateRow() && position == itemCount - 1 -> STATE
        else -> TRANSACTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The header is a view built in code, not inflated from a layout.
        HEADER -> object : RecyclerView.ViewHolder(TransactionsHeaderView(parent.context)) {}
        STATE -> object : RecyclerView.ViewHolder(inflate(parent, LayoutIds.transactionsStateRow)) {}
        else -> object : RecyclerView.ViewHolder(inflate(parent, LayoutIds.transactionRow)) {}
    }

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            STATE -> {
                // Only FAILED shows the retry button; any other status in the row, such as
                // loading, shows the spinner.
                val failed = networkState?.status == Status.FAILED
                view.findViewById<ProgressBar>(ViewIds.transactionsStateProgress).visibility = if (failed) View.GONE else View.VISIBLE
                view.findViewById<Button>(ViewIds.transactionsStateRetry).apply {
                    visibility = if (failed) View.VISIBLE else View.GONE
                    // The listener is set on every bind and calls the retry callback the adapter
                    // was given.
                    setOnClickListener { retry() }
                }
            }
            // Position minus one undoes the header shift. The differ's getItem also asks the paged
            // list to load around that index, which is what pulls in later pages as the list
            // scrolls. A null item leaves the row's views as they were.
            TRANSACTION -> differ.getItem(position - 1)?.let { transaction ->
                view.findViewById<TextView>(ViewIds.transactionLocation).text =
                    transaction.interpretedData?.displayLocationName ?: transaction.location?.name
                // The interpreted purchase date is preferred; if it is missing, the raw created
                // value is shown.
                view.findViewById<TextView>(ViewIds.transactionDate).text = transaction.interpretedData?.purchaseDate ?: transaction.created
                // The amount string is parsed as a double and formatted with Locale.US so the
                // decimal point is always a dot. For example, "12.5" becomes "$12.50", while a
                // non-numeric or missing amount leaves the text null.
                view.findViewById<TextView>(ViewIds.transactionAmount).text = (transaction.interpretedData?.billAmount ?: transaction.amount)
                    ?.toDoubleOrNull()?.let { "$%.2f".format(Locale.US, it) }
                view.setOnClickListener { transactionClicked(transaction) }
            }
        }
    }

    private companion object {
        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val HEADER = 0
        const val TRANSACTION = 1
        const val STATE = 2

        val DIFF = object : DiffUtil.ItemCallback<PaymentApi.Transaction>() {
            // Rows count as the same transaction when their ids match; their contents are compared
            // with equals to decide whether to rebind.
            override fun areItemsTheSame(oldItem: PaymentApi.Transaction, newItem: PaymentApi.Transaction) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaymentApi.Transaction, newItem: PaymentApi.Transaction) = oldItem == newItem
        }
    }
}

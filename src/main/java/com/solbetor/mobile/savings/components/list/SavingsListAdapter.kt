/*
 * Feeds a RecyclerView one OfferView per savings offer. setOffers swaps in the whole list and
 * redraws. Each new row is made full width with wrap-content height. Binding hands the row its
 * offer and the one shared click listener.
 */
package com.solbetor.mobile.savings.components.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.savings.components.list.offers.OfferView

/** The offers in the savings list's grid, one offer view each; a tap goes to the listener. */
class SavingsListAdapter(private val listener: OfferClickedListener) : RecyclerView.Adapter<SavingsListAdapter.Holder>() {
    private var offers: List<SavingsOffer> = emptyList()

    fun setOffers(offers: List<SavingsOffer>) {
        this.offers = offers
        // No per-item change is reported, so every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemCount() = offers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(OfferView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.view.renderOffer(offers[position], listener)

    class Holder(val view: OfferView) : RecyclerView.ViewHolder(view)
}

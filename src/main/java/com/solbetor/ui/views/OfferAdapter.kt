package com.solbetor.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import com.solbetor.mobile.savings.components.list.OfferClickedListener
import com.solbetor.mobile.savings.components.list.offers.OfferView

/**
 * A list of GasBack offers, each in an offer view inflated from [offerLayoutId] (a layout whose root is an offer view):
 * a tap reports the offer to [onOfferClicked], binding it to [onOfferRendered].
 */
class OfferAdapter(
    private val onOfferClicked: (LoyaltyApi.GasbackOffer) -> Unit,
    private val onOfferRendered: (LoyaltyApi.GasbackOffer) -> Unit,
    private val offerLayoutId: Int
) : RecyclerView.Adapter<OfferAdapter.Holder>() {
    private var offers: List<LoyaltyApi.GasbackOffer> = emptyList()

    fun setOffers(offers: List<LoyaltyApi.GasbackOffer>) {
        this.offers = offers
        notifyDataSetChanged()
    }

    override fun getItemCount() = offers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(offerLayoutId, parent, false) as OfferView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val offer = offers[position]
        holder.view.renderOffer(offer.toSavingsOffer(), object : OfferClickedListener {
            override fun offerClicked(clicked: SavingsOffer) = onOfferClicked(offer)
        })
        onOfferRendered(offer)
    }

    class Holder(val view: OfferView) : RecyclerView.ViewHolder(view)
}

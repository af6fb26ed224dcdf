package com.solbetor.mobile.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.home.ui.model.HomeCardClickHandlerDelegate
import com.solbetor.mobile.home.ui.model.PriceSpreadCardModel
import com.solbetor.ui.list.pricespread.PriceSpreadView
import java.util.concurrent.TimeUnit
import unnamed.HtmlUtils
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.ka1
import unnamed.xi0

class PriceSpreadCardViewHolder(
    private val view: View,
    private val homeCardClickHandlerDelegate: HomeCardClickHandlerDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val priceSpreadClickListener: PriceSpreadView.PriceSpreadListener
) : RecyclerView.ViewHolder(view), DefaultLifecycleObserver {

    private val priceSpreadView: PriceSpreadView = view.findViewById(R.id.priceSpread)
    private val titleView: AppCompatTextView = view.findViewById(R.id.title)
    private val descriptionView: AppCompatTextView = view.findViewById(R.id.description)
    private val ctaButtonView: AppCompatButton = view.findViewById(R.id.ctaButton)
    private val disposables = ka1()

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lifecycleOwner.lifecycle.a(this)
    }

    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        disposables.dispose()
        priceSpreadView.setPriceSpreadListener(null)
    }

    fun bind(model: PriceSpreadCardModel) {
        titleView.text = model.title
        try {
            // model.description goes to fromHtml with no null fallback. On a parse failure, the
            // error is reported and the previous text stays.
            descriptionView.text = HtmlUtils.fromHtml(model.description, 0)
        } catch (e: Exception) {
            ErrorReporter.report(Exception("Failed to parse the home screen card description: $e"))
        }
        // This runs before each new CTA subscription is added, since one holder is bound again and
        // again as rows recycle.
        disposables.e()
        disposables.a(
            RxUtils.clicksOnly(xi0.a(ctaButtonView))
                .B0(300L, TimeUnit.MILLISECONDS)
                .h0(SchedulerProvider.mainThread())
                .s0 {
                    homeCardClickHandlerDelegate.onCtaClicked(model)
                }
        )
        ctaButtonView.text = model.ctaText
        // The listener is attached before dispatchInitialLoad, so it is already in place when the
        // initial load is dispatched.
        priceSpreadView.setPriceSpreadListener(priceSpreadClickListener)
        priceSpreadView.dispatchInitialLoad()
    }
}

package com.solbetor.mobile.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.home.ui.model.HomeCardClickHandlerDelegate
import java.util.concurrent.TimeUnit
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.ka1
import unnamed.xi0

class HomeHeaderViewHolder(
    view: View,
    private val clickDelegate: HomeCardClickHandlerDelegate,
    lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(view), DefaultLifecycleObserver {
    private val findGasNearMeButton: View = itemView.findViewById(R.id.findGasNearMeButton)
    private val favoritesButton: View = itemView.findViewById(R.id.favoritesButton)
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
    }

    fun bindClickListeners() {
        // Nothing is removed from disposables first, so each call adds two more subscriptions. The
        // card holders' bind methods, by contrast, call disposables.e() before adding.
        disposables.a(
            RxUtils.clicksOnly(xi0.a(findGasNearMeButton))
                .B0(300L, TimeUnit.MILLISECONDS)
                .h0(SchedulerProvider.mainThread())
                .s0 {
                    clickDelegate.onFindGasNearMeClicked()
                }
        )

        disposables.a(
            RxUtils.clicksOnly(xi0.a(favoritesButton))
                .B0(300L, TimeUnit.MILLISECONDS)
                .h0(SchedulerProvider.mainThread())
                .s0 {
                    clickDelegate.onFavoritesClicked()
                }
        )
    }
}

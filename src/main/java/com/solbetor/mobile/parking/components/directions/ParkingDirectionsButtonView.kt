/*
 * Hosts a directions button inside a card and passes its taps to an injected presenter. The
 * presenter calls back through DirectionsContract to show an error toast or to get the analytics
 * source. The view observes the injected lifecycle owner and clears its click subscriptions when
 * that owner is destroyed.
 */
package com.solbetor.mobile.parking.components.directions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ViewBinder
import unnamed.ViewIds2

class ParkingDirectionsButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attrs, defStyle), DirectionsContract, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: DirectionsPresenter

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner

    private val disposables = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.parking_directions_button, this, true)
        // The presenter and lifecycleOwner are lateinit and are used immediately below, so this
        // call must leave them set, or an UninitializedPropertyAccessException follows.
        ViewBinder.bind(this)
        lifecycleOwner.lifecycle.addObserver(this)

        val button = findViewById<AppCompatButton>(ViewIds2.directionsButton)
        button.bindClick(disposables, presenter::onDirectionsButtonClicked)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removes the click binding made in init, so taps after destroy no longer reach the
        // presenter.
        disposables.clear()
    }

    override fun showError() {
        ToastFactory.INSTANCE.showToast(
            context,
            context.getString(ParkingStrings.errorMessage),
            3500
        )
    }

    /**
     * The hosting context must itself implement AnalyticsSource; any other context makes this
     * unchecked cast throw ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource
}

/*
 * Shows the offer-unavailable modal and forwards its close button to the presenter. The base
 * activity takes its layout, app bar, toolbar and analytics values from the overrides. During
 * onInitializeViews, a click stream on the close button is subscribed so each click calls
 * presenter.onCloseClicked.
 */
package com.solbetor.mobile.trips.unavailablemodal

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LayoutIds
import unnamed.ViewIds

class OfferUnavailableModalActivity: BaseActivity(), OfferUnavailableModalContract {

    /**
     * Holds the close-button subscription created in onInitializeViews.
     */
    private var closeSubscription: Disposable? = null

    /**
     * Because it is lateinit, it must be assigned before the first close click arrives; otherwise
     * that click throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: OfferUnavailableModalPresenter

    @LayoutRes override fun getLayoutId(): Int = LayoutIds.offer_unavailable_modal_layout
    /**
     * Both lookups may return null if the layout lacks those views.
     */
    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds.appBarLayout)
    override fun getToolbar(): Toolbar? = findViewById(ViewIds.toolbar)
    override val analyticsContext = "offer_unavailable_modal"
    override val screenName = ""

    override fun onInitializeViews() {
        super.onInitializeViews()

        val button: StyledAppCompatButton = findViewById(ViewIds.offerCloseButton)
        closeSubscription = ViewUtils.clicks(
            button
        ).subscribe(
            Consumer<Unit> {
                presenter.onCloseClicked()
            }
        )
    }

}

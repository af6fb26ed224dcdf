/*
 * Shows a card with a station's name, address, primary and secondary brand logos and an optional
 * convenience-store name. It also slides the card in and out by animating `translationY`.
 * Construction inflates the layout, binds views, builds both animators, routes taps on the card to
 * the presenter and then calls `presenter.onViewCreated()`. From there the presenter drives the
 * card through `StationDetailsView` methods. The hide animation reports back through
 * `onHideAnimationEnd`, and `onDestroy` clears the click subscription.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.details

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.StationUiUtils
import com.solbetor.ui.components.DualBrandImageViews

import unnamed.AnimatorEndListener
import unnamed.DimenIds
import unnamed.DisposableBag
import unnamed.LayoutIds
import unnamed.ViewBinder
import unnamed.ViewIds
import unnamed.ViewModelDelegate

class StationDetailsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), StationDetailsView, ViewModelDelegate, Destroyable {
    /**
     * Assigned in `init` and passed to `bindClick`, so `onDestroy` can release the card's click
     * subscription.
     */
    private val disposables: DisposableBag

    private var detailsCardViewHeight: Float = 0.0f

    /**
     * Kotlin runs initializers in source order. `presenter` has no initializer, so it must already
     * be set when `setupAnimators` reads it here, or lateinit access throws.
     */
    init {
        disposables = DisposableBag()
        LayoutInflater.from(context).inflate(LayoutIds.view_station_details_card, this, true)
        ViewBinder.bind(this)
        setupAnimators()
    }

    internal lateinit var presenter: StationDetailsPresenter

    lateinit var stationUIUtils: StationUiUtils

    private lateinit var animatorShowGallery: ObjectAnimator
    private lateinit var animatorHideGallery: ObjectAnimator

    private val dualBrandLogos: DualBrandImageViews get() = findViewById(ViewIds.dualBrandLogos)
    private val convenienceStorePlusText: TypeFaceTextView get() = findViewById(ViewIds.stationCStoreNme)
    private val stationAddressTextView: TypeFaceTextView get() = findViewById(ViewIds.stationAddress)
    private val stationNameTextView: TypeFaceTextView get() = findViewById(ViewIds.stationBrandName)

    private fun setupAnimators() {
        detailsCardViewHeight = context.resources.getDimension(DimenIds.station_details_card_height)
        // Both animators fix their endpoints at construction time. Hide moves `translationY` from
        // `top` to the card height, and show runs the reverse. With `top` 0 and a 120px height,
        // hide slides the card 120px down.
        animatorHideGallery = ObjectAnimator.ofFloat(this, "translationY", top.toFloat(), detailsCardViewHeight)
        animatorShowGallery = ObjectAnimator.ofFloat(this, "translationY", detailsCardViewHeight, top.toFloat())

        ViewHelper.bindClick(this, disposables, presenter::onStationDetailsClick)

        presenter.onViewCreated()
    }

    override fun clearLogos() {
        dualBrandLogos.hideSecondaryLogo()
    }

    override fun showSecondaryLogo() {
        dualBrandLogos.setSecondaryLogo(
            stationUIUtils.defaultBrandLogo()
        )
    }

    override fun loadSecondaryLogo(logoBuilder: BrandLogo.Builder) {
        // One pixel size is used for both width and height, so the URL requests a square image
        // that fits the secondary slot. That size is also passed to the view.
        val preferredSize = resources.getDimensionPixelSize(DimenIds.secondary_logo_size)
        val url = ImageUrlBuilder.buildUrl(logoBuilder.width(preferredSize).height(preferredSize).build())

        dualBrandLogos.setSecondaryLogoUrl(url, preferredSize)
    }

    override fun showCStoreName(gasBrandName: String?) {
        gasBrandName?.let {
            // The "& " prefix makes the store name read as a continuation of the brand. A null
            // name leaves the view's text and visibility unchanged.
            convenienceStorePlusText.text = "& $it"
            ViewHelper.show(convenienceStorePlusText)
        }
    }

    override fun hideCStoreName() {
        ViewHelper.hide(convenienceStorePlusText)
    }

    override fun showPrimaryLogo() {
        dualBrandLogos.setPrimaryLogo(
            stationUIUtils.defaultBrandLogo()
        )
    }

    override fun loadPrimaryLogo(logoBuilder: BrandLogo.Builder) {
        val preferredSize = resources.getDimensionPixelSize(DimenIds.primary_logo_size)
        val url = ImageUrlBuilder.buildUrl(logoBuilder.width(preferredSize).height(preferredSize).build())
        dualBrandLogos.setPrimaryLogoUrl(url, preferredSize)
    }

    override fun showStationAddress(stationInfo: WsVenueInfo) {
        stationAddressTextView.text = stationInfo.getFullAddress(context)
    }

    override fun animateShow() {
        // The card is made visible before the slide starts so the motion can be seen. A listener
        // is added on each call and removed when the slide ends, so repeated calls do not stack
        // listeners.
        ViewHelper.show(this)
        animatorShowGallery.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                animatorShowGallery.removeAllListeners()
                animatorShowGallery.cancel()
            }
        })
        animatorShowGallery.start()
    }

    override fun animateHide() {
        animatorHideGallery.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                animatorHideGallery.removeAllListeners()
                animatorHideGallery.cancel()
                // The card is hidden only after the slide finishes. Then the presenter is told, so
                // it can act once the card is off screen.
                ViewHelper.hide(this@StationDetailsCardView)
                presenter.onHideAnimationEnd()
            }
        })
        animatorHideGallery.start()
    }

    override fun hide() {
        ViewHelper.hide(this)
    }

    override fun show() {
        ViewHelper.show(this)
    }

    override fun setStationName(name: String?) {
        // A null name keeps whatever name was shown before.
        name?.let {
            stationNameTextView.text = it
        }
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        // Both `ViewModel` lookups pass through to the delegate that `ViewUtils` finds for this
        // view. The card keeps no `ViewModel` of its own.
        return ViewUtils.getViewModelDelegate(this).getViewModel(clazz)
    }

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel {
        return ViewUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)
    }

    override fun onDestroy() {
        // Clears the click subscription made in `setupAnimators`; the animators and their
        // listeners are left as they are.
        disposables.clear()
    }
}

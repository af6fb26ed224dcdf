/*
 * Shows a fuel station's brand logos, name, convenience-store name and address in a card that
 * slides vertically in and out. Construction inflates the layout, injects the presenter, builds
 * both slide animators, wires the click and then tells the presenter the view exists. The
 * presenter then drives the card through the delegate methods below. The animated hide reports
 * back through onDetailsHidden, and onDestroy releases the click binding.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.details

import android.animation.ObjectAnimator
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo

import kotlinx.android.synthetic.main.component_station_picker_station_details_view.*

import unnamed.AnimatorEndListener
import unnamed.AppComponent
import unnamed.Destroyable
import unnamed.DefaultLogoProvider
import unnamed.BrandLogoUrlBuilder
import unnamed.R
import unnamed.StationDetailsCardDelegate
import unnamed.StationDetailsCardPresenter
import unnamed.ViewInjector
import unnamed.ViewModelDelegate
import unnamed.ViewUnbinder
import com.solbetor.mobile.common.utils.ViewUtils

class StationDetailsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), Destroyable, ViewModelDelegate, StationDetailsCardDelegate {
    internal lateinit var presenter: StationDetailsCardPresenter

    private var detailsCardViewHeight: Float = 0F
    private lateinit var animatorHideGallery: ObjectAnimator
    private lateinit var animatorShowGallery: ObjectAnimator
    private val viewUnbinder = ViewUnbinder()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_station_picker_station_details_view, this, true)
        // Must run before initView, which reads the lateinit presenter and would throw if
        // injection had not set it.
        ViewInjector.inject(this)
        initView()
    }

    private fun initView() {
        val context = context
        // Pixel height used as the off-screen translation; for example, a 120px card hides at
        // translationY 120.
        detailsCardViewHeight = context.resources.getDimension(R.dimen.garage_station_details_card_height)
        // The card slides down by its own height to hide and back up to show.
        animatorHideGallery = ObjectAnimator.ofFloat(this, "translationY", top.toFloat(), detailsCardViewHeight)
        // Both animators capture top once, during construction and before any layout has run, so
        // later layout changes do not move their end points.
        animatorShowGallery = ObjectAnimator.ofFloat(this, "translationY", detailsCardViewHeight, top.toFloat())

        // Registered through viewUnbinder so that onDestroy can drop the click handler.
        ViewUtils.setOnClick(this, viewUnbinder, presenter::onStationDetailsClick)
        // Called last because the presenter may immediately call showWithAnimation or
        // hideWithAnimation, which need the animators built above.
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        viewUnbinder.unbind()
    }

    /**
     * Inside a FragmentActivity the ViewModel is activity-scoped and shared; otherwise each call
     * creates a new, unretained instance.
     */
    override fun <T: ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return if (context is FragmentActivity) {
            ViewModelProviders.of(context as FragmentActivity).get(clazz)
        } else {
            ViewModelProviders.DefaultFactory(AppComponent.getInstance().getApplication()).create(clazz)
        }
    }

    override fun showWithAnimation() {
        ViewUtils.show(this)
        // The listener is added per call and removed when the animation ends, so repeated shows do
        // not pile up listeners.
        animatorShowGallery.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd() {
                animatorShowGallery.removeAllListeners()
                animatorShowGallery.cancel()
            }
        })
        animatorShowGallery.start()
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun hideWithAnimation() {
        // The card stays visible while it slides and is hidden only at the end, and only then is
        // the presenter told.
        animatorHideGallery.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd() {
                animatorHideGallery.removeAllListeners()
                animatorHideGallery.cancel()
                ViewUtils.hide(this@StationDetailsCardView)
                presenter.onDetailsHidden()

            }
        })
        animatorHideGallery.start()
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun loadLogo(builder: BrandLogo.Builder) {
        // Requests a square logo sized to the exact pixel dimension it is drawn at.
        val size = resources.getDimensionPixelSize(R.dimen.station_list_logo_size)
        val logoUrl = BrandLogoUrlBuilder.buildUrl(builder.width(size).height(size).build())
        stationBrandImage.loadPrimaryLogo(logoUrl, size)
    }

    override fun loadDefaultLogo() {
        stationBrandImage.setPrimaryLogo(DefaultLogoProvider.getDefaultLogo(context))
    }

    override fun loadSecondaryLogo(builder: BrandLogo.Builder) {
        val size = resources.getDimensionPixelSize(R.dimen.station_list_cstore_logo_size)
        val logoUrl = BrandLogoUrlBuilder.buildUrl(builder.width(size).height(size).build())
        stationBrandImage.loadSecondaryLogo(logoUrl, size)
    }

    override fun loadDefaultSecondaryLogo() {
        stationBrandImage.setSecondaryLogo(DefaultLogoProvider.getDefaultLogo(context))
    }

    override fun hideSecondaryLogo() {
        stationBrandImage.hideSecondaryLogo()
    }

    override fun setStationName(name: String?) {
        // A null name leaves whatever text was shown before.
        name?.let {
            stationBrandName.text = name
        }
    }

    override fun showCStoreName(gasBrandName: String?) {
        gasBrandName?.let {
            // The "& " prefix makes the store name read as an addition to the brand name beside
            // it.
            stationCStoreNme.text = "& $gasBrandName"
            ViewUtils.show(stationCStoreNme)
        }
    }

    override fun hideCStoreName() {
        ViewUtils.hide(stationCStoreNme)
    }

    override fun updateAddress(stationInfo: WsVenueInfo) {
        // Formatting is left to WsVenueInfo, which receives the context.
        stationAddress.text = stationInfo.formatAddress(context)
    }
}

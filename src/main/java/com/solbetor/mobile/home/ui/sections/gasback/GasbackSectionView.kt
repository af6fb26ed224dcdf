/*
 * Shows the gasback card in the home screen. The constructor inflates the card layout, injects the
 * presenter, routes card clicks to the presenter and starts it. The navigation callbacks from
 * GasbackSectionDelegate are passed on to whatever Listener the host has set. Row, viewed and
 * disabled state live in the presenter, and this view only reads or writes them. After onDestroy
 * the click binding is released and later navigation callbacks do nothing.
 */
package com.solbetor.mobile.home.ui.sections.gasback

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import unnamed.Destroyable
import unnamed.HomeSection
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.ViewUnbinder
import gbis.gbandroid.R
import javax.inject.Inject

class GasbackSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Destroyable, GasbackSectionDelegate {
    @Inject internal lateinit var presenter: GasbackSectionPresenter

    private val unbinder = ViewUnbinder()
    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_home_gasback_section_view, this, true)
        // Injection must come before the click binding and start() because presenter is lateinit,
        // and reading it earlier throws UninitializedPropertyAccessException.
        ViewInjector.inject<GasbackSectionView>(this)

        ViewUtils.bindClick(findViewById<View>(R.id.homeGasbackCardView) as ConstraintLayout, unbinder,
            presenter::onGasbackSectionClick)

        presenter.start()
    }

    /**
     * Inside a FragmentActivity the ViewModel is scoped to that activity and shared with it.
     * Otherwise each call creates a new, unretained instance through the application factory.
     */
    fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel = if (context is FragmentActivity) {
            ViewModelProvider(context as FragmentActivity).get(clazz)
        } else {
            ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
                .create(clazz)
        }

    /**
     * Throws ClassCastException unless the hosting context implements AnalyticsSource.
     */
    override fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource

    fun onAttach() = ViewUtils.register(this)

    fun onDetach() = ViewUtils.unregister(this)

    fun setRefreshingListener(refreshingListener: HomeSection.RefreshingListener?) { /* no-op */ }

    /**
     * Each delegate callback is dropped silently when no listener is set or after onDestroy has
     * cleared it.
     */
    override fun openGasBackOnboarding() {
        listener?.openGasBackOnboarding()
    }

    override fun openGasbackOffersList() {
        listener?.openGasbackOffersList()
    }

    override fun openLoginActivity() {
        listener?.openLoginActivity()
    }

    fun loadDynamicContent() { /* no-op */ }

    fun loadStaticContent() { /* no-op */ }

    fun refresh() { /* no-op */ }

    fun getCardName() = "gasback"

    fun hideSection() { /* no-op */ }

    fun showSection() { /* no-op */ }

    override fun onDestroy() {
        unbinder.unbind()
        listener = null
    }

    fun isDisabled() = presenter.isDisabled

    fun wasSectionViewed() = presenter.isSectionShown

    fun setWasSectionViewed(wasViewed: Boolean) {
        presenter.setWasSectionViewed(wasViewed)
    }

    fun setRow(row: Int) {
        presenter.setRow(row)
    }

    fun getRow() = presenter.getRow()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun openGasBackOnboarding()
        fun openGasbackOffersList()
        fun openLoginActivity()
    }
}

/*
 * A home-screen card whose injected presenter decides what it shows through the delegate
 * callbacks: a layout for users not enrolled in payments, a partially enrolled layout with a fixed
 * progress bar, or nothing. loadDynamicContent and refresh both ask the presenter to load content.
 * Each show call clears the frame, inflates its layout and rebinds the views. hideSection hides
 * the card and marks it disabled until the next show. Clicks on the content container go to the
 * presenter, and openWalletTab logs an analytics event and starts the wallet screen.
 */
package com.solbetor.mobile.home.ui.sections.pay.unenrolled

import android.content.Context
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.solbetor.mobile.common.ui.views.LineProgress

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.Destroyable
import unnamed.PayUnenrolledSectionDelegate
import unnamed.PayUnenrolledSectionPresenter
import com.solbetor.mobile.analytics.events.WalletTabButtonClickedEvent
import com.solbetor.mobile.common.di.ServiceLocator
import unnamed.HomeSection
import unnamed.R
import unnamed.ViewInjector
import unnamed.ViewUnbinder
import com.solbetor.mobile.common.utils.ViewUtils

class PayUnenrolledSection : FrameLayout, PayUnenrolledSectionDelegate, Destroyable {
    @Inject
    internal lateinit var presenter: PayUnenrolledSectionPresenter

    /**
     * Assigned only in bindViews, so reading these before a show callback throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var titleTextView: TextView
    internal lateinit var descriptionTextView: TextView
    /**
     * Assigned only by showPartiallyEnrolledSection; it stays null if the layout lacks that id,
     * and the safe calls then skip the styling.
     */
    internal var lineProgressBar: LineProgress? = null

    private var isDisabled: Boolean = false
    private var wasViewed: Boolean = false
    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private var row: Int = 0
    private lateinit var viewUnbinder: ViewUnbinder

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

    /**
     * All three constructors call this, so the presenter is injected however the view was created.
     */
    private fun initialize() {
        viewUnbinder = ViewUnbinder()
        ViewInjector.inject(this)
    }

    /**
     * Stops the presenter first, then releases the views and the click binding registered in
     * bindViews.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        viewUnbinder.unbind()
    }

    fun loadStaticContent() {}

    fun loadDynamicContent() {
        presenter.loadContent()
    }

    fun refresh() {
        presenter.loadContent()
    }

    override fun showUnenrolledSection() {
        // Clearing first stops repeated show calls from stacking layouts, because inflate with
        // attachToRoot true appends the new root to this frame.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.component_home_pay_unenrolled_container, this, true)
        bindViews()
    }

    override fun showPartiallyEnrolledSection() {
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.component_home_pay_partially_enrolled_container, this, true)
        bindViews()

        lineProgressBar = findViewById(R.id.line_progress_bar)
        lineProgressBar?.setRoundEdge(true)
        lineProgressBar?.setProgressColor(ContextCompat.getColor(context, R.color.red_primary))
        // Always the fixed constant 66, not a value computed from enrollment state.
        lineProgressBar?.setProgress(PROGRESS)
    }

    override fun hideSection() {
        ViewUtils.hide(this)
        // Stays true until a show call runs bindViews.
        isDisabled = true
    }

    override fun openWalletTab() {
        // getAnalyticsSource casts the hosting context, so this throws ClassCastException if that
        // context does not implement AnalyticsSource.
        ServiceLocator.get().analyticsDelegate.track(WalletTabButtonClickedEvent(getAnalyticsSource(), "Payment_Enrollment_Card"))
        context.startActivity(ServiceLocator.get().intentDelegate.createWalletIntent(context))
    }

    fun getCardName(): String {
        return "payment-enrollment"
    }

    fun onAttach() {}

    fun onDetach() {}

    fun isDisabled(): Boolean {
        return isDisabled
    }

    fun wasSectionViewed(): Boolean {
        return wasViewed
    }

    fun setWasSectionViewed(wasSectionViewed: Boolean) {
        wasViewed = wasSectionViewed
    }

    fun setRow(row: Int) {
        this.row = row
    }

    fun getRow(): Int {
        return row
    }

    fun getAnalyticsSource(): AnalyticsSource {
        return this.context as AnalyticsSource
    }

    fun setRefreshingListener(listener: HomeSection.RefreshingListener?) {
    }

    // Binds the freshly inflated layout and makes the section visible again
    private fun bindViews() {
        titleTextView = findViewById(R.id.title)
        descriptionTextView = findViewById(R.id.description)
        val viewContentContainer = findViewById<View>(R.id.content_container)
        // Bound through viewUnbinder so that onDestroy can release this listener.
        ViewUtils.bindClick(viewContentContainer, viewUnbinder, presenter::onGoClick)
        viewUnbinder.bind(titleTextView, descriptionTextView)

        ViewUtils.show(this)
        isDisabled = false
    }

    companion object {
        private const val PROGRESS = 66
    }
}

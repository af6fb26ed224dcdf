/*
 * Toggles a tappable circle with an image and optional title, reporting each change to two
 * optional listeners. Construction inflates the layout, puts the image view from the overridable
 * getImageView into the image container and starts observing clicks. Each accepted click flips
 * isActivated, tells SectionListener the sectionId and, only when a Filter has been set, tells
 * DynamicFilterListener whether it was added or removed. onDestroy ends click handling.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.responses.v2.Filter
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import com.solbetor.mobile.common.utils.clicks
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import unnamed.SchedulerProvider
import java.util.concurrent.TimeUnit

open class SelectableCircleView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle), Destroyable {
    private var listener: SectionListener? = null
    private var dynamicFilterListener: DynamicFilterListener? = null
    /**
     * Reported unchanged to SectionListener; stays 0 until a caller assigns it.
     */
    var sectionId = 0
    private var dynamicFilter: Filter? = null
    private val disposables = CompositeDisposable()
    private var imageView: SelectableCircleImageView? = null
    /**
     * Declared before the init block so it exists when construction looks up children; a subclass
     * that overrides getChildView bypasses it.
     */
    private var viewCache = mutableMapOf<Int, View?>()

    private fun addImageView() {
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Runs from the constructor, so an override executes before the subclass's own property
        // initializers.
        imageView = getImageView()
        (getChildView(ViewIds.selectableCircleImageContainer) as FrameLayout).addView(imageView, lp)
    }


    private fun observeClicks() {
        this.clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(object : DisposableSubscriber<Any>() {
                override fun onNext(o: Any) {
                    // Setting isActivated on this layout is dispatched down to its children, which
                    // is how the image view's background follows the toggle.
                    isActivated = !isActivated
                    if (isActivated) {
                        listener?.onSectionSelected(sectionId)
                    } else {
                        listener?.onSectionDeselected(sectionId)
                    }
                    // Runs only after setDynamicFilter; the filter is reported added when the new
                    // state is activated and removed otherwise.
                    dynamicFilter?.let {
                        if (isActivated) {
                            dynamicFilterListener?.onDynamicFilterAdded(it)
                        } else {
                            dynamicFilterListener?.onDynamicFilterRemoved(it)
                        }
                    }
                }

                override fun onComplete() {
                    // A terminated stream disposes the subscriber; clicks are observed only from
                    // init, so this view stops toggling for good.
                    dispose()
                }

                override fun onError(throwable: Throwable) {
                    dispose()
                }
            }).addTo(disposables)
    }

    fun loadImage(url: String) {
        imageView?.loadImage(url)
    }

    protected open fun getImageView(): SelectableCircleImageView = SelectableCircleImageView(context)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.selectableCircle, this, true)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        addImageView()
        observeClicks()
    }

    override fun onDestroy() {
        // Disposes the click subscription, so later taps neither toggle nor notify.
        disposables.clear()
        AnimatorHelper.cancelAnimations(getChildView(ViewIds.selectableCircleImageContainer) as FrameLayout)
        listener = null
    }

    fun setDynamicFilter(dynamicFilter: Filter) {
        this.dynamicFilter = dynamicFilter
    }

    fun setDynamicFilterListener(dynamicFilterListener: DynamicFilterListener) {
        this.dynamicFilterListener = dynamicFilterListener
    }

    fun setListener(listener: SectionListener) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        if(title == null) {
            // A null title goes through hide and any other through show; the text is assigned in
            // both cases.
            hide((getChildView(ViewIds.component_filters_ribbon_selectable_circle_text) as TypeFaceTextView))
        } else {
            show((getChildView(ViewIds.component_filters_ribbon_selectable_circle_text) as TypeFaceTextView))
        }
        (getChildView(ViewIds.component_filters_ribbon_selectable_circle_text) as TypeFaceTextView).text = title
    }

    interface SectionListener {
        fun onSectionSelected(sectionId: Int)
        fun onSectionDeselected(sectionId: Int)
    }

    interface DynamicFilterListener {
        fun onDynamicFilterRemoved(filter: Filter)
        fun onDynamicFilterAdded(filter: Filter)
    }

    open fun getChildView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
}

/*
 * Shows one of two coach-mark variants inside a vertical LinearLayout that inflates its own layout
 * and starts hidden. Callers reveal it through showType, which records the type and an optional
 * callback. The callback runs through ViewUtils.whenAttached, which is registered each time the
 * view attaches to a window. That subscription is held in a CompositeDisposable that is disposed
 * on detach.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.coachmark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.addTo

class DynamicDiscountCoachMarkView : LinearLayout, DefaultLifecycleObserver {
    /**
     * Holds -1 until showType is first called. After that it keeps the last value passed,
     * including values other than 0 and 1.
     */
    var type = -1
    private val disposables = CompositeDisposable()
    private var callback: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout and follow its vertical orientation.
        LayoutInflater.from(context).inflate(StationLayouts.DYNAMIC_DISCOUNT_COACH_MARK_VIEW, this, true)
        // Starts hidden, so nothing appears until showType is called.
        ViewUtils.hide(this)
    }

    // Type 0 and type 1 each show their own title and image; other values only show the view.
    fun showType(type: Int, callback: (() -> Unit)? = null) {
        ViewUtils.show(this)
        this.callback = callback
        this.type = type
        when (type) {
            0 -> {
                findViewById<TextView>(StationIds.TITLE).text = resources.getString(StringRes.FIRST_COACH_MARK_TITLE)
                ViewUtils.show(findViewById<ImageView>(StationIds.FIRST_COACH_MARK_IMAGE))
            }
            1 -> {
                findViewById<TextView>(StationIds.TITLE).text = resources.getString(StringRes.SECOND_COACH_MARK_TITLE)
                ViewUtils.show(findViewById<ImageView>(StationIds.SECOND_COACH_MARK_IMAGE))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lambda reads the callback field when it runs, not when it is registered. A callback
        // set by showType after attachment is therefore still the one invoked.
        ViewUtils.whenAttached(this) { callback?.invoke() }.addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the whenAttached subscription registered in onAttachedToWindow when the view
        // leaves its window.
        disposables.dispose()
    }
}

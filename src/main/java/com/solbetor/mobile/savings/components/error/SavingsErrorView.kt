/*
 * Shows a savings error screen as a vertical, horizontally centred LinearLayout. It inflates its
 * layout into itself and lets the host set the title and body text and react to retry taps. Child
 * views looked up by id are remembered in a lazily created map. The retry click subscription is
 * made into a fresh bag on each attach and cleared on detach, so taps reach the callback only
 * while the view is attached. The callback is read at tap time, so it can be set or replaced at
 * any point.
 */
package com.solbetor.mobile.savings.components.error

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.subscribeClicks
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import unnamed.DisposableBag

class SavingsErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val padding: Int

    private var disposables = DisposableBag()

    private var viewCache: HashMap<Int, View?>? = null

    var retryClickedCallback: (() -> Unit)? = null

    init {
        // The offset is in whole pixels and is applied equally to all four sides below.
        padding = context.resources.getDimensionPixelOffset(DimenIds.errorPadding)

        // Inflate the view
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the layout's children become children of this view, which
        // is where findCachedViewById later searches.
        inflater.inflate(LayoutIds.savingsErrorView, this, true)

        // Configure orientation, gravity and padding
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(padding, padding, padding, padding)
    }

    fun setTitle(title: String) {
        (findCachedViewById(ViewIds.savingsErrorTitle) as TextView).text = title
    }

    fun setBody(body: String) {
        (findCachedViewById(ViewIds.savingsErrorBody) as TextView).text = body
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Construct a fresh disposable bag when the view is attached
        disposables = DisposableBag()
        (findCachedViewById(ViewIds.retryButton) as Button).subscribeClicks(disposables) {
            // A tap with no callback set does nothing.
            retryClickedCallback?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        // Clear the disposable bag when the view is detached
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var ret = viewCache!![id]
        // A cached null counts the same as no entry, so a failed lookup is repeated with
        // findViewById on every call.
        if (ret == null) {
            ret = findViewById(id)
            viewCache!![id] = ret
        }
        return ret
    }
}

/*
 * Builds a full-width, wrap-height banner from the list_toast layout, with a bold, non-underlined
 * learn more link in its text. Tapping the link runs the callback given to setCallback, and the
 * close button hides the view. The close-button click subscription is added on attach and cleared
 * on detach, so it is registered again on each attach. Child views are looked up once and kept in
 * an id-to-view map.
 */
package com.solbetor.mobile.main.ui.dynamicdiscount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.R
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.ViewUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableExtensions

class ListToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Stays null until setCallback is called, and while it is null tapping the link does nothing.
     */
    private var callback: (() -> Unit)? = null

    private val disposables = CompositeDisposable()
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.list_toast, this, true)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        ClickableSpanController.create(findCachedView(R.id.toast_text) as TextView).let { c ->
            c.addLink(ClickableLink(context.getString(R.string.learn_more)).apply {
                setTextColor(ContextCompat.getColor(context, R.color.link_color))
                setUnderlined(false)
                setBold(true)
                setOnClickListener(object : ClickableLink.LearnMoreListener {
                    override fun onClick(linkUrl: String) {
                        // The field is read at click time, so a callback set after construction
                        // still takes effect.
                        callback?.invoke()
                    }
                })
            })
            c.build()
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (findCachedView(R.id.close_button) as ImageView).let { closeButton ->
            DisposableExtensions.add(disposables, ViewUtils.onClick(closeButton) { ViewUtils.hide(this) })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the subscriptions but leaves the composite usable, so the next
        // onAttachedToWindow can add to it again.
        disposables.clear()
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A null result from findViewById is stored too, but the null check repeats the lookup on
        // the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}

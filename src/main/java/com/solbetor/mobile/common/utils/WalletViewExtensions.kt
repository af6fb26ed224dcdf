package com.solbetor.mobile.common.utils

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

// What the wallet screens and banners call on views: clicks, focus, sizes, margins and paddings, their lifecycle.

/** Runs [bind] with the url and the listener when both are there (a banner item's link made clickable). */
fun bindUrlClick(url: String?, listener: ((String) -> Unit)?, bind: (String, (String) -> Unit) -> Unit) {
    if (url != null && listener != null) bind(url, listener)
}

fun View.createClickListenerObservable() = ViewUtils.clicks(this)

/** [value] density-independent pixels in pixels. */
fun dp(value: Int): Int = value.dp

var View.isVisible: Boolean
    get() = ViewUtils.isVisible(this)
    set(value) = ViewUtils.setVisible(this, value)

fun View.visible(show: Boolean) = ViewUtils.setVisible(this, show)

fun View.setHorizontalPadding(padding: Int) = ViewUtils.setHorizontalPadding(this, padding)

fun View.setPaddingStart(padding: Int) = setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)

fun View.setPaddingEnd(padding: Int) = setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)

fun TextView.setTextColorRes(context: Context, color: Int) = ViewUtils.setTextColorRes(this, context, color)

var View.marginStart: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = value
    }

var View.marginEnd: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = value
    }

/** Lays the view out again once its children are built. */
fun View.setup() = requestLayout()

/** The lifecycle the view lives in: its tree's owner, else the activity it was made in. */
val View.lifecycleOwner: LifecycleOwner
    get() = findViewTreeLifecycleOwner() ?: generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<LifecycleOwner>().first()

/** Shows [text] with its links (HTML anchors); a link's url goes to [urlListener], else opens as usual. */
fun setTextWithLinks(text: String?, context: Context, textView: TextView, urlListener: ((String) -> Unit)?) =
    AnalyticsUtils.linkify(text, context, textView, urlListener)

/** The first event of any within half a second only (as taps are throttled). */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.throttleClicks(): io.reactivex.rxjava3.core.Observable<T> =
    throttleFirst(500, java.util.concurrent.TimeUnit.MILLISECONDS)

/** Density-independent pixels in pixels, as a float. */
val Int.dpToPixelF: Float
    get() = this * android.content.res.Resources.getSystem().displayMetrics.density

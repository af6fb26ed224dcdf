package com.solbetor.mobile.common.utils

import android.content.res.Resources
import android.view.View

// The Kotlin forms of ViewUtils that callers import one by one.
fun View.show() = ViewUtils.show(this)
fun View.hide() = ViewUtils.hide(this)
fun View.visible() = ViewUtils.show(this)
fun View.gone() = ViewUtils.hide(this)
fun View.makeVisible() = ViewUtils.show(this)
fun View.makeHidden() = ViewUtils.hide(this)
fun View.invisible() = ViewUtils.invisible(this)
fun View.viewVisible() = ViewUtils.show(this)
fun View.viewGone() = ViewUtils.hide(this)
fun View.enable() = ViewUtils.enable(this)
fun View.disable() = ViewUtils.disable(this)
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
/** Offer search: a progress indicator shown or hidden. */
fun View.setProgressVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
fun View.onClick(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.click(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.bindClick(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
@JvmName("bindClickOf") fun bindClick(view: View?, scope: Any?, action: () -> Unit) = ViewUtils.setOnClick(view, scope, action)
@JvmName("showView") fun show(view: View?) = ViewUtils.show(view)
@JvmName("hideView") fun hide(view: View?) = ViewUtils.hide(view)
fun View.bind(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.bindClickActionWithOptionalUnbinder(unbinder: Any?, action: () -> Unit) = ViewUtils.setOnClick(this, unbinder, action)
fun View.setOnClick(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.setClickListener(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.setClickAction(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.whenClicked(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.setOnClickListenerDebounced(scope: Any? = null, action: () -> Unit) = ViewUtils.setDebouncedClick(this, scope, action)
fun View.safeSetOnClickListener(scope: Any? = null, action: () -> Unit) = ViewUtils.setDebouncedClick(this, scope, action)
fun View.clicks(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun View.clicks() = ViewUtils.clicks(this)
fun View.createClickObservable() = ViewUtils.clicks(this)
fun View.createClickListener() = ViewUtils.clicks(this)
fun View.visibleView() = ViewUtils.show(this)
fun View.goneView() = ViewUtils.hide(this)
fun View.visibleOrGone(visible: Boolean) = ViewUtils.setVisible(this, visible)
/** stations (the details screen's ad badges): the bottom margin in pixels. */
fun View.setBottomMargin(margin: Int) = ViewUtils.setMarginBottom(this, margin)
/** Clicks, the first of any taps within half a second only. */
fun View.onThrottledClick(action: () -> Unit) =
    ViewUtils.clicks(this).throttleFirst(500, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe { action() }

/** Density-independent pixels to pixels. */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

// stations (report prices): a click bound for as long as the screen's unbinder holds it; a handler's queued work dropped
fun View.setOnClickListener(scope: Any?, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)
fun clearCallbacks(handler: android.os.Handler) = handler.removeCallbacksAndMessages(null)
fun View.showIf(visible: Boolean) = ViewUtils.setVisible(this, visible)
/** The focus listener (the scope is the caller's unbinder; unused here, as with the click bindings). */
fun View.bindFocusChange(scope: Any? = null, action: (View, Boolean) -> Unit) = setOnFocusChangeListener { v, hasFocus -> action(v, hasFocus) }


/** The view helpers under the holder name some views call them by. */
object ViewExtensions {
    @JvmStatic fun show(view: View?) = ViewUtils.show(view)
    @JvmStatic fun hide(view: View?) = ViewUtils.hide(view)

    /** Takes the view out of its parent so it can be laid over another view. */
    @JvmStatic fun prepareForOverlay(view: View) {
        (view.parent as? android.view.ViewGroup)?.removeView(view)
    }
}
/** The details screen's map spacer: the view shown, faded in over [duration] ms (the interpolator and end action optional). */
fun View.animateProperty(duration: Long, interpolator: android.animation.TimeInterpolator?, endAction: Runnable?) {
    visibility = View.VISIBLE
    alpha = 0f
    animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).apply { endAction?.let { withEndAction(it) } }
}
/** The details screen's map spacer: the view's height animated from what it is to [height] pixels over [duration] ms. */
fun View.animateHeight(height: Int, duration: Long) {
    val from = if (layoutParams.height > 0) layoutParams.height else this.height
    android.animation.ValueAnimator.ofInt(from, height).setDuration(duration).apply {
        addUpdateListener { layoutParams.height = it.animatedValue as Int; requestLayout() }
    }.start()
}

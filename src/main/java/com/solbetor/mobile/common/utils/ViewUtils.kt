/*
 * Null-tolerant view helpers that screens call by many alias names. Most names funnel into a few
 * cores: show, hide and invisible set visibility, listen installs click listeners, screenOf walks
 * a view's context chain, and margins edits margin layout params. A view holds only one
 * OnClickListener, so setOnClick, the debounced variants, the Rx clicks stream and reset all write
 * to that same slot, and the latest call replaces the earlier listener. The only mutable state is
 * the last-accepted click time, and each listen call keeps its own copy inside the listener it
 * creates.
 */
package com.solbetor.mobile.common.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DisposableBag
import unnamed.ViewModelDelegate
import unnamed.ViewUnbinder

/**
 * Visibility, click and layout helpers for views. The click helpers take a scope that releases the
 * listener with the screen (a ViewUnbinder, a DisposableBag or a CompositeDisposable; null keeps it).
 */
object ViewUtils {
    /** The older home's cards follow its activity: the ad cards paused and resumed, every card released with the view. */
    @JvmStatic fun pauseChildren(group: ViewGroup?) = children(group).forEach { (it as? unnamed.AdViewLifecycle)?.pause() }
    @JvmStatic fun resumeChildren(group: ViewGroup?) = children(group).forEach { (it as? unnamed.AdViewLifecycle)?.resume() }
    @JvmStatic fun releaseChildren(group: ViewGroup?) = children(group).forEach { (it as? unnamed.Destroyable)?.onDestroy() }
    /**
     * Returns only the direct children, not grandchildren, so views nested deeper are not paused,
     * resumed or released. A null group yields an empty list, so the three helpers above do
     * nothing.
     */
    private fun children(group: ViewGroup?): List<View> = if (group == null) emptyList() else (0 until group.childCount).map { group.getChildAt(it) }

    /**
     * The minimum gap in milliseconds between two accepted clicks when listen debounces, and also
     * the starting offset that lets the first click through.
     */
    private const val DEBOUNCE_MS = 500L

    // ---- visibility ----
    @JvmStatic fun show(vararg views: View?) = views.forEach { it?.visibility = View.VISIBLE }
    /** stations (prompt pin): readies views a layout keeps hidden until they are filled: shows them. */
    @JvmStatic fun configureViews(vararg views: View?) = show(*views)
    /**
     * GONE gives up the view's layout space, unlike invisible below, which keeps it. Null entries
     * are skipped.
     */
    @JvmStatic fun hide(vararg views: View?) = views.forEach { it?.visibility = View.GONE }
    @JvmStatic fun showAll(vararg views: View?) = show(*views)
    @JvmStatic fun visible(view: View?) = show(view)
    @JvmStatic fun showView(view: View?) = show(view)
    @JvmStatic fun makeVisible(view: View?) = show(view)
    @JvmStatic fun expand(view: View?) = show(view)
    @JvmStatic fun showImage(view: ImageView?) = show(view)
    @JvmStatic fun gone(view: View?) = hide(view)
    @JvmStatic fun setGone(view: View?) = hide(view)
    /** details: a text that acts as a link-style button (underlined). */
    @JvmStatic fun styleTextButton(view: android.widget.TextView?) { view?.let { it.paintFlags = it.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG } }
    @JvmStatic fun hideView(view: View?) = hide(view)
    @JvmStatic fun makeGone(view: View?) = hide(view)
    @JvmStatic fun conceal(view: View?) = hide(view)
    @JvmStatic fun collapse(view: View?) = hide(view)
    @JvmStatic fun hideLoading(view: View?) = hide(view)
    @JvmStatic fun hideImage(view: View?) = hide(view)
    /**
     * INVISIBLE keeps the view's space in the layout, so the siblings do not move.
     */
    @JvmStatic fun invisible(view: View?) { view?.visibility = View.INVISIBLE }
    @JvmStatic fun setInvisible(view: View?) = invisible(view)
    @JvmStatic fun makeInvisible(view: View?) = invisible(view)
    @JvmStatic fun hideKeepingSpace(view: View?) = invisible(view)
    /**
     * The default of true means a Java call to setVisible(view) shows the view. False hides it
     * with GONE, not INVISIBLE.
     */
    @JvmStatic @JvmOverloads fun setVisible(view: View?, visible: Boolean = true) = if (visible) show(view) else hide(view)
    @JvmStatic fun showOrHide(view: View?, visible: Boolean) = setVisible(view, visible)
    /**
     * A null view gives false, and both INVISIBLE and GONE count as not visible. Parent visibility
     * is not checked.
     */
    @JvmStatic fun isVisible(view: View?) = view?.visibility == View.VISIBLE

    /** Shown only while the text view has text. */
    @JvmStatic fun updateVisibility(view: TextView?) = setVisible(view, !view?.text.isNullOrEmpty())

    @JvmStatic fun clearImage(view: ImageView?) = view?.setImageDrawable(null)
    @JvmStatic fun removeFromParent(view: View?) = (view?.parent as? ViewGroup)?.removeView(view)

    @JvmStatic fun fadeIn(view: View?) {
        view ?: return
        // Alpha is set to 0 before the view is shown, so it never flashes at full opacity before
        // the animation starts. The animation uses the default duration.
        view.alpha = 0f
        show(view)
        view.animate().alpha(1f).start()
    }

    @JvmStatic fun showWithFade(view: View?) = fadeIn(view)

    @JvmStatic fun enable(view: View?) = setEnabled(view, true)
    @JvmStatic fun disable(view: View?) = setEnabled(view, false)
    @JvmStatic fun setEnabled(view: View?, enabled: Boolean) { view?.isEnabled = enabled }
    @JvmStatic fun requestLayout(view: View?) = view?.requestLayout()
    @JvmStatic fun requestFocus(view: View?) = view?.requestFocus()
    @JvmStatic fun getHeight(view: View) = view.height

    // ---- clicks ----
    private fun listen(view: View?, scope: Any?, debounce: Boolean, action: () -> Unit) {
        // With a null view, no listener is installed and the scope is never touched.
        view ?: return
        // Because elapsedRealtime is never negative, now minus -500 is always at least 500. For
        // example, taps at 1000, 1300 and 1600 ms: 1000 passes, 1300 is dropped (300 < 500), and
        // 1600 passes because the gap is measured from the last accepted click (600).
        var last = -DEBOUNCE_MS // the first click always passes
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Without debounce, every click runs the action. Updating last in that case does no
            // harm.
            if (!debounce || now - last >= DEBOUNCE_MS) {
                last = now
                action()
            }
        }
        // The scope is registered only after the listener is installed.
        release(view, scope)
    }

    private fun release(view: View, scope: Any?) {
        // ViewUnbinder and DisposableBag receive the view itself. A CompositeDisposable receives a
        // disposable that clears the view's click listener when disposed. Null and any other scope
        // type are ignored, so the listener stays until something replaces it.
        when (scope) {
            is ViewUnbinder -> scope.register(view)
            is DisposableBag -> scope.add(view)
            is CompositeDisposable -> scope.add(Disposable.fromAction { view.setOnClickListener(null) })
        }
    }

    /**
     * This is the plain, non-debounced binding. Every alias below, down to
     * setOnClickWithAnalytics, forwards here unchanged.
     */
    @JvmStatic @JvmOverloads fun setOnClick(view: View?, scope: Any? = null, action: () -> Unit) = listen(view, scope, false, action)
    @JvmStatic @JvmOverloads fun setClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindClick(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    /** A view's bus subscriptions while it is attached (the GasBack card's onAttach/onDetach). */
    @JvmStatic fun register(subscriber: Any) { if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) org.greenrobot.eventbus.EventBus.getDefault().register(subscriber) }
    /**
     * This unregisters without checking. Register above checks isRegistered first, so a second
     * attach does not register the subscriber twice.
     */
    @JvmStatic fun unregister(subscriber: Any) = org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
    @JvmStatic @JvmOverloads fun onClick(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setOnClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setClickAction(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setOnClickAction(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindClicks(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindClickAction(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindCloseButton(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bindViewBinder(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun bind(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setClick(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setOnClicked(view: View?, scope: Any? = null, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic fun setOnClickWithAnalytics(view: View?, scope: Any?, action: () -> Unit) = setOnClick(view, scope, action)

    /** Ignores a click that comes within half a second of the last one, so a double tap acts once. */
    @JvmStatic @JvmOverloads fun setDebouncedClick(view: View?, scope: Any? = null, action: () -> Unit) = listen(view, scope, true, action)
    /**
     * These aliases all forward to setDebouncedClick, including setThrottledClickListener, so they
     * use the same 500 ms gap rule from listen.
     */
    @JvmStatic @JvmOverloads fun setDebouncedOnClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setDebouncedClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setDebouncedClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setDebouncedClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setThrottledClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setDebouncedClick(view, scope, action)
    @JvmStatic @JvmOverloads fun setSafeClickListener(view: View?, scope: Any? = null, action: () -> Unit) = setDebouncedClick(view, scope, action)
    @JvmStatic @JvmOverloads fun safeClick(view: View?, scope: Any? = null, action: () -> Unit) = setDebouncedClick(view, scope, action)

    /** The view's clicks; the listener is removed when the subscription ends. */
    @JvmStatic fun clicks(view: View): Observable<Unit> = Observable.create { emitter ->
        view.setOnClickListener { emitter.onNext(Unit) }
        // Disposing the subscription removes the listener and leaves the view with no click
        // listener. Subscribing replaces any listener that setOnClick set earlier.
        emitter.setCancellable { view.setOnClickListener(null) }
    }

    /**
     * Despite sharing the name, this overload binds a listener through setOnClick and returns no
     * Observable.
     */
    @JvmStatic fun clicks(view: View?, scope: Any?, action: () -> Unit) = setOnClick(view, scope, action)
    @JvmStatic fun createClickListener(view: View) = clicks(view)
    @JvmStatic fun createClickObservable(view: View) = clicks(view)
    /**
     * This is a member extension without JvmStatic, so it can only be called inside ViewUtils or
     * within with(ViewUtils).
     */
    fun View.clickEvents() = clicks(this)

    /**
     * Only onNext is handled, and the caller owns the returned Disposable and must dispose it.
     */
    @JvmStatic fun subscribeToClicks(view: View, action: () -> Unit): Disposable = clicks(view).subscribe { action() }

    /** surveys: the view's clicks as a subscription the screen keeps; the text's changes as it is edited. */
    @JvmName("onClickSubscription") fun View.onClick(action: () -> Unit): Disposable = subscribeToClicks(this, action)
    /**
     * Emits after each edit, not the current text at subscribe time. A null Editable is sent as an
     * empty string.
     */
    fun TextView.textChanges(): Observable<CharSequence> = Observable.create { emitter ->
        val watcher = doAfterTextChanged { emitter.onNext(it ?: "") }
        // Disposing removes the watcher, so the stream stops without leaving a listener on the
        // text view.
        emitter.setCancellable { removeTextChangedListener(watcher) }
    }

    /**
     * The subscription is added to a DisposableBag or CompositeDisposable scope. A ViewUnbinder or
     * null scope is not handled, so the caller must dispose the returned Disposable itself.
     */
    @JvmStatic @JvmOverloads fun observeClicks(view: View, scope: Any? = null, action: () -> Unit): Disposable =
        subscribeToClicks(view, action).also { d ->
            when (scope) {
                is DisposableBag -> scope.add(d)
                is CompositeDisposable -> scope.add(d)
            }
        }

    /** Runs the action once the view is attached to a window (at once when it already is). */
    @JvmStatic fun whenAttached(view: View, action: () -> Unit): Disposable {
        // If the view is already attached, the action runs synchronously, and the returned
        // Disposable is already disposed, so disposing it is a no-op.
        if (view.isAttachedToWindow) {
            action()
            return Disposable.disposed()
        }
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself before running the action, so the action runs at
                // most once even if the view detaches and reattaches.
                v.removeOnAttachStateChangeListener(this)
                action()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        }
        view.addOnAttachStateChangeListener(listener)
        // Disposing before attachment cancels the action. After it has fired, the removal does
        // nothing.
        return Disposable.fromAction { view.removeOnAttachStateChangeListener(listener) }
    }

    // ---- the screen a view lives in ----
    private inline fun <reified T> screenOf(view: View): T {
        // Walks from the view's context down through baseContext until one is a T. An activity is
        // a ContextWrapper, so a screen that implements T is found even behind theme wrappers.
        var c: Context? = view.context
        while (c is ContextWrapper) {
            if (c is T) return c
            c = c.baseContext
        }
        // Thrown when no context in the chain is a T, for example a view inflated with the
        // application context.
        throw IllegalStateException("${view.javaClass.simpleName} is not in a ${T::class.java.simpleName}")
    }

    /**
     * A view that is itself a ViewModelDelegate takes precedence over its screen.
     */
    @JvmStatic fun getViewModelDelegate(view: View): ViewModelDelegate = view as? ViewModelDelegate ?: screenOf(view)
    @JvmStatic fun viewModelProvider(view: View) = getViewModelDelegate(view)
    @JvmStatic fun <T : ViewModel> findViewModel(view: View, clazz: Class<T>) = getViewModelDelegate(view).getViewModel(clazz)
    /**
     * A fragment is not a Context, so this finds the host activity's lifecycle, never a fragment's
     * view lifecycle.
     */
    @JvmStatic fun getLifecycleOwner(view: View): LifecycleOwner = screenOf(view)

    // ---- text, colours and layout ----
    @JvmStatic fun setError(layout: TextInputLayout?, error: CharSequence?) { layout?.error = error }
    /**
     * A null error removes the message shown by the TextInputLayout.
     */
    @JvmStatic fun clearError(layout: TextInputLayout?) = setError(layout, null)
    @JvmStatic fun setErrorText(layout: TextInputLayout?, error: CharSequence?) = setError(layout, error)
    @JvmStatic fun clearErrorText(layout: TextInputLayout?) = clearError(layout)

    /**
     * The whole text must match Patterns.EMAIL_ADDRESS, so empty text or text with trailing spaces
     * fails.
     */
    @JvmStatic fun validateEmail(view: EditText) = Patterns.EMAIL_ADDRESS.matcher(view.text).matches()
    /**
     * Accepts "#RRGGBB", "#AARRGGBB" and the named colours that Color.parseColor knows. It throws
     * IllegalArgumentException on anything else.
     */
    @JvmStatic fun parseColor(color: String) = Color.parseColor(color)

    /**
     * The spacing is extra pixels added between lines, with the multiplier kept at 1.
     */
    @JvmStatic fun setLineSpacing(view: TextView?, spacing: Int) = view?.setLineSpacing(spacing.toFloat(), 1f)
    @JvmStatic fun setTypeface(view: TextView?, typeface: Typeface?) { view?.typeface = typeface }
    /** The older toolbar's icons: the label back in the plain default font. */
    @JvmStatic fun applyDefaultFont(view: TextView?) = setTypeface(view, Typeface.DEFAULT)
    @JvmStatic fun setDrawablePadding(view: TextView?, padding: Int) { view?.compoundDrawablePadding = padding }
    /**
     * The color argument is a colour resource id, resolved through ContextCompat, not a packed
     * ARGB value.
     */
    @JvmStatic fun setTextColorRes(view: TextView?, context: Context, color: Int) = view?.setTextColor(ContextCompat.getColor(context, color))
    @JvmStatic fun applyTextColor(view: TextView?, context: Context, color: Int) = setTextColorRes(view, context, color)
    @JvmStatic fun setBackgroundColorRes(view: View?, context: Context, color: Int) = view?.setBackgroundColor(ContextCompat.getColor(context, color))
    @JvmStatic fun setBackgroundRes(view: View?, context: Context, drawable: Int) { view?.background = ContextCompat.getDrawable(context, drawable) }
    @JvmStatic fun setBackgroundTintRes(view: View?, context: Context, color: Int) {
        view?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }

    @JvmStatic fun setProgressColor(view: ProgressBar?, color: Int) {
        view ?: return
        // Only the indeterminate tint is set, and color is a resource id.
        view.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, color))
    }

    /**
     * Each padding helper keeps the sides it does not name.
     */
    @JvmStatic fun setPaddingTop(view: View?, top: Int) = view?.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    @JvmStatic fun setHorizontalPadding(view: View?, padding: Int) = view?.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    @JvmStatic fun setVerticalPadding(view: View?, padding: Int) = view?.setPadding(view.paddingLeft, padding, view.paddingRight, padding)
    @JvmStatic fun applyPadding(view: View?, padding: Int) = view?.setPadding(padding, padding, padding, padding)

    private fun margins(view: View?, change: ViewGroup.MarginLayoutParams.() -> Unit) {
        // Views with no layout params, or params that are not MarginLayoutParams, are left
        // unchanged.
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.change()
        // Reassigning layoutParams makes the view request a new layout, so the edited margin takes
        // effect.
        view.layoutParams = params
    }

    @JvmStatic fun setMargin(view: View?, margin: Int) = margins(view) { setMargins(margin, margin, margin, margin) }
    @JvmStatic fun setMarginTop(view: View?, margin: Int) = margins(view) { topMargin = margin }
    /** The view back as its layout gave it: enabled, not selected, no click action. */
    @JvmStatic fun reset(view: View?) = view?.run {
        isEnabled = true
        isSelected = false
        // This clears any click listener, whichever scope it was bound with.
        setOnClickListener(null)
    }

    @JvmStatic fun setTopMargin(view: View?, margin: Int) = setMarginTop(view, margin)
    @JvmStatic fun setMarginStart(view: View?, margin: Int) = margins(view) { marginStart = margin }
    /**
     * The float is truncated, so 12.7 gives a 12 px bottom margin.
     */
    @JvmStatic fun setMarginBottom(view: View?, margin: Float) = margins(view) { bottomMargin = margin.toInt() }
    @JvmStatic fun setMarginBottom(view: View?, margin: Int) = setMarginBottom(view, margin.toFloat())
    @JvmStatic fun setBottomMargin(view: View?, margin: Float) = setMarginBottom(view, margin)
    @JvmStatic fun setBottomMargin(view: View?, margin: Int) = setMarginBottom(view, margin)

    /** Space between the children of a row or column, before each child but the first. */
    @JvmStatic fun setSpacing(layout: LinearLayout?, spacing: Int) {
        layout ?: return
        // Starting at index 1 leaves the first child untouched. With three children and spacing 8,
        // children 1 and 2 get a start margin of 8 in a row, or a top margin of 8 in a column. The
        // value replaces any earlier margin rather than adding to it.
        for (i in 1 until layout.childCount) {
            margins(layout.getChildAt(i)) {
                // Children whose params cannot take margins are skipped by margins.
                if (layout.orientation == LinearLayout.HORIZONTAL) marginStart = spacing else topMargin = spacing
            }
        }
    }

    /** Inflates the layout into the parent unless a view with that id is already there. */
    @JvmStatic fun inflateIfMissing(parent: ViewGroup, id: Int, layout: Int) {
        // findViewById searches the parent and its whole subtree. With attachToRoot true, the
        // inflated layout is added as the parent's last child. Repeated calls inflate only once
        // when the layout contains that id.
        if (parent.findViewById<View>(id) == null) LayoutInflater.from(parent.context).inflate(layout, parent, true)
    }
}

/*
 * Builds and drives a search-box toolbar inside the activity's AppBarLayout. It comes in a HOME or
 * LIST variant, and the subclass picks which one and supplies the view model that holds the search
 * text, fallback text and cursor position. setSearchBar inflates or reuses the toolbar layout. The
 * search field is then switched between a non-focusable clickable mode and an input mode, and each
 * switch re-attaches the shared listeners. Typed text goes through the text watcher into the view
 * model and reaches the delegate after a pause; the IME search action submits the text and cancel
 * clears it. The instance observes the lifecycle owner to save the caret on stop, and destroy
 * drops pending posts.
 */
package com.solbetor.mobile.main.ui.toolbar

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.abstractions.BaseFiltersRibbonView
import com.solbetor.mobile.common.entities.Margin
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.ToolbarViewManager
import com.google.android.material.appbar.AppBarLayout
import com.vanniktech.rxpermission.RxPermission
import unnamed.ActivityUtils
import unnamed.AnimatorUtils
import unnamed.Clearable
import unnamed.DrivingDialogHelper
import unnamed.HandlerUtils
import unnamed.MainTags
import unnamed.R
import unnamed.ToolbarLifecycleManagerDelegate
import com.solbetor.mobile.common.utils.ViewUtils

/**
 * The init block registers the instance with lifecycleOwner, so onStop runs on every stop of that
 * owner. appBarLayout may be null; every view lookup then yields null and the view work is
 * skipped.
 */
abstract class SearchBoxToolbarViewManager(
        protected val toolbarLifecycleManagerDelegate: ToolbarLifecycleManagerDelegate, lifecycleOwner: LifecycleOwner,
        activity: BaseActivity, @JvmField protected val rxPermission: RxPermission, appBarLayout: AppBarLayout?,
        useLightStatusBar: Boolean = false) :
        ToolbarViewManager(activity, appBarLayout, useLightStatusBar), LifecycleObserver, Clearable {

    companion object {}

    /**
     * Chooses the layout setSearchBar builds. HOME sets up the home toolbar with its search icon,
     * and LIST sets up the station list toolbar and restores the saved text.
     */
    enum class SearchToolbarType {
        HOME,
        LIST
    }

    /**
     * openSearch posts this on the inherited handler, so the dialog opens after the current click
     * has finished; destroy removes pending callbacks of that handler.
     */
    protected var drivingDialogRunnable: Runnable = Runnable {
        DrivingDialogHelper.show(activity, "Search_Bar")
    }

    /**
     * Read once in init from a dimension resource and truncated to Int pixels; showSearchToolbar
     * animates the search container's left margin to this value.
     */
    protected var searchHorizontalMargin = 0

    /**
     * Main-looper handler used only to delay text-change reports; destroy clears its pending
     * callbacks.
     */
    protected var searchTextHandler: Handler?


    private val textWatcher: TextWatcher

    /**
     * -1 means no saved position; restoreSearchEditText applies a value only when it lies between
     * 0 and the text length.
     */
    protected var searchCursorPosition: Int = -1

    // Consumes every touch while the cover view is shown
    internal var coverTouchListener: (View, MotionEvent) -> Boolean = { _: View, _: MotionEvent ->
        true
    }

    /**
     * Used by the list search field in clickable mode and by the home search icon; it is a var, so
     * it can be replaced before the listeners are attached.
     */
    internal var searchBoxClickListener: (View) -> Unit = { _: View ->
        openSearch()
    }

    /**
     * The delegate is told first, then the keyboard is hidden, and clear then empties both the
     * view model and the field.
     */
    internal var cancelButtonClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            toolbarLifecycleManagerDelegate.onSearchCancelClicked()
            ActivityUtils.hideKeyboard(view.context, view)
            clear()
        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed and returns true; any other action returns false so
     * default handling continues. The !! throws if the view model holds null text at that moment.
     */
    internal var searchEditActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
            return if (i == EditorInfo.IME_ACTION_SEARCH) {
                toolbarLifecycleManagerDelegate.onSearchSubmitted(getViewModel().getSearchText()!!)
                toolbarLifecycleManagerDelegate.performSearch(getViewModel().getSearchText()!!)
                true
            } else {
                false
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        searchTextHandler = Handler(Looper.getMainLooper())
        searchHorizontalMargin = activity.resources.getDimension(R.dimen.toolbar_search_horizontal_margin).toInt()
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            // Each change is stored in the view model and read back, so the checks below use
            // whatever the view model keeps rather than the raw sequence.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                getViewModel().setSearchText(charSequence.toString())
                val data = getViewModel().getSearchText()
                if (null != data) {
                    // Text made only of spaces or control characters is wiped. The setText("")
                    // inside clearSearchText re-enters this watcher with empty text, which is
                    // reported after the pause.
                    if (data.isNotEmpty() && data.trim { it <= ' ' }.isEmpty()) {
                        clearSearchText()
                        return
                    }
                    // Report the trimmed text once typing pauses for 300 ms
                    HandlerUtils.removeCallbacks(searchTextHandler)
                    // The text is captured when posted. Typing a, b and c 100 ms apart clears each
                    // earlier report, leaving one report of "abc" 300 ms after c. Text " abc " is
                    // reported as "abc".
                    searchTextHandler?.postDelayed({
                        toolbarLifecycleManagerDelegate.onSearchTextChanged(data.trim { it <= ' ' })
                    }, 300)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        }
    }

    /**
     * The default only builds the search bar; subclasses may override it to add more.
     */
    protected open fun addStationListToolbar() {
        setSearchBar()
    }

    /**
     * Stores the list field's caret in the view model on each stop; it does nothing when the app
     * bar or the field is absent.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)?.let {
            getViewModel().setSearchCursorPosition(it.selectionStart)
        }
    }

    /**
     * Removes pending posts on both handlers after the superclass teardown, so no driving dialog,
     * cover hide or delayed text report runs later.
     */
    override fun destroy() {
        super.destroy()
        HandlerUtils.removeCallbacks(handler)
        HandlerUtils.removeCallbacks(searchTextHandler)
    }

    override fun clear() {
        clearSearchText()
    }

    protected abstract fun getViewModel(): SearchBoxToolbarViewModel

    protected abstract fun getSearchToolbarType(): SearchToolbarType

    /**
     * Does nothing, not even to the view model, when appBarLayout is null. Otherwise the view
     * model is emptied before the field, so the watcher that fires on setText("") reads an already
     * empty value.
     */
    open fun clearSearchText() {
        if (appBarLayout != null) {
            val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
            getViewModel().setSearchText("")
            if (searchEditText != null) {
                searchEditText.setText("")
            }
        }
    }

    /**
     * Writes the view-model text back into the field. A saved position of 5 on the text "abc"
     * (length 3) is ignored, and the caret stays where setText left it.
     */
    protected fun restoreSearchEditText() {
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        if (searchEditText != null) {
            searchEditText.setText(getViewModel().getSearchText())
            if (searchCursorPosition > -1 && searchCursorPosition <= searchEditText.text.length) {
                searchEditText.setSelection(searchCursorPosition)
            }
        }
    }

    /**
     * False when there is no previous tag; otherwise compares its getTag() with tag.
     */
    protected fun isTransitioningFromTag(previousFragmentTag: MainTags?, tag: String): Boolean {
        return previousFragmentTag != null && previousFragmentTag.getTag() == tag
    }

    /**
     * With animation, every step takes 600 ms and the cover view stays up for 800 ms, swallowing
     * touches until the animation is done. Without animation the duration is 0 and no cover is
     * shown. Running animations on the container and cancel button are cancelled first.
     */
    protected fun showSearchToolbar(shouldAnimate: Boolean) {
        val profile = appBarLayout?.findViewById<ViewGroup>(R.id.station_list_toolbar_profile_layout)
        val searchContainer = appBarLayout?.findViewById<View>(R.id.station_list_toolbar_search_container)
        val icon1 = appBarLayout?.findViewById<ToolbarIcon>(R.id.station_list_toolbar_map)
        val icon2 = appBarLayout?.findViewById<ToolbarIcon>(R.id.station_list_toolbar_list)
        val cancel = appBarLayout?.findViewById<TextView>(R.id.station_list_toolbar_cancel)
        val broadcast = appBarLayout?.findViewById<View>(R.id.station_list_toolbar_broadcast_banner)
        val filterRibbon = appBarLayout?.findViewById<BaseFiltersRibbonView>(R.id.station_list_toolbar_filter_ribbon)
        val animationSpeed = if (shouldAnimate) 600 else 0

        if (animationSpeed > 0) {
            enableCoverView(animationSpeed + 200)
        }
        AnimatorUtils.cancelAnimations(searchContainer, cancel)
        icon1?.hideIcon(animationSpeed)
        icon2?.hideIcon(animationSpeed)
        AnimatorUtils.fadeOut(profile, animationSpeed)
        AnimatorUtils.fadeIn(cancel, animationSpeed)
        AnimatorUtils.animateMargin(searchContainer, Margin.Builder(-1).left(searchHorizontalMargin).build(), animationSpeed)
        AnimatorUtils.collapse(broadcast, animationSpeed, null, null)
        filterRibbon?.hideRibbon(animationSpeed)
    }

    /**
     * The field turns into a click target that opens search instead of taking input. It shows the
     * view-model text, or else the fallback text, or else it keeps its current text. The watcher
     * is attached first, so this setText also passes through it, which stores the shown text in
     * the view model and schedules a report.
     */
    protected fun setSearchBarToClickableMode() {
        setSearchToolbarClickListeners()
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        if (searchEditText != null) {
            searchEditText.isFocusable = false
            searchEditText.isFocusableInTouchMode = false
            searchEditText.isClickable = true
            searchEditText.clearFocus()
            searchEditText.isCursorVisible = false

            if (!TextUtils.isEmpty(getViewModel().getSearchText())) {
                searchEditText.setText(getViewModel().getSearchText())
            } else if (!TextUtils.isEmpty(getViewModel().getFallbackText())) {
                searchEditText.setText(getViewModel().getFallbackText())
            }

            toolbarLifecycleManagerDelegate.hideKeyboard(searchEditText)
        }
    }

    /**
     * Remove-then-add keeps exactly one watcher on the field across repeated calls; the click
     * listeners are simply replaced.
     */
    protected open fun setSearchToolbarClickListeners() {
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        val cancel = appBarLayout?.findViewById<TextView>(R.id.station_list_toolbar_cancel)

        searchEditText?.setOnClickListener(searchBoxClickListener)
        searchEditText?.setOnEditorActionListener(searchEditActionListener)
        searchEditText?.removeTextChangedListener(textWatcher)
        searchEditText?.addTextChangedListener(textWatcher)
        cancel?.setOnClickListener(cancelButtonClickListener)
    }

    /**
     * Starts from the shared listeners, then clears the click listener so taps edit the text
     * instead of reopening search. Select-all-on-focus is set after requestFocus, and the keyboard
     * is opened through the delegate.
     */
    protected fun setSearchBarToInputMode() {
        setSearchToolbarClickListeners()
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        if (searchEditText != null) {
            searchEditText.isFocusable = true
            searchEditText.isFocusableInTouchMode = true
            searchEditText.requestFocus()
            searchEditText.setSelectAllOnFocus(true)
            searchEditText.isCursorVisible = true
            searchEditText.setOnClickListener(null)

            toolbarLifecycleManagerDelegate.showKeyboard(searchEditText)
        }
    }

    /**
     * Order: the keyboard is shown, the delegate is notified, the text is cleared, and the driving
     * dialog runnable is posted to run after this call returns.
     */
    protected fun openSearch() {
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        if (searchEditText != null) {
            toolbarLifecycleManagerDelegate.showKeyboard(searchEditText)
        }

        toolbarLifecycleManagerDelegate.onSearchOpened()

        clearSearchText()

        handler.post(drivingDialogRunnable)
    }

    /**
     * The HOME path passes the container from setUpHomeToolbar to ViewUtils.inflateIfMissing
     * together with R.id.rootHome and R.layout.toolbar_home_search. The LIST path reuses or
     * inflates the list toolbar and then restores the saved search text.
     */
    protected fun setSearchBar() {
        if (getSearchToolbarType() == SearchToolbarType.HOME) {
            val profile = setUpHomeToolbar()
            ViewUtils.inflateIfMissing(profile, R.id.rootHome, R.layout.toolbar_home_search)
        } else {
            setUpListToolbar() ?: addToolbarView(activity.layoutInflater.inflate(R.layout.toolbar_station_list,
                    appBarLayout, false))
            restoreSearchEditText()
        }
    }

    /**
     * When rootHome is missing, toolbar_home is inflated and added to the app bar; otherwise
     * rootHome's parent becomes the container, and the cast throws if that parent is not a
     * ViewGroup. Running it again only resets the same click listeners.
     */
    protected fun setUpHomeToolbar(): ViewGroup {
        var container = appBarLayout?.findViewById<View>(R.id.rootHome)
        if (container == null) {
            container = activity.layoutInflater.inflate(R.layout.toolbar_home, appBarLayout, false) as ViewGroup
            appBarLayout?.addView(container)
        } else {
            container = container.parent as ViewGroup
        }

        val search = container.findViewById<View>(R.id.toolbar_icon_search)
        if (search != null) {
            search.setOnClickListener(searchBoxClickListener)
        }

        val profile = container.findViewById<View>(R.id.profileContainer)
        if (profile != null) {
            profile.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    toolbarLifecycleManagerDelegate.onProfileClicked()
                }
            })
        }

        return container
    }

    /**
     * Uses the same reuse-or-inflate pattern as setUpHomeToolbar, keyed on
     * R.id.toolbar_station_list. When appBarLayout is null, the inflated container is returned but
     * never added.
     */
    private fun setUpListToolbar(): ViewGroup? {
        var container = appBarLayout?.findViewById<View>(R.id.toolbar_station_list)
        if (container == null) {
            container = activity.layoutInflater.inflate(R.layout.toolbar_station_list, appBarLayout, false) as ViewGroup
            appBarLayout?.addView(container)
        } else {
            container = container.parent as ViewGroup
        }
        return container
    }

    /**
     * Each call shows the cover, schedules its own hide after duration ms on the inherited
     * handler, and attaches coverTouchListener. When two calls overlap, the earlier scheduled hide
     * removes the cover first.
     */
    protected fun enableCoverView(duration: Int) {
        val coverView = appBarLayout?.findViewById<View>(R.id.station_list_toolbar_cover)

        ViewUtils.show(coverView)

        handler.postDelayed({
            ViewUtils.hide(coverView)
        }, duration.toLong())

        coverView?.setOnTouchListener(coverTouchListener)
    }

    /**
     * Picks one of the two hint strings from the result of rxPermission.b for
     * ACCESS_FINE_LOCATION; it does nothing when the field is absent.
     */
    protected fun setUpHint() {
        val searchEditText = appBarLayout?.findViewById<EditText>(R.id.station_list_toolbar_search)
        when {
            rxPermission.b(Manifest.permission.ACCESS_FINE_LOCATION) -> searchEditText?.hint = searchEditText?.context?.getString(R.string.hint_search_box)
            else -> searchEditText?.hint = searchEditText?.context?.getString(R.string.hint_search_box_no_location_permission)
        }
    }
}

/*
 * Provides the search bar of the station picker: an EditText plus a cancel button whose behaviour
 * is driven by a StationSearchBarPresenter through the SearchBarContract methods. Typed text flows
 * through a TextWatcher into presenter.onSearchTextChanged, and clicks on the field and the cancel
 * button go to the presenter's handlers. The presenter calls back to enable or disable editing,
 * set text and caret, toggle the cancel button and the keyboard. The watcher is attached only
 * while editing is enabled, so text set from code does not reach the presenter. Click
 * subscriptions live in a DisposableBag that onDestroy clears.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.AnimationUtils2
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewModelUtils
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewBinder
import unnamed.ViewIds3
import unnamed.ViewModelDelegate

class StationSearchBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), SearchBarContract, ViewModelDelegate, Destroyable {

    /**
     * Created in init before presenter.initialize(), because enableSearchEdit, disableSearchEdit
     * and setSearchText all use it and would throw if it were still unassigned.
     */
    private lateinit var textWatcher: TextWatcher
    /**
     * Holds the click subscriptions made in init until onDestroy clears them.
     */
    private val disposables = DisposableBag()

    /**
     * Used in init right after ViewBinder.inject, so it must be assigned by then or construction
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: StationSearchBarPresenter

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.view_station_search_bar, this, true)
        ViewBinder.inject(this)

        orientation = LinearLayout.HORIZONTAL

        // Must run before presenter.initialize(), which may call back into methods that use
        // textWatcher.
        createTextWatcher()

        val searchEdit = findViewById<EditText>(ViewIds3.stationPickerSearchEditText)
        ViewUtils.onClick(searchEdit, disposables, presenter::onSearchEditClick)

        val cancelButton = findViewById<TextView>(ViewIds3.cancelButton)
        ViewUtils.onClick(cancelButton, disposables, presenter::onCancelButtonClick)

        // Runs last, after the watcher exists and both click handlers are wired.
        presenter.initialize()
    }

    private fun createTextWatcher() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only this callback forwards text, so the presenter sees every change once the
            // watcher is attached.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onSearchTextChanged(s)
            }
        }
    }

    override fun getCurrentLocationText(): String {
        return resources.getString(StringIds2.label_current_location)
    }

    /**
     * Android returns -1 here when the field has no selection or cursor.
     */
    override fun getCursorPosition(): Int = findViewById<EditText>(ViewIds3.stationPickerSearchEditText).selectionStart

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        // Resolves the delegate for this view through ViewModelUtils and forwards the request, so
        // view models come from that owner rather than from this view.
        return ViewModelUtils.getViewModelDelegate(this).getViewModel(clazz)
    }

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel {
        return ViewModelUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)
    }

    override fun disableSearchEdit() {
        findViewById<EditText>(ViewIds3.stationPickerSearchEditText).clearFocus()
        with(findViewById<EditText>(ViewIds3.stationPickerSearchEditText)) {
            isCursorVisible = false
            // Once the watcher is detached, text changes stop reaching the presenter until
            // enableSearchEdit attaches it again.
            removeTextChangedListener(textWatcher)
        }
    }

    override fun enableSearchEdit() {
        with(findViewById<EditText>(ViewIds3.stationPickerSearchEditText)) {
            isFocusable = true
            isFocusableInTouchMode = true
            isCursorVisible = true
            requestLayout()
            addTextChangedListener(textWatcher)
        }
    }

    override fun hideCancelButton() = ViewUtils.gone(findViewById<TextView>(ViewIds3.cancelButton))

    override fun hideCancelButtonAnimated() {
        val cancelButtonView = findViewById<TextView>(ViewIds3.cancelButton)

        AnimationUtils2.clearAnimations(cancelButtonView)
        AnimationUtils2.animateOut(cancelButtonView, 600)

        ViewUtils.gone(cancelButtonView)
    }

    override fun hideKeyboard() = KeyboardUtils.hideKeyboard(context, findViewById<EditText>(ViewIds3.stationPickerSearchEditText))

    override fun onDestroy() = disposables.clear()

    override fun setSearchText(searchText: String?, cursorPosition: Int) {
        with(findViewById<EditText>(ViewIds3.stationPickerSearchEditText)) {
            // Detached so the setText below does not echo back into presenter.onSearchTextChanged.
            // It is not re-attached here; typing reaches the presenter again only after
            // enableSearchEdit.
            removeTextChangedListener(textWatcher)

            if (searchText != null && searchText.isEmpty() && searchText.trim().isEmpty()) {
                setText("")
            } else {
                setText(searchText)
            }

            // The caret is placed only when it is within 0..length. For example, with text "Shell"
            // a position of 5 puts it at the end, while 6 or -1 leaves the selection unchanged.
            if (cursorPosition > -1 && text.length >= cursorPosition) {
                setSelection(cursorPosition)
            }
        }
    }

    override fun showCancelButton() = ViewUtils.visible(findViewById<TextView>(ViewIds3.cancelButton))

    override fun showCancelButtonAnimated() {
        val cancelButtonView = findViewById<TextView>(ViewIds3.cancelButton)

        // Any animation still running is cleared first so it does not overlap the new animate-in,
        // which is passed 600.
        AnimationUtils2.clearAnimations(cancelButtonView)
        AnimationUtils2.animateIn(cancelButtonView, 600)

        ViewUtils.visible(cancelButtonView)
    }

    override fun showKeyboard() = KeyboardUtils.showKeyboard(context, findViewById<EditText>(ViewIds3.stationPickerSearchEditText))
}

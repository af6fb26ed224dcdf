/*
 * A horizontal search bar whose edit text and cancel button are driven by a presenter through
 * delegate methods. The field switches between a clickable mode, where taps go to
 * onSearchEditClick, and an input mode, where each text change is forwarded through a TextWatcher
 * that is added and removed as modes change. Click bindings are held by a ViewUnbinder and
 * released in onDestroy, and updateSearchText writes text without echoing it back to the
 * presenter.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.searchbar

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.di.AppComponent
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.components.ViewInjector
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewAnimations
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.R
import kotlinx.android.synthetic.main.component_station_picker_search_bar.view.*

class StationSearchBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), ViewModelDelegate, StationSearchBarDelegate, Destroyable {

    // Assigned by ViewInjector.inject in init; the click bindings and start() read it afterwards,
    // so that order must stay.
    internal lateinit var presenter: StationSearchBarPresenter
    private lateinit var textWatcher: TextWatcher

    private val viewUnBinder = ViewUnbinder()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_station_picker_search_bar, this, true)
        ViewInjector.inject(this)
        orientation = LinearLayout.HORIZONTAL
        // Must come before presenter.start(): if the presenter calls setSearchBarToInputMode
        // during start, the lateinit watcher has to exist already.
        initializeListeners()
        ViewUtils.bindClick(stationPickerSearchEditText, viewUnBinder, presenter::onSearchEditClick)

        ViewUtils.bindClick(stationPickerSearchCancelButton, viewUnBinder, presenter::onCancelButtonClick)
        presenter.start()
    }

    private fun initializeListeners() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //no-op
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //no-op
            }

            // Only this callback reports text; the raw CharSequence, possibly null, goes to the
            // presenter on every edit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onSearchTextChanged(s)
            }
        }
    }

    // Releases the click bindings recorded in viewUnBinder; the text watcher is added and removed
    // only by the mode methods and updateSearchText.
    override fun onDestroy() {
        viewUnBinder.unbind()
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return if (getContext() is FragmentActivity) {
            ViewModelProviders.of(context as FragmentActivity).get(clazz)
        } else {
            ViewModelProviders.DefaultFactory(AppComponent.getInstance().getApplication()).create(clazz)
        }
    }

    override fun showKeyboard() {
        KeyboardUtils.showKeyboard(context, stationPickerSearchEditText)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, stationPickerSearchEditText)
    }

    override fun setSearchBarToInputMode() {
        stationPickerSearchEditText.isFocusable = true
        stationPickerSearchEditText.isFocusableInTouchMode = true
        stationPickerSearchEditText.isCursorVisible = true
        stationPickerSearchEditText.requestLayout()
        stationPickerSearchEditText.addTextChangedListener(textWatcher)
    }

    override fun setSearchBarToClickableMode() {
        // Clearing focus and removing the watcher means later text changes no longer reach the
        // presenter.
        stationPickerSearchEditText.clearFocus()
        stationPickerSearchEditText.isCursorVisible = false
        stationPickerSearchEditText.removeTextChangedListener(textWatcher)
    }

    override fun showCancelButtonWithAnimation() {
        // Cancels any running fade first so an earlier show or hide animation cannot finish on top
        // of this one.
        ViewAnimations.cancelAnimations(stationPickerSearchCancelButton)
        ViewAnimations.fadeIn(stationPickerSearchCancelButton, 600)
        ViewUtils.show(stationPickerSearchCancelButton)
    }

    override fun hideCancelButtonWithAnimation() {
        ViewAnimations.cancelAnimations(stationPickerSearchCancelButton)
        ViewAnimations.fadeOut(stationPickerSearchCancelButton)
        ViewUtils.hide(stationPickerSearchCancelButton)
    }

    override fun showCancelButton() {
        ViewUtils.show(stationPickerSearchCancelButton)
    }

    override fun hideCancelButton() {
        ViewUtils.hide(stationPickerSearchCancelButton)
    }

    override fun updateSearchText(searchText: String?, cursorPosition: Int) {
        // Removed before setText so the write does not trigger onSearchTextChanged; it is not
        // re-added here, so typing reaches the presenter again only after setSearchBarToInputMode.
        stationPickerSearchEditText.removeTextChangedListener(textWatcher)
        // True only for an empty string: "" sets "", while "  " is set as is and null takes the
        // else branch.
        if (searchText?.isEmpty() == true && searchText.trim().isEmpty()) {
            stationPickerSearchEditText.setText("")
        } else {
            stationPickerSearchEditText.setText(searchText)
        }

        // Accepts 0 through the text length inclusive: for "abc" positions 0 to 3 are applied,
        // while -1 or 4 are skipped instead of letting setSelection throw.
        if (cursorPosition >= 0 && cursorPosition < (stationPickerSearchEditText.text.length + 1)) {
            stationPickerSearchEditText.setSelection(cursorPosition)
        }
    }

    override fun getCursorPosition(): Int {
        return stationPickerSearchEditText.selectionStart
    }

    override fun getCurrentLocationText(): String {
        return resources.getString(R.string.label_current_location)
    }
}

/*
 * Hosts the parking search form: it inflates its layout, binds its views, and turns clicks on the
 * start date, start time, end date, end time and search bar into presenter calls. Through
 * FilterSectionView it opens date and time dialogs seeded with a given value, and it hands the
 * chosen value back to the presenter. It also forwards a search click to an optional listener. The
 * presenter must be assigned before any click or picker call, because every handler dereferences
 * it.
 */
package com.solbetor.mobile.parking.components.search

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableExtensions
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ParkingStyles
import unnamed.ViewBinder
import unnamed.ViewIds2

class ParkingSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), FilterSectionView {

    /**
     * This is set from outside after construction. The handlers wired in init only read it when a
     * click arrives, so any earlier access throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: ParkingSearchPresenter
    /**
     * Holds the five click subscriptions created in init so they can be released together.
     */
    private val disposables = CompositeDisposable()
    /**
     * When this is null, onSearchClicked does nothing.
     */
    var listener: SearchListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.parking_search_view, this, true)
        ViewBinder.bind(this)
        // Each click stream is subscribed once here and added to disposables. The same pattern
        // repeats for the start time, end date, end time and the search bar.
        val startDateClicks = ViewUtils.createClickListener(findViewById<TextView>(ViewIds2.startDate)).subscribe {
            presenter.startDateClicked()
        }
        DisposableExtensions.addTo(startDateClicks, disposables)
        val startTimeClicks = ViewUtils.createClickListener(findViewById<TextView>(ViewIds2.startTime)).subscribe {
            presenter.startTimeClicked()
        }
        DisposableExtensions.addTo(startTimeClicks, disposables)
        val endDateClicks = ViewUtils.createClickListener(findViewById<TextView>(ViewIds2.endDate)).subscribe {
            presenter.endDateClicked()
        }
        DisposableExtensions.addTo(endDateClicks, disposables)
        val endTimeClicks = ViewUtils.createClickListener(findViewById<TextView>(ViewIds2.endTime)).subscribe {
            presenter.endTimeClicked()
        }
        DisposableExtensions.addTo(endTimeClicks, disposables)
        val searchBarClicks = ViewUtils.createClickListener(findViewById<TypeFaceTextView>(ViewIds2.searchBar)).subscribe {
            presenter.onSearchBarClicked()
        }
        DisposableExtensions.addTo(searchBarClicks, disposables)
    }

    /**
     * Restores the placeholder text from resources. setSearchBarText instead shows text from the
     * caller, and passing it null leaves the bar empty.
     */
    fun resetSearchBarText() {
        findViewById<TypeFaceTextView>(ViewIds2.searchBar).text = resources.getString(ParkingStrings.parking_search_bar_text)
    }

    fun setSearchBarText(searchText: String?) {
        findViewById<TypeFaceTextView>(ViewIds2.searchBar).text = searchText
    }

    override fun onSearchClicked() {
        listener?.onSearchClicked()
    }

    override fun showStartDatePicker(date: LocalDate) {
        // DatePicker months are zero-based, LocalDate months start at 1
        val datePickerDialog = DatePickerDialog(context, ParkingStyles.PickerDialogTheme, { _, year, month, day ->
            val date = LocalDate.now(ZoneId.systemDefault())
                    .withYear(year)
                    .withMonth(month + 1)
                    .withDayOfMonth(day)
            // Only the year, month and day come from the dialog. For example, month index 2 and
            // day 14 become the 14th of March of the chosen year.
            presenter.onStartDateSelected(date)
        }, date.year, date.monthValue - 1, date.dayOfMonth)
        val datePicker = datePickerDialog.datePicker
        // Days before the current instant are disabled, so no past day can be picked.
        datePicker.minDate = org.threeten.bp.Instant.now().toEpochMilli()
        datePickerDialog.setTitle("")
        datePickerDialog.show()
    }

    override fun showStartTimePicker(time: LocalTime) {
        // Passing false gives a 12-hour clock with AM/PM. The listener still receives hours 0 to
        // 23, so 2:30 PM arrives as 14:30.
        TimePickerDialog(context, ParkingStyles.PickerDialogTheme, { _, hour, minute ->
            val time = LocalTime.of(hour, minute)
            // Only hour and minute come from the dialog; seconds and nanoseconds are zero.
            presenter.onStartTimeSelected(time)
        }, time.hour, time.minute, false)
        .show()
    }

    override fun showEndTimePicker(time: LocalTime) {
        TimePickerDialog(context, ParkingStyles.PickerDialogTheme, { _, hour, minute ->
            val time = LocalTime.of(hour, minute)
            presenter.onEndTimeSelected(time)
        }, time.hour, time.minute, false)
        .show()
    }

    override fun showEndDatePicker(date: LocalDate) {
        // DatePicker months are zero-based, LocalDate months start at 1
        val datePickerDialog = DatePickerDialog(context, ParkingStyles.PickerDialogTheme, { _, year, month, day ->
            val date = LocalDate.now(ZoneId.systemDefault())
                    .withYear(year)
                    .withMonth(month + 1)
                    .withDayOfMonth(day)
            presenter.onEndDateSelected(date)
        }, date.year, date.monthValue - 1, date.dayOfMonth)
        val datePicker = datePickerDialog.datePicker
        // As with the start picker, past days are disabled. The end date is not limited by the
        // chosen start date here.
        datePicker.minDate = org.threeten.bp.Instant.now().toEpochMilli()
        datePickerDialog.setTitle("")
        datePickerDialog.show()
    }

    interface SearchListener {
        fun onSearchClicked()
    }
}

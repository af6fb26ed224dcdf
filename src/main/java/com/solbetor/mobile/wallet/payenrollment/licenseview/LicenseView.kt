/*
 * Form view for the license step of pay enrollment: it collects first name, last name, date of
 * birth, license number and license state, and forwards every user action to LicensePresenter. The
 * presenter drives it through the LicenseDelegate methods: it fills the fields, reads them back
 * through the getters, shows or clears per-field errors, and opens the date picker or state
 * dialog. The presenter is attached and detached with the window. Its setupListeners and
 * disableListeners calls bracket the period when clicks and text events reach it. Busy, finish and
 * scanner requests are passed to the optional LicenseViewListener.
 */
package com.solbetor.mobile.wallet.payenrollment.licenseview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.entities.wallet.AboutYouInfo
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import com.solbetor.mobile.wallet.R
import com.solbetor.ui.components.StateSelectorDialog
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.editorActionEvents
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import io.confirm.snapfillsdk.models.IdModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.controller_pay_enrollment_license_view.view.*
import unnamed.ActivityUtils
import unnamed.bind
import unnamed.clearError
import unnamed.hide
import unnamed.setOnClickListener
import unnamed.show
import unnamed.showError
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class LicenseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), LicenseDelegate, DatePickerDialog.OnDateSetListener {

    /**
     * Must be set before the view is attached, because onAttachedToWindow calls presenter.attach()
     * and an unset lateinit throws there.
     */
    @Inject
    internal lateinit var presenter: LicensePresenter

    /**
     * Optional host callback; while it is null, the busy, finish and scanner calls do nothing.
     */
    var listener: LicenseViewListener? = null

    /**
     * Territory last chosen or rendered; the state dialog opens preselected with it, while
     * getState reads the field text instead.
     */
    private var selectedState: Territory? = null

    private val viewUnbinder = ViewUnbinder()
    private val compositeDisposable = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.controller_pay_enrollment_license_view, this, true)
        bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach()
    }

    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun showLoading() {
        listener?.onShowBusy()
    }

    override fun hideLoading() {
        listener?.onHideBusy()
    }

    /**
     * Requires the hosting context to implement AnalyticsSource, otherwise the cast throws
     * ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource {
        return context as AnalyticsSource
    }

    override fun finish() {
        listener?.onFinished()
    }

    override fun hideKeyboard() {
        ActivityUtils.hideKeyboard(context, this)
    }

    override fun startBarcodeScanner() {
        listener?.showBarcodeScanner()
    }

    /**
     * The manual-entry text and scan button are only shown when scanning is supported; otherwise
     * they keep whatever visibility they had.
     */
    override fun updateHeaderForScan() {
        if (presenter.isScanSupported()) {
            manualTextView.show()
            scanLicenseButton.show()
        }
        confirmInfoTextView.hide()
    }

    override fun updateHeaderForConfirmInfo() {
        manualTextView.hide()
        scanLicenseButton.hide()
        confirmInfoTextView.show()
        confirmInfoTextView.setText(R.string.pay_enrollment_about_you_confirm_information_string)
    }

    /**
     * Dates and the state are applied only when present: a null dob leaves the birth field
     * untouched, and a null state clears selectedState but leaves the previous text in the state
     * field.
     */
    override fun renderInfo(aboutYouInfo: AboutYouInfo) {
        firstNameEditText.setText(aboutYouInfo.firstName)
        lastNameEditText.setText(aboutYouInfo.lastName)
        licenseNumberEditText.setText(aboutYouInfo.licenseNumber)

        updateDateOfBirthEditText(aboutYouInfo.dob)

        selectedState = aboutYouInfo.licenseState
        if (selectedState != null) {
            licenseStateEditText.setText(selectedState?.abbreviation)
        }
    }

    override fun getFirstName(): String {
        return firstNameEditText.text.toString()
    }

    override fun getLastName(): String {
        return lastNameEditText.text.toString()
    }

    /**
     * Returns null when the field is empty or its text does not parse as MM/dd/yyyy.
     */
    override fun getDateOfBirth(): Date? {
        return getDateFromEditText(dateOfBirthEditText.text.toString())
    }

    override fun getLicenseNumber(): String {
        return licenseNumberEditText.text.toString()
    }

    /**
     * Returns the displayed abbreviation text, so typed text counts even when it does not match
     * selectedState.
     */
    override fun getState(): String {
        return licenseStateEditText.text.toString()
    }

    override fun showLicenseNumberInvalidError() {
        val message = context.getString(R.string.pay_enrollment_driver_license_invalid_message)
        licenseNumberInputLayout.showError(message)
    }

    override fun showFirstNameEmptyError() {
        val message = context.getString(R.string.pay_enrollment_first_name_validation_message)
        firstNameInputLayout.showError(message)
    }

    override fun showLastNameEmptyError() {
        val message = context.getString(R.string.pay_enrollment_last_name_validation_message)
        lastNameInputLayout.showError(message)
    }

    override fun showUnder18YearsOldError() {
        val message = context.getString(R.string.pay_enrollment_age_validation_message)
        birthDateTextInputLayout.showError(message)
    }

    override fun showLicenseNumberEmptyError() {
        val message = context.getString(R.string.pay_enrollment_driver_license_validation_message)
        licenseNumberInputLayout.showError(message)
    }

    override fun showStateNotSelectedError() {
        val message = context.getString(R.string.pay_enrollment_license_state_validation_message)
        licenseStateLayout.showError(message)
    }

    override fun clearFirstNameError() {
        firstNameInputLayout.clearError()
    }

    override fun clearLastNameError() {
        lastNameInputLayout.clearError()
    }

    override fun clearLicenseNumberError() {
        licenseNumberInputLayout.clearError()
    }

    override fun clearLicenseStateError() {
        licenseStateLayout.clearError()
    }

    override fun clearDateOfBirthError() {
        birthDateTextInputLayout.clearError()
    }

    /**
     * The picker opens at the entered birth date, or at today minus 18 years. The other two bounds
     * passed are today's month and day in the year 18 years back, and 1 January 1900 (month 0 is
     * January).
     */
    override fun showDatePicker() {
        hideKeyboard()

        val minAge = 18
        val maxYear = Calendar.getInstance().get(Calendar.YEAR) - minAge
        SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(this)
            .a(R.style.DatePickerStyle)
            .a(
                getSelectedPartOfDateOrDefault(Calendar.YEAR),
                getSelectedPartOfDateOrDefault(Calendar.MONTH),
                getSelectedPartOfDateOrDefault(Calendar.DAY_OF_MONTH)
            )
            .c(maxYear, Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )
            .b(1900, 0, 1)
            .build()
            .show()
    }

    override fun showStateSelector() {
        hideKeyboard()

        val stateDialog = StateSelectorDialog(context, selectedState, object : StateSelectorDialog.OnStateSelectedListener {
            override fun onStateSelected(selectedState: Territory?) {
                this@LicenseView.selectedState = selectedState
                licenseStateEditText.setText(this@LicenseView.selectedState?.abbreviation)
                licenseStateLayout.clearError()
            }
        })
        stateDialog.show()
    }

    /**
     * The picker reports a zero-based month, so +1 is added before formatting. For example, year
     * 2000, month 2, day 7 becomes "3/7/2000". The error is cleared directly here instead of going
     * through the presenter.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        updateDateOfBirthEditText(dayOfMonth, month + 1, year)
        birthDateTextInputLayout.error = null
        birthDateTextInputLayout.isErrorEnabled = false

        licenseNumberEditText.requestFocus()
        ActivityUtils.showKeyboard(context, licenseStateEditText)
    }

    /**
     * Click listeners are tracked by viewUnbinder and Rx subscriptions by compositeDisposable, so
     * disableListeners can drop both together.
     */
    override fun setupListeners() {
        submitButton.setOnClickListener(viewUnbinder, presenter::onSubmitClicked)
        scanLicenseButton.setOnClickListener(viewUnbinder, presenter::onScanLicenseClicked)

        dateOfBirthEditText.setOnClickListener(viewUnbinder, presenter::onDateOfBirthClicked)
        birthDateTextInputLayout.setOnClickListener(viewUnbinder, presenter::onDateOfBirthClicked)
        licenseStateEditText.setOnClickListener(viewUnbinder, presenter::onLicenseStateClicked)
        licenseStateLayout.setOnClickListener(viewUnbinder, presenter::onLicenseStateClicked)

        compositeDisposable.add(firstNameEditText.afterTextChangeEvents().subscribe { presenter.onFirstNameChanged() })
        compositeDisposable.add(lastNameEditText.afterTextChangeEvents().subscribe { presenter.onLastNameChanged() })
        // Pressing Next on last name opens the date picker, because the birth field is filled by
        // the picker and not by typing.
        compositeDisposable.add(lastNameEditText.editorActionEvents().subscribe {
            if (it.actionId() == EditorInfo.IME_ACTION_NEXT) {
                presenter.onDateOfBirthClicked()
            }
        })
        compositeDisposable.add(licenseNumberEditText.afterTextChangeEvents().subscribe { presenter.onLicenseNumberChanged() })
        compositeDisposable.add(licenseNumberEditText.editorActionEvents().subscribe {
            if (it.actionId() == EditorInfo.IME_ACTION_NEXT) {
                presenter.onLicenseStateClicked()
            }
        })
        // Any editor action on the state field reports a state change, and only Done also submits
        // the form.
        compositeDisposable.add(licenseStateEditText.editorActionEvents().subscribe {
            presenter.onLicenseStateChanged()
            if (it.actionId() == EditorInfo.IME_ACTION_DONE) {
                presenter.onSubmitClicked()
            }
        })
        compositeDisposable.add(dateOfBirthEditText.editorActionEvents().subscribe { presenter.onDateOfBirthChanged() })
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so setupListeners does not
     * resume events on this instance after this call.
     */
    override fun disableListeners() {
        viewUnbinder.unbind()
        compositeDisposable.dispose()
    }

    /**
     * Returns one Calendar field of the entered birth date, or of the date 18 years before now
     * when the field is empty or unparseable. For example, with "3/7/2000", YEAR gives 2000, MONTH
     * gives 2 (zero-based) and DAY_OF_MONTH gives 7.
     */
    private fun getSelectedPartOfDateOrDefault(field: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -18)
        var date = calendar.get(field)

        if (dateOfBirthEditText.text.toString().isNotEmpty()) {
            val dateOfBirth = getDateFromEditText(dateOfBirthEditText.text.toString())
            dateOfBirth?.let {
                calendar.time = it
                date = calendar.get(field)
            }
        }

        return date
    }

    /**
     * Any ParseException is swallowed, so the caller sees null for bad text just as for empty
     * text.
     */
    private fun getDateFromEditText(dateString: String): Date? {
        var date: Date? = null
        try {
            if (!TextUtils.isEmpty(dateString)) {
                val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                date = sdf.parse(dateOfBirthEditText.text.toString())
            }
        } catch (ignored: ParseException) {
        }

        return date
    }

    /**
     * Calendar.MONTH is zero-based, so the month is shifted by one to match the one-based month
     * that onDateSet produces.
     */
    private fun updateDateOfBirthEditText(date: Date?) {
        if (date == null) {
            return
        }
        val calendar = Calendar.getInstance()
        calendar.time = date

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        updateDateOfBirthEditText(calendar.get(Calendar.DAY_OF_MONTH), month + 1, year)
    }

    /**
     * Numbers are not zero-padded, so 7 March 2000 is written as "3/7/2000". The US locale keeps
     * the digits ASCII so the MM/dd/yyyy parser can read them back.
     */
    private fun updateDateOfBirthEditText(day: Int, month: Int, year: Int) {
        val dateOfBirthString = String.format(Locale.US, "%d/%d/%d", month, day, year)
        dateOfBirthEditText.setText(dateOfBirthString)
    }

    /**
     * Passes scanned ID data straight to the presenter.
     */
    fun setIdModel(idModel: IdModel?) {
        presenter.setIdModel(idModel)
    }

    /**
     * Returns the presenter's answer to whether the back press was handled.
     */
    fun handleBack(): Boolean {
        return presenter.onBack()
    }

    /**
     * Host-side hooks for the busy indicator, completion of this step and launching the barcode
     * scanner.
     */
    interface LicenseViewListener {
        fun onShowBusy()
        fun onHideBusy()
        fun onFinished()
        fun showBarcodeScanner()
    }
}

/*
 * Collects a VIN typed by the user and returns it to the calling screen as an activity result.
 * When the views are initialized, the presenter is initialized and then given two streams: text
 * changes from the VIN field, and submit clicks. Both streams are delivered on the main thread.
 * The presenter drives the screen back through setVinText and the enable and disable button
 * methods. It closes the screen through finishWithVin, which returns the VIN with RESULT_OK.
 */
package com.solbetor.mobile.garage.ui.vin.entry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.RxUtils
import com.google.android.material.appbar.AppBarLayout
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ActionBarTitleRes
import unnamed.AnalyticsSource
import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.SchedulerProvider
import unnamed.TextChangeObservables
import unnamed.ViewClickObservable
import unnamed.ViewIds3

internal class VinEntryActivity : BaseActivity(), VinEntryView {
    @Inject
    lateinit var presenter: VinEntryPresenter

    override val analyticsSource: AnalyticsSource
        get() = this

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String?
        get() = "VIN_ENTRY"

    override fun getLayoutId() = LayoutIds3.activity_vin_entry

    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds3.appBarLayout)

    override fun getToolbar(): Toolbar? = findViewById(ViewIds3.toolbar)

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.initialize()

        presenter.bindVinText(RxUtils.toObservable(TextChangeObservables.textChanges(findViewById<EditText>(ViewIds3.vinEntryEditText))).observeOn(SchedulerProvider.mainThread()))
        // throttleFirst passes a click and drops any others for the next 200 ms. For example, taps
        // at 0 ms and 150 ms submit once, and a third tap at 250 ms passes again.
        presenter.bindSubmitClicks(RxUtils.toObservable(ViewClickObservable.clicks(findViewById<Button>(ViewIds3.vinEntrySubmitButton))).throttleFirst(200, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.mainThread()))
    }

    /**
     * The "manual_vin" key must match the extra that VinActivity reads for its manual entry
     * request.
     */
    override fun finishWithVin(vin: String) {
        val intent = Intent().apply {
            putExtra("manual_vin", vin)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The caret position is saved before setText and restored afterwards, clamped to the new
     * length. For example, a caret at 10 with new text of 8 characters ends at 8.
     */
    override fun setVinText(text: String) {
        val vinEditText = findViewById<EditText>(ViewIds3.vinEntryEditText)
        val selectionStart = vinEditText.selectionStart
        vinEditText.setText(text)
        vinEditText.setSelection(Math.min(selectionStart, text.length))
    }

    /**
     * The enabled and disabled paths set the same text color and differ only in the enabled flag
     * and the background drawable.
     */
    override fun disableSubmitButton() {
        val submitButton = findViewById<Button>(ViewIds3.vinEntrySubmitButton)
        submitButton.isEnabled = false
        submitButton.setTextColor(ContextCompat.getColor(this, ColorIds.button_text))
        submitButton.background = ContextCompat.getDrawable(this, ActionBarTitleRes.submit_button_disabled_background)
    }

    override fun enableSubmitButton() {
        val submitButton = findViewById<Button>(ViewIds3.vinEntrySubmitButton)
        submitButton.isEnabled = true
        submitButton.setTextColor(ContextCompat.getColor(this, ColorIds.button_text))
        submitButton.background = ContextCompat.getDrawable(this, ActionBarTitleRes.submit_button_enabled_background)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, VinEntryActivity::class.java)
    }
}

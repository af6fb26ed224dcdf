/*
 * Collects a pump number from a text field and passes it to a listener once it validates. Each
 * text change re-runs isValidPump to enable or disable the submit button. The button click and the
 * keyboard Done action both go through submitPump, which either shows an error or clears the field
 * and calls onPumpSelected with the entered text. Click bindings live in the DisposableBag and
 * text-field streams in a CompositeDisposable, and onDestroy releases both.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.mainThread
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableBag
import unnamed.afterTextChanges
import unnamed.editorActions
import unnamed.plusAssign

class PumpSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), Destroyable {
    var listener: PumpSelectionListener? = null

    private val disposables = DisposableBag()
    /**
     * Text-field streams are held apart from the click binding, and onDestroy disposes this one
     * instead of clearing it, so anything added afterwards is disposed at once.
     */
    private val inputSubscriptions: CompositeDisposable = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.viewPumpSelection, this, true)

        ViewUtils.bindClick(findViewById<Button>(WalletIds.pumpSelectionSubmitButton), disposables, this::submitPump)

        inputSubscriptions += findViewById<TextInputEditText>(WalletIds.pumpSelectionInput).afterTextChanges()
            .mainThread()
            .subscribe {
                // Valid text clears the layout's error and enables submit. Invalid text only
                // disables the button, so an error already shown stays until the text becomes
                // valid.
                if (isValidPump()) {
                    ViewUtils.clearErrorText(findViewById<TextInputLayout>(WalletIds.pumpSelectionInputLayout))
                    enableSubmit()
                } else {
                    disableSubmit()
                }
            }

        inputSubscriptions += findViewById<TextInputEditText>(WalletIds.pumpSelectionInput).editorActions()
            .mainThread()
            .subscribe {
                // Other editor actions are ignored. Done goes through submitPump, so validation
                // still applies while the button is disabled.
                if (it.actionId() == EditorInfo.IME_ACTION_DONE) {
                    submitPump()
                }
            }

        // Submit starts disabled until a text change passes validation.
        disableSubmit()
    }

    private fun disableSubmit() {
        findViewById<Button>(WalletIds.pumpSelectionSubmitButton).apply {
            isEnabled = false
            // The reduced alpha dims the disabled button, and enableSubmit restores full opacity.
            alpha = 0.22F
        }
    }

    private fun enableSubmit() {
        findViewById<Button>(WalletIds.pumpSelectionSubmitButton).apply {
            isEnabled = true
            alpha = 1F
        }
    }

    /**
     * Valid means one or two characters that parse as an Int from 1 to 99. For example, "7" and "42" pass,
     * while "", "123" and "4a" fail.
     */
    private fun isValidPump(): Boolean {
        val pump = findViewById<TextInputEditText>(WalletIds.pumpSelectionInput).text.toString()

        return when {
            pump.isEmpty() -> false
            // The length check runs before parsing, so toInt only sees one or two characters: "07"
            // parses to 7 and passes, while "00" parses to 0 and "-5" to -5, and both fail the
            // range.
            pump.length > 2 -> false
            else -> try {
                pump.toInt() in 1..99
            } catch (e: NumberFormatException) {
                false
            }
        }
    }

    private fun submitPump() {
        if (!isValidPump()) {
            // Invalid submission also disables the button, which can be reached here through the
            // Done action.
            disableSubmit()
            ViewUtils.setErrorText(findViewById<TextInputLayout>(WalletIds.pumpSelectionInputLayout), "Pump must be a number between 1 - 99")
        } else {
            // The text is read before the field is cleared, and the listener gets it as typed,
            // such as "07" rather than 7.
            val pump = findViewById<TextInputEditText>(WalletIds.pumpSelectionInput).text.toString()
            findViewById<TextInputEditText>(WalletIds.pumpSelectionInput).text?.clear()
            listener?.onPumpSelected(pump)
        }
    }

    fun setStation(station: PayStation) {
        findViewById<StationMapDetailView>(WalletIds.pumpSelectionStationDetail).setStation(station)
    }

    override fun onDestroy() {
        disposables.clear()
        inputSubscriptions.dispose()
        listener = null
    }
}

/*
 * Provides a four-box digit entry view that moves focus on as digits are typed and reports the
 * whole code once the last box is filled. One shared TextWatcher moves focus forward on any
 * non-empty text. A key listener on boxes two to four moves it back on delete, and a focus
 * listener empties whichever box gains focus. The current box is found by asking each EditText
 * whether it is focused, and the code is read by joining the four texts in order.
 */
package com.solbetor.mobile.wallet.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStyleables

class FourDigitEditText @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var masked = false
    /**
     * Receives the joined text once the fourth box is filled, so typing 1, 2, 3, 4 delivers
     * "1234". When it is null, nothing is reported.
     */
    var finishedCallback: ((String) -> Unit)? = null

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Empty text, as set by the focus listener or clear2, does not move focus, so clearing
            // a box never skips ahead.
            if (s.isNotEmpty()) {
                moveFocusForward()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val keyListener = OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_UP) {
                moveFocusBackward()
            }
        }
        // Returning false leaves the key unconsumed, so the EditText still deletes as usual, and
        // focus moves back only on key release.
        false
    }

    // A field that regains focus is cleared so the digit can be typed again
    private val focusListener = OnFocusChangeListener { v, hasFocus ->
        v as EditText
        if (v.text.isNotEmpty() && hasFocus) {
            // Together with moveFocusBackward, delete in an empty box also erases the digit before
            // it: delete in box three focuses box two and empties it.
            v.setText("")
        }
    }

    /**
     * This is null when none of the four boxes has focus, for example after the last digit has
     * moved focus to the focus holder.
     */
    private val activeEditText: EditText?
        get() = when {
            findViewById<EditText>(WalletIds.editText1).isFocused -> findViewById(WalletIds.editText1)
            findViewById<EditText>(WalletIds.editText2).isFocused -> findViewById(WalletIds.editText2)
            findViewById<EditText>(WalletIds.editText3).isFocused -> findViewById(WalletIds.editText3)
            findViewById<EditText>(WalletIds.editText4).isFocused -> findViewById(WalletIds.editText4)
            else -> null
        }

    val fourDigits: String
        get() {
            val firstDigits = findViewById<EditText>(WalletIds.editText1).text.toString()
            val secondDigits = findViewById<EditText>(WalletIds.editText2).text.toString()
            val thirdDigits = findViewById<EditText>(WalletIds.editText3).text.toString()
            val fourthDigits = findViewById<EditText>(WalletIds.editText4).text.toString()

            return firstDigits + secondDigits + thirdDigits + fourthDigits
        }

    init {
        LayoutInflater.from(context).inflate(WalletLayouts.view_four_digit_edit_text, this, true)
        val a = context.obtainStyledAttributes(
                attrs, WalletStyleables.FourDigitEditText, 0, 0
        )
        // Defaults to unmasked when the attribute is missing or attrs is null.
        masked = a.getBoolean(WalletStyleables.FourDigitEditText_masked, false)
        a.recycle()

        if (masked) {
            maskFields()
        }

        // Box one gets no key listener, because there is no earlier box to go back to.
        listOf<EditText>(
                findViewById(WalletIds.editText2),
                findViewById(WalletIds.editText3),
                findViewById(WalletIds.editText4)
        ).forEach { editText -> editText.setOnKeyListener(keyListener) }

        listOf<EditText>(
                findViewById(WalletIds.editText1),
                findViewById(WalletIds.editText2),
                findViewById(WalletIds.editText3),
                findViewById(WalletIds.editText4)
        ).forEach { editText ->
            editText.addTextChangedListener(textWatcher)
            editText.onFocusChangeListener = focusListener
        }
    }

    private fun moveFocusForward() {
        when (activeEditText) {
            // With no box focused, input starts again at box one.
            null -> findViewById<EditText>(WalletIds.editText1).requestFocus()
            findViewById<EditText>(WalletIds.editText1) -> findViewById<EditText>(WalletIds.editText2).requestFocus()
            findViewById<EditText>(WalletIds.editText2) -> findViewById<EditText>(WalletIds.editText3).requestFocus()
            findViewById<EditText>(WalletIds.editText3) -> findViewById<EditText>(WalletIds.editText4).requestFocus()
            findViewById<EditText>(WalletIds.editText4) -> {
                // Last digit entered: move focus off the fields and report the code
                val layout = findViewById<FrameLayout>(WalletIds.focusHolder)
                layout.requestFocus()
                finishedCallback?.invoke(fourDigits)
            }
        }
    }

    private fun moveFocusBackward() {
        when (activeEditText) {
            // With no box focused, delete resumes at the last box.
            null -> findViewById<EditText>(WalletIds.editText4).requestFocus()
            findViewById<EditText>(WalletIds.editText2) -> findViewById<EditText>(WalletIds.editText1).requestFocus()
            findViewById<EditText>(WalletIds.editText3) -> findViewById<EditText>(WalletIds.editText2).requestFocus()
            findViewById<EditText>(WalletIds.editText4) -> findViewById<EditText>(WalletIds.editText3).requestFocus()
        }
    }

    private fun maskFields() {
        listOf<EditText>(
                findViewById(WalletIds.editText1),
                findViewById(WalletIds.editText2),
                findViewById(WalletIds.editText3),
                findViewById(WalletIds.editText4)
        ).forEach { editText ->
            editText.apply {
                // Masked boxes drop their background, accept numbers only, show dots instead of
                // digits and hide the cursor.
                background = null
                inputType = InputType.TYPE_CLASS_NUMBER
                transformationMethod = PasswordTransformationMethod()
                isCursorVisible = false
            }
        }
    }

    /**
     * Each clear fires the text watcher with empty text, which leaves focus where it is.
     */
    fun clear2() {
        listOf<EditText>(
                findViewById(WalletIds.editText1),
                findViewById(WalletIds.editText2),
                findViewById(WalletIds.editText3),
                findViewById(WalletIds.editText4)
        ).forEach { it.text.clear() }

        // Posting delays the focus request until the current event has finished, so it runs after
        // any call still in progress, such as a finishedCallback invoked from the text watcher.
        post { findViewById<EditText>(WalletIds.editText1).requestFocus() }
    }
}

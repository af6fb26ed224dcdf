package com.solbetor.ui.components

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.EditText
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The UI kit's validating text input on a screen: the validator's message and error icon, cleared once the text passes. */
@RunWith(RobolectricTestRunner::class)
class ValidatingTextInputTest {
    private val zip = object : FieldValidator {
        override fun isValid(text: String) = text.matches(Regex("\\d{5}"))
        override fun getErrorMessage(context: Context) = "Enter a 5-digit ZIP code"
    }

    private fun input(): ValidatingTextInput {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = ValidatingTextInput(ContextThemeWrapper(activity, R.style.AppTheme), null)
        activity.setContentView(input)
        return input
    }

    private fun ValidatingTextInput.rightIcon() = editText!!.compoundDrawables[2]

    @Test
    fun aFailingTextShowsTheMessageAndIconUntilTheTextPasses() {
        val input = input().apply { validator = zip }
        val normal = input.rightIcon()
        input.text = "123"
        assertFalse(input.validate())
        assertEquals("Enter a 5-digit ZIP code", input.error.toString())
        assertTrue(input.rightIcon() != normal)

        (input.editText as EditText).setText("1234")
        assertEquals("Enter a 5-digit ZIP code", input.error.toString())
        (input.editText as EditText).setText("12345")
        assertNull(input.error)
        assertEquals(normal, input.rightIcon())
    }

    @Test
    fun withoutAValidatorAnyTextPasses() {
        val input = input()
        input.text = ""
        assertTrue(input.validate())
        assertNull(input.error)
    }
}

/*
 * Hosts a TextInputEditText inside this TextInputLayout, reads its settings from the same XML
 * attributes, and keeps its right-hand icon in step with the error state. All error changes go
 * through the setError override, which shows the error icon or the normal icon. validate() uses
 * the validator's message to set an error. While the view is attached, each text change calls
 * maybeClearError, which removes the error once the text passes. A detach drops that subscription.
 */
package com.solbetor.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.createClickListenerObservable
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.ui.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.addToCompositeDisposable
import unnamed.textChanges
import unnamed.touches

/**
 * A combination of a TextInputLayout, and an EditText with validation support.
 *
 * When the user starts editing text in this input view, any error message in the
 * TextInputLayout is cleared.
 *
 * Input can be validated by setting a [FieldValidator] on the [validator] property, and then
 * invoking the [validate] method.
 */
class ValidatingTextInput(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {

    /**
     * Holds the text-change subscription made on attach; clear() disposes it but leaves the
     * container usable, so a later attach can add a new one.
     */
    private val disposables = CompositeDisposable()

    /**
     * The same attrs go to the inner edit text, so XML attributes reach it as well as the layout.
     */
    private val textInput: TextInputEditText = TextInputEditText(context, attrs)

    private var errorIcon: Drawable? = context.getDrawable(R.drawable.ic_error_16dp)

    private var normalIcon: Drawable? = null

    var validator: FieldValidator? = null

    /**
     * The getter runs on every access, so each read builds a new shared stream over a new click
     * source.
     */
    val clickObserver: Observable<Unit>
        get() = textInput.createClickListenerObservable().share()

    val rightIconClickObserver: Observable<MotionEvent>
        get() = textInput.touches {
            // Only presses that land on the right compound drawable count
            val rightDrawable: Drawable? = textInput.compoundDrawables.getOrNull(2)
            // Compound drawables come as left, top, right, bottom, so index 2 is the right one;
            // with a 300px-wide field and a 48px icon, a press counts only when x >= 252.
            rightDrawable != null && it.action == MotionEvent.ACTION_DOWN && it.x >= textInput.width - rightDrawable.bounds.width()
        }.toV3().share()

    var text: String
        get() = textInput.text.toString()
        set(value) {
            textInput.setText(value)
        }

    init {
        addView(textInput)

        // Every attribute read must come before the recycle call below.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ValidatingTextInput)

        setErrorTextColor(ColorStateList.valueOf(styledAttributes.getColor(R.styleable.ValidatingTextInput_errorTextColor, ContextCompat.getColor(context, R.color.errorText))))

        textInput.run {
            // inputType falls back to the edit text's own current value, while imeOptions falls
            // back to 0 when the attribute is absent.
            inputType = styledAttributes.getInt(R.styleable.ValidatingTextInput_android_inputType, inputType)

            imeOptions = styledAttributes.getInt(R.styleable.ValidatingTextInput_android_imeOptions, 0)

            isCursorVisible = styledAttributes.getBoolean(R.styleable.ValidatingTextInput_android_cursorVisible, true)

            isFocusable = styledAttributes.getBoolean(R.styleable.ValidatingTextInput_android_focusable, true)

            isFocusableInTouchMode = styledAttributes.getBoolean(R.styleable.ValidatingTextInput_android_focusableInTouchMode, true)
        }

        // getResourceId returns 0 when the attribute is unset; loading resource 0 throws
        // Resources.NotFoundException, which leaves no normal icon.
        normalIcon = try {
            ContextCompat.getDrawable(
                context,
                styledAttributes.getResourceId(R.styleable.ValidatingTextInput_rightIconNormal, 0)
            )
        } catch (e: Resources.NotFoundException) {
            null
        }

        // An unset or missing error icon falls back to the built-in error drawable.
        errorIcon = try {
            context.getDrawable(styledAttributes.getResourceId(R.styleable.ValidatingTextInput_rightIconError, 0))
        } catch (e: Resources.NotFoundException) {
            context.getDrawable(R.drawable.ic_error_16dp)
        }

        // The field starts in the non-error state, with the normal icon on the right.
        textInput.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            normalIcon,
            null
        )

        styledAttributes.recycle()

        textInput.setHintTextColor(ContextCompat.getColor(context, R.color.hintText))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        textInput.textChanges().toV3().subscribe {
            maybeClearError()
        }.addToCompositeDisposable(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    /**
     * Because error = null also lands here, clearing an error restores the normal icon; blank text
     * counts as no error.
     */
    override fun setError(errorText: CharSequence?) {
        if (!errorText.isNullOrBlank()) {
            textInput.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                errorIcon,
                null
            )
        } else {
            textInput.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                normalIcon,
                null
            )
        }
        super.setError(errorText)
    }

    /**
     * With no validator, any text is valid.
     */
    private fun isValid(): Boolean {
        return validator?.let {
            it.isValid(textInput.text.toString())
        } ?: true
    }

    /**
     * The error stays while the text is still invalid and is removed only once the current text
     * passes.
     */
    private fun maybeClearError() {
        val errorText = error
        if (!errorText.isNullOrBlank() && isValid()) {
            error = null
        }
    }

    /**
     * Returns true when no validator is set. A passing check leaves any current error in place,
     * and clearing happens only through maybeClearError.
     */
    fun validate(): Boolean {
        var isValid = true

        validator?.let {
            if (!isValid()) {
                error = it.getErrorMessage(context)
                isValid = false
            }
        }

        return isValid
    }
}

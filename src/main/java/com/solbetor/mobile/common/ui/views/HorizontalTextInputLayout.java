package com.solbetor.mobile.common.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.StyleableAttrs;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import com.solbetor.mobile.common.utils.ThemeColors;

import unnamed.ViewBinder;

/**
 * A horizontal container for a single {@link EditText} that makes the {@link EditText}'s hint into a view label,
 * to the {@link EditText}'s left.  When the {@link EditText} is out of focus, the label uses the
 * {@link EditText}'s hint color.  When the {@link EditText} has focus, the label uses the theme color.
 * <p>
 * When the {@link EditText} is added, the label takes over its hint and the {@link EditText}'s hint is cleared.
 * <p>
 * The child {@link EditText} can be retrieved using {@link #getEditText()}.
 * <p>
 * Besides the label, this class can only contain one {@link EditText} child.
 */
public class HorizontalTextInputLayout extends android.widget.LinearLayout {

    private TextView labelView;
    private EditText editText;
    private int labelWidth;

    private View.OnFocusChangeListener focusChangeListener;

    /**
     * createLabel uses this during construction, so it must already be set when the constructor
     * reaches createLabel.
     */
    @javax.inject.Inject
    DisplayUtils dimensionUtils;

    public HorizontalTextInputLayout(Context context) {
        this(context, null);
    }

    public HorizontalTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before createLabel, which reads the labelWidth set here. The label is added
        // first so it becomes the leftmost child.
        readAttributes(context, attrs);

        createLabel(context);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Focus the EditText and show the keyboard if a user taps anywhere in this view
                if (editText != null) {
                    editText.requestFocus();
                    // Requires the view's context to be an Activity; a wrapped context fails this
                    // cast.
                    KeyboardUtils.showKeyboard((Activity) getContext());
                }
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Stored so the EditText's own focus listener, installed in attachEditText, also forwards
        // its focus changes here. The container itself still gets the listener too.
        this.focusChangeListener = onFocusChangeListener;
        super.setOnFocusChangeListener(onFocusChangeListener);
    }

    private boolean canAddChild(View v) {
        // Allows the label plus at most one EditText. The label is added first, so a count under 2
        // means the EditText slot is still free. Any view that is not an EditText is rejected.
        return (v == labelView || v instanceof EditText) && getChildCount() < 2;
    }

    private void attachEditText(View v) {
        if (!(v instanceof EditText)) {
            return;
        }
        editText = (EditText) v;
        CharSequence hint = editText.getHint();
        if (hint != null) {
            labelView.setText(hint.toString());
        }
        // The label copies the hint's color, pixel size and typeface before the hint is cleared.
        labelView.setTextColor(editText.getHintTextColors().getDefaultColor());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        labelView.setTypeface(editText.getTypeface());
        // Cleared so the hint text doesn't show twice.
        editText.setHint(null);
        // Replaces any focus listener the EditText already had. Outside listeners must be set on
        // this layout instead.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    labelView.setTextColor(ThemeColors.getHighlightColor(labelView.getContext()));
                } else {
                    labelView.setTextColor(editText.getHintTextColors().getDefaultColor());
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    void createLabel(Context context) {
        labelView = new TextView(context);
        labelView.setPadding(0, 0, dimensionUtils.dpToPx(10, context), 0);
        // A labelWidth of -1 (attribute absent) or 0 falls back to wrap content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth > 0 ? labelWidth : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(labelView, params);
    }

    void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.HorizontalTextInputLayout, 0, 0);
        try {
            labelWidth = a.getDimensionPixelSize(StyleableAttrs.HorizontalTextInputLayout_labelWidth,
                    -1);
        } finally {
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        ViewBinder.bind(this);
    }

    @Override
    public void addView(View child) {
        if (!canAddChild(child)) {
            // The message counts only the EditText, although the label also occupies a child slot.
            throw new IllegalStateException("A HorizontalTextInputLayout can only have one child.");
        }
        attachEditText(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!canAddChild(child)) {
            throw new IllegalStateException("A HorizontalTextInputLayout can only have one child.");
        }
        attachEditText(child);
        super.addView(child, params);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the current text in the view of the EditText.
     *
     * @return The {@link CharSequence} text of the view.
     */
    public CharSequence getText() {
        // Requires an EditText child; before one is added, editText is null.
        return editText.getText();
    }

    /**
     * Sets a static string as the label.
     */
    public void setHint(int resId) {
        // Overrides the label text that was taken from the EditText's hint.
        labelView.setText(resId);
    }

}

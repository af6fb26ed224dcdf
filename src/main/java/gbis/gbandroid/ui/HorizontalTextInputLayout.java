/*
 * Horizontal row that shows an EditText's hint as a fixed label to its left. The constructor reads
 * the label width, adds the label as the first child, and makes a tap anywhere on the row focus
 * the EditText and show the keyboard. When the EditText is added, its hint, hint color, text size
 * and typeface move onto the label and the hint is cleared. Focus changes then recolor the label
 * with the accent color before passing the event to any registered listener.
 */
package gbis.gbandroid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.DimensionUtils;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ThemeColors;

public class HorizontalTextInputLayout extends LinearLayout {
	private OnFocusChangeListener focusListener;
	private EditText editText;
	private TextView label;
	private int labelWidth;

	public HorizontalTextInputLayout(Context context) {
		this(context, null);
	}

	public HorizontalTextInputLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalTextInputLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
		createLabel(context);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editText != null) {
					editText.requestFocus();
					// Casts the context to Activity, so the view must be created with an Activity
					// context.
					KeyboardUtils.showKeyboard((Activity) getContext());
				}
			}
		});
	}

	void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.horizontalTextInputLayout, 0, 0
		);

		try {
			// Reads the styleable's first attribute by index; it is -1 when unset, which
			// createLabel treats as wrap content.
			labelWidth = ta.getDimensionPixelSize(0, -1);
		} finally {
			ta.recycle();
		}

		setOrientation(HORIZONTAL);
	}

	void createLabel(Context context) {
		label = new TextView(context);
		label.setPadding(0, 0, DimensionUtils.dpToPx(10, context), 0);
		LayoutParams params
				= new LayoutParams(labelWidth > 0 ? labelWidth : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		addView(label, params);
	}

	@Override
	public void addView(View child) {
		if(!isValidChild(child)) throw new IllegalStateException("A HorizontalTextInputLayout can only have one child.");
		setupEditText(child);
		super.addView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if(!isValidChild(child)) throw new IllegalStateException("A HorizontalTextInputLayout can only have one child.");
		setupEditText(child);
		super.addView(child, params);
	}

	private boolean isValidChild(View child){
		// The label is added first and counts as one child, so only the label plus exactly one
		// EditText are accepted; any other view type is rejected.
		return (child == label || (child instanceof EditText)) && getChildCount() < 2;
	}

	private void setupEditText(View child) {
		if (child instanceof EditText) {
			editText = (EditText) child;
			// Calls toString on the hint, so the EditText needs a hint before it is added.
			label.setText(editText.getHint().toString());
			label.setTextColor(editText.getHintTextColors().getDefaultColor());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
			label.setTypeface(editText.getTypeface());
			editText.setHint(null);
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if(hasFocus)
						label.setTextColor(ThemeColors.getAccentColor(label.getContext()));
					else
						label.setTextColor(editText.getHintTextColors().getDefaultColor());

					if(focusListener != null)
						focusListener.onFocusChange(view, hasFocus);
				}

			});
		}
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
		// The listener is kept for the EditText's focus changes and is also set on the row itself,
		// so it can receive events from both.
		super.setOnFocusChangeListener(listener);
	}

	public CharSequence getText() {
		return editText.getText();
	}

	public EditText getEditText() {
		return editText;
	}

    public void setHint(@StringRes int hintStringRes) {
		label.setText(hintStringRes);
	}
}

/*
 * A price entry field that by default keeps the system soft keyboard from opening for it. It
 * reports each text change to a single listener unless halted, and passes focus changes to any
 * number of registered listeners. It can also draw a green 9 marker and move its background
 * between clean, invalid and valid levels. The fuel type is only stored for callers to read back.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.report.ReportPrices;
import gbis.gbandroid.activities.report.pricekeyboard.base.SafeSpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextForPrices extends EditText {
	private ReportPrices.FuelType fuelType = null;
	private boolean priceKeyboardEnabled = true;
	/**
	 * Levels passed to the background drawable's setLevel.
	 */
	public static final int BACKGROUND_CLEAN = 0;
	public static final int BACKGROUND_INVALID = 1;
	public static final int BACKGROUND_VALID = 2;
	private CompositeOnFocusChangeListener focusListener;

	private boolean nineCents;
	protected OnTextChangedListener onTextChangedListener;

	public CustomEditTextForPrices(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public CustomEditTextForPrices(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public CustomEditTextForPrices(Context context) {
		super(context);
		initListeners();
	}

	/**
	 * Sets textWatcherHalted to true, which blocks further processing in the TextWatcher field
	 */
	public void haltTextWatcher() {
		textWatcherHalted = true;
	}

	/**
	 * Sets textWatcherHalted to false, which unblocks further processing in the TextWatcher field
	 */
	public void enableTextWatcher() {
		textWatcherHalted = false;
	}

	public void setNineCents(boolean nineCents) {
		this.nineCents = nineCents;
	}

	public void setFuelType(ReportPrices.FuelType fuelType) {
		this.fuelType = fuelType;
	}

	public boolean isNineCents() {
		return nineCents;
	}

	public ReportPrices.FuelType getFuelType() {
		return fuelType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws a bold 9 in the price green with 20 dp text size. It sits 25 px from the right
		// edge with its baseline 30 px from the top; those offsets are raw pixels, not scaled by
		// density.
		if (nineCents) {
			float scale = getResources().getDisplayMetrics().density;
			Paint p = new Paint();
			p.setColor(getResources().getColor(R.color.green_price));
			p.setTextSize(20 * scale);
			p.setAntiAlias(true);
			p.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText("9", getMeasuredWidth() - 25, 30, p);
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// Returning false while the price keyboard is enabled tells the input method framework
		// that this view is not a text editor, so the system soft keyboard is not shown for it.
		return !priceKeyboardEnabled;
	}

	/**
	 * Uses the price keyboard if true, the regular android one instead if false
	 */
	public void usePriceKeyboard(boolean priceKeyboard) {
		priceKeyboardEnabled = priceKeyboard;
	}

	/**
	 * Runs from every constructor, after the field initializers, so textWatcher is already set
	 * here. Focus changes go through the composite, so other code should call
	 * registerOnFocusChangeListener: a call to setOnFocusChangeListener would replace the
	 * composite.
	 */
	private void initListeners() {
		setEditableFactory(new SafeSpannableStringBuilder.Factory());
		this.focusListener = new CompositeOnFocusChangeListener();
		setOnFocusChangeListener(focusListener);
		addTextChangedListener(textWatcher);
		setOnLongClickListener(longClickListener);
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	public void registerOnFocusChangeListener(View.OnFocusChangeListener listener) {
		this.focusListener.registerListener(listener);
	}

	/**
	 * Consuming every long click blocks the default long-press handling such as text selection.
	 * All fields share this one static instance.
	 */
	private static final View.OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	};
	
	/**
	 * setLevel returns true only when the drawable changed for the new level, and only then is a
	 * redraw requested.
	 */
	public void setBackgroundHint(int level) {
		if (getBackground().setLevel(level)) {
			getBackground().invalidateSelf();
		}
	}

	public void setBackgroundHintFromValidStatus(int validStatus) {
		// Maps status 0 to VALID, and both 1 and -1 to INVALID; other values leave the level
		// unchanged. Unlike setBackgroundHint, this does not call invalidateSelf.
		switch (validStatus) {
		case 0:
			getBackground().setLevel(2);
			break;
		case 1:
			getBackground().setLevel(1);
			break;
		case -1:
			getBackground().setLevel(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checked on each afterTextChanged call. Edits made while it is true are not reported, and are
	 * not reported later either.
	 */
	boolean textWatcherHalted = false;
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			if (onTextChangedListener != null) {
				if (!textWatcherHalted) {
					// Reports after every edit with perhapsUserInput true, a null current input
					// text and change type 0. The listener therefore cannot tell typing from
					// programmatic changes.
					onTextChangedListener.onTextChanged(CustomEditTextForPrices.this, true, null, editable.toString(), 0);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};

	public static interface OnTextChangedListener {

		void onTextChanged(CustomEditTextForPrices view, boolean perhapsUserInput, String currentInputText, String modifiedText, int changeType);

	}

	protected class CompositeOnFocusChangeListener implements View.OnFocusChangeListener {

		private List<OnFocusChangeListener> listeners = new ArrayList<OnFocusChangeListener>();

		public void registerListener(OnFocusChangeListener listener) {
			this.listeners.add(listener);
		}

		public void clearListeners() {
			this.listeners.clear();
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Calls the listeners in registration order, and a listener registered twice is called
			// twice.
			for (OnFocusChangeListener listener : this.listeners) {
				listener.onFocusChange(view, hasFocus);
			}
		}
	}

}

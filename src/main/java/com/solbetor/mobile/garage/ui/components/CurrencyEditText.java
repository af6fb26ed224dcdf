/*
 * A currency input field that treats every digit typed as part of a cent amount and rewrites the
 * text as a locale currency string after each edit. The text watcher sends edited text to
 * parseValue, which sets value, and then to refreshText, which formats it, writes it back and
 * places the cursor. setValue takes the same refreshText path without parsing. formattedText holds
 * the last string written, so the watcher can skip its own output.
 */
package com.solbetor.mobile.garage.ui.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import unnamed.AttributeHelper;
import com.solbetor.mobile.common.utils.StringUtils;

public class CurrencyEditText extends AppCompatEditText {

	
	/**
	 * Evaluates to 0.00 with scale 2, the scale parseValue produces. BigDecimal.equals compares
	 * scale, so it does not equal BigDecimal.ZERO, and the hint check tests both.
	 */
	private static final BigDecimal zeroAmount = new BigDecimal("00").setScale(2, 3).divide(new BigDecimal(100), 3);
	
	@NonNull
	private BigDecimal value = BigDecimal.ZERO;

	private String formattedText = "";

	@Nullable
	private final Locale locale;

	@Nullable
	private final Currency currency;

	private final TextWatcher textWatcher = new TextWatcher() {

		private boolean isDeleting;

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			isDeleting = after <= 0 && count > 0;
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
            //Ignored
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			String s = editable.toString();

			
			// Skips text identical to the last formatted output, such as the initial empty text
			// when formattedText is still "".
			if(s.equals(formattedText)) {
				return;
			}

			parseValue(s);
			refreshText();
		}
	};

	public CurrencyEditText(Context context) {
		this(context, null, null, null);
	}

	public CurrencyEditText(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, null, null);
	}

	public CurrencyEditText(Context context, @Nullable AttributeSet attrs, @Nullable Locale locale) {
		this(context, attrs, locale, null);
	}

	public CurrencyEditText(Context context, @Nullable AttributeSet attrs, @Nullable Locale locale, @Nullable Currency currency) {
		super(context, attrs);
		this.locale = locale;
		this.currency = currency;

		setInputType(getInputType() | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addTextChangedListener(textWatcher);
		// Feeds any text from XML attributes back through the watcher, so it is parsed and
		// formatted once at construction.
		setText(getText());
		
		AttributeHelper.applyAttributes(this, context, attrs, 0);
	}

	@NonNull
	public BigDecimal getValue() {
		return value;
	}

	public void setValue(@NonNull BigDecimal value) {
		this.value = value;
		refreshText();
	}

	private void parseValue(String editable) {
		// Every non-digit, including separators and symbols, is dropped, and the digits are read
		// as cents. Typing 5 after "$12.34" gives "123455"? No: "12345", so the value becomes
		// 123.45; deleting back to "$12.3" gives 1.23.
		String cleanString = editable.replaceAll("[^\\d]", "");

		if(cleanString.length() > 0) {
			value = new BigDecimal(cleanString).setScale(2, 3).divide(new BigDecimal(100), 3);
		} else {
			value = BigDecimal.ZERO;
		}
	}

	private DecimalFormat getCurrencyFormatter() {

		NumberFormat numberFormat;
		numberFormat = locale != null ? NumberFormat.getCurrencyInstance(locale) : NumberFormat.getCurrencyInstance();
		if(currency != null) {
			numberFormat.setCurrency(currency);
		}

		numberFormat.setMaximumFractionDigits(2);

		return (DecimalFormat) numberFormat;
	}

	private void refreshText() {

		DecimalFormat currencyFormatter = getCurrencyFormatter();
		int selection = 0;

		// With a hint set, a zero value leaves the field empty so the hint shows
		if(getHint() == null || StringUtils.isEmpty(getHint().toString()) || (!value.equals(BigDecimal.ZERO) && !value.equals(zeroAmount))) {

            // Runs when no hint is set or the value is nonzero.
            formattedText = currencyFormatter.format(value);

            // Formats again with an empty currency symbol and trims one space at each end to get
            // the bare number. Its end inside the full text becomes the cursor position, so the
            // cursor lands after the last digit even when the symbol follows the number.
            DecimalFormatSymbols decimalFormatSymbols = currencyFormatter.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol("");
			currencyFormatter.setDecimalFormatSymbols(decimalFormatSymbols);

			String prependedZeros = currencyFormatter.format(value);
			int start = Character.isSpaceChar(prependedZeros.charAt(0)) ? 1 : 0;
			int end = prependedZeros.length() - 1;
			end = Character.isSpaceChar(prependedZeros.charAt(end)) ? end - 1 : end;

			String value2 = prependedZeros.substring(start, end + 1);

			int start1 = formattedText.indexOf(value2);
			selection = start1 + value2.length();

		} else {
			// A null text leaves the field empty so the hint shows, and the cursor goes to 0.
			formattedText = null;
		}

		// The watcher is detached while writing, so setText does not trigger another parse.
		removeTextChangedListener(textWatcher);
		setText(formattedText);
		setSelection(Math.min(selection, formattedText != null ? formattedText.length() : 0));
		addTextChangedListener(textWatcher);
	}
}

package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;

import unnamed.RegistrationValidator;

public abstract class RegistrationSlideBuilder extends RegistrationSlide {

	//////////////////////
	// Properties       //
	//////////////////////

	/* Slide Controls */
	protected TextView titleView;
	// View which contains the description above the input
	protected TextView descriptionView;

	public EditText inputField;

	/**
	 * This initializer runs only after the base constructor returns. During bindListeners the
	 * field is still null, which TextUtils.isEmpty treats as empty, so the button starts grey.
	 */
	private String currentValue = "";

	///////////////////
	// CONSTRUCTORS  //
	///////////////////

	public RegistrationSlideBuilder(Context context) {
		super(context);
	}

	///////////////////
	// CUSTOMIZATION //
	///////////////////

	@Override
	public int getLayoutId() {
		return R.layout.component_registrationslide;
	}

	@Override
	public void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.component_registrationslide_title);
		descriptionView = (TextView) findViewById(R.id.component_registrationslide_description);
		inputField = (EditText) findViewById(R.id.component_registrationslide_input);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();

		updateNextButton();
		inputField.setHint(getTitleId());
		// Set before the watcher is attached, so the default value is not reported.
		inputField.setText(getDefaultProperty());

		// When the user is typing, report the value and update the next button
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only edits made while focused are reported. Programmatic setText calls, as in
				// updateFromRegistration, do not report.
				if (inputField.isFocused()) {
					currentValue = editable.toString();
					reportValue(currentValue);
					updateNextButton();
				}
			}
		});

		// Set the description and title
		descriptionView.setText(getDescriptionId());
		titleView.setText(getTitleId());
	}

	public abstract int getTitleId();

	public abstract int getDescriptionId();

	public abstract String getDefaultProperty();

	/**
	 * Quick method to check if a certain value is valid
	 */
	protected abstract boolean isValidInput(String input);

	public abstract int getValidationType();

	private boolean isValueValid(String value) {
		// Validates the given string. isValidInput implementations validate the field itself
		// instead.
		return RegistrationValidator.isValid(getValidationType(), value);
	}

	@Override
	public final void clearError() {
		super.clearError();
		inputField.setError(null);
	}

	/**
	 * Fills the UI with properties from the class registration object, to reflect the slide content
	 */
	public final void updateFromRegistration(Registration registration) {
		String newText = loadPropertyFrom(registration);
		// A null property shows as empty text, and currentValue then becomes null, which the
		// checks below treat as empty.
		inputField.setText(newText);
		if (!TextUtils.isEmpty(newText)) {
			// Places the cursor after the restored text.
			inputField.setSelection(newText.length());
		}
		currentValue = newText;
		updateNextButton();
	}

	/**
	 * Updates the next button background depending on whether the current value is valid.
	 */
	public final void updateNextButton() {
		// Only the background changes and the button stays clickable, so onNextClicked repeats the
		// checks.
		boolean nextButtonEnabled = !TextUtils.isEmpty(currentValue) && isValueValid(currentValue);

		// Set the background drawable based on status
		final int buttonloginbgID = nextButtonEnabled ? R.drawable.button_green : R.drawable.button_grey_dark;
		nextButton.setBackgroundResource(buttonloginbgID);
	}

	@Override
	protected void onNextClicked() {

		// Report the field's value if it is valid
		if (RegistrationValidator.isValid(getValidationType(), inputField)) {
			reportValue(inputField.getText().toString());
		}

		if (isValidInput(currentValue)) {
			super.onNextClicked();
		}
	}

	@Override
	public void setError(String error) {
		super.setError(error);
		inputField.setError(error);
	}

	/// DATA MANIPULATION ///

	/**
	 * Returns the corresponding property from the provided registration
	 */
	public abstract String loadPropertyFrom(Registration registration);
}

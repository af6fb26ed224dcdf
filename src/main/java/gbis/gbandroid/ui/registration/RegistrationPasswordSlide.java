/*
 * Collects the password on a slide whose input is the editor inside a PasswordField, reusing the
 * builder's text watching, validation and next handling. It has no host-side check and ignores
 * registration errors.
 */
package gbis.gbandroid.ui.registration;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.ui.login.PasswordField;

import unnamed.RegistrationValidator;

public class RegistrationPasswordSlide extends RegistrationSlideBuilder {

	private PasswordField passwordField;
	private Registration registration;

	public RegistrationPasswordSlide(Activity activity, Registration registration) {
		super(activity);
		this.registration = registration;
	}

	@Override
	public int getLayoutId() {
		return R.layout.component_registrationslide_password;
	}

	@Override
	public final void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.component_registrationslide_title);
		descriptionView = (TextView) findViewById(R.id.component_registrationslide_description);
		passwordField = (PasswordField) findViewById(R.id.component_registrationslide_passwordfield);
		// Replaces the builder's input field with the PasswordField's editor, so the builder's
		// watcher, validation and error display act on the password text.
		inputField = passwordField.getEditText();
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();
		// Runs after the builder has already set the default text, which is empty during
		// construction because the registration field is not yet assigned.
		inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		passwordField.getEditText().setTextColor(getResources().getColor(R.color.blue_gb));
		passwordField.setTextVisible(false);
	}

	@Override
	public int getTitleId() {
		return R.string.registrationslide_password_title;
	}

	@Override
	public int getDescriptionId() {
		return R.string.registrationslide_password_desc;
	}

	@Override
	public String getDefaultProperty() {
		return registration == null || registration.getPassword() == null ? "" : registration.getPassword();
	}

	@Override
	public final String loadPropertyFrom(Registration registration) {
		// Unlike the member ID slide, this slide does not store the given registration, so
		// getDefaultProperty keeps using the constructor's registration.
		return registration.getPassword();
	}

	@Override
	protected final boolean isValidInput(String input) {
		return !TextUtils.isEmpty(input) && RegistrationValidator.isValid(getValidationType(), inputField);
	}

	@Override
	public int getValidationType() {
		return 4;
	}

	@Override
	public final void onRegistrationError(WsRegistrationError error) {

	}
}

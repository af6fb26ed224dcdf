/*
 * Collects a member ID and has the host check it before the slide may advance. A next click checks
 * the field locally, then sends a fresh Registration holding only the member ID to the validation
 * request listener, passing this slide as the contract listener. The answer comes back through
 * onRegistrationUpdated, which runs the inherited next behaviour, or through onRegistrationError
 * and showErrors, which mark the field and may show an error dialog. The registration given to the
 * constructor or to loadPropertyFrom supplies the default text.
 */
package gbis.gbandroid.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;

import java.util.List;

import unnamed.ErrorDialogFragment;
import unnamed.RegistrationCallbacks;
import unnamed.RegistrationContract;
import unnamed.RegistrationValidator;

public class RegistrationMemberIdSlide extends RegistrationSlideBuilder implements RegistrationContract.Listener {

	private RegistrationCallbacks.ValidationRequestListener validationRequestListener;
	private Activity activity;
	private Registration registration;

	public RegistrationMemberIdSlide(Activity activity, Registration registration) {
		super(activity);
		this.activity = activity;
		this.registration = registration;
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();
		// Runs inside the base constructor, after the inherited bindListeners, and turns off
		// suggestions for the ID field.
		inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	@Override
	public int getTitleId() {
		return R.string.registrationslide_memberid_title;
	}

	@Override
	public int getDescriptionId() {
		return R.string.registrationslide_memberid_desc;
	}

	@Override
	public String getDefaultProperty() {
		// During construction the builder's bindListeners calls this before the registration field
		// is assigned, so it returns an empty string at that point.
		return registration == null || registration.getMemberId() == null ? "" : registration.getMemberId();
	}

	@Override
	public final String loadPropertyFrom(Registration registration) {
		// Kept so that getDefaultProperty later returns the loaded member ID.
		this.registration = registration;
		return registration.getMemberId();
	}

	@Override
	protected final boolean isValidInput(final String input) {
		// Validates the field's current text rather than the given string, which is only checked
		// for emptiness.
		return !TextUtils.isEmpty(input) && RegistrationValidator.isValid(getValidationType(), inputField);
	}

	@Override
	public int getValidationType() {
		return 3;
	}

	@Override
	public final void onRegistrationError(WsRegistrationError error) {
		if (!TextUtils.isEmpty(error.getMessage())) {
			// setError flags the slide and shows the message on the input field; a response with
			// an empty message changes nothing.
			setError(error.getMessage());
		}
	}

	@Override
	public final void onRegisterMessage(RegisterMessage registerMessage) {

	}

	@Override
	public final void onRegistrationUpdated(Registration registration) {
		// Validation is done here, so continue with the default next behaviour
		super.onNextClicked();
	}

	@Override
	public final void showErrors(WsRegistrationError error, List<String> errors) {
		// Show field error, if any
		error.toString();
		// error must be non-null here; the field error is shown only when the message is
		// non-empty.
		if (!TextUtils.isEmpty(error.getMessage())) {
			inputField.setError(error.getMessage());

		}

		// Show error pop up, if any
		if (errors != null && errors.size() > 0) {

			// Error found, alert user through a dialog
			ErrorDialogFragment dialog = (ErrorDialogFragment) activity.getFragmentManager().findFragmentByTag(ErrorDialogFragment.TAG);
			// Dismissing any dialog already shown under the same tag keeps only one error dialog
			// on screen.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = ErrorDialogFragment.newInstance(errors, false);
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before the dialog is shown.
			inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			dialog.show(activity.getFragmentManager(), ErrorDialogFragment.TAG);
		}
	}

	@Override
	public final void onSocialLoginRequested() {

	}

	@Override
	public final void onLoginMessage(LoginMessage data, int typeLogin) {

	}

	public void setValidationRequestListener(RegistrationCallbacks.ValidationRequestListener listener) {
		// Without a listener, next clicks do nothing, because onNextClicked requires one.
		validationRequestListener = listener;
	}

	@Override
	protected final void onNextClicked() {
		// Make sure the input is valid before asking the host to validate the member ID
		String nickname = inputField.getText().toString();
		// The nickname variable holds the member ID text; invalid input or a missing listener
		// means no request is sent and the page does not change.
		if (isValidInput(nickname) && validationRequestListener != null) {
			Registration registration = new Registration();
			registration.setMemberId(nickname);
			validationRequestListener.onValidationRequested(
					activity.getString(R.string.registrationslide_validating_nickname),
					registration,
					this);
		}
	}
}

/*
 * An email-entry slide that checks the address with the server before moving on. Next runs a local
 * check. When that passes and a listener is set, it sends a Registration holding only the email
 * through requestValidation, with this slide as the callback. The base slide's Next handling runs
 * only from onRegistrationSuccess. Server error messages appear on the input field, and register,
 * login and cancel results are ignored.
 */
package gbis.gbandroid.ui.registration;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;

import java.util.List;

import unnamed.EmailValidator;
import unnamed.RegistrationPagePresenter;
import unnamed.RegistrationPresenter;

public abstract class RegistrationEmailSlide
        extends RegistrationSlideBuilder
        implements RegistrationPresenter.Callback {

    private RegistrationPagePresenter.ValidationRequestListener validationRequestListener;

    public RegistrationEmailSlide(Activity activity) {
        super(activity);
    }

    @Override
    public int getTitleId() {
        return R.string.registrationslide_email_title;
    }

    @Override
    public int getDescriptionId() {
        return R.string.registrationslide_email_desc;
    }

    @Override
    public final void bindListeners() {
        super.bindListeners();
        // A plain text field with the email address variation.
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public final String loadPropertyFrom(Registration registration) {
        return registration.getEmail();
    }

    @Override
    protected final boolean isValidInput(String input) {
        // Empty or null text fails before EmailValidator is consulted.
        return !TextUtils.isEmpty(input) && EmailValidator.isValid(input);
    }

    @Override
    public int getValidationType() {
        return 1;
    }

    @Override
    public final void onRegistrationError(WsRegistrationError error) {
        String errorMessage = error.getMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            setError(errorMessage);
        }
    }

    @Override
    protected final void onNextClicked() {
        final String email = inputField.getText().toString();
        // With invalid input or no listener, nothing happens, and the slide stays on this page
        // without showing an error here.
        if (isValidInput(email) && validationRequestListener != null) {
            Registration registration = new Registration();
            registration.setEmail(email);
            validationRequestListener.requestValidation("Validating Email", registration, this);
        }
    }

    @Override
    public final void onRegistrationSuccess(Registration registration) {
        // Validation was successful, continue.
        super.onNextClicked();
    }

    @Override
    public final void onRegistrationError(WsRegistrationError error, List<String> list) {
        String errorMessage = error.getMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            // An empty server message leaves the field unchanged.
            inputField.setError(errorMessage);
        }
    }

    @Override
    public final void onRegisterSuccess(RegisterMessage registerMessage) {
    }

    @Override public final void onCancelled() {
    }

    @Override public final void onLoginSuccess(LoginMessage loginResponse, int servedBy) {
    }

    /**
     * Until this is set, Next does nothing even for valid input.
     */
    public void setValidationRequestListener(RegistrationPagePresenter.ValidationRequestListener listener) {
        this.validationRequestListener = listener;
    }
}

package gbis.gbandroid.activities.members;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.queries.MemberRegisterQuery;
import gbis.gbandroid.queries.MemberValidateQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.VerifyFields;
import gbis.gbandroid.views.CustomDialog;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * Member registration dialog.
 */
public class MemberRegistration extends GBActivityDialog implements
		View.OnClickListener {

	/**
	 * These fields stay null until initViews runs from onCreate; the listeners and validation all
	 * read them.
	 */
	EditText usernameField, emailField, passwordField,
			passwordConfirmField, zipField;

	/**
	 * Set by registerMember on the task's background thread, then read in
	 * RegisterTask.onPostExecute and showMemberSuggestions. It stays null until a registration
	 * request has run.
	 */
	RegisterMessage registerMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after super.onCreate has returned.
		initViews();
	}

	/**
	 * Redefines the dialog layout according to its orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setEditBoxHintConfiguration();
	}

	/**
	 * Sets the dialog contents.
	 */
	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_register, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_register));
		setGBActivityDialogPositiveButton(R.string.button_dialog_register, this);
	}

	/**
	 * Initializes the dialog views.
	 */
	private void initViews() {
		usernameField = (EditText) findViewById(R.id.register_username);
		emailField = (EditText) findViewById(R.id.register_email);
		passwordField = (EditText) findViewById(R.id.register_password);
		passwordConfirmField = (EditText) findViewById(R.id.register_password_confirm);
		zipField = (EditText) findViewById(R.id.register_zip);
		addToEditTextList(usernameField);
		addToEditTextList(emailField);
		addToEditTextList(passwordField);
		addToEditTextList(passwordConfirmField);
		addToEditTextList(zipField);
		setListeners();
	}

	/**
	 * Sets the listeners.
	 */
	private void setListeners() {
		usernameField
				.setOnFocusChangeListener(new UsernameFocusListener2(this));
		usernameField.addTextChangedListener(new UsernameTextWatcher(this));
		emailField.setOnFocusChangeListener(new EmailFocusListener(this));
		passwordField
				.setOnFocusChangeListener(new PasswordFocusListener2(this));
		passwordField.addTextChangedListener(new PasswordTextWatcher(this));
		// The keyboard's "next" action on the confirm field moves focus to the dialog's register
		// button.
		passwordConfirmField.setNextFocusDownId(findViewById(
				R.id.dialog_positiveButton).getId());
		passwordConfirmField
				.setOnEditorActionListener(new PasswordConfirmEditorActionListener(
						this));
		passwordConfirmField
				.addTextChangedListener(new PasswordConfirmTextWatcher(this));
		passwordConfirmField
				.setOnFocusChangeListener(new PasswordConfirmFocusListener(
						this));
		zipField.setOnFocusChangeListener(new ZipFocusListener(this));
	}

	/**
	 * Updates the password confirmation verification image.
	 */
	final void updatePasswordVerification() {
		ImageView verification = (ImageView) findViewById(R.id.register_password_confirm_verification);
		if (passwordField.getText().toString()
				.equals(passwordConfirmField.getText().toString())) {
			verification.setImageDrawable(mRes
					.getDrawable(R.drawable.image_checkmark));
		} else {
			verification.setImageDrawable(mRes
					.getDrawable(R.drawable.image_crossmark));
			// A mismatch shows both the cross image and a message. A match shows only the
			// checkmark.
			showMessage(getString(R.string.register_password_not_matched));
		}
		verification.setVisibility(View.VISIBLE);
	}

	/**
	 * Validates the registration information and attempts to register the
	 * member.
	 */
	private void validateAndRegister() {
		// Checks run in a fixed order: username length, username characters, email, password
		// length, zip or postal code, then password match. Only the first failure is reported, and
		// no request is sent unless every check passes.
		String username = usernameField.getText().toString(), email = emailField
				.getText().toString(), password = passwordField.getText()
				.toString(), zip = zipField.getText().toString();
		if (!isUsernameLengthValid(username)) {
			showMessage(getString(R.string.register_username_length_not_valid));
		} else if (!isUsernameValid(username)) {
			showMessage(getString(R.string.register_username_not_valid));
		} else if (!VerifyFields.checkEmail(email)) {
			showMessage(getString(R.string.register_email_not_valid));
		} else if (!isPasswordLengthValid(password)) {
			showMessage(getString(R.string.register_password_length_not_valid));
		} else {
			String postalCode = VerifyFields.checkPostalCode(zip);
			// The code is accepted if it passes as a zip or if checkPostalCode returns a non-empty
			// value.
			if (VerifyFields.checkZip(zip) || !postalCode.equals("")) {
				if (password.equals(passwordConfirmField.getText().toString())) {
					try {
						// A non-empty postal code from checkPostalCode is sent in place of the raw
						// zip text.
						startRegistration(username, email, password,
								postalCode.equals("") ? zip : postalCode);
					} catch (Exception e) {

					}
				} else {
					showMessage(getString(R.string.register_password_not_matched));
				}
			} else {
				showMessage(getString(R.string.register_zip_not_valid));
			}
		}
	}

	/**
	 * Shows a dialog with member suggestions.
	 */
	private void showMemberSuggestions() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		View memberSuggestions = mInflater.inflate(R.layout.dialog_list, null);
		builder.setTitle(getString(R.string.dialog_title_register_member_suggest));
		builder.setContentView(memberSuggestions);
		ListView list = (ListView) memberSuggestions
				.findViewById(R.id.dialog_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this,
				R.layout.gb_spinner_dropdown_item, registerMessage
						.getMemberIdSuggestions()));
		builder.setNegativeButton(R.string.button_dialog_member_suggestion,
				new MemberSuggestionCancelListener(this));
		CustomDialog dialog = builder.create();
		list.setOnItemClickListener(new MemberSuggestionItemClickListener(this,
				list, dialog));
		dialog.show();
	}

	/**
	 * Registers the member by querying the web service.
	 * 
	 * @param username
	 *            The username.
	 * @param email
	 *            The email.
	 * @param password
	 *            The password.
	 * @param zip
	 *            The zip.
	 */
	private void registerMember(String username, String email, String password,
			String zip) {
		// The type token tells the query which class to deserialize the payload into.
		Type type = new RegisterMessageTypeToken(this).getType();
		mResponseObject = new MemberRegisterQuery<RegisterMessage>(this,
				mPrefs, type).getResponseObject(email, password, zip, username); // In the query's order (email, password, zip, name)
		// Runs on the background thread inside queryWebService. The payload is cast to
		// RegisterMessage.
		registerMessage = (RegisterMessage) mResponseObject.getPayload();
	}

	/**
	 * Queries the web service to check whether or not the entered
	 * username is available.
	 * 
	 * @return Whether the username is available or not.
	 */
	private boolean checkUsernameAvailable() {
		Type type = new BooleanTypeToken(this).getType();
		mResponseObject = new MemberValidateQuery<Boolean>(this, mPrefs, type)
				.getResponseObject(usernameField.getText().toString());
		// Unboxes the payload, so a null payload throws NullPointerException here.
		return (Boolean) mResponseObject.getPayload();
	}

	/**
	 * AsyncTask to register the member.
	 */
	private final class RegisterTask extends CustomAsyncTask {

		private String username, email, password, zip;

		public RegisterTask(GBActivity activity, String username, String email,
				String password, String zip) {
			super(activity);
			this.username = username;
			this.email = email;
			this.password = password;
			this.zip = zip;
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				MemberRegistration.this.progress.dismiss();
			} catch (Exception e) {

			}
			if (!isCancelled()) {
				if (result) {
					// Registration counts as successful only when the response code is 1. Then the
					// member data is saved, RESULT_OK is returned and the dialog closes.
					if (MemberRegistration.this.mResponseObject.getResponseCode() == 1) {
						saveMemberPreferences();
						setResult(RESULT_OK);
						finish();
					} else if (!registerMessage.isSignedIn()
							&& !registerMessage.getMemberIdSuggestions()
									.isEmpty()) {
						// Suggestions are shown only when the member is not signed in and the
						// server sent at least one name. Any other outcome leaves the dialog open.
						showMemberSuggestions();
					}
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			registerMember(username, email, password, zip);
			// This method always returns true.
			return true;
		}

	}

	/**
	 * Starts registering the member.
	 * 
	 * @param username
	 *            The username.
	 * @param email
	 *            The email.
	 * @param password
	 *            The password.
	 * @param zip
	 *            The zip.
	 */
	private void startRegistration(String username, String email,
			String password, String zip) {
		RegisterTask registerTask = new RegisterTask(this, username, email,
				password, zip);
		registerTask.execute();
		// The loading dialog is given the task after execute has started it.
		loadDialog(getString(R.string.dialog_message_loading), registerTask);
	}

	/**
	 * AsyncTask for checking whether or not the username is available.
	 */
	private final class UsernameCheckTask extends CustomAsyncTask {

		private boolean available;

		public UsernameCheckTask(GBActivity activity) {
			super(activity, false);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The spinner is hidden and the check/cross updated only when result is true.
			// Otherwise the spinner stays visible.
			if (result) {
				((ProgressBar) findViewById(R.id.register_username_progress))
						.setVisibility(View.GONE);
				if (available) {
					updateUsernameVerification(true, true);
				} else {
					updateUsernameVerification(true, false);
				}
			}
		}

		@Override
		protected final boolean queryWebService() {
			available = checkUsernameAvailable();
			return true;
		}

	}

	/**
	 * Starts checking whether or not the username is available.
	 */
	final void startUsernameCheck() {
		new UsernameCheckTask(this).execute();
		((ProgressBar) findViewById(R.id.register_username_progress))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the member's preferences.
	 */
	private void saveMemberPreferences() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext()).edit();
		// Profile reads "car" and "member_id" back under these same key names.
		editor.putString("car", registerMessage.getCar());
		editor.putInt("car_icon_id", registerMessage.getCarIconId());
		editor.putString("member_id", registerMessage.getMemberId());
		editor.putBoolean("is_member", true);
		editor.commit();
	}

	/**
	 * Tells whether the password is valid or not.
	 * 
	 * @param password
	 *            The password.
	 * @return Whether the password is valid or not.
	 */
	static boolean isPasswordLengthValid(String password) {
		// The length must be 4 to 15 inclusive: "abc" fails, "abcd" passes, and a 16-character
		// password fails.
		return (password.length() > 3 && password.length() <= 15);
	}

	/**
	 * Tells whether the username contains only letters, numbers and underscores
	 * or not.
	 * 
	 * @param username
	 *            The username
	 * @return Whether the username contains only letters, numbers and
	 *         underscores or not.
	 */
	static boolean isUsernameValid(String username) {
		// The regex allows 3 or more characters, but validateAndRegister runs the 4 to 15 length
		// check first. In practice this check only limits the allowed characters.
		return Pattern.compile("[a-zA-Z_0-9]{3,}").matcher(username).matches();
	}

	/**
	 * Tells whether the username length is valid or not.
	 * 
	 * @param username
	 *            The username
	 * @return Whether the username length is valid or not.
	 */
	static boolean isUsernameLengthValid(String username) {
		// The length must be 4 to 15 inclusive, the same range as passwords.
		return (username.length() > 3 && username.length() <= 15);
	}

	/**
	 * Updates the username verification sign.
	 * 
	 * @param checked
	 *            Whether or not the username availability has been checked.
	 * @param available
	 *            Whether the username is available or not.
	 */
	final void updateUsernameVerification(boolean checked, boolean available) {
		ImageView verification = (ImageView) findViewById(R.id.register_username_verification);
		if (checked) {
			verification.setVisibility(View.VISIBLE);
			if (available) {
				verification.setImageDrawable(mRes
						.getDrawable(R.drawable.image_checkmark));
			} else {
				verification.setImageDrawable(mRes
						.getDrawable(R.drawable.image_crossmark));
			}
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so the layout does not shift.
			verification.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_register);
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {

	}

	/**
	 * Handles the click on the register button.
	 */
	@Override
	public void onClick(View v) {
		// Only the positive (register) button starts validation.
		if (v == getGBActivityDialogPositiveButton()) {
			validateAndRegister();
		}
	}

}

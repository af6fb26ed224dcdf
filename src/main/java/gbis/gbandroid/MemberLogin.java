/*
 * Shows a login dialog, checks the entered credentials with the login web service and stores the
 * member's details on success. The typed password is MD5 hashed together with fixed text and a
 * value from DateUtils. The name, the hash and a timestamp are then encrypted and sent in the URL,
 * and the XML reply is parsed into loginMessage. setMember writes the reply into shared
 * preferences and sets is_member, which the initial screens listen for to close themselves. Dialog
 * buttons, the Enter key and the password field's Next action all lead to setPositiveButtonAction.
 */
package gbis.gbandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;
import gbis.gbandroid.utils.xmlparser.loginwebservice.LoginAndroidSaxFeedParser;
import gbis.gbandroid.utils.xmlparser.loginwebservice.LoginMessage;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class MemberLogin {
	private Activity context;
	/**
	 * Null until showLoginDialog runs, so isShowing must not be called before then.
	 */
	private Dialog dialog;
	private String userMessage;
	/**
	 * Filled by parseLoginXML. verifyLogin and setMember read it, so a query must have run first.
	 */
	private LoginMessage loginMessage;

	public MemberLogin(Activity context) {
		this.context = context;
	}

	public void showLoginDialog() {
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_login, null);
		
		LoginDialogClickListener loginClickListener = new LoginDialogClickListener(layout);

		dialogBuilder.setTitle(context.getString(R.string.dialog_title_login));
		dialogBuilder.setContentView(layout);

		// Set up the button
		dialogBuilder.setPositiveButton(
				context.getString(R.string.button_dialog_login),
				loginClickListener);

		dialogBuilder.setNeutralButton(
				context.getString(R.string.button_dialog_register),
				loginClickListener);
		
		dialogBuilder.setNegativeButton(
				context.getString(R.string.button_dialog_cancel),
				loginClickListener);
		dialog = dialogBuilder.create();
		dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
		    
			// The Enter key is handled on release and only when the positive or negative button
			// view has focus. Any other key is left to the dialog.
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		        boolean keyEventWasHandled = false;
		        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
		            if (dialog.findViewById(R.id.dialog_positiveButton).hasFocus()) {
		            	setPositiveButtonAction(layout);
		                keyEventWasHandled = true;
		            } else if (dialog.findViewById(R.id.dialog_negativeButton).hasFocus()) {
		                dialog.dismiss();
		                keyEventWasHandled = true;
		            }
		        }
		        return keyEventWasHandled;
		    }
		});
		dialog.show();
		EditText username = (EditText) layout
				.findViewById(R.id.login_username);
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		EditText password = (EditText) layout.findViewById(R.id.login_password);
		// Moves focus from the password field to the login button, so Enter can then submit
		// through the key listener.
		password.setNextFocusDownId(dialog.findViewById(R.id.dialog_positiveButton).getId());
		
		password.setOnEditorActionListener(
		    new TextView.OnEditorActionListener() {
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            boolean handled = false;
		            if (actionId == EditorInfo.IME_ACTION_NEXT) {
		            	dialog.findViewById(R.id.dialog_positiveButton).requestFocusFromTouch();
		                handled = true;
		            }
		            return handled;
		        }
		    });
		
	}
	
	
	 /**
	  * One listener serves all three buttons and tells them apart by the which code. The neutral
	  * button swaps this dialog for the registration dialog.
	  */
	 private class LoginDialogClickListener implements DialogInterface.OnClickListener {
		 View layout;
		
		  public LoginDialogClickListener(View layout) {
		    this.layout = layout;
		  }
		
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				setPositiveButtonAction(layout);
		    } else if (which == DialogInterface.BUTTON_NEUTRAL) {
				dialog.dismiss();
				MemberRegistration login = new MemberRegistration(context);
				login.showRegisterDialog();
		    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
		    }
		}
	 }
	
	/**
	 * Reads both fields, hashes the password and dismisses the dialog only when login succeeds.
	 * Any exception is swallowed, leaving the dialog open with no message.
	 */
	private void setPositiveButtonAction(View layout) {
		String memberName = ((EditText) layout.findViewById(R.id.login_username))
				.getText().toString();
		String memberPassword = ((EditText) layout
				.findViewById(R.id.login_password)).getText()
				.toString();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");			
			byte[] messageDigest = md.digest(("robin_" + memberPassword
					+ "_rules_" + DateUtils.getNowMD5())
					.getBytes("utf-8"));
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending. A byte of 0x0A gives
				// "a", padded to "0a", so the 16-byte digest becomes 32 hex characters.
				String hex = Integer.toHexString(0xFF & messageDigest[i]);
				if (hex.length() == 1)
					hex = "0" + hex;
				hexString.append(hex);
			}
			String memberPasswordMD5 = hexString.toString();			
			if (login(memberName, memberPasswordMD5)) {
				dialog.dismiss();
			}
		} catch (Exception e) {}
	}

	private String formLoginURL(String name, String password) {
		String URL = null;
		try {         
			// Pipe-separated payload of the form name|hash|3|timestamp. It is Triple DES
			// encrypted, Base64 encoded and URL encoded, so Base64 characters such as + / = are
			// escaped.
			String queries = new StringBuilder(String.valueOf(name)).append("|").append(password)
			.append("|3|").append(DateUtils.getTimeStampQueries()).toString();		
			URL = "http://"
					+ context.getText(R.string.host).toString()
					+ context.getText(R.string.login_path).toString()
					+ "?q=" 
					+ URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(queries)));

		} catch (Exception e) {
			// Any encryption or encoding failure turns into an unchecked exception, which login
			// reports as server_error.
			throw new RuntimeException(e);
		}
		return URL;
	}

	private void parseLoginXML(String url) throws SocketTimeoutException {
		LoginAndroidSaxFeedParser parser = new LoginAndroidSaxFeedParser(url);
		loginMessage = parser.parse();
	}

	/**
	 * The calls must run in this order, because verifyLogin reads the loginMessage that
	 * parseLoginXML has just set.
	 */
	private boolean queryLogInWebService(String name, String password) throws SocketTimeoutException {
		String url = formLoginURL(name, password);
		parseLoginXML(url);
		return verifyLogin();
	}

	private boolean verifyLogin() {
		return loginMessage.isSignedIn();
	}

	private boolean checkConnection() {
		return ConnectionUtils.isConnectedToAny(context);
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
	
	public void setMessage(String msg) {
		userMessage = msg;
	}
	
	public void showMessage() {
		CustomToast customToast = new CustomToast(context, userMessage,
				Toast.LENGTH_LONG);
		customToast.show();
	}	

	/**
	 * Each outcome sets and shows a toast. A timeout gets its own message, and every other
	 * exception, including a null loginMessage, is reported as server_error.
	 */
	private boolean login(String memberName, String memberPassword) {
		try {
			if (!checkConnection()) {
				setMessage(context.getString(R.string.internet_error));
				showMessage();
				return false;
			} else if (queryLogInWebService(memberName, memberPassword)) {
				setMessage(context.getString(R.string.login_succesful));
				// Receives the hashed password, so the stored password is the MD5 hex string, not
				// the typed text.
				setMember(memberName, memberPassword);
				showMessage();
				return true;
			} else {
				setMessage(context.getString(R.string.login_unsuccesful));
				showMessage();
				return false;
			}
		} catch (SocketTimeoutException e) {
			setMessage(context.getString(R.string.timeout_error));
			showMessage();
			return false;
		} catch (Exception e) {
			setMessage(context.getString(R.string.server_error));
			showMessage();
			return false;
		}
	}
	
	private void setMember(String memberName, String memberPassword) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
				context.getBaseContext()).edit();
		e.putString("member", memberName);
		e.putString("password", memberPassword);
		e.putString("car", loginMessage.getCar());
		e.putInt("car_icon_id", loginMessage.getCarIconId());
		e.putString("member_id", loginMessage.getMemberId());
		// Written last in the same commit. Listeners on is_member in the initial screens then
		// finish their activities.
		e.putBoolean("is_member", true);
		e.commit();
	}
}

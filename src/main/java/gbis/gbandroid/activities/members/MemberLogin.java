/*
 * Login dialog that takes a nickname and password, hashes the password and checks them against the
 * member login service. The positive button starts LoginTask, whose queryWebService runs
 * validateAndLogin: it checks the fields, builds the MD5 hex digest and calls MemberLoginQuery,
 * which sets loginMessage. When onPostExecute gets a true status for a task that was not
 * cancelled, it saves the member's details in the default shared preferences and finishes with
 * RESULT_OK. The other buttons open password reset or registration, and a child result of
 * RESULT_OK for request code 6 also closes the dialog.
 */
package gbis.gbandroid.activities.members;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.queries.MemberLoginQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;
import java.security.MessageDigest;

public class MemberLogin extends GBActivityDialog implements View.OnClickListener
{

/************************************************************************************************************
 * 	
 * 	Instance Variables 
 * 	
 ***********************************************************************************************************/
	
	private LoginMessage loginMessage; //Created after query is executed
	
	/**
	 * Set from the username field on each login attempt.
	 */
	private String nickname;
	/**
	 * Holds the wrapped password text first, then its lowercase hex MD5 digest once hashing
	 * finishes.
	 */
	private String hashedPassword;
	
	private EditText usernameField;
	private EditText passwordField;
	
/************************************************************************************************************
 * 	
 * 	Lifecycle Methods 
 * 	
 ***********************************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setupViews();
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setEditBoxHintConfiguration();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// Only request code 6 is handled: a RESULT_OK from it is passed on and this dialog closes,
		// and any other result keeps it open.
		switch(requestCode)
		{			
			case 6:
				if(resultCode == RESULT_OK)
				{
					setResult(RESULT_OK);
					finish();
				}
			break;
		};		
	}
	
/************************************************************************************************************
 * 	
 * 	Overridden Methods
 * 	
 ***********************************************************************************************************/
	

	@Override
	protected String setAnalyticsPageName(){
		return getString(R.string.google_analytics_page_member_login);
	}
	
	@Override
	protected void setAdsAfterGPSServiceConnected(){
		
	}
	
	@Override
	protected void setGBActivityDialogButtons()
	{
		// Positive logs in, neutral opens registration and negative opens password reset; onClick
		// tells them apart by identity.
		setGBViewInContentLayout(R.layout.dialog_login, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_login));
		setGBActivityDialogPositiveButton(R.string.button_dialog_login, this);
		setGBActivityDialogNeutralButton(R.string.button_dialog_register, this);
		setGBActivityDialogNegativeButton(R.string.button_dialog_reset_password, this);
	}
	
/************************************************************************************************************
 * 	
 * 	Main Methods 
 * 	
 ***********************************************************************************************************/
	
	private void setupViews()
	{	
		usernameField = (EditText) findViewById(R.id.login_username);
		passwordField = (EditText) findViewById(R.id.login_password);
		
		addToEditTextList(usernameField);
		addToEditTextList(passwordField);
		
		usernameField.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
		// Moving focus down from the password field goes to the login button.
		passwordField.setNextFocusDownId(findViewById(R.id.dialog_positiveButton).getId());
		passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
	}
	
	private boolean validateAndLogin()
	{		
		boolean hasLogged = false;
		
		nickname = usernameField.getText().toString();
		String password = passwordField.getText().toString();
		
		// An empty nickname is reported first, the password is checked only once a nickname is
		// present, and no query runs unless both are non-empty.
		if(!nickname.equals(""))
		{
			if(!password.equals(""))
			{
				try
				{
					MessageDigest md = MessageDigest.getInstance("MD5");
					
					// The entered password is wrapped in fixed text plus the value of
					// DateUtils.getNowMD5() before hashing, so the digest that is sent depends on
					// what that call returns at login time.
					hashedPassword = "robin_" + password + "_rules_" + DateUtils.getNowMD5();
					
					byte[] passwordArray = md.digest(hashedPassword.getBytes("utf-8"));
					StringBuffer buf = new StringBuffer();
					
					/**
					 * This hash loop converts the md5 byte array
					 * to a hex string, left padding each byte with a 0
					 * when its hex form is a single digit.
					 **/
					for(int x = 0; x < passwordArray.length; x++)
					{
						// Masking with 0xFF turns the signed byte into 0 to 255: byte -6 becomes
						// 250 and prints as fa, while byte 10 prints as a and is padded to 0a, so
						// the 16 digest bytes always give 32 hex characters.
						int i = passwordArray[x]  & 0xFF;
						
						String hex = Integer.toHexString(i);
						
						if(hex.length() == 1)
							hex = "0" + hex;
					
						buf.append(hex);
					}
					hashedPassword = buf.toString();
				}
					
				catch(Exception ex)
				{
				}
				
                // Reached only when both fields are filled; its result becomes this method's
                // return value.
                hasLogged = loginAndReport(nickname, hashedPassword);
				
			}
			
			else
				setMessage(getString(R.string.login_no_password));
		}
		
		else
			setMessage(getString(R.string.login_no_nickname));
			
		return hasLogged;
	}
	
	private boolean queryLogin(String username, String password)
	{
		boolean loggedIn = false;
		
		Type responseType = new LoginMessageType(this).getType();
		MemberLoginQuery<LoginMessage> queryLogin = new MemberLoginQuery<LoginMessage>(MemberLogin.this, mPrefs, responseType);
		mResponseObject = queryLogin.getResponseObject(username, password);
		// The payload is cast to LoginMessage and kept in the field that isSignedIn and
		// saveMemberPreferences read later.
		loginMessage = (LoginMessage)mResponseObject.getPayload();
		loggedIn = isSignedIn();
		
	
		
		return loggedIn;
	}

	
	private void startLoginTask()
	{    
    	LoginTask loginTask = new LoginTask(this);
        loginTask.execute();

        loadDialog(getString(R.string.dialog_message_loading), loginTask);
	}

	private boolean isSignedIn()
	{
		return loginMessage.isSignedIn();
	}
	

	/**
	 * Queries the login service and shows a success message when signed in.
	 */
	private boolean loginAndReport(String username, String password)
	{
		boolean hasLogged = false;
		
		if(queryLogin(username, password))
        {	
			// Only success shows a message here; a failed sign-in returns false without one.
			setMessage(getString(R.string.login_succesful));
			hasLogged = true;
        }
		
		 return hasLogged;
	}
	
	private void saveMemberPreferences()
	{
		// Values come from the last LoginMessage, so this only makes sense after a successful
		// queryLogin.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putString("car", loginMessage.getCar());
		editor.putInt("car_icon_id", loginMessage.getCarIconId());
		editor.putString("member_id", loginMessage.getMemberId());
		editor.putBoolean("is_member", true);
		editor.commit();
	}
	
	public static void logout(Context context)
	{
		// Clears the car, car icon, member id and awards badge in the default preferences;
		// is_member is not changed here.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("car", "");
		editor.putInt("car_icon_id", 0);
		editor.putString("member_id", "");
		editor.putBoolean("awards_badge", false);
		editor.commit();

	}

	
	private void openResetPassword()
	{
		startActivity(new Intent(this, ResetPassword.class));
	}

/************************************************************************************************************
 * 	
 * 	Listener Implementers 
 * 	
 ***********************************************************************************************************/
	
    @Override
	public void onClick(View v) {
		
		// Buttons are matched by identity against the dialog's own button views.
		if(v == getGBActivityDialogPositiveButton())
		{
			startLoginTask();
		}
		
		else if(v == getGBActivityDialogNegativeButton())
		{
			openResetPassword();
		}
		else if(v == getGBActivityDialogNeutralButton())
		{
			showRegistration();
		}
	}

/************************************************************************************************************
 * 	
 * 	Transaction classes 
 * 	
 ***********************************************************************************************************/

	private final class LoginTask extends CustomAsyncTask
	{
		
		public LoginTask(GBActivity context)
		{
			super(context);
		}
		
		

		@Override
		protected final void onPostExecute(Boolean queryStatus)
		{
			super.onPostExecute(queryStatus);
			
			try
			{
				// Any exception from closing the progress dialog is ignored, so the result is
				// still handled.
				MemberLogin.this.progress.dismiss();
			}
			catch (Exception ex){}
			
			// A cancelled task never saves preferences or closes the dialog, even if the login
			// succeeded.
			if(!isCancelled())
			{
				if(queryStatus)
				{
					saveMemberPreferences();
					setResult(RESULT_OK);
					finish();
		
				}
			}
		}
		
		@Override
		protected final boolean queryWebService() 
		{

			// Validation, hashing and the login query all run inside this call, and its result
			// tells whether the member signed in.
			return validateAndLogin();
		}
		
		
	}
	
}

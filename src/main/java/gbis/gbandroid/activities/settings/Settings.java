/*
 * Runs the app's preference screen: list dialogs for fuel type, distance and initial screen, a
 * login item that logs in or out, About, feedback, help and share entries, and a warning dialog
 * for the no-prices checkbox. The login item's title and summary follow the stored member_id. They
 * are set on create and refreshed whenever that key changes, through the shared-preference
 * listener registered in onResume. The About and all-stations dialogs are tracked in currentDialog
 * with currentDialogIsAbout, so a configuration change can dismiss the open one and rebuild it.
 */
package gbis.gbandroid.activities.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBPreferenceActivity;
import gbis.gbandroid.activities.members.MemberLogin;
import gbis.gbandroid.views.CustomDialog;

public class Settings extends GBPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	public static final String AWARDS_STATUS = "awards_status";
	public static final String AWARDS_BADGE = "awards_badge";
	public static final String AWARDS_CACHED_IMAGES_TIME = "awards_cached_images_time";
	public static final String SOCIAL_MEDIA_TOKEN_EXISTS_TWITTER = "social_media_token_exists_twitter";
	public static final String SOCIAL_MEDIA_TOKEN_EXISTS_FACEBOOK = "social_media_token_exists_facebook";
	
	CheckBoxPreference noPricesPreference;	
	private String memberId;
	private Preference loginPreference;
	private Preference fuelPreference;
	private Preference distancePreference;
	private Preference screenPreference;
	private Preference aboutPreference;
	private Preference helpPreference;
	private Preference supportPreference;
	private Preference sharePreference;
	/**
	 * Mirrors the login item's state: set by showLoggedInState and showLoggedOutState, and read by
	 * onPreferenceClick to choose between opening login and logging out.
	 */
	private boolean loggedOut;
	Dialog currentDialog;
	/**
	 * True when currentDialog is the About dialog and false when it is the all-stations warning;
	 * this is the value handed back through onRetainNonConfigurationInstance.
	 */
	private boolean currentDialogIsAbout;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		addPreferencesFromResource(R.xml.settings);
		// Starts as logged out; showLoggedInState below clears it when a member id is stored, so
		// no logged-out call is needed here.
		loggedOut=true;
		findPreferences();
		
		loadMemberId();
		if(!memberId.equals("")){
			showLoggedInState();
		} 
		
		// Listeners go on after findPreferences has filled the fields; each looked-up key must
		// exist in R.xml.settings or this fails on a null reference.
		setPreferenceListeners();
				
		// A dialog named by onRetainNonConfigurationInstance during a configuration change
		// is built again here on this activity.
		Object dialogFromRotation = getLastNonConfigurationInstance();
        // A Boolean means a dialog was showing: true rebuilds About and false the all-stations
        // warning. A null, when nothing was retained, shows nothing.
        if(dialogFromRotation instanceof Boolean) { 
        	if (((Boolean) dialogFromRotation).booleanValue()) {
        		showAboutDialog();
        	} else {
        		showAllStationsWarning();
        	}
        }
        
        // The custom keyboard entry is removed when largeScreenBoolean is true or was never
        // stored, since the default is true.
        if(mPrefs.getBoolean("largeScreenBoolean", true)){
        	removeKeyboardPreference();
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume but removed only in onDestroy, so member_id changes made while
		// the login screen is in front still reach this screen.
		mPrefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// A showing dialog is dismissed before the old window goes away and its kind is returned
		// so onCreate can build it again. The result is null when nothing is showing.
		Object dialog =  null;
			if(currentDialog != null && currentDialog.isShowing()) {
				dialog = Boolean.valueOf(currentDialogIsAbout);
				currentDialog.dismiss();
			}
        return dialog;
    }
		
	private void findPreferences() {
		loginPreference = findPreference("loginButton");
		noPricesPreference = ( CheckBoxPreference ) findPreference("noPricesPreference");
		fuelPreference = findPreference("fuelPreference");
		distancePreference = findPreference("distancePreference");
		screenPreference = findPreference("screenPreference");
		aboutPreference = findPreference("aboutButton");
		supportPreference = findPreference("supportButton");
		helpPreference = findPreference("helpButton");
		sharePreference = findPreference("shareButton");
	}
	
	private void setPreferenceListeners() {
		fuelPreference.setOnPreferenceClickListener(this);
		distancePreference.setOnPreferenceClickListener(this);
		loginPreference.setOnPreferenceClickListener(this);
		screenPreference.setOnPreferenceClickListener(this);
		aboutPreference.setOnPreferenceClickListener(this);
		supportPreference.setOnPreferenceClickListener(this);
		noPricesPreference.setOnPreferenceChangeListener(this);
		helpPreference.setOnPreferenceClickListener(this);
		sharePreference.setOnPreferenceClickListener(this);
	}

	private void logout() {
		MemberLogin.logout(this);
	}

	private void showLoggedOutState() {
		loginPreference.setSummary(getString(R.string.settings_login_summary));
		loginPreference.setTitle(getString(R.string.settings_login_title));
		loggedOut=true;
	}
	
	private void showLoggedInState() {
		// The logout summary is a format string, and the member id fills its placeholder so the
		// summary names the logged-in account.
		loginPreference.setSummary(String.format(res.getString(R.string.settings_logout_summary), memberId));
		loginPreference.setTitle(getString(R.string.settings_logout_title));
		loggedOut=false;
	}

	private void openLogin() {
		Intent intent = new Intent(this, MemberLogin.class);
		startActivity(intent);
	}
	
	final void openFeedback() {
		Intent intent = new Intent(this, FeedBack.class);
		startActivity(intent);
	}
	
	private void openShareApp() {
		Intent intent = new Intent(this, ShareApp.class);
		startActivity(intent);
	}
	
	private void removeKeyboardPreference() {
		PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("GbAppCategory");
		Preference preference = findPreference("customKeyboardPreference");
		// Assumes customKeyboardPreference sits directly in the GbAppCategory group, since
		// removePreference looks only among that group's children.
		preferenceGroup.removePreference(preference);
	}
	
	private void showAboutDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		
		View view = mInflater.inflate(R.layout.dialog_about, null);
		
		Button feedbackButton = (Button) view.findViewById(R.id.preference_about_feedback);
		TextView version = (TextView) view.findViewById(R.id.preference_about_version);
		
		feedbackButton.setOnClickListener(new AboutFeedbackClickListener(this));
		
		version.setText(String.format(getString(R.string.dialog_about_version), GBActivity.getVersion(this)));
		
		builder.setTitle(getString(R.string.dialog_title_about));
		builder.setContentView(view);
		builder.setPositiveButton(getString(R.string.button_dialog_ok), new AboutDialogOkClickListener(this));

		// Storing the dialog and its kind before show lets onRetainNonConfigurationInstance find
		// it during a configuration change.
		currentDialog = builder.create();
		currentDialogIsAbout = true;
		currentDialog.show();
	}

	private void showAllStationsWarning() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setNegativeButton(getString(R.string.button_dialog_no), new AllStationsNoClickListener(this));
		builder.setPositiveButton(getString(R.string.button_dialog_ok), new AllStationsOkClickListener(this));
		builder.setTitle(getString(R.string.dialog_title_warning));
		builder.setMessage(R.string.dialog_message_settings_all_stations);
		currentDialog = builder.create();
		currentDialogIsAbout = false;
		currentDialog.setOnCancelListener(new AllStationsCancelListener(this));
		currentDialog.show();
	}
	
	private void openHelp() {
		Intent intent = new Intent(this, HelpScreen.class);
		startActivity(intent);
	}
	
	private void  loadMemberId( ) {
		memberId = mPrefs.getString("member_id", "");
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only member_id is handled, and an empty value switches the login item to its logged-out
		// title and summary.
		if(key.equals("member_id")){
			loadMemberId();
			if(!memberId.equals("")){
				showLoggedInState();
			} else {
				showLoggedOutState();
			}
		} 
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean result = true;
		// Every click is reported to analytics under the preference's title before it is
		// dispatched.
		setAnalyticsTrackEventScreenButton(preference.getTitle().toString());
		if (preference == fuelPreference) {
			showListDialog(res.getStringArray(R.array.fuelNames), res.getStringArray(R.array.fuelValues), "fuelPreference", getString(R.string.dialog_title_fuel_type));
		} else if (preference == distancePreference) {
			showListDialog(res.getStringArray(R.array.distanceNames), res.getStringArray(R.array.distanceValues), "distancePreference", getString(R.string.dialog_title_distance));
		} else if (preference == loginPreference) {
			// loggedOut, not the stored member id, decides the action; it tracks the last state
			// shown on the item.
			if(loggedOut){
				openLogin();
			} else { 
				logout();
			}
		} else if (preference == screenPreference) {
			showListDialog(res.getStringArray(R.array.screenNames), res.getStringArray(R.array.screenValues), "screenPreference", getString(R.string.dialog_title_initial_screen));
		} else if (preference == aboutPreference) {
			showAboutDialog();
		} else if (preference == supportPreference) {
			openFeedback();
		} else if (preference == helpPreference) {
			openHelp();
		} else {
			// The share item opens ShareApp but, like an unmatched preference, returns false.
			if (preference == sharePreference) {
				openShareApp();
			}
			result = false;
		}
		return result;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		boolean result = true;
		setAnalyticsTrackEventScreenButton(preference.getTitle().toString());
   		if (preference == noPricesPreference) {
   			// onPreferenceChange runs before the new value is stored, so this reads the previous
   			// checkbox state. The warning shows when the box was checked, or never stored, and is
   			// being changed. Returning true lets the change be saved.
   			if (mPrefs.getBoolean("noPricesPreference", true)) {
   				showAllStationsWarning();   				
   			}
   		} else {
			result = false;
		}
   		return result;
	}
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_settings);
	}
	
}

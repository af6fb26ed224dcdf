/*
 * Shows the app's preference screen from an XML resource and attaches click listeners that open
 * list, login, about, feedback, help and warning dialogs. List dialogs write the chosen value
 * straight into the default SharedPreferences under the preference's own key. Between onResume and
 * onPause the activity listens for preference changes, and a change to "member_id" switches the
 * login entry between its login and logout labels. Those label helpers also set loginLogout, which
 * decides what a tap on the login entry does. The most recently created dialog is kept in one
 * field so that onRetainNonConfigurationInstance can dismiss it before a configuration change.
 */
package gbis.gbandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import gbis.gbandroid.utils.CustomDialog;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	static final int RADIUS_MAX_MILES = 15;
	static final int RADIUS_MAX_KM = 25;
	static final int RADIUS_MIN_MILES = 5;
	static final int RADIUS_MIN_KM = 5;
	/**
	 * Kilometres in one mile; for example, 15 miles times this gives about 24.1 km.
	 */
	static final float MILES_TO_KM = 1.60934f;

	private SharedPreferences prefs; 
	/**
	 * Holds the last dialog created by the about, all-stations or list methods, and each of them
	 * overwrites it. onRetainNonConfigurationInstance and the about dialog's feedback button act
	 * on whatever it holds at that moment.
	 */
	private Dialog dialog;
	
	private CheckBoxPreference allStationsPreference;
	private Preference loginButton;
	
	private String memberId;
	
	private Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);
		
		// Starts in the logged-out state, where a tap opens the login dialog; setLogoutSetting
		// below overrides this when a member id is stored.
		loginLogout = true;
		
		loginButton = (Preference) findPreference("loginButton");
		allStationsPreference = (CheckBoxPreference) findPreference("noPricesPreference");
		
		res = getResources();
		
		// prefs must be assigned before getPreferences, which reads member_id from it; an absent
		// key yields "", so memberId is never null here.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		getPreferences();
		
		if(!memberId.equals("")) {
			setLogoutSetting();
		}
		
		setDialogs();
		
		// A dialog handed over by onRetainNonConfigurationInstance across a configuration change
		// belongs to the previous activity, so it is only dismissed here and not shown again.
		final Dialog retain = ((Dialog) getLastNonConfigurationInstance());
		if (retain != null) {
			retain.dismiss();
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so onSharedPreferenceChanged refreshes the login entry
		// only for changes made while this screen is in front.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the dialog only if it is showing, dismissing it first; otherwise returns null,
		// and the next onCreate then has nothing to dismiss.
		Dialog rvalue = null;
		
		if (dialog != null && dialog.isShowing()) {
			rvalue = dialog;
			dialog.dismiss();
		}
		return rvalue;
	}

	/**
	 * Looks up each entry by its key in R.xml.settings and attaches listeners; every click
	 * listener returns true to mark the click as handled.
	 */
	private void setDialogs() {
		
		Preference fuelPreference = (Preference) findPreference("fuelPreference");
		Preference distancePreference = (Preference) findPreference("distancePreference");
		Preference screenPreference = (Preference) findPreference("screenPreference");
		Preference aboutButton = (Preference) findPreference("aboutButton");
		Preference supportButton = (Preference) findPreference("supportButton");
		Preference helpButton = (Preference) findPreference("helpButton");
		
		fuelPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// The names and values arrays are used as parallel arrays: row i shows
				// fuelNames[i] and stores fuelValues[i].
				String[] fuelNames = res.getStringArray(R.array.fuelNames);
				String[] fuelValues = res.getStringArray(R.array.fuelValues);
				showListDialog(fuelNames,fuelValues,"fuelPreference",getString(R.string.dialog_title_fuel_type));				
				return true;
			}
		});
		
		distancePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				String[] distanceNames = res.getStringArray(R.array.distanceNames);
				String[] distanceValues = res.getStringArray(R.array.distanceValues);
				showListDialog(distanceNames,distanceValues,"distancePreference",getString(R.string.dialog_title_distance));
				return true;
			}
		});
		
		loginButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// loginLogout is true after setLoginSetting and false after setLogoutSetting, so
				// the same entry either opens the login dialog or clears the stored login.
				if (loginLogout) {
					showLoginDialog();
				} else {
					logout();
				}
				return true;
			}
		});
		
		screenPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				String[] screenNames = res.getStringArray(R.array.screenNames);
				String[] screenValues = res.getStringArray(R.array.screenValues);
				showListDialog(screenNames,screenValues,"screenPreference",getString(R.string.dialog_title_initial_screen));
				return true;
			}
		});
		
		aboutButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showAboutDialog();
				return true;
			}
		});

		supportButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showFeedBackDialog();
				return true;
			}
		});
		
		allStationsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The change listener runs before the new value is saved, so this reads the old
				// state. The warning therefore appears when the box was checked, or never set, and
				// is being cleared.
				if(prefs.getBoolean("noPricesPreference", true)) {
					showAllStationsDialog();
				}
				return true;
			}
		});
		
		helpButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showHelpDialog();
				return true;
			}
		});
		
	}

	/**
	 * Clears the stored login and car fields with a synchronous commit. If member_id had a value,
	 * the change reaches onSharedPreferenceChanged while resumed, which switches the entry back to
	 * its login labels.
	 */
	private void logout() {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putString("member_id", "");
		editor.putString("password", "");
		editor.putString("car", "");
		editor.putInt("car_icon_id", 0);
		editor.putString("member_id", "");
		editor.commit();
	}
	
	/**
	 * True means a tap on the login entry opens the login dialog; false means a tap logs out.
	 */
	private boolean loginLogout; 
	
	private void setLoginSetting() {
		loginButton.setSummary(getString(R.string.settings_login_summary));
		loginButton.setTitle(getString(R.string.settings_login_title));
		loginLogout = true;
	}
	
	private void setLogoutSetting() {
		// The logout summary string is a format whose placeholder receives the stored member id.
		loginButton.setSummary(String.format(res.getString(R.string.settings_logout_summary), memberId));
		loginButton.setTitle(getString(R.string.settings_logout_title));
		loginLogout = false;
	}
	
	/**
	 * The login entry's labels change only through onSharedPreferenceChanged when member_id
	 * changes, not through this call.
	 */
	private void showLoginDialog() {
		MemberLogin loginDialog = new MemberLogin(this);
    	loginDialog.showLoginDialog();
	}
	
	private void showFeedBackDialog() {
		FeedBack helpDialog = new FeedBack(this);
		helpDialog.showFeedBackDialog();
	}
	
	private void showAboutDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_about, null);
		
		Button feedback = (Button) layout.findViewById(R.id.preference_about_feedback);
		final TextView aboutVersion = (TextView) layout.findViewById(R.id.preference_about_version);
		
		feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFeedBackDialog();
				// Here dialog is the field, which still holds this about dialog, because
				// showFeedBackDialog does not assign it.
				dialog.dismiss();
			}
		});
		
		// getVersion returns "" when the package lookup fails, so the version text then has an
		// empty slot.
		aboutVersion.setText(String.format(getString(R.string.dialog_about_version),getVersion()));
		
		builder.setTitle(getString(R.string.dialog_title_about));
		builder.setContentView(layout);
		builder.setPositiveButton(getString(R.string.button_dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// This dialog is the listener's parameter, which shadows the field.
						dialog.dismiss();
					}
				});

		dialog = builder.create();
		dialog.show();
	}
	
	private void showAllStationsDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setNegativeButton(getString(R.string.button_dialog_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Choosing No re-checks the box and OK leaves it cleared. setChecked
						// writes the value directly, so the choice is saved either way.
						allStationsPreference.setChecked(true); 
					}
				});
		builder.setPositiveButton(getString(R.string.button_dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						allStationsPreference.setChecked(false);
					}
				});
		builder.setTitle(getString(R.string.dialog_title_warning));
		builder.setMessage(R.string.dialog_message_settings_all_stations);
		dialog = builder.create();
		dialog.show();
	}
	
	private void showHelpDialog() {
		HelpScreen helpScreen = new HelpScreen(this);
		helpScreen.showHelpDialog();
	}
	
	private void showListDialog(final String[] itemNames,final String[] itemValues,final String preferenceName, String title) {
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_list, null);
		builder.setTitle(title);
		builder.setContentView(layout);
				
		ListView listView = (ListView) layout.findViewById(R.id.dialog_list);
		final CheckBoxAdapter arrayAdapter = new CheckBoxAdapter(Settings.this, R.layout.gb_spinner_dropdown_item, itemNames, itemValues,preferenceName);
		listView.setAdapter(arrayAdapter);
		
		// Searches for the stored value's index. When nothing matches, including an empty stored
		// value, the loop ends with i equal to itemValues.length (3 for three values), which is
		// one past the last row.
		int i;
		for (i=0; i<itemValues.length; i++) {
			if (itemValues[i].equals(prefs.getString(preferenceName,""))) {
				break;
			}
		}
		listView.setItemChecked(i, true);
		
		// Created before the item listener is set; on click the listener dismisses whatever dialog
		// the field holds at that time.
		dialog = builder.create();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
				final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
				// Saves the value paired with the tapped row, for example fuelValues[position] for
				// the fuel list, under the preference's key.
				editor.putString(preferenceName, itemValues[position]);
				editor.commit();
				
			}
		});
		dialog.show();
	}

	/**
	 * Each row's check mark comes from comparing that row's value with the stored preference, so
	 * the mark follows the saved value rather than the ListView's own checked state.
	 */
	private class CheckBoxAdapter extends ArrayAdapter<String> {
		private String[] itemNames;
		private String[] itemValues;
		private String preferenceName;
		private int textViewResourceId;
		public CheckBoxAdapter(Context context, int textViewResourceId,final String[] itemNames, final String[] itemValues,final String preferenceName) {
			super(context, textViewResourceId, itemNames);
			
			this.itemNames = itemNames;
			this.itemValues = itemValues;
			this.textViewResourceId = textViewResourceId;
			this.preferenceName = preferenceName;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Reuses a recycled row when one is passed in; rows are cast to CheckedTextView, so
			// the row layout's root must be one.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = inflater.inflate(textViewResourceId, null);
			}
			CheckedTextView checkedRow = (CheckedTextView)v;
			checkedRow.setText(itemNames[position]);
			// Both branches set the check state, so a recycled row never keeps the mark from an
			// earlier position.
			if (itemValues[position].equals(prefs.getString(preferenceName, ""))) {
				checkedRow.setChecked(true);
			}
			else {
				checkedRow.setChecked(false);
			}
			return v;
		}
	}
	
	private void getPreferences() {
		memberId = prefs.getString("member_id", "");
	}
	
	/**
	 * Looks up this app's versionName by package name; if the lookup throws NameNotFoundException,
	 * the trace is printed and "" is returned.
	 */
	private String getVersion() {
		String result = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"gbis.gbandroid", 0);
			result = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only member_id changes matter: a non-empty id shows the logout labels and an empty one
		// shows the login labels.
		if (key.equals("member_id")) {
			getPreferences();
			if(!memberId.equals("")) {
				setLogoutSetting();
			}
			else {
				setLoginSetting();
			}
		}
	}
}

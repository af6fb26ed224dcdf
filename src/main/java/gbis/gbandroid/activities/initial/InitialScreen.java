package gbis.gbandroid.activities.initial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;

import java.util.Calendar;

/**
 * Activity main screen when signing in
 */
public class InitialScreen extends GBActivity {

	/** Interface elements **/
	private Button loginButton;
	private Button noButton;

	/**
	 * SharedPreferences keeps only a weak reference to listeners, so this field keeps the listener
	 * from being collected while registered.
	 */
	private InitialScreenPrefsListener prefListener;

	/** Screen information **/
	private int screenHeight;
	private int orientation; // 0 => portrait | 1 => landscape

	/*
	 * (non-Javadoc)
	 * 
	 * @see gbis.gbandroid.activities.base.GBActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefListener = new InitialScreenPrefsListener();

		final DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// check screen orientation
		if (getWindowManager().getDefaultDisplay().getHeight() > getWindowManager().getDefaultDisplay().getWidth()) {
			screenHeight = metrics.heightPixels; // portrait
			orientation = 0;
		} else {
			screenHeight = metrics.heightPixels; // landscape
			orientation = 1;
		}

		setContentView(R.layout.initial_screen);

		trackCurrentPage();
		saveScreenDate();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start but unregistered only on destroy. Registering the same
		// listener again does not add a second entry.
		mPrefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Set interface elements
	 */
	private void trackCurrentPage() {
		loginButton = (Button) findViewById(R.id.initial_screen_login);
		noButton = (Button) findViewById(R.id.initial_screen_no);

		final InitialScreenClickListener mInitialScreenClickListener = new InitialScreenClickListener();

		loginButton.setOnClickListener(mInitialScreenClickListener);
		noButton.setOnClickListener(mInitialScreenClickListener);

		// Add header image properly proportioned
		resizeLogo();

	}

	/**
	 * Set the logo image's height proportional to the screen's height, and its width
	 * proportional to its height
	 * 
	 * it uses a base height of 760 in portrait and 800 in landscape
	 */
	private void resizeLogo() {
		android.widget.RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.main_gb_image))
				.getLayoutParams();
		if (orientation == 0) { // portrait
			// Integer math multiplies before dividing to keep precision. For example, portrait at
			// 800 px gives height 119*800/760 = 125. Landscape at 480 px gives 119*480/800 = 71.
			layout.height = 119 * screenHeight / 760;
		} else { // landscape
			layout.height = 119 * screenHeight / 800;
		}
		// Width follows the logo's 480:119 ratio. A height of 125 gives a width of 480*125/119 =
		// 504.
		layout.width = 480 * layout.height / 119;
		((ImageView) findViewById(R.id.main_gb_image)).setLayoutParams(layout);
	}

	/**
	 * Open the sign up screen
	 */
	private void openSignUp() {
		startActivity(new Intent(this, InitialScreenSignUp.class));
		this.finish();

	}

	/**
	 * Save current date in shared preferences
	 */
	private void saveScreenDate() {
		final Calendar c = Calendar.getInstance();
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		// Stored as epoch milliseconds. commit() writes synchronously before onCreate() continues.
		editor.putLong("initial_screen_date", c.getTimeInMillis());
		editor.commit();
	}

	/**
	 * Buttons listener class
	 */
	private final class InitialScreenClickListener implements View.OnClickListener {
		public final void onClick(View view) {
			// Any button other than login opens sign-up, and the label of the clicked button is
			// then sent as the analytics event.
			if (view == loginButton) {
				showLogin();
			} else {
				openSignUp();
			}
			setAnalyticsTrackEventScreenButton(((Button) view).getText().toString());

		}
	}

	/**
	 * Shared preferences listener class, this listener finish the initial screen if user logged properly
	 */
	private final class InitialScreenPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any change to "is_member" closes the screen, whatever the new value is.
			if (key.equals("is_member")) {
				InitialScreen.this.finish();
			}

		}
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {

	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_init_login);
	}

}

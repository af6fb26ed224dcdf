package gbis.gbandroid.activities.initial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;

/**
 * Sign up activity after initial screen
 */
public class InitialScreenSignUp extends GBActivity {

	/** Interface **/
	private Button registerButton;
	private Button noButton;

	/** Shared Preferences Listener **/
	private SignUpPrefsListener prefListener;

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
		prefListener = new SignUpPrefsListener();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// check screen orientation
		if (getWindowManager().getDefaultDisplay().getHeight() > getWindowManager().getDefaultDisplay().getWidth()) {
			screenHeight = metrics.heightPixels; // portrait
			orientation = 0;
		} else {
			screenHeight = metrics.heightPixels; // landscape
			orientation = 1;
		}
		setContentView(R.layout.initial_screen_signup);

		trackCurrentPage();
	}

	@Override
	public void onStart() {
		super.onStart();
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
	 * Set interface objects
	 */
	private void trackCurrentPage() {
		noButton = (Button) findViewById(R.id.initial_screen_no);
		registerButton = (Button) findViewById(R.id.initial_screen_register);

		final SignUpClickListener mSignUpClickListener = new SignUpClickListener();

		registerButton.setOnClickListener(mSignUpClickListener);
		noButton.setOnClickListener(mSignUpClickListener);

		// resize the header logo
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
			// Integer math multiplies before dividing. For example, portrait at 1280 px gives
			// height 119*1280/760 = 200, and landscape at 720 px gives 119*720/800 = 107.
			layout.height = 119 * screenHeight / 760;
		} else { // landscape
			layout.height = 119 * screenHeight / 800;
		}
		// Width keeps the 480:119 ratio. A height of 200 gives a width of 480*200/119 = 806.
		layout.width = 480 * layout.height / 119;
		((ImageView) findViewById(R.id.main_gb_image)).setLayoutParams(layout);
	}

	/**
	 * Button listener class
	 */
	private final class SignUpClickListener implements View.OnClickListener {
		public final void onClick(View view) {
			if (view == registerButton) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
				showRegistration();
			} else {
				// Any button other than register just closes the sign-up screen. The clicked label
				// is still tracked below.
				InitialScreenSignUp.this.finish();
			}
			setAnalyticsTrackEventScreenButton(((Button) view).getText().toString());
		}
	}

	/**
	 * Shared preferences listener class this listener listen to member login and finish this activity
	 */
	private final class SignUpPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any change to "is_member" closes this screen, whatever the new value is.
			if (key.equals("is_member")) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT, 0);
				InitialScreenSignUp.this.finish();
			}
		}
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {

	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_init_sing_up);
	}

}

/*
 * First-run screen that offers login or moves on to the sign-up screen. onCreate records the
 * screen's start time in preferences and sizes the logo to the display height. A preference
 * listener, registered in onStart and removed in onDestroy, closes the screen as soon as the
 * is_member key is written, which MemberLogin.setMember does after a good login.
 */
package gbis.gbandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

public class InitialScreen extends Activity {

	private SharedPreferences prefs;
	private MyPreferenceListener prefListener;

	private final static int SCREEN_PORTRAIT = 0;
	private final static int SCREEN_LANDSCAPE = 1;

	private Button buttonNo;
	private Button buttonLogIn;
	private int screenOrientation;
	/**
	 * Display height in pixels. resizeElements scales the logo from it.
	 */
	private int globalY;	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefListener = new MyPreferenceListener();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Both branches use heightPixels; only the orientation flag differs, and it picks the
		// divisor in resizeElements.
		if (getWindowManager().getDefaultDisplay().getHeight() > getWindowManager()
				.getDefaultDisplay().getWidth()) {
			globalY = metrics.heightPixels;			
			screenOrientation = SCREEN_PORTRAIT;          
		} else {
			globalY = metrics.heightPixels;	
			screenOrientation = SCREEN_LANDSCAPE;
		}
		
		setContentView(R.layout.initial_screen);
		populateButtons();
		
		setTimeStarted();
	}
	
	@Override
    public void onStart() {
       super.onStart();   
       prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }	

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Failures while removing the listener are ignored.
			prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		} catch (Exception e) {}
	}

	private void populateButtons() {
		buttonLogIn = (Button) findViewById(R.id.initial_screen_login);
		buttonNo = (Button) findViewById(R.id.initial_screen_no);				
		
		ButtonsOnClickListener buttonsOnClickListener = new ButtonsOnClickListener();
		buttonLogIn.setOnClickListener(buttonsOnClickListener);
		buttonNo.setOnClickListener(buttonsOnClickListener);			
				
		resizeElements();
	}
	
	private void resizeElements() {
		int Y, X;
		RelativeLayout.LayoutParams gbImageLayoutParams = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.main_gb_image))
				.getLayoutParams();
		
		if (screenOrientation == SCREEN_PORTRAIT) {
			// Keeps a 480 by 119 ratio. For example, a portrait height of 800 gives Y =
			// 800*119/760 = 125 and X = 125*480/119 = 504, while a landscape height of 480 gives Y
			// = 71 and X = 286. Integer division rounds down.
			Y = (globalY * 119) / 760;
		} else {
			Y = (globalY * 119) / 800;
		}
		X = (Y * 480) / 119;	 

		gbImageLayoutParams.height = Y;
		gbImageLayoutParams.width = X; 
		((ImageView) findViewById(R.id.main_gb_image)).setLayoutParams(gbImageLayoutParams);
	}
	
	private void showInitialScreenSignUp() {
		Intent i = new Intent(this, InitialScreenSignUp.class);
		startActivity(i);
		// Finishing removes this screen, so going back from sign-up does not return here.
		finish();
	}
	
	private class ButtonsOnClickListener implements View.OnClickListener {

		public void onClick(View v) {

			// Any view other than the login button, which is only buttonNo, goes to the sign-up
			// screen.
			if (v == buttonLogIn) {
				MemberLogin login = new MemberLogin(InitialScreen.this);
				login.showLoginDialog();
			} else {
				showInitialScreenSignUp();
			}

		}
	}
	
	private class MyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// The login dialog writes is_member when it succeeds, so this closes the screen behind
			// it.
			if (key.equals("is_member")) {
				finish();
			}      
		}
	}
	
	private void setTimeStarted() {
		Calendar today = Calendar.getInstance();
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		// Stored as epoch milliseconds under initial_screen_date.
		e.putLong("initial_screen_date", today.getTimeInMillis());
		e.commit();
	}
}

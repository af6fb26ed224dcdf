/*
 * Sign-up screen that offers registration or a way out. It reuses GBActivity's preferences and
 * sizes its logo the same way InitialScreen does. A preference listener closes the screen when
 * is_member is written and hides the keyboard first. The Register button forces the keyboard open
 * before it shows the registration dialog.
 */
package gbis.gbandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class InitialScreenSignUp extends GBActivity {

	private MyPreferenceListener prefListener;

	private final static int SCREEN_PORTRAIT = 0;
	private final static int SCREEN_LANDSCAPE = 1;

	private Button buttonNo;
	private Button buttonRegister;
	private int screenOrientation;
	private int globalY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first so that prefs from GBActivity exists before onStart registers the listener.
		super.onCreate(savedInstanceState);

		prefListener = new MyPreferenceListener();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (getWindowManager().getDefaultDisplay().getHeight() > getWindowManager()
				.getDefaultDisplay().getWidth()) {
			globalY = metrics.heightPixels;
			screenOrientation = SCREEN_PORTRAIT;
		} else {
			globalY = metrics.heightPixels;
			screenOrientation = SCREEN_LANDSCAPE;
		}

		setContentView(R.layout.initial_screen_signup);
		populateButtons();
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
			prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		} catch (Exception e) {}
	}

	private void populateButtons() {
		buttonNo = (Button) findViewById(R.id.initial_screen_no);
		buttonRegister = (Button) findViewById(R.id.initial_screen_register);	
		
		ButtonsOnClickListener buttonsOnClickListener = new ButtonsOnClickListener();
		buttonRegister.setOnClickListener(buttonsOnClickListener);
		buttonNo.setOnClickListener(buttonsOnClickListener);				
		resizeElements();
	}
	
	private void resizeElements() {
		int Y, X;
		RelativeLayout.LayoutParams gbImageLayoutParams = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.main_gb_image))
				.getLayoutParams();
		
		if (screenOrientation == SCREEN_PORTRAIT) {
			// For a portrait height of 800 this gives Y = 125 and X = 504. Integer division rounds
			// down.
			Y = (globalY * 119) / 760;
		} else {
			Y = (globalY * 119) / 800;
		}
		X = (Y * 480) / 119;	 

		gbImageLayoutParams.height = Y;
		gbImageLayoutParams.width = X; 
		((ImageView) findViewById(R.id.main_gb_image)).setLayoutParams(gbImageLayoutParams);
	}

	private class ButtonsOnClickListener implements View.OnClickListener {

		public void onClick(View v) {

			if (v == buttonRegister) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				MemberRegistration login = new MemberRegistration(InitialScreenSignUp.this);
				login.showRegisterDialog();			
			} else {
				// buttonNo just closes this screen.
				finish();
			}
		}
	}
	
	private class MyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (key.equals("is_member")) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				finish();
			}      
		}
	}

}

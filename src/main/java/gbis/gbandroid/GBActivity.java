/*
 * Base activity that sets up shared preferences, resources and a progress dialog in onCreate and
 * offers toast and connection helpers. A subclass can queue a message with setMessage and show it
 * later with the no-argument showMessage, which clears it afterwards. Subclasses must call
 * super.onCreate before they use prefs, res or progress.
 */
package gbis.gbandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import gbis.gbandroid.utils.ConnectionUtils;
import gbis.gbandroid.utils.CustomProgressDialog;
import gbis.gbandroid.utils.CustomToast;

public class GBActivity extends Activity {
	protected SharedPreferences prefs;
	protected Dialog progress;
	protected Resources res;
	protected String userMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A blank Dialog, so loadDialog can call isShowing before any real progress dialog exists.
		progress = new Dialog(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		res = this.getResources();
	}
	
	protected boolean checkConnection() {
		return ConnectionUtils.isConnectedToAny(this);
	}
	
	protected void showMessage(String msg) {
		CustomToast toast = new CustomToast(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	protected void showMessage() {
		CustomToast toast = new CustomToast(this, userMessage, Toast.LENGTH_LONG);
		toast.show();
		// Clears the queued message so it is not shown a second time.
		setMessage("");		
	}
	
	protected void setMessage(String msg) {
		userMessage = msg;
	}
	
	protected void loadDialog(String text) {
		
		// While a progress dialog is showing, further calls do nothing, so the first text stays on
		// screen.
		if (!progress.isShowing()) {
			CustomProgressDialog.Builder dialogBuilder = new CustomProgressDialog.Builder(this);
			dialogBuilder.setMessage(text);
			
			progress = dialogBuilder.create();				
			progress.setCancelable(true);
			progress.show();
		}
	}
}

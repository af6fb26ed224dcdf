/*
 * Sets up the map screens' shared state and actions. onCreate reads the default preferences,
 * resources and inflater, makes a placeholder dialog and starts a tracking session; onResume
 * records the page name the subclass gives, and onDestroy sends the queued tracking. Subclasses or
 * their tasks fill mResponseObject, which checkAwardAndShow then reads for awards. setMessage
 * keeps a message until showMessage shows and clears it.
 */
package gbis.gbandroid.activities.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.MapActivity;

import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.search.MainScreen;
import gbis.gbandroid.activities.search.SearchBar;
import gbis.gbandroid.activities.settings.Settings;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.views.CustomProgressDialog;
import gbis.gbandroid.views.CustomToast;
import gbis.gbandroid.views.CustomToastAward;

/**
 * The oldest map screens' base (written from its subclasses and CustomAsyncTask): a map activity with the same
 * settings, messages, progress dialog, award toasts, navigation and page tracking as GBActivity, which a map screen
 * cannot extend.
 */
public abstract class GBActivityMap extends MapActivity {

	/**
	 * The request code passed with the search bar's screen, so its result can be told apart.
	 */
	protected static final int SEARCH_PERFORMED = 4;

	protected SharedPreferences mPrefs;
	protected Resources mRes;
	protected LayoutInflater mInflater;
	protected Dialog progress;
	protected String userMessage;
	protected ResponseMessage<?> mResponseObject;
	protected GoogleAnalyticsTracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mRes = getResources();
		mInflater = getLayoutInflater();
		// A placeholder, so loadDialog's isShowing check has a dialog to ask before the first real
		// one is built.
		progress = new Dialog(this);
		mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.startNewSession(getString(R.string.analytics_session), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.trackPageView(setAnalyticsPageName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTracker.dispatch();
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; false says no route is shown.
		return false;
	}

	protected abstract String setAnalyticsPageName();

	protected void setAnalyticsTrackEvent(String category, String action, String label, int value) {
		mTracker.trackEvent(category, action, label, value);
	}

	public ResponseMessage<?> getResponseObject() {
		return mResponseObject;
	}

	public void setMessage(String message) {
		userMessage = message;
	}

	public void showMessage() {
		showMessage(userMessage);
	}

	/** Shows the message (none when empty) and clears the pending one. */
	public void showMessage(String message) {
		// Any non-empty message clears the pending one, even when it is a different message.
		if (message != null && !message.equals("")) {
			new CustomToast(this, message, Toast.LENGTH_LONG).show();
			userMessage = "";
		}
	}

	/** A toast per award the last reply gave, when awards are on. */
	public void checkAwardAndShow() {
		// Awards show only when "awards_status" is 1; unset counts as 0, so they are off. Each
		// entry with getAwarded() 1 gets its own toast and sets "awards_badge", so two new awards
		// give two toasts.
		if (mResponseObject != null && mPrefs.getInt("awards_status", 0) == 1) {
			List<AwardsMessage> awards = mResponseObject.getAwards();
			if (awards != null) {
				for (AwardsMessage award : awards) {
					if (award.getAwarded() == 1) {
						new CustomToastAward(this, award, Toast.LENGTH_LONG).show();
						mPrefs.edit().putBoolean("awards_badge", true).commit();
					}
				}
			}
		}
	}

	protected void loadDialog(String text) {
		// While a dialog shows, no new one is built, so its text stays as it was.
		if (!progress.isShowing()) {
			CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(this);
			builder.setMessage(text);
			progress = builder.create();
			progress.setCancelable(true);
			progress.show();
		}
	}

	/** The progress dialog; cancelling it cancels the task. */
	protected void loadDialog(String text, final CustomAsyncTask task) {
		loadDialog(text);
		// This is set even when the dialog was already showing, so it replaces the earlier task's
		// cancel listener.
		progress.setOnCancelListener(dialog -> task.cancel(true));
	}

	/** The app's last known location (the map screens' own overlay has the current one). */
	public android.location.Location getLastKnownLocation() {
		return gbis.gbandroid.GBApplication.getInstance().getLastKnownLocation();
	}

	protected void showCityZipSearch() {
		startActivityForResult(new Intent(this, SearchBar.class), SEARCH_PERFORMED);
	}

	protected void showHome() {
		Intent main = new Intent(this, MainScreen.class);
		main.putExtra("force home", true);
		// CLEAR_TOP brings an open MainScreen forward and closes the screens above it; finish also
		// closes this one.
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main);
		finish();
	}

	protected void launchSettings() {
		startActivity(new Intent(this, Settings.class));
	}
}

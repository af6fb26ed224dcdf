package gbis.gbandroid.activities.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import gbis.gbandroid.R;
import gbis.gbandroid.views.CustomToast;

/**
 * The oldest settings screen's base (written from Settings and CustomAsyncTask): a preference screen with the
 * app's settings, pending messages and page tracking.
 */
public abstract class GBPreferenceActivity extends PreferenceActivity {

	protected SharedPreferences mPrefs;
	protected String userMessage;
	protected gbis.gbandroid.entities.ResponseMessage<?> mResponseObject;
	protected android.app.Dialog progress;
	protected android.content.res.Resources res;
	protected android.view.LayoutInflater mInflater;
	protected GoogleAnalyticsTracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		res = getResources();
		progress = new android.app.Dialog(this);
		mInflater = getLayoutInflater();
		mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.startNewSession(getString(R.string.analytics_session), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.trackPageView(setAnalyticsPageName());
	}

	protected abstract String setAnalyticsPageName();

	protected void setAnalyticsTrackEventScreenButton(String label) {
		mTracker.trackEvent(setAnalyticsPageName(), "ScreenButton", label, 0);
	}

	/** A single-choice list of the names; the row of the stored value is checked, a pick stores its value (a number as an int: the widget reads its refresh rate and favourite list so). */
	protected void showListDialog(String[] itemNames, final String[] itemValues, final String preferenceName, String title) {
		gbis.gbandroid.views.CustomDialog.Builder builder = new gbis.gbandroid.views.CustomDialog.Builder(this);
		android.view.View layout = mInflater.inflate(R.layout.dialog_list, null);
		builder.setTitle(title);
		builder.setContentView(layout);
		android.widget.ListView list = (android.widget.ListView) layout.findViewById(R.id.dialog_list);
		list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new android.widget.ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, itemNames));
		list.setItemChecked(java.util.Arrays.asList(itemValues).indexOf(String.valueOf(mPrefs.getAll().get(preferenceName))), true);
		final android.app.Dialog dialog = builder.create();
		list.setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			String value = itemValues[position];
			if (value.matches("\\d+")) mPrefs.edit().putInt(preferenceName, Integer.parseInt(value)).commit();
			else mPrefs.edit().putString(preferenceName, value).commit();
		});
		dialog.show();
	}

	public void setMessage(String message) {
		userMessage = message;
	}

	public void showMessage() {
		showMessage(userMessage);
	}

	/** Shows the message (none when empty) and clears the pending one. */
	public void showMessage(String message) {
		if (message != null && !message.equals("")) {
			new CustomToast(this, message, Toast.LENGTH_LONG).show();
			userMessage = "";
		}
	}

	/** The progress dialog while the task runs; cancelling it cancels the task (as GBActivity's). */
	protected void loadDialog(String text, final gbis.gbandroid.utils.CustomAsyncTask task) {
		if (!progress.isShowing()) {
			gbis.gbandroid.views.CustomProgressDialog.Builder builder = new gbis.gbandroid.views.CustomProgressDialog.Builder(this);
			builder.setMessage(text);
			progress = builder.create();
			progress.setCancelable(true);
			progress.setOnCancelListener(dialog -> task.cancel(true));
			progress.show();
		}
	}
}

/*
 * Shows the signed-in member's profile. onCreate reads the cached car and member id from
 * preferences, then starts a ProfileLoadTask behind a loading dialog. The task's queryWebService
 * step fetches the profile list and keeps its first entry in profileMessage. On success,
 * onPostExecute stores a changed car, wires the buttons and fills the views; on failure or
 * cancellation it closes the screen. Buttons and menu items log out, open the photo uploader or
 * open the awards screen, and vertical scrolling hides the ads. populateViews reads
 * profileMessage, so it must run only after loadProfile has set it.
 */
package gbis.gbandroid.activities.members;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.awards.Awards;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityAds;
import gbis.gbandroid.entities.ProfileMessage;
import gbis.gbandroid.listeners.ScrollViewListener;
import gbis.gbandroid.queries.MemberProfileQuery;
import gbis.gbandroid.utils.CommonThreads;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.ImageUtils;
import gbis.gbandroid.views.layouts.CustomScrollView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Profile screen.
 */
public class Profile extends GBActivityAds implements View.OnClickListener,
		ScrollViewListener {

	private View logoutButton, uploadPictureButton, awardsButton;

	private String car, memberId;

	private ProfileMessage profileMessage;

	/**
	 * Created once per activity and handed to CommonThreads.startPhotoProgressThread, which loads
	 * the picture only when the profile has a picture path.
	 */
	final Handler photoHandler = new PhotoHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// Preferences are read before the task starts, so saveCarPreference has a cached car to
		// compare against when the load finishes.
		loadPreferences();
		// If creating or starting the task throws, result code 9 goes back to the caller and the
		// screen closes.
		try {
			ProfileLoadTask profileLoadTask = new ProfileLoadTask(this);
			profileLoadTask.execute();
			loadDialog(getString(R.string.dialog_message_loading),
					profileLoadTask);
		} catch (Exception e) {
			setResult(9);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Initializes the buttons.
	 */
	private void initButtons() {
		// Called only after a successful load, so until then these buttons have no click listener.
		logoutButton = findViewById(R.id.profile_button_logout);
		logoutButton.setOnClickListener(this);
		uploadPictureButton = findViewById(R.id.profile_upload_picture);
		uploadPictureButton.setOnClickListener(this);
		awardsButton = findViewById(R.id.profile_button_awards);
		awardsButton.setOnClickListener(this);
	}

	/**
	 * Defines the menu options.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.profilemenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles the menu options selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass runs first for every item. For an unknown item it runs a second time and
		// its answer is returned; the two handled items return true.
		super.onOptionsItemSelected(item);
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.option_menu_profile_upload_photo:
			openPhotoUploader();
			break;
		case R.id.option_menu_profile_logout:
			logout();
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Populates the screen views.
	 */
	private void populateViews() {
		// Relies on profileMessage from loadProfile, memberId from loadPreferences and car as
		// updated by saveCarPreference.
		TextView mmbrId = (TextView) findViewById(R.id.profile_user_member_id);
		ImageView car = (ImageView) findViewById(R.id.profile_user_car);
		ImageView picture = (ImageView) findViewById(R.id.profile_picture);
		TextView profileSiteName = (TextView) findViewById(R.id.profile_site_name);
		TextView joinDate = (TextView) findViewById(R.id.profile_join_date);
		TextView gbAge = (TextView) findViewById(R.id.profile_solbetor_age);
		TextView totalPoints = (TextView) findViewById(R.id.profile_total_points);
		TextView overallRank = (TextView) findViewById(R.id.profile_overall_rank);
		TextView overallRank30Days = (TextView) findViewById(R.id.profile_overall_rank_30_days);
		TextView consecutiveDays = (TextView) findViewById(R.id.profile_consecutive_days);
		TextView pointsToday = (TextView) findViewById(R.id.profile_points_today);
		TextView pointsBalance = (TextView) findViewById(R.id.profile_point_balance);

		mmbrId.setVisibility(View.VISIBLE);
		car.setVisibility(View.VISIBLE);
		profileSiteName.setVisibility(View.VISIBLE);
		joinDate.setVisibility(View.VISIBLE);
		gbAge.setVisibility(View.VISIBLE);

		mmbrId.setText(memberId);
		profileSiteName.setText(profileMessage.getSiteName());
		// If the join date can't be parsed, an error is shown and finish() is requested, but the
		// remaining fields are still filled below.
		try {
			joinDate.setText(DateUtils.toString(DateUtils
					.toDateFormat(profileMessage.getJoinDate())));
			gbAge.setText(DateUtils.getAge(DateUtils.toDateFormat(profileMessage
					.getJoinDate())));
		} catch (Exception e) {
			showMessage(getString(R.string.profile_error));
			finish();
		}
		// Ranks also go through formatPoints. For example, 1234567 shows as 1,234,567 where the
		// locale groups with commas.
		totalPoints.setText(formatPoints(profileMessage.getTotalPoints()));
		overallRank.setText(formatPoints(profileMessage.getOverallRank()));
		overallRank30Days.setText(formatPoints(profileMessage
				.getOverallRank30Days()));
		consecutiveDays.setText(String.valueOf(profileMessage
				.getConsecutiveDays()));
		pointsToday.setText(formatPoints(profileMessage.getPointsToday()));
		pointsBalance.setText(formatPoints(profileMessage.getPointBalance()));
		// With a picture path, the photo is fetched on a separate thread and reported through
		// photoHandler; without one, the default picture view is simply made visible.
		if (profileMessage.getPicturePath() != null) {
			startPhotoThread();
		} else {
			picture.setVisibility(View.VISIBLE);
		}
		// Uses the car field, which saveCarPreference has already synced to the server value. If
		// no drawable matches the name, the view keeps its layout image.
		Drawable carImage = ImageUtils.getCarFromName(mRes, this.car);
		if (carImage != null) {
			car.setImageDrawable(carImage);
		}
	}

	/**
	 * AsyncTask to load the user's profile.
	 */
	private final class ProfileLoadTask extends CustomAsyncTask {

		public ProfileLoadTask(GBActivity activity) {
			super(activity);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			// Any exception from dismissing the loading dialog is swallowed, so the result below
			// is still handled.
			super.onPostExecute(result);
			try {
				Profile.this.progress.dismiss();
			} catch (Exception e) {

			}
			if (result) {
				// Runs before populateViews, so the car icon reflects the server's car rather than
				// the cached one.
				saveCarPreference();
				initButtons();
				populateViews();
			} else {
				finish();
			}
		}

		@Override
		protected final boolean queryWebService() {
			// Returns true whenever loadProfile completes without throwing.
			loadProfile();
			return true;
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			finish();
		}

	}

	/**
	 * Queries the server to load the profile.
	 */
	private void loadProfile() {
		Type type = new ProfileMessageTypeToken(this).getType();
		// The payload is parsed as a list of ProfileMessage and only element 0 is kept, so an
		// empty list throws IndexOutOfBoundsException.
		mResponseObject = new MemberProfileQuery<List<ProfileMessage>>(this,
				mPrefs, type).getResponseObject();
		profileMessage = ((List<ProfileMessage>) mResponseObject.getPayload())
				.get(0);
	}

	/**
	 * Starts loading the profile picture.
	 */
	private void startPhotoThread() {
		new CommonThreads(this).startPhotoProgressThread(photoHandler,
				profileMessage.getPicturePath());
	}

	/**
	 * Saves the current user's car preference.
	 */
	private void saveCarPreference() {
		// Writes only when the server's car differs from the cached one. It updates car and
		// car_icon_id together, then refreshes the field used by populateViews.
		if (!car.equals(profileMessage.getCar())) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext()).edit();
			editor.putString("car", profileMessage.getCar());
			editor.putInt("car_icon_id", profileMessage.getCarIconId());
			editor.commit();
			car = profileMessage.getCar();
		}
	}

	/**
	 * Loads the user's preferences.
	 */
	private void loadPreferences() {
		// Missing keys default to empty strings, so car is non-null for the equals call in
		// saveCarPreference.
		car = mPrefs.getString("car", "");
		memberId = mPrefs.getString("member_id", "");
	}

	/**
	 * Formats the points.
	 * 
	 * @param points
	 *            The points.
	 * @return The formated points.
	 */
	private static String formatPoints(int points) {
		String formatedPoints = "";
		// Groups digits in threes with no fraction digits. For example, 12345 becomes 12,345 and
		// 2.5 million becomes 2,500,000, using the default locale's grouping separator.
		String pattern = "###,###,###";
		DecimalFormat formatter = new DecimalFormat(pattern);
		formatedPoints = formatter.format(points);
		return formatedPoints;
	}

	/**
	 * Logs out the current user.
	 */
	private void logout() {
		// The message is shown before MemberLogin.logout clears the login state; callers then
		// finish the screen.
		showMessage(getString(R.string.profile_logout_message));
		MemberLogin.logout(this);
	}

	/**
	 * Opens the profile photo uploader.
	 */
	private void openPhotoUploader() {
		Intent uploaderIntent = new Intent(this, ProfilePhotoUploader.class);
		uploaderIntent.putExtra("title",
				getString(R.string.profile_screen_title));
		startActivity(uploaderIntent);
	}

	/**
	 * Opens the awards screen.
	 */
	private void openAwards() {
		startActivity(new Intent(Profile.this, Awards.class));
	}

	/**
	 * Handles the scrolling behavior.
	 */
	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Only vertical movement hides the ads; scroll events that change x alone are ignored.
		if (y != oldy) {
			hideAds();
		}
	}

	/**
	 * Handles the click on the 'Logout', 'Upload picture' or 'Awards' button.
	 */
	@Override
	public void onClick(View v) {
		// If the view matches no button, the analytics event is still sent, with an empty label.
		String label = "";
		if (v == logoutButton) {
			label = getString(R.string.button_profile_logout);
			logout();
			finish();
		} else if (v == uploadPictureButton) {
			label = getString(R.string.button_station_upload_picture);
			openPhotoUploader();
		} else if (v == awardsButton) {
			label = getString(R.string.button_awards);
			openAwards();
		}
		setAnalyticsTrackEventScreenButton(label);
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_profile);

	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		// The ad screen id comes from the "adProfile" preference, defaulting to 0 when unset.
		int screenId = mPrefs.getInt("adProfile", 0);
		setAdConfiguration(getString(R.string.google_admob_ads_profile_screen),
				screenId);
	}

}

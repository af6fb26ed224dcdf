/*
 * Runs the home screen: a drag-and-drop grid of MainButton entries whose set depends on whether a
 * member id is stored, ordered by a pipe-separated id list kept in shared preferences, with taps
 * routed by the view id the adapter copies from each button. onCreate loads preferences, lays out
 * and fills the grid, then either shows the no-internet dialog or decides the start screen and
 * updates the like and share counters. A preference listener registered in onStart swaps logged-in
 * and logged-out buttons when member_id changes. onConfigurationChanged rebuilds the whole layout,
 * carrying over the search field's adapter, text and focus.
 */
package gbis.gbandroid.activities.search;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivitySearch;
import gbis.gbandroid.activities.initial.InitialScreen;
import gbis.gbandroid.activities.members.Profile;
import gbis.gbandroid.activities.prizes.Prize;
import gbis.gbandroid.activities.settings.FeedBack;
import gbis.gbandroid.views.CustomDialog;
import gbis.gbandroid.views.MainButton;
import gbis.gbandroid.views.layouts.DnDGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Home screen of app
 */
public class MainScreen extends GBActivitySearch implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Read and incremented by trackLikeApp; trackShareApp reads it afterwards, so trackLikeApp
	 * must run first for the share shortcut to see the current count.
	 */
	private int likeCount;
	private long likeAppDate;
	/**
	 * Created in onCreate, registered in onStart and unregistered in onDestroy; kept in a field
	 * because SharedPreferences holds registered listeners only weakly.
	 */
	private PreferenceChangeListener prefListener;

	/**
	 * Unless the start preference is "home" or the intent has "force home" set to true, opens the
	 * near-me list at once; with no connection or no known location it shows the pending message
	 * and falls back to the autocomplete search instead. It then adds member buttons and may open
	 * the initial screen.
	 */
	private void checkStartScreen() {
		Bundle extras = getIntent().getExtras();

		if (!screenPreference.equals("home") && (extras == null || !extras.getBoolean("force home"))) { // the option is to show a list at startup
			if (!checkConnection() || getLastKnownLocation() == null) {
				showMessage();
				autoComplete();
			}
			else
				startNearMeThread();
		}
		else
			autoComplete();

		if (!memberId.equals(""))
			showLoggedInButtons();

		// show initial screen to non-members after 30 days
		long initialScreenDate = mPrefs.getLong("initial_screen_date", 0);
		// 86400000 ms is one day, so the limit is 30 days; with the default date 0 the check
		// passes the first time for any non-member.
		if (!mPrefs.getBoolean("is_member", false) && Calendar.getInstance().getTimeInMillis() - initialScreenDate >= 86400000L * 30) {
			// A stored member id records the user as a member, so this branch is not taken again.
			if (memberId.equals(""))
				openInitialScreen();
			else {
				SharedPreferences.Editor e = mPrefs.edit();
				e.putBoolean("is_member", true);
				e.commit();				
			}
		}

		ImageView gb = (ImageView) findViewById(R.id.main_gb_image);		
		gb.setFocusableInTouchMode(true);
	}

	/**
	 * Drops profile (4), favourite (5) and prize (6) and restores login (3); adding to buttons
	 * bypasses the adapter, so the grid refreshes only through the change notification of the
	 * adapter sort in sortButtons.
	 */
	private void showLoggedOutButtons() { // member id was cleared
		buttonAdapter.remove(findButton(5)); // remove my favourite
		buttonAdapter.remove(findButton(6)); // remove prize
		buttonAdapter.remove(findButton(4)); // remove profile
		MainButton mb = new MainButton(mRes.getDrawable(R.drawable.button_member_login), getString(R.string.button_main_login), 3);
		buttons.add(mb);
		sortButtons();
	}

	/**
	 * Linear search by button id; returns null when no button has that id.
	 */
	private MainButton findButton(int id) {
		int n = buttons.size();
		for (int i = 0; i < n; i++) {
			MainButton b = buttons.get(i);
			if (b.getButtonId() == id)
				return b;
		}
		return null;
	}

	/**
	 * Replaces the login button (3) with profile (4), favourite (5) and prize (6), then reorders
	 * by the saved logged-in order.
	 */
	private void showLoggedInButtons() {		
		buttonAdapter.remove(findButton(3)); // remove sign-in
		MainButton mb = new MainButton(mRes.getDrawable(R.drawable.button_member_login), getString(R.string.button_main_profile), 4);
		buttons.add(mb);
		mb = new MainButton(mRes.getDrawable(R.drawable.button_my_fav_station), getString(R.string.button_main_favourite), 5);
		buttons.add(mb);
		mb = new MainButton(mRes.getDrawable(R.drawable.button_prize), getString(R.string.button_main_prize), 6);
		buttons.add(mb);
		sortButtons();
	}

	/**
	 * In portrait orientation, sizes the gb logo to its drawable's height
	 * and resets its surrounding layout.
	 * @param config Configuration object.
	 */
	public void resizeElements(Configuration config) {
		// Only portrait changes anything; in landscape the layout is left as inflated.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.main_gb_image)).getLayoutParams();
			params.height = mRes.getDrawable(R.drawable.solbetor_logo).getIntrinsicHeight();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			((ImageView) findViewById(R.id.main_gb_image)).setLayoutParams(params);
			((RelativeLayout) findViewById(R.id.main_gb_image_layout)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			return;
		}
	}

	protected void populateButtons() {
		super.populateButtons();

		// if layout is landscape, set hint
		if (mRes.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape shows the instructions text as the hint with every colon removed.
			searchCityZip.setHint(getString(R.string.search_instructions).replace(":", ""));

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Holds widthPixels, a raw pixel count.
			int dpWidth = metrics.widthPixels;

			// Narrow landscape screens shrink the near-me layout to the width minus 120, e.g. 400
			// px gives 280 px.
			if (dpWidth < 480) {
				View rl = findViewById(R.id.main_button_nearme_layout);
				ViewGroup.LayoutParams lp = rl.getLayoutParams();
				lp.width = dpWidth - 120;
			}
		}
		else
			searchCityZip.setHint(getString(R.string.search_autotext_hint));
	}

	// drag and drop listeners
	private DnDGridView.DropListner dropListener = new MainScreenDropListener(this);
	/**
	 * Both listeners get this activity so the drag and drop code can reach the grid, adapter and
	 * hiddenButtonId.
	 */
	private DnDGridView.DragListener dragListener = new MainScreenDragListener(this);

	// drag drop grid
	DnDGridView buttonGrid = null;
	// button list
	private List<MainButton> buttons = null;
	// adapter
	ButtonAdapter buttonAdapter = null;
	// hidden button id. 0 if all are shown
	int hiddenButtonId = 0;

	/**
	 * Creates a fresh list every call (onCreate and each configuration change) and hands that same
	 * list to the adapter, so both see the same buttons. The near-me button is a separate view
	 * outside the grid; only settings (2) and login (3) start in the grid, and member buttons are
	 * added later by checkStartScreen.
	 */
	private void initButtons() {
		buttonGrid = (DnDGridView) findViewById(R.id.main_button_table);
		buttonGrid.setDropListener(dropListener);
		buttonGrid.setDragListener(dragListener);

		buttons = new ArrayList<MainButton>();

		// set adapter for normal buttons
		buttonAdapter = new ButtonAdapter(this, buttons);
		buttonGrid.setAdapter(buttonAdapter);

		// set proper layout to special button (nearme)
		buttonNearMe = findViewById(R.id.main_button_nearme);
		TextView label = (TextView) buttonNearMe.findViewById(R.id.main_button_label);
		ImageView icon = (ImageView) buttonNearMe.findViewById(R.id.main_button_icon);		
		icon.setImageResource(R.drawable.button_find_gas_nearme);
		label.setText(getString(R.string.button_main_nearme));
		label.setTextSize(14f);
		// Clears the near-me button's background.
		buttonNearMe.setBackgroundDrawable(null);

		MainButton mb = new MainButton(mRes.getDrawable(R.drawable.button_settings), getString(R.string.button_main_settings), 2);
		buttons.add(mb);
		mb = new MainButton(mRes.getDrawable(R.drawable.button_member_login), getString(R.string.button_main_login), 3);
		buttons.add(mb);

		sortButtons();
		resizeElements(mRes.getConfiguration());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.mainscreenmenu, menu);
		return true;
	}

	/**
	 * Logs an analytics event with the item title for every menu item; only the share item
	 * triggers an action, and true is returned in all cases.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		setAnalyticsTrackEvent("Click", "MenuButton", item.getTitle().toString(), 0);
		switch(item.getItemId()) {
		case R.id.option_menu_main_screen_share: 
			showShare();
			break;
		} 
		return true;
	}

	// search button does nothing, suppresses default behaviour
	public boolean onSearchRequested() {
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		// Request code 1 comes from openProfile and openPrizes.
		case 1: // result code 9 indicates an internet error
			if (resultCode == 9) 
				showMessage(getString(R.string.internet_error));
			break;
		}		
	}

	/**
	 * Rebuilds the screen in place: the search field's adapter, text and focus are read before the
	 * layout is replaced so they can be restored onto the new field afterwards.
	 */
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		ArrayAdapter<String> tempAdapter = (ArrayAdapter<String>) searchCityZip.getAdapter();
		String tempText = searchCityZip.getText().toString();
		boolean hasFocus = searchCityZip.hasFocus();

		if (hasFocus)
			resetFocus();
		// reset ad layout before setting the new content view
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.ad_layout);
		// The banner view can have only one parent, so the old ad layout is emptied before it is
		// added to the new one below.
		rl.removeAllViews();		

		setContentView(R.layout.main_screen);
		initButtons();

		populateButtons();
		// Re-runs the start-screen decision, including the near-me start, the member buttons and
		// the initial-screen check.
		checkStartScreen();
		setAutocompleteWithQuickLinks();
		updateGridColumns();

		// return adapter
		searchCityZip.setAdapter(tempAdapter);
		if (hasFocus) {
			searchCityZip.setText(tempText);
			searchCityZip.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchCityZip, 0);
		}

		if (adBanner != null)
			((RelativeLayout) findViewById(R.id.ad_layout)).addView(adBanner);

		updateAwardsBadge();
	}

	/**
	 * Portrait uses 2 columns when logged out and 4 when logged in; landscape uses a single
	 * stretched column.
	 */
	private void updateGridColumns() {
		if (mRes.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (memberId.equals(""))
				buttonGrid.setNumColumns(2);
			else
				buttonGrid.setNumColumns(4);				
		}
		else {
			buttonGrid.setNumColumns(1);
			buttonGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		}				
	}

	/**
	 * Parses the saved order for the current login state. Each id must be a single digit:
	 * "1|2|4|5|6|7" has length 11, giving (11+1)/2 = 6 slots, and each non-pipe character fills
	 * the next slot.
	 */
	private int[] loadButtonOrder() {
		// get item order string
		String orderString = "";
		if (memberId.equals(""))
			orderString = mPrefs.getString("buttonOrderLoggedOut", "1|2|3");
		else
			orderString = mPrefs.getString("buttonOrderLoggedIn", "1|2|4|5|6|7");

		// parse
		int len = (orderString.length() + 1) / 2;
		int[] order = new int[len];
		len = orderString.length();
		for (int i = 0, j = 0; i < len; i++) {
			if (orderString.charAt(i) != '|')
				order[j++] = Integer.parseInt(String.valueOf(orderString.charAt(i)));
		}
		return order;
	}

	/**
	 * Writes the adapter's current order as pipe-joined ids under the key for the current login
	 * state, e.g. settings then login gives "2|3". The adapter must hold at least one item, since
	 * the last id is appended after the loop.
	 */
	final void saveButtonOrder() {
		SharedPreferences.Editor e = mPrefs.edit();

		// create string out of current order
		String orderString = "";
		String name = "buttonOrderLoggedIn";
		if (memberId.equals(""))
			name = "buttonOrderLoggedOut";
		int j = buttonAdapter.getCount() - 1;
		for (int i = 0; i < j; i++)
			orderString += buttonAdapter.getItem(i).getButtonId() + "|";
		orderString += buttonAdapter.getItem(j).getButtonId();

		e.putString(name, orderString);
		e.commit();
	}

	private void sortButtons() {
		ButtonOrderComparator comparator = new ButtonOrderComparator(loadButtonOrder());
		buttonAdapter.sort(comparator);
	}

	/**
	 * Ranks buttons by the position of their id in the order array. With the default
	 * {1,2,4,5,6,7}, settings ranks 1, profile 2, favourite 3 and prize 4. An id missing from the
	 * array ranks 0, tied with the first entry.
	 */
	private final class ButtonOrderComparator implements Comparator {
		private int[] order;

		public ButtonOrderComparator(int[] order) {
			this.order = order;
		}

		@Override
		public final int compare(Object o1, Object o2) {
			return compareButtons((MainButton) o1, (MainButton) o2);
		}

		private int compareButtons(MainButton b1, MainButton b2) {
			int i1 = indexOfButton(b1.getButtonId());
			int i2 = indexOfButton(b2.getButtonId());

			return Integer.valueOf(i1).compareTo(i2);
		}

		private int indexOfButton(int buttonId) {
			int j = order.length;
			for (int i = 0; i < j; i++) {
				if (order[i] == buttonId)
					return i;
			}
			return 0;
		}
	}

	/**
	 * Acts only on member_id changes: getPreferences runs before the column count, quick links and
	 * button set are recomputed from memberId.
	 */
	private final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		@Override
		public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (key.equals("member_id")) {
				getPreferences();
				updateGridColumns();
				setAutocompleteWithQuickLinks(true);

				// show or hide login button according to new setting
				if (!memberId.equals("")) {
					showLoggedInButtons();
				}
				else
					showLoggedOutButtons(); // member id was cleared
			}
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	static final class ButtonViewHolder {
		TextView label;
		ImageView icon;
		ImageView badge;
	}

	/**
	 * Keeps its own reference to the list passed to super and reads rows from it by position.
	 */
	final class ButtonAdapter extends ArrayAdapter<MainButton> {

		private List<MainButton> buttons;
		private int layoutId;
		private double scale;

		public ButtonAdapter(Context context, List<MainButton> objects) {
			super(context, R.layout.main_buttons, objects);
			this.buttons = objects;
			this.layoutId = R.layout.main_buttons;
			// Density scale turning dp sizes into pixels, e.g. 46 dp at 1.5 gives 69 px.
			scale = getDensity();
		}
		
		@Override
		public final View getView(int position, View ConvertView, ViewGroup parent) {
			View v = ConvertView;
			ButtonViewHolder row;

			// Landscape styling is applied only when a row is first inflated; recycled rows
			// already carry it.
			if (v == null) {
				v = mInflater.inflate(layoutId, null);
				row = new ButtonViewHolder();
				row.label = (TextView) v.findViewById(R.id.main_button_label);
				row.icon = (ImageView) v.findViewById(R.id.main_button_icon);
				row.badge = (ImageView) v.findViewById(R.id.main_button_badge);
				
				if (mRes.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					v.setBackgroundResource(R.drawable.main_button_stroke_land);
					v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(46 * scale)));

					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) row.label.getLayoutParams();
					RelativeLayout.LayoutParams ri = (RelativeLayout.LayoutParams) row.icon.getLayoutParams();
					// A value of 0 removes a rule, moving the label from below the icon to its
					// right, centred vertically.
					rl.addRule(RelativeLayout.BELOW, 0);
					rl.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					rl.addRule(RelativeLayout.RIGHT_OF, R.id.main_button_icon);
					rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					ri.height = (int)(35 * scale);
					ri.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					ri.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					ri.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					row.label.setTextSize(20f);
					v.setPadding(0, (int)(5 * scale), 0, (int)(5 * scale));
				}
				v.setTag(row);				
			}
			else			
				row = (ButtonViewHolder) v.getTag();						

			MainButton mb = buttons.get(position);
			if (mb != null) {
				row.label.setText(mb.getLabel());
				row.icon.setImageDrawable(mb.getIcon());
				if (mb.isBadgeDisplayed()) {
					if (mb.getBadge() != null)
						row.badge.setImageDrawable(mb.getBadge());
					else
						row.badge.setImageResource(R.drawable.image_awards_badge);
					row.badge.setVisibility(View.VISIBLE);
				} else
					row.badge.setVisibility(View.GONE);
				// The view id becomes the button id, which onClick switches on.
				v.setId(mb.getButtonId());

				// set tap listener
				v.setOnClickListener(MainScreen.this);
				v.setOnLongClickListener(MainScreen.this);
				// While hiddenButtonId is non-zero, that button's cell is invisible and every
				// other cell plays the shake animation; at 0 all cells are shown without starting
				// it.
				if (mb.getButtonId() == hiddenButtonId) {
					v.clearAnimation();
					v.setVisibility(View.INVISIBLE);
				}
				else {
					if (hiddenButtonId != 0) {
						Animation shake = AnimationUtils.loadAnimation(MainScreen.this, R.anim.shake);
						v.startAnimation(shake);
					}
					v.setVisibility(View.VISIBLE);
				}
			}

			return v;
		}
	}

	/**
	 * Counts days on which the screen opens with a connection, at most once per 86400000 ms. The
	 * like dialog appears only when the count reaches exactly 4, e.g. on the fourth such day.
	 */
	private void trackLikeApp() {
		likeCount = mPrefs.getInt("like_app", 0);
		likeAppDate = mPrefs.getLong("like_app_date", 0);
		if (likeAppDate < Calendar.getInstance().getTimeInMillis() - (86400000L)) { // increment at most once per day
			likeCount++;
			SharedPreferences.Editor e = mPrefs.edit();
			e.putInt("like_app", likeCount);
			e.putLong("like_app_date", Calendar.getInstance().getTimeInMillis());
			e.commit();
			if (likeCount == 4) {
				showLikeDialog();				
			}
		}
	}

	/**
	 * Same daily counter for sharing; the share dialog appears when the count reaches exactly 7.
	 * On the first count, a like count above 4 jumps it to 6, so the next eligible day reaches 7.
	 */
	private void trackShareApp() {
		int sharedCount = mPrefs.getInt("share_app", 0);
		long sharedAppDate = mPrefs.getLong("share_app_date", 0);
		if (sharedAppDate < Calendar.getInstance().getTimeInMillis() - (86400000L)) { // increment at most once per day
			sharedCount++;
			// simulate number is higher so it gives tip sooner
			if (sharedCount == 1 && likeCount > 4)
				sharedCount = 6;

			if (sharedCount == 7) {
				showShareDialog();				
			}
			SharedPreferences.Editor e = mPrefs.edit();
			e.putInt("share_app", sharedCount);
			e.putLong("share_app_date", Calendar.getInstance().getTimeInMillis());
			e.commit();
		}
	}

	/**
	 * Only the profile button (id 4) carries the awards badge, set from the awards_badge
	 * preference; when logged out there is no such button and nothing changes.
	 */
	private void updateAwardsBadge() {
		for (int i = 0; i < buttons.size(); i++) {
			MainButton mb = buttons.get(i);
			if (mb.getButtonId() == 4) {
				boolean hasBadge = mPrefs.getBoolean("awards_badge", false);
				mb.setBadgeDisplayed(hasBadge);
				buttonGrid.invalidateViews();				
				break;
			}
		}
	}

	/**
	 * The dialog must be created before its message view can be found and enlarged to 20 before
	 * showing; the other dialog methods follow the same steps.
	 */
	final void showRateDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		builder.setPositiveButton(getString(R.string.button_dialog_yes), new RateYesListener(this));
		builder.setNegativeButton(getString(R.string.button_dialog_no), new RateNoListener(this));
		builder.setTitle(getString(R.string.dialog_title_rate_app));
		builder.setMessage(R.string.dialog_rate_app);

		Dialog dialog = builder.create();
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		message.setTextSize(20f);
		dialog.show();
	}

	final void showFeedbackDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		builder.setPositiveButton(getString(R.string.button_dialog_yes), new FeedbackYesListener(this));
		builder.setNegativeButton(getString(R.string.button_dialog_no), new FeedbackNoListener(this));
		builder.setTitle(getString(R.string.dialog_title_feedback_app));
		builder.setMessage(R.string.dialog_feedback_app);

		Dialog dialog = builder.create();
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		message.setTextSize(20f);
		dialog.show();
	}

	private void showLikeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		builder.setPositiveButton(getString(R.string.button_dialog_yes), new LikeYesListener(this));
		builder.setNegativeButton(getString(R.string.button_dialog_no), new LikeNoListener(this));
		builder.setTitle(getString(R.string.dialog_title_like_app));
		builder.setMessage(R.string.dialog_like_app);

		Dialog dialog = builder.create();
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		message.setTextSize(20f);
		dialog.show();		
	}
	
	/**
	 * Only an OK button is offered.
	 */
	private void showNoInternetDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		builder.setNegativeButton(getString(R.string.button_dialog_ok), new NoInternetOkListener(this));
		builder.setTitle(getString(R.string.dialog_title_error));
		builder.setMessage(R.string.dialog_message_no_internet);
		builder.create().show();		
	}

	
	private void showShareDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, mTracker);
		builder.setPositiveButton(getString(R.string.button_dialog_yes), new ShareYesListener(this));
		builder.setNegativeButton(getString(R.string.button_dialog_no), new ShareNoListener(this));
		builder.setTitle(getString(R.string.dialog_title_share));
		builder.setMessage(R.string.dialog_share_app);

		Dialog dialog = builder.create();
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		message.setTextSize(20f);
		dialog.show();		
	}

	/**
	 * Opens the store listing for the app's package; if no activity handles the market scheme, the
	 * ActivityNotFoundException is only printed.
	 */
	final void openMarketListing() {
		try {
			Uri uri = Uri.parse("market://details?id=gbis.gbandroid");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);			
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void openInitialScreen() {
		Intent i = new Intent(this, InitialScreen.class);
		startActivity(i);
	}
	
	private void openProfile() {
		Intent i = new Intent(this, Profile.class);
		// Started with request code 1 so onActivityResult can report result 9 as an internet
		// error.
		startActivityForResult(i, 1);
	}

	private void openPrizes() {
		Intent i = new Intent(this, Prize.class);
		startActivityForResult(i, 1);
	}

	final void openFeedback() {
		Intent i = new Intent(this, FeedBack.class);
		startActivity(i);
	}

	/**
	 * The id comes from getView's setId; ids outside 1–6 leave the label empty, and the analytics
	 * call still runs.
	 */
	public void onClick(View v) {
		resetFocus();
		String label = "";
		switch (v.getId()) {
		case 1: // search near me
			label = getString(R.string.button_main_nearme);
			startNearMeThread();
			break;
		case 2: // settings	
			label = getString(R.string.button_main_settings);
			launchSettings();
			break;
		case 3: // login button
			label = getString(R.string.button_main_login);
			showLogin();
			break;
		case 4: // profile
			label = getString(R.string.button_main_profile);
			openProfile();
			break;
		case 5: // my favourite station
			label = getString(R.string.button_main_favourite);
			showFavourites();
			break;
		case 6: // prize
			label = getString(R.string.button_main_prize);
			openPrizes();
			break;
		}
		setAnalyticsTrackEventScreenButton(label);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press hands the view to the grid's drag, which reports back through the drag and
		// drop listeners.
		buttonGrid.startDrag(v);
		return true;
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
		// Ad position from the adMain preference, 0 by default.
		int position = mPrefs.getInt("adMain", 0);
		setAdConfiguration(getString(R.string.google_admob_ads_home_screen), position);
	}
	
	@Override
	protected String setAnalyticsPageName() {
		return this.getString(R.string.google_analytics_page_home);		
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
		} catch (Exception e) {} // do nothing
	}

	@Override	
	public void onResume() {
		super.onResume();

		// With the home start preference, preferences are reloaded on each resume before the
		// column count is recomputed.
		if (screenPreference.equals("home"))
			getPreferences();

		updateGridColumns();

		updateAwardsBadge();
	}	

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		prefListener = new PreferenceChangeListener();
		
		getPreferences();
		setContentView(R.layout.main_screen);		
		initButtons();
		populateButtons();
		
		// Without a connection only the no-internet dialog appears; the start-screen check, member
		// buttons and counters are skipped for this launch.
		if (!checkConnection())		
			showNoInternetDialog();
		else {
			checkStartScreen();
			trackLikeApp();
			trackShareApp();
		}
	}

}

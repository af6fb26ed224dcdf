/*
 * Shows the detail screen for one award, which arrives as the "award" parcelable extra that
 * Awards.showAwardToast puts on the intent. onCreate starts LoadAwardTask, whose worker step calls
 * loadAwardLevels to fill awardLevels. onPostExecute then calls showAward, which calls
 * showLevelHistory. Every method after loading reads awardLevels.get(0), so they all need the list
 * filled and non-empty before they run. The field award is swapped by showAward from the passed-in
 * award to one of the loaded levels.
 */
package gbis.gbandroid.activities.awards;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.queries.AwardDetailsQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.ImageUtils;

import java.lang.reflect.Type;
import java.util.List;

public class AwardDetails extends GBActivity {
	
	// Display density.
	float density;
	
	// Data holders.
	AwardsMessage award;
	/**
	 * Written on the worker thread by loadAwardLevels and read on the UI thread only after
	 * onPostExecute. Entry 0 supplies the message, action counts and target level. When the award
	 * is unfinished, entries from 1 on are the levels already earned.
	 */
	private List<AwardsMessage> awardLevels;
	
	/**
	 * Left empty, so nothing happens on this screen once the GPS service connects.
	 */
	@Override
	protected void setAdsAfterGPSServiceConnected() {}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.award_details);
		density = getDensity();
		Bundle savedState = getIntent().getExtras();
		if (savedState != null) {
			award = (AwardsMessage) savedState.getParcelable("award");
		} else {
			finish();
		}
		startLoading();
		
		// Uses the award from the intent extra, not a loaded level, so the title is set while
		// loading is still running.
		trackCurrentPage();
	}
	
	
	private void trackCurrentPage() {
		((TextView) findViewById(R.id.award_details_title)).setText(award.getTitle());
	}

	
	private void showAward() {
		// Picks which level the screen shows: entry 0 when it is the only entry or when it is
		// complete, otherwise entry 1. Example: with 3 entries where entry 0 has actionCount 10
		// and totalTimes 4, the award is not complete, so entry 1 is shown.
		if (awardLevels.size() == 1 || isCompleted()) award = awardLevels.get(0);
		else award = awardLevels.get(1);
		
		final TextView levelView = (TextView) findViewById(R.id.award_level);
		final ImageView logoView = (ImageView) findViewById(R.id.award_logo);
		final View backgroundView = findViewById(R.id.award_logo_background);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.award_details_progresbar);
		final TextView progressTextView = (TextView) findViewById(R.id.award_details_progressbar_text);
		final TextView messageView = (TextView) findViewById(R.id.award_details_message);
		
		// Failed or pending loads show the default award image, and images are cached under the
		// directory shared with the awards grid.
		final ImageLoader imageLoader = new ImageLoader(this, R.drawable.image_awards_default, Awards.AWARDS_DIRECTORY);
		final ShapeDrawable background = new ShapeDrawable(new LogoBackgroundShape(this, backgroundView));
		backgroundView.setBackgroundDrawable(background);
		
		// Always takes the message from entry 0, even when entry 1 is the award shown.
		messageView.setText(awardLevels.get(0).getMessage());
		
		String awardedImageName;
		if (award.getAwarded() == 1) {
			awardedImageName = "on";
		} else {
			awardedImageName = "off";
		}
		awardedImageName += "big.png";
		// Example: awarded == 1 and awardId 7 give awards_images_path + resolution text +
		// "/7/onbig.png".
		String imagePath = getString(R.string.awards_images_path) + ImageUtils.getResolutionInText(density) + "/" + award.getAwardId() + "/" + awardedImageName;
		// Tags the logo view with the hash string of this exact path, tying the view to the image
		// it asked for.
		logoView.setTag(String.valueOf(imagePath.hashCode()));
		
		try {
			if (!imagePath.equals("")) {
				imageLoader.displayImage(imagePath, this, logoView, false, 0);
			} else {
				logoView.setImageResource(R.drawable.image_awards_default_big);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		logoView.setVisibility(View.VISIBLE);
		
		// Only an awarded level gets a level badge, a history table and possibly a progress bar.
		if (award.getAwarded() == 1) {
			final ShapeDrawable levelBackground = new ShapeDrawable(new LevelShape(this, levelView));
			levelView.setText(String.format(getString(R.string.award_level), award.getLevel()));
			levelView.setBackgroundDrawable(levelBackground);

			showLevelHistory();

			if (!isCompleted()) {
				// Percent toward the next level, rounded. Example: totalTimes 3 and actionCount 8
				// give 37.5, which rounds to 38. The branch runs only when actionCount exceeds
				// totalTimes, so the percent stays below 100.
				int progress = Math.round(100.0f * awardLevels.get(0).getTotalTimes() / awardLevels.get(0).getActionCount());
				progressTextView.setText(String.format(getString(R.string.award_details_progress_text), progress, awardLevels.get(0).getLevel()));
				progressBar.setProgress(progress);

				Drawable backgroundD = new ShapeDrawable(new ProgressShape(this, progressBar));
				Drawable progressD = new ProgressLayer(this, backgroundD, progressBar);
				// The same progress layer fills both the secondary and the main progress slots.
				// The setId calls map each layer to the role ProgressBar looks up by id.
				LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{backgroundD, progressD, progressD});
				progressDrawable.setId(0, android.R.id.background);
				progressDrawable.setId(1, android.R.id.secondaryProgress);
				progressDrawable.setId(2, android.R.id.progress);
				progressBar.setProgressDrawable(progressDrawable);
			} else {
				// GONE here removes the space, while the unawarded case below uses INVISIBLE,
				// which keeps the layout space.
				progressBar.setVisibility(View.GONE);
				progressTextView.setVisibility(View.GONE);
			}
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			progressTextView.setVisibility(View.INVISIBLE);
			levelView.setVisibility(View.INVISIBLE);
		}
	}

	
	/**
	 * Adds one table row per earned level. It skips entry 0 when the award is not complete,
	 * because entry 0 then stands for the next target. Example: with 3 entries and an incomplete
	 * award, rows are built for entries 1 and 2. The section stays hidden when there are no rows.
	 */
	private void showLevelHistory() {
		int start;
		if (!isCompleted()) {
			start = 1;
		} else {
			start = 0;
		}
		int size = awardLevels.size();
		if (size > start) {
			findViewById(R.id.award_details_history).setVisibility(View.VISIBLE);
			TableLayout tableLayout = (TableLayout) findViewById(R.id.award_details_levels_layout);
			String content = "";
			for (int i = start; i < size; i++) {
				
				final AwardsMessage award = awardLevels.get(i);
				
				TableRow row = new TableRow(this);
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				TextView levelBigView = new TextView(this);
				// Column 0 holds the level badge and column 1 holds the description and date text.
				TableRow.LayoutParams params = new TableRow.LayoutParams(0);
				// density is cast to int before multiplying, so a density of 1.5 gives 10 px, not
				// 15.
				params.setMargins(0, (int)density * 10, (int)density * 10, 0);
				levelBigView.setLayoutParams(params);
				levelBigView.setPadding((int)density * 10, (int)density * 2, (int)density * 10, (int)density * 10);
				levelBigView.setTextColor(mRes.getColor(R.color.black_text));
				levelBigView.setTextSize(16.0f);
				levelBigView.setGravity(Gravity.CENTER);
				final ShapeDrawable levelBackground = new ShapeDrawable(new HistoryLevelShape(this, award, levelBigView));

				levelBigView.setText(String.format(getString(R.string.award_level), award.getLevel()));
				levelBigView.setBackgroundDrawable(levelBackground);
				
				TextView messageView = new TextView(this);
				messageView.setLayoutParams(new TableRow.LayoutParams(1));
				messageView.setTextColor(mRes.getColor(R.color.black_text));
				messageView.setTextSize(14.0f);
				messageView.setSingleLine(false);
				messageView.setText(award.getDescription() + ": " + DateUtils.getDateForWinners(DateUtils.toDateFormat(award.getAddDate())));
				
				// The row is attached to the table before its two cells are added.
				tableLayout.addView(row);
				row.addView(levelBigView);
				row.addView(messageView);
				
				content += String.format(getString(R.string.award_details_level), award.getLevel(), award.getDescription()) + DateUtils.getDateForWinners(DateUtils.toDateFormat(award.getAddDate())) + "\n";
			}
		}
	}
	
	
	/**
	 * Complete when entry 0's done count has reached its target. Example: actionCount 10 and
	 * totalTimes 10 give true.
	 */
	private boolean isCompleted() {
		return awardLevels.get(0).getActionCount() <= awardLevels.get(0).getTotalTimes();
	}
	
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_award_details);
	}


	/**
	 * Runs on the worker thread. It keeps the whole response in mResponseObject and uses an
	 * unchecked cast of its payload as the level list.
	 */
	private void loadAwardLevels() {
		Type responseType = new AwardDetailsTypeToken(this).getType();
		mResponseObject = new AwardDetailsQuery<List<AwardsMessage>>(this, mPrefs, responseType).getResponseObject(award.getAwardId());	
		awardLevels = (List<AwardsMessage>) mResponseObject.getPayload();
	}
	
	/**
	 * Starts loading the award levels in the background and shows a loading dialog.
	 */
	private void startLoading() {
		final LoadAwardTask loader = new LoadAwardTask(this);
		loader.execute();
		loadDialog(getString(R.string.dialog_message_loading_awards), loader);
	}
	
	
	/**
	 * Custom task to manage thread execution and commands on completion.
	 */
	private final class LoadAwardTask extends CustomAsyncTask{
		
		public LoadAwardTask(GBActivity activity) {
			super(activity);
		}

		/**
		 * Returns true once loadAwardLevels finishes without throwing.
		 */
		@Override
		protected final boolean queryWebService() {
			loadAwardLevels();
			return true;
		}

		@Override
		protected final void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			// Any exception from dismissing the loading dialog is ignored so the result handling
			// below still runs.
			try { progress.dismiss(); } catch(Exception e) {}
			if (success) {
				showAward();
			} else {
				finish();
			}
		}

		@Override
		protected final void onCancelled() {
			// A cancelled load closes the screen instead of leaving it empty.
			super.onCancelled();
			finish();
		}
	}
	
	
}

/*
 * Shows all awards in a grid. The grid first gets an empty adapter, a background task loads the
 * list, and refreshGrid then swaps in an adapter with the results. Tapping a cell opens
 * AwardDetails with that award as a parcelable extra. The screen also ages the cached award
 * images. The first visit stores a timestamp in "awards_cached_images_time", and onDestroy clears
 * the image directory once that timestamp is more than 30 days old, resetting it at the same time.
 */
package gbis.gbandroid.activities.awards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.queries.AwardsListQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.utils.ImageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Awards extends GBActivity implements AdapterView.OnItemClickListener {
	
	// Display density.
	float density;
	
	
	// Data holders.
	private List<AwardsMessage> awards;
	
	/**
	 * Image cache directory, also used by AwardDetails for its logo loader.
	 */
	public static final String AWARDS_DIRECTORY = "/Android/data/gbis.gbandroid/cache/Awards";
	
	@Override
	protected void setAdsAfterGPSServiceConnected() {}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awards);
		density = getDensity();
		
		trackCurrentPage();
		
		// A stored 0 means no timestamp exists yet, so the first visit starts the 30-day cache
		// clock.
		if (mPrefs.getLong("awards_cached_images_time", 0) == 0) {
			saveImageCacheTime(System.currentTimeMillis());
		}
		startLoading();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isImageCacheExpired()) {
			cleanImageCache(AWARDS_DIRECTORY);
		}
	}
	
	
	/**
	 * Gives the grid an empty adapter and the click listener before any data arrives, and sets the
	 * title.
	 */
	private void trackCurrentPage() {
		((TextView) findViewById(R.id.awards_title)).setText(getString(R.string.button_awards));
		
		GridView grid = (GridView) findViewById(R.id.awards_grid);
		List<AwardsMessage> emptyList = new ArrayList<AwardsMessage>();
		grid.setAdapter(new AwardsAdapter(this, emptyList));
		grid.setOnItemClickListener(this);
	}
	
	
	/**
	 * Replaces the adapter rather than filling the old one, so the grid shows exactly the loaded
	 * list.
	 */
	private void refreshGrid() {
		GridView grid = (GridView) findViewById(R.id.awards_grid);
		grid.setAdapter(new AwardsAdapter(this, awards));
		grid.setOnItemClickListener(this);
	}
	
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_member_award_list);
	}


	/**
	 * Runs on the worker thread and uses an unchecked cast of the response payload as the award
	 * list.
	 */
	private void loadAwards() {
		Type responseType = new AwardsTypeToken(this).getType();
		mResponseObject = new AwardsListQuery<List<AwardsMessage>>(this, mPrefs, responseType).getResponseObject();	
		awards = (List<AwardsMessage>) mResponseObject.getPayload();
	}
	
	/**
	 * Starts loading the awards list in the background and shows a loading dialog.
	 */
	private void startLoading() {
		final LoadAwardsTask loader = new LoadAwardsTask(this);
		loader.execute();
		loadDialog(getString(R.string.dialog_message_loading_awards), loader);
	}
	
	
	/**
	 * Custom task to manage thread execution and commands on completion.
	 */
	private final class LoadAwardsTask extends CustomAsyncTask{
		
		public LoadAwardsTask(GBActivity activity) {
			super(activity);
		}

		@Override
		protected final boolean queryWebService() {
			loadAwards();
			return true;
		}

		@Override
		protected final void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			try { progress.dismiss(); } catch(Exception e) {}
			if (success) {
				refreshGrid();
				// The award badge flag is cleared only after a successful load has filled the
				// grid.
				setAwardBadgeFlag(false);
			} else {
				finish();
			}
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			finish();
		}
	}
	
	
	final class AwardsAdapter extends ArrayAdapter<AwardsMessage> {
		
		private List<AwardsMessage> awards;
		private int layoutId = R.layout.award;
		private ImageLoader imageLoader;
		
		/**
		 * Each adapter creates its own ImageLoader, so every refreshGrid call starts a new one.
		 */
		public AwardsAdapter(Context context, List<AwardsMessage> awards) {
			super(context, R.layout.award, awards);
            this.awards = awards;
            imageLoader = new ImageLoader(Awards.this, R.drawable.image_awards_default, AWARDS_DIRECTORY);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // Recycled cells reuse the child views cached in their ViewHolder tag instead of
            // looking them up again.
            if (convertView == null)  {
            	convertView = mInflater.inflate(layoutId, null);
            	holder = new ViewHolder();
            	holder.titleView = (TextView) convertView.findViewById(R.id.award_title);
            	holder.levelView = (TextView) convertView.findViewById(R.id.award_level);
            	holder.logoView = (ImageView) convertView.findViewById(R.id.award_logo);
            	holder.backgroundView = convertView.findViewById(R.id.award_logo_background);
            	convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
            
            final AwardsMessage currentAward = awards.get(position);
			
			holder.titleView.setText(currentAward.getTitle());
			final ShapeDrawable background = new ShapeDrawable(new AwardBackgroundShape(this, currentAward, holder));
			holder.backgroundView.setBackgroundDrawable(background);
			
			// The grid judges an award earned by level > 0, which decides both the badge and
			// whether the "on" or "off" image is used.
			if (currentAward.getLevel() > 0) {
				holder.levelView.setText(String.format(getString(R.string.award_level), currentAward.getLevel()));
				final ShapeDrawable levelBackground = new ShapeDrawable(new AwardLevelShape(this, currentAward, holder));
				holder.levelView.setBackgroundDrawable(levelBackground);
				holder.levelView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the cell layout the same whether or not a badge shows.
				holder.levelView.setVisibility(View.INVISIBLE);
			}

			String awardedImageName;
			if (currentAward.getLevel() > 0) {
				awardedImageName = "on";
			} else {
				awardedImageName = "off";
			}
			awardedImageName += "small.png";
			// Example: level 2 and awardId 5 give awards_images_path + resolution text +
			// "/5/onsmall.png".
			String imagePath = getString(R.string.awards_images_path) + ImageUtils.getResolutionInText(density) + "/" + currentAward.getAwardId() + "/" + awardedImageName;
			holder.logoView.setTag(String.valueOf(imagePath.hashCode()));
			
			try {
				if (!imagePath.equals("")) {
					imageLoader.displayImage(imagePath, Awards.this, holder.logoView, false, 0);
				} else {
					holder.logoView.setImageResource(R.drawable.image_awards_default);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
            return convertView;
        }
    }
	
	
	/**
	 * The life span is 30 days, which is 2,592,000,000 ms. A missing timestamp defaults to now, so
	 * the difference is 0 and the cache counts as fresh. When the cache has expired, the timestamp
	 * is reset to now before returning true, which starts the next 30-day period.
	 */
	private boolean isImageCacheExpired() {
		final Long now = System.currentTimeMillis();
		final long imageLifeSpan = 30L * 24 * 60 * 60 * 1000;
		if (now - mPrefs.getLong("awards_cached_images_time", now) > imageLifeSpan) {
			saveImageCacheTime(now);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Writes to the default shared preferences with commit, which saves synchronously before
	 * returning.
	 */
	private void saveImageCacheTime(long time) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		editor.putLong("awards_cached_images_time", time);
		editor.commit();
	}
	
	
	/**
	 * Passes the award whole as the "award" extra, which AwardDetails reads in onCreate.
	 */
	private void showAwardToast(AwardsMessage award) {
		Intent intent = new Intent(this, AwardDetails.class);
		intent.putExtra("award", (android.os.Parcelable) award);
		
		startActivityForResult(intent, 1);
	}
	
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		// Reads the tapped award through the adapter, sends its title to analytics and then opens
		// its details.
		setAnalyticsTrackEventScreenButton(((AwardsMessage) parent.getItemAtPosition(position)).getTitle());
		showAwardToast((AwardsMessage) parent.getItemAtPosition(position));
	}
	
	
	/**
	 * Holds one grid cell's child views so getView can rebind a recycled cell without calling
	 * findViewById.
	 */
	static final class ViewHolder {
		TextView titleView;
		TextView levelView;
		ImageView logoView;
		View backgroundView;
	}
	
	
}

/*
 * Lets the user score a station on each category from the review settings and sends all scores in
 * one request. Scores live in a map from category id to Rating. The map is seeded with zero for
 * each category when empty, kept in instance state, and read and written by the adapter through
 * getRating and setRating. Submitting refuses when every score is zero. Otherwise it shows a
 * non-cancelable progress dialog and runs the query under request id 1700. onWebServiceResult
 * routes that result back, the dialog is dismissed, and a successful result finishes the screen
 * with RESULT_OK.
 */
package gbis.gbandroid.ui.station.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Rating;
import gbis.gbandroid.entities.responses.v2.WsRatingCategory;
import gbis.gbandroid.entities.responses.v2.WsReviewSettings;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.queries.v3.SubmitRatingsQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtils;
import unnamed.ProgressDialogFragment;
import unnamed.SerializableMap;
import unnamed.StationRatingsAdapter;
import unnamed.ToastHelper;
import unnamed.WebServiceManager;

public class StationRatingActivity extends GbActivity implements WebServiceManager.Listener, StationRatingsAdapter.Listener {

	@Bind(R.id.ratings_contextbar_textview)
	TextView contextBarTextView;

	@Bind(R.id.activity_station_ratings_recyclerview)
	RecyclerView recyclerView;

	private WsReviewSettings		reviewSettings;
	private WsStation 					station;

	private StationRatingsAdapter ratingsAdapter;

	private SerializableMap<Integer, Rating>	ratings;

	private ProgressDialogFragment				submissionFragment;

	public static Intent createIntent(Context context, @NonNull WsReviewSettings reviewSettings, @NonNull WsStation station) {
		Intent intent = new Intent(context, StationRatingActivity.class);
		// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("review_settings", reviewSettings);
		intent.putExtra("station", station);
		return intent;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_station_ratings;
	}

	@Override
	protected final void readExtras(Bundle extras) {
		super.readExtras(extras);
		reviewSettings = extras.getParcelable("review_settings");
		station = extras.getParcelable("station");
	}

	@Override
	protected final void restoreState(Bundle extras, Bundle savedInstanceState) {
		super.restoreState(extras, savedInstanceState);
		// Saved ratings take priority over a fresh map, so recreation keeps the user's scores. The
		// review settings and station are reread from the extras either way.
		if(savedInstanceState != null && savedInstanceState.containsKey("ratings")) {
			ratings = (SerializableMap<Integer, Rating>) savedInstanceState.getSerializable("ratings");
		} else {
			ratings = new SerializableMap<>();
		}
		reviewSettings = extras.getParcelable("review_settings");
		station = extras.getParcelable("station");
		// This must follow the settings read above, because seeding iterates the rating
		// categories.
		initRatings();
	}

	@Override
	protected final void bindViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected final void setupActionBar(ActionBar ab) {
		super.setupActionBar(ab);
		ab.setTitle(R.string.screenTitle_stationRatings);
	}

	@Override
	protected final void setupViews() {
		contextBarTextView.setText(getString(R.string.header_rateCategoriesAtX, station.getDetails().getName()));
		// The adapter gets this activity as its listener and reads and writes scores through
		// getRating and setRating.
		ratingsAdapter = new StationRatingsAdapter(reviewSettings.getRatingCategories(), this);
		recyclerView.setAdapter(ratingsAdapter);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
	}

	@Override
	protected final void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		// The whole map is saved, including the zero entries seeded for unrated categories.
		outState.putSerializable("ratings", ratings);
	}

	@Override
	public final boolean onCreateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_station_rating, menu);

		return true;
	}

	@Override
	protected final void showHelp() {
		WebServiceManager.register(this);
	}

	@Override
	protected final void initSubmissionFragment() {
		// Reusing a fragment found by its tag avoids creating a second progress dialog when one is
		// already attached.
		submissionFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("submissionfragment");
		if(submissionFragment == null) {
			submissionFragment = ProgressDialogFragment.newInstance();
			submissionFragment.setCancelable(false);
			submissionFragment.setMessage(getString(R.string.label_ratingsSubmitting));
		}
	}

	@Override
	public final String getWebServiceTag() {
		return "StationRatingsWebservices";
	}

	@Override
	public final void submitRatings(String analyticsName) {

		if (!hasAnyRating()) {
			ToastHelper.INSTANCE.show(this, R.string.label_stationRatings_pleaseRateOne, Toast.LENGTH_SHORT);

			return;
		} else {
			// Every entry is sent, zeros included. For example, categories 3 and 5 scored 4 and 0
			// send both ratings.
			List<Rating> list = new ArrayList<Rating>(ratings.size());
			list.addAll(ratings.values());
			submissionFragment.show(getFragmentManager(), "submissionfragment");
			// Request id 1700 must match the case in onWebServiceResult; otherwise the result is
			// ignored and the dialog stays up.
			WebServiceManager.execute("StationRatingsWebservices", 1700, new SubmitRatingsQuery(this, station.getId(), list));
			AnalyticsUtils.trackEvent(this, "Submitted Station Rating", analyticsName, "Station ID", Integer.toString(station.getId()));
		}
	}

	private void onSubmissionResult(WebServiceManager.Result wsResult) {
		// The dialog is dismissed on every submission result, but the activity closes only when
		// processResult reports success.
		submissionFragment.dismiss();

		if(WebServiceUtils.processResult(this, wsResult)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public final String getScreenName() {
		return "Station Details";
	}

	@Override
	@Nullable
	public final String getAnalyticsName() {
		return "Rate_This_Location";
	}

	@Override
	public final void setRating(int ratingId, int rating) {
		// See if we have rating in our map
		Rating ratingObject = ratings.get(Integer.valueOf(ratingId));

		// If we found the object, update it
		if(ratingObject != null) {
			ratingObject.setRating(rating);
		} else {
			// else, create a new object and add it to the map
			ratingObject = new Rating(ratingId, rating);
			ratings.put(Integer.valueOf(ratingId), ratingObject);
		}
	}

	@Override
	public final int getRating(int ratingId) {
		// Get the rating from the map
		Rating ratingObject = ratings.get(Integer.valueOf(ratingId));

		if(ratingObject != null) {
			return ratingObject.getRating();
		} else {
			// An unknown category id reads as 0, the same value used for an unrated category.
			return 0;
		}
	}

	@Override
	public final void onWebServiceResult(WebServiceManager.Result wsResult) {
		// Results with any other request id are ignored.
		switch(wsResult.requestId) {
			case 1700:
				onSubmissionResult(wsResult);
			break;
			default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean callSuper = false;
		switch(item.getItemId()) {
			case R.id.action_submit:
				// The submit menu item passes "Menu" as the analytics source of the submission.
				submitRatings("Menu");
			break;
			default:
				callSuper = true;
			break;
		}

		if(callSuper) {
			return super.onOptionsItemSelected(item);
		} else {
			return true;
		}
	}

	private void initRatings() {
		// Seeding runs only when nothing was restored, so saved scores are never overwritten. For
		// example, two categories give two entries, each with score 0.
		if(ratings.isEmpty()) {
			for(WsRatingCategory ratingCategory : reviewSettings.getRatingCategories()) {
				Rating rating = new Rating(ratingCategory.getId(), 0);
				ratings.put(Integer.valueOf(ratingCategory.getId()), rating);
			}
		}
	}

	private boolean hasAnyRating() {
        // A map holding only zeros, as it does right after seeding, counts as having no rating.
        if (ratings != null && !ratings.isEmpty()) {
            for (Rating rating : ratings.values()) {
                if (rating.getRating() != 0) {
                    return true;
                }
            }
        }
		return false;
	}
}

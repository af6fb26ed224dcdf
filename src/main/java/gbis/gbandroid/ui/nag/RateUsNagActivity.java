/*
 * Shows a prompt asking the user to rate the app. The rate button logs a "yes" event, opens the
 * store review screen and closes this screen. The close button and the back key both end in
 * onBackPressed, which runs the default back handling and then logs a "no" event. View binding is
 * done in onReady.
 */
package gbis.gbandroid.ui.nag;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.App;
import com.solbetor.mobile.analytics.events.NoRatedUsEvent;
import com.solbetor.mobile.analytics.events.YesRatedUsEvent;
import com.solbetor.mobile.common.utils.StoreReviewUtils;

public class RateUsNagActivity extends GbActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, RateUsNagActivity.class);
    }

    @Override
    protected void onReady() {
        super.onReady();

        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The "no" event is logged after the superclass handles the back press, so it is recorded
        // even though that handling finishes the screen.
        App.getInstance().getTracker().track(new NoRatedUsEvent(this, "Button"));
    }

    @OnClick(R.id.rateUsButton)
    public void rateUsButtonClicked() {
        App.getInstance().getTracker().track(new YesRatedUsEvent(this, "Button"));
        StoreReviewUtils.openStoreReview(this);
        finish();
    }

    @OnClick(R.id.closeButton)
    public void closeButtonClicked() {
        // Goes through onBackPressed so that the close button logs the same "no" event as the back
        // key.
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate_us;
    }

    @Override
    public String getAnalyticsContext() {
        return "Home";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Rate_Dialog";
    }
}

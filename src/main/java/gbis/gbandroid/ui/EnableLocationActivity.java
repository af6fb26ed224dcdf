/*
 * Screen that asks the user to turn on location and reports the choice as an activity result: the
 * enable button returns RESULT_OK, the skip button RESULT_CANCELED, and both close the screen.
 * Layout, screen name and analytics context come from the base-class hooks.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class EnableLocationActivity extends GbActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, EnableLocationActivity.class);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after the base class has set the layout, so the two buttons exist when their click
        // handlers are bound.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enable_location;
    }

    @Override
    public String getAnalyticsContext() {
        return "Home";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Enable_Location_Notice_Screen";
    }

    @OnClick(R.id.enableLocationButton)
    public void enableLocationButtonClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.skipLocationButton)
    public void closeButtonClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

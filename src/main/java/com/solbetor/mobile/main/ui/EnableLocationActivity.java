/*
 * Shows the screen that asks the user to enable location and reports the user's choice back to
 * whoever launched it as the activity result. The overrides give BaseActivity the layout, the
 * message container, the screen name and the analytics context. onConnectViews wires the enable
 * button to a RESULT_OK finish and the skip button to a RESULT_CANCELED finish.
 */
package com.solbetor.mobile.main.ui;

import android.app.Activity;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.ViewUtils;

import kotlin.Unit;
import unnamed.Layouts;
import unnamed.ViewIds;

public class EnableLocationActivity extends BaseActivity {

    @Override
    public String getScreenName() {
        return "Enable_Location_Notice_Screen";
    }

    @Override
    public String getAnalyticsContext() {
        return "Home";
    }

    @Override
    protected int getLayoutId() {
        return Layouts.activity_enable_location;
    }

    @Override
    protected int getSimpleMessageContainerId() {
        return ViewIds.simpleMessageContainer;
    }

    /**
     * Returns Unit so it fits the Kotlin function type that ViewUtils.setOnClick takes.
     */
    private Unit onEnableLocationClick() {
        finishWithSuccess();
        return null;
    }

    private Unit onSkipLocationClick() {
        finishCancelled();
        return null;
    }

    @Override
    protected void onConnectViews() {
        super.onConnectViews();

        ViewUtils.setOnClick(findViewById(ViewIds.enableLocationButton), viewUnbinder, this::onEnableLocationClick);
        ViewUtils.setOnClick(findViewById(ViewIds.skipLocationButton), viewUnbinder, this::onSkipLocationClick);
    }

    /**
     * The result is set before finish() so the caller receives it in onActivityResult.
     */
    public void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void finishCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

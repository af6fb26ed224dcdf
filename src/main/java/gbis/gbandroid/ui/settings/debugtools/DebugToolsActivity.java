/*
 * Debug screen that mirrors toggles and values kept behind eventBus. These cover visual and
 * recorded analytics, which of three prompt dialogs is enabled, and a home-screen override with a
 * header image URL. initViews binds the views and copies each stored value into its control; each
 * switch handler then writes its new state straight back. At most one of the three dialog switches
 * stays on, and the home switch also shows or hides the home settings block. Two buttons open the
 * analytics log and the home card editor.
 */
package gbis.gbandroid.ui.settings.debugtools;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import com.solbetor.mobile.common.utils.KeyboardUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class DebugToolsActivity extends GbActivity {

    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, DebugToolsActivity.class);
        // REORDER_TO_FRONT brings an instance already in the task to the front instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @BindView(R.id.debug_tools_exact_target_device_id)
    public TextView exactTargetDeviceId;
    @BindView(R.id.debug_tools_show_visual_analytics)
    public SwitchCompat visualAnalyticsSwitch;
    @BindView(R.id.debug_tools_home_screen_settings_container)
    public LinearLayout homeScreenSettingsContainer;
    @BindView(R.id.debug_tools_analytics_log)
    public RelativeLayout analyticsLogButton;
    @BindView(R.id.debug_tools_record_event_analytics)
    public SwitchCompat recordEventAnalyticsSwitch;
    @BindView(R.id.debug_tools_record_screen_analytics)
    public SwitchCompat recordScreenAnalyticsSwitch;
    @BindView(R.id.debug_tools_rate_dialog)
    public SwitchCompat rateDialogSwitch;
    @BindView(R.id.debug_tools_signup_dialog)
    public SwitchCompat signUpDialogSwitch;
    @BindView(R.id.debug_tools_share_dialog)
    public SwitchCompat shareDialogSwitch;
    @BindView(R.id.home_screen_switch)
    public SwitchCompat homeSwitch;
    @BindView(R.id.home_screen_header_image_url)
    public EditText homeHeaderImageUrlEditText;

    @Override
    protected void initViews() {
        super.initViews();
        // Views must be bound before the load methods below touch any of them.
        ButterKnife.bind(this);
        loadAnalyticsSwitches();
        loadDialogSwitches();
        initAppBar();
        setupLayoutListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventBus.isHomeScreenEnabled()) {
            // The URL field is saved only while the home override is on. Saving happens on pause,
            // so the text is kept when leaving the screen or when another activity, such as the
            // card editor, covers it.
            eventBus.setHomeHeaderImageUrl(homeHeaderImageUrlEditText.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard, which the URL field may have opened.
        KeyboardUtils.hide(this);
    }

    private void loadAnalyticsSwitches() {
        visualAnalyticsSwitch.setChecked(eventBus.isVisualAnalyticsEnabled());
        recordEventAnalyticsSwitch.setChecked(eventBus.isRecordEventAnalyticsEnabled());
        recordScreenAnalyticsSwitch.setChecked(eventBus.isRecordScreenAnalyticsEnabled());
    }

    private void loadDialogSwitches() {
        rateDialogSwitch.setChecked(eventBus.isRateDialogEnabled());
        signUpDialogSwitch.setChecked(eventBus.isSignUpDialogEnabled());
        shareDialogSwitch.setChecked(eventBus.isShareDialogEnabled());
    }

    private void initAppBar() {
        // Only fills the device-id text view with the value from eventBus.
        exactTargetDeviceId.setText(eventBus.getExactTargetDeviceId());
    }

    private void setupLayoutListener() {
        // Reads the home flag once and applies it to both the switch and the container, so they
        // start in agreement.
        boolean isHomeScreenEnabled = eventBus.isHomeScreenEnabled();
        homeSwitch.setChecked(isHomeScreenEnabled);
        setHomeSettingsVisible(isHomeScreenEnabled);
        homeHeaderImageUrlEditText.setText(eventBus.getHomeHeaderImageUrl());
    }

    private void setHomeSettingsVisible(boolean isHomeScreenEnabled) {
        if (isHomeScreenEnabled) {
            ViewUtils.show(homeScreenSettingsContainer);
        } else {
            ViewUtils.hide(homeScreenSettingsContainer);
        }
    }

    @OnClick(R.id.debug_tools_analytics_log)
    public void analyticsLogButtonClicked() {
        startActivity(AnalyticsLogActivity.newIntent(this));
    }

    @OnCheckedChanged(R.id.debug_tools_show_visual_analytics)
    public void showVisualAnalyticsSwitchChanged(boolean checked) {
        eventBus.setVisualAnalyticsEnabled(checked);
    }

    @OnCheckedChanged(R.id.debug_tools_record_event_analytics)
    public void recordEventAnalyticsSwitchChanged(boolean checked) {
        eventBus.setRecordEventAnalyticsEnabled(checked);
    }

    @OnCheckedChanged(R.id.debug_tools_record_screen_analytics)
    public void recordScreenAnalyticsSwitchChanged(boolean checked) {
        eventBus.setRecordScreenAnalyticsEnabled(checked);
    }

    @OnCheckedChanged(R.id.debug_tools_rate_dialog)
    public void showRateDialogSwitchChanged(boolean checked) {
        eventBus.setRateDialogEnabled(checked);
        // Turning one dialog switch on turns the other two off. setChecked(false) fires the other
        // switches' own handlers, which store false. Example: with share on, checking rate stores
        // rate true; sign-up is already off and fires nothing; share is unchecked and stores
        // false. Unchecking a switch only stores false and leaves the others alone.
        if (checked) {
            signUpDialogSwitch.setChecked(false);
            shareDialogSwitch.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.debug_tools_signup_dialog)
    public void showSignUpDialogSwitchChanged(boolean checked) {
        eventBus.setSignUpDialogEnabled(checked);
        // Same rule as the rate switch, seen from the sign-up side.
        if (checked) {
            rateDialogSwitch.setChecked(false);
            shareDialogSwitch.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.debug_tools_share_dialog)
    public void showShareDialogSwitchChanged(boolean checked) {
        eventBus.setShareDialogEnabled(checked);
        // Same rule again, with share as the switch left on.
        if (checked) {
            signUpDialogSwitch.setChecked(false);
            rateDialogSwitch.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.home_screen_switch)
    public void homeSwitchChanged(boolean checked) {
        eventBus.setHomeScreenEnabled(checked);
        // Stores the flag and shows or hides the settings block in step with it.
        setHomeSettingsVisible(checked);
    }

    @OnClick(R.id.home_screen_settings_button)
    public void homeScreenSettingButtonClicked() {
        startActivity(HomeScreenDebugSettingsActivity.newIntent(this));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_tools;
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Debug_Tools";
    }
}

/*
 * Shows and edits developer flags held by the injected debugSettings object, and launches other
 * debug screens and dialogs. onInitializeViews runs in a fixed order: look up every view, attach
 * click and check listeners, then copy the stored values into switches and labels. Each switch
 * listener writes its new state straight back to debugSettings. The three dialog switches uncheck
 * each other, and the production switch commits the environment and restarts the process. The
 * referral-code request runs on an I/O scheduler and is tracked in a CompositeDisposable that is
 * cleared when the activity is destroyed.
 */
package com.solbetor.mobile.profile.settings.debugtools;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.DataManager;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.CountryNames;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.profile.R;
import com.solbetor.mobile.profile.settings.debugtools.features.DebugFeatureApiActivity;
import com.solbetor.mobile.webservices.rx.payments.ReferralService;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.processphoenix.ProcessPhoenix;

import io.solbetor.webservices.model.ReferralsWithInfo;

import javax.inject.Inject;

import kotlin.Unit;

import unnamed.ActivityCloser;
import com.solbetor.mobile.common.utils.ToastFactory;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.CountryChooserDialog;
import unnamed.SchedulerProvider;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import unnamed.IoScheduler;

public class DebugToolsActivity extends BaseActivity {


    /**
     * Injected; the setup and listener methods read or write debugSettings, and countryNames turns
     * its stored country into a display name.
     */
    @Inject ReferralService referralService;
    @Inject IntentDelegate injector;
    @Inject DataManager debugSettings;
    @Inject CountryNames countryNames;

    /**
     * Holds the referral request so onDestroy can cancel it before the views it writes to go away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    //region Private Fields
    //region Analytics Fields
    private SwitchCompat visualAnalyticsSwitch;
    private SwitchCompat recordEventAnalyticsSwitch;
    private SwitchCompat recordScreenAnalyticsSwitch;
    private RelativeLayout analyticsLogButton;
    //endregion

    //region Dialog Fields
    private SwitchCompat rateDialogSwitch;
    private SwitchCompat signUpDialogSwitch;
    private SwitchCompat shareDialogSwitch;
    //endregion

    //region Wallet Fields
    private SwitchCompat walletOnSwitch;
    private SwitchCompat walletDebugMenuSwitch;
    //endregion

    //region Home Screen Fields
    private SwitchCompat homeScreenSwitch;
    private View homeScreenSettingsButton;
    private RelativeLayout homeMaxCardsRow;
    private TextView maxCardsValue;
    private SwitchCompat broadcastsSwitch;

    private Button referralCodeButton;
    private Button debugStationPromptButton;
    private Button debugToastButton;
    private Button featureButton;
    //endregion

    private Button debugTripsButton;

    //region Ads
    private SwitchCompat adsSwitch;
    //endregion

    //region Country Launcher
    private View countryRow;
    //endregion

    //region Individual Feature Debugging
    private TextView currentCountryLabel;
    private TextView envLabel;
    private SwitchCompat productionSwitch;
    private TextView referralCodeText;
    //endregion

    private View launchParkingDetailsButton;
    private View launchParkingMapButton;

    //endregion

    //region Init
    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_tools;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(R.id.appbarlayout);
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        // Views come first because every later step dereferences these fields. Check listeners are
        // attached before the stored values are applied, so any setChecked that changes a switch
        // fires its listener and writes the same value back. For the dialog switches this also
        // runs the one-checked rule: starting from unchecked switches with rate and share both
        // stored on, applying share last unchecks rate, stores false for it, and leaves only share
        // checked.
        findViews();
        setupClickListeners();
        setupCheckedListeners();
        setupProductionSwitch();
        setupCountryLabel();
        setupAnalyticsSwitches();
        setupRateDialogSwitches();
        setupHomeScreenSwitch();
        setupWalletSwitches();
        setupAdsSwitch();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCloser.applyExitTransition(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super cancels a pending referral request, so its callbacks never touch
        // views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    private void setupAnalyticsSwitches() {
        // Because listeners are already attached, any of these calls that changes a switch writes
        // the same flag back to debugSettings.
        visualAnalyticsSwitch.setChecked(debugSettings.isVisualAnalyticsEnabled());
        recordEventAnalyticsSwitch.setChecked(debugSettings.isRecordEventAnalyticsEnabled());
        recordScreenAnalyticsSwitch.setChecked(debugSettings.isRecordScreenAnalyticsEnabled());
    }

    private void setupProductionSwitch() {
        productionSwitch.setChecked(debugSettings.isProduction());
        // Unlike the other switches, this one gets its state before its listener, so startup never
        // calls switchEnvironment or restarts the app.
        productionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchEnvironment(isChecked);
            }
        });
        // Shows the stored environment at startup; switchEnvironment updates the label on later
        // toggles.
        updateEnvironmentLabel(debugSettings.isProduction());
    }

    private void setupCountryLabel() {
        final String country = countryNames.getCountryName(debugSettings.getCountry());
        currentCountryLabel.setText(country);
    }

    /**
     * Changes the boolean for production once switched is toggled, then reboots the app
     */
    private void switchEnvironment(final boolean isChecked) {
        // The flag is set and committed before the restart is scheduled. The restart is posted on
        // the handler with a 1000 ms delay, and the label is updated at once in the meantime.
        debugSettings.isProduction(isChecked);
        debugSettings.commitEnvironment();
        ToastFactory.INSTANCE.showToast(this, "App will reboot to switch enviornment", 3500);
        handler.postDelayed(this::restartApp, 1_000);
        updateEnvironmentLabel(isChecked);
    }

    private void restartApp() {
        // ProcessPhoenix starts the launch intent in a new process and ends the current one, so
        // all in-memory state, this screen included, is rebuilt.
        ProcessPhoenix.triggerRebirth(this, injector.getLaunchIntent(this));
    }

    private void setupRateDialogSwitches() {
        rateDialogSwitch.setChecked(debugSettings.isRateDialogDebugEnabled());
        signUpDialogSwitch.setChecked(debugSettings.isSignUpDialogDebugEnabled());
        shareDialogSwitch.setChecked(debugSettings.isShareDialogDebugEnabled());
    }

    private void setupHomeScreenSwitch() {
        boolean homeOn = debugSettings.isHomeScreenDebugEnabled();
        homeScreenSwitch.setChecked(homeOn);
        // When the stored flag equals the switch's current state no listener runs, so the extra
        // rows are shown or hidden here directly.
        setHomeMaxCardsVisible(homeOn);
    }

    private void setupWalletSwitches() {
        walletOnSwitch.setChecked(debugSettings.isWalletEnabled());
        walletDebugMenuSwitch.setChecked(debugSettings.isWalletDebugMenuEnabled());
    }

    private void setupAdsSwitch() {
        adsSwitch.setChecked(debugSettings.isAdsDebugEnabled());
    }
    //endregion

    //region UI
    private void setHomeMaxCardsVisible(final boolean enabled) {
        // Shows or hides the home-screen settings button and the max-cards row together; driven by
        // the home-screen switch at startup and on each toggle.
        if (enabled) {
            ViewUtils.show(homeScreenSettingsButton);
            ViewUtils.show(homeMaxCardsRow);
        } else {
            ViewUtils.hide(homeScreenSettingsButton);
            ViewUtils.hide(homeMaxCardsRow);
        }
    }

    private void updateEnvironmentLabel(boolean isProduction) {
        if (isProduction) {
            envLabel.setText("Production");
        } else {
            envLabel.setText("Staging");
        }
    }
    //endregion

    //region Views
    private void findViews() {
        //region Analytics
        visualAnalyticsSwitch =
                (SwitchCompat) findViewById(R.id.activity_debug_tools_visual_analytics_switch);
        recordEventAnalyticsSwitch =
                (SwitchCompat) findViewById(
                        R.id.activity_debug_tools_record_event_analytics_switch);
        recordScreenAnalyticsSwitch =
                (SwitchCompat) findViewById(
                        R.id.activity_debug_tools_record_screen_analytics_switch);
        analyticsLogButton = (RelativeLayout) findViewById(R.id.activity_debug_tools_analytics_log_button);
        //endregion

        rateDialogSwitch = (SwitchCompat) findViewById(R.id.activity_debug_tools_rate_dialog_switch);
        signUpDialogSwitch =
                (SwitchCompat) findViewById(R.id.activity_debug_tools_sign_up_dialog_switch);
        shareDialogSwitch = (SwitchCompat) findViewById(R.id.activity_debug_tools_share_dialog_switch);

        //region Wallet Views
        walletOnSwitch = (SwitchCompat) findViewById(R.id.activity_debug_tools_wallet_on_switch);
        walletDebugMenuSwitch =
                (SwitchCompat) findViewById(R.id.activity_debug_tools_wallet_debug_menu_switch);
        //endregion

        //region Home Screen
        homeScreenSwitch = (SwitchCompat) findViewById(R.id.activity_debug_tools_home_screen_switch);
        homeScreenSettingsButton = findViewById(R.id.activity_debug_tools_home_screen_settings_button);
        homeMaxCardsRow = findViewById(R.id.activity_debug_tools_home_max_cards);
        maxCardsValue =
                (TextView) findViewById(R.id.activity_debug_tools_home_max_cards_value);
        broadcastsSwitch = (SwitchCompat) findViewById(
                R.id.activity_debug_tools_broadcasts_switch);
        this.referralCodeText = findViewById(R.id.activity_debug_tools_wallet_referral_code_text);
        this.referralCodeButton = findViewById(R.id.activity_debug_tools_wallet_referral_code_button);
        debugStationPromptButton = findViewById(R.id.activity_debug_tools_debug_station_prompt_button);
        debugToastButton = findViewById(R.id.activity_debug_tools_debug_toast_button);
        featureButton = findViewById(R.id.activity_debug_tools_feature_button);
        //endregion


        debugTripsButton = findViewById(R.id.activity_debug_tools_debug_trips_button);

        adsSwitch = findViewById(R.id.activity_debug_tools_ads_switch);

        countryRow = findViewById(R.id.countryRow);
        currentCountryLabel = findViewById(R.id.currentCountryLabel);
        envLabel = findViewById(R.id.envLabel);
        productionSwitch =
                (SwitchCompat) findViewById(R.id.activity_debug_tools_production_switch);

        launchParkingDetailsButton = findViewById(R.id.launchDebugParkingDetailsButton);
        launchParkingMapButton = findViewById(R.id.launchDebugParkingMapButton);

        // Only a value above -1 is written; at -1 or below the label keeps the text from the
        // layout.
        if (debugSettings.getHomeMaxCards() > -1) {
            maxCardsValue.setText(String.valueOf(debugSettings.getHomeMaxCards()));
        }
    }
    //endregion

    //region ClickListeners
    private void setupClickListeners() {
        // Each handler returns Unit so it fits the no-argument callback that ViewUtils.setOnClick
        // takes; the trips button passes a method reference for the same reason.
        ViewUtils.setOnClick(homeScreenSettingsButton, null, () -> openHomeScreenSettings());
        ViewUtils.setOnClick(debugToastButton, null, () -> openDebugToasts());
        ViewUtils.setOnClick(featureButton, null, () -> openFeatureApi());
        ViewUtils.setOnClick(analyticsLogButton, null, () -> openAnalyticsLog());
        ViewUtils.setOnClick(debugTripsButton, null, this::showAlphaDebugDialog);
        ViewUtils.setOnClick(debugStationPromptButton, null, () -> openStationPrompt());
        ViewUtils.setOnClick(referralCodeButton, null, () -> showReferralCode());
        ViewUtils.setOnClick(launchParkingDetailsButton, null, () -> openParkingDetails());
        ViewUtils.setOnClick(launchParkingMapButton, null, () -> openParkingMap());
        ViewUtils.setOnClick(homeMaxCardsRow, null, () -> showMaxCardsDialog());
        ViewUtils.setOnClick(countryRow, null, () -> showCountryChooser());
    }

    private Unit openHomeScreenSettings() {
        startActivity(HomeScreenDebugSettingsActivity.createIntent(this));
        return null;
    }

    private Unit openDebugToasts() {
        startActivity(DebugToastsActivity.createIntent(this));
        return null;
    }

    private Unit openFeatureApi() {
        startActivity(DebugFeatureApiActivity.createIntent(this));
        return null;
    }

    private Unit openAnalyticsLog() {
        startActivity(AnalyticsLogActivity.createIntent(this));
        return null;
    }

    private Unit showAlphaDebugDialog() {
        DebugToolsFragment dialog = new DebugToolsFragment();
        // Shows DebugToolsFragment as a dialog under the tag AlphaDebug.
        dialog.show(getSupportFragmentManager(), "AlphaDebug");
        return null;
    }

    private Unit openStationPrompt() {
        startActivity(DebugStationPromptActivity.newIntent(this));
        return null;
    }

    private Unit showReferralCode() {
        // Only a logged-in user triggers the network request; otherwise a short toast asks them to
        // log in.
        if (debugSettings.isLoggedIn()) {
            fetchReferralCode();
        } else {
            ToastFactory.INSTANCE.showToast(this, "Please Login to get the referral code", 2000);
        }
        return null;
    }

    private Unit openParkingDetails() {
        // Opens parking details through the intent delegate for a fixed location id.
        startActivity(injector.getParkingDetailsIntent(this, "10847"));
        return null;
    }

    private Unit openParkingMap() {
        startActivity(injector.getParkingMapIntent(this));
        return null;
    }

    private Unit showMaxCardsDialog() {
        // 21 entries: indices 0 to 19 show their own number and index 20 shows Unlimited. The
        // dialog passes the tapped index to setMaxCards, so for 0 to 19 the index is also the card
        // count.
        CharSequence[] items = new CharSequence[20 + 1];
        for (int i = 0; i < 20; i++) {
            items[i] = String.valueOf(i);
        }
        items[20] = "Unlimited";
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, item) -> setMaxCards(dialog, item))
                .create().show();
        return null;
    }

    private void setMaxCards(final DialogInterface dialog, final int item) {
        // An index below 20 is stored as the count itself, so tapping 7 stores 7; index 20 stores
        // 200 and shows the label Unlimited.
        if (item < 20) {
            maxCardsValue.setText(String.valueOf(item));
            debugSettings.setHomeMaxCards(item);
        } else {
            maxCardsValue.setText("Unlimited");
            debugSettings.setHomeMaxCards(200); // Treated as unlimited
        }
    }

    private Unit showCountryChooser() {
        final CountryChooserDialog countryChooserDialog = CountryChooserDialog
                .newInstance("Debug Tools", "Debug Tools");
        // Once a country is picked, onCountryChanged re-reads debugSettings and refreshes the
        // label.
        countryChooserDialog.setOnCountryChangedListener(this::onCountryChanged);
        countryChooserDialog.show(getSupportFragmentManager(), "CountryChooserDialogFragment");
        return null;
    }

    private Unit onCountryChanged() {
        setupCountryLabel();
        return null;
    }

    private void onVisualAnalyticsChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setVisualAnalyticsEnabled(isChecked);
    }

    private void setupCheckedListeners() {
        //region Analytics
        visualAnalyticsSwitch.setOnCheckedChangeListener((view, isChecked) -> onVisualAnalyticsChanged(view, isChecked));
        recordScreenAnalyticsSwitch.setOnCheckedChangeListener((view, isChecked) -> onScreenAnalyticsChanged(view, isChecked));
        recordEventAnalyticsSwitch.setOnCheckedChangeListener((view, isChecked) -> onEventAnalyticsChanged(view, isChecked));
        //endregion

        //region Dialogs
        rateDialogSwitch.setOnCheckedChangeListener((view, isChecked) -> onRateDialogChanged(view, isChecked));
        signUpDialogSwitch.setOnCheckedChangeListener((view, isChecked) -> onSignUpDialogChanged(view, isChecked));
        shareDialogSwitch.setOnCheckedChangeListener((view, isChecked) -> onShareDialogChanged(view, isChecked));
        //endregion

        //region Home Screen
        homeScreenSwitch.setOnCheckedChangeListener((view, isChecked) -> onHomeScreenChanged(view, isChecked));
        //endregion

        broadcastsSwitch.setOnCheckedChangeListener((view, isChecked) -> onBroadcastsChanged(view, isChecked));

        //region Wallet
        walletOnSwitch
                .setOnCheckedChangeListener((view, isChecked) -> onWalletOnChanged(view, isChecked));
        walletDebugMenuSwitch.setOnCheckedChangeListener((view, isChecked) -> onWalletDebugMenuChanged(view, isChecked));
        //endregion

        adsSwitch.setOnCheckedChangeListener((view, isChecked) -> onAdsChanged(view, isChecked));
    }
    //endregion

    //region Switch Listeners
    private void onScreenAnalyticsChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setRecordScreenAnalyticsEnabled(isChecked);
    }

    private void onEventAnalyticsChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setRecordEventAnalyticsEnabled(isChecked);
    }

    private void onRateDialogChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setRateDialogDebugEnabled(isChecked);

        // Uncheck other dialogs so that only this is showing
        if (isChecked) {
            // Unchecking fires those switches' own listeners, which store false for them; their
            // unchecked branch does nothing more, so the cascade stops there.
            signUpDialogSwitch.setChecked(false);
            shareDialogSwitch.setChecked(false);
        }
    }

    private void onSignUpDialogChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setSignUpDialogDebugEnabled(isChecked);

        // Uncheck other dialogs so that only this is showing
        if (isChecked) {
            // Same cascade as in onRateDialogChanged, with the other two switches.
            rateDialogSwitch.setChecked(false);
            shareDialogSwitch.setChecked(false);
        }
    }

    private void onShareDialogChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setShareDialogDebugEnabled(isChecked);

        // Uncheck other dialogs so that only this is showing
        if (isChecked) {
            // Same cascade again; after any check at most one dialog switch remains on.
            signUpDialogSwitch.setChecked(false);
            rateDialogSwitch.setChecked(false);
        }
    }

    private void onHomeScreenChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setHomeScreenDebugEnabled(isChecked);

        // Display/hide extra settings
        setHomeMaxCardsVisible(isChecked);
    }

    private void onBroadcastsChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setMockBroadcastsEnabled(isChecked);

        // The flag is stored either way; only enabling it shows the restart hint.
        if (isChecked) {
            ToastFactory.INSTANCE.showToast(this, "You must restart the app to get a mock broadcast",
                    3500);
        }
    }

    //region Wallet Switch Listeners
    private void onWalletOnChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setWalletEnabled(isChecked);
    }

    private void onWalletDebugMenuChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setWalletDebugMenuEnabled(isChecked);
    }
    //endregion
    //endregion

    private void onAdsChanged(final CompoundButton view, final boolean isChecked) {
        debugSettings.setAdsDebugEnabled(isChecked);
    }
    //endregion

    //region Service CALLS

    private void fetchReferralCode() {
        // firstOrError takes the first emission and turns the stream into a Single that fails if
        // the stream completes without one. The work runs on the I/O scheduler and the result
        // arrives on the main thread, where the text view can be updated. The observer is kept in
        // disposables so onDestroy can cancel it.
        disposables.add(referralService.getReferrals().firstOrError().subscribeOn(IoScheduler.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The Single is typed Object, so the result is cast to ReferralsWithInfo
                        // before its code is shown.
                        showCode((ReferralsWithInfo) result);
                    }

                    public void showCode(ReferralsWithInfo referralsWithInfo) {
                        DebugToolsActivity.this.referralCodeText.setText(referralsWithInfo.getCode());
                        // Disposes the observer once the single result has been handled.
                        this.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including an empty stream rejected by firstOrError, ends in
                        // this toast.
                        ToastFactory.INSTANCE.showToast(DebugToolsActivity.this,
                                "Could not get the referral code", 2000);
                        this.dispose();
                    }
                }));
    }
    //endregion

    @Override
    public String getAnalyticsContext() {
        // Reports the same Settings analytics context as the settings screen, with its own screen
        // name Debug_Tools.
        return "Settings";
    }

    @Override
    public String getScreenName() {
        return "Debug_Tools";
    }
}

/*
 * A splash screen that shows a background image with either a progress spinner or a retry button
 * while a headless InitFragment runs the startup steps. The fragment is looked up by tag so an
 * existing one is reused after recreation, and it is told the current login state. Whenever a step
 * finishes or a login result arrives, the activity checks isComplete and moves on. Moving on marks
 * the application's init as done, starts the main screen and any deep-link target built from the
 * launching intent, and finishes this screen. A one-time legacy settings migration runs on resume,
 * and its done flag is kept across recreation in the saved instance state.
 */
package gbis.gbandroid.ui.init;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.main.MainActivity;

import unnamed.AnalyticsDelegate;
import unnamed.App;
import unnamed.BitmapUtils;
import unnamed.DeepLinkRouter;
import unnamed.InitFragment;
import unnamed.LoginHelper;
import unnamed.ProgressPolicy;
import unnamed.RetryEvent;
import unnamed.SavedState;
import unnamed.ScreenViewEvent;
import com.solbetor.mobile.common.utils.ViewUtils;

public class InitActivity extends GbActivity implements InitFragment.Listener {

    @BindView
    public ImageView backgroundImageView;

    @BindView
    public Button retryButton;

    @BindView
    public ProgressBar progressBar;

    @BindView
    public TextView debugText;

    /**
     * Decoded in initAppBar and recycled in onDestroy.
     */
    private Bitmap splashBitmap;

    private InitFragment initFragment;

    /**
     * When true, setupLayoutListener shows the progress bar and hides retry; when false, the
     * reverse. It starts true, so the first screen shows the spinner.
     */
    @SavedState.Persist
    private boolean showingRetry = true;

    //keep track of whether the settings migration has happened and completed
    private boolean settingsMigrated;

    /**
     * Set in onStateReady. The retry click handler tracks through it, so onStateReady must run
     * before any click.
     */
    private AnalyticsDelegate initComponent;

    public static Intent createIntent(Context context) {
        return new Intent(context, InitActivity.class);
    }

    public static Intent createIntentWithAction(Context context, String action) {
        // In launchNextScreen a non-empty action is stored under deep_link_uri and passed on to
        // DeepLinkRouter.
        Intent i = new Intent(context, InitActivity.class);
        i.setAction(action);
        return i;
    }

    public static Intent createIntentWithBroadcast(Context context, Broadcast broadcast) {
        Intent intent = new Intent(context, InitActivity.class);
        // CLEAR_TOP reuses an InitActivity already in the task and removes any activities above
        // it. The broadcast travels as an extra and ends up in the bundle given to DeepLinkRouter.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (broadcast != null) {
            intent.putExtra("broadcast", (Parcelable) broadcast);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    public String getScreenName() {
        return "Splash";
    }

    @Override
    protected void onStateReady(Bundle savedInstanceState, Bundle bundle) {
        initComponent = App.getComponent().getAnalyticsDelegate();
        initComponent.track(new ScreenViewEvent(this));
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);
    }

    @Override
    protected void onReady() {
        super.onReady();

        initAppBar();

        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.blue_highways), PorterDuff.Mode.SRC_ATOP);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initComponent.track(new RetryEvent(InitActivity.this, "Button"));
                retry();
            }
        });

        if ("production".equals("api.internal.example")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String debugInfo = String.format("%s \n %s", debugText.getText(), eventBus.getDebugInfo());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            debugText.setVisibility(View.VISIBLE);
                            debugText.setText(debugInfo);
                        }
                    });
                }
            }).start();
        } else {
            debugText.setVisibility(View.GONE);
        }

        setupLayoutListener();
        // ProgressPolicy can hide the spinner even when setupLayoutListener has just made it
        // visible.
        if (ProgressPolicy.shouldHideProgress()) {
            ViewUtils.setGone(progressBar);
        }

        // Runs last, after the views reflect the current state.
        eventBus.onInitScreenShown();
    }

    private void initAppBar() {
        // Decode the splash image as RGB_565 instead of ARGB_8888 to save memory.

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Used as the view's background so it fills the whole view.
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_splash, options);
        backgroundImageView.setBackground(new BitmapDrawable(getResources(), splashBitmap));
    }

    private void setupLayoutListener() {
        if (showingRetry) {
            ViewUtils.setGone(retryButton);
            ViewUtils.setVisible(progressBar);
        } else {
            ViewUtils.setGone(progressBar);
            ViewUtils.setVisible(retryButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup by tag means a recreated activity reuses the existing fragment instead of
        // adding a second one.
        initFragment = (InitFragment) getSupportFragmentManager()
                .findFragmentByTag(InitFragment.class.getCanonicalName());

        if (initFragment == null) {
            initFragment = InitFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(initFragment, InitFragment.class.getCanonicalName())
                    .commit();
        }

        // The login state is sent before the completion check, because completion may depend on
        // it.
        syncFragmentState();

        // If the fragment had already completed before recreation, the activity moves on and
        // finishes at once.
        if (initFragment.isComplete()) {
            navigateToMain();
        }

        if (savedInstanceState != null) {
            // Restored here in onCreate, so the flag is set before onResume checks it and the
            // migration does not run twice.
            settingsMigrated = savedInstanceState.getBoolean("gbis.gbandroid.ui.init.InitActivity.settings_migrated", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //only migrate settings once.
        if (!settingsMigrated) {
            //hand the old settings over for migration
            eventBus.migrateSettings(eventBus.getLegacySettings());
            //flag the old settings as migrated
            eventBus.markLegacySettingsMigrated();

            settingsMigrated = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same key that onCreate reads back.
        outState.putBoolean("gbis.gbandroid.ui.init.InitActivity.settings_migrated", settingsMigrated);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {

        // Frees the splash pixels before the activity is torn down.
        BitmapUtils.recycle(splashBitmap);
        super.onDestroy();
    }

    private void hideRetry() {
        showingRetry = false;
        setupLayoutListener();
    }

    private void navigateToMain() {
        // Set before anything else, so the flag is in place even when the activity is already
        // finishing and no next screen is launched.
        GBApplication.getInstance().initCompleted = true;
        ViewUtils.setInvisible(progressBar);

        if (!isFinishing()) {
            launchNextScreen();
        }

        finish();
    }

    /**
     * Worked case: launched with action X and no extras, the bundle holds only deep_link_uri = X.
     * If the router returns null, only the main screen starts. A result carrying
     * extra_screen_to_show is started on its own. Any other result is started on top of main, so
     * going back returns to main.
     */
    private void launchNextScreen() {
        Intent main = MainActivity.createIntent(this);

        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                bundle = getIntent().getExtras();
            }
            if (!TextUtils.isEmpty(getIntent().getAction())) {
                bundle.putString("deep_link_uri", getIntent().getAction());
            }
        }

        Intent next = DeepLinkRouter.resolveIntent(eventBus, this, bundle, getIntent());
        if (next == null) {
            startActivity(main);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (next.hasExtra("extra_screen_to_show")) {
            startActivity(next);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else { // add main to backstack
            startActivity(main);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(next);
        }
    }

    private void retry() {
        // Switches back to the spinner before restarting, and then sends the current login state
        // to the restarted fragment.
        showingRetry = true;
        setupLayoutListener();

        initFragment.restart();
        syncFragmentState();
    }

    private void syncFragmentState() {
        final boolean loggedIn = LoginHelper.isLoggedIn(this);
        initFragment.setLoggedIn(loggedIn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The login result replaces the fragment's logged-in flag before the completion check.
        final boolean loggedIn = LoginHelper.handleActivityResult(requestCode, resultCode, this);
        initFragment.setLoggedIn(loggedIn);

        if (initFragment.isComplete()) {
            navigateToMain();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInitFailed() {
        // Shows the retry button in place of the spinner.
        hideRetry();
    }

    @Override
    public void onInitStepFinished() {
        if (initFragment.isComplete()) {
            navigateToMain();
        }
    }

    @Override
    public String getAnalyticsContext() {
        return "Init";
    }
}

/*
 * A base for the app's screens that fixes the order of setup: window colours first, then the saved
 * state and the message host, then the subclass hooks from arguments through views to the
 * presenter, and last the action bar. Components that register through addActivityObserver receive
 * these callbacks as the activity gets them: finish, re-entry, activity results, new intents,
 * saved state, back presses and menu events. For back and menu events, the first observer that
 * returns true consumes the event. The message host is built in onCreate, paused and resumed with
 * the activity, and destroyed in onDestroy, so its helpers only work between those calls. Rx
 * subscriptions in the two bags are released on destroy.
 */
package com.solbetor.mobile.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solbetor.mobile.common.ColorResources;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.google.android.material.appbar.AppBarLayout;
import com.localytics.android.Localytics;

import dagger.android.support.DaggerAppCompatActivity;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Set;

import unnamed.ActivityCallbacks;
import unnamed.ActivityOwner;
import unnamed.AnalyticsSource;
import unnamed.DisposableBag;
import java.util.HashSet;
import unnamed.MessageActionType;
import unnamed.MessageHost;
import unnamed.ViewModelDelegate;

public abstract class BaseActivity extends DaggerAppCompatActivity implements AnalyticsSource, ViewModelDelegate, ActivityOwner {

    private static final String TAG = BaseActivity.class.getCanonicalName();

    protected ActionBar actionBar;

    /**
     * Fetched from the service locator when the object is constructed, before onCreate, so the
     * locator must already be set up by then.
     */
    private CrashReporter crashUtilsDelegate = ServiceLocator.get().getCrashUtilsDelegate();
    protected Bundle extras;
    protected Handler handler = new Handler();
    /**
     * True only for a fresh start with no saved state; onPause clears it, so a subclass that reads
     * it after the first pause sees false.
     */
    protected boolean isFirstRun;
    protected Bundle savedInstanceState;
    protected DisposableBag viewUnbinder = new DisposableBag();
    protected CompositeDisposable disposablesBag = new CompositeDisposable();
    /**
     * Wrapped with Collections.synchronizedSet, but iterating such a set still needs its lock, so
     * every dispatch loop below synchronizes on the set itself; a HashSet gives no fixed order
     * among observers.
     */
    private final Set<ActivityCallbacks> activityObservers = Collections.synchronizedSet(new HashSet<>());
    protected AppBarLayout appBarLayout;
    private MessageHost messageHandler;

    protected abstract int getLayoutId();

    private void bindViews() {
        appBarLayout = getAppBarLayout();
    }

    protected void onConnectFragments() {
    }

    protected void onConnectViews() {
    }

    protected void onCreatePresenter() {
    }

    protected void onFirstCreate() {
    }

    /**
     * Only the one action id is acted on; any other id passes through the switch and does nothing.
     * The payload is cast to String, so that action must carry the URL as text.
     */
    private void handleMessageAction(int actionId, Object payload) {
        switch (actionId) {
            // Open the URL carried by the message
            case 10001:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) payload)));
                break;
        }
    }

    /**
     * Kept in a field and handed to the message host in onCreate, which routes message actions
     * back to handleMessageAction.
     */
    private MessageActionType.MessageAction messageActionListener = this::handleMessageAction;

    protected void onInitializeViews() {
    }

    protected void onLoadArguments(Bundle savedState) {
    }

    protected void onPreCreate(Bundle extras, Bundle savedState) {

    }

    /**
     * Only acts when the layout has a view with the app bar id; the listener gets the bar itself
     * so it can change it on each layout pass.
     */
    private void disableScrollOnAppBarLayout() {
        if (appBarLayout != null) {
            appBarLayout.addOnLayoutChangeListener(new AppBarScrollDisabler(appBarLayout));
        }
    }

    @Override
    public void addActivityObserver(ActivityCallbacks a) {
        activityObservers.add(a);
    }

    /**
     * Relies on messageHandler from onCreate; calling it before then fails on a null field.
     */
    protected void destroyMessageHandler() {
        messageHandler.onDestroy();
    }

    @Override
    public void finish() {
        // Observers hear finish before the framework does, while the activity is still alive.
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                a.finish();
            }
        }
        super.finish();
    }

    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(ViewIds.appBarLayout);
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * A negative id is the default; a subclass overrides this to give the container the message
     * host shows simple messages in.
     */
    protected int getSimpleMessageContainerId() {
        return -1;
    }

    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(ViewIds.toolbar);
    }

    /**
     * The provider is scoped to this activity, so the same ViewModel instance is returned across
     * configuration changes until the activity finishes for good.
     */
    @Override
    public <T extends ViewModel> ViewModel getViewModel(Class<T> viewModel) {
        return new ViewModelProvider(this).get(viewModel);
    }

    @Override public <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> viewModel, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(this, factory).get(viewModel);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                a.onActivityReenter(resultCode, data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (activityObservers) {
            // Over a copy: a result may take its observer's view away, which removes the observer (enrolment's
            // address form, once the address chosen in the check modal ends its page)
            for (ActivityCallbacks a : new java.util.ArrayList<>(activityObservers)) {
                a.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first observer that returns true consumes the back press, and the default back
        // handling is skipped; later observers are not asked.
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                if (a.onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Window flags and system bar colours are set before super.onCreate so the first frame
        // already draws with them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        updateStatusBarColor(ColorResources.statusBar);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, ColorResources.navigationBar));
        super.onCreate(savedState);

        extras = getIntent().getExtras();
        savedInstanceState = savedState;
        // Created before onPreCreate and the other hooks, so subclasses may use the message host
        // from their earliest hook.
        messageHandler = new MessageHost(this, getSimpleMessageContainerId());
        messageHandler.setActionListener(messageActionListener);
        isFirstRun = savedState == null;

        onPreCreate(extras, savedState);

        // Load arguments straight away
        if (extras != null) {
            // Called only when the launching intent carried extras; the saved state is given
            // separately to onPreCreate, not here.
            onLoadArguments(extras);
        }

        // Assign other attributes to the activity
        super.setContentView(getLayoutId());
        bindViews();
        onConnectFragments();
        onConnectViews();
        onCreatePresenter();

        // Execute first-run logic
        if (isFirstRun) {
            // Runs after the presenter exists and only when there is no saved state to restore
            // from.
            onFirstCreate();
        }

        // Initialize the view after the first-run logic
        onInitializeActionBar();
        disableScrollOnAppBarLayout();
        onInitializeViews();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                // Same rule as back presses: the first observer that claims the menu stops the
                // loop and skips the default menu.
                if (a.onCreateOptionsMenu(menu)) {
                    return true;
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Views and subscriptions are released and the message host destroyed before observers are
        // dropped and the framework's onDestroy runs.
        viewUnbinder.clear();
        disposablesBag.dispose();
        destroyMessageHandler();
        synchronized (activityObservers) {
            activityObservers.clear();
        }
        super.onDestroy();
    }

    protected final void onInitializeActionBar() {
        Toolbar box = getToolbar();
        if (box != null) {
            setSupportActionBar(box);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Replaces the stored intent so that later getIntent calls return this one rather than the
        // launch intent.
        setIntent(data);
        try {
            synchronized (activityObservers) {
                for (ActivityCallbacks a : activityObservers) {
                    a.onNewIntent(data);
                }
            }
        } catch (Exception e) {
            // The failure is logged with the target component's class name and stack, then
            // rethrown, so the crash still surfaces and the Localytics call below is skipped.
            e.fillInStackTrace();
            String className = data.getComponent() != null ? data.getComponent().getClassName() : "Unknown class";
            crashUtilsDelegate.log("Error looping over on new intent from class: " + className + " " +e.getLocalizedMessage() + " " + Log.getStackTraceString(e));
            throw e;
        }
        Localytics.onNewIntent(this, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                if (a.onOptionsItemSelected(item)) {
                    return true;
                }
            }
        }
        // After no observer claims it, the up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirstRun = false;
        pauseMessageHandler();
    }

    @Override protected void onResume() {
        super.onResume();
        resumeMessageHandler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        synchronized (activityObservers) {
            for (ActivityCallbacks a : activityObservers) {
                a.onSaveInstanceState(outState);
            }
        }
    }

    protected void pauseMessageHandler() {
        messageHandler.pause();
    }

    @Override
    public void removeActivityObserver(ActivityCallbacks a) {
        activityObservers.remove(a);
    }

    protected void resumeMessageHandler() {
        messageHandler.resume(this);
    }

    /**
     * Use {@link BaseActivity#getLayoutId()}
     */
    @Override
    public void setContentView(int resId) {
        // Layouts come only from getLayoutId, which onCreate inflates itself; any direct call ends
        // in this exception.
        throw new UnsupportedOperationException("Do not use setContentView. Just implement getLayoutId()");
    }

    protected final void updateStatusBarColor(int color) {
        Window window = getWindow();
        // From API 23 the light status bar flag is set and the given colour is used; below that,
        // the argument is ignored and a fixed legacy colour is used instead.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, ColorResources.statusBarLegacy));
        }
    }
}

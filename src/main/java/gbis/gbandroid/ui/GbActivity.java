/*
 * Base activity that fixes the order of startup work for its subclasses. onCreate injects
 * dependencies, colors the system bars on Lollipop and later, restores saved fields and registers
 * with the event bus. It then calls the subclass hooks in a set order: onStateReady,
 * onIntentExtras, layout from getLayoutId, initData, initViews, populateViews, initListeners,
 * onFirstStart when fresh, toolbar setup, then onReady. The message host is resumed and paused
 * with the activity, analytics hears of each resume, and the event bus registration lasts until
 * onDestroy.
 */
package gbis.gbandroid.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import javax.inject.Inject;

import gbis.gbandroid.R;

import unnamed.AppBarLayoutChangeListener;
import unnamed.ActivityContext;
import unnamed.App;
import unnamed.DataManager;
import unnamed.DialogUtils;
import unnamed.MessageActionType;
import unnamed.MessageHost;
import unnamed.ResumeListener;
import unnamed.SavedState;
import unnamed.VersionUtils;

public abstract class GbActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ActivityContext {

	private static final String TAG = GbActivity.class.getCanonicalName();

	public boolean freshStart;

	public Bundle savedState;
	public Bundle intentExtras;
	public Handler handler = new Handler();

	@Inject public DataManager eventBus;
	private MessageHost resumePauseHelper;
	@Inject public ResumeListener analyticsTracker;
	public ActionBar actionBar;
	@Nullable public AppBarLayout appBarLayout;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes first so eventBus and analyticsTracker are set before register and
        // onResume use them.
        App.getInstance().inject(this);

        if (VersionUtils.isLollipopOrHigher()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_blue));
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.blacker_top));
		}

		super.onCreate(savedInstanceState);

		intentExtras = getIntent().getExtras();

		savedState = savedInstanceState;
		// The subclass's @Saved fields come back before any hook runs.
		if (savedInstanceState != null) SavedState.restore(this, savedInstanceState);
		resumePauseHelper = new MessageHost(this, -1);
		resumePauseHelper.setActionListener(commandListener);
        eventBus.register(this);

		// True unless there is saved state and restoreFragments reports success, so a recreated
		// activity whose dialogs could not be restored still counts as fresh.
		freshStart = savedInstanceState == null || !DialogUtils.restoreFragments(getSupportFragmentManager(), this);

		onStateReady(intentExtras, savedInstanceState);

		if (intentExtras != null) onIntentExtras(intentExtras);

		// Calls super directly because this class's own setContentView throws; the layout must
		// exist before initAppBar and the view hooks look up views.
		super.setContentView(getLayoutId());

		initAppBar();

		initData();
		initViews();
		populateViews();

		initListeners();

		if (freshStart) onFirstStart();

		// The toolbar is looked up after the layout is set; if the layout has none, an existing
		// action bar still gets the up arrow and configureActionBar.
		setupToolbar();
		setupLayoutListener();

		onReady();
	}

	protected void onStateReady(Bundle intentExtras, Bundle savedState) {}

	protected void onIntentExtras(Bundle intentExtras) {}

	private void initAppBar() {
		appBarLayout = findViewById(R.id.appbarlayout);
	}

	protected void initData() {}

	protected void initViews() {}

	protected void populateViews() {}

	protected void initListeners() {}

	protected void onFirstStart() {}

	protected final void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
		if (actionBar != null) configureActionBar(actionBar);
	}

	protected void configureActionBar(ActionBar actionBar) {}

	private void setupLayoutListener() {
		if (appBarLayout != null) {
			appBarLayout.addOnLayoutChangeListener(new AppBarLayoutChangeListener(appBarLayout));
		}
	}

	protected void onReady() {}

	@Override protected void onResume() {
		super.onResume();
		resumePauseHelper.resume(this);
		analyticsTracker.onResume(this);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		// Dialog fragments saved here are brought back by restoreFragments in onCreate, whose
		// result decides freshStart.
		DialogUtils.saveFragments(getSupportFragmentManager(), this);
		SavedState.save(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override protected void onPause() {
		super.onPause();
		// After the first pause the activity no longer counts as a fresh start.
		freshStart = false;
		resumePauseHelper.pause();
	}

	@Override protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Receives actions from the message host; type 10001 treats data as a URL string and opens it
     * with ACTION_VIEW, while other types are ignored.
     */
    private MessageActionType.MessageAction commandListener = new MessageActionType.MessageAction() {
        @Override public void onAction(int type, Object data) {
            switch (type) {
                // open the given web link
                case 10001:
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) data));
                    startActivity(intent);
                    break;
            }
        }
    };

	protected abstract int getLayoutId();

	/**
	 * Blocks direct layout setting so every subclass goes through getLayoutId and the fixed hook
	 * order in onCreate.
	 */
	@Override public void setContentView(@LayoutRes int layoutResID) {
		throw new UnsupportedOperationException("Do not use setContentView. Just implement getLayoutId()");
	}

	/**
	 * Gets notified when the value of a preference changes.
	 */
	@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {}

	public Bundle getSavedState() {
		return savedState;
	}
}

/*
 * Hosts the settings pages in one fragment container and keeps the toolbar title and up icon in
 * step with whichever page is on top. On first creation it places a root preference fragment,
 * chosen from an optional intent extra, under the tag tagSettingsFragment. Location usage and
 * location privacy pages are then pushed over it through the back stack when the fragments call
 * back. Every back stack change reads the top fragment's tag to pick the toolbar state.
 */
package com.solbetor.mobile.profile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.profile.R;
import com.solbetor.mobile.profile.settings.locationprivacy.LocationPrivacyFragment;
import com.solbetor.mobile.profile.settings.main.SettingsFragment;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;

import unnamed.SettingsClosedEvent;
import unnamed.ToolbarUpdateListener;
import unnamed.LocationUsageFragment;

public class SettingsActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener,
        ToolbarUpdateListener, LocationUsageFragment.LocationUsageCallbacks, SettingsFragment.Listener {

    /**
     * Carries no extras, so the activity opens on the main settings page; opening on location
     * usage needs the caller to add the settings_inital_page extra.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the toolbar update methods can retitle the bar later; those methods do nothing
        // while it is null.
        actionBar = getSupportActionBar();
    }

    @Override
    protected void onConnectFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered before any transaction, so each later push or pop of a sub-page reaches
        // onBackStackChanged.
        fragmentManager.addOnBackStackChangedListener(this);

        // If this is the first creation, we should add the fragment.
        if (fragmentManager.findFragmentByTag("tagSettingsFragment") == null) {
            // After a configuration change the fragment manager restores the tagged fragment
            // itself, so adding one here again would stack a second copy.
            String initialPageFromIntent = null;
            if (getIntent().getExtras() != null)
                initialPageFromIntent = getIntent().getExtras().getString("settings_inital_page");

            PreferenceFragmentCompat initialFragment;

            // Only location_usage picks a different root; any other value, or no extra, falls back
            // to SettingsFragment. Either root gets the tag tagSettingsFragment.
            if (initialPageFromIntent != null) {
                switch (initialPageFromIntent) {
                    case "location_usage":
                        initialFragment = LocationUsageFragment.newInstance();
                        break;
                    default:
                        initialFragment = SettingsFragment.newInstance();
                        break;
                }
            } else
                initialFragment = SettingsFragment.newInstance();

            // replace with no back stack entry makes this the bottom page, so Back on it leaves
            // the activity.
            fragmentManager.beginTransaction().replace(R.id.activity_settings_fragment, initialFragment,
                    "tagSettingsFragment").commit();
        }

        super.onConnectFragments();
    }

    @Override
    public void onBackPressed() {
        // Posted on every Back press before super runs, so subscribers hear it when a sub-page is
        // popped as well as when the activity closes.
        EventBus.getDefault().post(new SettingsClosedEvent());

        super.onBackPressed();

        // Follows super, so this animation pair is used for the activity transition that super
        // starts when the back stack is empty and it finishes.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag("tagSettingsFragment");
        // The tag may hold a LocationUsageFragment when the activity was opened on that page, so
        // the result is forwarded only to a SettingsFragment.
        if (settingsFragment instanceof SettingsFragment) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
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
    public void onBackStackChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_settings_fragment);
        // The tag of whatever now sits in the container picks the toolbar. A location usage root
        // opened from the intent carries tagSettingsFragment, so it gets the settings title and
        // close icon. Unknown tags leave the toolbar unchanged.
        if (fragment.getTag() != null) {
            switch (fragment.getTag()) {
                case "tagLocationUsageFragment":
                    updateToolbarForLocationUsage();
                    break;
                case "tagSettingsFragment":
                    updateToolbarForSettings();
                    break;
                case "tagLocationPrivacyFragment":
                    updateToolbarForLocationPrivacy();
                    break;
            }
        }
    }

    @Override
    public void showLocationUsageFragment() {
        // The lookup by tag means a repeated call while the page is showing adds nothing. The page
        // is added over the current one, not replacing it, and put on the back stack, so Back
        // removes it and shows the page beneath. The four animations are enter, exit, pop-enter
        // and pop-exit.
        LocationUsageFragment fragment = (LocationUsageFragment) getSupportFragmentManager()
                .findFragmentByTag("tagLocationUsageFragment");

        if (fragment == null) {
            fragment = LocationUsageFragment.newInstance();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.fade_out_short,
                    R.anim.fade_in_short, R.anim.slide_out_to_right)
                    .add(R.id.activity_settings_fragment, fragment,
                            "tagLocationUsageFragment")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void showLocationPrivacyFragment() {
        // Same push as showLocationUsageFragment, with its own tag so onBackStackChanged can pick
        // the privacy title.
        LocationPrivacyFragment fragment = (LocationPrivacyFragment)
                getSupportFragmentManager().findFragmentByTag("tagLocationPrivacyFragment");

        if (fragment == null) {
            fragment = LocationPrivacyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.fade_out_short,
                    R.anim.fade_in_short, R.anim.slide_out_to_right)
                    .add(R.id.activity_settings_fragment, fragment,
                            "tagLocationPrivacyFragment")
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The root page gets a close icon; both sub-page variants use a back arrow.
     */
    private void updateToolbarForSettings() {
        if (actionBar != null) {
            actionBar.setTitle(R.string.screenTitle_settings);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    private void updateToolbarForLocationUsage() {
        if (actionBar != null) {
            actionBar.setTitle(R.string.screenTitle_locationUsageSetting);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void updateToolbarForLocationPrivacy() {
        if (actionBar != null) {
            actionBar.setTitle(R.string.locationSettings_locationPrivacy);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Override
    public String getScreenName() {
        return "Settings";
    }

    
}

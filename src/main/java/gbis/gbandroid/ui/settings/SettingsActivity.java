/*
 * Hosts the settings screen. The activity shows a close icon in place of the up arrow and places a
 * single settings fragment in its layout container. On back it reports a result code and slides
 * out toward the bottom.
 */
package gbis.gbandroid.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.SettingsFragment;

public class SettingsActivity extends GbActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Swaps the default up arrow for a close icon. This is skipped when the theme provides
            // no support action bar.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    @Override
    protected void initData() {
        // Looks the fragment up by tag first, so a recreated activity reuses the copy the fragment
        // manager restored instead of adding a second one.
        SettingsFragment frag = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("tagSettingsFragment");
        if (frag == null) {
            frag = SettingsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_settings_fragment, frag, "tagSettingsFragment").commit();
        }
        super.initData();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives code 5000.
        setResult(5000);
        super.onBackPressed();
        // Called after finishing, so this screen stays put while it slides out toward the bottom.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Settings";
    }
}

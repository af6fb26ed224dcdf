/*
 * Shows the About screen, with the app's version number and four buttons for the privacy policy,
 * the terms of service, the open source licenses and feedback. The activity is the single click
 * listener for all four buttons. initViews wires the buttons and keeps the version label,
 * populateViews fills that label, and onClick logs an analytics event before it starts the screen
 * that matches the button.
 */
package gbis.gbandroid.ui.settings;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbis.gbandroid.GbWebViewActivity;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.settings.feedback.FeedbackActivity;

import unnamed.Analytics;
import unnamed.AppUtils;

import com.solbetor.mobile.profile.settings.opensource.OpenSourceActivity;

public class AboutActivity extends GbActivity implements View.OnClickListener {
    /**
     * Assigned in initViews and written in populateViews, so populateViews relies on initViews
     * having run first on the same instance.
     */
    private TextView versionText;

    /**
     * Explicit intent with no extras; the screen needs no input.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * Calls super first so the base setup runs before the title is replaced.
     */
    @Override
    protected final void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(R.string.settings_about_title);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        versionText = ((TextView) findViewById(R.id.activity_about_version));
        final Button privacyPolicy = (Button) findViewById(R.id.activity_about_privacy_policy);
        final Button termsOfService = (Button) findViewById(R.id.activity_about_terms_of_service);
        final Button openSource = (Button) findViewById(R.id.activity_about_open_source);
        final Button feedback = ((Button) findViewById(R.id.activity_about_feedback));

        privacyPolicy.setOnClickListener(this);
        termsOfService.setOnClickListener(this);
        openSource.setOnClickListener(this);
        feedback.setOnClickListener(this);
    }

    @Override
    protected final void populateViews() {
        super.populateViews();

        // The raw version name is put into a formatted string resource, so any label text around
        // the number comes from resources.
        final String versionNumber = AppUtils.getVersionName(this);
        final String versionText1 = getString(R.string.activity_about_version, versionNumber);

        versionText.setText(versionText1);
    }

    @Override
    public void onClick(View view) {
        // Only the four button ids are handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.activity_about_privacy_policy:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_privacy_policy), "Button");
                // Opens the in-app web view on the URL held in a string resource, passing a page
                // title and a separate analytics screen name for that page.
                startActivity(GbWebViewActivity.createIntentWithScreen(this, Uri.parse(getString(R.string.privacy_policy_path)), getString(R.string.activity_about_privacy_policy), getString(R.string.analytics_screen_name_privacy_policy)));
                break;
            case R.id.activity_about_terms_of_service:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_terms_of_service), "Button");
                startActivity(GbWebViewActivity.createIntentWithScreen(this, Uri.parse(getString(R.string.terms_of_service_path)), getString(R.string.activity_about_terms_of_service), getString(R.string.analytics_screen_name_terms_of_service)));
                break;
            case R.id.activity_about_open_source:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_legal_information), "Button");
                // Licenses are shown in their own activity rather than in the web view.
                startActivity(OpenSourceActivity.newIntent(this));
                break;
            case R.id.activity_about_feedback:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_send_feedback), "Button");
                startActivity(FeedbackActivity.createIntent(this));
                break;
        }
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_settings_about);
    }

    @Override
    public String getAnalyticsContext() {
        // Fixed context label that groups this screen's analytics with the other settings screens.
        return "Settings";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_about;
    }
}

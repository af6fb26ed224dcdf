/*
 * Shows a list of open source license notices. initData fills an in-memory list with eight
 * entries, each built from a pair of string resources holding a library name and its license text.
 * initViews finds the ListView and populateViews binds a LicenseAdapter over that same list, whose
 * rows show each name and text and are disabled.
 */
package gbis.gbandroid.ui.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.OpenSourceLicense;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewFinder;

public class OpenSourceActivity extends GbActivity {
    /**
     * The adapter is built over this list; addLicenses appends without clearing, so each call adds
     * eight more rows.
     */
    private final ArrayList<OpenSourceLicense> licenses = new ArrayList<>();

    private ListView licenseList;

    public static Intent createIntent(Context context) {
        return new Intent(context, OpenSourceActivity.class);
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_settings_legal_information_list);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_open_source;
    }

    @Override
    protected final void initData(Bundle savedState, Bundle extras) {
        addLicenses();
    }

    /**
     * Each entry takes a name resource and a license text resource; the order of these calls is
     * the order of the rows.
     */
    private void addLicenses() {
        licenses.add(new OpenSourceLicense(this, R.string.license_android_support_name, R.string.license_android_support));
        licenses.add(new OpenSourceLicense(this, R.string.license_facebook_name, R.string.license_facebook));
        licenses.add(new OpenSourceLicense(this, R.string.license_gcm_name, R.string.license_gcm));
        licenses.add(new OpenSourceLicense(this, R.string.license_gson_name, R.string.license_gson));
        licenses.add(new OpenSourceLicense(this, R.string.license_okhttp_name, R.string.license_okhttp));
        licenses.add(new OpenSourceLicense(this, R.string.license_otto_name, R.string.license_otto));
        licenses.add(new OpenSourceLicense(this, R.string.license_picasso_name, R.string.license_picasso));
        licenses.add(new OpenSourceLicense(this, R.string.license_pulltorefresh_name, R.string.license_pulltorefresh));
    }

    @Override
    protected final void initViews() {
        licenseList = (ListView) findViewById(R.id.activity_open_source_list);
    }

    @Override
    protected final void populateViews() {
        // The adapter is given the activity's own list, so entries already added by initData
        // appear as rows.
        final LicenseAdapter licenseAdapter = new LicenseAdapter(this, licenses);

        licenseList.setAdapter(licenseAdapter);
    }

    @Override
    protected final void configureActionBar(ActionBar actionBar) {
        // The title names the settings area and the subtitle names this page.
        actionBar.setTitle(R.string.activity_settings_title);
        actionBar.setSubtitle(R.string.activity_about_open_source);
    }

    final class LicenseAdapter extends ArrayAdapter<OpenSourceLicense> {
        public LicenseAdapter(Context context, List<OpenSourceLicense> licenses) {
            super(context, R.layout.component_open_source_row, licenses);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it carries a tag; otherwise a fresh row is
            // inflated with no parent.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_open_source_row, null);
            }

            // Rows are disabled so the list shows them as plain text rather than as items that can
            // be pressed.
            convertView.setEnabled(false);

            // Children are found through ViewFinder rather than by calling findViewById on the
            // row.
            final TextView titleText = (TextView) ViewFinder.findChildView(convertView, R.id.component_open_source_row_title_text);
            final TextView licenseText = (TextView) ViewFinder.findChildView(convertView, R.id.component_open_source_row_license_text);

            // Retrieve License struct
            final OpenSourceLicense license = getItem(position);

            titleText.setText(license.getName());
            licenseText.setText(license.getLicense());

            return convertView;
        }
    }
}

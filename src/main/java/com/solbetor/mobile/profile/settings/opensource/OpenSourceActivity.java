/*
 * Shows a fixed list of open-source license names and texts in a ListView. onPreCreate fills the
 * licenses list from string resource ids, onConnectViews looks up the ListView, and
 * onInitializeViews wraps the list in LicenseAdapter and attaches it. The list must be filled and
 * the view found before that last step. The analytics context and screen name are constant
 * strings.
 */
package com.solbetor.mobile.profile.settings.opensource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.entities.OpenSourceLicense;
import com.solbetor.mobile.common.ui.BaseActivity;
import unnamed.ViewFinder;
import com.solbetor.mobile.profile.IdRes;
import com.solbetor.mobile.profile.LayoutRes;
import com.solbetor.mobile.profile.ProfileStringIds;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class OpenSourceActivity extends BaseActivity {

    /**
     * Shared by populateLicenses, which appends to it, and by the adapter built in
     * onInitializeViews, which receives this same list. If nothing has been appended by then, the
     * screen shows no rows.
     */
    private final ArrayList<OpenSourceLicense> licenses = new ArrayList<>();

    private ListView licenseList;

    /**
     * Carries no extras, because the whole license set comes from resources.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, OpenSourceActivity.class);
    }

    /**
     * Appends nine name/text pairs, and their order here is the row order on screen. Each call
     * appends again, so calling it twice on the same instance would list every license twice.
     */
    private void populateLicenses() {
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.firstLicenseName, ProfileStringIds.firstLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.secondLicenseName, ProfileStringIds.secondLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.thirdLicenseName, ProfileStringIds.thirdLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.fourthLicenseName, ProfileStringIds.fourthLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.fifthLicenseName, ProfileStringIds.fifthLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.sixthLicenseName, ProfileStringIds.sixthLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.seventhLicenseName, ProfileStringIds.seventhLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.eighthLicenseName, ProfileStringIds.eighthLicenseText));
        licenses.add(new OpenSourceLicense(this, ProfileStringIds.ninthLicenseName, ProfileStringIds.ninthLicenseText));
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(IdRes.appBarLayout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_open_source;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(IdRes.toolbar);
    }

    @Override
    protected void onConnectViews() {
        super.onConnectViews();

        // onInitializeViews dereferences this field, so it has to be assigned here first.
        licenseList = (ListView) findViewById(IdRes.licenseList);
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        LicenseAdapter adapter = new LicenseAdapter(this, licenses);
        licenseList.setAdapter(adapter);
    }

    @Override
    protected void onPreCreate(Bundle bundle, Bundle persistableBundle) {
        populateLicenses();
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }

    @Override
    public String getScreenName() {
        return "Settings_Legal_Information_list";
    }

    /**
     * Renders one row per license, reading the name and text from the list item at each position.
     */
    class LicenseAdapter extends ArrayAdapter<OpenSourceLicense> {
        public LicenseAdapter(final Context context, final List<OpenSourceLicense> licenses) {
            super(context, LayoutRes.open_source_license_item, licenses);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            // A recycled row is reused only when it carries a tag. A missing or untagged view is
            // replaced by a freshly inflated row.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(getContext()).inflate(LayoutRes.open_source_license_item, null);
            }

            // Every row is disabled before binding, so all rows render in their disabled state.
            view.setEnabled(false);
            final TextView nameText = (TextView) ViewFinder.findChildView(view, IdRes.licenseName);
            final TextView licenseNameText = (TextView) ViewFinder.findChildView(view, IdRes.licenseText);
            // getItem returns the entry at this index of the licenses list, so position 0 is the
            // first pair appended in populateLicenses.
            final OpenSourceLicense license = getItem(position);

            nameText.setText(license.getLicenseName());
            licenseNameText.setText(license.getLicense());
            return view;
        }
    }
}

/*
 * Runs the three-tab station editing screen (info, fuel, amenities) and submits all the edits as
 * one query. The station arrives as an intent extra and feeds the pager adapter. It is then
 * compared with what the tab fragments currently report, to decide whether anything changed.
 * Submission pulls the info, fuel and amenity results out of whichever fragments the fragment
 * manager holds, shows a non-cancelable progress dialog, and keeps the query's request id. That id
 * lets the QueryManager listener be detached in onStop and reattached in onResume. Leaving with
 * changes goes through an abandon dialog whose visibility flag is kept so the dialog can be shown
 * again.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.analytics.events.StationEditedEvent;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;
import gbis.gbandroid.queries.v3.station.StationEditQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.QueryManager;
import unnamed.QueryManager.Listener;
import unnamed.QueryManager.Options;
import unnamed.QueryManager.Result;
import unnamed.SavedState;
import unnamed.StationEditAmenitiesTabEvent;
import unnamed.StationEditFuelTabEvent;
import unnamed.StationEditInfoTabEvent;
import unnamed.StationEditPagerAdapter;
import unnamed.ToastUtils;

public class StationEditActivity extends GbActivity implements Listener {

    public static final String TAG = StationEditActivity.class.getCanonicalName();

    /**
     * Id of the submission query in flight, or null. It is set in submitStation and cleared by
     * each of the three query callbacks.
     */
    @SavedState.Saved private String pendingRequestId;
    /**
     * True while the abandon dialog is up, and cleared by the dialog's dismiss listener; onCreate
     * shows the dialog again whenever the flag is set.
     */
    @SavedState.Saved private boolean abandonDialogShowing = false;

    @BindView(R.id.tabBar) public StationEditTabBar tabBar;
    @BindView(R.id.viewPager) public ViewPager viewPager;

    /**
     * initData looks this up by tag before making a new one, so a dialog already in the fragment
     * manager is reused rather than duplicated.
     */
    protected ProgressDialogFragment submissionDialog;

    private WsStation station;

    /**
     * The station goes under the same key that onIntentExtras and the saved-state methods read.
     */
    public static Intent createIntent(Context context, WsStation station) {
        Intent intent = new Intent(context, StationEditActivity.class);
        intent.putExtra("ARG_STATION", station);

        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        if (abandonDialogShowing) {
            showAbandonDialog();
        }
    }

    @Override protected void onReady() {
        super.onReady();

        // station must already be set from the extras here, because the adapter receives it.
        StationEditPagerAdapter pagerAdapter = new StationEditPagerAdapter(getSupportFragmentManager(), StationEditActivity.this, station);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive, so the scans over
        // getFragments can find the info, fuel and amenity fragments.
        viewPager.setOffscreenPageLimit(2);

        tabBar.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Selecting a tab hides the soft keyboard and logs that tab's event; positions outside
            // 0 to 2 do nothing.
            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        KeyboardUtils.hideKeyboard(StationEditActivity.this);
                        App.getInstance().getTracker().track(new StationEditInfoTabEvent(StationEditActivity.this, "Button"));
                        break;
                    case 1:
                        KeyboardUtils.hideKeyboard(StationEditActivity.this);
                        App.getInstance().getTracker().track(new StationEditFuelTabEvent(StationEditActivity.this, "Button"));
                        break;
                    case 2:
                        KeyboardUtils.hideKeyboard(StationEditActivity.this);
                        App.getInstance().getTracker().track(new StationEditAmenitiesTabEvent(StationEditActivity.this, "Button"));
                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override public void onIntentExtras(Bundle extras) {
        station = extras.getParcelable("ARG_STATION");
    }

    @Override protected void initData() {
        submissionDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_SUBMISSION");
        // A newly made dialog is non-cancelable, so the user cannot dismiss it while the query
        // runs; the query callbacks close it instead.
        if (submissionDialog == null) {
            submissionDialog = ProgressDialogFragment.newInstance();
            submissionDialog.setCancelable(false);
            submissionDialog.setMessage(getString(R.string.label_stationEditSubmitting));
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_station_edit, menu);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;

        switch(item.getItemId()) {
            // The submit menu item runs the same path as the amenities tab's submit button.
            case R.id.menu_stationedit_submit:
                submitStation();
                returnVal = true;
                break;

            default: returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    @Override protected void initViews() {
        super.initViews();
        ButterKnife.bind(StationEditActivity.this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reattaches to a query that was started before the activity left the foreground. It pairs
        // with detachListener in onStop.
        QueryManager.attachListener(pendingRequestId, StationEditActivity.this);
    }

    @Override public void onBackPressed() {
        // Unsaved changes go through the confirm dialog. Otherwise the screen closes with the
        // slide-down exit animation that every close path here uses.
        if (hasUnsavedChanges()) {
            showAbandonDialog();
        } else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stores the station under the extra key so that onRestoreInstanceState can read it
            // back.
            outState.putParcelable("ARG_STATION", station);

            super.onSaveInstanceState(outState);
        }
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);

            station = savedInstanceState.getParcelable("ARG_STATION");
        }
    }

    @Override protected void onStop() {
        super.onStop();
        QueryManager.detachListener(pendingRequestId);
    }

    @Override public String getScreenName() { return "Station_Edit"; }

    @Override protected int getLayoutId() {
        return R.layout.activity_station_edit;
    }

    @Override public String getAnalyticsContext() {
        return "Station_Details";
    }

    /**
     * Returns the info fragment's built WsStationInfo. It returns null when no info fragment is in
     * the manager or when buildStationInfo itself returns null, and submitStation treats null as
     * field errors.
     */
    private WsStationInfo getStationInfo() {
        WsStationInfo stationInfo = null;

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof StationEditInfoFragment) {
                stationInfo = ((StationEditInfoFragment) fragment).buildStationInfo();
                break;
            }
        }

        return stationInfo;
    }

    /**
     * Returns the fuel fragment's list, or a new empty list when no fuel fragment is present, so
     * callers can call size() without a null check.
     */
    private List<StationEditQuery.StationEditResult> getFuelUpdates() {
        List<StationEditQuery.StationEditResult> items;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StationEditFuelFragment) {
                items = ((StationEditFuelFragment) fragment).getFuelUpdates();
                return items;
            }
        }

        items = new ArrayList<>();

        return items;
    }

    /**
     * Merges the fuel fragment's pricing updates and the amenity fragment's changed items into one
     * list. The list is empty when neither fragment is present.
     */
    private List<StationEditQuery.StationEditResult> getFuelAndAmenityUpdates() {
        List<StationEditQuery.StationEditResult> items = new ArrayList<>();

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StationEditFuelFragment) {
                items.addAll(((StationEditFuelFragment) fragment).getPricingUpdates());
            } else if (fragment instanceof StationEditAmenitiesFragment) {
                items.addAll(((StationEditAmenitiesFragment) fragment).getAmenityItems());
            }
        }

        return items;
    }

    /**
     * Both checks run, and the result is true if either finds a change.
     */
    private boolean hasUnsavedChanges() {
        boolean hasInfoChanges = hasInfoChanges();
        boolean hasFuelOrAmenityChanges = hasFuelOrAmenityChanges();

        return hasInfoChanges || hasFuelOrAmenityChanges;
    }

    private boolean hasInfoChanges() {
        boolean hasChanges;

        // Rebuilds the loaded station's info as a WsStationInfo so it can be compared field by
        // field with what the info tab reports.
        WsStationInformation information = station.getInfo();
        WsStationInfo currentInfo = getStationInfo();

        WsStationInfo originalInfo = new WsStationInfo(information.getStationId(),
                                                       information.getName(),
                                                       information.getGasBrandId(),
                                                       information.getGasBrandVersion(),
                                                       information.getAddress(),
                                                       information.getCity(),
                                                       information.getState(),
                                                       information.getCountry(),
                                                       information.getZip(),
                                                       information.getLatitude(),
                                                       information.getLongitude(),
                                                       information.getPhone(),
                                                       information.getStatus(),
                                                       information.isIntersection(),
                                                       information.getAddressCross());

        // Without a result from the info fragment there is nothing to compare, so the info counts
        // as unchanged.
        if (currentInfo == null) {
            hasChanges = false;
        } else {
            // Any differing field makes the result true. For example, if only the name was edited,
            // the chain fails at the first test and hasChanges becomes true.
            hasChanges = !(currentInfo.getName().equals(originalInfo.getName()) &&
                           currentInfo.getAddress().equals(originalInfo.getAddress()) &&
                           currentInfo.getCrossStreet().equals(originalInfo.getCrossStreet()) &&
                           currentInfo.getCity().equals(originalInfo.getCity()) &&
                           currentInfo.getState().equals(originalInfo.getState()) &&
                           currentInfo.getPostalCode().equals(originalInfo.getPostalCode()) &&
                           currentInfo.isAtIntersection() == originalInfo.isAtIntersection() &&
                           currentInfo.getOpenStatus() == originalInfo.getOpenStatus());
        }

        return hasChanges;
    }

    private boolean hasFuelOrAmenityChanges() {
        boolean hasChanges;
        List<StationEditQuery.StationEditResult> fuelUpdates = getFuelUpdates();
        List<StationEditQuery.StationEditResult> allUpdates = getFuelAndAmenityUpdates();

        // True when either list is non-empty. For example, one changed amenity and no fuel edits
        // give sizes 0 and 1, so the result is true.
        hasChanges = fuelUpdates.size() > 0 || allUpdates.size() > 0;

        return hasChanges;
    }

    private void showAbandonDialog() {
        // Set before the dialog is shown, so if the activity is rebuilt while the dialog is open,
        // onCreate shows it again.
        abandonDialogShowing = true;

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Only the positive button closes the screen; any other dismissal just closes the
                // dialog.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
                    break;
                }
            }
        };

        new AlertDialog.Builder(StationEditActivity.this)
                .setTitle(R.string.screenTitle_abandonYouAreClose)
                .setMessage(R.string.label_abandonChanges)
                .setPositiveButton(R.string.button_abandonStationEdit, onClickListener)

                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Every dismissal clears the flag, including the one caused by the positive
                    // button.
                    @Override public void onDismiss(DialogInterface dialog) {
                        abandonDialogShowing = false;
                    }
                }).show();
    }

    /**
     * The checks run in order: no changes, then network, then a buildable station info. Each
     * failure shows a toast and sends nothing.
     */
    public void submitStation() {
        if (hasUnsavedChanges() == false) {
            ToastUtils.INSTANCE.show(StationEditActivity.this, R.string.no_changes_msg, Toast.LENGTH_LONG);
        } else {
            if (QueryManager.isNetworkAvailable()) {
                WsStationInfo stationInfo = getStationInfo();
                List<StationEditQuery.StationEditResult> fuelUpdates = getFuelUpdates();
                List<StationEditQuery.StationEditResult> allUpdates = getFuelAndAmenityUpdates();
                if (stationInfo != null) {
                    // The progress dialog is shown under the tag that initData looks for, and the
                    // returned query id is kept for attaching and detaching.
                    submissionDialog.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
                    pendingRequestId = QueryManager.execute(new StationEditQuery(stationInfo, fuelUpdates, allUpdates), StationEditActivity.this);
                } else {
                    ToastUtils.INSTANCE.show(StationEditActivity.this, R.string.messageError_checkFieldsForErrors, Toast.LENGTH_LONG);
                }
            } else {
                ToastUtils.INSTANCE.show(StationEditActivity.this, R.string.messageError_noInternetConnection, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Sets the current visible page item.
     *
     * @param item - Either a 0, 1, or 2 for Info, Fuel, and Amenities respectively.
     */
    public void setCurrentPage(int item) {
        // Values outside 0 to 2 are ignored.
        if (item >= 0 && item <= 2) {
            viewPager.setCurrentItem(item);
        }
    }

    /**
     * Failure and cancellation only clear the request id and close the progress dialog, leaving
     * the user on the screen with the edits still in place.
     */
    @Override public void onQueryFailed(Result result) {
        pendingRequestId = null;
        submissionDialog.dismiss();
    }

    @Override public Options getQueryOptions() { return null; }

    @Override public void onQueryCancelled(Result result) {
        pendingRequestId = null;
        submissionDialog.dismiss();
    }

    /**
     * On success the edit event is logged and the screen closes with the same exit animation as
     * the other close paths.
     */
    @Override public void onQuerySucceeded(Result result) {
        pendingRequestId = null;
        submissionDialog.dismiss();
        App.getInstance().getTracker().track(new StationEditedEvent(StationEditActivity.this, "Button"));
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }
}

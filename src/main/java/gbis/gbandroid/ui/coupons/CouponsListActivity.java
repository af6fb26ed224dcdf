/*
 * Shows the user's coupons as a list. On first start it submits a coupons query for the last known
 * location with request code 500, and the dispatcher hands results to onQueryResult while this
 * activity is registered between onStart and onStop. The received list is kept in a field marked
 * for saved state, and onReady redraws from it when it is present. A non-empty list fills an
 * adapter whose row clicks open coupon details with request code 1, and an empty list replaces the
 * ListView with a "no coupons" layout. When details answers with result code 1, the list is
 * cleared and queried again.
 */
package gbis.gbandroid.ui.coupons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.queries.v2.CouponsListQuery;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;

import unnamed.CouponsListAdapter;
import unnamed.ItemClickListener;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;

public class CouponsListActivity extends GbActivity implements QueryDispatcher.QueryResultListener {

    private ListView listView;
    private CouponsListAdapter adapter;
    private TextView titleView;
    /**
     * Null until a query result arrives. onReady treats null as "not loaded yet" and leaves the
     * progress layout visible.
     */
    @SavedState.Saved private ArrayList<WsCoupon> coupons;
    private View progressLayout;

    public static Intent newIntent(Context context) {
        return new Intent(context, CouponsListActivity.class);
    }

    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_coupons_list);
    }

    @Override
    public String getAnalyticsContext() {
        return "Coupons";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_coupons_list;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.activity_coupons_list_wrapper);
        titleView = (TextView) findViewById(R.id.activity_coupons_list_title);
        progressLayout = findViewById(R.id.activity_coupons_list_progress_layout);
    }


    @Override
    protected final void onFirstStart() {
        // Only the first start queries the server. Later starts rely on onReady drawing whatever
        // coupons already holds.
        loadCoupons();
    }

    @Override
    protected final void onReady() {
        super.onReady();
        titleView.setText(getString(R.string.coupons_list_header));
        // With no list yet, the progress layout stays up until onQueryResult hides it.
        if (coupons != null) {
            hideProgress();
            if (coupons.size() > 0) {
                showCoupons();
            }
            else {
                showNoCoupons();
            }
        }
    }

    private void loadCoupons() {
        CouponsListQuery query =
                new CouponsListQuery(this, GBApplication.from(this).getLocationProvider().getLastLocation());
        // Request code 500 must match the case in onQueryResult, and the tag is the same value
        // getTag returns.
        QueryDispatcher.submit(getTag(), 500, query);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so this screen listens for
        // results only while started.
        QueryDispatcher.register(this);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        QueryDispatcher.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one showCoupons uses when it opens coupon details. Any other
        // request or result code is ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        // The coupon details screen reported a change: reload the list.
                        showProgress();
                        // Clearing first means the reload reaches showCoupons with a non-null
                        // adapter and appends the fresh list without duplicating old rows.
                        adapter.clear();
                        loadCoupons();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onQueryResult(QueryDispatcher.QueryResult result) {
        switch (result.requestCode) {
            case 500:
                // Progress is hidden whether or not the response is valid. An invalid response
                // leaves the list untouched.
                hideProgress();
                if (ResponseValidator.isValid(this, result)) {
                    CouponsListQuery.CouponsListData queryResultData =
                            (CouponsListQuery.CouponsListData) result.response.getPayload();
                    // The cast assumes every payload for request code 500 is CouponsListData.
                    coupons = queryResultData.getCoupons();
                    if (coupons.size() > 0) {
                        showCoupons();
                    }
                    else {
                        showNoCoupons();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showCoupons() {
        // The first call builds the adapter and click handling. Later calls, such as after a
        // reload, only add the new coupons to the existing adapter.
        if (adapter == null) {
            adapter = new CouponsListAdapter(this, coupons);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener() {
                @Override
                public final void onItemClicked(AdapterView<?> parent, int position) {
                    WsCoupon coupon = (WsCoupon) parent.getItemAtPosition(position);
                    Intent intent = CouponDetailsActivity.createIntent(CouponsListActivity.this, coupon);
                    // Request code 1 is what onActivityResult checks to decide on a reload.
                    startActivityForResult(intent, 1);
                }
            });
        }
        else {
            adapter.addAll(coupons);
        }
    }

    @SuppressLint("InflateParams")
    private void showNoCoupons() {
        // The no-coupons layout is inflated without a root and takes the list's own layout params,
        // so it occupies the list's place in the same parent.
        ViewGroup viewGroup = (ViewGroup) listView.getParent();
        viewGroup.addView(
                LayoutInflater.from(this).inflate(R.layout.component_coupons_list_no_coupons, null),
                listView.getLayoutParams());

        // After this the ListView has no parent.
        viewGroup.removeView(listView);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getTag() {
        return "CouponsListWebService";
    }
}

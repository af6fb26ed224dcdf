/*
 * Shows one coupon, its terms and the stations where it can be redeemed, and leads the user
 * through redeeming it with a barcode. The coupon arrives as an intent extra, and loadDetails
 * refreshes it under request code 501. onQueryResult then either pushes the stations into
 * StationsFragment or, when a redeem is pending, finishes the redeem path. A station pick enters
 * redeemStation, which either confirms straight away or first reloads the details to find the
 * station's store. StationsFragment, TermsFragment and BarcodeFragment share one container and are
 * found by tag; Back while the barcode shows goes through isBarcodeFinished and confirmLeave.
 */
package gbis.gbandroid.ui.coupons;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsCoupon;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.utils.DateParser;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsCouponStore;
import gbis.gbandroid.queries.v2.CouponDetailsQuery;
import gbis.gbandroid.queries.v2.CouponDetailsQuery.CouponDetailsData;
import gbis.gbandroid.queries.v2.CouponDetailsQuery.CouponDetailsRequest;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.ProgressDialogFragment;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.BarcodeFragment;
import unnamed.QueryDispatcher;
import unnamed.QueryDispatcher.QueryResult;
import unnamed.QueryDispatcher.QueryResultListener;
import unnamed.ResponseValidator;
import unnamed.SavedState.Saved;
import unnamed.StationsFragment;
import unnamed.TermsFragment;
import unnamed.ViewClickListener;

public class CouponDetailsActivity extends GbActivity implements QueryResultListener, StationsFragment.Listener
{
    /**
     * Starts as the intent extra and is replaced by the server's copy on each valid details
     * response.
     */
    @Saved private WsCoupon coupon;
    /**
     * Latest details payload; getStoreName, updateStations and showBarcode read it, so they need a
     * valid response first.
     */
    @Saved private CouponDetailsData queryResult;
    private FragmentManager fragmentManager;
    private TypeFaceTextView termsLink;
    private ProgressDialogFragment progressDialog;
    @Saved private WsStation selectedStation;
    /**
     * True between a redeem-triggered reload and its response; onQueryResult uses it to choose the
     * redeem path over a plain station refresh.
     */
    @Saved private boolean isRedeemQuery;
    /**
     * Set once the barcode is shown, and exposed through isBarcodeShown.
     */
    @Saved private boolean barcodeShown;

    public static Intent createIntent(final Context context, final WsCoupon coupon)
    {
        final Intent intent = new Intent(context, CouponDetailsActivity.class);
        // The key "coupon" must match the one onIntentExtras reads.
        intent.putExtra("coupon", coupon);
        return intent;
    }

    @Override
    protected final void onStateReady(Bundle extras, Bundle savedInstanceState)
    {
        super.onStateReady(extras, savedInstanceState);
        // initData, showTerms, isBarcodeVisible and the other lookups read this field, so they
        // rely on onStateReady having run first.
        fragmentManager = getFragmentManager();
    }

    protected final boolean isBarcodeShown()
    {
        return barcodeShown;
    }

    @Override
    public final String getScreenName()
    {
        return getString(R.string.analytics_screen_name_coupon_details);
    }

    @Override
    public final String getAnalyticsContext()
    {
        return "Coupons";
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.activity_coupon_details;
    }

    @Override
    protected final void onIntentExtras(Bundle extras)
    {
        // With no extras the coupon stays as it was; loadDetails and the views then depend on it
        // being set.
        if (extras != null)
            coupon = extras.getParcelable("coupon");
    }

    @Override
    protected final void populateViews()
    {
        super.populateViews();
        ((CouponRowView)findViewById(R.id.activity_coupons_details_top_layout)).bind(coupon);
        addTermsLink();
    }

    @Override
    protected final void initData()
    {
        super.initData();
        // The tag lookup keeps a second StationsFragment from being added when the FragmentManager
        // already holds one, for example after the activity is recreated.
        StationsFragment fragment = (StationsFragment)fragmentManager.findFragmentByTag("FragmentStationsList");
        if (fragment == null)
        {
            fragment = StationsFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.activity_coupon_details_fragment_container, fragment, "FragmentStationsList").commit();
        }
    }

    private void addTermsLink()
    {
        // Density converts the 8 dp padding to pixels: at density 3 each side gets 24 px,
        // truncated by the cast.
        final float density = getResources().getDisplayMetrics().density;
        final TextView description = (TextView)findViewById(R.id.coupons_list_row_description);
        final RelativeLayout parent = (RelativeLayout)description.getParent();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered horizontally under the description, inside the same RelativeLayout that holds
        // it.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, R.id.coupons_list_row_description);

        final SpannableString text = new SpannableString(getString(R.string.coupon_details_terms_and_conditions));
        // Underlines the whole string so the text reads as a link.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        termsLink = new TypeFaceTextView(this);
        termsLink.setTextAppearance(this, R.style.Information_Text_Small_Gb2);
        termsLink.setText(text);
        termsLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        termsLink.setPadding(0, (int)(8 * density), 0, (int)(8 * density));
        termsLink.setOnClickListener(new ViewClickListener()
        {
            @Override
            public final void onViewClick(View v)
            {
                showTermsAndConditions();
            }
        });

        // Visibility is first set from the intent coupon's terms; updateStations sets it again
        // once the server's copy arrives.
        updateTermsVisibility();

        parent.addView(termsLink, params);
    }

    private void showTermsAndConditions()
    {
        // If the terms fragment is already present nothing happens; otherwise it replaces the
        // container content and goes on the back stack, so Back returns to the previous fragment.
        TermsFragment fragment = (TermsFragment)fragmentManager.findFragmentByTag("FragmentTermsAndConditions");
        if (fragment == null)
        {
            fragment = TermsFragment.newInstance(coupon);
            final FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right, R.animator.enter_from_right, R.animator.exit_to_left);
            transaction.replace(R.id.activity_coupon_details_fragment_container, fragment, "FragmentTermsAndConditions");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected final void onReady()
    {
        // Details are reloaded on every onReady call, refreshing both the coupon and its stations.
        loadDetails();
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        QueryDispatcher.register(this);
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        QueryDispatcher.unregister(this);
    }

    @Override
    public void onBackPressed()
    {
        // Back while the barcode is visible closes the whole screen once BarcodeFragment reports
        // finished, or asks first if it hasn't; otherwise the default handling runs, which pops
        // the back stack, for example leaving the terms page.
        if (isBarcodeVisible())
        {
            if (isBarcodeFinished())
                closeScreen();
            else
                confirmLeave();
        }
        else
            super.onBackPressed();
    }

    private void loadDetails()
    {
        final CouponDetailsQuery query = new CouponDetailsQuery(this, GBApplication.from(this).getLocationProvider().getLastLocation());
        // Only the coupon id is sent; the response carries the coupon, the stations and the coupon
        // stores.
        query.setRequest(new CouponDetailsRequest(coupon.getId()));
        QueryDispatcher.submit(getTag(), 501, query);
    }

    @Override
    public final void onQueryResult(QueryResult result)
    {
        // Invalid responses only end a pending redeem query here.
        if (result.requestCode == 501 && ResponseValidator.isValid(this, result))
        {
            queryResult = (CouponDetailsData)result.response.getPayload();
            coupon = queryResult.getCoupon();

            // A pending redeem goes straight to the barcode, without the confirmation dialog, when
            // the reloaded data now lists a store for the selected station; if there is still no
            // store, the proximity dialog is shown.
            if (isRedeemQuery)
            {
                dismissProgress();
                isRedeemQuery = false;

                if (TextUtils.isEmpty(getStoreName(selectedStation)))
                    showProximityDialog();
                else
                    showBarcode(selectedStation);
            }
            else
                updateStations();
        }
        else if (result.requestCode == 501 && isRedeemQuery)
        {
            dismissProgress();
            isRedeemQuery = false;
        }
    }

    private void dismissProgress()
    {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showProgress()
    {
        // The fragment is created once and reused; it is shown only when not already visible, so
        // repeated calls don't stack dialogs.
        if (progressDialog == null)
            progressDialog = ProgressDialogFragment.newInstance();

        progressDialog.setMessage(getString(R.string.coupon_details_progress_dialog));

        if (progressDialog != null && !progressDialog.isVisible())
            progressDialog.show(getSupportFragmentManager(), "FragmentProgressDialog");
    }

    private void updateStations()
    {
        updateTermsVisibility();
        final StationsFragment fragment = (StationsFragment)getFragmentManager().findFragmentByTag("FragmentStationsList");
        // Assumes the StationsFragment added in initData is still attached under its tag.
        fragment.setStations(queryResult.getStations());
    }

    private void updateTermsVisibility()
    {
        // INVISIBLE rather than GONE keeps the link's space in the layout when there are no terms.
        if (TextUtils.isEmpty(coupon.getTermsAndConditions()))
            termsLink.setVisibility(View.INVISIBLE);
        else
            termsLink.setVisibility(View.VISIBLE);
    }

    private void closeScreen()
    {
        finish();
    }

    private boolean isBarcodeVisible()
    {
        final BarcodeFragment fragment = (BarcodeFragment)fragmentManager.findFragmentByTag("FragmentBarcode");
        // The fragment can exist without being visible, for example while it sits on the back
        // stack, so visibility is checked as well.
        return fragment != null && fragment.isVisible();
    }

    private boolean isBarcodeFinished()
    {
        final BarcodeFragment fragment = (BarcodeFragment)fragmentManager.findFragmentByTag("FragmentBarcode");
        // Only called after isBarcodeVisible returned true, which guarantees the fragment is
        // non-null.
        return fragment.isFinished();
    }

    private String getStoreName(final WsStation station)
    {
        // Matches by station id and returns the first matching store's name; with no match it
        // returns an empty string, which callers treat as no store for that station.
        for (WsCouponStore store : queryResult.getCouponStores())
            if (store.getStationId() == station.getId())
                return store.getStoreName();

        return "";
    }

    @Override
    public final String getTag()
    {
        return "CouponDetailsWebService";
    }

    @Override
    public final void onStationSelected(final WsStation station)
    {
        redeemStation(station);
    }

    private void showBarcode(final WsStation station)
    {
        // RESULT_FIRST_USER is reported to the caller once a barcode is shown, and orientation is
        // locked to portrait in either direction, following the sensor.
        setResult(RESULT_FIRST_USER);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        barcodeShown = true;
        BarcodeFragment fragment = (BarcodeFragment)fragmentManager.findFragmentByTag("FragmentBarcode");
        // An existing barcode fragment is left as it is; otherwise a new one, built from the
        // coupon, the station and the coupon stores, slides in on the back stack.
        if (fragment == null)
        {
            fragment = BarcodeFragment.newInstance(coupon, station, queryResult.getCouponStores());
            final FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right);
            transaction.replace(R.id.activity_coupon_details_fragment_container, fragment, "FragmentBarcode");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private String getFormattedCode()
    {
        // Formats the coupon's end date for the redeem confirmation message.
        return DateParser.formatDate(coupon.getEndDate());
    }

    private void confirmRedeem(final WsStation station)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.coupon_details_barcode_redeem_dialog_title));
        // String.format inserts the formatted end date into the message resource.
        builder.setMessage(String.format(getString(R.string.coupon_details_barcode_redeem_dialog_message), getFormattedCode()));

        // No only dismisses; Yes shows the barcode for the chosen station.
        builder.setNegativeButton(R.string.button_dialog_no, null);
        builder.setPositiveButton(R.string.button_dialog_yes, new DialogInterface.OnClickListener()
        {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                showBarcode(station);
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void redeemStation(WsStation station)
    {

        // A station with no known store triggers a details reload under a progress dialog, and
        // onQueryResult finishes the redeem with selectedStation; a station with a known store
        // goes to the confirmation dialog instead.
        if (TextUtils.isEmpty(getStoreName(station)))
        {
            showProgress();
            loadDetails();
            isRedeemQuery = true;
            selectedStation = station;
        }
        else
            confirmRedeem(station);
    }

    private void confirmLeave()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.coupon_details_barcode_leave_dialog_title));
        builder.setMessage(getString(R.string.coupon_details_barcode_leave_dialog_message));

        // Stay only dismisses; Leave closes the screen if the barcode fragment is still present.
        builder.setNegativeButton(R.string.coupon_details_barcode_leave_dialog_button_stay, null);
        builder.setPositiveButton(R.string.coupon_details_barcode_leave_dialog_button_leave, new DialogInterface.OnClickListener()
        {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                final BarcodeFragment fragment = (BarcodeFragment)fragmentManager.findFragmentByTag("FragmentBarcode");

                if (fragment != null)
                    closeScreen();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showProximityDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.coupon_details_barcode_proximity_dialog_title));
        builder.setMessage(getString(R.string.coupon_details_barcode_proximity_dialog_message));

        // The only button is OK, which only dismisses the dialog.
        builder.setNegativeButton(R.string.button_dialog_ok, null);
        builder.create().show();
    }
}

/*
 * Hosts one home-screen ad banner, builds it from the repository's ad for adOrigin, and reports
 * the result to an outside AdListener. load creates internalListener, which shows or hides adView
 * through ViewUtils, forwards the result and clears the pending 15-second timeout. loadAd then
 * builds the banner request, swaps the banner into loadingContainer and arms that timeout. The
 * failure flag, viewed flag, ad type, row and disabled flag go through saved instance state, and a
 * restored failure makes load report failure at once instead of requesting a banner.
 */
package com.solbetor.mobile.home.ui.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.Ad;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.solbetor.mobile.common.AdListener;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.utils.HandlerUtils;
import com.solbetor.mobile.common.utils.ListUtils;
import unnamed.AdBannerHelper;
import unnamed.AdBannerModel;
import unnamed.AdCard;
import unnamed.AdViewLifecycle;
import unnamed.Destroyable;
import unnamed.LocationProvider;
import unnamed.R;
import unnamed.RefreshableAd;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AdContainer extends LinearLayout implements Destroyable, RefreshableAd, AdViewLifecycle, AdCard,
        unnamed.StationCard {

    /**
     * Bundle keys are prefixed with the class's canonical name. The super state is nested under
     * superStateKey so that onRestoreInstanceState can unwrap it.
     */
    public static final String superStateKey = AdContainer.class.getCanonicalName() + ".superState";
    public static final String didAdFailKey = AdContainer.class.getCanonicalName() + ".didAdFail";
    public static final String wasViewedKey = AdContainer.class.getCanonicalName() + ".wasViewed";
    public static final String adTypeKey = AdContainer.class.getCanonicalName() + ".adType";
    public static final String rowKey = AdContainer.class.getCanonicalName() + ".row";
    public static final String isDisabledKey = AdContainer.class.getCanonicalName() + ".isDisabled";

    /**
     * Asked in loadAd for the Ad that matches adOrigin.
     */
    public DataManagerDelegate adRepository;

    /**
     * Source of the optional location; a null location goes into the request as null rather than
     * being wrapped in GPSLocation.
     */
    public LocationProvider adConfig;

    private Bundle savedState;
    private AdListener listener;
    private AdListener internalListener;
    private TextView outerTitle;
    private TextView innerTitle;
    private LinearLayout adLayout;
    private RelativeLayout loadingContainer;
    private View adView;
    /**
     * Banner types for the request; when ListUtils.isEmpty reports this list empty, the ad's own
     * size is used instead.
     */
    private List<Integer> adSizeList;
    private Handler handler;
    private boolean didAdFail = false;
    /**
     * Lets loadAd go ahead after a failure. load never reaches loadAd once didAdFail is set, so
     * this flag only matters for reload and reset.
     */
    private boolean retryAdLoadOnAttach = true;
    private boolean initializeAsVisible = true;
    /**
     * Only set from restored state; left at its default of 0, it makes getCardName report
     * ad-direct.
     */
    private int adType;
    private int adOrigin;
    private int row;
    private boolean wasSectionViewed = false;
    private boolean isDisabled = false;

    public AdContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public final void enable() {
    }

    @Override
    public final void refresh() {

    }

    @Override
    public final void disable() {
    }

    @Override
    public final void reload() {
        loadAd();
    }

    @Override
    public final boolean hasAdFailed() {
        return didAdFail;
    }

    @Override
    public final void pause() {
        AdBannerHelper.pause(adView);
    }

    @Override
    public final void load() {
        // loadAd hands this listener to the banner request and the timeout calls it, so load must
        // run before reload or reset reaches loadAd.
        internalListener = new AdListener() {

            @Override
            public void onAdReady() {
                ViewUtils.show(adView);
                if (listener != null) {
                    listener.onAdReady();
                }
                // Clears the handler's pending posts, the timeout among them, so a late 15-second
                // callback cannot report failure after the banner has already answered.
                HandlerUtils.removeAllCallbacks(handler);
            }

            @Override
            public void onFailure() {
                ViewUtils.hide(adView);
                if (listener != null) {
                    listener.onFailure();
                }
                HandlerUtils.removeAllCallbacks(handler);
            }
        };

        // A failure restored from saved state or set through setDidAdFail skips the request and
        // reports failure straight through the new listener.
        if (!didAdFail) {
            loadAd();
        } else {
            internalListener.onFailure();
        }
    }

    @Override
    public final void resume() {
        AdBannerHelper.resume(adView);
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed and the pending timeout dropped before the references are
        // cleared, so the timeout runnable cannot run against a null internalListener.
        clearAdViews();
        HandlerUtils.removeAllCallbacks(handler);

        adView = null;
        listener = null;
        internalListener = null;
    }

    @Override
    public final boolean getWasSectionViewed() {
        return wasSectionViewed;
    }

    @Override
    public void setWasSectionViewed(boolean wasSectionViewed) {
        this.wasSectionViewed = wasSectionViewed;
    }

    @Override
    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public String getCardName() {
        // Type 0 names a direct ad; any other value reports ad-programatic.
        if (adType == 0) {
            return "ad-direct";
        } else {
            return "ad-programatic";
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(superStateKey, super.onSaveInstanceState());
        bundle.putBoolean(didAdFailKey, didAdFail);
        bundle.putBoolean(wasViewedKey, wasSectionViewed);
        bundle.putInt(adTypeKey, adType);
        bundle.putInt(rowKey, row);
        bundle.putBoolean(isDisabledKey, isDisabled);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unwrapped; any other state goes to the superclass unchanged.
        if (state instanceof Bundle) {
            savedState = (Bundle) state;
            state = savedState.getParcelable(superStateKey);
            didAdFail = savedState.getBoolean(didAdFailKey, false);
            wasSectionViewed = savedState.getBoolean(wasViewedKey);
            adType = savedState.getInt(adTypeKey);
            row = savedState.getInt(rowKey);
            isDisabled = savedState.getBoolean(isDisabledKey);
        }
        super.onRestoreInstanceState(state);
    }

    private void clearAdViews() {
        AdBannerHelper.destroy(adView);

        if (loadingContainer != null) {
            loadingContainer.removeAllViews();
        }
    }

    private void initViews() {
        // The layout is inflated into this view itself, so the ids below are found among its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_ad_container, this, true);
        ViewInjector.inject(this);

        adLayout = findViewById(R.id.home_ad_layout);

        loadingContainer = findViewById(R.id.home_ad_loading_container);

        innerTitle = findViewById(R.id.home_ad_inner_title);
        outerTitle = findViewById(R.id.home_ad_outer_title);

        setOrientation(VERTICAL);
        handler = new Handler();

        // Children, the banner included, never receive focus, and the container is not focusable
        // either.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void loadAd() {
        // A failed ad is hidden for good unless retries are allowed.
        if (didAdFail && !retryAdLoadOnAttach) {
            ViewUtils.hide(this);
            return;
        }
        // Without an outside listener nothing is requested and visibility is left as it was.
        if (listener == null) {
            return;
        }
        if (initializeAsVisible) {
            ViewUtils.show(this);
        } else {
            ViewUtils.hide(this);
        }

        final Ad ad = adRepository.getAd(adOrigin);
        AdBannerModel.Builder builder = new AdBannerModel.Builder()
                .setListener(internalListener)
                .setAd(ad)
                .setLocation(adConfig.getLocation() == null ? null : new GPSLocation(adConfig.getLocation()));

        if (ListUtils.isEmpty(adSizeList)) {
            builder.setAdSize(ad.getAdSize());
        } else {
            builder.setAdBannerTypes(adSizeList);
        }

        final AdBannerModel request = builder.build();

        // The previous ad view is destroyed before a new one replaces it (and taken out of the container, as
        // clearAdViews does; it stayed, so each arrival home stacked another banner).
        clearAdViews();

        adView = AdBannerHelper.create(request, true);
        // When no banner can be created, the container hides and stays marked failed, so a later
        // load reports failure without trying again.
        if (adView == null) {
            adLayout.removeAllViews();
            ViewUtils.hide(this);
            didAdFail = true;
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Width fills the container, height wraps the banner, and the banner is centred in
        // loadingContainer.
        loadingContainer.addView(adView, params);

        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Only one timeout is pending at a time: each load clears the previous one before posting
        // a new one.
        HandlerUtils.removeAllCallbacks(handler);
        // After 15,000 ms without onAdReady or onFailure, the load is treated as failed, which
        // hides the banner and notifies the listener.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                internalListener.onFailure();
            }
        }, TimeUnit.SECONDS.toMillis(15));
    }

    public void setDidAdFail(boolean failed) {
        didAdFail = failed;
    }

    public void setInitializeAsVisible(boolean isVisible) {
        initializeAsVisible = isVisible;
    }

    public void setRetryAdLoadOnAttach(boolean retry) {
        retryAdLoadOnAttach = retry;
    }

    public void setAdSizeList(List<Integer> adSizes) {
        adSizeList = adSizes;
    }

    public void setListener(AdListener l) {
        listener = l;
    }

    public void setAdOrigin(int adOriginType) {
        adOrigin = adOriginType;
    }

    public void setRefreshingListener(RefreshableAd.RefreshListener l) {
    }

    /** A card of the older home, which loads its ad as it sets the card up: added, nothing more; reset, it loads again. */
    @Override
    public void onAdded() {
    }

    @Override
    public void reset() {
        // Runs loadAd through reload, reusing the internalListener set by the last load.
        reload();
    }
}

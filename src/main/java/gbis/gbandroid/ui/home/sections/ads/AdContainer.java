/*
 * Shows a single banner ad on the home screen and hides the whole section when the ad cannot be
 * shown. Both start() and refresh() lead to loadAd(). loadAd() builds an AdBannerModel from the ad
 * for adOrigin and the current location, swaps a newly created ad view into adLoadingContainer and
 * arms a 15-second timeout on the shared handler. internalListener receives the load, the failure
 * or the timeout, clears that handler and passes the outcome to the outside listener. The
 * didAdFail flag survives instance-state save and restore, so a restarted section replays the
 * failure instead of loading again. release() nulls the handler and both listeners, so it belongs
 * at the end of the section's life.
 */
package gbis.gbandroid.ui.home.sections.ads;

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

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.AdBannerModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdManager;
import unnamed.App;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.HandlerUtils;
import unnamed.HomeSection;
import unnamed.LocationProvider;
import unnamed.Pausable;
import unnamed.Releasable;
import unnamed.Resumable;
import com.solbetor.mobile.common.utils.ViewUtils;

public class AdContainer extends LinearLayout implements HomeSection, Releasable, Pausable, Resumable {
    @BindView
    public LinearLayout adLayout;
    @BindView
    public TextView innerTitle;
    @BindView
    public TextView outerTitle;
    @BindView
    public RelativeLayout adLoadingContainer;
    @BindDimen
    public int margins;

    /**
     * Both keys are prefixed with the canonical class name, so this view's entries in its state
     * Bundle stay distinct.
     */
    public static final String SUPER_STATE_KEY = AdContainer.class.getCanonicalName() + ".superState";
    public static final String DID_AD_FAIL_KEY = AdContainer.class.getCanonicalName() + ".didAdFail";

    private int adOrigin;
    /**
     * Set by every failure path: the listener callback, the timeout, or a null ad view. start(),
     * loadAd() and hasFailed() read it, and it is saved with the instance state.
     */
    private boolean didAdFail = false;
    /**
     * With the default of true, refresh() can retry a failed ad; with false, loadAd() only hides
     * the section once didAdFail is set.
     */
    private boolean retryAdLoadOnAttach = true;
    /**
     * Decides whether loadAd() shows or hides the whole section before the ad arrives;
     * internalListener only toggles adView itself.
     */
    private boolean initializeAsVisible = true;
    /**
     * loadAd() does nothing while this is null, so setListener must be called before start() or
     * refresh() for any ad to load.
     */
    private AdManager.AdListener adListener;
    private LocationProvider adSettings = App.getComponent().locationProvider();
    /**
     * Replaced on each loadAd() and handed to AdManager for pause, resume and destroy.
     */
    private View adView;
    private Bundle savedState;
    private Handler handler;
    /**
     * Optional override of banner sizes; null or empty falls back to the ad's own sizes.
     */
    private List<Integer> adSizeList;

    // Shows or hides the ad view, forwards the result and cancels the pending timeout
    private AdManager.AdListener internalListener = new AdManager.AdListener() {
        @Override
        public void onAdLoaded() {
            ViewUtils.show(adView);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            // Cancels the pending timeout so it cannot report a failure after a successful load.
            HandlerUtils.clear(handler);
        }

        @Override
        public void onAdFailed() {
            // Stays true until setDidAdFail(false) is called, so a later start() replays this
            // failure instead of loading.
            didAdFail = true;
            ViewUtils.hide(adView);
            if (adListener != null) {
                adListener.onAdFailed();
            }
            HandlerUtils.clear(handler);
        }
    };

    public AdContainer(final Context context) {
        super(context);
        initViews();
    }

    public AdContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void resume() {
        AdManager.resumeAd(adView);
    }

    @Override
    public void start() {
        // On a section that already failed, calling onAdFailed again re-hides the ad view and
        // re-notifies the listener without making a new request.
        if (!didAdFail) {
            loadAd();
        } else {
            internalListener.onAdFailed();
        }
    }

    @Override
    public void pause() {
        AdManager.pauseAd(adView);
    }

    @Override
    public void release() {
        // Destroys the ad and empties its container before dropping references; after this,
        // loadAd() does nothing because adListener is null.
        AdManager.destroyAd(adView);
        if (adLoadingContainer != null) {
            adLoadingContainer.removeAllViews();
        }
        HandlerUtils.clear(handler);
        adView = null;
        adListener = null;
        internalListener = null;
        handler = null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The super state is nested under SUPER_STATE_KEY so that onRestoreInstanceState can
        // unwrap it before passing it on.
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putBoolean(DID_AD_FAIL_KEY, didAdFail);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes straight to super; a missing flag defaults to false,
        // meaning not failed.
        if (state instanceof Bundle) {
            savedState = (Bundle) state;
            state = savedState.getParcelable(SUPER_STATE_KEY);
            didAdFail = savedState.getBoolean(DID_AD_FAIL_KEY, false);
        }
        super.onRestoreInstanceState(state);
    }

    public void setListener(AdManager.AdListener listener) {
        this.adListener = listener;
    }

    public void setAdOrigin(int adOrigin) {
        this.adOrigin = adOrigin;
    }

    @Override
    public void showDynamicContent() {
    }

    @Override
    public void showStaticContent() {

    }

    @Override
    public void refresh() {
        // Calls loadAd() directly, so unlike start() it can retry an ad that already failed while
        // retryAdLoadOnAttach is true.
        loadAd();
    }

    @Override
    public boolean hasFailed() {
        return didAdFail;
    }

    public void setRefreshingListener(RefreshingListener listener) {

    }

    private void initViews() {
        // The layout is inflated into this view before binding because ButterKnife looks up the
        // inflated children; the no-argument Handler uses the Looper of the constructing thread.
        LayoutInflater.from(getContext()).inflate(
            R.layout.component_home_ad_container, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        handler = new Handler();
    }

    private void loadAd() {
        // A failed ad stays hidden unless a retry on attach was requested
        if (!didAdFail || retryAdLoadOnAttach) {
            if (adListener != null) {
                if (initializeAsVisible) {
                    ViewUtils.show(this);
                } else {
                    ViewUtils.hide(this);
                }

                // The ad is looked up on every call, so a changed adOrigin takes effect on the
                // next load.
                final Ad ad = App.getComponent().dataManager().getAd(adOrigin);
                final AdBannerModel.Builder builder = new AdBannerModel.Builder()
                    .setListener(internalListener)
                    .setAd(ad)
                    .setLocation(adSettings.getLocation())
                    .setShouldShowAllSizes(true);

                // For example, a list from setAdSizeList replaces ad.getAdSizes(), while an empty
                // list keeps the ad's own sizes.
                if(!CollectionUtils.isEmpty(adSizeList)) {
                    builder.setAdBannerType(adSizeList);
                } else {
                    builder.setAdBannerType(ad.getAdSizes());
                }

                final AdBannerModel adBlockModel = builder.build();

                // The old view is destroyed and detached before the new one is created, so only
                // one ad view sits in the container.
                AdManager.destroyAd(adView);
                adLoadingContainer.removeView(adView);
                adView = AdManager.createAdView(adBlockModel, true);

                // A null view counts as an immediate failure: the section hides and is marked
                // failed, but adListener is not told and no timeout is armed.
                if (adView == null) {
                    adLayout.removeAllViews();
                    ViewUtils.hide(AdContainer.this);
                    didAdFail = true;
                } else {
                    // The ad fills the width, wraps its height and is centred in the loading
                    // container.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adLoadingContainer.addView(adView, params);
                    scheduleAdTimeout();
                }
            }
        } else {
            ViewUtils.hide(this);
        }
    }

    // Treats the ad as failed if it has not loaded within 15 seconds
    private void scheduleAdTimeout() {
        // Clearing first keeps at most one timeout pending across repeated loads; TimeUnit turns
        // 15 seconds into 15000 ms.
        HandlerUtils.clear(handler);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                internalListener.onAdFailed();
            }
        }, TimeUnit.SECONDS.toMillis(15));
    }

    public void hideInnerTitle() {
        innerTitle.setVisibility(GONE);
    }

    public void showInnerTitle() {
        innerTitle.setVisibility(VISIBLE);
    }

    public void hideOuterTitle() {
        outerTitle.setVisibility(GONE);
    }

    public void showOuterTitle() {
        outerTitle.setVisibility(VISIBLE);
    }

    /**
     * Lets a host reset the flag; passing false lets the next start() load normally.
     */
    public void setDidAdFail(boolean didAdFail) {
        this.didAdFail = didAdFail;
    }

    public void setInitializeAsVisible(boolean initializeAsVisible) {
        this.initializeAsVisible = initializeAsVisible;
    }

    public void setRetryAdLoadOnAttach(boolean retryAdLoadOnAttach) {
        this.retryAdLoadOnAttach = retryAdLoadOnAttach;
    }

    public void setAdSizeList(List<Integer> adSizeList) {
        this.adSizeList = adSizeList;
    }
}

/*
 * Drives the broadcast screen from one Broadcast: at ON_CREATE it pushes the icon, modal message,
 * sponsor and share options into a BroadcastView, then reports the broadcast as shown. After that
 * it answers the view's click callbacks by tracking analytics, firing a sponsor tracking pixel,
 * and asking the view to open URLs or deep links or to finish. Share picks arrive through
 * ShareListener.onShare and go back to the view as startShare. A BroadcastSettings flag records
 * whether the share view was opened and is read on creation to reopen it.
 */
package com.solbetor.mobile.main.ui.broadcast;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.di.UrlHandler;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.entities.Sponsor;
import com.solbetor.mobile.webservices.simplewebservices.queries.trackingpixel.TrackingPixelQuery;

import unnamed.AnalyticsDelegate;
import unnamed.BroadcastController;
import unnamed.ClickEvent;
import unnamed.ListUtils;
import unnamed.R;
import unnamed.ViewModelDelegate;

public class BroadcastPresenter implements LifecycleObserver, BroadcastController.ShareListener {

    private final BroadcastView view;
    private final ViewModelDelegate serviceLocator;
    private final AnalyticsDelegate analytics;
    private final UrlHandler urlHandler;
    private final Broadcast broadcast;

    /**
     * Assigned only in onCreate, after the null check on broadcast, so showShareViewIfReady and
     * onShareViewReady depend on onCreate having run with a broadcast.
     */
    private BroadcastSettings broadcastSettings;

    /**
     * Registering with the lifecycle here is what makes onCreate run. A null broadcast calls
     * finish at once, but the observer is still added, so onCreate checks again and calls finish a
     * second time.
     */
    BroadcastPresenter(
            BroadcastView view,
            ViewModelDelegate serviceLocator,
            AnalyticsDelegate analytics,
            UrlHandler urlHandler,
            LifecycleOwner lifecycleOwner,
            Broadcast broadcast) {
        this.view = view;
        this.serviceLocator = serviceLocator;
        this.analytics = analytics;
        this.urlHandler = urlHandler;
        this.broadcast = broadcast;

        if (broadcast == null) {
            view.finish();
        }

        lifecycleOwner.getLifecycle().addObserver(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (broadcast == null) {
            view.finish();
            return;
        }

        // The settings object is looked up by class through the service locator and cast; it has
        // to be set before showShareViewIfReady reads it below.
        broadcastSettings = (BroadcastSettings) serviceLocator.get(BroadcastSettings.class);
        bindBroadcastType();
        bindModal();
        bindSponsor();
        bindShares();
        showShareViewIfReady();

        // Reported only after all binding, so a screen closed early for a null broadcast is never
        // counted as shown.
        BroadcastTracker.onBroadcastShown(this.broadcast, view.getAnalyticsSource());
    }

    private void bindBroadcastType() {
        if (broadcast == null) {
            return;
        } else {
            // Types 1, 2 and 4 each pick an icon; any other value, such as 3, makes no
            // setIconImage call.
            switch (broadcast.getBroadcastType()) {
                case 1:
                    view.setIconImage(R.drawable.broadcast_general);
                    break;
                case 2:
                    view.setIconImage(R.drawable.broadcast_price_hike);
                    break;
                case 4:
                    view.setIconImage(R.drawable.broadcast_advertisement);
                    break;
                default:
                    break;
            }
        }
    }

    private void bindShares() {
        // Null or empty shares hide the share section; otherwise the view receives the list and
        // decides itself whether the share button shows.
        if (broadcast == null || ListUtils.isEmpty(broadcast.getShares())) {
            view.hideShares();
            return;
        }

        view.showShares(broadcast.getShares());
    }

    private void bindModal() {
        if (!hasModal() || broadcast == null || broadcast.getModal() == null) {
            return;
        }

        view.setMessage(broadcast.getModal().getDetails());
        if (broadcast.getModal().getDetailsColor() != null) {
            // The colour must be in a format Color.parseColor accepts, such as #RRGGBB, or it
            // throws IllegalArgumentException; a null colour leaves the view's current colour.
            view.setMessageColor(Color.parseColor(broadcast.getModal().getDetailsColor()));
        }
    }

    private void bindSponsor() {
        if (!hasSponsor() || broadcast == null || broadcast.getSponsor() == null) {
            return;
        }

        view.setSponsorText(broadcast.getSponsor().getTitle());
        if (broadcast.getSponsor().getTitleColor() != null) {
            // Same colour precondition as the modal: the title colour must parse, and a null
            // colour skips the call.
            view.setSponsorTextColor(Color.parseColor(broadcast.getSponsor().getTitleColor()));
        }

        // The image is requested only for a non-empty URL.
        if (hasSponsorImage()) {
            view.setSponsorImage(broadcast.getSponsor().getImageUrl());
        }
    }

    private void showShareViewIfReady() {
        // Reopens the expanded share view when the stored flag is set; otherwise the share button
        // stays as showShares left it.
        if (broadcastSettings.isShareViewOpened()) {
            view.showShareView();
        }
    }

    public void close() {
        view.finish();
    }

    public void onShareViewReady() {
        // The flag is stored before showing, so a later showShareViewIfReady that reads these
        // settings reopens the view.
        broadcastSettings.setShareViewOpened(true);
        view.showShareView();
    }

    public void onSponsorClick() {
        if (broadcast == null) {
            return;
        }

        // The steps run in order: the click event with the broadcast id, then the sponsor's
        // tracking pixel, then navigation. For example, with clickUrl "" the click and pixel are
        // still recorded, but the method returns before finish, so the screen stays open.
        analytics.trackEvent(new ClickEvent(view.getAnalyticsSource(), "Sponsor_Image", broadcast.getId()));
        Sponsor sponsor = broadcast.getSponsor();
        trackSponsorImpression(sponsor);

        if (sponsor.getClickUrl() == null || sponsor.getClickUrl().equals("")) {
            return;
        }

        // Deep links open in the app without a Sponsor action, while other URLs record the Sponsor
        // action and go to openUrl; both paths then finish the screen.
        if (urlHandler.isDeepLink(view.getViewContext(), sponsor.getClickUrl())) {
            view.openDeepLink(sponsor.getClickUrl());
        } else {
            analytics.trackAction(view.getAnalyticsSource(), "Sponsor");
            view.openUrl(sponsor.getClickUrl());
        }
        view.finish();
    }

    public void onModalClick() {
        if (broadcast == null) {
            return;
        }

        // Unlike the sponsor path, a modal click never finishes the screen, and it does nothing
        // when the modal or its click URL is missing or empty.
        if (hasModalClickUrl()) {
            analytics.trackAction(view.getAnalyticsSource(), "Modal_Click");
            view.openUrl(broadcast.getModal().getClickUrl());
        }
    }

    @Override
    public void onShare(Share share) {
        view.startShare(share);
    }

    private void trackSponsorImpression(Sponsor sponsor) {
        // The pixel is visited only for a non-null sponsor with a non-empty tracking URL.
        if (sponsor != null && !TextUtils.isEmpty(sponsor.getTrackingUrl())) {
            TrackingPixelQuery.visit(sponsor.getTrackingUrl());
        }
    }

    private boolean hasModal() {
        return broadcast != null && broadcast.getModal() != null;
    }

    private boolean hasModalClickUrl() {
        return broadcast != null && hasModal() && !TextUtils.isEmpty(broadcast.getModal().getClickUrl());
    }

    private boolean hasSponsor() {
        return broadcast != null && broadcast.getSponsor() != null;
    }

    private boolean hasSponsorImage() {
        return broadcast != null && hasSponsor() && !TextUtils.isEmpty(broadcast.getSponsor().getImageUrl());
    }
}

/*
 * Drives the broadcast screen from a single Broadcast. It observes the owner's lifecycle and, on
 * create, pushes icon, modal details, sponsor and shares into the BroadcastView, then shows the
 * shares again if the view model says they were already revealed. The view model is fetched only
 * in onCreate, so onRevealSharesClicked and showSharesIfLoaded depend on onCreate having run
 * first. Taps from the view come back here to record analytics, fire the sponsor tracking pixel
 * and open URLs or deep links, while share selections are handed back to the view. A null
 * broadcast finishes the view in both the constructor and onCreate.
 */
package com.solbetor.ui.broadcast;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solbetor.mobile.analytics.events.ClickedSponsorEvent;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.TrackingPixelQuery;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.entities.Sponsor;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.ui.DrawableIds;
import com.solbetor.ui.NavigationHelper;

import unnamed.AnalyticsDelegate;
import unnamed.ViewModelDelegate;

public class BroadcastPresenter implements NavigationHelper.ShareListener, DefaultLifecycleObserver {

    private final BroadcastView view;
    private final DeepLinkDelegate urlHandler;
    private final TrackingPixelQuery trackingHandler;

    private final AnalyticsDelegate analytics;
    private final ViewModelDelegate viewModelProvider;

    private final Broadcast broadcast;

    private BroadcastViewModel viewModel;

    /**
     * Registering as an observer makes the lifecycle deliver onCreate, including a catch-up call
     * if the owner is already created. The null check finishes early, but registration still
     * happens.
     */
    BroadcastPresenter(@NonNull BroadcastView view, @NonNull ViewModelDelegate viewModelProvider, @NonNull AnalyticsDelegate analytics, @NonNull DeepLinkDelegate urlHandler, @NonNull LifecycleOwner owner, Broadcast broadcast, @NonNull TrackingPixelQuery trackingHandler) {
        this.view = view;
        this.viewModelProvider = viewModelProvider;
        this.analytics = analytics;
        this.urlHandler = urlHandler;
        this.broadcast = broadcast;
        this.trackingHandler = trackingHandler;
        if (broadcast == null) {
            view.finish();
        }
        owner.getLifecycle().addObserver(this);
    }

    private boolean hasModal() {
        return broadcast != null && broadcast.getModal() != null;
    }

    private boolean hasModalClickUrl() {
        // Re-checks hasModal so getModal() is non-null before its click URL is read.
        return broadcast != null && hasModal() && !TextUtils.isEmpty(broadcast.getModal().getClickUrl());
    }

    private boolean hasSponsor() {
        return broadcast != null && broadcast.getSponsor() != null;
    }

    private boolean hasSponsorImage() {
        return broadcast != null && hasSponsor() && !TextUtils.isEmpty(broadcast.getSponsor().getImageUrl());
    }

    private void trackSponsor(Sponsor sponsor) {
        // The tracking pixel fires only when a non-empty tracking URL exists.
        if (sponsor != null && !TextUtils.isEmpty(sponsor.getTrackingUrl())) {
            trackingHandler.track(sponsor.getTrackingUrl());
        }
    }

    private void updateIcon() {
        if (broadcast == null) {
            return;
        }
        // Types 1, 2 and 4 map to their icons; any other type leaves the icon unchanged.
        switch (broadcast.getBroadcastType()) {
            case 1:
                view.setIcon(DrawableIds.icon_broadcast_type_1);
                break;
            case 2:
                view.setIcon(DrawableIds.icon_broadcast_type_2);
                break;
            case 4:
                view.setIcon(DrawableIds.icon_broadcast_type_4);
                break;
        }
    }

    private void updateModal() {
        if (hasModal() && broadcast != null && broadcast.getModal() != null) {
            this.view.setDetails(this.broadcast.getModal().getDetails());
            // Colour strings such as "#FF0000" go through Color.parseColor, and a string it cannot
            // parse throws IllegalArgumentException. A null colour keeps the layout default.
            if (this.broadcast.getModal().getDetailsColor() != null) {
                this.view.setDetailsColor(Color.parseColor(this.broadcast.getModal().getDetailsColor()));
            }
        }
    }

    private void updateShares() {
        if (broadcast != null && !CollectionUtils.isNullOrEmpty(broadcast.getShares())) {
            view.setShares(this.broadcast.getShares());
        } else {
            view.hideShares();
        }
    }

    private void updateSponsor() {
        if (hasSponsor() && broadcast != null && this.broadcast.getSponsor() != null) {
            view.setSponsorTitle(this.broadcast.getSponsor().getTitle());
            if (this.broadcast.getSponsor().getTitleColor() != null) {
                view.setSponsorTitleColor(Color.parseColor(this.broadcast.getSponsor().getTitleColor()));
            }
            // Only a non-empty image URL is passed to the view.
            if (hasSponsorImage()) {
                view.setSponsorImage(this.broadcast.getSponsor().getImageUrl());
            }
        }
    }

    /**
     * viewModel is assigned only in onCreate. Calling this earlier throws NullPointerException.
     */
    private void showSharesIfLoaded() {
        // The flag lives in the view model, so shares revealed before a configuration change are
        // shown again on recreation.
        if (viewModel.isSharesRevealed()) {
            this.view.showShares();
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (broadcast == null) {
            view.finish();
            return;
        }
        // Must come before showSharesIfLoaded, which reads the view model. The update calls bind
        // the data before the shares may be shown.
        viewModel = (BroadcastViewModel) viewModelProvider.getViewModel(BroadcastViewModel.class);
        updateIcon();
        updateModal();
        updateSponsor();
        updateShares();

        showSharesIfLoaded();

        // trackViewed runs on every onCreate, including after recreation.
        BroadcastTracker.trackViewed(broadcast, view.getAnalyticsSource());
    }


    @Override
    public void onShareSelected(Share share) {
        // Share taps from ShareViewGroup arrive here and are handed to the view, which performs
        // the share.
        view.onShareClicked(share);
    }

    public void onCloseClicked() {
        view.finish();
    }

    public void onModalClicked() {
        if (broadcast == null) {
            return;
        }
        // Without a click URL the tap does nothing, and no click is tracked.
        if (hasModalClickUrl()) {
            analytics.trackClick(view.getAnalyticsSource(), "Modal_Click");
            view.openUrl(this.broadcast.getModal().getClickUrl());
        }
    }


    /**
     * Requires viewModel, which is assigned in onCreate.
     */
    public void onRevealSharesClicked() {
        // Remember that the shares were revealed so they stay visible after recreation
        viewModel.setSharesRevealed(true);

        view.showShares();
    }

    public void onSponsorClicked() {
        if (broadcast == null) {
            return;
        }
        // The sponsor click event is sent even if there is no sponsor or click URL.
        analytics.sendEvent(new ClickedSponsorEvent(view.getAnalyticsSource(), "Sponsor_Image", broadcast.getId()));

        Sponsor sponsor = this.broadcast.getSponsor();
        trackSponsor(sponsor);
        if (sponsor != null && sponsor.getClickUrl() != null && !sponsor.getClickUrl().equals("")) {
            // Deep links open in the app without the "Sponsor" click tracking; other URLs are
            // tracked and sent to the browser.
            if (urlHandler.isDeepLink(view.getContext(), sponsor.getClickUrl())) {
                view.openDeepLink(sponsor.getClickUrl());
            } else {
                analytics.trackClick(view.getAnalyticsSource(), "Sponsor");
                view.openUrl(sponsor.getClickUrl());
            }

            // The screen closes after either kind of navigation; with no click URL it stays open.
            view.finish();
        }
    }
}

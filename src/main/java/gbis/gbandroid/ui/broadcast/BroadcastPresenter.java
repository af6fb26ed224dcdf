/*
 * Drives a broadcast screen from a `Broadcast` entity. The constructor registers the presenter as
 * a lifecycle observer. On `ON_CREATE` it fetches the view model, fills in the icon, modal,
 * sponsor and message, refreshes if the view model asks for it, and records an impression. A null
 * broadcast finishes the view, both at construction and again in `onCreate`. Sponsor and modal
 * clicks send analytics and open their links, and shares are passed straight to the view.
 */
package gbis.gbandroid.ui.broadcast;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.entities.Sponsor;
import com.solbetor.mobile.webservices.simplewebservices.queries.trackingpixel.TrackingPixelQuery;

import gbis.gbandroid.R;

import unnamed.Analytics;
import unnamed.BroadcastTracker;
import unnamed.BroadcastView;
import unnamed.Intents;
import unnamed.ShareSupport;
import unnamed.StringHelper;
import unnamed.TrackingEvent;
import unnamed.ViewModelDelegate;

public class BroadcastPresenter implements LifecycleObserver, ShareSupport.Listener {
    private final BroadcastView view;
    private final ViewModelDelegate viewModelFactory;
    private final Broadcast broadcast;

    private BroadcastViewModel viewModel;

    public BroadcastPresenter(BroadcastView view,
                              ViewModelDelegate viewModelFactory,
                              LifecycleOwner lifecycleOwner,
                              @Nullable Broadcast broadcast) {
        super();
        this.view = view;
        this.viewModelFactory = viewModelFactory;
        this.broadcast = broadcast;
        // Finishing here does not stop construction, so the observer is still registered and
        // `onCreate` must repeat the null check.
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
        // `viewModel` is set only here, so `onRefresh` and `refreshViewState` depend on `onCreate`
        // having run with a non-null broadcast.
        viewModel = viewModelFactory.get(BroadcastViewModel.class);
        applyIcon();
        applyModal();
        applySponsor();
        applyMessage();
        refreshViewState();
        BroadcastTracker.trackBroadcastImpression(broadcast, view.getContext());
    }

    private void applyIcon() {
        if (broadcast == null) {
            return;
        }

        // Type code: 1, 2 and 4 choose a drawable, while 3 or any other value leaves the view's
        // icon as it is.
        switch (broadcast.b()) {
            case 1:
                view.setIcon(R.drawable.broadcast_general);
                break;
            case 2:
                view.setIcon(R.drawable.broadcast_price_hike);
                break;
            case 3:
                break;
            case 4:
                view.setIcon(R.drawable.broadcast_advertisement);
                break;
        }
    }

    private void applyMessage() {
        // A message that `StringHelper` counts as blank hides the message area instead of showing
        // empty text.
        if (broadcast == null || StringHelper.isBlank(broadcast.h())) {
            view.hideMessage();
        } else {
            view.setMessage(broadcast.h());
        }
    }

    private void applyModal() {
        // The modal colour goes through `Color.parseColor`, which throws
        // `IllegalArgumentException` for a string it cannot parse, for example "blue-ish"; a null
        // colour keeps the view's default.
        if (!hasModal() || broadcast == null || broadcast.f() == null) {
            return;
        }

        view.setModalMessage(broadcast.f().a());

        if (broadcast.f().b() != null) {
            view.setModalColor(Color.parseColor(broadcast.f().b()));
        }
    }

    private void applySponsor() {
        if (!hasSponsor() || broadcast == null || broadcast.g() == null) {
            return;
        }

        view.setSponsorName(broadcast.g().b());

        if (broadcast.g().c() != null) {
            view.setSponsorColor(Color.parseColor(broadcast.g().c()));
        }

        // The description is shown only when the sponsor's `a()` text is non-empty.
        if (hasSponsorLink()) {
            view.setSponsorDescription(broadcast.g().a());
        }
    }

    private void refreshViewState() {
        if (viewModel.needsRefresh()) {
            view.refresh();
        }
    }

    public final void close() {
        view.finish();
    }

    public final void onRefresh() {
        viewModel.refresh();
        view.refresh();
    }

    public final void onSponsorClick() {
        if (broadcast == null) {
            return;
        }

        // The click is counted, with `broadcast.a()` as its label, before the sponsor is checked,
        // so it is recorded even when the broadcast has no sponsor.
        Analytics.getInstance().getTracker().track(new TrackingEvent(view.getContext(), "Sponsor_Image", broadcast.a()));

        Sponsor sponsor = broadcast.g();
        // The tracking pixel fires even if no link follows.
        trackSponsorImpression(sponsor);
        // Without a non-empty `e()` link the screen stays open; with one, it finishes after either
        // way of opening the link.
        if (sponsor != null && sponsor.e() != null && !sponsor.e().equals("")) {
            Intent sponsorIntent = Intents.fromUrl(view.getActivity(), sponsor.e());

            // `Intents.fromUrl` may return null; the code then falls back to opening `e()` as a
            // URL and tracks "Sponsor" only on that path.
            if (sponsorIntent != null) {
                view.startActivity(sponsorIntent);
            } else {
                Analytics.getInstance().getTracker().track("Sponsor");
                view.openUrl(sponsor.e());
            }

            view.finish();
        }
    }

    public final void onModalClick() {
        if (broadcast == null) {
            return;
        }

        // `hasModalLink` ensures that `f().c()` is non-empty, so `openUrl` never receives an empty
        // link.
        if (hasModalLink()) {
            Analytics.getInstance().getTracker().track("Modal_Click");
            view.openUrl(broadcast.f().c());
        }
    }

    @Override
    public final void onShare(Share share) {
        view.share(share);
    }

    private static void trackSponsorImpression(Sponsor sponsor) {
        // Skips sponsors whose `d()` value is null or empty; otherwise that value is passed to
        // `TrackingPixelQuery`.
        if (sponsor == null || TextUtils.isEmpty(sponsor.d())) {
            return;
        }
        TrackingPixelQuery.a(sponsor.d());
    }

    private boolean hasModal() {
        return broadcast != null && broadcast.f() != null;
    }

    private boolean hasModalLink() {
        return broadcast != null && hasModal() && !TextUtils.isEmpty(broadcast.f().c());
    }

    private boolean hasSponsor() {
        return broadcast != null && broadcast.g() != null;
    }

    private boolean hasSponsorLink() {
        return broadcast != null && hasSponsor() && !TextUtils.isEmpty(broadcast.g().a());
    }
}

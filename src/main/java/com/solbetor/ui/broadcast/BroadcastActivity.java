/*
 * Displays a single broadcast screen and acts as the passive view for BroadcastPresenter. The
 * presenter pushes icon, details, sponsor and share data in through the BroadcastView setters, and
 * each tap wired in onConnectViews is passed straight back to a presenter method. Shares start
 * behind a placeholder; tapping it asks the presenter to reveal them, and the presenter then calls
 * showShares to fade the share group in. A share tap travels from ShareViewGroup to the presenter,
 * back to onShareClicked, and on to NavigationHelper. The helper's attach, resume, pause, destroy
 * and activity-result hooks are driven from this activity's lifecycle.
 */
package com.solbetor.ui.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.BrowserUtils;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.ui.LayoutIds;
import com.solbetor.ui.NavigationHelper;
import com.solbetor.ui.NavigationTarget;
import com.solbetor.ui.ViewIds;
import com.solbetor.ui.deeplinks.DeepLinkActivity;

import java.util.ArrayList;

import kotlin.Unit;

import unnamed.AnalyticsSource;

public class BroadcastActivity extends BaseActivity implements BroadcastView {

    private ImageView iconView, closeButton, sponsorImageView;
    private TextView detailsView, sponsorTitleView;
    private View placeholderView;
    private ShareViewGroup shareGroup;
    private ViewGroup noSharesView;
    private LinearLayout modalButton;

    /**
     * Must be set before any tap handler or setShares runs, since each of them passes through to
     * it.
     */
    BroadcastPresenter presenter;
    /**
     * Owns share navigation: it is attached in onPreCreate and then follows this activity's
     * resume, pause, destroy and result callbacks.
     */
    private NavigationHelper helper = new NavigationHelper();
    /**
     * Handed unchanged to NavigationHelper.share for each selected share.
     */
    NavigationTarget shareActionHandler;

    /**
     * Stores the broadcast as a Parcelable extra under the key "Broadcast". The cast throws
     * ClassCastException if the Broadcast instance does not implement Parcelable.
     */
    public static Intent newIntent(Context context, Broadcast item) {
        Intent intent = new Intent(context, BroadcastActivity.class);
        intent.putExtra("Broadcast", (Parcelable) item);
        return intent;
    }

    /**
     * These tap callbacks return Kotlin's Unit type so they can be passed as method references to
     * ViewUtils.setOnClick in onConnectViews; each one only delegates.
     */
    private Unit onCloseTapped() {
        finishBroadcast();
        return null;
    }

    private Unit onDismissTapped() {
        dismissModal();
        return null;
    }

    private Unit onSponsorImageTapped() {
        openSponsor();
        return null;
    }

    /**
     * Image and title taps both lead to the same sponsor action.
     */
    private Unit onSponsorTitleTapped() {
        openSponsor();
        return null;
    }

    private Unit onModalTapped() {
        openModalUrl();
        return null;
    }

    @Override
    public void setSponsorImage(String imageUrl) {
        // A null or empty URL hides the image; otherwise the image is loaded using the application
        // context rather than this activity.
        if (TextUtils.isEmpty(imageUrl)) {
            ViewUtils.hide(sponsorImageView);
        } else {
            ImageLoaderFactory.with(getApplicationContext()).load(imageUrl).into(sponsorImageView);
        }
    }

    @Override
    public void setDetailsColor(int detailsColor) {
        detailsView.setTextColor(detailsColor);
    }

    @Override
    public void setShares(ArrayList<Share> shares) {
        // A non-empty list binds the presenter as listener and shows the placeholder that covers
        // the shares until tapped. A null or empty list clears the listener, so share views ignore
        // taps, then hides the share container.
        if (!CollectionUtils.isNullOrEmpty(shares)) {
            shareGroup.setShareListener(presenter);
            shareGroup.setShares(shares);
            ViewUtils.show(placeholderView);
        } else {
            shareGroup.setShareListener(null);
            hideShares();
        }
    }

    @Override
    public void setDetails(String details) {
        if (TextUtils.isEmpty(details)) {
            ViewUtils.hide(detailsView);
        } else {
            detailsView.setText(details);
        }
    }

    @Override
    public void openUrl(String url) {
        // Hands the URL to BrowserUtils with this activity as the launching context.
        BrowserUtils.openUrl(this, url);
    }

    @Override
    public void setSponsorTitleColor(int titleColor) {
        sponsorTitleView.setTextColor(titleColor);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_broadcast;
    }

    @Override
    protected int getSimpleMessageContainerId() {
        return ViewIds.simple_message_container;
    }

    @Override
    public void onShareClicked(Share share) {
        // Last hop of a share tap: ShareViewGroup calls the presenter's onShareSelected, which
        // calls back here, and the helper performs the share with shareActionHandler.
        helper.share(this, share, shareActionHandler);
    }

    @Override
    public void showShares() {
        // Reveal step: the placeholder is hidden and the share group shown, then its alpha
        // animates to fully opaque over 400 ms. The fade is only visible if the layout starts the
        // group below alpha 1.
        ViewUtils.hide(placeholderView);
        ViewUtils.show(shareGroup);
        shareGroup.animate().alpha(1f).setDuration(400);
    }

    @Override
    public void hideShares() {
        // Hides the container holding the shares, not just the share group, so the whole share
        // area disappears.
        ViewUtils.hide(noSharesView);
    }

    @Override
    public void openDeepLink(String deepLink) {
        // A null deep link is ignored; otherwise the intent built by DeepLinkActivity.createIntent
        // is started.
        if (deepLink != null) {
            startActivity(DeepLinkActivity.createIntent(this, deepLink));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the helper after the base class has handled it.
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onConnectViews() {
        super.onConnectViews();
        iconView = findViewById(ViewIds.broadcast_icon);
        detailsView = findViewById(ViewIds.broadcast_details);
        sponsorImageView = findViewById(ViewIds.broadcast_sponsor_image);
        sponsorTitleView = findViewById(ViewIds.broadcast_sponsor_title);
        shareGroup = findViewById(ViewIds.broadcast_shares);
        placeholderView = findViewById(ViewIds.broadcast_placeholder);
        noSharesView = findViewById(ViewIds.broadcast_shares_container);
        closeButton = findViewById(ViewIds.broadcast_close);
        modalButton = findViewById(ViewIds.broadcast_modal);

        // Each binding is registered with viewUnbinder from BaseActivity.
        ViewUtils.setOnClick(closeButton, viewUnbinder, this::onCloseTapped);
        // Tapping the placeholder is what reveals the shares, by way of dismissModal.
        ViewUtils.setOnClick(placeholderView, viewUnbinder, this::onDismissTapped);
        ViewUtils.setOnClick(sponsorImageView, viewUnbinder, this::onSponsorImageTapped);
        ViewUtils.setOnClick(sponsorTitleView, viewUnbinder, this::onSponsorTitleTapped);
        ViewUtils.setOnClick(modalButton, viewUnbinder, this::onModalTapped);
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before the base class destroy runs, mirroring attach, which runs
        // after super.onPreCreate.
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onPreCreate(@Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        super.onPreCreate(savedInstanceState, persistentState);
        helper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    protected void finishBroadcast() {
        // Closing is routed through the presenter, which finishes this view.
        this.presenter.onCloseClicked();
    }

    protected void openModalUrl() {
        this.presenter.onModalClicked();
    }

    @Override
    public void setSponsorTitle(String sponsorTitle) {
        if (TextUtils.isEmpty(sponsorTitle)) {
            ViewUtils.hide(sponsorTitleView);
        } else {
            sponsorTitleView.setText(sponsorTitle);
        }
    }

    protected void dismissModal() {
        // Routes to onRevealSharesClicked, which records the reveal in the view model and then
        // calls showShares.
        this.presenter.onRevealSharesClicked();
    }

    protected void openSponsor() {
        this.presenter.onSponsorClicked();
    }

    @Override
    public void setIcon(int id) {
        // Takes a drawable resource id that the presenter chooses from the broadcast type.
        this.iconView.setImageResource(id);
    }

    /**
     * Fixed analytics identifiers for this screen.
     */
    @NonNull
    @Override
    public String getScreenName() {
        return "Broadcast";
    }

    @NonNull
    @Override
    public String getAnalyticsContext() {
        return "App";
    }

    @NonNull
    @Override
    public AnalyticsSource getAnalyticsSource() {
        // The activity itself is the analytics source that the presenter attaches to tracked
        // events.
        return this;
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }
}

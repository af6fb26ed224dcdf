/*
 * Full-screen display of one Broadcast that binds its widgets, sends their clicks to a
 * BroadcastPresenter, and carries out the presenter's requests through the BroadcastView methods.
 * Resume, pause, destroy and activity results are forwarded to a BroadcastController owned by the
 * activity, which also performs shares. The presenter decides what appears, and this class only
 * shows, hides, colours and fills views and starts other screens. Share buttons live in a
 * ShareViewGroup, whose clicks go to the presenter and come back here as startShare.
 */
package com.solbetor.mobile.main.ui.broadcast;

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

import com.solbetor.mobile.common.di.ImageLoader;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.ui.deeplinks.DeepLinkActivity;

import java.util.ArrayList;

import kotlin.t;

import unnamed.AnalyticsSource;
import unnamed.BroadcastController;
import unnamed.ListUtils;
import unnamed.R;
import unnamed.UrlOpener;
import com.solbetor.mobile.common.utils.ViewUtils;

public class BroadcastActivity extends BaseActivity implements BroadcastView {

    /**
     * Target of every click handler and the listener handed to ShareViewGroup, so it must be
     * non-null before any view can be clicked.
     */
    BroadcastPresenter presenter;

    /**
     * Attached in onCreated, it then receives resume, pause, destroy and activity-result calls in
     * step with this activity.
     */
    private BroadcastController broadcastController = new BroadcastController();

    private ImageView iconImage;
    private TextView messageText;
    private ImageView sponsorImage;
    private TextView sponsorText;
    private ShareViewGroup shareViewGroup;
    private View shareButton;
    private ViewGroup shareLayout;
    private ImageView closeButton;
    private LinearLayout cardLayout;

    /**
     * Puts the broadcast under the extra key "Broadcast" as a Parcelable, so Broadcast must
     * implement Parcelable or the cast throws ClassCastException.
     */
    public static Intent createIntent(Context context, Broadcast broadcast) {
        Intent intent = new Intent(context, BroadcastActivity.class);
        intent.putExtra("Broadcast", (Parcelable) broadcast);
        return intent;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState, Bundle persistedState) {
        super.onCreated(savedInstanceState, persistedState);
        // Attaching during creation places it ahead of the onResume, onPause and onDestroy calls
        // that are forwarded to the controller later.
        broadcastController.attach(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        iconImage = (ImageView) findViewById(R.id.broadcast_icon_image);
        messageText = (TextView) findViewById(R.id.broadcast_message);
        sponsorImage = (ImageView) findViewById(R.id.broadcast_sponsor_image);
        sponsorText = (TextView) findViewById(R.id.broadcast_sponsor_text);
        shareViewGroup = (ShareViewGroup) findViewById(R.id.broadcast_share_view_group);
        shareButton = findViewById(R.id.broadcast_share_button);
        shareLayout = (ViewGroup) findViewById(R.id.broadcast_share_layout);
        closeButton = (ImageView) findViewById(R.id.broadcast_close_button);
        cardLayout = (LinearLayout) findViewById(R.id.broadcast_card_layout);

        // Clicks route as follows: the close button goes to presenter.close, the share button goes
        // to onShareViewReady, the sponsor image and sponsor text both go to onSponsorClick, and
        // the card body goes to presenter.onModalClick; note that the share button's handler is
        // the one named onModalClick.
        ViewUtils.setClickListener(closeButton, clickScope, this::onCloseClick);
        ViewUtils.setClickListener(shareButton, clickScope, this::onModalClick);
        ViewUtils.setClickListener(sponsorImage, clickScope, this::onSponsorImageClick);
        ViewUtils.setClickListener(sponsorText, clickScope, this::onSponsorTextClick);
        ViewUtils.setClickListener(cardLayout, clickScope, this::onCardClick);
    }

    /**
     * Each handler delegates and then returns null to satisfy the listener's return type.
     */
    private t onCloseClick() {
        closePresenter();
        return null;
    }

    private t onModalClick() {
        onShareViewReady();
        return null;
    }

    private t onSponsorImageClick() {
        onSponsorClick();
        return null;
    }

    private t onSponsorTextClick() {
        onSponsorClick();
        return null;
    }

    private t onCardClick() {
        onModalTap();
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        broadcastController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        broadcastController.onPause();
    }

    @Override
    protected void onDestroy() {
        // The controller is told before super.onDestroy, while resume and pause call super first
        // and then the controller.
        broadcastController.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        broadcastController.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void showShares(ArrayList<Share> shares) {
        // A non-empty list (as ListUtils.isEmpty judges it) sets the presenter as listener, fills
        // the group and reveals the share button. Otherwise the listener is cleared and the whole
        // share layout is hidden.
        if (!ListUtils.isEmpty(shares)) {
            shareViewGroup.setShareListener(presenter);
            shareViewGroup.setShares(shares);
            ViewUtils.show(shareButton);
        } else {
            shareViewGroup.setShareListener(null);
            hideShares();
        }
    }

    @Override
    public void showShareView() {
        // Swaps the share button for the share group, then fades the group to full opacity over
        // 400 ms; the ViewPropertyAnimator starts on its own without a start call.
        ViewUtils.hide(shareButton);
        ViewUtils.show(shareViewGroup);
        shareViewGroup.animate().alpha(1).setDuration(400);
    }

    @Override
    public void hideShares() {
        ViewUtils.hide(shareLayout);
    }

    @Override
    public void setIconImage(int resId) {
        iconImage.setImageResource(resId);
    }

    @Override
    public void setMessage(String message) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the text view and skips
        // setText.
        if (TextUtils.isEmpty(message)) {
            ViewUtils.hide(messageText);
            return;
        }

        messageText.setText(message);
    }

    @Override
    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    @Override
    public void setSponsorText(String sponsorText) {
        // Same rule as the message: null or empty hides the sponsor text view instead of setting
        // blank text.
        if (TextUtils.isEmpty(sponsorText)) {
            ViewUtils.hide(this.sponsorText);
            return;
        }

        this.sponsorText.setText(sponsorText);
    }

    @Override
    public void setSponsorTextColor(int color) {
        sponsorText.setTextColor(color);
    }

    @Override
    public void setSponsorImage(String imageUrl) {
        // An empty URL hides the image instead of starting a load.
        if (TextUtils.isEmpty(imageUrl)) {
            ViewUtils.hide(sponsorImage);
            return;
        }
        // The load uses the application context rather than the activity.
        ImageLoader.with(getApplicationContext()).load(imageUrl).into(sponsorImage);
    }

    /**
     * These four methods pass straight through to the presenter, and the click handlers above call
     * them rather than the presenter directly.
     */
    protected void closePresenter() {
        presenter.close();
    }

    protected void onShareViewReady() {
        presenter.onShareViewReady();
    }

    protected void onSponsorClick() {
        presenter.onSponsorClick();
    }

    protected void onModalTap() {
        presenter.onModalClick();
    }

    @Override
    public void openDeepLink(String deepLink) {
        // A null deep link is ignored; otherwise DeepLinkActivity starts on top, and this screen
        // stays open until the presenter calls finish.
        if (deepLink != null) {
            startActivity(DeepLinkActivity.createIntent(this, deepLink));
        }
    }

    @Override
    public void openUrl(String url) {
        UrlOpener.openUrl(this, url);
    }

    @Override
    public void startShare(Share share) {
        // The share is done by the controller, with this activity as the context.
        broadcastController.share(this, share);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broadcast;
    }


    @Override
    protected int getContainerId() {
        return R.id.simplemessage_container;
    }

    /**
     * Analytics context and screen name are fixed strings, and getAnalyticsSource returns the
     * activity itself, which the presenter passes to ClickEvent and trackAction.
     */
    @Override
    public String getAnalyticsContext() {
        return "App";
    }

    @Override
    public String getScreenName() {
        return "Broadcast";
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}

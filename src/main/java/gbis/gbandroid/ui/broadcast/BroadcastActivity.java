/*
 * Shows a single broadcast: a presenter built in initListeners reads the broadcast from the intent
 * extras, then fills the screen through the BroadcastView callbacks for icon, message, sponsor
 * name and image, and share options. The ShareController is created in the constructor and
 * attached once state is ready. It then follows the activity through resume, pause, activity
 * results, state saving and destroy. Clicks bound by ButterKnife go to the presenter, which
 * answers through startIntent, openUrl or share. Presenter and controller both write into the same
 * saved bundle and are restored from it in the order controller, then presenter.
 */
package gbis.gbandroid.ui.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.sharing.Share;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;

import unnamed.ActivityContext;
import unnamed.BroadcastPresenter;
import unnamed.BroadcastView;
import unnamed.ImageLoader;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.UrlOpener;
import unnamed.ShareController;

public class BroadcastActivity extends GbActivity implements BroadcastView {
    @BindView
    public TextView sponsorTextView;
    @BindView
    public ImageView iconImageView;
    @BindView
    public ImageView sponsorImageView;
    @BindView
    public TextView messageTextView;
    @BindView
    public ViewGroup shareLayout;
    @BindView
    public ShareViewGroup shareViewGroup;
    @BindView
    public View shareButton;

    /**
     * Created in the constructor and never reassigned, so it exists before onStateReady attaches
     * it and after onDestroy releases it.
     */
    private ShareController shareController;
    /**
     * Null until initListeners runs; it is the target of every click handler and becomes the share
     * listener of shareViewGroup.
     */
    private BroadcastPresenter presenter;
    /**
     * Holds the binding made in initViews so onDestroy can clear the bound view references.
     */
    private Unbinder unbinder;

    public static Intent createIntent(Context context, Broadcast broadcast) {
        // The presenter builds the intent, so the extras it writes are the same ones restoreState
        // reads back from intentExtras.
        return BroadcastPresenter.createIntent(context, broadcast);
    }

    public BroadcastActivity() {
        shareController = new ShareController();
    }

    @Override
    protected void onStateReady(@Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        super.onStateReady(savedInstanceState, persistentState);
        // Attaches only after the base class reports its state ready, so the controller sees a
        // fully restored activity.
        shareController.attach(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        presenter = new BroadcastPresenter(this);
        // intentExtras comes from GbActivity; the same restoreState is used for saved instance
        // state on recreation.
        presenter.restoreState(intentExtras);
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shareController.pause();
    }

    @Override
    protected void onDestroy() {
        // The controller is released first, then the view references are cleared, and the base
        // teardown runs last.
        shareController.release();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base handling so the controller can finish a share flow
        // it started.
        shareController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both writes happen before super, so the bundle holds presenter and controller state
        // together with the view hierarchy state.
        presenter.saveState(outState);
        shareController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored after super, controller first and presenter second, from the same bundle
        // written in onSaveInstanceState.
        shareController.restoreState(savedInstanceState);
        presenter.restoreState(savedInstanceState);
    }

    @Override
    public void showShares(ArrayList<Share> shares) {
        // Null or empty list clears the listener and hides the whole share layout. Otherwise the
        // presenter becomes the listener, and only the share button is shown; the share views
        // appear after showShareViews.
        if (!CollectionUtils.isEmpty(shares)) {
            shareViewGroup.setShareListener(presenter);
            shareViewGroup.setShares(shares);
            ViewUtils.show(shareButton);
        } else {
            shareViewGroup.setShareListener(null);
            hideShareLayout();
        }
    }

    @Override
    public void showShareViews() {
        ViewUtils.hide(shareButton);
        ViewUtils.show((View) shareViewGroup);
        // Fades the group toward full opacity over 400 ms; if its alpha is already 1, nothing
        // visibly changes.
        shareViewGroup.animate()
                .alpha(1)
                .setDuration(400);
    }

    @Override
    public void hideShareLayout() {
        ViewUtils.hide((View) shareLayout);
    }

    @Override
    public void setIcon(@DrawableRes int resId) {
        iconImageView.setImageResource(resId);
    }

    @Override
    public void setMessage(String message) {
        // An empty or null message hides the view instead of clearing it; the other branch only
        // sets text and does not show the view again.
        if (TextUtils.isEmpty(message)) {
            ViewUtils.hide(messageTextView);
        } else {
            messageTextView.setText(message);
        }
    }

    @Override
    public void setMessageColor(@ColorInt int color) {
        messageTextView.setTextColor(color);
    }

    @Override
    public void setSponsorName(String title) {
        // Same rule as setMessage: empty hides, non-empty only sets the text.
        if (TextUtils.isEmpty(title)) {
            ViewUtils.hide(sponsorTextView);
        } else {
            sponsorTextView.setText(title);
        }
    }

    @Override
    public void setSponsorColor(@ColorInt int color) {
        sponsorTextView.setTextColor(color);
    }

    @Override
    public void setSponsorImage(String url) {
        if (TextUtils.isEmpty(url)) {
            ViewUtils.hide(sponsorImageView);
        } else {
            // Loads through the application instance, center-cropped into the image view; an empty
            // or null URL hides the view instead.
            ImageLoader.with(GBApplication.getInstance())
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(sponsorImageView);
        }
    }

    @OnClick
    public void onCloseClick() {
        // Each click handler only forwards to the presenter, which decides what follows.
        presenter.closeClicked();
    }

    @OnClick
    public void onShareClick() {
        presenter.shareClicked();
    }

    @OnClick
    public void onSponsorClick() {
        presenter.sponsorClicked();
    }

    @OnClick
    public void onLayoutClick() {
        presenter.layoutClicked();
    }

    @Override
    public void startIntent(Intent intent) {
        // A null intent is ignored, so the presenter may pass null when there is nothing to
        // launch.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void openUrl(String url) {
        UrlOpener.open(url, this);
    }

    @Override
    public void share(Share share) {
        shareController.share(this, share);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_broadcast;
    }

    @Override
    public String getAnalyticsContext() {
        // Fixed labels reported for analytics.
        return "App";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Broadcast";
    }

    @Override
    public ActivityContext getActivityContext() {
        // The activity serves as both its own ActivityContext and Context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

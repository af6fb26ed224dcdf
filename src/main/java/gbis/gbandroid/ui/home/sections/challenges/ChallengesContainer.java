/*
 * A home-screen card for challenges, driven by a ChallengesPresenter that Dagger injects with a
 * module wrapping this view. The presenter calls back through ChallengesView to toggle loading, to
 * fill one of three mutually exclusive cards (dynamic challenge, static promo, no-location notice)
 * and to ask for location permission or services. Clicks and state save and restore are forwarded
 * to the presenter, except "view all", which goes straight to the outside listener. The hosting
 * context is cast to Activity, FragmentActivity and ActivityContext, so it must be all three.
 */
package gbis.gbandroid.ui.home.sections.challenges;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.entities.ChallengeRow;
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.ui.views.LineProgress;
import com.solbetor.mobile.main.ui.EnableLocationActivity;

import javax.inject.Inject;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.BitmapUtils;
import unnamed.ChallengesModule;
import unnamed.ChildStateful;
import unnamed.ChallengesPresenter;
import unnamed.ChallengesView;
import unnamed.DaggerChallengesComponent;
import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.HomeSection;
import unnamed.Loadable;
import unnamed.LocationUtils;
import unnamed.PermissionUtils;
import unnamed.Permissions;
import unnamed.Refreshable;
import unnamed.Releasable;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ChallengesContainer extends FrameLayout implements ChallengesView, Loadable, Releasable, ChildStateful, Refreshable {
    /**
     * Set by injection in initViews; only load() and setContentType() guard against null.
     */
    @Inject
    public ChallengesPresenter presenter;

    @BindView(R.id.older_home_challenge_image)
    public ImageView challengeImage;
    @BindView(R.id.older_home_challenges_view_all)
    public TextView viewAllButton;
    @BindView(R.id.challenge_go)
    public TextView goButton;
    @BindView(R.id.challenge_content)
    public ViewGroup contentLayout;
    @BindView(R.id.challenge_static)
    public LinearLayout staticChallenge;
    @BindView(R.id.challenge_dynamic)
    public LinearLayout dynamicChallenge;
    @BindView(R.id.challenge_no_location)
    public LinearLayout noLocationServicesCard;
    @BindView(R.id.challenge_title)
    public TextView titleTextView;
    @BindView(R.id.challenge_progress_line)
    public LineProgress homeChallengesLineProgress;
    @BindView(R.id.challenge_description)
    public TextView descriptionTextView;
    @BindDimen(R.dimen.challenge_image_size)
    public int imageSize;
    @BindView(R.id.challenges_progress)
    public ProgressBar progressBar;

    /**
     * Receives view-all requests from both the button and openAllChallenges(); may be null.
     */
    private ChallengesListener listener;
    /**
     * Notified every time hideLoading() runs and cleared in release().
     */
    private HomeSection.RefreshingListener refreshingListener;

    public ChallengesContainer(final Context context) {
        super(context);
        initViews();
    }

    public ChallengesContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChallengesContainer(final Context context, final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflate, then bind, then inject: binding needs the inflated children, and the module
     * receives this view after its fields are set.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_older_home_challenge_container,
                this);
        ButterKnife.bind(this);


        DaggerChallengesComponent.builder()
                .appComponent(App.getComponent())
                .challengesModule(new ChallengesModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void saveState(final Bundle savedState) {
        // The presenter writes into the same Bundle that the parent section uses for its own
        // state.
        presenter.saveState(savedState);
    }

    @Override
    public void restoreState(final Bundle bundle) {
        presenter.restoreState(bundle);
    }

    @Override
    public void load() {
        if (presenter != null) {
            presenter.load();
        }
    }

    @Override
    public void release() {
        // Only detaches the presenter; the view-all listener is kept.
        presenter.detach();
        refreshingListener = null;
    }

    @Override
    public void hideSection() {
        ViewUtils.hide(this);
    }

    @Override
    public void showLoading() {
        // Swaps the content for the spinner; hideLoading() reverses the swap.
        ViewUtils.hide(contentLayout);
        ViewUtils.show(progressBar);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(progressBar);
        ViewUtils.show(contentLayout);
        // Each load that ends in hideLoading() also ends a refresh cycle for the registered
        // listener.
        if (refreshingListener != null) {
            refreshingListener.onRefreshFinished();
        }
    }

    @Override
    public ActivityContext getAnalyticsSource() {
        // Fails with ClassCastException if the context does not implement ActivityContext.
        return (ActivityContext) getContext();
    }

    @Override
    public void requestLocation() {
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), EnableLocationActivity.class), 9030);
    }

    @Override
    public void hideViewAllButton() {
        ViewUtils.hide(viewAllButton);
    }

    @Override
    public void showViewAllButton() {
        ViewUtils.show(viewAllButton);
    }

    @Override
    public void openChallengeDetails(final WsChallenge challenge) {
        // The same transition name is set on the row, the image and the Pair, so the
        // shared-element animation can match the detail screen's header image; the result returns
        // to the Activity with request code 1928.
        final ChallengesDetailsInfo info = new ChallengesDetailsInfo();
        info.addChallengeRow(new ChallengeRow(challenge), "transition_name_challenge_header_image");
        final Intent intent = App.getComponent().getIntentDelegate().createChallengeDetailIntent(getContext(), info, 0,
                getAnalyticsSource().getAnalyticsContext());
        ViewCompat.setTransitionName(challengeImage,
                "transition_name_challenge_header_image");
        final ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity) getContext(),
                        new Pair<View, String>(challengeImage,
                                "transition_name_challenge_header_image"));
        ActivityCompat.startActivityForResult((Activity) getContext(), intent,
                1928, options.toBundle());
    }

    @Override
    public void openWinRegistration() {
        // overridePendingTransition must follow startActivity directly to apply to this launch.
        final Intent intent = WinRegisterActivity.newIntent(getContext(), 31);
        getContext().startActivity(intent);

        ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_bottom,
                R.anim.stay);
    }

    /**
     * The annotation only silences lint; Activity.requestPermissions exists only from API 23, and
     * the result arrives in the Activity's onRequestPermissionsResult with request code 5.
     */
    @TargetApi(23)
    @Override
    public void requestLocationPermission() {
        ((Activity) getContext()).requestPermissions(
                Permissions.LOCATION,
                5);
    }

    @Override
    public void openPermissionSettings() {
        PermissionUtils.openSettings(getContext(),
                "LOCATION_PERMISSION");
    }

    /**
     * The other two cards are hidden first; showing the section at the end undoes any earlier
     * hideSection().
     */
    @Override
    public void showChallenge(final WsChallenge challenge) {
        ViewUtils.hide(staticChallenge);
        ViewUtils.hide(noLocationServicesCard);
        ViewUtils.show(dynamicChallenge);

        setChallengesImage(challenge.getImageUrl());
        setChallengesTitle(challenge.getTitle());
        setChallengesDescription(challenge.getDescription());
        setHomeChallengesLineProgressBar(challenge);

        ViewUtils.show(this);
    }

    /**
     * Unlike the other two card methods, this one does not show the section itself, so it stays
     * hidden if hideSection() ran before.
     */
    @Override
    public void showStaticChallenge() {
        showStaticImage();
        ViewUtils.hide(progressBar);
        ViewUtils.show(staticChallenge);

        ViewUtils.hide(dynamicChallenge);
        ViewUtils.hide(noLocationServicesCard);
    }

    /**
     * The image and the view-all button are also hidden, leaving only the notice card.
     */
    @Override
    public void showNoLocationCard() {
        ViewUtils.hide(dynamicChallenge);
        ViewUtils.hide(staticChallenge);
        ViewUtils.hide(progressBar);
        ViewUtils.hide(challengeImage);

        hideViewAllButton();

        ViewUtils.show(noLocationServicesCard);
        ViewUtils.show(this);
    }

    @Override
    public boolean hasLocationPermission() {
        return PermissionUtils.hasLocationPermission(getContext());
    }

    @Override
    public boolean isLocationEnabled() {
        return App.getInstance().getLocationProvider().isLocationServicesEnabled();
    }

    @Override
    public boolean shouldRequestPermission() {
        return LocationUtils.shouldRequestPermission(App.getComponent().dataManager(),
                (Activity) getContext());
    }

    @Override
    public boolean shouldShowPermissionRationale() {
        return PermissionUtils.shouldShowRationale(App.getComponent().dataManager(), (Activity) getContext());
    }

    @Override
    public void hideProgressLine() {
        ViewUtils.hide(homeChallengesLineProgress);
    }

    @Override
    public void openAllChallenges() {
        if (listener != null) {
            listener.onViewAllRequested();
        }
    }

    @Override
    public void showProgressLine() {
        ViewUtils.show(homeChallengesLineProgress);
    }

    /**
     * Requires a FragmentActivity context to reach the support fragment manager.
     */
    @Override
    public boolean isDialogShowing() {
        return DialogUtils.isShowing(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * Unlike load(), this has no null check on the presenter.
     */
    public void reload() {
        presenter.load();
    }

    @Override
    public void reloadContent() {
        presenter.load();
    }

    /**
     * The presenter decides what a tap on go leads to.
     */
    @OnClick(R.id.challenge_go)
    public void onGoToChallengesDetailsButtonClick() {
        presenter.onChallengeClicked();
    }

    /**
     * Bypasses the presenter and goes straight to the listener, if one is set.
     */
    @OnClick(R.id.older_home_challenges_view_all)
    public void onViewAllButtonClick() {
        if (listener != null) {
            listener.onViewAllRequested();
        }
    }

    /**
     * Glide is bound to the application, so the request follows the app's lifecycle rather than
     * the Activity's. The bitmap is sized to imageSize square and centre-cropped, with a
     * placeholder while loading and an error icon on failure. A null or empty URL shows the error
     * icon at once.
     */
    private void setChallengesImage(String imageUrl) {
        ViewUtils.show(challengeImage);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(GBApplication.getInstance())
                    .asBitmap()
                    .load(imageUrl)
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.icon_challenge_generic)
                    .error(R.drawable.icon_error_exclamation)
                    .centerCrop()
                    .into(challengeImage);
        } else {
            challengeImage.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_error_exclamation));
        }
    }

    private void showStaticImage() {
        ViewUtils.show(challengeImage);
        challengeImage.setImageResource(R.drawable.icon_challenges_section_image);
    }

    private void setChallengesTitle(String title) {
        ViewUtils.show(titleTextView);
        titleTextView.setText(title);
    }

    private void setChallengesDescription(String description) {
        ViewUtils.show(descriptionTextView);
        descriptionTextView.setText(description);
    }

    /**
     * The ratio is computed in double and then truncated: 3 of 4 gives 75, and 1 of 3 gives 33.33
     * and then 33. With required 0, completed 0 yields NaN, which becomes 0, and a positive count
     * yields Infinity, which becomes Integer.MAX_VALUE.
     */
    private void setHomeChallengesLineProgressBar(WsChallenge challenge) {
        if (challenge != null) {
            int percentage = (int) ((double) challenge.getProgressBar().getCompleted() / (double)
                    challenge.getProgressBar().getRequired() * 100);
            homeChallengesLineProgress.setRoundEdge(true);
            homeChallengesLineProgress.setShadow(true);
            homeChallengesLineProgress.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.challenge_progress_bar_background));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            homeChallengesLineProgress.setProgressColor(Color
                    .parseColor(challenge.getProgressBar().getColor()));
            // Both strokes are 5dp, converted to pixels for the current density.
            homeChallengesLineProgress.setBackgroundStrokeWidth(
                    DimensionUtils.dpToPx(getContext(), 5.0F));
            homeChallengesLineProgress.setProgressStrokeWidth(
                    DimensionUtils.dpToPx(getContext(), 5.0F));
            homeChallengesLineProgress.setProgress(percentage);
            ViewUtils.show(homeChallengesLineProgress);
        }
    }

    public void setListener(ChallengesListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the presenter is null; the home section calls it right after construction.
     */
    public void setContentType(HomeSection.ContentType type) {
        if (presenter != null) {
            presenter.setContentType(type);
        }
    }

    public void setRefreshingListener(HomeSection.RefreshingListener listener) {
        this.refreshingListener = listener;
    }

    /**
     * Callback for the view-all action, set by the enclosing home section.
     */
    public interface ChallengesListener {
        void onViewAllRequested();
    }
}

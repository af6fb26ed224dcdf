/*
 * Screen where the user rates a station's categories on a swipeable pager, then sees a thanks
 * view. RatingsPresenter is injected in onStateReady and makes every decision; this activity
 * implements RatingsView and only forwards clicks, back presses and saved state to it, and applies
 * the view changes it asks for. The order of calls matters: setupPages builds the adapter,
 * showPages attaches it and sets viewPager, and only after that can goToNextPage and
 * addPageChangeListener be used. A global layout listener, added in onReady and removed in
 * onDestroy, hides the header whenever the content scrolls up under it.
 */
package gbis.gbandroid.ui.station.ratings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsReviewSettings;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.views.PagerContainer;

import unnamed.ActivityContext;
import unnamed.App;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ProgressDialogFragment;
import unnamed.RatingChangeListener;
import unnamed.RatingsPagerAdapter;
import unnamed.RatingsPresenter;
import unnamed.RatingsView;
import unnamed.StationRatingComponent;
import unnamed.StationRatingModule;

public class StationRatingActivity extends GbActivity implements RatingsView {

    private static final String TAG_SUBMISSION_FRAGMENT = "submission_fragment";

    private Unbinder unbinder;

    @BindView() public ViewGroup mainContainer;
    @BindView() public ViewGroup thanksContainer;
    @BindView() public ViewGroup rootLayout;
    @BindView() public PagerContainer pagerContainer;
    @BindView() public ImageView closeButton;
    @BindView() public Button thanksButton;
    @BindView() public TypeFaceTextView stationName;
    @BindView() public TypeFaceTextView stationAddress;
    @BindView() public Button submitButton;
    @BindView() public TextView skipButton;
    @BindView() public ImageView doneImage;

    public RatingsPagerAdapter pagerAdapter;
    public RatingsPresenter ratingsPresenter;

    private ViewPager viewPager;
    private ProgressDialogFragment submissionFragment;

    /**
     * Runs on every layout pass. It compares the top of whichever content container is showing
     * (the pager, or the thanks view) with the bottom of the address line, and hides the name,
     * address and close button while the two overlap.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // mainContainer and thanksContainer are toggled as a pair by showThanks and
            // hideThanks, so the one that is not visible is the one on screen.
            if (mainContainer.getVisibility() == View.VISIBLE) {
                if (pagerContainer.getTop() < stationAddress.getBottom()) {
                    // hide address, name and close button while the pager overlaps them
                    stationAddress.setVisibility(View.INVISIBLE);
                    stationName.setVisibility(View.INVISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    stationAddress.setVisibility(View.VISIBLE);
                    stationName.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (thanksContainer.getTop() < stationAddress.getBottom()) {
                    // hide address, name and close button while the thanks view overlaps them
                    stationAddress.setVisibility(View.INVISIBLE);
                    stationName.setVisibility(View.INVISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    stationAddress.setVisibility(View.VISIBLE);
                    stationName.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Both extras are read by the presenter through the arguments bundle. REORDER_TO_FRONT brings
     * an existing instance forward instead of stacking a second rating screen.
     */
    public static Intent createIntent(Context context, @NonNull WsReviewSettings reviewSettings, @NonNull WsStation station) {
        Intent intent = new Intent(context, StationRatingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("arg_review_settings", reviewSettings);
        intent.putExtra("arg_station", station);
        return intent;
    }


    @Override
    protected void onStateReady(Bundle savedInstanceState, Bundle arguments) {
        super.onStateReady(savedInstanceState, arguments);

        // Injection has to happen before the next line, because ratingsPresenter is only set by
        // inject(this).
        StationRatingComponent.builder()
                .appComponent(App.getInstance())
                .module(new StationRatingModule(this))
                .build()
                .inject(this);

        ratingsPresenter.start(savedInstanceState, arguments);
    }

    @Override protected void initViews() {
        super.initViews();

        unbinder = ButterKnife.bind(this);
    }

    @Override protected void initData() {
        // After a configuration change the dialog fragment may still be attached; finding it by
        // tag reuses it, so a second copy is not created or shown.
        submissionFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUBMISSION_FRAGMENT);
        if (submissionFragment == null) {
            submissionFragment = ProgressDialogFragment.newInstance();
            // Not cancelable, so the user cannot dismiss it while a submission is running; only
            // dismissSubmissionDialog closes it.
            submissionFragment.setCancelable(false);
            submissionFragment.setMessage(getString(R.string.label_ratingsSubmitting));
        }
    }

    @Override protected void onReady() {
        super.onReady();

        ratingsPresenter.resume();

        // Show station name, address and close button
        stationAddress.setVisibility(View.VISIBLE);
        stationName.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // Shows/hides station name and address depending on whether the content overlaps them
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter restores its state before super, so it is ready before the framework
        // restores the views.
        ratingsPresenter.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ratingsPresenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by itself; the presenter
        // decides whether to close or go back.
        ratingsPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Guarded because onDestroy can run before onStateReady has injected the presenter.
        if (ratingsPresenter != null) {
            ratingsPresenter.destroy();
        }

        // Removed here so the view tree no longer holds this listener, and through it the
        // activity, after it is destroyed.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public String getAnalyticsContext() {
        return "Rate_This_Station";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Rate_This_Location";
    }


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_station_ratings;
    }

    @OnClick
    public void onCloseClicked() {
        ratingsPresenter.onCloseClicked();
    }

    @OnClick
    public void onSubmitRatingsClicked(View view) {
        ratingsPresenter.onSubmitClicked();
    }

    @OnClick
    public void onClickDone() {
        ratingsPresenter.onDoneClicked();
    }

    @OnClick
    public void onSkipClicked(View view) {
        ratingsPresenter.onSkipClicked();
    }

    @Override
    public void dismissSubmissionDialog() {
        // Null only if initData has not run yet; the dialog is then never shown, so there is
        // nothing to dismiss.
        if (submissionFragment != null) submissionFragment.dismiss();
    }

    @Override
    public void showSubmissionDialog() {
        // Uses the same tag that initData looks up, so a recreated activity can find this dialog
        // again.
        if (submissionFragment != null) submissionFragment.show(getSupportFragmentManager(), TAG_SUBMISSION_FRAGMENT);
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public void setResultCanceled() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void showThanks() {
        // Visibility is changed before the animation is set so the layout listener and
        // isThanksShowing already see the thanks state.
        mainContainer.setVisibility(View.GONE);
        thanksContainer.setVisibility(View.VISIBLE);
        playDoneAnimation();
    }

    @Override
    public void hideThanks() {
        mainContainer.setVisibility(View.VISIBLE);
        thanksContainer.setVisibility(View.GONE);
    }

    @Override
    public void goToNextPage() {
        // Does nothing on the last page. For example, with 4 pages and current item 3, 3 < 3 is
        // false and the pager stays where it is.
        int currentPage = viewPager.getCurrentItem();
        if (currentPage < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(currentPage + 1, true);
        }
    }

    @Override
    public void hideCloseButtonIfNeeded() {
        // Only hides the close button while the thanks view is up; on the rating pages the button
        // is left as it is.
        if (mainContainer.getVisibility() != View.VISIBLE) {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override public void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(getString(R.string.button_submit));
    }

    @Override public void hideSubmitButton() {
        submitButton.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public ActivityContext getRatingsView() {
        return this;
    }

    @Override
    public int setupPages(WsReviewSettings settings, RatingChangeListener listener) {
        // Returns the page count minus one, for example 4 for 5 pages. If that value is passed to
        // showPages as offset, the offscreen limit keeps every other page alive.
        pagerAdapter = new RatingsPagerAdapter(this, settings.getRatingCategoryList(), listener);
        return (pagerAdapter.getCount() - 1);
    }

    @Override
    public void showPages(int offset, int currentPage) {
        // This is the only place viewPager is set; goToNextPage and addPageChangeListener throw a
        // NullPointerException if they run before this method.
        viewPager = pagerContainer.getViewPager();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(offset);
        viewPager.setCurrentItem(currentPage);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.station_ratings_viewpager_page_margin));
        // Lets pages draw outside the pager's own bounds, so content next to the current page is
        // not clipped.
        viewPager.setClipChildren(false);
    }

    @Override
    public void addPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setStationName(String stationName) {
        this.stationName.setText(stationName);
    }

    @Override
    public void setStationAddress(String stationAddress) {
        this.stationAddress.setText(stationAddress);
    }

    @Override public boolean isThanksShowing() {
        // Presenters can use this to tell whether a submission has already finished, for example
        // when handling back or close.
        return (thanksContainer.getVisibility() == View.VISIBLE);
    }

    private void playDoneAnimation() {
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        // Delays the scale animation of the done image by 400 ms after it starts.
        scaleAnimation.setStartOffset(400);
        doneImage.setAnimation(scaleAnimation);
    }

}

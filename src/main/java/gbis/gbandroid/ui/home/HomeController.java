/*
 * Drives the home screen as a Conductor controller that serves as the view for an injected
 * HomePresenter. The presenter calls back into it to add or append cards, show ads, switch
 * refreshing on and off, navigate and check location access, and view events such as refresh,
 * scroll to bottom and header actions go to the presenter. Cards are created on their first add or
 * append, put into the cards container invisible, and revealed either by a slide-up animation or
 * at once. HomeDataTask runs the presenter's background load on the thread pool and reports back
 * on the main thread. Since views are released on detach, onDestroyView frees bitmaps, animators,
 * callbacks and card references so the next onCreateView starts fresh.
 */
package gbis.gbandroid.ui.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bluelinelabs.conductor.Controller.RetainViewMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbetor.mobile.common.AdListener;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import com.solbetor.mobile.common.utils.HandlerUtils;
import com.solbetor.mobile.main.ui.EnableLocationActivity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.ui.components.TranslatableBackgroundView;
import gbis.gbandroid.ui.home.button.HomeHeaderView;
import com.solbetor.mobile.home.ui.ads.AdContainer;
import gbis.gbandroid.ui.home.sections.challenges.ChallengesHomeSection;
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesHomeSection;
import gbis.gbandroid.ui.home.sections.featuredapps.FeaturedAppsHomeSection;
import gbis.gbandroid.ui.home.sections.trends.TrendsHomeSection;
import gbis.gbandroid.ui.home.sections.wingas.WinGasHomeSection;
import gbis.gbandroid.ui.views.GbNestedScrollView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import unnamed.DaggerHomeComponent;
import unnamed.ActivityContext;
import unnamed.App;
import unnamed.DimensionUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoritesSearchEvent;
import unnamed.HomeCardsView;
import unnamed.HomeModule;
import unnamed.HomePresenter;
import unnamed.HomeSectionsView;
import unnamed.HomeView;
import unnamed.BitmapUtils;
import unnamed.AnimatorCanceller;
import unnamed.LocationUtils;
import unnamed.BaseController;
import unnamed.MainNavigator;
import unnamed.Presenter;
import unnamed.ScrollHost;
import unnamed.SearchLaunchMode;
import unnamed.StationCard;
import unnamed.ToastUtils;
import unnamed.ViewAnimations;
import com.solbetor.mobile.common.utils.ViewUtils;

public class HomeController extends BaseController
        implements HomeView,
        HomeSectionsView,
        HomeCardsView,
        GbNestedScrollView.ScrollToBottomListener,
        ScrollHost {

    /**
     * Filled by the Dagger component in the constructor, before any view exists, so it can be used
     * from every lifecycle callback.
     */
    @Inject
    public HomePresenter presenter;

    @BindDimen(R.dimen.topMargin)
    public int topMargin;
    @BindView(R.id.homeHeaderView)
    public HomeHeaderView homeHeaderView;
    @BindView(R.id.homeLayout)
    public ViewGroup homeLayout;
    @BindView(R.id.homeContentLayout)
    public ViewGroup homeContentLayout;
    @BindView(R.id.homeCardsContainer)
    public LinearLayout homeCardsContainer;
    @BindView(R.id.homeBackgroundMaskView)
    public View homeBackgroundMaskView;
    @BindView(R.id.bottomBarSpacer)
    public View bottomBarSpacer;
    @BindView(R.id.nestedScrollView)
    public GbNestedScrollView nestedScrollView;
    @BindView(R.id.backgroundView)
    public TranslatableBackgroundView backgroundView;
    @BindView(R.id.swipeRefreshLayout)
    public GBSwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;

    @BindDimen(R.dimen.favoritesHeight)
    public int favoritesHeight;
    /**
     * Each card field stays null until its add or append method creates it through the matching
     * show*Section helper, and onDestroyView sets it back to null.
     */
    private FavoritesHomeSection favoritesSection;

    private AdContainer directAdContainer;

    private ChallengesHomeSection challengesSection;

    private AdContainer programmaticAdContainer;
    private WinGasHomeSection winGasSection;
    @BindDimen(R.dimen.trendsHeight)
    public int trendsHeight;
    private TrendsHomeSection trendsSection;

    private FeaturedAppsHomeSection featuredAppsSection;

    /**
     * Created in onCreateView and used only for the delayed background retry; its callbacks are
     * removed in onDestroyView.
     */
    private Handler handler;
    private Bitmap backgroundBitmap;
    private ValueAnimator slideAnimator;
    private ValueAnimator maskAnimator;
    private AnimatorSet animatorSet;
    /**
     * The most recently started HomeDataTask, which cancelLoadTask cancels on detach, view
     * destruction and destroy.
     */
    private HomeDataTask loadTask;

    @BindDimen(R.dimen.bottomBarHeight)
    public int bottomBarHeight;

    public HomeController(Bundle args) {
        super(args);
        // HomeModule gets this controller, so the presenter is wired to this object as its view.
        DaggerHomeComponent.builder()
            .appComponent(App.getComponent())
            .homeModule(new HomeModule(this))
            .build()
            .inject(this);

        // With RELEASE_DETACH Conductor drops the view whenever the controller detaches, so
        // onCreateView and onDestroyView run on every attach cycle.
        setRetainViewMode(RetainViewMode.RELEASE_DETACH);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        handler = new Handler();

        // Parks the cards container one screen height below its resting place; startCardsAnimation
        // slides it up to 0, and revealCards sets 0 directly.
        homeCardsContainer.setTranslationY(DimensionUtils.getScreenHeight(view.getContext()));
        swipeRefreshLayout.setOnRefreshListener(presenter);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_highways,
                R.color.go_green,
                R.color.sunset_red
        );
        // The handler must exist before loading the background, because an out-of-memory failure
        // posts a retry on it. presenter.onViewCreated runs last so the presenter only sees fully
        // bound views and listeners.
        loadBackgroundImage();
        setUpListeners();
        homeHeaderView.setPermissionsView(this);
        presenter.onViewCreated();

        return view;
    }

    // Lifecycle
    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        presenter.onViewAttached();

        // Restarts a background load that was interrupted when the controller detached, reusing
        // the text saved in the presenter. Once a task has finished, the presenter's finished flag
        // stops it from running again.
        if (!presenter.isBackgroundLoadFinished() && presenter.getPendingLoadText() != null) {
            loadTask = new HomeDataTask(presenter, getActivity());
            loadTask.setText(presenter.getPendingLoadText());
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Cards that already exist after a reattach are asked to run their animation again.
        animateStationCards();

        ViewUtils.show(homeHeaderView);
    }

    @Override
    protected void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        // The activity can resume while this controller is not on screen, and data is only loaded
        // when it is attached.
        if (isAttached()) {
            presenter.loadData();
        }
    }

    @Override
    protected void onActivityStarted(@NonNull Activity activity) {
        super.onActivityStarted(activity);
        // Card children are resumed and paused together with the activity's start and stop.
        ViewUtils.resumeChildren(homeCardsContainer);
    }

    @Override
    protected void onActivityStopped(@NonNull Activity activity) {
        super.onActivityStopped(activity);
        ViewUtils.pauseChildren(homeCardsContainer);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        homeHeaderView.release();
        // Pending callbacks are removed first so a queued background retry cannot run against the
        // unbound views.
        HandlerUtils.removeAllCallbacks(handler);
        // The bitmap is taken off the view before it is recycled so the view is not left drawing a
        // recycled bitmap.
        backgroundView.setBackground(null);
        BitmapUtils.recycle(backgroundBitmap);
        ViewUtils.releaseChildren(homeCardsContainer);
        unbinder.unbind();
        // Dropping the card references makes the next onCreateView create new cards for the new
        // container instead of reusing views that belonged to the old one.
        favoritesSection = null;
        directAdContainer = null;
        challengesSection = null;
        programmaticAdContainer = null;
        winGasSection = null;
        trendsSection = null;
        featuredAppsSection = null;
        AnimatorCanceller.cancel(slideAnimator);
        AnimatorCanceller.cancel(maskAnimator);
        AnimatorCanceller.cancel(animatorSet);
        slideAnimator = null;
        maskAnimator = null;
        animatorSet = null;
        cancelLoadTask();

        // The superclass call is kept last so all the cleanup above runs while the fields are
        // still usable.
        super.onDestroyView(view);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        cancelLoadTask();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the task is cancelled; this runs once when the
        // controller is destroyed for good.
        presenter.destroy();
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreState(savedInstanceState);
    }

    @Override
    public HomeSectionsView getSectionsView() {
        return this;
    }

    @Override
    public void onFavoritesLoaded(List<Station> favorites) {
        if(null != homeHeaderView) {
            homeHeaderView.setFavorites(favorites);
        }
    }

    @Override
    public void openSearchFromHeader() {
        ViewUtils.hide(homeHeaderView);
        if (null != getMainNavigator()) {
            getMainNavigator().showSearchResults(false);
        }
    }

    @Override
    public void searchFavorites(String stationName, Search.Trigger trigger) {
        if (null != getMainNavigator()) {
            // The event is posted before navigating, so the results screen can pick up the
            // favorites search it carries.
            EventBus.getDefault().post(new FavoritesSearchEvent(stationName, new Search(Search.Mode.FAVORITES, trigger), "Favorites"));
            getMainNavigator().showSearchResults(false);
        }
    }

    @Override
    public void openSearch() {
        if (null != getMainNavigator()) {
            getMainNavigator().showSearch(false);
        }
    }

    @Override
    public void updateHeader() {
        homeHeaderView.update();
    }

    @Override
    public void clearHeaderFavorites() {
        homeHeaderView.setFavorites(null);
    }

    @Override
    public String getString(int id) {
        // Reads strings from the application's resources, so it works even when the controller has
        // no activity.
        return GBApplication.getInstance().getResources().getString(id);
    }

    @Override
    public void refreshSections() {
        // Both the trends and challenges cards must have been added before this is called, since
        // neither reference is null-checked here.
        trendsSection.refresh();
        this.challengesSection.refresh();
    }

    @Override
    public void requestEnableLocation() {
        Intent enableLocationIntent = new Intent(getActivity(), EnableLocationActivity.class);
        // The result comes back through onActivityResult, which passes the request code on to the
        // presenter.
        startActivityForResult(enableLocationIntent, 9012);
    }

    @Override
    public void requestLocationPermission() {
        App.getInstance().getLocationProvider().requestPermission(getActivity(), 9031);
    }

    @Override
    public void loadHomeData(String header) {
        // The presenter is registered for location updates before the background load starts.
        App.getInstance().getLocationProvider().addLocationListener(presenter);

        loadTask = new HomeDataTask(presenter, getActivity());
        loadTask.setText(header);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void resetCards() {
        resetCard(favoritesSection);
        resetCard(challengesSection);
        resetCard(winGasSection);
        resetCard(trendsSection);
        resetCard(featuredAppsSection);
    }

    @Override
    public void loadHeaderBackground(String url) {
        // The bitmap is loaded through the application context, and the callback checks the header
        // because the view may have been unbound by the time the image arrives.
        if (null != getActivity() && !TextUtils.isEmpty(url)) {
            Glide.with(GBApplication.getInstance()).asBitmap().load(url).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        if (null != homeHeaderView) {
                            BitmapDrawable background = new BitmapDrawable(resource);
                            homeHeaderView.setBackground(background);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        }
    }

    /**
     * Each add/append pair differs only in how the card is inserted: add calls StationCard.onAdded
     * and append calls onAppended. Favorites and trends use fixed heights from dimension
     * resources, the other cards wrap their content, and all of them get the same top margin.
     */
    @Override
    public void addFavoritesCard() {
        showFavoritesSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, favoritesHeight);
        layoutParams.topMargin = topMargin;
        addCardView(favoritesSection, layoutParams);
    }

    @Override
    public void appendFavoritesCard() {
        showFavoritesSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, favoritesHeight);
        layoutParams.topMargin = topMargin;
        appendCardView(favoritesSection, layoutParams);
    }

    @Override
    public void addDirectAdCard(boolean shouldLoad) {
        // shouldLoad is passed to showDirectAdSection, which marks the container visible at start
        // only when it is false.
        showDirectAdSection(shouldLoad);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addCardView(directAdContainer, layoutParams);
    }

    @Override
    public void appendDirectAdCard(boolean shouldLoad) {
        showDirectAdSection(shouldLoad);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        appendCardView(directAdContainer, layoutParams);
    }

    @Override
    public void addChallengesCard() {
        showChallengesSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addCardView(challengesSection, layoutParams);
    }

    @Override
    public void appendChallengesCard() {
        showChallengesSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        appendCardView(challengesSection, layoutParams);
    }

    @Override
    public void addProgrammaticAdCard() {
        showProgrammaticAdSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addCardView(programmaticAdContainer, layoutParams);
    }

    @Override
    public void appendProgrammaticAdCard() {
        showProgrammaticAdSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        appendCardView(programmaticAdContainer, layoutParams);
    }

    @Override
    public void addWinGasCard() {
        showWinGasSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addCardView(winGasSection, layoutParams);
    }

    @Override
    public void appendWinGasCard() {
        showWinGasSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        appendCardView(winGasSection, layoutParams);
    }

    @Override
    public void addTrendsCard() {
        showTrendsSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, trendsHeight);
        layoutParams.topMargin = topMargin;
        addCardView(trendsSection, layoutParams);
    }

    @Override
    public void appendTrendsCard() {
        showTrendsSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, trendsHeight);
        layoutParams.topMargin = topMargin;
        appendCardView(trendsSection, layoutParams);
    }

    @Override
    public void addFeaturedAppsCard() {
        showFeaturedAppsSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        addCardView(featuredAppsSection, layoutParams);
    }

    @Override
    public void appendFeaturedAppsCard() {
        showFeaturedAppsSection();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        appendCardView(featuredAppsSection, layoutParams);
    }

    @Override
    public void stopRefreshing() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void resetChallengesCard() {
        resetCard(challengesSection);
    }

    @Override
    public void resetPromotedCards() {
        resetCard(directAdContainer);
        resetCard(programmaticAdContainer);
        resetCard(featuredAppsSection);
    }

    @Override
    public void showNoInternetError() {
        if(null != getActivity()) {
            ToastUtils.INSTANCE.show(getActivity(), R.string.errorMessage_noInternetConnection, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void startRefreshing() {
        if(null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    // AdContainer listeners
    // programmatic ad listener
    private AdListener programmaticAdListener = new AdListener() {
        @Override
        public void onAdReady() {
            presenter.onProgrammaticAdLoaded();
        }

        @Override
        public void onFailure() {
            if(null != programmaticAdContainer) {
                programmaticAdContainer.setDidAdFail(true);
                ViewUtils.hide(programmaticAdContainer);
            }

            presenter.onProgrammaticAdFailed();
        }
    };

    // direct ad listener
    private AdListener directAdListener = new AdListener() {
        @Override
        public void onAdReady() {
            presenter.onDirectAdLoaded();
        }

        @Override
        public void onFailure() {
            if(null != directAdContainer) {
                directAdContainer.setDidAdFail(true);
                ViewUtils.hide(directAdContainer);
            }

            presenter.onDirectAdFailed();
        }
    };

    @Override
    public void animateDirectAdCard() {
        ViewAnimations.animateIn(directAdContainer);
    }

    @Override
    public void animateProgrammaticAdCard() {
        ViewAnimations.animateIn(programmaticAdContainer);
    }

    @Override
    public void showDirectAdCard() {
        ViewUtils.show(directAdContainer);

    }

    @Override
    public void showProgrammaticAdCard() {
        ViewUtils.show(programmaticAdContainer);
    }

    @Override
    public void removeDirectAdCard() {
        // The card must have been added before this is called, because directAdContainer is used
        // without a null check.
        directAdContainer.removeAllViews();
        ViewUtils.hide(directAdContainer);
    }

    @Override
    public void removeProgrammaticAdCard() {
        programmaticAdContainer.removeAllViews();
        ViewUtils.hide(programmaticAdContainer);
    }

    @Override
    public boolean isAdLoadAllowed() {
        MainNavigator mainRouter = getMainNavigator();
        // With no navigator available, ad loading is allowed by default.
        return mainRouter != null ? mainRouter.isAdLoadAllowed() : true;
    }

    @Override
    public void setAdRetry(boolean shouldRetryInAdView) {
        MainNavigator router = getMainNavigator();
        if(null != router) {
            router.setAdRetry(shouldRetryInAdView);
        }
    }

    @Override
    public void resetScroll() {
        nestedScrollView.resetScroll();
    }

    @Override
    public void showAcquiringLocation() {
        ToastUtils.INSTANCE.show(getActivity(), R.string.label_acquiring_Location, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean isLocationEnabled() {
        return App.getInstance().getLocationProvider().isLocationServicesEnabled();
    }

    @Override
    public boolean hasLocationPermission() {
        return LocationUtils.hasLocationPermission(GBApplication.getInstance());
    }

    @Override
    public boolean canUseLocation() {
        // True only when the app holds the permission and device location services are switched
        // on.
        return hasLocationPermission() && isLocationEnabled();
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // Reports the permission as granted whenever LocationUtils says it should not be requested
        // for this activity.
        return !LocationUtils.shouldRequestPermission(App.getInstance().getDataManager(), getActivity());
    }

    @Override
    public void openNearbySearch() {
        if(null != getMainNavigator()) {
            getMainNavigator().launchSearch(SearchLaunchMode.NEARBY, 5);
        }
    }

    @Override
    public boolean hasActivityLocationPermission() {
        return LocationUtils.hasLocationPermission(getActivity());
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    /**
     * Start cards animation
     */
    @Override
    public void startCardsAnimation() {
        ViewUtils.show((View) homeCardsContainer);
        // The slide runs from one screen height down to 0 over 600 ms; with a 1920-pixel screen
        // the container moves from 1920 to 0 and the cards are revealed on the last frame.
        slideAnimator = ValueAnimator.ofFloat(DimensionUtils.getScreenHeight(getActivity()), 0f);
        slideAnimator.setDuration(600);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                homeCardsContainer.setTranslationY(value);

                // The cards are revealed only when the animated value is exactly 0, which is the
                // value the animator sets on its final frame.
                if (value == 0f) {
                    revealCards(); // show cards
                }
            }
        });

        // The mask fades from 0.5 to 0.8 alpha while the cards slide, ending at the same 0.80 that
        // revealCards sets.
        maskAnimator = ValueAnimator.ofFloat(0.5f, 0.8f);
        maskAnimator.setDuration(600);
        maskAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                homeBackgroundMaskView.setAlpha(value);
            }
        });

        animatorSet = new AnimatorSet();
        // Both animators run in one set so the slide and the fade start and end together; all
        // three references are cancelled in onDestroyView.
        animatorSet.playTogether(slideAnimator, maskAnimator);
        animatorSet.start();
    }

    /**
     * Show cards
     */
    @Override
    public void showCardsImmediately() {
        // Skips the animation but reaches the same end state: container at 0, mask at 0.80 and
        // visible cards shown.
        revealCards();
    }

    @Override
    public void showFavoritesCard() {
        // The card is shown only if it is not marked hidden, and favoritesSection must already
        // exist.
        if (!favoritesSection.isHidden()) {
            ViewUtils.show(favoritesSection);
        }
    }

    @Override
    public void hideFavoritesCard() {
        ViewUtils.hide(favoritesSection);
    }

    @Override
    public void addBottomSpacing() {
        // add padding at the bottom
        View bottomBar = new View(getActivity());
        // The spacer view is added as the last child of the cards container, after whichever cards
        // are already in it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
        homeCardsContainer.addView(bottomBar, layoutParams);
        ViewUtils.show(bottomBarSpacer);
    }

    private void loadBackgroundImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
            // the memory the splash bitmap needs.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_splash, options);
            backgroundView.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
            // The background is shifted up by the offset from DimensionUtils.
            backgroundView.setTranslationY(-DimensionUtils.getBackgroundOffset(getActivity()));
        } catch (OutOfMemoryError error) {
            System.gc();
            backgroundView.setBackground(null);
            // retry later while the controller is still attached
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAttached()) {
                        loadBackgroundImage();
                    }
                }
            }, TimeUnit.SECONDS.toMillis(2));
        }
    }

    @Override
    public void onRefreshRequested() {
        presenter.onRefresh();
    }

    @Override
    public String getAnalyticsContext() {
        return "Home";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    public void onScrollToBottom() {
        presenter.onScrolledToBottom();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * Used by both the animation's last frame and showCardsImmediately, so both end in the same
     * state.
     */
    private void revealCards() {
        ViewUtils.show((View) homeCardsContainer);
        homeCardsContainer.setTranslationY(0f);
        homeBackgroundMaskView.setAlpha(0.80f);
        for (int i = 0; i < homeCardsContainer.getChildCount(); i++) {
            View view = homeCardsContainer.getChildAt(i);

            // is station card
            if (view instanceof StationCard && ((StationCard) view).isHidden()) {
                continue; // keep hidden cards hidden
            } else {
                ViewUtils.show(homeCardsContainer.getChildAt(i));
            }
        }
    }

    /**
     * Each show*Section helper builds its card only once per view, but sets the id and presenter
     * listeners again on every call, so an add followed by an append keeps them current.
     */
    private void showFeaturedAppsSection() {
        if (null == featuredAppsSection) {
            featuredAppsSection = new FeaturedAppsHomeSection(getActivity());
        }
        featuredAppsSection.setId(R.id.home_screen_featured_apps_card);
        featuredAppsSection.setRefreshingListener(presenter);
    }

    private void showWinGasSection() {
        if (null == winGasSection) {
            winGasSection = new WinGasHomeSection(getActivity());
        }
        winGasSection.setId(R.id.home_screen_win_gas_card);
        winGasSection.setRefreshingListener(presenter);
    }

    private void showChallengesSection() {
        if (null == challengesSection) {
            challengesSection = new ChallengesHomeSection(getActivity());
        }
        challengesSection.setId(R.id.home_screen_challenges_card);
        challengesSection.setListener(presenter);
        challengesSection.setRefreshingListener(presenter);
    }

    private void cancelLoadTask() {
        // A task that is already cancelled is not cancelled again. cancel(true) also interrupts
        // the background thread if the load is running.
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    private void showProgrammaticAdSection() {
        if (null == programmaticAdContainer) {
            programmaticAdContainer = new AdContainer(getActivity(), null);
        }

        // Unlike the direct ad, the programmatic container always starts visible, retries its load
        // when attached, and loads on every add or append.
        programmaticAdContainer.setInitializeAsVisible(true);

        programmaticAdContainer.setRetryAdLoadOnAttach(true);
        programmaticAdContainer.setId(R.id.home_screen_ad_programmatic_card);
        programmaticAdContainer.setAdOrigin(7);
        programmaticAdContainer.setListener(programmaticAdListener);
        programmaticAdContainer.load();
    }

    private void showDirectAdSection(boolean shouldDisplayAd) {
        if (null == directAdContainer) {
            directAdContainer = new AdContainer(getActivity(), null);
        }

        // For the direct ad, retry on attach is turned off and the initial visibility depends on
        // the caller's flag; load is called on every add or append.
        directAdContainer.setInitializeAsVisible(!shouldDisplayAd);
        directAdContainer.setRetryAdLoadOnAttach(false);
        directAdContainer.setId(R.id.home_screen_ad_direct_card);
        directAdContainer.setAdOrigin(6);
        directAdContainer.setListener(directAdListener);
        directAdContainer.setAdSizeList(Arrays.asList(0, 3));

        directAdContainer.load();
    }

    private void showFavoritesSection() {
        if (null == favoritesSection) {
            favoritesSection = new FavoritesHomeSection(getActivity());
        }
        favoritesSection.setId(R.id.home_screen_favorites_card);
        favoritesSection.setListener(presenter);
        favoritesSection.setRefreshingListener(presenter);
    }

    private void showTrendsSection() {
        if (null == trendsSection) {
            trendsSection = new TrendsHomeSection(getActivity());
        }
        trendsSection.setId(R.id.home_screen_trends_card);
        trendsSection.setRefreshingListener(presenter);
    }

    /**
     * A null card is ignored. Otherwise it is added at the end of the container and left invisible
     * until revealCards shows it.
     */
    private void addCardView(View celView, LinearLayout.LayoutParams layoutParams) {
        if (null != celView) {
            homeCardsContainer.addView(celView, layoutParams);
            if (celView instanceof StationCard) {
                ((StationCard) celView).onAdded();
            }
            ViewUtils.makeInvisible(celView);
        }
    }

    private void appendCardView(View celView, LinearLayout.LayoutParams layoutParams) {
        if (null != celView) {
            homeCardsContainer.addView(celView, layoutParams);
            if (celView instanceof StationCard) {
                ((StationCard) celView).onAppended();
            }
            ViewUtils.makeInvisible(celView);
        }
    }

    // Auxiliary methods
    private void setUpListeners() {
        // Scroll-to-bottom events come back to this controller, which passes them to the
        // presenter.
        nestedScrollView.setOnScrollToBottomListener(this);

        homeHeaderView.setListener(presenter);
    }

    private void resetCard(StationCard card) {
        if (null != card) {
            card.reset();
        }
    }

    /**
     * Asks each StationCard already in the container to animate; other children are left alone.
     */
    private void animateStationCards() {
        if (null != homeCardsContainer) {
            int childCount = homeCardsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = homeCardsContainer.getChildAt(i);

                // is a station card
                if (view instanceof StationCard) {
                    ((StationCard) view).animate();
                }
            }
        }
    }

    /**
     * Holds the presenter and activity through weak references so a running task does not keep
     * them alive. doInBackground copies the presenter into a strong field that onPostExecute later
     * uses on the main thread. The activity is only checked to still exist before loading.
     */
    public static class HomeDataTask extends AsyncTask<Void, Void, Void> {
        private String text;
        private WeakReference<HomePresenter> presenterRef;
        private HomePresenter presenter;
        private WeakReference<Activity> activityRef;

        public HomeDataTask(HomePresenter presenter, Activity e) {
            presenterRef = new WeakReference<HomePresenter>(presenter);
            activityRef = new WeakReference<Activity>(e);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Activity e = activityRef.get();
            presenter = presenterRef.get();
            // The load runs only if both the activity and the presenter still exist on the
            // background thread.
            if (null != e && null != presenter) {
                presenter.loadInBackground();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Dropping the references on cancel lets the presenter and activity be collected even
            // though the task object may still be held.
            clearReferences();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The finished callback and flag are set only when the task was not cancelled, and the
            // flag stops onAttach from starting the load again.
            if (null != presenter && !isCancelled()) {
                presenter.onBackgroundLoadFinished(text);
                presenter.setBackgroundLoadFinished(true);
                clearReferences();
            }
        }

        private void clearReferences() {
            presenter = null;
            activityRef = null;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}

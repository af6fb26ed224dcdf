/*
 * Home-screen card that shows a fuel price prediction: a Lottie animation, a title, a colored
 * summary, action buttons, and a progress bar while loading. Nearly every state query and user
 * action goes to the public presenter field, and the presenter drives the view back through the
 * show, hide and play methods. A result arrives in one of two ways. playResultAnimation plays the
 * asset once and fills in the up or down text only when it ends, while showResult fills the text
 * at once and jumps the animation to its last frame. The card starts hidden, and onDestroy drops
 * the find-gas listener and unbinds the registered views.
 */
package com.solbetor.mobile.home.ui.sections.prediction;

import android.animation.ValueAnimator;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.solbetor.mobile.common.utils.AnimationScalerKt;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.AnimationScales;
import unnamed.AnimatorEndListener;
import unnamed.AppComponent;
import unnamed.Destroyable;
import unnamed.HomeCard;
import unnamed.LocationProvider;
import unnamed.PricePredictionPresenter;
import unnamed.R;
import unnamed.RefreshableSection;
import unnamed.ViewInjector;
import unnamed.ViewModelDelegate;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class PricePredictionSection extends LinearLayout implements Destroyable, RefreshableSection, ViewModelDelegate, HomeCard {

    public static final String SUPER_STATE_KEY = PricePredictionSection.class.getCanonicalName() + ".superState";
    public static final String IS_DISABLED_KEY = PricePredictionSection.class.getCanonicalName() + ".isDisabled";
    public static final String WAS_VIEWED_KEY = PricePredictionSection.class.getCanonicalName() + ".wasViewed";
    public static final String ROW_KEY = PricePredictionSection.class.getCanonicalName() + ".row";

    private LottieAnimationView animationView;
    private TypeFaceTextView titleText;
    private TypeFaceTextView summaryText;
    private TypeFaceTextView checkNowButton;
    private TypeFaceTextView findGasButton;
    private ProgressBar progressBar;
    private CardView cardContainer;
    private TypeFaceTextView nameText;
    private LinearLayout container;

    /**
     * Never assigned in this class, yet nearly every delegating method and onRestoreInstanceState
     * read it, so it must be set from outside before any of them runs.
     */
    public PricePredictionPresenter presenter;

    private PricePredictionSection.FindGasListener mFindGasListener;
    /**
     * Holds every view found in initViews and every click action set through ViewUtils.setOnClick,
     * so onDestroy can release them in one unbind call.
     */
    private ViewUnbinder mVisibilityHelper;
    /**
     * Pixel size of the animation view, read once in initViews and passed to
     * AnimationScales.getScale each time an asset is shown.
     */
    private int animationSize;

    private String fillUpLabel;
    private String priceUpTitle;
    private String priceUpSummary;
    private String priceDownTitle;
    private String priceDownSummary;
    private String predictingText;
    private int upColor;
    private int downColor;

    public PricePredictionSection(Context context) {
        super(context);
        initViews();
    }

    public PricePredictionSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PricePredictionSection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The presenter restores its own state before the superclass restores the view hierarchy,
        // so presenter must already be set by the time the framework calls this.
        presenter.restoreState();
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the card leaves the window, so an INFINITE loop from
        // playLoopingAnimation does not keep running off screen.
        animationView.cancelAnimation();
        animationView.clearAnimation();
    }

    public void setRefreshingListener(RefreshListener listener) {
        // No-op.
    }

    @Override
    public final void refresh() {
        presenter.refresh();
    }

    @Override
    public final boolean isDisabled() {
        return presenter.isDisabled();
    }

    @Override
    public final boolean wasSectionViewed() {
        return presenter.wasSectionViewed();
    }

    @Override
    public void setWasSectionViewed(boolean wasViewed) {
        presenter.setWasSectionViewed(wasViewed);
    }

    @Override
    public void setRow(int row) {
        presenter.setRow(row);
    }

    @Override
    public int getRow() {
        return presenter.getRow();
    }

    @Override
    public final void enable() {
        // Shows the card itself together with its card container and name label; disable hides the
        // same three views.
        ViewUtils.show(this, cardContainer, nameText);
    }

    @Override
    public final void disable() {
        ViewUtils.hide(this, cardContainer, nameText);
    }

    @Override
    public final void showLoading() {
        // Loading swaps the content container for the progress bar, and hideLoading does the
        // reverse; the card itself is shown too, since initViews leaves it hidden.
        ViewUtils.hide(container);
        ViewUtils.show(this, progressBar);
    }

    @Override
    public final void hideLoading() {
        ViewUtils.show(this, container);
        ViewUtils.hide(progressBar);
    }

    @Override
    public final boolean isLocationAvailable(LocationProvider provider) {
        // Availability comes only from the given provider; the card keeps no location state of its
        // own.
        return provider.isAvailable();
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        // The hosting context must implement AnalyticsSource, otherwise this cast throws
        // ClassCastException.
        return (AnalyticsSource)getContext();
    }

    @Override
    public final void showFillUpPrompt() {
        // In the fill-up prompt, the check-now button is the only detail view left visible, and a
        // tap anywhere on the container goes to presenter.onCheckNowClicked.
        titleText.setText(fillUpLabel);
        ViewUtils.hide(summaryText, findGasButton);
        ViewUtils.show(checkNowButton);
        ViewUtils.setOnClick(container, mVisibilityHelper, () -> {
            onCheckNowClicked();
            return null;
        });
    }

    @Override
    public final void hidePredictionDetails() {
        ViewUtils.hide(checkNowButton, findGasButton, summaryText);
    }

    @Override
    public final void showPredicting() {
        titleText.setText(predictingText);
    }

    @Override
    public final void playLoopingAnimation(final String animInfo) {
        // The composition loads asynchronously, so the animation view is changed only inside the
        // listener, once the asset is available.
        LottieCompositionFactory.fromAsset(getContext(), animInfo).addListener(composition -> {
            animationView.setComposition(composition);
            AnimationScalerKt.applyScale(animationView, AnimationScales.getScale(animInfo, getContext(), animationSize));
            animationView.setLayerType(LAYER_TYPE_HARDWARE, null);
            animationView.setProgress(0.0f);
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            // Restarts from the first frame and loops forever; clearing the animator listeners
            // keeps an end listener left by an earlier playResultAnimation from firing during this
            // loop.
            animationView.removeAllAnimatorListeners();
            animationView.playAnimation();
        });
    }

    @Override
    public final void playResultAnimation(final String animInfo, final boolean priceUp) {
        LottieCompositionFactory.fromAsset(getContext(), animInfo).addListener(composition -> {
            animationView.setComposition(composition);
            AnimationScalerKt.applyScale(animationView, AnimationScales.getScale(animInfo, getContext(), animationSize));
            animationView.setLayerType(LAYER_TYPE_HARDWARE, null);
            animationView.setProgress(0.0f);
            // A repeat count of 0 plays the asset once, so the end listener added below runs after
            // a single pass.
            animationView.setRepeatCount(0);
            animationView.removeAllAnimatorListeners();
            animationView.addAnimatorListener(new AnimatorEndListener() {
                @Override public final void onEnd() {
                    // The listener removes itself before showing the text, so a later replay on
                    // the same view cannot show the result a second time.
                    animationView.removeAnimatorListener(this);
                    // The price text and colors appear only after the animation finishes, not when
                    // it starts.
                    if (priceUp) {
                        showPriceUp();
                    } else {
                        showPriceDown();
                    }
                }
            });
            animationView.playAnimation();
        });
    }

    @Override
    public final void showResult(final String animInfo, final boolean priceUp) {
        // Unlike playResultAnimation, the result text is set immediately and nothing is played.
        if (priceUp) {
            showPriceUp();
        } else {
            showPriceDown();
        }
        // Lottie reports a zero duration when no composition is set, so the asset is set and
        // scaled first; otherwise the composition already on the view is kept.
        if (animationView.getDuration() == 0) {
            animationView.setAnimation(animInfo);
            AnimationScalerKt.applyScale(animationView, AnimationScales.getScale(animInfo, getContext(), animationSize));
        }
        // Progress 1 jumps to the last frame, showing the finished result state without playback.
        animationView.setProgress(1f);
    }

    @Override
    public final void onDestroy() {
        // After this, notifyFindGas does nothing, because it checks for a null listener.
        mFindGasListener = null;
        mVisibilityHelper.unbind();
    }

    private void onCheckNowClicked() {
        presenter.onCheckNowClicked();
    }

    private void notifyFindGas() {
        // Container taps after a price-up result end up here; with no listener set, the tap is
        // ignored.
        if (mFindGasListener != null) {
            mFindGasListener.onFindGas();
        }
    }

    public final void setStations(List<Station> stations) {
        presenter.setStations(stations);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this card and are looked
        // up from the returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_home_price_prediction_apps_view, this, true);
        mVisibilityHelper = new ViewUnbinder();
        animationView = view.findViewById(R.id.home_price_prediction_animationView);
        titleText = view.findViewById(R.id.home_price_prediction_titleText);
        summaryText = view.findViewById(R.id.home_price_prediction_summaryText);
        checkNowButton = view.findViewById(R.id.home_price_prediction_check_now_button);
        findGasButton = view.findViewById(R.id.home_price_prediction_find_gas_button);
        progressBar = view.findViewById(R.id.home_price_prediction_progress_bar);
        cardContainer = view.findViewById(R.id.price_prediction_card_container);
        nameText = view.findViewById(R.id.component_price_prediction_name);
        container = view.findViewById(R.id.price_prediction_container);
        // Every looked-up view is registered with the unbinder so onDestroy can release them
        // together.
        mVisibilityHelper.register(animationView, titleText, summaryText, checkNowButton, findGasButton, progressBar, cardContainer, nameText, container);

        // Resources are read once here and cached in fields, so the show methods do no resource
        // lookups.
        animationSize = getContext().getResources().getDimensionPixelSize(R.dimen.home_lottie_price_prediction_animation_view_size);

        fillUpLabel = getContext().getResources().getString(R.string.home_price_prediction_should_i_fill_up_label);
        priceUpTitle = getContext().getString(R.string.home_price_prediction_price_go_up_title);
        priceUpSummary = getContext().getString(R.string.home_price_prediction_price_go_up_summary);
        priceDownTitle = getContext().getString(R.string.home_price_prediction_price_go_down_title);
        priceDownSummary = getContext().getString(R.string.home_price_prediction_price_go_down_summary);
        predictingText = getContext().getString(R.string.home_price_prediction_price_predicting_prices_string);
        upColor = ContextCompat.getColor(getContext(), R.color.go_green_new);
        downColor = ContextCompat.getColor(getContext(), R.color.red_primary);

        // Injection runs at the end of every constructor, after all views and resources are in
        // place.
        ViewInjector.inject(this);

        setOrientation(LinearLayout.VERTICAL);
        // The card starts hidden and appears only through enable or showLoading.
        ViewUtils.hide(this);
    }

    /**
     * For a price-up result, the summary turns green and the find-gas button is shown; the
     * container's click action is also replaced, so a tap calls notifyFindGas instead of the
     * check-now action.
     */
    private void showPriceUp() {
        titleText.setText(priceUpTitle);
        ViewUtils.show(summaryText);
        ViewUtils.show(findGasButton);
        summaryText.setText(priceUpSummary);
        summaryText.setTextColor(upColor);
        ViewUtils.setOnClick(container, mVisibilityHelper, () -> {
            notifyFindGas();
            return null;
        });
    }

    /**
     * For a price-down result, only the summary text is set, in red; the find-gas button and the
     * container's click action are left as they are.
     */
    private void showPriceDown() {
        titleText.setText(priceDownTitle);
        ViewUtils.show(summaryText);
        summaryText.setText(priceDownSummary);
        summaryText.setTextColor(downColor);
    }

    public void setPricePredictionFindGasListener(FindGasListener listener) {
        mFindGasListener = listener;
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> modelClass) {
        // Inside a FragmentActivity the model comes from the activity's ViewModelProvider, so
        // repeated calls for the same class return the same instance.
        if (getContext() instanceof FragmentActivity) {
            return new ViewModelProvider((FragmentActivity) getContext()).get(modelClass);
        } else {
            // Any other context gets a new instance on every call, from an AndroidViewModelFactory
            // built on the application, with no store holding it.
            return new ViewModelProvider.AndroidViewModelFactory(AppComponent.getInstance().getApplication()).create(modelClass);
        }
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> modelClass, ViewModelProvider.Factory factory) {
        // The given factory is called directly, so nothing is cached between calls.
        return factory.create(modelClass);
    }

    /**
     * start, stop, reset and reload do nothing for this card.
     */
    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void reload() {
    }

    @Override
    public String getCardName() {
        return "price-prediction";
    }

    /**
     * Callback for the find-gas action, set through setPricePredictionFindGasListener and cleared
     * by onDestroy.
     */
    public interface FindGasListener {
        void onFindGas();
    }
}

/*
 * Draws the home header button as a Lottie animation with a text label and a best-price line, and
 * passes initialization, clicks, stations and the permissions view on to presenter. The HeaderView
 * methods play animations, show or hide the best price, request location permission and forward
 * clicks to HeaderActionListener. The premium animation plays once and then hands over to the
 * looping fill animation. The pop-in animation fades the label in and reports completion to the
 * listener. Delayed label fades and the delayed premium load go through one main-looper handler,
 * which onDestroy empties.
 */
package com.solbetor.mobile.home.ui.button;

import android.animation.Animator;
import android.animation.LayoutTransition;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.solbetor.mobile.common.utils.AnimationUtils;
import com.solbetor.mobile.common.utils.HandlerUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.common.entities.Station;

import java.util.List;

import unnamed.AppComponent;
import unnamed.Destroyable;
import unnamed.HeaderView;
import unnamed.HomeHeaderPresenter;
import unnamed.PermissionUtils;
import unnamed.PermissionsView;
import unnamed.R;
import unnamed.ViewInjector;
import unnamed.ViewModelDelegate;

public class HomeHeaderView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, Destroyable, ViewModelDelegate, HeaderView {

    private HeaderActionListener listener;

    private LottieAnimationView animationView;
    private TextView buttonText;
    private TextView bestPriceText;
    private int blueColor, blueHalfColor;

    /**
     * Used from initView, so it must be non-null by then; each constructor runs
     * ViewInjector.inject before initView.
     */
    public HomeHeaderPresenter presenter;

    /**
     * Bound to the main looper, so every delayed step runs on the UI thread; onDestroy removes all
     * of them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public HomeHeaderView(Context context) {
        super(context);
        ViewInjector.inject(this);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_header, this, true);
        animationView = findViewById(R.id.home_button_lottie_view);
        buttonText = findViewById(R.id.home_button_text);
        bestPriceText = findViewById(R.id.home_best_price_text);
        blueColor = ContextCompat.getColor(getContext(), R.color.blue_primary);
        blueHalfColor = ContextCompat.getColor(getContext(), R.color.blue_primary_half);
        // Animates children appearing and disappearing, such as the best-price text being shown or
        // hidden.
        setLayoutTransition(new LayoutTransition());

        presenter.initialize();

        animationView.setOnTouchListener(this);
        animationView.setOnClickListener(this);
    }

    //Version that can be accessed externally and will refresh the view
    public final void refresh() {
        presenter.initialize();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing or dragging on the animation dims the label to the half colour; up, cancel and
        // any other action restore full blue.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            buttonText.setTextColor(blueHalfColor);
        } else {
            buttonText.setTextColor(blueColor);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    @Override
    public void onClick(View view) {
        presenter.onButtonClick();
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> clazz) {
        // Inside a FragmentActivity the model is scoped to that activity and shared between calls.
        // Otherwise the application factory creates a fresh instance on every call.
        return getContext() instanceof FragmentActivity
                ? new ViewModelProvider((FragmentActivity) getContext()).get(clazz)
                : new ViewModelProvider.AndroidViewModelFactory(AppComponent.getInstance().getApplication()).create(clazz);
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> clazz, ViewModelProvider.Factory factory) {
        // The factory creates a new instance each time, and nothing is stored.
        return factory.create(clazz);
    }

    @Override
    public final void playPremiumAnimation(String premiumAnimation, String fillAnimation) {
        ViewUtils.show(buttonText, animationView);
        buttonText.setAlpha(1);
        animationView.cancelAnimation();
        animationView.removeAllAnimatorListeners();

        // The label fades while the premium animation starts, and the animation's end starts the
        // looping fill animation.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                hideButtonText();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playFillAnimation(fillAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The premium composition is loaded 300 ms later; onDestroy drops this post if it has not
        // yet run.
        handler.postDelayed(() -> loadAnimation(premiumAnimation, false), 300);
    }


    @Override
    public final void playFillAnimation(final String fillAnimation) {
        ViewUtils.show(buttonText, animationView);
        buttonText.setAlpha(1);
        // The listeners go first: Lottie reports a cancel as an end too, which would call the premium listener again.
        animationView.removeAllAnimatorListeners();
        animationView.cancelAnimation();
        // Looping, with no end listener, the fill animation runs until another play call or
        // onDestroy cancels it.
        loadAnimation(fillAnimation, true);
    }


    @Override
    public final void playPopInAnimation(final String popInAnimation) {
        ViewUtils.show(buttonText, animationView);
        buttonText.setAlpha(1);
        animationView.cancelAnimation();
        animationView.removeAllAnimatorListeners();

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                showButtonText();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Listeners are removed before cancelling, so the cancel's end report cannot reach
                // this listener again and notify twice.
                animationView.removeAllAnimatorListeners();
                animationView.cancelAnimation();
                if (listener != null) {
                    listener.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        loadAnimation(popInAnimation, false);
    }

    private void loadAnimation(final String animation, final boolean shouldLoop) {
        // The composition arrives asynchronously and is applied and played only when this listener
        // is called.
        LottieCompositionFactory.fromAsset(getContext(), animation).addListener(composition -> {
            animationView.setComposition(composition);
            // -1 repeats forever
            animationView.setRepeatCount(shouldLoop ? -1 : 0);
            animationView.playAnimation();
        });
    }

    private void hideButtonText() {
        // After 100 ms the label's alpha is set to 0 before AnimationUtils.fadeOut is called with
        // 100.
        handler.postDelayed(() -> {
            buttonText.setAlpha(0);
            AnimationUtils.fadeOut(buttonText, 100, null);
        }, 100);
    }

    private void showButtonText() {
        // The fade-in call, given 60, is posted 120 ms after the pop-in starts.
        handler.postDelayed(() -> AnimationUtils.fadeIn(buttonText, 60, null), 120);
    }

    @Override
    public final void notifyButtonClicked() {
        if (listener != null) {
            listener.onButtonClicked();
        }
    }

    @Override
    public final void requestLocationPermission() {
        PermissionUtils.request(getContext(), "LOCATION_PERMISSION");
    }

    @Override
    public final void onDestroy() {
        // Stops the current animation and drops the pending fades and premium load; the presenter
        // is kept.
        animationView.cancelAnimation();
        HandlerUtils.removeAllCallbacks(handler);
        listener = null;
    }

    @Override
    public final void hideBestPrice() {
        bestPriceText.setText("");
        ViewUtils.hide(bestPriceText);
    }

    @Override
    public final void showBestPrice(final String name) {
        ViewUtils.show(bestPriceText);
        // The area name fills the label_best_price_in_area format string.
        bestPriceText.setText(getResources().getString(R.string.label_best_price_in_area, name));
    }

    public final void setStations(List<Station> stations) {
        presenter.setStations(stations);
    }

    public void setListener(HeaderActionListener listener) {
        this.listener = listener;
    }

    public void setPermissionsView(PermissionsView permissionsView) {
        presenter.setPermissionsView(permissionsView);
    }

    /**
     * onAnimationComplete fires at the end of the pop-in animation; onButtonClicked comes through
     * notifyButtonClicked.
     */
    public interface HeaderActionListener {
        void onAnimationComplete();

        void onButtonClicked();
    }
}

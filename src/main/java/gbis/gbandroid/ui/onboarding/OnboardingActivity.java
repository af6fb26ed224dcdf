/*
 * Hosts the onboarding pager with the car-road animation below it and keeps the two in step.
 * onReady installs the adapter and either registers a callback that pads the pager by the
 * animation's height or hides the animation. onResume sets the animation step to the current page
 * plus one. onPageSelected compares the new page with that step to move the car and to log a swipe
 * event labeled by whether goToPage caused the change. Sign-up or login events received from the
 * event bus either advance to the third page or finish the activity.
 */
package gbis.gbandroid.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivityWithMultipleFragments;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.ButtonClickEvent;
import unnamed.DialogUtils;
import unnamed.EventBusProvider;
import unnamed.EventPoster;
import unnamed.LoginPresenter;
import unnamed.OnboardingAdapter;
import unnamed.OnboardingStartEvent;
import unnamed.PageChangeEvent;
import unnamed.QueueTask;
import unnamed.SignUpPresenter;
import unnamed.SkipOnboardingEvent;
import unnamed.Subscribe;
import unnamed.SwipeFromFirstEvent;
import unnamed.SwipeFromSecondEvent;
import unnamed.SwipeToFirstEvent;
import unnamed.SwipeToSecondEvent;
import unnamed.TaskQueue;

public class OnboardingActivity extends GbActivityWithMultipleFragments implements ViewPager.OnPageChangeListener {
    public static final String TAG = OnboardingActivity.class.getCanonicalName();

    @BindView
    public ViewPager viewPager;

    @BindView
    public CarRoadAnimation carRoadAnimation;

    private TaskQueue fireAndForgetQueue;
    /**
     * goToPage sets this to false before a programmatic change, and onPageSelected resets it to
     * true after logging. Only a change started by goToPage is therefore labeled "Button".
     */
    private boolean changedByGesture = true;
    private CarRoadAnimation.LayoutCallback carRoadCallback = new CarRoadAnimation.LayoutCallback() {
        @Override
        public void onHeightChanged() {
            // Pads the bottom of the pager by the height CarRoadAnimation has just set, so the
            // pages are not laid out under the road.
            viewPager.setPadding(0, 0, 0, carRoadAnimation.getLayoutParams().height);
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProvider.getInstance().register(this);
        eventBus.reset();
        // initAppBar creates the queue later, when the member_id preference changes.
        fireAndForgetQueue = null;
        EventPoster.post(new OnboardingStartEvent());
    }

    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this);
    }

    @Override
    protected void onReady() {
        super.onReady();

        // The animation stays visible and receives the height callback when
        // DialogUtils.isSupported is false or the device is a tablet. Otherwise it is set to GONE
        // and never gets a callback.
        if (!DialogUtils.isSupported((Context) this) || DialogUtils.isTablet(this)) {
            carRoadAnimation.setCallbackHandler(carRoadCallback);
        } else {
            carRoadAnimation.setVisibility(View.GONE);
        }

        viewPager.setAdapter(new OnboardingAdapter(getSupportFragmentManager(), getApplicationContext()));
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The animation step is one-based relative to the pager. Page 0 maps to step 1, which is
        // the car's first stop.
        carRoadAnimation.setCurrentAnimationStep(viewPager.getCurrentItem() + 1);

        // let subscribers know that the activity has resumed
        EventPoster.post(new ResumeEvent());

    }

    @Override
    protected void onDestroy() {
        carRoadAnimation.setCallbackHandler(null);
        viewPager.removeOnPageChangeListener(this);
        EventBusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_onboarding;
    }

    @Override
    public String getAnalyticsContext() {
        return "Onboarding";
    }

    @OnClick
    public void skipOnboarding() {
        App.getInstance().getTracker().track(
                new SkipOnboardingEvent(this, "Button")
        );
        finish();
    }

    public void goToPage(int position) {
        Log.d(TAG, "setCurrentItem() called with: item = [" + position + "]");
        changedByGesture = false;
        // Any position at or past the page count finishes the activity and logs a button click
        // instead of paging.
        if (position >= OnboardingAdapter.getPageCount()) {
            finish();
            App.getInstance().getTracker().track(
                    new ButtonClickEvent(this, "Button")
            );
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Converts the animation step back to a page index. With 3 pages, moving from page 0 to
        // page 1 gives lastPosition 0, moves the car forward to step 2 and logs
        // SwipeFromFirstEvent. Equal positions move nothing.
        int lastPosition = carRoadAnimation.getCurrentAnimationStep() - 1;
        if (position > lastPosition) {
            carRoadAnimation.moveForward();
        } else if (position < lastPosition) {
            carRoadAnimation.moveBackward();
        }

        PageChangeEvent event = createPageChangeEvent(position, lastPosition, this, getChangeSource());
        if (event != null) {
            App.getInstance().getTracker().track(event);
        }

        changedByGesture = true;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Subscribe
    public void onEvent(final SignUpPresenter.SignUpEvent event) {
        finishOrAdvance();
        // Unregistering here means later sign-up or login events are not handled again by this
        // instance.
        EventBusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(final LoginPresenter.LoginEvent event) {
        finishOrAdvance();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to member_id restarts the queue built in initAppBar.
        if (key.equals("member_id")) {
            initAppBar();
        }
    }

    private void finishOrAdvance() {
        if (OnboardingAdapter.getPageCount() == 3) {
            // With exactly 3 pages, a completed sign-up or login jumps to the third page. With any
            // other count, the activity finishes.
            viewPager.setCurrentItem(2);
        } else {
            finish();
        }
    }

    /**
     * Returns the correct PageChangeEvent based on the current/last positions.
     *
     * @param position     The current position
     * @param lastPosition The last position
     * @return The correct PageChangeEvent
     */
    @Nullable
    private PageChangeEvent createPageChangeEvent(int position, int lastPosition, ActivityContext context, String changeSource) {
        // Only the transitions listed below get an event. For example, position 2 with
        // lastPosition 1 gives SwipeFromSecondEvent. Equal positions fall into the else branch.
        // Any unmatched pair is reported to Crashlytics and returns null, which onPageSelected
        // skips.
        if (position > lastPosition) {
            switch (lastPosition) {
                case 0:
                    return new SwipeFromFirstEvent(context, changeSource);
                case 1:
                    return new SwipeFromSecondEvent(context, changeSource);
            }
        } else {
            switch (lastPosition) {
                case 1:
                    return new SwipeToFirstEvent(context, changeSource);
                case 2:
                    return new SwipeToSecondEvent(context, changeSource);
            }

        }

        Crashlytics.logException(new IllegalArgumentException("Could not determine page change event name. CurrentPosition: " + position + " LastPosition: " + lastPosition));
        return null;
    }

    /**
     * Returns whether the user swiped manually, or moved by pressing a button
     *
     * @return Gesture, if the user swiped. Else, Button
     */
    private String getChangeSource() {
        return changedByGesture ? ("Gesture") : ("Button");
    }

    private void initAppBar() {
        if (fireAndForgetQueue != null) {
            // Any earlier queue is cancelled before it is replaced, so at most one queue from this
            // activity is running.
            fireAndForgetQueue.cancel();
        }
        fireAndForgetQueue = new TaskQueue(20000L, null, "Fire and forget queue");
        fireAndForgetQueue.add(new QueueTask(false));
        fireAndForgetQueue.start();
    }

    // posted in onResume
    public static class ResumeEvent {
    }
}

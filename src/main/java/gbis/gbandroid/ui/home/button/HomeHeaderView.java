package gbis.gbandroid.ui.home.button;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.utils.HandlerUtils;
import unnamed.HeaderResetListener;
import unnamed.ListUtils;
import unnamed.PermissionsChecker;
import unnamed.StationUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Hosts the animated button and the drive-off view, and forwards their events to HeaderListener.
 * It raises onTimeout if no cancelling event arrives within 5 seconds.
 */
public class HomeHeaderView extends FrameLayout implements
    CarDrivingOffScreenView.OffScreenListener,
    HomeAnimatedButton.ButtonListener,
    HeaderResetListener {

    private Handler timeoutHandler;
    private HeaderListener listener;
    private List<Station> favorites;

    @BindView(R.id.carDrivingOffScreenView)
    public CarDrivingOffScreenView carDrivingOffScreenView;

    @BindView(R.id.homeAnimatedButton)
    public HomeAnimatedButton homeAnimatedButton;

    public interface HeaderListener {
        void onDrivingComplete();
        void onHeaderReady();
        void onOffScreenDone();
        void onPermissionNeeded();
        void onTapHandled();
        void onTimeout();
    }

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.component_older_home_header, this, true);

        ButterKnife.bind(this);

        homeAnimatedButton.setListener(this);
        carDrivingOffScreenView.setListener(this);

        // The timeout starts at construction. It reaches a listener only if setListener was called
        // before it expires.
        scheduleTimeout();
    }

    @Override
    public void onReset() {
        // After a reset, later button and animation events and the timeout reach no listener.
        listener = null;

        cancelTimeout();
    }

    @Override
    public void onCircleTransformed() {
        cancelTimeout();

        ViewUtils.hide(homeAnimatedButton);
        ViewUtils.show(carDrivingOffScreenView);

        carDrivingOffScreenView.startAnimation();
    }

    @Override
    public void onButtonTapped() {
        if (listener != null) {
            listener.onTapHandled();
        }
    }

    @Override
    public void onPriceUpdated() {
        cancelTimeout();

        if (listener != null) {
            listener.onHeaderReady();
        }
    }

    @Override
    public void onDrivenOff() {
        if (listener != null) {
            listener.onOffScreenDone();
        }
    }

    @Override
    public void onPermissionRequired() {
        if (listener != null) {
            listener.onPermissionNeeded();
        }
    }

    @Override
    public void onDrivingDone() {
        cancelTimeout();

        if (listener != null) {
            listener.onDrivingComplete();
        }
    }

    /**
     * Sets the text for the views based on the specified station that is the
     * best price in the area.
     *
     * @param stations to determine the cheapest station price from.
     */
    public void showBestPrice(List<Station> stations) {
        if (!CollectionUtils.isEmpty(stations)) {
            // Sorts a copy so the caller's list keeps its order. The first element after sorting
            // supplies the best price.
            final List<Station> orderedStations = new ArrayList<>(stations);
            ListUtils.sort(orderedStations);
            final String price = StationUtils.formatPrice(orderedStations.get(0));
            homeAnimatedButton.showBestPrice(
                getResources().getString(R.string.label_best_price_in_area, price), price
            );
        } else {
            // Null text and price clear the label, but the button still reports onPriceUpdated and
            // finishes driving.
            homeAnimatedButton.showBestPrice(null, null);
        }
    }

    /**
     * Immediately shows the animated button in it's final state.
     */
    public void showAnimatedButton() {
        // Cancelled first so the timeout cannot fire after the header has reported ready.
        cancelTimeout();

        homeAnimatedButton.showFinalState();

        ViewUtils.hide(carDrivingOffScreenView);
        ViewUtils.show(homeAnimatedButton);

        if (listener != null) {
            listener.onHeaderReady();
        }
    }

    /**
     * Creates a timeout for the header view. If the header does not
     * fire an action before the timeout expires then notify the listener
     * that it has timed out.
     */
    private void scheduleTimeout() {
        // Drops any earlier pending timeout before the handler is replaced.
        cancelTimeout();

        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }, TimeUnit.SECONDS.toMillis(5));
    }

    /**
     * Cancels the timeout for any pending header animation.
     */
    private void cancelTimeout() {
        HandlerUtils.removeAllCallbacks(timeoutHandler);
    }

    /**
     * Sets the listener for callbacks on header events.
     *
     * @param listener the class to receive callbacks.
     */
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the view which conforms to the PermissionsChecker interface to
     * determine if permissions are granted.
     *
     * @param permissionsView the view which tracks permissions.
     */
    public void setPermissionsView(PermissionsChecker permissionsView) {
        this.homeAnimatedButton.setPermissionsView(permissionsView);
    }

    /**
     * Keeps the member's favourite stations, whose best price the next {@link #update()} shows;
     * null clears them.
     */
    public void setFavorites(List<Station> favorites) {
        this.favorites = favorites;
    }

    /**
     * Shows the best price among the favourites kept (none clears the label; the button still
     * finishes its search).
     */
    public void update() {
        showBestPrice(favorites);
    }

    /**
     * Releases the header with its screen's view: the timeout is dropped and no listener hears from
     * it any more.
     */
    public void release() {
        onReset();
    }
}

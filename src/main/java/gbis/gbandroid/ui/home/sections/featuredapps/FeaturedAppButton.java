/*
 * Shows one sponsored app tile for an ad unit. The tile starts hidden and asks the Button SDK for
 * an action near the device's current location. If that action has a preview, the tile loads the
 * preview icon into the image, wires a click handler and shows itself; otherwise it stays hidden.
 * Success or failure is reported through the optional listener, which a container uses to count
 * results. setListener must come before setAdUnit, because the no-location failure is reported
 * inside setAdUnit itself.
 */
package gbis.gbandroid.ui.home.sections.featuredapps;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.usebutton.sdk.Button;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.models.AppAction;
import com.usebutton.sdk.models.Preview;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.SdkButtonEvent;
import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FeaturedAppButton extends LinearLayout {
    /**
     * Receives the load outcome; it may stay null, in which case showAd and showFailure only
     * change visibility.
     */
    private FeaturedAppButtonListener listener;
    private LocationManager2 locationProvider;
    @BindView(R.id.image) public ImageView image;
    @BindView(R.id.imageContainer) public View imageContainer;
    @BindDimen(R.dimen.dividerMargin) public int dividerMargin;
    @BindDimen(R.dimen.imageSize) public int imageSize;
    private static boolean initialized = false;

    /**
     * Called by showAd and showFailure respectively, after the tile's visibility has been set.
     */
    public interface FeaturedAppButtonListener {
        void onAdLoaded();
        void onAdFailed();
    }

    public FeaturedAppButton(Context context) {
        super(context);
        this.locationProvider = App.getInstance().getLocationProvider();
        initView();
    }

    public FeaturedAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.locationProvider = App.getInstance().getLocationProvider();
        initView();
    }

    public FeaturedAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.locationProvider = App.getInstance().getLocationProvider();
        initView();
    }

    public void setListener(FeaturedAppButtonListener listener) {
        this.listener = listener;
    }


    public void setAdUnit(final String adUnit) {
        Location location = this.locationProvider.getLocation();

        // This is a reference comparison against the provider's no-fix sentinel. Without a
        // location no request is made, and the failure is reported before setAdUnit returns.
        if (location == LocationManager2.NO_LOCATION) {
            showFailure();
        } else {
            // The request carries only latitude and longitude, copied into the SDK's own Location
            // type.
            ButtonContext context = ButtonContext.withSubjectLocation(new com.usebutton.sdk.context.Location(location.getLatitude(), location.getLongitude()));

            Button.getButton(getContext()).getAction(adUnit, context, new Button.ActionListener() {
                @Override
                public void onAction(final AppAction appAction) {

                    Preview preview = appAction.getPreview();

                    // An action without a preview has no icon to show, so it counts as a failure.
                    if (preview == null) {
                        showFailure();
                    } else {
                        Uri iconUri = preview.getIconUri();

                        // The icon is scaled to an imageSize square. Glide is given the
                        // application object, so the request follows the application's lifecycle
                        // rather than the hosting activity's.
                        Glide.with(GBApplication.getInstance())
                                .load(iconUri)
                                .override(imageSize, imageSize)
                                .into(image);

                        image.setBackgroundColor(preview.getBackgroundColor());

                        // The handler sits on the container rather than the image, so the whole
                        // tile is tappable. It captures this action, so a later successful request
                        // replaces it.
                        imageContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appAction.invokePreview(getContext());

                                // The tracking event needs an ActivityContext; in any other
                                // context the preview still opens but nothing is tracked.
                                if (getContext() instanceof ActivityContext) {
                                    App.getInstance().getTracker().track(new SdkButtonEvent(((ActivityContext) getContext()), "Button"));
                                }
                            }
                        });

                        // The tile is shown once icon request, colour and click handler are in
                        // place; the image itself may still be loading.
                        showAd();

                    }
                }

                @Override
                public void onNoAction() {
                    showFailure();
                }
            });

        }
    }

    /**
     * Inflates the tile into this layout and binds views and dimensions. Binding must follow
     * inflation because the bound views come from the inflated layout.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_featured_app_button, this, true);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        // When no parameters exist yet, wrap-content ones are created so the right margin of
        // dividerMargin can space tiles placed side by side.
        if(layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.setMargins(0,0,dividerMargin,0);
        setLayoutParams(layoutParams);

        // The tile is hidden from the start; only showAd makes it visible.
        ViewUtils.hide(this);
    }

    private void showFailure() {
        ViewUtils.hide(this);
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    private void showAd() {
        ViewUtils.show(this);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}

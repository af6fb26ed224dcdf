/*
 * Home-screen section that lays out a row of sponsored app tiles, one FeaturedAppButton per
 * configured ad unit, behind a progress bar. load shows the progress bar and calls loadAdUnits;
 * the first tile that loads swaps the progress bar for the tile row. Failures are counted, and
 * once they reach the number of ad units the section is hidden and marked loaded. That flag is
 * saved with the view state. While it is set, load and loadAdUnits only hide the section, so a
 * section whose ads all failed stays hidden after restore. onReady and onUpdated call loadAdUnits
 * directly, without resetting the progress bar.
 */
package gbis.gbandroid.ui.home.sections.featuredapps;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v3.WsAdNetworkConfig;

import java.util.List;

import unnamed.AdConfigParser;
import unnamed.App;
import unnamed.Clearable;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.HomeSection.RefreshingListener;
import unnamed.LoadableSection;
import unnamed.AdNetworkUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FeaturedAppsHomeSection extends LinearLayout implements LoadableSection, Clearable {
    public static final String SUPER_STATE_KEY = FeaturedAppsHomeSection.class.getCanonicalName() + ".superState";
    public static final String IS_DISABLED_KEY = FeaturedAppsHomeSection.class.getCanonicalName() + ".isDisabled";

    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindDimen(R.dimen.sideMargins) public int sideMargins;

    /**
     * Holds the bundle from the latest restore.
     */
    private Bundle savedState;
    /**
     * True only after every ad unit of a load has failed, and saved under IS_DISABLED_KEY; once
     * true, the section stays hidden.
     */
    private volatile boolean loaded;
    /**
     * Failures counted for the current load; each loadAdUnits call that gets past the loaded check
     * resets it to zero.
     */
    private volatile int loadedCount;
    private volatile int itemCount;
    /**
     * Incremented by each loadAdUnits call that gets past the loaded check. Tiles from older loads
     * compare their captured value against it, and their callbacks are ignored.
     */
    private volatile int loadGeneration;
    @BindView(R.id.container) public LinearLayout container;
    private FeaturedAppButton.FeaturedAppButtonListener buttonListener = new FeaturedAppButton.FeaturedAppButtonListener() {

        @Override
        public void onAdLoaded() {
            // Any one successful tile reveals the row, even while others are pending or later
            // fail.
            ViewUtils.hide(progressBar);
            ViewUtils.show(container);
        }

        @Override
        public void onAdFailed() {
            // Example: with itemCount 3, failures raise loadedCount to 1, 2, then 3, and only the
            // third hides the section, even if one tile had already loaded.
            loadedCount++;
            // hide the whole section once every ad unit has failed
            if (loadedCount >= itemCount) {
                loaded = true;
                ViewUtils.hide(FeaturedAppsHomeSection.this);
            }
        }
    };

    public FeaturedAppsHomeSection(Context context) {
        super(context);
        initView();
    }

    public FeaturedAppsHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeaturedAppsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested in the bundle so onRestoreInstanceState can unwrap it
        // before passing it on.
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putBoolean(IS_DISABLED_KEY, this.loaded);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            // Unwraps the bundle written by onSaveInstanceState; a missing flag reads as false,
            // and any other Parcelable goes to the superclass unchanged.
            this.savedState = ((Bundle) state);
            state = savedState.getParcelable(SUPER_STATE_KEY);
            this.loaded = savedState.getBoolean(IS_DISABLED_KEY, false);
        }

        // A restored disabled section hides itself at once, before any load call.
        if (this.loaded) {
            ViewUtils.hide(this);
        }

        super.onRestoreInstanceState(state);
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_featured_apps_view, this, true);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void loadAdUnits() {
        if (loaded) {
            ViewUtils.hide(this);
            return;
        }

        WsAdNetworkConfig config =
                AdNetworkUtils.fromConfig(App.getInstance().getDataManager().getAdNetworkConfigs());

        final List<String> adUnits = AdConfigParser.getAdUnits(config);

        // Both counters are reset before tiles are created, since a tile without a location
        // reports failure synchronously while being set up.
        itemCount = adUnits.size();
        loadedCount = 0;
        // Each call claims a new generation, which the listener below captures.
        final int generation = ++loadGeneration;

        // No config, an inactive config or an empty list leaves the section hidden without
        // creating tiles, and loaded stays false.
        if (config == null || !config.isActive() || CollectionUtils.isEmpty(adUnits)) {
            ViewUtils.hide(this);
        } else {

            // Tiles from a previous load are removed before the new row is built.
            container.removeAllViews();

            // Callbacks from buttons of an earlier load are ignored.
            final FeaturedAppButton.FeaturedAppButtonListener loadListener = new FeaturedAppButton.FeaturedAppButtonListener() {
                @Override
                public void onAdLoaded() {
                    if (generation == loadGeneration) {
                        buttonListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailed() {
                    if (generation == loadGeneration) {
                        buttonListener.onAdFailed();
                    }
                }
            };

            // A blank leading view sideMargins wide indents the first tile from the section edge.
            View divider = new View(getContext());
            divider.setLayoutParams(new ViewGroup.LayoutParams(sideMargins, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(divider);

            for (final String adUnit : adUnits) {
                FeaturedAppButton button = new FeaturedAppButton(getContext());
                // The listener is set before setAdUnit because a tile without a location reports
                // failure inside that call.
                button.setListener(loadListener);
                button.setAdUnit(adUnit);
                container.addView(button);
            }

        }
    }

    @Override
    public void clear() {
        // Removes tiles only; loaded and the counters are left as they are.
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void load() {
        // A disabled section stays hidden and starts no requests.
        if (loaded) {
            ViewUtils.hide(this);
            return;
        }

        ViewUtils.show(this);
        ViewUtils.show(progressBar);
        ViewUtils.hide(container);
        loadAdUnits();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void setRefreshingListener(RefreshingListener refreshingListener) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onReady() {
        loadAdUnits();
    }

    @Override
    public void onUpdated() {
        loadAdUnits();
    }
}

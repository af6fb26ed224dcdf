/*
 * A Dagger module that contributes member-injection factories, keyed by class, for three row
 * views: the station row, the remaining-stations row and the stitched ad row. Each factory fills
 * the row's public fields from providers. For the station and ad rows it also builds the row's
 * presenter with the row itself as its view. Providers are queried only when a row is injected,
 * not when the map is built.
 */
package com.solbetor.mobile.station.ui.list;

import com.solbetor.mobile.ads.stitched.AdPresenter;
import com.solbetor.mobile.ads.stitched.StitchedAdRow;
import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow;
import com.solbetor.mobile.station.ui.list.rows.station.station.StationRowPresenter;
import com.solbetor.ui.StationUiUtils;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;

/** The station list's rows (each row's presenter takes the row, its view); a row's stitched ad. */
@Module
public abstract class StationListModule {
    @Provides @IntoMap @ClassKey(StationListRow.class)
    static AndroidInjector.Factory<?> stationListRow(Provider<StationListQueryServiceDelegate> queryService,
            Provider<StationUtilsDelegate> stationUtils, Provider<AnalyticsDelegate> analytics, Provider<IntentDelegate> intents,
            Provider<StationUiUtils> stationUiUtils, Provider<DeepLinkDelegate> deepLinks) {
        // The cast makes the lambda a factory for StationListRow. Its instance argument is
        // ignored, and each injection runs the returned lambda on the row.
        return (AndroidInjector.Factory<StationListRow>) instance -> row -> {
            row.analyticsDelegate = analytics.get();
            row.intentDelegate = intents.get();
            row.stationUIUtils = stationUiUtils.get();
            row.deepLinkDelegate = deepLinks.get();
            // The row is both the injection target and the presenter's view.
            row.presenter = new StationRowPresenter(row, queryService.get(), stationUtils.get());
        };
    }

    /** The remaining-stations row's members. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.station.ui.list.rows.station.station.StationListRemainingStationsRow.class)
    static AndroidInjector.Factory<?> remainingStationsRow(Provider<StationListQueryServiceDelegate> queryService,
            Provider<com.solbetor.mobile.common.utils.NetworkUtils> networkUtils,
            Provider<com.solbetor.mobile.common.utils.FilteringUtilsDelegate> filteringUtils) {
        // Only fields are assigned here; this row gets no presenter from the module.
        return (AndroidInjector.Factory<com.solbetor.mobile.station.ui.list.rows.station.station.StationListRemainingStationsRow>) instance -> row -> {
            row.networkUtilsDelegate = networkUtils.get();
            row.stationListQueryServiceDelegate = queryService.get();
            row.filteringUtilsDelegate = filteringUtils.get();
        };
    }

    @Provides @IntoMap @ClassKey(StitchedAdRow.class)
    static AndroidInjector.Factory<?> stitchedAdRow(Provider<AnalyticsDelegate> analytics, Provider<DeepLinkDelegate> deepLinks,
            Provider<LocationManager2> locations) {
        // Each injection gives the ad row a new AdPresenter, with the row as its view.
        return (AndroidInjector.Factory<StitchedAdRow>) instance -> row ->
            row.presenter = new AdPresenter(row, analytics.get(), deepLinks.get(), locations.get());
    }
}

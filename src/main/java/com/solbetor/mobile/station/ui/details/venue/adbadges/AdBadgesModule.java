/*
 * Puts one factory into Dagger's Android injector map under AdBadgesView and another under
 * StationDetailsAdBadge. Both come from one helper whose injector defers to AdBadgesInjector,
 * which branches on the target's type.
 */
package com.solbetor.mobile.station.ui.details.venue.adbadges;

import com.solbetor.mobile.station.ui.details.station.StationDetailsAdBadge;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The details screen's ad badges (AdBadgesInjector builds their presenter). */
@Module
public abstract class AdBadgesModule {
    static AndroidInjector.Factory<?> badges(Provider<AdBadgesInjector> injector) {
        // The provider is read on each injection, so each target gets an AdBadgesInjector from it;
        // the unchecked Object cast lets one factory shape serve both keys.
        return (AndroidInjector.Factory<Object>) instance -> target -> injector.get().inject(target);
    }

    @Provides @IntoMap @ClassKey(AdBadgesView.class)
    static AndroidInjector.Factory<?> adBadgesView(Provider<AdBadgesInjector> injector) {
        return badges(injector);
    }

    @Provides @IntoMap @ClassKey(StationDetailsAdBadge.class)
    static AndroidInjector.Factory<?> stationDetailsAdBadge(Provider<AdBadgesInjector> injector) {
        return badges(injector);
    }
}

/*
 * Registers each station experience injector factory from StationExperienceInjectors in
 * dagger-android's multibound map, keyed by the class it injects, so an inject call on an instance
 * of that class finds its factory. Each provider method only forwards the dependencies Dagger
 * passes it, and the module holds no state.
 */
package com.solbetor.mobile.station.ui.experience;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.station.ui.experience.buttons.cancel.StationExperienceCancelButtonView;
import com.solbetor.mobile.station.ui.experience.buttons.done.StationExperienceDoneButtonView;
import com.solbetor.mobile.station.ui.experience.cards.directions.StationExperienceDirectionsCardView;
import com.solbetor.mobile.station.ui.experience.cards.fuellog.StationExperienceFuelLogCardView;
import com.solbetor.mobile.station.ui.experience.cards.ratestation.StationExperienceRateStationCardView;
import com.solbetor.mobile.station.ui.experience.cards.reportprice.StationExperienceReportPriceCardView;
import com.solbetor.mobile.station.ui.experience.stationinfo.StationExperienceStationInfoView;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.GbAnalyticsDelegate;

/** The station experience screen and its cards, buttons and header (StationExperienceInjectors). */
@Module
public abstract class StationExperienceModule {
    /**
     * Keyed by StationExperienceActivity, this is the only entry that takes the
     * GbAnalyticsDelegate rather than AnalyticsDelegate, and it also takes the base activity
     * members injector.
     */
    @Provides @IntoMap @ClassKey(StationExperienceActivity.class)
    static AndroidInjector.Factory<?> screen(MembersInjector<BaseActivity> base, DataManagerDelegate dataManager, GbAnalyticsDelegate analytics,
            IntentDelegate intents) {
        return StationExperienceInjectors.screen(base, dataManager, analytics, intents);
    }

    /**
     * The card and button entries below are keyed by view classes, so those views are injected
     * through the same map as the screen.
     */
    @Provides @IntoMap @ClassKey(StationExperienceReportPriceCardView.class)
    static AndroidInjector.Factory<?> reportPriceCard(AnalyticsDelegate analytics) {
        return StationExperienceInjectors.reportPriceCard(analytics);
    }

    /**
     * The garage comes as a Provider, which delays creating the repository until the card asks for
     * vehicles.
     */
    @Provides @IntoMap @ClassKey(StationExperienceFuelLogCardView.class)
    static AndroidInjector.Factory<?> fuelLogCard(Provider<GarageRepositoryDelegate> garage, CrashReporter crash) {
        return StationExperienceInjectors.fuelLogCard(garage, crash);
    }

    /**
     * The directions and rating cards need nothing from the graph, since all their values come
     * from the hosting screen.
     */
    @Provides @IntoMap @ClassKey(StationExperienceDirectionsCardView.class)
    static AndroidInjector.Factory<?> directionsCard() {
        return StationExperienceInjectors.directionsCard();
    }

    @Provides @IntoMap @ClassKey(StationExperienceRateStationCardView.class)
    static AndroidInjector.Factory<?> rateStationCard() {
        return StationExperienceInjectors.rateStationCard();
    }

    @Provides @IntoMap @ClassKey(StationExperienceCancelButtonView.class)
    static AndroidInjector.Factory<?> cancelButton(AnalyticsDelegate analytics) {
        return StationExperienceInjectors.cancelButton(analytics);
    }

    /**
     * A second entry with a class key already used in this map would make Dagger reject the graph,
     * so each view class appears once.
     */
    @Provides @IntoMap @ClassKey(StationExperienceDoneButtonView.class)
    static AndroidInjector.Factory<?> doneButton(AnalyticsDelegate analytics) {
        return StationExperienceInjectors.doneButton(analytics);
    }

    @Provides @IntoMap @ClassKey(StationExperienceStationInfoView.class)
    static AndroidInjector.Factory<?> stationInfo(StationUtilsDelegate stationUtils) {
        return StationExperienceInjectors.stationInfo(stationUtils);
    }
}
